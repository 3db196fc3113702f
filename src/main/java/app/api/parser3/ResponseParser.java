/*
 * Turns JSON response strings shaped as {"ResponseData": {...}} into orders, payment options,
 * coupons, cart products, maps, raw JSON pieces and single values, and builds a small order-id
 * array for requests. Each parser reads the top-level "ResponseData" object and walks a fixed key
 * path under it, mostly beneath "data", so the methods share no state and can be called in any
 * order. Some methods are static and the rest are reached through INSTANCE or instance. Errors are
 * caught and printed, and each method then returns its own fallback: null, an empty container, an
 * empty string, 0 or the items parsed so far, so callers must check which one they get.
 */
package app.api.parser3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.PaymentOption;
import model.Order;
import model.Coupon;

import app.order.ProductInfo;

import app.model2.OrderAddress;

public final class ResponseParser {
    /**
     * Single shared instance, created in the static block below. The constructor is private, so
     * this field and instance point to the same object, and the non-static parsers are reached
     * through one of them.
     */
    public static final ResponseParser INSTANCE;

    static {
        ResponseParser parser = new ResponseParser();
        INSTANCE = parser;
    }

    /**
     * Static initializers run in source order, so this copy sees the value the static block above
     * has already set. Moving this line above that block would leave instance null.
     */
    public static final ResponseParser instance = INSTANCE;

