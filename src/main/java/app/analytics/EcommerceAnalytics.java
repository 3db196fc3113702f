/*
 * Sends e-commerce analytics events to Firebase Analytics: a view_item event for one product, and
 * a checkout flow that logs checkout progress and then per-order purchase events. logPurchase is
 * the public entry for the checkout flow: it hands sendPurchaseEvents to a background thread.
 * sendPurchaseEvents first calls logCheckoutProgress, then posts the order ids to the server and,
 * when the reply arrives, builds one ecommerce_purchase event per order from the returned item
 * lists. Order amounts come from the caller's Order list, while shipping and coupon come from the
 * caller's sendData map, which this flow also adds request fields to.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Order;

public final class EcommerceAnalytics {

    /**
     * Logs nothing when the context or item is null or the offer price fails
     * AppUtils.isPositiveNumber, so zero-priced items produce no view_item event.
     */
    public static final void logViewItem(Context context, ProductInfo item) {
        if (context == null || item == null || !AppUtils.isPositiveNumber(item.getOfferPrice())) {
            return;
        }

        try {
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            String userId = AppConstants.getUserId(context);
            // The user id is attached to the analytics instance only when one is stored, before
            // the event is logged.
            if (AppUtils.hasValue(userId)) {
                instance.setUserId(userId);
            }
            Bundle eventItem = new Bundle();
            eventItem.putString("item_id", item.getProductId());
            eventItem.putString("item_name", item.getProductDisplayName());

            // The category is Medicine when getPrescriptionOTC equals "P" or "M", ignoring case.
            // Otherwise it is OTC.
            eventItem.putString("item_category", StringsKt.equals("P", item.getPrescriptionOTC(), true) || StringsKt.equals("M", item.getPrescriptionOTC(), true) ? "Medicine" : "OTC");

            // An empty string is stored rather than a missing or blank discount note; the selling
            // unit on the next line is handled the same way and is sent as the item brand.
            eventItem.putString("item_variant", AppUtils.hasValue(item.getDiscountNote()) ? item.getDiscountNote() : "");
            eventItem.putString("item_brand", AppUtils.hasValue(item.getSellingUnit()) ? item.getSellingUnit() : "");

            // The price goes through AppUtils.numberOrZero before Double.parseDouble, so the parse
            // works on that helper's output rather than the raw field.
            String offerPrice = AppUtils.numberOrZero(item.getOfferPrice());
            eventItem.putDouble("price", Double.parseDouble(offerPrice));
            eventItem.putString("currency", "INR");

            Bundle bundle = new Bundle();
            // The single item bundle is nested under the "items" key with putBundle, not wrapped
            // in a list.
            bundle.putBundle("items", eventItem);
            instance.logEvent("view_item", bundle);
        } catch (Exception ex) {
        }
    }

    // Logs checkout progress, then loads the items of each placed order and logs one purchase event per order.
    private static final void sendPurchaseEvents(Context context, String checkOutOption, List<? extends ProductInfo> productList, List<Order> ssOrderList, Map<String, String> sendData, FirebaseAnalytics instance) {
        try {
            // Checkout progress is logged first, so it is sent even when no orders follow and no
            // purchase request is made.
            logCheckoutProgress(context, checkOutOption, productList);
            JSONArray orderListArray = new JSONArray();
            Map<String, String> orderAmtInfo = new HashMap<>();

            // Each order id goes into the JSON array and into a map from id to amount; with a
            // repeated id the array holds it twice but the map keeps the amount from its later
            // occurrence.
            for (Order order : ssOrderList) {
                orderListArray.put(order.getOrderId());
                orderAmtInfo.put(order.getOrderId(), order.getAmount());
            }
            LogUtil.logError("firebasePurchase#orderAmtInfo=>" + orderAmtInfo.toString().trim());
            LogUtil.logError("firebasePurchase#transactionInfo=>" + sendData.toString().trim());

            // With an empty order list no request is sent and no purchase events are logged.
            if (orderListArray.length() > 0) {
                // The order id array is serialised to JSON text, for example ["A1","B2"], then
                // Base64-encoded and added to the caller's sendData map under "Orderids".
                String orderListEncoded = AppUtils.base64Encode(orderListArray.toString().trim());
                sendData.put("Orderids", orderListEncoded);
                ServiceRequestHandler apiServiceRequest = new ServiceRequestHandler(new ServiceInteractionListener() {

                    @Override
                    public void onSuccess(String tag, String response) {
                        try {
                            // Only a status code of "2000" from ResponseParser leads to purchase
                            // events; any other reply is ignored silently.
                            boolean equals = "2000".equals(ResponseParser.getStatusCode(response));
                            if (equals) {
                                ArrayList<Bundle> productBundleList = new ArrayList();

                                // The reply's ResponseData.data object is keyed by order id, and
                                // each value is that order's array of items.
                                JSONObject orderWiseData = new JSONObject(response).optJSONObject("ResponseData").optJSONObject("data");
                                if (orderWiseData != null) {
                                    Iterator<String> orderIds = orderWiseData.keys();
                                    while (orderIds.hasNext()) {
                                        String orderId = orderIds.next();
                                        JSONArray productList = orderWiseData.optJSONArray(orderId);
                                        // Orders whose item array is missing or empty are skipped
                                        // and get no purchase event.
                                        if (productList != null && productList.length() > 0) {

                                            int productCount = productList.length();
                                            for (int index = 0; index < productCount; ++index) {
                                                JSONObject indexObj = productList.optJSONObject(index);
                                                LogUtil.logError("firebasePurchase()indexObj=>" + indexObj);
                                                Bundle itemBundle = new Bundle();
                                                String productType = "Otc";
                                                // Here only an exact, case-sensitive "P" counts as
                                                // Medicine; every other value, including "M", gives
                                                // "Otc".
                                                if ("P".equals(indexObj.optString("ProductType"))) {
                                                    productType = "Medicine";
                                                }

                                                // The same brand value fills both item_variant and
                                                // item_brand, with an empty string when Brand is
                                                // blank.
                                                String brand = AppUtils.hasValue(indexObj.optString("Brand")) ? indexObj.optString("Brand") : "";
                                                itemBundle.putString("item_id", indexObj.optString("ProductId"));
                                                itemBundle.putString("item_name", indexObj.optString("DisplayName"));
                                                itemBundle.putString("item_category", productType);
                                                itemBundle.putString("item_variant", brand);
                                                itemBundle.putString("item_brand", brand);

                                                String offerPrice = AppUtils.numberOrZero(indexObj.optString("OfferPrice"));
                                                itemBundle.putDouble("price", Double.parseDouble(offerPrice));
                                                itemBundle.putString("currency", "INR");

                                                String itemQty = indexObj.optString("ItemQuantity");
                                                // The quantity text is parsed as a double and
                                                // truncated to an int, so "2.0" gives 2 and "2.7"
                                                // also gives 2.
                                                itemBundle.putLong("quantity", (int) Double.parseDouble(itemQty));
                                                productBundleList.add(itemBundle);
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putParcelableArrayList("items", productBundleList);
                                            bundle.putString("transaction_id", orderId);
                                            bundle.putString("affiliation", "");

                                            // The purchase value is looked up by the order id from
                                            // the reply in the amounts taken from the caller's
                                            // Order list, not read from the reply itself.
                                            String amountTotal = AppUtils.numberOrZero(orderAmtInfo.get(orderId));
                                            bundle.putDouble("value", Double.parseDouble(amountTotal));

                                            // Tax is always sent as 0.0.
                                            bundle.putDouble("tax", 0.0D);

                                            // Shipping and coupon come from sendData, so every
                                            // order in one reply gets the same shipping value and
                                            // coupon code.
                                            String shipping = AppUtils.numberOrZero(sendData.get("TransactionShipping"));
                                            bundle.putDouble("shipping", Double.parseDouble(shipping));
                                            bundle.putString("currency", "INR");
                                            bundle.putString("coupon", sendData.get("CouponCode"));

                                            instance.logEvent("ecommerce_purchase", bundle);
                                            LogUtil.logError("firebasePurchase()OrderId=>" + orderId + "=>Amount" + orderAmtInfo.get(orderId));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                    }
                });
                // Request fields are added after "Orderids", so a key from buildRequestParams or
                // the fixed Group, SubGroup and Section values overwrites any entry with the same
                // name the caller passed.
                sendData.putAll(AppConstants.buildRequestParams(context));
                sendData.put("Group", "garsalor_front");
                sendData.put("SubGroup", "firebase_purchase_report");
                sendData.put("Section", "orderwiseitems");
                // The request is sent only after the listener and all fields are set up; the
                // purchase events are logged inside the listener when the reply arrives.
                apiServiceRequest.postFormRequest("firebasePurchase", ApiUrls.apiGetUrl, sendData);
            }
        } catch (Exception ex) {
            // Any failure while preparing or sending the request is printed and not passed on to
            // the caller.
            ex.printStackTrace();
        }
    }

    private static final void logCheckoutProgress(Context context, String checkOutOption, List<? extends ProductInfo> productList) {
        if (context == null) {
            return;
        }
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        // One bundle per product is collected here and sent as the parcelable "items" list of a
        // single checkout_progress event.
        ArrayList itemList = new ArrayList();
        for (ProductInfo product : productList) {
            Bundle orderObj = new Bundle();
            orderObj.putString("item_id", product.getProductId());
            orderObj.putString("item_name", product.getProductDisplayName());
            orderObj.putString("item_category", StringsKt.equals("P", product.getPrescriptionOTC(), true) || StringsKt.equals("M", product.getPrescriptionOTC(), true) ? "Medicine" : "OTC");

            boolean isValid = AppUtils.hasValue(product.getDiscountNote());
            String discountName = "";
            orderObj.putString("item_variant", isValid ? product.getDiscountNote() : "");

            boolean bValid = AppUtils.hasValue(product.getSellingUnit());
            if (bValid) {
                discountName = product.getSellingUnit();
            }

            // discountName ends up holding the selling unit, or an empty string when there is
            // none, and is sent as the item brand.
            orderObj.putString("item_brand", discountName);

            String offerPrice = product.getOfferPrice();
            // Unlike the other events, the offer price is parsed directly without
            // AppUtils.numberOrZero.
            orderObj.putDouble("price", Double.parseDouble(offerPrice));
            orderObj.putString("currency", "INR");

            orderObj.putLong("quantity", product.getItemQuantity());
            itemList.add(orderObj);
        }

        Bundle checkoutProgress = new Bundle();
        checkoutProgress.putParcelableArrayList("items", itemList);
        // The checkout step is always 2, and the caller's checkOutOption is passed through
        // unchanged.
        checkoutProgress.putLong("checkout_step", 2L);
        checkoutProgress.putString("checkout_option", checkOutOption);

        instance.logEvent("checkout_progress", checkoutProgress);
        LogUtil.logError("firebaseCheckOut()=>" + checkOutOption);
    }

    public static final void logPurchase(Context context, List<? extends ProductInfo> productList, String checkOutOption, List<Order> ssOrderList, Map<String, String> sendData) {
        // Nothing is logged without a context, products, or transaction data in sendData.
        if (context == null || productList.isEmpty() || sendData.isEmpty()) {
            return;
        }
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        String userId = AppConstants.getUserId(context);
        if (AppUtils.hasValue(userId)) {
            instance.setUserId(userId);
        }
        // Each call creates its own single-thread executor, so the caller returns at once while
        // the checkout and purchase logging runs on that thread.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.submit(() -> {
            sendPurchaseEvents(context, checkOutOption, productList, ssOrderList, sendData, instance);
        });
    }

}
