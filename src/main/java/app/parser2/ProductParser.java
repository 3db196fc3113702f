/*
 * Turns JSON response strings into ProductInfo lists and name maps. parseSaltAndMfgGroups reads
 * two arrays under "result" and maps both through the one row mapper parseSalts. parseProducts
 * turns each "items" entry into a full ProductInfo with image URLs, prices and PTR figures, while
 * parseMfgGroups and parseSaltNames collect distinct non-empty names from the same "items" shape.
 * Each public method catches any exception, prints the stack trace and returns whatever it had
 * collected before the failure, so callers get an empty result rather than an exception. All
 * methods are static and share no state.
 */
package app.parser2;

import app.config.ApiUrls;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class ProductParser {
    /**
     * Returns salts from result.saltresult as the first list and manufacturer groups from
     * result.mfgGroup as the second. A missing "result" or array leaves that side empty, and
     * unparsable JSON leaves both sides empty.
     */
    @NotNull
    public static final kotlin.Pair<java.util.List<app.order.ProductInfo>, java.util.List<app.order.ProductInfo>> parseSaltAndMfgGroups(@NotNull
    java.lang.String response) {
        List<ProductInfo> salts = new ArrayList<>();
        List<ProductInfo> mfgGroups = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject result = object.optJSONObject("result");
            JSONArray mfgGroupArray = null;
            JSONArray saltArray;
            if (result != null) {
                saltArray = result.optJSONArray("saltresult");
            } else {
                saltArray = null;
            }
            if (saltArray == null) {
                saltArray = new JSONArray();
            }
            JSONObject mfgResult = object.optJSONObject("result");
            if (mfgResult != null) {
                mfgGroupArray = mfgResult.optJSONArray("mfgGroup");
            }
            if (mfgGroupArray == null) {
                mfgGroupArray = new JSONArray();
            }
            // Only a non-empty array is parsed; otherwise the initial empty ArrayList stays, so
            // neither side of the pair is null. If salt parsing throws, the group array is never
            // reached and both sides stay empty.
            if (saltArray.length() > 0) {
                salts = parseSalts(saltArray);
            }
            if (mfgGroupArray.length() > 0) {
                mfgGroups = parseSalts(mfgGroupArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(salts, mfgGroups);
    }

    /**
     * Maps each element to a ProductInfo with salt id, salt name, manufacturer group and the
     * manufacturer image as its brand image. Salt rows and group rows both pass through here, and
     * keys a row lacks come back from optString as empty strings.
     */
    private static final java.util.List<app.order.ProductInfo> parseSalts(org.json.JSONArray array) {
        List<ProductInfo> list = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            ProductInfo product = new ProductInfo();
            product.setSaltId(array.optJSONObject(i).optString("SaltId"));
            product.setSaltName(array.optJSONObject(i).optString("SaltName"));
            product.setMfgGroup(array.optJSONObject(i).optString("MfgGroup"));
            String mfgImageUrl = array.optJSONObject(i).optString("MfgImageUrl");
            if (mfgImageUrl == null) {
                mfgImageUrl = "";
            }
            product.setBrandImage(mfgImageUrl);
            list.add(product);
        }
        return list;
    }

    /**
     * Builds one ProductInfo per entry of the top-level "items" array. A missing array gives an
     * empty list, and an exception ends the loop while keeping the products already added.
     */
    @NotNull
    public static final java.util.List<app.order.ProductInfo> parseProducts(@NotNull
    java.lang.String response) {
        List<ProductInfo> list = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(response).optJSONArray("items");
            if (items == null) {
                return list;
            }
            if (items.length() > 0) {
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    ProductInfo product = new ProductInfo();
                    product.setPrescriptionOtc(items.optJSONObject(i).optString("PrescriptionOTC"));
                    product.setProductId(items.optJSONObject(i).optString("ProductId"));
                    product.setDisplayName(items.optJSONObject(i).optString("DisplayName"));
                    product.setProductName(items.optJSONObject(i).optString("ProductName"));
                    String productImage = items.optJSONObject(i).optString("ProductImage");
                    String dosageForm = items.optJSONObject(i).optString("DosageForm");
                    String imageUrl;
                    // Products of this type without an image get a dosage-form image
                    if (StringsKt.equals(AppConstants.DOSAGE_IMAGE_PRODUCT_TYPE, product.getProductType(), true) && !AppUtils.isNotEmpty(productImage)) {
                        // Lowercases the dosage form with the device's default locale before the
                        // lookup, so "Tablet" is looked up as "tablet".
                        Locale locale = Locale.getDefault();
                        String lowerDosageForm = dosageForm.toLowerCase(locale);
                        imageUrl = DrawableFactory.getDosageImage(lowerDosageForm);
                        product.setProductImage(imageUrl);
                    } else {
                        // Otherwise the image is the product image base URL with the raw
                        // ProductImage value appended, even when that value is empty. The same
                        // string is stored as both the product image and the image URL.
                        ApiUrls apiUrls = ApiUrls.INSTANCE;
                        product.setProductImage(apiUrls.getProductImageBaseUrl() + productImage);
                        imageUrl = apiUrls.getProductImageBaseUrl() + productImage;
                    }
                    product.setProductImageUrl(imageUrl);
                    String brandImage = items.optJSONObject(i).optString("BrandImage");
                    boolean hasBrandImage = AppUtils.isNotEmpty(brandImage);
                    String offerPrice = "";
                    // The brand image gets the brand base URL prefix only when a brand image name
                    // is present; otherwise it is the empty string.
                    product.setBrandImage(hasBrandImage ? ApiUrls.INSTANCE.getBrandImageBaseUrl() + brandImage : "");
                    String mrp = items.optJSONObject(i).optString("MRP");
                    if (!AppUtils.isNotEmpty(mrp)) {
                        mrp = "";
                    }
                    product.setMrp(mrp);
                    // The offer price falls back to the empty string when isNotEmpty rejects
                    // AppOfferPrice, and the same value then fills both offerPrice and
                    // appOfferPrice.
                    String appOfferPrice = items.optJSONObject(i).optString("AppOfferPrice");
                    if (AppUtils.isNotEmpty(appOfferPrice)) {
                        offerPrice = appOfferPrice;
                    }
                    product.setOfferPrice(offerPrice);
                    product.setAppOfferPrice(offerPrice);
                    // DiscountPercent goes through Double.parseDouble and back to text, so "12" is
                    // stored as "12.0". A missing or non-numeric value throws
                    // NumberFormatException, and both discount fields become "0".
                    try {
                        String appDisc = items.optJSONObject(i).optString("DiscountPercent");
                        product.setDiscountPercent(String.valueOf(Double.parseDouble(appDisc)));
                        product.setAppDiscountPercent(String.valueOf(Double.parseDouble(appDisc)));
                    } catch (Exception e) {
                        product.setDiscountPercent("0");
                        product.setAppDiscountPercent("0");
                    }
                    product.setDosageRestriction(items.optJSONObject(i).optInt("DosageRestriction"));
                    product.setIsRedeemable(items.optJSONObject(i).optString("IsRedeemable"));
                    product.setIsPurchased(items.optJSONObject(i).optString("IsPurchased"));
                    product.setIsOutOfStock(items.optJSONObject(i).optString("IsOutOfStock"));
                    // MinQty sets both the minimum quantity and the starting quantity. optInt
                    // gives 0 when the key is missing or not numeric.
                    product.setMinQty(items.optJSONObject(i).optInt("MinQty"));
                    product.setQty(items.optJSONObject(i).optInt("MinQty"));
                    product.setMfgGroup(items.optJSONObject(i).optString("MfgGroup"));
                    LogUtil.log("expDate " + items.optJSONObject(i).optString("ExpiryDate"));
                    LogUtil.log("expDate " + product.getProductType());
                    LogUtil.log("expDate " + AppUtils.getExpiryDate(product.getProductType(), items.optJSONObject(i).optString("ExpiryDate")));
                    // The stored expiry is whatever AppUtils.getExpiryDate derives from the
                    // product type and the raw ExpiryDate string. The log lines above print the
                    // same inputs and result.
                    product.setExpiryDate(AppUtils.getExpiryDate(product.getProductType(), items.optJSONObject(i).optString("ExpiryDate")));
                    product.setLastMrp(items.optJSONObject(i).optString("LastMRP"));
                    product.setRefProductId(items.optJSONObject(i).optString("RefProductId"));
                    // Salt id and name come from the nested Salts object only when it is present;
                    // otherwise this loop leaves them unset.
                    JSONObject salts = items.optJSONObject(i).optJSONObject("Salts");
                    if (salts != null) {
                        product.setSaltId(salts.optString("Id"));
                        product.setSaltName(salts.optString("Name"));
                    }
                    // PTR fields are filled only when PTR is non-empty. Net PTR is PTR reduced by
                    // the discount percent and formatted to two decimals with the default locale's
                    // symbols. For example, PTR 200 and PTRDiscPercent 10 give (100 - 10) * 200 /
                    // 100 = "180.00", with PTR itself stored as "200.0". A non-numeric PTR or
                    // discount throws here, and the outer catch then drops this product and all
                    // later ones.
                    if (AppUtils.isNotEmpty(items.optJSONObject(i).optString("PTR"))) {
                        String ptr = items.optJSONObject(i).optString("PTR");
                        if (!AppUtils.isNotEmpty(ptr)) {
                            ptr = "0";
                        }
                        double ptrValue = Double.parseDouble(ptr);
                        product.setPtr("" + ptrValue);
                        String ptrDisc = items.optJSONObject(i).optString("PTRDiscPercent");
                        if (!AppUtils.isNotEmpty(ptrDisc)) {
                            // An empty discount counts as 0, so net PTR equals PTR.
                            ptrDisc = "0";
                        }
                        double ptrDiscPercent = Double.parseDouble(ptrDisc);
                        product.setPtrDiscPercent("" + ptrDiscPercent);
                        product.setNetPtr(new DecimalFormat("0.00").format((100 - ptrDiscPercent) * ptrValue / 100));
                    }
                    // Scheme fields use the optInt and optString defaults, 0 and the empty string,
                    // when they are absent.
                    product.setSchemeFreeBaseQty(items.optJSONObject(i).optInt("SchemeFreeBaseQty"));
                    product.setSchemeFreeBaseQtyOfferText(items.optJSONObject(i).optString("SchemeFreeBaseQtyOfferText"));
                    list.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects the distinct non-empty MfgGroup values of "items" in first-seen order, each mapped
     * to itself. A repeated group overwrites its own key without moving it, because LinkedHashMap
     * keeps the original insertion order on a re-put.
     */
    @NotNull
    public static final java.util.Map<java.lang.String, java.lang.String> parseMfgGroups(@NotNull
    java.lang.String response) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONArray items = new JSONObject(response).optJSONArray("items");
            if (items == null) {
                return new LinkedHashMap<>();
            }
            if (items.length() > 0) {
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    String mfgGroup = items.optJSONObject(i).optString("MfgGroup");
                    if (AppUtils.isNotEmpty(mfgGroup)) {
                        map.put(mfgGroup, mfgGroup);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("getMfgGroupFromSearch " + map.size());
        return map;
    }

    /**
     * Same collection as parseMfgGroups, but keyed by the Name inside each item's Salts object.
     * Items without Salts or with an empty name are skipped.
     */
    @NotNull
    public static final java.util.Map<java.lang.String, java.lang.String> parseSaltNames(@NotNull
    java.lang.String response) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONArray items = new JSONObject(response).optJSONArray("items");
            if (items == null) {
                return new LinkedHashMap<>();
            }
            if (items.length() > 0) {
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    JSONObject salts = items.optJSONObject(i).optJSONObject("Salts");
                    if (salts != null) {
                        String saltName = salts.optString("Name");
                        if (AppUtils.isNotEmpty(saltName)) {
                            map.put(saltName, saltName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("getMfgGroupFromSearch " + map.size());
        return map;
    }
}
