/*
 * Turns JSON response strings from product endpoints into app objects: a delivery-availability
 * map, a full ProductInfo for a product page, and a ProductInfo for a reference or replacement
 * product. Each parser expects a root object whose ResponseData object holds a data object. The
 * product parsers read most fields from data.details, while a few keys such as ProductUrl, offer
 * text and extra arrays come from data itself. URLs are built by prefixing base URLs from ApiUrls.
 * The class keeps no state between calls, so the methods can be called in any order through
 * INSTANCE.
 */
package product.response;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.order.ProductInfo;
import app.order.OrderLine;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProductResponseParser {
    /**
     * Shared instance of the parser; the private constructor below means callers reach the methods
     * through this field.
     */
    public static final ProductResponseParser INSTANCE=new ProductResponseParser();

    private ProductResponseParser() {}

    /**
     * Builds a map with at most the two keys Serviceable and CODAvailable, copied as strings from
     * ResponseData.data. A missing key yields an empty string because optString defaults to "". A
     * missing or non-object ResponseData, or a missing data object, leaves the map empty. Any
     * exception, including invalid JSON, is printed and whatever map was gathered is returned, so
     * callers always get a map and never null.
     */
    public final Map<String, String> parseAvailability(String response) {
        Map map = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The instanceof guard makes the first optJSONObject on the next line non-null, so the
            // chained call cannot fail; only data may still be absent, which the null check below
            // handles.
            if (jsonObject.has("ResponseData") && (jsonObject.opt("ResponseData") instanceof JSONObject)) {
                JSONObject jsonObjectData = jsonObject.optJSONObject("ResponseData").optJSONObject("data");
                if (jsonObjectData != null) {
                    String serviceable = jsonObjectData.optString("Serviceable");
                    map.put("Serviceable", serviceable);
                    String codAvailable = jsonObjectData.optString("CODAvailable");
                    map.put("CODAvailable", codAvailable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null unless the root holds a ResponseData object containing data.details. Otherwise
     * it fills a ProductInfo from details plus the data-level keys composite_salts, more,
     * ProductUrl, MoreInformation, productMultiImage and SchemeFreeBaseQtyOfferText. Only
     * JSONException is caught; it is printed and null is returned, so other runtime exceptions
     * reach the caller.
     */
    public final ProductInfo parseProductDetails(String response) {
        int saltCount;
        int moreCount;
        int imageCount;
        try {
            JSONObject jroot = new JSONObject(response);
            // An empty root such as "{}" has length 0 and returns null before any lookup.
            if (jroot.length() <= 0 || !jroot.has("ResponseData") || !(jroot.opt("ResponseData") instanceof JSONObject)) {
                return null;
            }
            JSONObject jResponseData = jroot.optJSONObject("ResponseData");
            JSONObject jData = jResponseData != null ? jResponseData.optJSONObject("data") : null;
            if (jData != null && jData.has("details")) {
                JSONObject jProductDetails = jData.optJSONObject("details");
                if (jProductDetails == null) {
                    return null;
                }
                ProductInfo product = new ProductInfo();
                String saltStrengthKey = "SaltStrength";
                product.setProductId(jProductDetails.optString("ProductId"));
                product.setProductDisplayName(jProductDetails.optString("DisplayName"));
                product.setProductName(jProductDetails.optString("ProductName"));
                product.setOfferPriceText(jProductDetails.optString("OfferPrice"));
                product.setOfferPrice(jProductDetails.optString("OfferPrice"));
                product.setMrpText(jProductDetails.optString("ApplicableDisc"));
                // optDouble gives NaN for a missing or non-numeric ApplicableDisc, so this label
                // becomes "NaN"; a value of 10 becomes "10.0".
                product.setBrandLabel(String.valueOf(jProductDetails.optDouble("ApplicableDisc")));
                product.setPrescriptionOtc(jProductDetails.optString("PrescriptionOTC"));
                product.setMinQty(jProductDetails.optInt("DisplayRank"));
                product.setMaxOrderQty(jProductDetails.optInt("IsFeatured"));
                product.setCategoryName(jProductDetails.optString("IsRedeemable"));
                product.setStockStatus(jProductDetails.optString("IsFoodProduct"));
                product.setDosageAlert(jProductDetails.optString("DosageAlert"));
                product.setDosageRestriction(jProductDetails.optInt("DosageRestriction"));
                product.setInteractionNote(jProductDetails.optString("IsOutOfStock"));
                product.setManufacturerCode(jProductDetails.optString("ProductStatus"));
                product.setPrescriptionType(jProductDetails.optString("ProductAliasName"));
                product.setProductUrl(ApiUrls.instance.getWebsiteUrl() + jProductDetails.optString("ProductUrl"));
                product.setProductImageLink(ApiUrls.productSmallImageUrl + jProductDetails.optString("ProductImage"));
                product.setPharmacyId(jProductDetails.optString("ProductDescription"));
                product.setIngredient(jProductDetails.optString("ProductShortDescription"));
                String itemBasePrice = jProductDetails.optString("MRP");
                if (itemBasePrice == null) {
                    itemBasePrice = "";
                }
                product.setItemBasePrice(itemBasePrice);
                product.setCategoryCode(jProductDetails.optString("LastMRP"));
                product.setCategory(jProductDetails.optString("Strength"));
                product.setSellingUnit(jProductDetails.optString("MfgGroup"));
                product.setTradeName(jProductDetails.optString("MfgGroup"));
                // The minimum quantity is BBMinQty when AppUtils.isPositiveNumber accepts its int
                // form, else 1. For example, BBMinQty 3 gives 3, while a missing key is first read
                // as 0 by optInt before the check. The starting item quantity on the next line
                // uses the same rule.
                product.setBbMinQty(AppUtils.isPositiveNumber(String.valueOf(jProductDetails.optInt("BBMinQty"))) ? jProductDetails.optInt("BBMinQty") : 1);
                product.setItemQuantity(AppUtils.isPositiveNumber(String.valueOf(jProductDetails.optInt("BBMinQty"))) ? jProductDetails.optInt("BBMinQty") : 1);
                product.setCartLimit(jProductDetails.optInt("TotalOrderCount"));
                // The discount note reads SaltStrength when AppUtils.hasValue accepts it, and
                // SaltName otherwise.
                product.setDiscountNote(jProductDetails.optString(AppUtils.hasValue(jProductDetails.optString(saltStrengthKey)) ? saltStrengthKey : "SaltName"));
                JSONArray jComSaltArr = jData.has("composite_salts") ? jData.optJSONArray("composite_salts") : null;
                // saltCount is assigned inside the condition and used only in the else branch. A
                // missing or empty composite_salts array falls back to SaltId, defaulting to "".
                if (jComSaltArr == null || (saltCount = jComSaltArr.length()) <= 0) {
                    String saltId = jProductDetails.optString("SaltId", "");
                    product.setPricingUnit(saltId);
                } else {
                    // Entries are read with optString, so each becomes its string form; for
                    // example, ["A","B"] gives a two-item list handed to AppUtils.joinList.
                    List<String> list = new ArrayList<>(saltCount);
                    int index = 0;
                    while (index < saltCount) {
                        String saltName = jComSaltArr.optString(index);
                        list.add(saltName);
                        ++index;
                    }
                    String joinList = AppUtils.joinList(list);
                    product.setPricingUnit(joinList);
                }
                String strDate = jProductDetails.optString("ExpDate");
                // Which label helper formats ExpDate depends on the StringsKt.equals check of "P" against
                // PrescriptionOTC. The reference product's expiry label uses the same rule.
                product.setVatRate(StringsKt.equals("P", jProductDetails.optString("PrescriptionOTC"), true) ? AppUtils.expDateLabel(strDate) : AppUtils.bestBeforeLabel(strDate));
                // Logs the formatted label produced above, not the raw ExpDate.
                LogUtil.logError("ExpDate=>" + product.getVatRate());
                product.setStockQuantity(jProductDetails.optInt("SchemeFreeBaseQty"));
                product.setBatchCode(jProductDetails.optString("IsPTRDiscAvailable"));
                // PTR and PTRDiscPercent fall back to "0" when hasValue rejects them. For example,
                // a missing PTR with PTRDiscPercent "5" passes "0" and "5" to discountedPrice.
                String ptr = AppUtils.hasValue(jProductDetails.optString("PTR")) ? jProductDetails.optString("PTR") : "0";
                String discPer = AppUtils.hasValue(jProductDetails.optString("PTRDiscPercent")) ? jProductDetails.optString("PTRDiscPercent") : "0";
                product.setPtr(ptr);
                product.setPtrDiscPercent(discPer);
                product.setPtrMarginValue(AppUtils.discountedPrice(ptr, discPer));
                // Medical detail fields are filled only when the Intrinsics.areEqual check of "P" against
                // PrescriptionOTC passes; otherwise they keep ProductInfo's defaults.
                if (Intrinsics.areEqual("P", jProductDetails.optString("PrescriptionOTC"))) {
                    // The expiry-label check above ignores case, but areEqual is case-sensitive,
                    // so a PrescriptionOTC of "p" gets the expiry-date label but no medical detail
                    // fields.
                    product.setGenericName(jProductDetails.optString("DiseaseSymptoms"));
                    product.setReviewNote(jProductDetails.optString("DosageRecomIntakeAdvice"));
                    product.setSupplierCode(jProductDetails.optString("DrugSnapshot"));
                    product.setBrandName(jProductDetails.optString("AdverseDrugReactions"));
                    product.setBatchNumber(jProductDetails.optString("DrugInteractions"));
                    product.setCartNote(jProductDetails.optString("Contraindications"));
                    product.setDosageForm(jProductDetails.optString("Useage"));
                    product.setPackSize(jProductDetails.optString("Precautions"));
                }
                // Other units of the product that are in stock; the current product goes first
                ArrayList<OrderLine> unitList = new ArrayList();
                // optJSONArray returns null when more is absent or not an array, which skips the
                // whole unit loop.
                JSONArray unitArry = jData.optJSONArray("more");
                if (unitArry != null && (moreCount = unitArry.length()) > 0) {
                    for (int index = 0; index < moreCount; ++index) {
                        OrderLine unit = new OrderLine();
                        // Each entry of more is expected to be an object. A null from
                        // optJSONObject would make the next call throw a NullPointerException,
                        // which this method does not catch.
                        JSONObject jUnitObj = unitArry.optJSONObject(index);
                        unit.setCode(jUnitObj.optString("ProductId"));
                        // OrderLine fields carry unit data here: name holds Strength, unit holds
                        // ApplicableDisc, price holds MRP, quantity holds OfferPrice and total
                        // holds IsOutOfStock. The same mapping is used for the current unit below.
                        unit.setName(unitArry.optJSONObject(index).optString("Strength"));
                        unit.setUnit(unitArry.optJSONObject(index).optString("ApplicableDisc"));
                        unit.setPrice(unitArry.optJSONObject(index).optString("MRP"));
                        unit.setQuantity(unitArry.optJSONObject(index).optString("OfferPrice"));
                        unit.setTotal(unitArry.optJSONObject(index).optString("IsOutOfStock"));
                        // A unit is kept only when the StringsKt.equals check of "N" against its IsOutOfStock
                        // value passes. Skipped units still count in the logged length.
                        if (StringsKt.equals("N", unit.getTotal(), true)) {
                            unitList.add(unit);
                        }
                    }
                    LogUtil.logFailure("Unit->Array->Len" + moreCount);
                }
                // The current product is prepended only when at least one other unit was kept. For
                // example, three entries with one marked "n" give a list of two with the current
                // product at index 0. When none are kept, an empty list is stored.
                if (!unitList.isEmpty()) {
                    OrderLine currentUnit = new OrderLine();
                    currentUnit.setCode(jProductDetails.optString("ProductId"));
                    currentUnit.setName(jProductDetails.optString("Strength"));
                    currentUnit.setUnit(jProductDetails.optString("ApplicableDisc"));
                    currentUnit.setPrice(jProductDetails.optString("MRP"));
                    currentUnit.setQuantity(jProductDetails.optString("OfferPrice"));
                    // The current unit is added whatever its own IsOutOfStock value is.
                    currentUnit.setTotal(jProductDetails.optString("IsOutOfStock"));
                    unitList.add(0, currentUnit);
                }
                product.setSubItems(unitList);
                // Replaces the URL set earlier from details, so the final product URL comes from
                // the data-level ProductUrl; if that key is missing, only the website URL remains.
                product.setProductUrl(ApiUrls.instance.getWebsiteUrl() + jData.optString("ProductUrl"));
                product.setPackDescription(jProductDetails.optString("MfgGroupName"));
                product.setDeliveryNote(jProductDetails.optString("MfgAddress"));
                product.setExclusivityFlag(jProductDetails.optString("PackerName"));
                product.setReplacementId(jProductDetails.optString("PackerAddress"));
                JSONArray multiArry = jData.optJSONArray("MoreInformation");
                // For a non-empty array, optString returns the array's JSON text, so dosage
                // instructions hold serialized JSON; otherwise they get "".
                product.setDosageInstructions(multiArry != null && multiArry.length() > 0 ? jData.optString("MoreInformation") : "");
                JSONArray varientArray = jData.optJSONArray("productMultiImage");
                // setVariants2 is called only when at least one image exists, so without images
                // the product keeps ProductInfo's default. Each entry becomes the small-image base
                // URL followed by its ProductImage.
                if (varientArray != null && (imageCount = varientArray.length()) > 0) {
                    List productVariants = new ArrayList(imageCount);
                    for (int index = 0; index < imageCount; ++index) {
                        JSONObject itemJObj = varientArray.optJSONObject(index);
                        String variantImage = ApiUrls.productSmallImageUrl + itemJObj.optString("ProductImage");
                        productVariants.add(variantImage);
                    }
                    product.setVariants2(productVariants);
                }
                product.setPromoText(jProductDetails.optString("AvgRating"));
                product.setDispensingMode(jProductDetails.optString("TotalRating"));
                product.setUnitLabel(jProductDetails.optString("TotalReview"));
                product.setRouteId(AppUtils.nullToEmpty(jProductDetails.optString("RouteId")));
                product.setInteractiveModule(AppUtils.nullToEmpty(jProductDetails.optString("InteractiveModule")));
                // mfgCode is set on the field directly and read from data, not from details.
                product.mfgCode = AppUtils.nullToEmpty(jData.optString("SchemeFreeBaseQtyOfferText"));
                return product;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a non-null ProductInfo. It is returned empty when ResponseData, data or
     * details is missing. Any exception is printed and the partly filled object is returned,
     * keeping the fields set before the failure. All product values come from Ref-prefixed keys in
     * details, apart from ReplacementProductText.
     */
    public final ProductInfo parseReferenceProduct(String response) {
        ProductInfo productInfo = new ProductInfo();
        String value;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            if (responseData == null) {
                return productInfo;
            }
            JSONObject data = responseData.optJSONObject("data");
            if (data == null) {
                return productInfo;
            }
            JSONObject productDetails = data.optJSONObject("details");
            if (productDetails == null) {
                return productInfo;
            }
            LogUtil.logError("RefProductId " + productDetails);
            LogUtil.logError("RefProductId " + productDetails.optString("RefProductId"));
            // Both the product id and the packaging type receive RefProductId.
            productInfo.setProductId(productDetails.optString("RefProductId"));
            productInfo.setPackagingType(productDetails.optString("RefProductId"));
            // This prescription type decides the image choice below; RefPrescriptionOTC is read
            // again for the expiry label.
            String prescriptionOtc = productDetails.optString("RefPrescriptionOTC", "");
            productInfo.setPrescriptionOtc(prescriptionOtc);
            productInfo.setProductDisplayName(productDetails.optString("RefDisplayName"));
            productInfo.setProductName(productDetails.optString("RefDisplayName"));
            String imgName = productDetails.optString("RefImage");
            // The dosage-form drawable replaces the image only when the StringsKt.equals check of
            // AppConstants.pTypeCode against the prescription type passes and RefImage has no value.
            // Every other case builds a thumbnail URL, which is the bare base URL when RefImage is
            // empty.
            if (StringsKt.equals(AppConstants.pTypeCode, productInfo.getPrescriptionOtc(), true) && !AppUtils.hasValue(imgName)) {
                imgName = DrawableFactory.getMedicineImage(productDetails.optString("DosageForm"));
            }
            else {
                imgName = ApiUrls.instance.getThumbImageBaseUrl() + productDetails.optString("RefImage");
            }
            // Whichever string was chosen, drawable name or thumbnail URL, is stored in both the
            // image link and the image URL.
            productInfo.setProductImageLink(imgName);
            productInfo.setProductImageUrl(imgName);

            value = productDetails.optString("RefDisplayName");
            productInfo.setStrengthUnit(AppUtils.nullToEmpty(value));
            value = productDetails.optString("RefMRP", "");
            productInfo.setItemBasePrice(AppUtils.nullToEmpty(value));
            productInfo.setCategoryCode(AppUtils.nullToEmpty(productDetails.optString("RefLastMRP")));
            productInfo.setOfferPriceText(AppUtils.nullToEmpty(productDetails.optString("RefOfferPrice")));
            productInfo.setOfferPrice(AppUtils.nullToEmpty(productDetails.optString("RefOfferPrice")));
            productInfo.setMrpText(AppUtils.nullToEmpty(productDetails.optString("RefApplicableDisc")));
            value = productDetails.optString("RefDosageAlert");
            productInfo.setDosageAlert(value);
            productInfo.setDosageRestriction(productDetails.optInt("RefDosageRestriction"));
            // The minimum quantity and the starting item quantity both use RefBBMinQty when
            // isPositiveNumber accepts it, else 1, as in the product details parser.
            productInfo.setBbMinQty(AppUtils
                    .isPositiveNumber(String.valueOf(productDetails.optInt("RefBBMinQty"))) ? productDetails
                    .optInt("RefBBMinQty") : 1);
            productInfo.setItemQuantity(AppUtils
                    .isPositiveNumber(String.valueOf(productDetails.optInt("RefBBMinQty"))) ? productDetails
                    .optInt("RefBBMinQty") : 1);

            value = productDetails.optString("RefIsOutOfStock");
            productInfo.setInteractionNote(value);

            value = productDetails.optString("RefProductRefProductId");
            productInfo.setExpiryInfo(value);

            productInfo.setIsCourierable(AppUtils
                    .nullToEmpty(productDetails.optString("RefIsCourierable")));

            String strDate= productDetails.optString("RefExpDate");

            // A case-insensitive "P" selects expDateLabel and any other value selects
            // bestBeforeLabel, matching the product details parser.
            productInfo.setVatRate(StringsKt.equals("P", productDetails.optString(
                    "RefPrescriptionOTC"), true) ? AppUtils.expDateLabel(strDate) : AppUtils.
                    bestBeforeLabel(strDate));

            value = productDetails.optString("ReplacementProductText");
            productInfo.setSchemeLabel(AppUtils.nullToEmpty(value));

            productInfo.setStockQuantity(productDetails.optInt("RefSchemeFreeBaseQty"));
            // The offer text is read from data, not from details, as in the product details
            // parser.
            productInfo.mfgCode = AppUtils.nullToEmpty(
                    data.optString("RefSchemeFreeBaseQtyOfferText"));

            value = productDetails.optString("RefIsPTRDiscAvailable");
            productInfo.setBatchCode(AppUtils.nullToEmpty(value));

            // Both PTR inputs default to "0" when hasValue rejects them; for example, RefPTR "100"
            // with no RefPTRDiscPercent passes "100" and "0" to discountedPrice.
            String ptr = "0";
            if (AppUtils.hasValue(productDetails.optString("RefPTR")))
                ptr = productDetails.optString("RefPTR");

            String discPercent = "0";
            if (AppUtils.hasValue(productDetails.optString("RefPTRDiscPercent")))
                discPercent = productDetails.optString("RefPTRDiscPercent");

            productInfo.setPtr(ptr);
            productInfo.setPtrDiscPercent(discPercent);
            productInfo.setPtrMarginValue(AppUtils.discountedPrice(ptr, discPercent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productInfo;
    }
}
