/*
 * Turns JSON response text into plain values, string maps, model lists and ProductInfo objects,
 * most of it read from a top-level ResponseData object and its data member. Each method builds a
 * fresh JSONObject from the string it is given and walks optional members with org.json opt calls
 * and null checks. When a level is missing or parsing throws, it falls back to an empty string, a
 * sentinel such as "-101" or "0", an empty collection or null. No parsed state is kept between
 * calls. The only shared state is the single instance, through which the non-static methods,
 * including the private parseFirstBanner used by parsePopBanners, are reached.
 */
package app.api.parser2;

import app.config.ApiUrls;
import app.model2.AuthToken;
import app.model2.Banner;
import app.model2.Cart;
import app.model2.GstinDetails;
import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseParser {

    /**
     * Created eagerly when the class loads; INSTANCE on the next line points to this same object,
     * so either field and getInstance() all give one shared parser.
     */
    public static final ResponseParser instance = new ResponseParser();
    public static final ResponseParser INSTANCE = instance;

    public static ResponseParser getInstance() {
        return instance;
    }

    /**
     * Private so that the eagerly created field above stays the only instance.
     */
    private ResponseParser() {}

    /**
     * Reads ResponseData.status as an int and returns it as text. A missing ResponseData gives
     * "-101", and a JSON parse failure also gives "-101". A missing or non-numeric status gives
     * "0" because optInt defaults to 0. Input that AppUtils.isJson rejects gives an empty string,
     * so a caller can tell a non-JSON body ("") from a body without ResponseData ("-101").
     */
    public static final String getStatusCode(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            // For example {"ResponseData":{"status":200}} yields "200", {"ResponseData":{}} yields
            // "0", and {} leaves rd null so the next line returns "-101".
            String v = rd != null ? Integer.valueOf(rd.optInt("status")).toString() : null;
            return v != null ? v : "-101";
        } catch (Exception e) { e.printStackTrace(); return "-101"; }
    }

    /**
     * Looks only at the first element of the ResponseData.data array and returns its IsSuccess as
     * text. If ResponseData, data or that element is missing, or data is an object rather than an
     * array, the chain yields null and the method returns "0". A JSON parse failure returns the
     * same "0".
     */
    public static final String getIsSuccess(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONArray arr = rd != null ? rd.optJSONArray("data") : null;
            JSONObject item = arr != null ? arr.optJSONObject(0) : null;
            String v = item != null ? item.optString("IsSuccess") : null;
            return v != null ? v : "0";
        } catch (Exception e) { e.printStackTrace(); return "0"; }
    }

    /**
     * Maps each element of ResponseData.data.MultiUserDetails into an OrderAddress, storing UserId
     * in its name field and FullName in its email field, so readers of the result must take those
     * two setters with that meaning. The list keeps array order. It is empty, never null, when
     * ResponseData is absent or not an object, when the array is missing, or when JSONException is
     * thrown.
     */
    public static final ArrayList<OrderAddress> parseMultiUserDetails(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<OrderAddress> arrayList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The has plus instanceof test rejects a ResponseData that is a string, number or
            // array; in that case the empty list created above is returned unchanged.
            if (jsonObject.has("ResponseData") && (jsonObject.opt("ResponseData") instanceof JSONObject)) {
                JSONObject responseData = jsonObject.optJSONObject("ResponseData");
                JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
                JSONArray jsonArray = data != null ? data.optJSONArray("MultiUserDetails") : null;
                if (jsonArray != null) {
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        OrderAddress orderAddress = new OrderAddress();
                        orderAddress.setName(jsonArray.optJSONObject(i).optString("UserId"));
                        orderAddress.setEmail(jsonArray.optJSONObject(i).optString("FullName"));
                        arrayList.add(orderAddress);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /*
     * Reads only the first banner of the array.
     */
    private final List < Banner > parseFirstBanner(JSONArray jsonArray) {
        // Called only from parsePopBanners, once per banners key. An empty array gives an empty
        // list; otherwise the list holds exactly one Banner. Entry_Point feeds both entryPoint and
        // entryPointCode, so those two fields always hold the same text.
        List list = new ArrayList();
        if (jsonArray.length() > 0) {
            Banner banner = new Banner();
            banner.setWebImageUrl(jsonArray.optJSONObject(0).optString("WebImageUrl"));
            banner.setCategoryId(jsonArray.optJSONObject(0).optString("Category_Id"));
            banner.setCategoryTitle(jsonArray.optJSONObject(0).optString("Category_Title"));
            banner.setInnerCat(jsonArray.optJSONObject(0).optString("Inner_Cat"));
            banner.setSubCat(jsonArray.optJSONObject(0).optString("Sub_Cat"));
            banner.setEntryPoint(jsonArray.optJSONObject(0).optString("Entry_Point"));
            banner.setActive(jsonArray.optJSONObject(0).optString("IsActive"));
            banner.setEntryPointCode(jsonArray.optJSONObject(0).optString("Entry_Point"));
            list.add(banner);
        }
        return list;
    }

    /**
     * Returns ResponseData.message. It uses getString, so a missing message throws JSONException
     * and the catch returns an empty string. An absent ResponseData also gives an empty string
     * through the null check, so every failure path here yields "".
     */
    public static final String getResponseMessage(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            String v = rd != null ? rd.getString("message") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Reads message from the ResponseData.data object. Unlike getResponseMessage it uses
     * optString, so a missing key yields the library's empty default without going through the
     * exception path. A data member that is an array rather than an object is treated as absent.
     */
    public static final String getDataMessage(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            String v = data != null ? data.optString("message") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Follows ResponseData.data.messageArray.message with the throwing get calls, so any missing
     * level, or a level of the wrong type, raises JSONException and ends in the catch that returns
     * an empty string. parseMessageArray reads the same object without throwing.
     */
    public static final String getMessageArrayText(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.getJSONObject("data") : null;
            JSONObject arr = data != null ? data.getJSONObject("messageArray") : null;
            String v = arr != null ? arr.getString("message") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Copies four values from ResponseData.data into a fresh map under fixed keys: msg,
     * statusReturn, transaction_id and msg_info. When data is missing the map is empty rather than
     * null, so callers must check for the keys they need before use.
     */
    public static final Map < String, String > parseTransactionResult(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseData = jsonObject.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            if (data != null) {
                String msg = data.optString("msg");
                Intrinsics.checkNotNullExpressionValue(msg, "resultsObj.optString(\"msg\")");
                hashMap.put("msg", msg);
                String statusReturn = data.optString("statusReturn");
                Intrinsics.checkNotNullExpressionValue(statusReturn, "resultsObj.optString(\"statusReturn\")");
                hashMap.put("statusReturn", statusReturn);
                String transactionId = data.optString("transaction_id");
                Intrinsics.checkNotNullExpressionValue(transactionId, "resultsObj.optString(\"transaction_id\")");
                hashMap.put("transaction_id", transactionId);
                // msg_info falls back to ResponseData.message when data.msg_info has no value by
                // AppUtils.hasValue. For example, an empty msg_info with ResponseData.message
                // "Paid" stores "Paid". The null replacement on the next line keeps every value in
                // the map a non-null String.
                String msg_info = AppUtils.hasValue(data.optString("msg_info")) ? data.optString("msg_info") : responseData != null ? responseData.optString("message") : null;
                if (msg_info == null) msg_info = "";
                Intrinsics.checkNotNullExpressionValue(msg_info, "if (RSTextUtils.isTextNo\u2026.optString(\"message\")?:\"\"");
                hashMap.put("msg_info", msg_info);
            }
        } catch (Exception e) { e.printStackTrace(); }
        // The raw HashMap is cast to the generic type; every value put above is a String, so the
        // unchecked cast holds for readers of the map.
        return (Map < String, String > ) hashMap;
    }

    /**
     * Builds a two-entry map. ReturnStatus comes from data.OrderStatus and is stored as an empty
     * string when OrderStatus is absent; msg_info comes from ResponseData.message. Both keys are
     * added only when ResponseData.data is an object; otherwise the returned map is empty.
     */
    public static final Map < String, String > parseOrderStatusMap(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseData = jsonObject.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            if (data != null) {
                JSONObject orderStatus = data.optJSONObject("OrderStatus");
                String returnStatus = orderStatus != null ? orderStatus.optString("ReturnStatus") : null;
                if (returnStatus == null) returnStatus = "";
                hashMap.put("ReturnStatus", returnStatus);
                String msgInfo = responseData != null ? responseData.optString("message") : null;
                if (msgInfo == null) msgInfo = "";
                hashMap.put("msg_info", msgInfo);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return (Map < String, String > ) hashMap;
    }

    /**
     * Returns one entry per key of ResponseData.data.banners, each holding at most the first
     * Banner of that key's array. When data is an array of any length, the case is logged and
     * answered with a new empty map. A response whose data is neither an object nor an array also
     * ends with an empty map.
     */
    public static final Map < String, List < Banner >> parsePopBanners(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseData = jsonObject.optJSONObject("ResponseData");
            if ((responseData != null ? responseData.opt("data") : null) instanceof JSONArray) {
                LogUtil.logError("getPopBanner data blank array");
                return (Map < String, List < Banner >> ) new HashMap();
            } else if (jsonObject.has("ResponseData") && ((jsonObject.optJSONObject("ResponseData") != null ? jsonObject.optJSONObject("ResponseData").opt("data") : null) instanceof JSONObject)) {
                JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
                JSONObject banners = data != null ? data.optJSONObject("banners") : null;
                if (banners != null) {
                    Iterator < String > it = banners.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "item");
                        JSONArray optJSONArray = banners.optJSONArray(next);
                        // A key whose value is not an array gets an empty JSONArray, so the key
                        // still appears in the map, mapped to an empty list, instead of being
                        // dropped.
                        if (optJSONArray == null) {
                            optJSONArray = new JSONArray();
                        }
                        // parseFirstBanner is an instance method, so this static method reaches it
                        // through the singleton. Keys come from the JSON object, and the HashMap
                        // does not keep their order.
                        hashMap.put(next, instance.parseFirstBanner(optJSONArray));
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return (Map < String, List < Banner >> ) hashMap;
    }

    /**
     * Returns ResponseData.data.IsNotReviewed as text. There is no AppUtils.isJson check here;
     * text that JSONObject cannot parse lands in the catch and yields an empty string, the same
     * result as a missing field.
     */
    public final String getIsNotReviewed(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            String v = data != null ? data.optString("IsNotReviewed") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Has three outcomes: null when ResponseData.data is an array, and a list with at most one
     * Banner, built from the first element of banners.H, when data is an object. Otherwise it
     * returns an empty list, including when H is missing and getString throws. Callers must
     * therefore handle null separately from empty.
     */
    public final ArrayList<Banner> parseBannerItems(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<Banner> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject rd = root.optJSONObject("ResponseData");
            if (rd != null && rd.opt("data") instanceof JSONArray) return null;
            if (root.has("ResponseData") && (root.optJSONObject("ResponseData") != null ? root.optJSONObject("ResponseData").opt("data") : null) instanceof JSONObject) {
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONObject banners = data != null ? data.optJSONObject("banners") : null;
                // H is read as text and parsed again into a JSONArray, so a value sent as array
                // text is accepted. Text that is not a JSON array throws JSONException, and the
                // empty list is returned.
                JSONArray array = new JSONArray(banners != null ? banners.getString("H") : null);
                if (array.length() > 0) {
                    // The same field mapping appears in parseFirstBanner and parseBannerImages,
                    // including Entry_Point going to both entryPoint and entryPointCode, so
                    // keeping them in step means editing all three.
                    Banner b = new Banner();
                    b.setWebImageUrl(array.optJSONObject(0).optString("WebImageUrl"));
                    b.setCategoryId(array.optJSONObject(0).optString("Category_Id"));
                    b.setCategoryTitle(array.optJSONObject(0).optString("Category_Title"));
                    b.setInnerCat(array.optJSONObject(0).optString("Inner_Cat"));
                    b.setSubCat(array.optJSONObject(0).optString("Sub_Cat"));
                    b.setEntryPoint(array.optJSONObject(0).optString("Entry_Point"));
                    b.setActive(array.optJSONObject(0).optString("IsActive"));
                    b.setEntryPointCode(array.optJSONObject(0).optString("Entry_Point"));
                    list.add(b);
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Returns ResponseData.data.ReturnStatus converted from int to text, with optInt turning a
     * missing or non-numeric value into "0". Only a missing ResponseData or data gives "-101". For
     * example {"ResponseData":{"data":{"ReturnStatus":2}}} gives "2".
     */
    public final String getReturnStatus(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject rd = new JSONObject(input).optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            Integer v = data != null ? Integer.valueOf(data.optInt("ReturnStatus")) : null;
            return v != null ? v.toString() : "-101";
        } catch (Exception e) { e.printStackTrace(); return "-101"; }
    }

    /**
     * Reads status from the top level of the response, not from ResponseData as getStatusCode
     * does. optString yields an empty string when the key is absent, and the concatenation below
     * keeps the result non-null.
     */
    public final String getStatus(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            String v = obj.optString("status");
            return "" + v;
        } catch (Exception e) { e.printStackTrace(); return "-101"; }
    }

    /**
     * Unlike parseBannerItems, every element of ResponseData.data.banners.H becomes a Banner, in
     * array order, and the result is never null. H must be a real JSON array here: a string value
     * is not parsed again, optJSONArray returns null for it, and the list stays empty.
     */
    public final ArrayList<Banner> parseBannerImages(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<Banner> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONObject banners = data != null ? data.optJSONObject("banners") : null;
                JSONArray h = banners != null ? banners.optJSONArray("H") : null;
                if (h != null) {
                    LogUtil.logFailure("setBannerImage>> " + h);
                    for (int i = 0, len = h.length(); i < len; i++) {
                        Banner b = new Banner();
                        b.setWebImageUrl(h.optJSONObject(i).optString("WebImageUrl"));
                        b.setCategoryId(h.optJSONObject(i).optString("Category_Id"));
                        b.setCategoryTitle(h.optJSONObject(i).optString("Category_Title"));
                        b.setInnerCat(h.optJSONObject(i).optString("Inner_Cat"));
                        b.setSubCat(h.optJSONObject(i).optString("Sub_Cat"));
                        b.setEntryPoint(h.optJSONObject(i).optString("Entry_Point"));
                        b.setActive(h.optJSONObject(i).optString("IsActive"));
                        b.setEntryPointCode(h.optJSONObject(i).optString("Entry_Point"));
                        list.add(b);
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Returns ResponseData.data.totalCount. A missing level, a non-numeric value or text that
     * fails to parse all give 0, so 0 is both a real count and the failure result.
     */
    public final int getTotalCount(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        int result = 0;
        try {
            JSONObject rd = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject datas = rd != null ? rd.optJSONObject("data") : null;
            result = datas != null ? datas.optInt("totalCount") : 0;
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    /**
     * Keeps only grouplist entries whose IsActive reads as exactly the string "1", and stores
     * BBGroupId in name and GroupName in email of an OrderAddress. A numeric 1 is rendered as "1"
     * by optString and matches, but values such as "true" or " 1" are skipped.
     */
    public final ArrayList<OrderAddress> parseGroupList(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<OrderAddress> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONArray arr = data != null ? data.optJSONArray("grouplist") : null;
                if (arr != null) {
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        if ("1".equals(arr.optJSONObject(i).optString("IsActive"))) {
                            OrderAddress ua = new OrderAddress();
                            ua.setName(arr.optJSONObject(i).optString("BBGroupId"));
                            ua.setEmail(arr.optJSONObject(i).optString("GroupName"));
                            list.add(ua);
                        }
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Returns ResponseData.data.Status. Non-JSON input and a missing field give an empty string,
     * while a parse exception gives "N", so the failure cases do not share one value.
     */
    public final String getStatusField(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            String v = data != null ? data.optString("Status") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return "N"; }
    }

    /**
     * Reads ResponseData.data as an array and maps each element onto OrderAddress fields: title to
     * email, description to address, video_link to mobile and login_screen_image to city. The
     * length check only skips the loop, and an empty or missing array gives an empty list.
     */
    public final ArrayList<OrderAddress> parseVideoList(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<OrderAddress> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject rd = root.optJSONObject("ResponseData");
            JSONArray arr = rd != null ? rd.optJSONArray("data") : null;
            if (arr != null && arr.length() > 0) {
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    OrderAddress ua = new OrderAddress();
                    ua.setEmail(arr.optJSONObject(i).optString("title"));
                    ua.setAddress(arr.optJSONObject(i).optString("description"));
                    ua.setMobile(arr.optJSONObject(i).optString("video_link"));
                    ua.setCity(arr.optJSONObject(i).optString("login_screen_image"));
                    list.add(ua);
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return list;
    }

    /**
     * ResponseData.data is read with getString and parsed again as an array, so it may arrive as
     * array text. Each element yields an AuthToken with the space-encoded BrandImage in secret and
     * Brand in token. A JSONException is swallowed without logging, and the empty list is
     * returned.
     */
    public final ArrayList<AuthToken> parseBrandList(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<AuthToken> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONArray arr = new JSONArray(rd != null ? rd.getString("data") : null);
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    AuthToken gt = new AuthToken();
                    gt.setSecret(AppUtils.encodeSpaces(arr.optJSONObject(i).optString("BrandImage")));
                    gt.setToken(arr.optJSONObject(i).optString("Brand"));
                    list.add(gt);
                }
            }
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Works like parseBrandList, but ResponseData.data must be object text whose items member is
     * parsed again as an array. Each AuthToken also gets BrandMasId in code through optInt, so it
     * is 0 when absent. String.valueOf turns a null into the text "null", which JSONObject rejects
     * with JSONException.
     */
    public final ArrayList<AuthToken> parseBrandItems(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<AuthToken> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject dataObj = new JSONObject(String.valueOf(rd != null ? rd.getString("data") : null));
                JSONArray arr = new JSONArray(dataObj.getString("items"));
                LogUtil.logFailure("brands>>" + arr);
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    AuthToken gt = new AuthToken();
                    gt.setCode(arr.optJSONObject(i).optInt("BrandMasId"));
                    gt.setSecret(AppUtils.encodeSpaces(arr.optJSONObject(i).optString("BrandImageUrl")));
                    gt.setToken(arr.optJSONObject(i).optString("Brand"));
                    list.add(gt);
                }
            }
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Returns an empty list when ResponseData is missing or not an object. It returns null when
     * data.cart_listing is absent, when its items array is missing or empty, or when JSONException
     * is thrown, and a full list when items has at least one element. Each element goes whole to
     * the ProductInfo(JSONObject) constructor, so field mapping lives there, unlike
     * parseCartProducts.
     */
    public final ArrayList<ProductInfo> parseCartListing(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<ProductInfo> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (!root.has("ResponseData") || !(root.opt("ResponseData") instanceof JSONObject)) return list;
            JSONObject rd = root.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            JSONObject cl = data != null ? data.optJSONObject("cart_listing") : null;
            if (cl == null) return null;
            JSONArray arr = cl.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                int size = arr.length();
                // getJSONObject throws JSONException for an element that is not an object, which
                // discards the partial list and makes the method return null.
                for (int i = 0; i < size; i++) list.add(new ProductInfo(arr.getJSONObject(i)));
                return list;
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Flattens every member of ResponseData.data.extradata into a String map using optString, so
     * numbers become their text form and nested values become their JSON text. An empty or missing
     * extradata gives an empty map, never null. The second catch takes any other exception, so a
     * map is always returned.
     */
    public final Map < String, String > parseExtraData(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map hashMap = new HashMap();
        try {
            JSONObject rd = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            JSONObject extra = data != null ? data.optJSONObject("extradata") : null;
            if (extra != null && extra.length() > 0) {
                Iterator < String > it = extra.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    Intrinsics.checkNotNullExpressionValue(next, "item");
                    String optString = extra.optString(next);
                    Intrinsics.checkNotNullExpressionValue(optString, "extraData.optString(item)");
                    hashMap.put(next, optString);
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        catch (Exception e) { e.printStackTrace(); }
        return (Map < String, String > ) hashMap;
    }

    /**
     * Follows the same empty-list, null and full-list rules as parseCartListing, but maps each
     * cart item field by field. Only JSONException is caught, so an exception from
     * Integer.parseInt below reaches the caller.
     */
    public final ArrayList<ProductInfo> parseCartProducts(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<ProductInfo> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (!root.has("ResponseData") || !(root.opt("ResponseData") instanceof JSONObject)) return list;
            JSONObject rd = root.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            JSONObject cl = data != null ? data.optJSONObject("cart_listing") : null;
            if (cl == null) return null;
            JSONArray arr = cl.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    ProductInfo pi = new ProductInfo();
                    pi.setProductId(arr.optJSONObject(i).optString("ProductId"));
                    pi.setProductDisplayName(arr.optJSONObject(i).optString("DisplayName"));
                    pi.setProductName(arr.optJSONObject(i).optString("ProductName"));
                    pi.setInteractionNote(arr.optJSONObject(i).optString("IsOutOfStock"));
                    pi.setProductImageLink(arr.optJSONObject(i).optString("ProductImage"));
                    pi.setPrescriptionOtc(arr.optJSONObject(i).optString("PrescriptionOTC"));
                    pi.setProductImageUrl(ApiUrls.productSmallImageUrl + arr.optJSONObject(i).optString("ProductImage"));
                    // productImageLink was first set to the bare ProductImage name and is
                    // overwritten here with productSmallImageUrl prefixed, so both image fields
                    // end up holding the same full URL.
                    pi.setProductImageLink(ApiUrls.productSmallImageUrl + arr.optJSONObject(i).optString("ProductImage"));
                    pi.setOfferPrice(arr.optJSONObject(i).optString("OfferPrice"));
                    pi.setOfferPriceText(arr.optJSONObject(i).optString("OfferPrice"));
                    pi.setItemBasePrice(arr.optJSONObject(i).optString("ItemBasePrice"));
                    // ApplicableDisc feeds both brandLabel and mrpText unchanged, whereas
                    // parseRequestedAvailableProducts fills these two fields with a discount
                    // normalised through Double.
                    pi.setBrandLabel(arr.optJSONObject(i).optString("ApplicableDisc"));
                    pi.setMrpText(arr.optJSONObject(i).optString("ApplicableDisc"));
                    String bbMinQty = arr.optJSONObject(i).optString("BBMinQty");
                    Intrinsics.checkNotNullExpressionValue(bbMinQty, "jsonArray.optJSONObject(i).optString(\"BBMinQty\")");
                    // A missing or empty BBMinQty, ItemQuantity or FreeQty counts as 0. A present
                    // value must be an integer string for Integer.parseInt.
                    if (!AppUtils.hasValue(bbMinQty)) bbMinQty = "0";
                    pi.setBbMinQty(Integer.parseInt(bbMinQty));
                    String itemQuantity = arr.optJSONObject(i).optString("ItemQuantity");
                    Intrinsics.checkNotNullExpressionValue(itemQuantity, "jsonArray.optJSONObject(\u2026optString(\"ItemQuantity\")");
                    if (!AppUtils.hasValue(itemQuantity)) itemQuantity = "0";
                    pi.setItemQuantity(Integer.parseInt(itemQuantity));
                    String freeQty = arr.optJSONObject(i).optString("FreeQty");
                    Intrinsics.checkNotNullExpressionValue(freeQty, "jsonArray.optJSONObject(i).optString(\"FreeQty\")");
                    if (!AppUtils.hasValue(freeQty)) freeQty = "0";
                    pi.setFreeQty(Integer.parseInt(freeQty));
                    String ptr = arr.optJSONObject(i).optString("PTR");
                    String ptrDisc = arr.optJSONObject(i).optString("PTRDiscPercent");
                    pi.setPtr(ptr);
                    pi.setPtrDiscPercent(ptrDisc);
                    // AppUtils.discountedPrice derives the margin from the raw PTR and
                    // PTRDiscPercent strings; parseRequestedAvailableProducts computes the same
                    // kind of value inline instead.
                    pi.setPtrMarginValue(AppUtils.discountedPrice(ptr, ptrDisc));
                    list.add(pi);
                }
                return list;
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Builds a ProductInfo for each element of ResponseData.data.availableRequestProduct. It
     * stores empty names as "", chooses an image source, prefers app-specific prices and discounts
     * when their keys exist, and derives the PTR margin. The list is empty, not null, when the
     * envelope or array is missing or on JSONException. A non-numeric DosageRestriction, PTR or
     * PTRDiscPercent reaches the caller as NumberFormatException.
     */
    public final ArrayList<ProductInfo> parseRequestedAvailableProducts(String response, String outOfStockVal) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(outOfStockVal, "outOfStockVal");
        ArrayList<ProductInfo> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && (root.opt("ResponseData") instanceof JSONObject)) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONArray arr = data != null ? data.optJSONArray("availableRequestProduct") : null;
                if (arr != null) {
                    LogUtil.logError("parseRequestedAvailableProducts " + arr.length());
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        ProductInfo pi = new ProductInfo();
                        pi.setProductName(AppUtils.hasValue(arr.optJSONObject(i).optString("ProductName")) ? arr.optJSONObject(i).optString("ProductName") : "");
                        pi.setPrescriptionOtc(AppUtils.hasValue(arr.optJSONObject(i).optString("PrescriptionOTC")) ? arr.optJSONObject(i).optString("PrescriptionOTC") : "");
                        // Salts is an optional object; its Id goes to pricingUnit and its Name to
                        // discountNote. Both stay null when Salts is missing, because optString is
                        // not called in that case.
                        JSONObject salts = arr.optJSONObject(i).optJSONObject("Salts");
                        pi.setPricingUnit(salts != null ? salts.optString("Id") : null);
                        salts = arr.optJSONObject(i).optJSONObject("Salts");
                        pi.setDiscountNote(salts != null ? salts.optString("Name") : null);
                        pi.setProductId(arr.optJSONObject(i).optString("ProductId"));
                        pi.setProductDisplayName(AppUtils.hasValue(arr.optJSONObject(i).optString("DisplayName")) ? arr.optJSONObject(i).optString("DisplayName") : "");
                        String dosageForm = arr.optJSONObject(i).optString("DosageForm");
                        Intrinsics.checkNotNullExpressionValue(dosageForm, "jProductArray.optJSONObj\u2026).optString(\"DosageForm\")");
                        String prodImage = arr.optJSONObject(i).optString("ProductImage");
                        Intrinsics.checkNotNullExpressionValue(prodImage, "jProductArray.optJSONObj\u2026optString(\"ProductImage\")");
                        // When PrescriptionOTC equals AppConstants.pTypeCode ignoring case and
                        // ProductImage has no value, the image comes from
                        // DrawableFactory.getMedicineImage keyed by the lower-cased DosageForm.
                        // Every other item gets the thumbnail base URL plus the image name, which
                        // is just the base URL when the name is empty.
                        if (StringsKt.equals(AppConstants.pTypeCode, pi.getPrescriptionOtc(), true) &&
                            !AppUtils.hasValue(prodImage)) {
                            // Locale.ROOT keeps the lower-casing independent of the device locale,
                            // so "TABLET" becomes "tablet" even under a locale with special casing
                            // rules such as Turkish.
                            Locale locale = Locale.ROOT;
                            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                            String lowerCase = dosageForm.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                            prodImage = DrawableFactory.getMedicineImage(lowerCase);
                            pi.setProductImageUrl(prodImage);
                        } else {
                            pi.setProductImageUrl(ApiUrls.instance.getThumbImageBaseUrl() + prodImage);
                            prodImage = ApiUrls.instance.getThumbImageBaseUrl() + prodImage;
                        }
                        // On either branch prodImage now holds the value just given to
                        // setProductImageUrl, so the image link and URL match.
                        pi.setProductImageLink(prodImage);
                        String mrp = arr.optJSONObject(i).optString("MRP");
                        Intrinsics.checkNotNullExpressionValue(mrp, "jProductArray.optJSONObject(k).optString(\"MRP\")");
                        if (!AppUtils.hasValue(mrp)) mrp = "";
                        pi.setItemBasePrice(mrp);
                        // AppOfferPrice wins whenever the key exists, even with an empty value,
                        // and OfferPrice is used only when it is absent. The same rule below picks
                        // AppDiscount over DiscountPercent.
                        pi.setOfferPrice(arr.optJSONObject(i).has("AppOfferPrice") ? arr.optJSONObject(i).optString("AppOfferPrice") : arr.optJSONObject(i).optString("OfferPrice"));
                        pi.setOfferPriceText(arr.optJSONObject(i).has("AppOfferPrice") ? arr.optJSONObject(i).optString("AppOfferPrice") : arr.optJSONObject(i).optString("OfferPrice"));
                        String discPercent = arr.optJSONObject(i).has("AppDiscount") ? arr.optJSONObject(i).optString("AppDiscount") : arr.optJSONObject(i).optString("DiscountPercent");
                        Intrinsics.checkNotNullExpressionValue(discPercent, arr.optJSONObject(i).has("AppDiscount") ? "jProductArray.optJSONObj\u2026.optString(\"AppDiscount\")" : "jProductArray.optJSONObj\u2026String(\"DiscountPercent\")");
                        // The discount is normalised through Double, so "15" is stored as "15.0".
                        // Text that is not a number, including an empty value, makes both mrpText
                        // and brandLabel "0".
                        try {
                            pi.setMrpText(String.valueOf(Double.parseDouble(discPercent)));
                            pi.setBrandLabel(String.valueOf(Double.parseDouble(discPercent)));
                        } catch (Exception e) {
                            pi.setMrpText("0");
                            pi.setBrandLabel("0");
                        }
                        // DosageRestriction defaults to 0 when it has no value. A present value
                        // must be an integer string: "2" gives 2, while "2.5" throws.
                        int dosageRestriction = 0;
                        if (AppUtils.hasValue(arr.optJSONObject(i).optString("DosageRestriction"))) {
                            String dr = arr.optJSONObject(i).optString("DosageRestriction");
                            Intrinsics.checkNotNullExpressionValue(dr, "jProductArray.optJSONObj\u2026ring(\"DosageRestriction\")");
                            dosageRestriction = Integer.parseInt(dr);
                        }
                        pi.setDosageRestriction(dosageRestriction);
                        pi.setCategoryName(arr.optJSONObject(i).optString("IsRedeemable"));
                        pi.setFormulaName(arr.optJSONObject(i).optString("IsPurchased"));
                        pi.setInteractionNote(arr.optJSONObject(i).optString("IsOutOfStock"));
                        // itemQuantity is set equal to bbMinQty, both from MinQty, and optInt
                        // gives 0 for each when MinQty is missing.
                        pi.setBbMinQty(arr.optJSONObject(i).optInt("MinQty"));
                        pi.setItemQuantity(arr.optJSONObject(i).optInt("MinQty"));
                        pi.setTradeName(arr.optJSONObject(i).optString("MfgGroup"));
                        // BBFlashSaleSoldPercent is stored in maxQty, with 0 when the key is
                        // absent; SchemeFreeBaseQty below is handled the same way for
                        // stockQuantity.
                        pi.setMaxQty(arr.optJSONObject(i).has("BBFlashSaleSoldPercent") ? arr.optJSONObject(i).optInt("BBFlashSaleSoldPercent") : 0);
                        String ptr = arr.optJSONObject(i).optString("PTR");
                        Intrinsics.checkNotNullExpressionValue(ptr, "jProductArray.optJSONObject(k).optString(\"PTR\")");
                        // An empty PTR or PTRDiscPercent counts as 0. Both are stored back in
                        // their Double text form, so "80" becomes "80.0".
                        if (!AppUtils.hasValue(ptr)) ptr = "0";
                        double p = Double.parseDouble(ptr);
                        pi.setPtr(p + "");
                        String ptrDiscPercent = arr.optJSONObject(i).optString("PTRDiscPercent");
                        Intrinsics.checkNotNullExpressionValue(ptrDiscPercent, "jProductArray.optJSONObj\u2026tString(\"PTRDiscPercent\")");
                        if (!AppUtils.hasValue(ptrDiscPercent)) ptrDiscPercent = "0";
                        double d = Double.parseDouble(ptrDiscPercent);
                        pi.setPtrDiscPercent(d + "");
                        // The margin is PTR reduced by the discount percentage, (100 - d) * p /
                        // 100, with two decimals. For PTR 80 and PTRDiscPercent 10, (90 * 80) /
                        // 100 = 72 gives "72.00", and a missing PTR gives "0.00". A DecimalFormat
                        // built from a pattern uses the default locale's symbols, so the separator
                        // follows the device locale.
                        pi.setPtrMarginValue(new DecimalFormat("0.00").format(((100.0d - d) * p) / 100.0d));
                        pi.setStockQuantity(arr.optJSONObject(i).has("SchemeFreeBaseQty") ? arr.optJSONObject(i).optInt("SchemeFreeBaseQty") : 0);
                        String mfgCode = "";
                        // SchemeFreeBaseQtyOfferText is copied into mfgCode only when the key
                        // exists; otherwise mfgCode stays the empty string, never null.
                        // RequestedDate below goes into storageNotes.
                        if (arr.optJSONObject(i).has("SchemeFreeBaseQtyOfferText")) mfgCode = arr.optJSONObject(i).optString("SchemeFreeBaseQtyOfferText");
                        pi.setMfgCode(mfgCode);
                        pi.setStorageNotes(arr.optJSONObject(i).optString("RequestedDate"));
                        list.add(pi);
                    }
                }
            }
            // Runs only when parsing reached the end without a JSONException, and logs how many
            // products were built.
            LogUtil.logError("parseRequestedAvailableProducts " + list.size());
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Maps each element of ResponseData.data.available_product into a ProductInfo much as
     * parseCartProducts does. MRP, not ItemBasePrice, becomes itemBasePrice. BBMinQty is read with
     * optInt, so a missing or non-numeric value becomes 0 instead of throwing. ItemQuantity and
     * FreeQty are not read.
     */
    public final ArrayList<ProductInfo> parseAvailableProducts(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<ProductInfo> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONArray arr = data != null ? data.optJSONArray("available_product") : null;
                if (arr != null) {
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        ProductInfo pi = new ProductInfo();
                        pi.setProductId(arr.optJSONObject(i).optString("ProductId"));
                        pi.setProductDisplayName(arr.optJSONObject(i).optString("DisplayName"));
                        pi.setInteractionNote(arr.optJSONObject(i).optString("IsOutOfStock"));
                        pi.setProductImageLink(arr.optJSONObject(i).optString("ProductImage"));
                        pi.setPrescriptionOtc(arr.optJSONObject(i).optString("PrescriptionOTC"));
                        // productImageLink keeps the bare ProductImage name while productImageUrl
                        // gets productSmallImageUrl prefixed, so the two fields differ here,
                        // unlike in parseCartProducts.
                        pi.setProductImageUrl(ApiUrls.productSmallImageUrl + arr.optJSONObject(i).optString("ProductImage"));
                        pi.setOfferPrice(arr.optJSONObject(i).optString("OfferPrice"));
                        pi.setOfferPriceText(arr.optJSONObject(i).optString("OfferPrice"));
                        pi.setItemBasePrice(arr.optJSONObject(i).optString("MRP"));
                        pi.setBrandLabel(arr.optJSONObject(i).optString("ApplicableDisc"));
                        pi.setMrpText(arr.optJSONObject(i).optString("ApplicableDisc"));
                        String bbMinQty = arr.optJSONObject(i).optString("BBMinQty");
                        Intrinsics.checkNotNullExpressionValue(bbMinQty, "jsonArray.optJSONObject(i).optString(\"BBMinQty\")");
                        pi.setBbMinQty(arr.optJSONObject(i).optInt("BBMinQty"));
                        String ptr = arr.optJSONObject(i).optString("PTR");
                        String ptrDisc = arr.optJSONObject(i).optString("PTRDiscPercent");
                        pi.setPtr(ptr);
                        pi.setPtrDiscPercent(ptrDisc);
                        pi.setPtrMarginValue(AppUtils.discountedPrice(ptr, ptrDisc));
                        list.add(pi);
                    }
                }
            }
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Fills only four ProductInfo fields from each requested_product element. CreatedDate is
     * stored in pharmacyName, and productImageLink keeps the bare image name without any base URL.
     */
    public final ArrayList<ProductInfo> parseRequestedProducts(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<ProductInfo> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONArray arr = data != null ? data.optJSONArray("requested_product") : null;
                if (arr != null) {
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        ProductInfo pi = new ProductInfo();
                        pi.setProductId(arr.optJSONObject(i).optString("ProductId"));
                        pi.setProductDisplayName(arr.optJSONObject(i).optString("DisplayName"));
                        pi.setPharmacyName(arr.optJSONObject(i).optString("CreatedDate"));
                        pi.setProductImageLink(arr.optJSONObject(i).optString("ProductImage"));
                        list.add(pi);
                    }
                }
            }
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Walks three layers, each read as text with getString and parsed again: ResponseData.data to
     * an object, its brands member to an object, and that object's data to an array. Any missing
     * layer throws JSONException and yields an empty list. Each element becomes an AuthToken with
     * BrandMasId, the space-encoded BrandImage and Brand.
     */
    public final ArrayList<AuthToken> parseNestedBrands(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ArrayList<AuthToken> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                String dataStr = rd != null ? rd.getString("data") : null;
                Intrinsics.checkNotNull(dataStr);
                JSONObject dataObj = new JSONObject(dataStr);
                JSONObject brandsObj = new JSONObject(dataObj.getString("brands"));
                JSONArray arr = new JSONArray(brandsObj.getString("data"));
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    AuthToken gt = new AuthToken();
                    gt.setCode(arr.optJSONObject(i).optInt("BrandMasId"));
                    gt.setSecret(AppUtils.encodeSpaces(arr.optJSONObject(i).optString("BrandImage")));
                    gt.setToken(arr.optJSONObject(i).optString("Brand"));
                    list.add(gt);
                }
            }
        } catch (JSONException unused) {}
        return list;
    }

    /**
     * Reads brands.title along the same reparsed path as parseNestedBrands. It returns an empty
     * string when ResponseData is not an object or any layer is missing.
     */
    public final String getBrandsTitle(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                String dataStr = rd != null ? rd.getString("data") : null;
                Intrinsics.checkNotNull(dataStr);
                JSONObject dataObj = new JSONObject(dataStr);
                JSONObject brandsObj = new JSONObject(dataObj.getString("brands"));
                return brandsObj.getString("title");
            }
        } catch (JSONException unused) {}
        return "";
    }

    /**
     * Returns the top-level response member as text, logging both the parsed object and the
     * extracted value. A missing member gives the optString empty default, and text that does not
     * parse returns the empty string held in str.
     */
    public final String getInnerResponse(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        String str = "";
        try {
            JSONObject resObj = new JSONObject(response);
            LogUtil.logError("resObj " + resObj);
            String innerRes = resObj.optString("response");
            LogUtil.logError("innerRes " + innerRes);
            Intrinsics.checkNotNullExpressionValue(innerRes, "innerRes");
            return innerRes;
        } catch (JSONException e) { e.printStackTrace(); }
        return str;
    }

    /**
     * Returns every member of ResponseData.data as a String map, or null when ResponseData is not
     * an object or has no data key. When data exists but is not an object, the iterator is null,
     * checkNotNull throws, and the generic catch leads to null. An empty data object gives an
     * empty map.
     */
    public final Map < String, String > parseDataMap(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                if (rd != null && rd.has("data")) {
                    Map hashMap = new HashMap();
                    JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                    Iterator < String > it = data != null ? data.keys() : null;
                    Intrinsics.checkNotNull(it);
                    while (it.hasNext()) {
                        String next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "key");
                        // data is looked up again for each key. It is the same object as above,
                        // and the null fallback only keeps the map free of null values.
                        JSONObject responseData_data = rd != null ? rd.optJSONObject("data") : null;
                        String value = responseData_data != null ? responseData_data.optString(next) : null;
                        if (value == null) value = "";
                        hashMap.put(next, value);
                    }
                    return (Map < String, String > ) hashMap;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Starts from "3" and replaces it with ResponseData.data.months_default only when a data key
     * exists. A data object without months_default yields an empty string, not "3". A data member
     * that is not an object makes checkNotNull throw, and the catch keeps "3".
     */
    public final String getMonthsDefault(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        String result = "3";
        try {
            JSONObject rd = new JSONObject(response).optJSONObject("ResponseData");
            if (rd != null && rd.has("data")) {
                JSONObject responseData_data = rd.optJSONObject("data");
                String v = responseData_data != null ? responseData_data.optString("months_default") : null;
                Intrinsics.checkNotNull(v);
                result = v;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    /**
     * Months come from data.months when ResponseData has a data key, otherwise from
     * ResponseData.months directly. Only the exact text "1" gets the singular suffix: [1, 3, 6]
     * gives "1 month", "3 months" and "6 months". A data member that is not an object leaves arr
     * null and the list empty.
     */
    public final List < String > parseMonths(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List < String > list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject rd = root.optJSONObject("ResponseData");
            if (rd != null) {
                JSONArray arr = null;
                if (rd.has("data")) {
                    JSONObject data = rd.optJSONObject("data");
                    if (data != null) arr = data.optJSONArray("months");
                } else {
                    arr = rd.optJSONArray("months");
                }
                if (arr != null && arr.length() > 0) {
                    int loopCount = arr.length();
                    for (int i = 0; i < loopCount; i++) {
                        if (Intrinsics.areEqual("1", arr.optString(i))) {
                            String optString = arr.optString(i);
                            StringBuilder sb = new StringBuilder();
                            sb.append(optString);
                            sb.append(" month");
                            list.add(sb.toString());
                        } else {
                            String optString = arr.optString(i);
                            StringBuilder sb = new StringBuilder();
                            sb.append(optString);
                            sb.append(" months");
                            list.add(sb.toString());
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Returns an empty GstinDetails unless ResponseData.data.error equals "false" ignoring case.
     * On that path the nested data object fills the identity fields, the address fields come from
     * pradr.addr, and the outer data object's JSON text is kept as raw JSON. The result is never
     * null.
     */
    public final GstinDetails parseGstinDetails(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return new GstinDetails();
        GstinDetails gstinDetails = new GstinDetails();
        try {
            JSONObject root = new JSONObject(input);
            JSONObject rd = root.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            // StringsKt.equals accepts a null second argument and returns false for it, so a
            // missing data object or error key also takes this early return.
            if (!StringsKt.equals("false", data != null ? data.optString("error") : null, true)) {
                return new GstinDetails();
            }
            JSONObject details = data != null ? data.optJSONObject("data") : null;
            if (details != null) {
                gstinDetails.setGstin(details.optString("gstin"));
                gstinDetails.setLegalName(details.optString("lgnm"));
                gstinDetails.setRegistrationDate(details.optString("rgdt"));
                gstinDetails.setStatus(details.optString("sts"));
                gstinDetails.setStateJurisdiction(details.optString("stj"));
                gstinDetails.setCentreJurisdiction(details.optString("ctj"));
                gstinDetails.setLastUpdated(details.optString("lstupdt"));
                // lstupdt feeds both lastUpdated and lastUpdateDate, so the two fields always
                // match.
                gstinDetails.setLastUpdateDate(details.optString("lstupdt"));
                gstinDetails.setCancellationDate(details.optString("cxdt"));
                gstinDetails.setTradeName(details.optString("tradeNam"));
                // pradr.addr is looked up again before each address field. When either level is
                // missing, every address setter receives null rather than an empty string.
                JSONObject pradr = details.optJSONObject("pradr");
                JSONObject addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setBuildingName(addr != null ? addr.optString("bnm") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setStreet(addr != null ? addr.optString("st") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setLocation(addr != null ? addr.optString("loc") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setBuildingNumber(addr != null ? addr.optString("bno") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setStateCode(addr != null ? addr.optString("stcd") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setFloorNumber(addr != null ? addr.optString("flno") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setPincode(addr != null ? addr.optString("pncd") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setLongitude(addr != null ? addr.optString("lg") : null);
                pradr = details.optJSONObject("pradr");
                addr = pradr != null ? pradr.optJSONObject("addr") : null;
                gstinDetails.setLatitude(addr != null ? addr.optString("lt") : null);
                // data is non-null on this path because the error check passed; the stored raw
                // JSON is the whole outer data object, including the error flag, not only the
                // details.
                gstinDetails.setRawJson(data.toString());
            }
        } catch (Exception e) { e.printStackTrace(); }
        return gstinDetails;
    }

    /**
     * Builds one Cart per object in ResponseData.data, each with title, action_url, image,
     * transkey and a flag that is true only when children is a non-empty array. Children become
     * Cart.NavigationChild instances attached with setItems. Entries that are not objects are
     * skipped, so the list can be shorter than the array.
     */
    public final List < Cart > parseCategoryTree(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List < Cart > list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONArray arr = rd != null ? rd.optJSONArray("data") : null;
                if (arr != null) {
                    int size = arr.length();
                    // An empty array returns the still-empty list before the loop; running the
                    // loop would give the same result.
                    if (size <= 0) return list;
                    for (int i = 0; i < size; i++) {
                        Cart cart;
                        JSONObject objectItemLevel1 = arr.optJSONObject(i);
                        if (objectItemLevel1 != null) {
                            if (objectItemLevel1.has("children") && (objectItemLevel1.opt("children") instanceof JSONArray)) {
                                JSONArray childArray = objectItemLevel1.optJSONArray("children");
                                boolean validCategory = childArray != null ? childArray.length() > 0 : false;
                                cart = new Cart(objectItemLevel1.optString("title"), objectItemLevel1.optString("action_url"), objectItemLevel1.optString("image"), validCategory, objectItemLevel1.optString("transkey"));
                                if (childArray != null && childArray.length() > 0) {
                                    List < Cart.NavigationChild > subItems = new ArrayList<>();
                                    int subSize = childArray.length();
                                    for (int j = 0; j < subSize; j++) {
                                        JSONObject objectItemChild = childArray.optJSONObject(j);
                                        // NavigationChild is an inner class, so each child is
                                        // created through its parent cart instance.
                                        Cart.NavigationChild navigationChild = cart.new NavigationChild(objectItemChild.optString("title"), objectItemChild.optString("action_url"), objectItemChild.optString("image"), objectItemChild.optString("transkey"));
                                        subItems.add(navigationChild);
                                    }
                                    cart.setItems(subItems);
                                }
                            } else {
                                // A children member that is missing or not an array gives a Cart
                                // with the flag false and no items set.
                                cart = new Cart(objectItemLevel1.optString("title"), objectItemLevel1.optString("action_url"), objectItemLevel1.optString("image"), false, objectItemLevel1.optString("transkey"));
                            }
                            list.add(cart);
                        }
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Reads message from the top level of the response rather than from ResponseData. It returns
     * an empty string when the key is absent, when AppUtils.isJson rejects the input, or on a
     * parse failure.
     */
    public final String getMessageText(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject jsonObject = new JSONObject(input);
            String optString = jsonObject.optString("message");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"message\")");
            return optString;
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Copies messageType and message from ResponseData.data.messageArray into a map. The two keys
     * are added together or not at all, and the map is empty when any level is missing.
     */
    public final Map < String, String > parseMessageArray(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map hashMap = new HashMap();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                if (rd != null && rd.has("data")) {
                    JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                    JSONObject msgArrayObj = data != null ? data.optJSONObject("messageArray") : null;
                    if (msgArrayObj != null) {
                        String messageType = msgArrayObj.optString("messageType");
                        Intrinsics.checkNotNullExpressionValue(messageType, "msgArrayObj.optString(\"messageType\")");
                        hashMap.put("messageType", messageType);
                        String message = msgArrayObj.optString("message");
                        Intrinsics.checkNotNullExpressionValue(message, "msgArrayObj.optString(\"message\")");
                        hashMap.put("message", message);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return (Map < String, String > ) hashMap;
    }

    /**
     * Returns the top-level msgcode as text. Non-JSON input and parse failures give "0", while a
     * missing key gives an empty string from optString.
     */
    public final String getMsgCode(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "0";
        try {
            JSONObject jsonObject = new JSONObject(input);
            String optString = jsonObject.optString("msgcode");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"msgcode\")");
            return optString;
        } catch (Exception e) { e.printStackTrace(); return "0"; }
    }

    /**
     * Reads ResponseData.data.msg, the field parseTransactionResult stores under msg, with an
     * empty string for any missing level.
     */
    public final String getMsgText(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject obj = new JSONObject(input);
            JSONObject rd = obj.optJSONObject("ResponseData");
            JSONObject data = rd != null ? rd.optJSONObject("data") : null;
            String v = data != null ? data.optString("msg") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Builds image URLs as the CDN base + url_dir + "/" + bannerImage for each element of
     * ResponseData.data. For url_dir "a" and bannerImage "b.png", the entry is the base followed
     * by "a/b.png". An element that is not an object throws inside the loop, and the generic catch
     * returns the URLs built up to that point.
     */
    public final List < String > parseOnboardingBanners(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List < String > arrayList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject rd = root.optJSONObject("ResponseData");
            JSONArray dataArray = rd != null ? rd.optJSONArray("data") : null;
            if (dataArray != null && dataArray.length() > 0) {
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = dataArray.optJSONObject(i);
                    // The log line builds the same string that is added to the list on the next
                    // line.
                    LogUtil.logError("getOnBoardingBanners " + (ApiUrls.instance.getCdnBaseUrl() + optJSONObject.optString("url_dir")) + "/" + optJSONObject.optString("bannerImage"));
                    arrayList.add(ApiUrls.instance.getCdnBaseUrl() + optJSONObject.optString("url_dir") + "/" + optJSONObject.optString("bannerImage"));
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return arrayList;
    }

    /**
     * Collects the desciption member of each element of ResponseData.data into a list of strings,
     * with an empty string for elements lacking the key. As in parseOnboardingBanners, an
     * exception inside the loop returns the entries already collected.
     */
    public final List < String > parseDescriptions(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List < String > arrayList = new ArrayList<>();
        try {
            JSONObject rd = new JSONObject(response).optJSONObject("ResponseData");
            JSONArray array = rd != null ? rd.optJSONArray("data") : null;
            if (array != null && array.length() > 0) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject optJSONObject = array.optJSONObject(i);
                    String optString = optJSONObject.optString("desciption");
                    Intrinsics.checkNotNullExpressionValue(optString, "`object`.optString(\"desciption\")");
                    arrayList.add(optString);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return arrayList;
    }

    /**
     * Maps each element of ResponseData.data.list into an OrderAddress: Id to name, DocTitle to
     * email, DocShortName to address, and the document sample base URL plus SampleDoc to city. A
     * SampleDoc with no value leaves city as the bare base URL.
     */
    public final List < OrderAddress > parseDocuments(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List < OrderAddress > newArrayList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("ResponseData") && root.opt("ResponseData") instanceof JSONObject) {
                JSONObject rd = root.optJSONObject("ResponseData");
                JSONObject data = rd != null ? rd.optJSONObject("data") : null;
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list != null) {
                    int count = list.length();
                    for (int i = 0; i < count; i++) {
                        OrderAddress orderAddress = new OrderAddress();
                        orderAddress.setName(list.optJSONObject(i).optString("Id"));
                        orderAddress.setEmail(list.optJSONObject(i).optString("DocTitle"));
                        orderAddress.setAddress(list.optJSONObject(i).optString("DocShortName"));
                        String sampleDoc = AppUtils.hasValue(list.optJSONObject(i).optString("SampleDoc")) ? list.optJSONObject(i).optString("SampleDoc") : "";
                        orderAddress.setCity(ApiUrls.instance.getDocumentSampleBaseUrl() + sampleDoc);
                        newArrayList.add(orderAddress);
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return newArrayList;
    }

    /**
     * Returns ResponseData.data as text through optString, so an object or array value comes back
     * as its JSON text. A missing ResponseData or a parse failure gives "-101", while a missing
     * data gives the optString empty default.
     */
    public final String getDataString(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject rd = new JSONObject(input).optJSONObject("ResponseData");
            String v = rd != null ? rd.optString("data") : null;
            return v != null ? v : "-101";
        } catch (Exception e) { e.printStackTrace(); return "-101"; }
    }

    /**
     * Reads ResponseData.data.score with getString, so a missing score throws and the catch
     * returns an empty string, the same result as a missing ResponseData or data.
     */
    public final String getScore(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        if (!AppUtils.isJson(input)) return "";
        try {
            JSONObject root = new JSONObject(input);
            JSONObject ud = root.optJSONObject("ResponseData");
            JSONObject data = ud != null ? ud.optJSONObject("data") : null;
            String v = data != null ? data.getString("score") : null;
            return v != null ? v : "";
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }
}
