/*
 * Turns JSON response strings into the models the home screen shows: alert banners, banner images,
 * product sections and menu sections. Every method is static and keeps no state between calls, so
 * each call builds a fresh result from its own input. JSON errors are caught and printed, and the
 * method returns whatever it had collected before the error. The offer-deal, top-menu and
 * buy-again builders call parseMenuSections and tag the result with a SectionType code. The two
 * product parsers map each product object into a ProductInfo and derive a PTR margin string from
 * PTR and PTRDiscPercent.
 */
package app.content;

import app.config.ApiUrls;
import app.home.sections.SectionType;
import app.model2.AlertBanner;
import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Parses raw JSON responses (menu trees, banner configs, product arrays) into
 * the model objects used by the home screen.
 */
public final class DynamicContentParser {

    /**
     * Returns banners read from ResponseData.data. When setTrackOrderInfo is true, the result
     * holds at most the one track_order banner. Otherwise it holds up to four banners, in the
     * order birthday, emergency_message, warehouse_message, savings. A block is skipped when it is
     * absent or its Content has no value.
     */
    public static final List<AlertBanner> parseDynamicContent(String response, boolean setTrackOrderInfo) {
        // Input that AppUtils.isJson rejects gets Kotlin's shared empty list, which is read-only,
        // unlike the ArrayList returned on every other path.
        if (!AppUtils.isJson(response)) {
            return CollectionsKt.emptyList();
        }
        List<AlertBanner> arrayList = new ArrayList<>();
        // The whole raw response is written to the error log before parsing begins.
        LogUtil.logError("getDynamicContent parse " + response);
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseData = root.optJSONObject("ResponseData");
            // Banners are read only when status is exactly the string "2000". Any other status, or
            // a missing ResponseData, gives an empty mutable list.
            if (responseData != null && Intrinsics.areEqual("2000", responseData.optString("status"))) {
                JSONObject data = responseData.optJSONObject("data");
                if (data != null) {
                    // The two modes never mix. Track-order mode ignores the four message blocks,
                    // and the normal mode ignores track_order.
                    if (setTrackOrderInfo) {
                        // In track-order mode only the track_order banner is read
                        JSONObject trackOrder = data.optJSONObject("track_order");
                        if (trackOrder != null && AppUtils.hasValue(trackOrder.optString("Content"))) {
                            LogUtil.logError("setTrackOrderInfo " + trackOrder.optString("Content"));
                            // ActionUrl is always appended to the website URL, so an empty
                            // ActionUrl yields the bare website URL. ContentIcon gets the cart URL
                            // prefix only when it has a value and otherwise becomes "". For
                            // example, ContentIcon "a.png" becomes cartUrl + "a.png".
                            AlertBanner alertBanner = new AlertBanner(ApiUrls.instance.getWebsiteUrl() + trackOrder.optString("ActionUrl"), trackOrder.optString("ActionTitle"), trackOrder.optString("BackgroundColor"), trackOrder.optString("Content"), AppUtils.hasValue(trackOrder.optString("ContentIcon")) ? ApiUrls.instance.getCartUrl() + trackOrder.optString("ContentIcon") : "", trackOrder.optString("ContentTextColor"));
                            // OrderId is set only on the track-order banner. The other banners
                            // never receive it.
                            alertBanner.setOrderId(trackOrder.optString("OrderId"));
                            arrayList.add(alertBanner);
                        }
                    } else {
                        // Empty fallback for ContentIcon, shared by the four message blocks below.
                        String str = "";
                        JSONObject birthday = data.optJSONObject("birthday");
                        if (birthday != null && AppUtils.hasValue(birthday.optString("Content"))) {
                            LogUtil.logError("setTrackOrderInfo " + birthday.optString("Content"));
                            AlertBanner birthdayBanner = new AlertBanner(ApiUrls.instance.getWebsiteUrl() + birthday.optString("ActionUrl"), birthday.optString("ActionTitle"), birthday.optString("BackgroundColor"), birthday.optString("Content"), AppUtils.hasValue(birthday.optString("ContentIcon")) ? ApiUrls.instance.getCartUrl() + birthday.optString("ContentIcon") : str, birthday.optString("ContentTextColor"));
                            // IsBirthDay is copied only onto the birthday banner.
                            birthdayBanner.setIsBirthDay(birthday.optString("IsBirthDay"));
                            arrayList.add(birthdayBanner);
                        }
                        // The emergency, warehouse and savings blocks build plain banners with the
                        // same field mapping as the birthday block but set no extra fields.
                        JSONObject emergencyMessage = data.optJSONObject("emergency_message");
                        if (emergencyMessage != null && AppUtils.hasValue(emergencyMessage.optString("Content"))) {
                            LogUtil.logError("setTrackOrderInfo " + emergencyMessage.optString("Content"));
                            arrayList.add(new AlertBanner(ApiUrls.instance.getWebsiteUrl() + emergencyMessage.optString("ActionUrl"), emergencyMessage.optString("ActionTitle"), emergencyMessage.optString("BackgroundColor"), emergencyMessage.optString("Content"), AppUtils.hasValue(emergencyMessage.optString("ContentIcon")) ? ApiUrls.instance.getCartUrl() + emergencyMessage.optString("ContentIcon") : str, emergencyMessage.optString("ContentTextColor")));
                        }
                        JSONObject warehouseMessage = data.optJSONObject("warehouse_message");
                        if (warehouseMessage != null && AppUtils.hasValue(warehouseMessage.optString("Content"))) {
                            LogUtil.logError("setTrackOrderInfo " + warehouseMessage.optString("Content"));
                            arrayList.add(new AlertBanner(ApiUrls.instance.getWebsiteUrl() + warehouseMessage.optString("ActionUrl"), warehouseMessage.optString("ActionTitle"), warehouseMessage.optString("BackgroundColor"), warehouseMessage.optString("Content"), AppUtils.hasValue(warehouseMessage.optString("ContentIcon")) ? ApiUrls.instance.getCartUrl() + warehouseMessage.optString("ContentIcon") : str, warehouseMessage.optString("ContentTextColor")));
                        }
                        JSONObject savings = data.optJSONObject("savings");
                        if (savings != null && AppUtils.hasValue(savings.optString("Content"))) {
                            LogUtil.logError("setTrackOrderInfo " + savings.optString("Content"));
                            arrayList.add(new AlertBanner(ApiUrls.instance.getWebsiteUrl() + savings.optString("ActionUrl"), savings.optString("ActionTitle"), savings.optString("BackgroundColor"), savings.optString("Content"), AppUtils.hasValue(savings.optString("ContentIcon")) ? ApiUrls.instance.getCartUrl() + savings.optString("ContentIcon") : str, savings.optString("ContentTextColor")));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, not only JSONException, lands here. Banners added before the failure
            // stay in the returned list.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Keeps only the banner entries whose Placeholder matches placeHolder under StringsKt.equals,
     * ignoring case. OrderAddress fields are reused as follows: city = WebImageUrl, mobile =
     * Entry_Point, email = BannerImage, address = Category_Title.
     */
    public static final ArrayList<OrderAddress> parseBannerImages(String response, String placeHolder) {
        ArrayList<OrderAddress> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && (root.opt("ResponseData") instanceof JSONObject)) {
                // data is fetched as a string and parsed again as a JSONArray. A missing data key
                // or unparsable content throws a JSONException, which the catch below handles,
                // leaving the list empty.
                JSONArray bannerArray = new JSONArray(root.optJSONObject("ResponseData").getString("data"));
                // Logs the placeholder and the whole banner array through logFailure.
                LogUtil.logFailure(placeHolder + " setBannerImage>> " + bannerArray);
                int i = 0;
                while (i < bannerArray.length()) {
                    // An OrderAddress is created for every element. Only matching ones are added,
                    // so unmatched ones are dropped.
                    OrderAddress product = new OrderAddress();
                    // Kotlin's ignore-case equals is used here, so "TOP" matches "top". A null
                    // placeholder never matches, because optString does not return null for these
                    // values.
                    if (StringsKt.equals(placeHolder, bannerArray.optJSONObject(i).optString("Placeholder"), true)) {
                        product.setCity(bannerArray.optJSONObject(i).optString("WebImageUrl"));
                        product.setMobile(bannerArray.optJSONObject(i).optString("Entry_Point"));
                        product.setEmail(bannerArray.optJSONObject(i).optString("BannerImage"));
                        product.setAddress(bannerArray.optJSONObject(i).optString("Category_Title"));
                        list.add(product);
                    }
                    i++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds at most one new-arrivals section. The section's title and products come only from the
     * first element of the root array, and any later elements are ignored.
     */
    public static final ArrayList<HomeScreenState> parseNewArrivals(String response) {
        ArrayList<HomeScreenState> arrayList = new ArrayList<>();
        try {
            JSONArray rootArray = new JSONArray(response);
            // An empty root array returns an empty list without creating a section.
            if (rootArray.length() > 0) {
                HomeScreenState dynamicMenulist = new HomeScreenState();
                Map<String, String> params = new LinkedHashMap<>();
                // Only the Title of element 0 goes into params. The LinkedHashMap keeps insertion
                // order for readers of params.
                String title = rootArray.optJSONObject(0).optString("Title");
                Intrinsics.checkNotNullExpressionValue(title, "jsonArray.optJSONObject(0).optString(\"Title\")");
                params.put("Title", title);
                dynamicMenulist.setParams(params);
                dynamicMenulist.setSelectedIndex(SectionType.SECTION_NEW_ARRIVALS.getCode());
                // getJSONObject throws when element 0 is not an object. That JSONException is
                // caught, and the method returns an empty list.
                JSONArray results = rootArray.getJSONObject(0).optJSONArray("results");
                // A missing results array means no section is added at all. An empty array still
                // adds a section with no products.
                if (results != null) {
                    ArrayList products = new ArrayList();
                    if (results.length() > 0) {
                        // length is the last valid index, and the loop below runs i from 0 through
                        // length inclusive, then breaks.
                        int length = results.length() - 1;
                        if (length >= 0) {
                            int i = 0;
                            while (true) {
                                ProductInfo productInfo = new ProductInfo();
                                productInfo.setProductId(results.optJSONObject(i).optString("ProductId"));
                                productInfo.setProductDisplayName(results.optJSONObject(i).optString("DisplayName"));
                                productInfo.setProductName(results.optJSONObject(i).optString("DisplayName"));
                                productInfo.setProductImageLink(results.optJSONObject(i).optString("ProductImageUrl"));
                                productInfo.setProductImageUrl(results.optJSONObject(i).optString("ProductImageUrl"));
                                productInfo.setOfferPrice(results.optJSONObject(i).optString("OfferPrice"));
                                productInfo.setOfferPriceText(results.optJSONObject(i).optString("OfferPrice"));
                                productInfo.setItemBasePrice(results.optJSONObject(i).optString("MRP"));
                                productInfo.setPrescriptionOtc(results.optJSONObject(i).optString("PrescriptionOTC"));
                                // MinQty must hold an integer string. The same value is parsed
                                // twice and sets both the minimum quantity and the starting item
                                // quantity.
                                String minQty = results.optJSONObject(i).optString("MinQty");
                                Intrinsics.checkNotNullExpressionValue(minQty, "productObj.optJSONObject(j).optString(\"MinQty\")");
                                productInfo.setBbMinQty(Integer.parseInt(minQty));
                                String quantity = results.optJSONObject(i).optString("MinQty");
                                Intrinsics.checkNotNullExpressionValue(quantity, "productObj.optJSONObject(j).optString(\"MinQty\")");
                                productInfo.setItemQuantity(Integer.parseInt(quantity));
                                // The mapping here reuses fields: BBIsOutOfStock goes to
                                // interactionNote, DiscountPercent goes to both mrpText and
                                // brandLabel, and IsFoodProduct goes to stockStatus.
                                productInfo.setInteractionNote(results.optJSONObject(i).optString("BBIsOutOfStock"));
                                productInfo.setMrpText(results.optJSONObject(i).optString("DiscountPercent"));
                                productInfo.setBrandLabel(results.optJSONObject(i).optString("DiscountPercent"));
                                productInfo.setInteractiveModule(results.optJSONObject(i).optString("InteractiveModule"));
                                productInfo.setStockStatus(results.optJSONObject(i).optString("IsFoodProduct"));
                                String ptr = results.optJSONObject(i).optString("PTR");
                                Intrinsics.checkNotNullExpressionValue(ptr, "productObj.optJSONObject(j).optString(\"PTR\")");
                                // A PTR with no value is treated as "0", so the product gets ptr
                                // "0.0" and a margin of "0.00". The value is stored back through
                                // String.valueOf, so "120" becomes "120.0".
                                double ptrValue = Double.parseDouble(AppUtils.hasValue(ptr) ? ptr : "0");
                                productInfo.setPtr(String.valueOf(ptrValue));
                                String ptrDiscPercent = results.optJSONObject(i).optString("PTRDiscPercent");
                                Intrinsics.checkNotNullExpressionValue(ptrDiscPercent, "productObj.optJSONObject\u2026tString(\"PTRDiscPercent\")");
                                // Worked margin: PTR 120 and PTRDiscPercent 25 give (100 - 25) *
                                // 120 / 100 = 90, formatted as "90.00". DecimalFormat uses the
                                // default locale, so the decimal separator can differ.
                                double ptrDiscValue = Double.parseDouble(AppUtils.hasValue(ptrDiscPercent) ? ptrDiscPercent : "0");
                                productInfo.setPtrDiscPercent(String.valueOf(ptrDiscValue));
                                // PTR reduced by the PTR discount percentage
                                productInfo.setPtrMarginValue(new DecimalFormat("0.00").format(((100 - ptrDiscValue) * ptrValue) / 100.0d));
                                productInfo.setTradeName(results.optJSONObject(i).optString("MfgGroup"));
                                products.add(productInfo);
                                if (i != length) {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // The section is added even when products is empty, which happens when results
                    // exists but has no entries.
                    dynamicMenulist.setSections(products);
                    arrayList.add(dynamicMenulist);
                    // Reached only when results was present. The logged size is then 1.
                    LogUtil.logError("getNewArrivals " + arrayList.size());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Each element of results becomes one keyword-based section with Title, Permalink and
     * Showviewall in its params, plus its own Products list. Sections are added in array order.
     */
    public static final List<HomeScreenState> parseKeywordSections(String response) {
        List<HomeScreenState> arrayList = new ArrayList<>();
        try {
            // A missing results array gives length 0 and an empty list. The count log below still
            // runs and reports 0.
            JSONArray results = new JSONObject(response).optJSONArray("results");
            // The null check on results is needed because optJSONArray returns null for an absent
            // or non-array value.
            int length = results != null ? results.length() : 0;
            if (length > 0) {
                int i = 0;
                while (true) {
                    HomeScreenState dynamicMenuList = new HomeScreenState();
                    Map<String, String> params = new LinkedHashMap<>();
                    String title = results.optJSONObject(i).optString("Title");
                    Intrinsics.checkNotNullExpressionValue(title, "jsonArray.optJSONObject(i).optString(\"Title\")");
                    params.put("Title", title);
                    String permalink = results.optJSONObject(i).optString("Permalink");
                    Intrinsics.checkNotNullExpressionValue(permalink, "jsonArray.optJSONObject(i).optString(\"Permalink\")");
                    params.put("Permalink", permalink);
                    String showViewAll = results.optJSONObject(i).optString("Showviewall");
                    Intrinsics.checkNotNullExpressionValue(showViewAll, "jsonArray.optJSONObject(\u2026.optString(\"Showviewall\")");
                    params.put("Showviewall", showViewAll);
                    dynamicMenuList.setParams(params);
                    dynamicMenuList.setSelectedIndex(SectionType.SECTION_KEYWORD_BASED_PRODUCT.getCode());
                    // getJSONObject throws for a non-object element. The catch then returns the
                    // sections already added, without the failing one or any after it.
                    JSONArray products = results.getJSONObject(i).optJSONArray("Products");
                    ArrayList productList = new ArrayList();
                    // An absent or empty Products array leaves the section with an empty product
                    // list, but the section is still added.
                    if (products != null && products.length() > 0) {
                        int productCount = products.length();
                        int j = 0;
                        while (true) {
                            ProductInfo product = new ProductInfo();
                            product.setProductId(products.optJSONObject(j).optString("ProductId"));
                            product.setProductDisplayName(products.optJSONObject(j).optString("DisplayName"));
                            product.setProductName(products.optJSONObject(j).optString("DisplayName"));
                            product.setProductImageLink(products.optJSONObject(j).optString("ProductImageUrl"));
                            product.setProductImageUrl(products.optJSONObject(j).optString("ProductImageUrl"));
                            // The key spellings in this response differ from the new-arrivals
                            // parser: Offerprice, Mrp and Discountpercentage here, against
                            // OfferPrice, MRP and DiscountPercent there. Edit each parser
                            // separately.
                            product.setOfferPrice(products.optJSONObject(j).optString("Offerprice"));
                            product.setOfferPriceText(products.optJSONObject(j).optString("Offerprice"));
                            product.setItemBasePrice(products.optJSONObject(j).optString("Mrp"));
                            product.setPrescriptionOtc(products.optJSONObject(j).optString("PrescriptionOTC"));
                            // As in parseNewArrivals, MinQty must be an integer string and sets
                            // both the minimum and the starting quantity.
                            String minQty = products.optJSONObject(j).optString("MinQty");
                            Intrinsics.checkNotNullExpressionValue(minQty, "productObj.optJSONObject(j).optString(\"MinQty\")");
                            product.setBbMinQty(Integer.parseInt(minQty));
                            String quantity = products.optJSONObject(j).optString("MinQty");
                            Intrinsics.checkNotNullExpressionValue(quantity, "productObj.optJSONObject(j).optString(\"MinQty\")");
                            product.setItemQuantity(Integer.parseInt(quantity));
                            product.setInteractionNote(products.optJSONObject(j).optString("BBIsOutOfStock"));
                            product.setMrpText(products.optJSONObject(j).optString("Discountpercentage"));
                            product.setBrandLabel(products.optJSONObject(j).optString("Discountpercentage"));
                            product.setInteractiveModule(products.optJSONObject(j).optString("InteractiveModule"));
                            product.setStockStatus(products.optJSONObject(j).optString("IsFoodProduct"));
                            String ptr = products.optJSONObject(j).optString("PTR");
                            Intrinsics.checkNotNullExpressionValue(ptr, "productObj.optJSONObject(j).optString(\"PTR\")");
                            // A missing PTR or PTRDiscPercent counts as 0. For example, PTR 50
                            // with no discount gives a margin of "50.00".
                            double ptrValue = Double.parseDouble(AppUtils.hasValue(ptr) ? ptr : "0");
                            product.setPtr(String.valueOf(ptrValue));
                            String ptrDiscPercent = products.optJSONObject(j).optString("PTRDiscPercent");
                            Intrinsics.checkNotNullExpressionValue(ptrDiscPercent, "productObj.optJSONObject\u2026tString(\"PTRDiscPercent\")");
                            double ptrDiscValue = Double.parseDouble(AppUtils.hasValue(ptrDiscPercent) ? ptrDiscPercent : "0");
                            product.setPtrDiscPercent(String.valueOf(ptrDiscValue));
                            // PTR reduced by the PTR discount percentage
                            product.setPtrMarginValue(new DecimalFormat("0.00").format(((100 - ptrDiscValue) * ptrValue) / 100.0d));
                            product.setTradeName(products.optJSONObject(j).optString("MfgGroup"));
                            productList.add(product);
                            // Breaks after the last product index, so an array of n products runs
                            // the body exactly n times.
                            if (j == productCount - 1) {
                                break;
                            }
                            j++;
                        }
                    }
                    dynamicMenuList.setSections(productList);
                    arrayList.add(dynamicMenuList);
                    // The outer loop stops after index length - 1. The length > 0 guard above
                    // ensures it starts on a valid index.
                    if (i == length - 1) {
                        break;
                    }
                    i++;
                }
            }
            // Logs the section count only when no JSONException was thrown.
            LogUtil.logError("getKeywordBasedSecs " + arrayList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Wraps the sections whose MenuItems id matches menu in a state tagged with the offer-deal
     * section code. A parse failure yields a state with an empty item list.
     */
    public static final HomeScreenState buildOfferDealSection(String response, String menu) {
        HomeScreenState dynamicMenulist = new HomeScreenState();
        dynamicMenulist.setItems(parseMenuSections(response, menu));
        dynamicMenulist.setSelectedIndex(SectionType.SECTION_OFFER_DEAL.getCode());
        return dynamicMenulist;
    }

    /**
     * Same as the offer-deal builder but tagged with the top-menu code. Only response and menu
     * feed the result.
     */
    public static final HomeScreenState buildTopMenuSection(String response, String menu, String isSaleActive) {
        HomeScreenState dynamicMenulist = new HomeScreenState();
        dynamicMenulist.setItems(parseMenuSections(response, menu));
        dynamicMenulist.setSelectedIndex(SectionType.SECTION_TOP_MENU.getCode());
        return dynamicMenulist;
    }

    /**
     * Same pattern, tagged with the buy-again section code.
     */
    public static final HomeScreenState buildBuyAgainSection(String response, String menu) {
        HomeScreenState dynamicMenulist = new HomeScreenState();
        dynamicMenulist.setItems(parseMenuSections(response, menu));
        dynamicMenulist.setSelectedIndex(SectionType.SECTION_BUY_AGAIN.getCode());
        return dynamicMenulist;
    }

    /**
     * Flattens the Sections of every MenuItems entry whose id matches placeHolder, ignoring case. If
     * several entries match, their sections are appended in array order. Mapping: name = section
     * id, address = parent menu Label, email = section Label, city = ImageUrl, mobile = ActionUrl.
     */
    public static final List<OrderAddress> parseMenuSections(String response, String placeHolder) {
        // Returned as a mutable ArrayList. It stays empty when ResponseData, data or MenuItems is
        // absent, or when nothing matches.
        List<OrderAddress> arrayList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            // The instanceof check skips the body when ResponseData exists but is not a JSON
            // object, for example a string or an array.
            if (root.has("ResponseData") && (root.opt("ResponseData") instanceof JSONObject)) {
                JSONArray menuItems = null;
                JSONObject responseData = root.optJSONObject("ResponseData");
                JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
                if (data != null) {
                    menuItems = data.optJSONArray("MenuItems");
                }
                if (menuItems != null) {
                    int i = 0;
                    int length = menuItems.length();
                    while (i < length) {
                        // The match runs against every menu item, so two items with id "deals" and
                        // "DEALS" both contribute their sections.
                        if (StringsKt.equals(placeHolder, menuItems.optJSONObject(i).optString("id"), true)) {
                            // A matching item without a Sections array contributes nothing, and
                            // the scan moves on to the next item.
                            JSONArray sections = menuItems.optJSONObject(i).optJSONArray("Sections");
                            if (sections != null) {
                                int j = 0;
                                int sectionCount = sections.length();
                                while (j < sectionCount) {
                                    OrderAddress product = new OrderAddress();
                                    product.setName(sections.optJSONObject(j).optString("id"));
                                    // The parent item's Label is copied onto every section row, so
                                    // rows from different matching items can be told apart.
                                    product.setAddress(menuItems.optJSONObject(i).optString("Label"));
                                    product.setEmail(sections.optJSONObject(j).optString("Label"));
                                    product.setCity(sections.optJSONObject(j).optString("ImageUrl"));
                                    product.setMobile(sections.optJSONObject(j).optString("ActionUrl"));
                                    arrayList.add(product);
                                    j++;
                                }
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Tags the caller's list with the product-count banner code. Unlike the other builders, it
     * parses nothing and stores the given list as its items.
     */
    public static final HomeScreenState buildProductCountSection(List<OrderAddress> list) {
        HomeScreenState dynamicMenulist = new HomeScreenState();
        dynamicMenulist.setItems(list);
        dynamicMenulist.setSelectedIndex(SectionType.SECTION_PRODUCT_COUNT_BANNER.getCode());
        return dynamicMenulist;
    }
}