    /**
     * Reads ResponseData.data.TokenDetails.accessToken and returns "" when only the last key is
     * missing, because optString defaults to "". Malformed JSON gives null. Only JSONException is
     * caught here, so an exception from a missing intermediate object is not covered by this catch
     * and reaches the caller.
     */
    public static final String getAccessToken(String response) {
        String optString;
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            optString = responseData.optJSONObject("data").optJSONObject("TokenDetails").optString("accessToken");
        } catch (JSONException e) {
            e.printStackTrace();
            optString = null;
        }
        return optString;
    }

    /**
     * Returns ResponseData.status as an int. A missing or non-numeric status gives 0 through
     * optInt, and malformed JSON also gives 0, so callers cannot tell a real 0 from a failure.
     */
    public static final int getStatus(String response) {
        int optInt;
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            optInt = responseData.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            optInt = 0;
        }
        return optInt;
    }

    /**
     * Reads ResponseData.data.PaymentDetails.otpId. Because this method catches every Exception, a
     * missing object anywhere on the path also ends with the starting value "" being returned.
     */
    public static final String getPaymentOtpId(String response) {
        String str = "";
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            str = responseData.optJSONObject("data").optJSONObject("PaymentDetails").optString("otpId");
            Intrinsics.checkNotNullExpressionValue(str, "`object`.optJSONObject(\"\u2026ails\").optString(\"otpId\")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds an Order from each object in ResponseData.data.result. The list is created before the
     * try block, so on a failure part-way through, the orders added so far are returned rather
     * than null; with no "data" key or an empty array the result is an empty list.
     */
    public static final List<Order> parseResultOrders(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONArray orderList = joResponseData.optJSONObject("data").optJSONArray("result");
                if (orderList != null) {
                    int j = orderList.length();
                    if (j > 0) {
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = orderList.optJSONObject(i);
                            // A null element, such as a non-object entry in the array, throws
                            // here. The broad catch below stops the loop, and the entries before
                            // it are kept.
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "orderList!!.optJSONObject(i)");
                            arrayList.add(new Order(jsonObject));
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Produces [{"OrderId": id}, ...] in the list's iteration order, one object per order, with no
     * other fields. An empty list gives an empty array, and a put failure returns the objects
     * added before it.
     */
    public static final JSONArray toOrderIdsJson(ArrayList<Order> orders) {
        Intrinsics.checkNotNullParameter(orders, "orders");
        JSONArray jaOrders = new JSONArray();
        try {
            Iterator it = orders.iterator();
            while (true) {
                if (it.hasNext()) {
                    Order order = (Order) it.next();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("OrderId", order.getOrderId());
                    jaOrders.put(jsonObject);
                } else {
                    break;
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return jaOrders;
    }

    private ResponseParser() {
    }

    /**
     * Returns a map with exactly the keys WalletLink and WalletBalance taken from
     * ResponseData.data, each "" when absent in the JSON. It returns null when "data" is missing
     * or is not an object, or when parsing fails. The response is not null-checked first, so a
     * null string fails in the JSONObject constructor and ends in the catch.
     */
    public final Map<String, String> parseWalletDetails(String response) {
        try {
            Map<String, String> walletDetails = new HashMap<>();
            JSONObject joResponseData = new JSONObject(response).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONObject dataObj = joResponseData.optJSONObject("data");
                if (dataObj != null) {
                    String walletLink = dataObj.optString("WalletLink");
                    Intrinsics.checkNotNullExpressionValue(walletLink, "dataObj!!.optString(\"WalletLink\")");
                    walletDetails.put("WalletLink", walletLink);
                    String walletBalance = dataObj.optString("WalletBalance");
                    Intrinsics.checkNotNullExpressionValue(walletBalance, "dataObj!!.optString(\"WalletBalance\")");
                    walletDetails.put("WalletBalance", walletBalance);
                    return walletDetails;
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ResponseData.data.cart_details when it is a JSON array, and a new empty JSONArray
     * otherwise, so the result is never null. An object-shaped cart_details, which getCartItems
     * and getCartHeader expect, also yields the empty array here.
     */
    public final JSONArray getCartDetails(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            if (AppUtils.isNotEmpty(response)) {
                JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                JSONObject data;
                JSONArray res;
                // Each optJSONObject may return null, so the chain is guarded step by step and
                // falls back to null instead of throwing.
                if (responseData != null && (data = responseData.optJSONObject("data")) != null) {
                    res = data.optJSONArray("cart_details");
                } else {
                    res = null;
                }
                if (res != null) {
                    return res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Returns ResponseData.data.cart_details.items when cart_details is an object holding an
     * "items" array. Any missing level, an empty response or a parse error gives a new empty
     * JSONArray.
     */
    public final JSONArray getCartItems(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            if (AppUtils.isNotEmpty(response)) {
                JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                JSONObject data;
                JSONObject cartDetails;
                JSONArray res;
                if (responseData != null && (data = responseData.optJSONObject("data")) != null
                        && (cartDetails = data.optJSONObject("cart_details")) != null) {
                    res = cartDetails.optJSONArray("items");
                } else {
                    res = null;
                }
                if (res != null) {
                    return res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Copies every key of ResponseData.data.AddwalletDetails into a map, with each value converted
     * to its string form. Whatever is missing on the path ends in the broad catch, leaving the map
     * empty; the map is never null.
     */
    public final HashMap<String, String> parseAddWalletDetails(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        HashMap resultMap = new HashMap();
        try {
            JSONObject joResponseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject jData = joResponseData.optJSONObject("data");
            JSONObject jMerchantDetails = jData.optJSONObject("AddwalletDetails");
            Iterator keys = jMerchantDetails.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Intrinsics.checkNotNullExpressionValue(key, "key");
                // optString stringifies non-string values, so a number 5 becomes "5" and a nested
                // object becomes its JSON text.
                String value = jMerchantDetails.optString(key);
                Intrinsics.checkNotNullExpressionValue(value, "jMerchantDetails.optString(key)");
                resultMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Collects the "Desc" of each entry in ResponseData.data.COD_STATUS. Every absent, empty or
     * failing case returns null rather than an empty list, so a non-null result always holds at
     * least one string.
     */
    public final ArrayList<String> parseCodDescriptions(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONObject joData = joResponseData.optJSONObject("data");
                if (joData != null) {
                    if (joData.length() > 0) {
                        if (joData.has("COD_STATUS")) {
                            JSONArray codStatus = joData.optJSONArray("COD_STATUS");
                            if (codStatus != null) {
                                int j = codStatus.length();
                                if (j > 0) {
                                    ArrayList<String> codList = new ArrayList(j);
                                    for (int i = 0; i < j; i++) {
                                        // A non-object entry makes optJSONObject return null and
                                        // this call throw. The catch then returns null, and the
                                        // descriptions gathered before it are dropped with the
                                        // local list. An entry without "Desc" adds "".
                                        codList.add(codStatus.optJSONObject(i).optString("Desc"));
                                    }
                                    return codList;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here "data" itself must be the array of orders. Returns null when it is absent, not an
     * array, empty, or when any element fails, because the list is only returned after the loop
     * completes.
     */
    public final ArrayList<Order> parseDataOrders(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONArray orderList = joResponseData.optJSONArray("data");
                if (orderList != null) {
                    int j = orderList.length();
                    if (j > 0) {
                        ArrayList arrayList = new ArrayList(j);
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = orderList.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "data!!.optJSONObject(i)");
                            arrayList.add(new Order(jsonObject));
                        }
                        return arrayList;
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ResponseData.data.orderDetails.guid, or "" when "data" is absent, orderDetails is
     * missing (the broad catch) or the JSON is malformed.
     */
    public final String getOrderGuid(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        try {
            JSONObject responseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (responseData.has("data")) {
                JSONObject data = responseData.optJSONObject("data");
                String optString = data.optJSONObject("orderDetails").optString("guid");
                Intrinsics.checkNotNullExpressionValue(optString, "responseData.optJSONObje\u2026tails\").optString(\"guid\")");
                return optString;
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same path as parseDataOrders (data as an array), but it starts from an empty list and
     * returns it in every case. An absent or empty array gives an empty list, and a failing
     * element leaves the orders built before it.
     */
    public final ArrayList<Order> parseOrderEntries(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        ArrayList orderEntries = new ArrayList();
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONArray orderList = joResponseData.optJSONArray("data");
                if (orderList != null) {
                    int j = orderList.length();
                    if (j > 0) {
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = orderList.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "orderList!!.optJSONObject(i)");
                            orderEntries.add(new Order(jsonObject));
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderEntries;
    }

    /**
     * Reads the array at ResponseData.data.OrderList. Like parseDataOrders, it returns null unless
     * the whole array converts, and a non-empty list only when there is at least one entry.
     */
    public final ArrayList<Order> parseOrderListEntries(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONObject data = joResponseData.optJSONObject("data");
                JSONArray orderList = data.optJSONArray("OrderList");
                if (orderList != null) {
                    int j = orderList.length();
                    if (j > 0) {
                        ArrayList arrayList = new ArrayList(j);
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = orderList.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "orderList!!.optJSONObject(i)");
                            arrayList.add(new Order(jsonObject));
                        }
                        return arrayList;
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads ResponseData.data.Orders. A missing ResponseData or data object throws and is caught,
     * so the result is an empty list, or a partial one if an element fails; it is never null.
     */
    public final ArrayList<Order> parseOrdersEntries(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        ArrayList ordersList = new ArrayList();
        try {
            JSONObject responseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            JSONObject data = responseData.optJSONObject("data");
            if (data.has("Orders")) {
                JSONArray orderList = data.optJSONArray("Orders");
                if (orderList != null) {
                    int j = orderList.length();
                    if (j > 0) {
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = orderList.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "orderList!!.optJSONObject(i)");
                            ordersList.add(new Order(jsonObject));
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordersList;
    }

    /**
     * Maps each entry of ResponseData.data.Payment_Opt to a PaymentOption. The list is never null,
     * and it is empty whenever any level is missing or the array is empty.
     */
    public final List<PaymentOption> parsePaymentOptions(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        List paymentOptions = new ArrayList();
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONObject joData = joResponseData.optJSONObject("data");
                if (joData != null) {
                    if (joData.length() > 0) {
                        if (joData.has("Payment_Opt")) {
                            JSONArray paymentOptionsArray = joData.optJSONArray("Payment_Opt");
                            if (paymentOptionsArray != null) {
                                int j = paymentOptionsArray.length();
                                if (j > 0) {
                                    for (int i = 0; i < j; i++) {
                                        PaymentOption paymentOption = new PaymentOption();
                                        // The element is looked up again for every field. An entry
                                        // that is not an object still produces a PaymentOption,
                                        // with null text fields and isDefault false, and it is
                                        // still added to the list.
                                        JSONObject option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setTitle(option != null ? option.optString("Title") : null);
                                        option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setCode(option != null ? option.optString("Key") : null);
                                        option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setIconPath(option != null ? option.optString("Image") : null);
                                        option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setPgType(option != null ? option.optString("PgType") : null);
                                        option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setDescription(option != null ? option.optString("Desc") : null);
                                        option = paymentOptionsArray.optJSONObject(i);
                                        paymentOption.setReference(option != null ? option.optString("GateWayPayMode") : null);
                                        // Amounts are not read from the JSON. Every option starts
                                        // at "0" for both amount and offer amount.
                                        paymentOption.setAmount("0");
                                        paymentOption.setOfferAmount("0");
                                        option = paymentOptionsArray.optJSONObject(i);
                                        // Only a value that stringifies to exactly "1" marks the
                                        // default. A string "1" or the number 1 qualifies, while
                                        // "true" or "yes" do not, and several entries may be
                                        // flagged at once.
                                        paymentOption.setDefault(Intrinsics.areEqual("1", option != null ? option.optString("IsDefault") : null));
                                        // Wallet gateways get their own highlight colour
                                        if (Intrinsics.areEqual("PAYTM", paymentOption.getCode())) {
                                            paymentOption.setDescriptionColor("#02BAF2");
                                        } else if (Intrinsics.areEqual("MBKWK", paymentOption.getCode())) {
                                            paymentOption.setDescriptionColor("#0FC3C1");
                                        }
                                        paymentOptions.add(paymentOption);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentOptions;
    }

    /**
     * Returns ResponseData.data.order_summary only if it is a non-empty object, else null. Compare
     * getOrderSummaryObject, which never returns null and passes on an empty summary as is.
     */
    public final JSONObject getOrderSummary(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            if (responseData.has("data")) {
                JSONObject data = responseData.optJSONObject("data");
                if (data != null) {
                    if (data.length() > 0) {
                        if (data.has("order_summary")) {
                            JSONObject orderSummary = data.optJSONObject("order_summary");
                            if (orderSummary != null) {
                                if (orderSummary.length() > 0) {
                                    return orderSummary;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ResponseData.data.cart_details.header only if both cart_details and header are
     * non-empty objects. Any other case, a missing data object included (through the catch), gives
     * null.
     */
    public final JSONObject getCartHeader(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            if (responseData.has("data")) {
                JSONObject data = responseData.optJSONObject("data");
                JSONObject cartDetails = data.optJSONObject("cart_details");
                if (cartDetails != null) {
                    if (cartDetails.length() > 0) {
                        if (cartDetails.has("header")) {
                            JSONObject header = cartDetails.optJSONObject("header");
                            if (header != null) {
                                if (header.length() > 0) {
                                    return header;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns order_summary even when it is empty, and a fresh empty JSONObject for an empty
     * response, a missing path or a parse error. Callers can therefore read from the result
     * without a null check.
     */
    public final JSONObject getOrderSummaryObject(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            if (AppUtils.isNotEmpty(response)) {
                JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                JSONObject data;
                JSONObject res;
                if (responseData != null && (data = responseData.optJSONObject("data")) != null) {
                    res = data.optJSONObject("order_summary");
                } else {
                    res = null;
                }
                if (res != null) {
                    return res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Builds PaymentOptions from ResponseData.data.Pglists with the same field mapping, fixed "0"
     * amounts, default rule and colour choice as parsePaymentOptions. Only the source array
     * differs, and the result is never null.
     */
    public final List<PaymentOption> parsePaymentGateways(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        List<PaymentOption> paymentGateways = new ArrayList();
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData.has("data")) {
                JSONObject joData = joResponseData.optJSONObject("data");
                if (joData != null) {
                    if (joData.length() > 0) {
                        if (joData.has("Pglists")) {
                            JSONArray gatewayListArray = joData.optJSONArray("Pglists");
                            if (gatewayListArray != null) {
                                int j = gatewayListArray.length();
                                if (j > 0) {
                                    for (int i = 0; i < j; i++) {
                                        PaymentOption paymentOption = new PaymentOption();
                                        JSONObject option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setTitle(option != null ? option.optString("Title") : null);
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setCode(option != null ? option.optString("Key") : null);
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setIconPath(option != null ? option.optString("Image") : null);
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setPgType(option != null ? option.optString("PgType") : null);
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setDescription(option != null ? option.optString("Desc") : null);
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setReference(option != null ? option.optString("GateWayPayMode") : null);
                                        paymentOption.setAmount("0");
                                        paymentOption.setOfferAmount("0");
                                        option = gatewayListArray.optJSONObject(i);
                                        paymentOption.setDefault(Intrinsics.areEqual("1", option != null ? option.optString("IsDefault") : null));
                                        if (Intrinsics.areEqual("PAYTM", paymentOption.getCode())) {
                                            paymentOption.setDescriptionColor("#02BAF2");
                                        } else if (Intrinsics.areEqual("MBKWK", paymentOption.getCode())) {
                                            paymentOption.setDescriptionColor("#0FC3C1");
                                        }
                                        paymentGateways.add(paymentOption);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentGateways;
    }

    /**
     * Turns cart rows into ProductInfo objects and folds rows that share a ProductId into the
     * first one, summing quantities and free quantities and averaging the price weighted by
     * quantity. A null or empty array gives an empty list. Any exception, such as a non-numeric
     * OfferPrice or ItemQuantity, discards everything and returns a new empty list, never partial
     * results.
     */
    public final ArrayList<ProductInfo> parseCartProducts(JSONArray jaCartProducts) {
        try {
            int totalProduct = 0;
            if (null != jaCartProducts) {
                totalProduct = jaCartProducts.length();
            }
            if (totalProduct > 0) {
                ArrayList<ProductInfo> cartProducts = new ArrayList<>(totalProduct);
                Map mapUniqueId = new HashMap();
                for (int productIndex = 0; productIndex < totalProduct; productIndex++) {
                    String intProductId = jaCartProducts.optJSONObject(productIndex).optString("ProductId");
                    String dblProductPrice = jaCartProducts.optJSONObject(productIndex).optString("OfferPrice");
                    String productQty = jaCartProducts.optJSONObject(productIndex).optString("ItemQuantity");
                    String intFreeQty = jaCartProducts.optJSONObject(productIndex).optString("FreeQty");
                    // A missing or empty FreeQty (as judged by AppUtils.hasValue) is read as "0",
                    // so the parse below does not fail for it.
                    if (!AppUtils.hasValue(intFreeQty)) {
                        intFreeQty = "0";
                    }
                    String isNonReturnable = jaCartProducts.optJSONObject(productIndex).optString("IsNonReturnable");
                    String strProductImageUrl = jaCartProducts.optJSONObject(productIndex).optString("ProductImageUrl");
                    String strInteractiveModule = jaCartProducts.optJSONObject(productIndex).optString("InteractiveModule");
                    String strGSTPercentage = jaCartProducts.optJSONObject(productIndex).optString("GSTPercentage");
                    String strDealQty = jaCartProducts.optJSONObject(productIndex).optString("DealQty");
                    // Values are parsed as float and then widened. The two quantities are
                    // truncated toward zero, so "2.7" becomes 2, and the price carries float
                    // precision into the average.
                    double p_price = Float.parseFloat(dblProductPrice);
                    int p_qty = (int) Float.parseFloat(productQty);
                    int p_freeQty = (int) Float.parseFloat(intFreeQty);
                    // A row starts a new product unless its ProductId was already stored. The map
                    // and the list hold the same ProductInfo instance, so changing one changes the
                    // other.
                    if (mapUniqueId.isEmpty() || !mapUniqueId.containsKey(intProductId) || cartProducts.isEmpty()) {
                        LogUtil.logInfo("cart item params " + jaCartProducts.optJSONObject(productIndex));
                        ProductInfo productInfo = new ProductInfo(jaCartProducts.optJSONObject(productIndex));
                        String productId = productInfo.getProductId();
                        Intrinsics.checkNotNullExpressionValue(productId, "p.productId");
                        mapUniqueId.put(productId, productInfo);
                        cartProducts.add(productInfo);
                    } else {
                        // Same product seen again: merge quantities and average the price by quantity
                        LogUtil.logInfo("ProductExistsInLot" + intProductId);
                        ProductInfo product = (ProductInfo) mapUniqueId.get(intProductId);
                        Intrinsics.checkNotNull(product);
                        // Example: a stored row of price 10.0 with qty 2 and a new row of 13.0
                        // with qty 1 give (13*1 + 10*2)/(2+1) = 11.0 and qty 3. A third row of 7.0
                        // with qty 1 then gives (7 + 11*3)/4 = 10.0, since the stored price has
                        // already been replaced by the rounded average. If both quantities are 0,
                        // the division yields NaN, which the rounding below turns into 0.0.
                        double newPrice = (p_price * p_qty + Float.parseFloat(product.getOfferPrice()) * product.getItemQuantity()) / (product.getItemQuantity() + p_qty);
                        int newQty = p_qty + product.getItemQuantity();
                        int newFreeQty = p_freeQty + product.getFreeQty();
                        LogUtil.logInfo("ProductId->new dblProductPrice->" + newPrice);
                        LogUtil.logInfo("ProductId->new intProductQty->" + newQty);
                        // Rounds to two decimals through hundredths. For example, 10.3333 becomes
                        // round(1033.33) = 1033, then 10.33.
                        double priceRnd = ((double) Math.round(newPrice * ((double) 100))) / ((double) 100);
                        LogUtil.logInfo("ProductId->dblProductPrice->RoundOff->" + priceRnd);
                        // Updates only the first row with this id. OfferPrice and its text both get
                        // the rounded average, and the descriptive fields take the latest row's
                        // values.
                        for (ProductInfo p : cartProducts) {
                            if (Intrinsics.areEqual(p.getProductId(), product.getProductId())) {
                                p.setItemQuantity(newQty);
                                p.setOfferPrice(String.valueOf(priceRnd));
                                p.setOfferPriceText(String.valueOf(priceRnd));
                                p.setFreeQty(newFreeQty);
                                p.setIsNonReturnable(isNonReturnable);
                                p.setProductImageUrl(strProductImageUrl);
                                p.setInteractiveModule(strInteractiveModule);
                                p.setGstPercentage(strGSTPercentage);
                                p.dealQty = strDealQty;
                                break;
                            }
                        }
                    }
                }
                return cartProducts;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * Turns each movetocart.stat entry into an OrderAddress holding ProductId and msg. Entries
     * whose msg fails AppUtils.hasValue are dropped. With no stat entries it returns
     * CollectionsKt.emptyList().
     */
    public final List<OrderAddress> parseMoveToCartMessages(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        int totalProduct;
        int productIndex;
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data;
            JSONObject moveToCart;
            JSONArray statMsgList;
            if (responseData != null && (data = responseData.optJSONObject("data")) != null
                    && (moveToCart = data.optJSONObject("movetocart")) != null) {
                statMsgList = moveToCart.optJSONArray("stat");
            } else {
                statMsgList = null;
            }
            totalProduct = statMsgList != null ? statMsgList.length() : 0;
            if (totalProduct > 0) {
                List resultList = new ArrayList();
                for (productIndex = 0; productIndex < totalProduct; ++productIndex) {
                    // OrderAddress serves only as a carrier here: name holds the ProductId and
                    // email holds the message, which is the field the hasValue filter checks.
                    OrderAddress orderAddress = new OrderAddress();
                    // A non-object stat entry makes optJSONObject return null and this call throw.
                    // The catch then returns the empty list, and the messages gathered so far are
                    // lost.
                    String productId = statMsgList.optJSONObject(productIndex).optString("ProductId");
                    if (null == productId) {
                        productId = "";
                    }
                    orderAddress.setName(productId);
                    String statMessage = statMsgList.optJSONObject(productIndex).optString("msg");
                    if (null == statMessage) {
                        statMessage = "";
                    }
                    orderAddress.setEmail(statMessage);
                    if (AppUtils.hasValue(orderAddress.getEmail())) {
                        resultList.add(orderAddress);
                    }
                }
                LogUtil.logInfo("getStatMsgList " + resultList.size());
                return resultList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kotlin's emptyList is read-only, unlike the ArrayList returned above, so callers must
        // not add to the fallback result.
        return CollectionsKt.emptyList();
    }

    /**
     * Same result as parseOrderEntries: an array under "data" becomes Orders. A missing
     * ResponseData is checked explicitly and gives an empty list without going through the catch.
     */
    public final ArrayList<Order> parseOrderItems(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        ArrayList orderEntries = new ArrayList();
        try {
            JSONObject joResponseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            if (joResponseData != null && joResponseData.has("data")) {
                JSONArray data = joResponseData.optJSONArray("data");
                if (data != null) {
                    int j = data.length();
                    if (j > 0) {
                        for (int i = 0; i < j; i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "data!!.optJSONObject(i)");
                            orderEntries.add(new Order(jsonObject));
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderEntries;
    }

    /**
     * Builds Coupons from ResponseData.data.coupon, mapping CouponCode to code, CouponName to
     * title, CouponDesc to description and CouponLongDesc to moreInfo. It returns null when there
     * are no coupons, and also when any entry is not an object, because the half-built list is
     * dropped.
     */
    public final ArrayList<Coupon> parseCoupons(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data;
            JSONArray coupons;
            if (responseData != null && (data = responseData.optJSONObject("data")) != null) {
                coupons = data.optJSONArray("coupon");
            } else {
                coupons = null;
            }
            // The whole coupon array, or "null", is written to the log before parsing.
            LogUtil.logInfo("coupons#" + coupons);
            int totalCoupons = coupons != null ? coupons.length() : 0;
            if (totalCoupons > 0) {
                ArrayList<Coupon> couponList = new ArrayList<>(totalCoupons);
                for (int i = 0; i < totalCoupons; i++) {
                    Coupon coupon = new Coupon();
                    String couponCode = coupons.optJSONObject(i).optString("CouponCode");
                    coupon.setCode(couponCode);
                    String couponName = coupons.optJSONObject(i).optString("CouponName");
                    coupon.setTitle(couponName);
                    String couponDesc = coupons.optJSONObject(i).optString("CouponDesc");
                    coupon.setDescription(couponDesc);
                    String couponLongDesc = coupons.optJSONObject(i).optString("CouponLongDesc");
                    coupon.setMoreInfo(couponLongDesc);
                    couponList.add(coupon);
                }
                LogUtil.logInfo("couponList->" + couponList.size());
                return couponList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each entry of ResponseData.data.Sections to an OrderAddress, with email set from Label,
     * actionUrl from ActionUrl and imageUrl from ImageUrl. The list is never null and is empty for
     * an empty response or a missing path.
     */
    public final List<OrderAddress> parseSections(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List<OrderAddress> arrayList = new ArrayList<>();
        try {
            if (AppUtils.isNotEmpty(response)) {
                JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                JSONObject data;
                JSONArray jsonArray;
                if (responseData != null && (data = responseData.optJSONObject("data")) != null) {
                    jsonArray = data.optJSONArray("Sections");
                } else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        OrderAddress orderAddress = new OrderAddress();
                        // A non-object entry is still added, with all three fields null, so the
                        // list keeps one item per array position.
                        JSONObject entry = jsonArray.optJSONObject(i);
                        orderAddress.setEmail(entry != null ? entry.optString("Label") : null);
                        entry = jsonArray.optJSONObject(i);
                        orderAddress.setActionUrl(entry != null ? entry.optString("ActionUrl") : null);
                        entry = jsonArray.optJSONObject(i);
                        orderAddress.setImageUrl(entry != null ? entry.optString("ImageUrl") : null);
                        arrayList.add(orderAddress);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads the id at ResponseData.data.data.EligibilityDetails, a second "data" nested inside the
     * first. It returns "" when any level is missing or the JSON is malformed.
     */
    public final String getEligibilityId(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        try {
            JSONObject responseData = new JSONObject(jsonString).optJSONObject("ResponseData");
            String optString = responseData.optJSONObject("data").optJSONObject("data").optJSONObject("EligibilityDetails").optString("id");
            Intrinsics.checkNotNullExpressionValue(optString, "responseData.optJSONObje\u2026Details\").optString(\"id\")");
            return optString;
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
