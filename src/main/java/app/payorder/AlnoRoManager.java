/*
 * Keeps a cart screen in step with a remote cart service. Most entry points show progress on the
 * view, build a parameter map and send one request through ServiceRequestHandler. Its listener
 * parses the reply where it is delivered, then posts local-store and view updates to a main-looper
 * Handler. Shared state is the view reference, which initialize sets to null and most callbacks
 * recheck, and the sections list rebuilt on each sync. resume pushes the local cart and, on
 * success, stores the returned summary and items, then clears CartManager and posts a rebuild from
 * those stored items; trackScreen deletes one product, flush empties the cart, trackPurchase
 * changes a quantity through CartItemUpdateCallback and release loads content for the empty-cart
 * screen.
 */
package app.payorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.api.parser2.ProductResponseParser;
import app.api.parser3.OrderSummaryManager;
import app.api.parser3.ResponseParser;
import app.cart.CartManager;
import app.cart.model.CartSection;
import model.Coupon;
import model.OrderSummary;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.order.view.OrderListView;
import app.model2.OrderAddress;
import app.prefs2.PrefsStore;
import app.cart3.SectionType;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import alnoro.AlnoRoDao;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlnoRoManager implements ScreenTracker {

    /**
     * Package-private so CartItemUpdateCallback can read it. initialize sets it to null, after
     * which the guarded methods send nothing and pending replies skip their view calls.
     */
    OrderListView view;
    /**
     * Bound to the main looper; network listeners post every store and view update here, and
     * CartItemUpdateCallback posts through this same handler.
     */
    final Handler handler;
    /**
     * Cleared and refilled by applyCartSyncResult and handed to showPage.
     */
    private final List<CartSection> sections;

    public AlnoRoManager(final OrderListView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        sections = new ArrayList<>();
    }

    /**
     * Static so clearLocalCartAsync can post it as a method reference; it only tells
     * OrderSummaryManager the cart was cleared and leaves CartManager and AlnoRoDao untouched.
     */
    private static void clearLocalCart() {
        OrderSummaryManager odrManager = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(odrManager);
        odrManager.notifyCleared();
    }

    /**
     * Removes one product from CartManager right away; a null context or blank id does nothing.
     * CartItemUpdateCallback calls it when a quantity update fails.
     */
    void trackCartEvent(Context ctx, String productId) {
        if (ctx != null && !AppUtils.isBlankValue(productId)) {
            CartManager cartManager = CartManager.Companion.getInstance();
            if (cartManager != null) {
                cartManager.removeItem(ctx, productId);
            }
        }
    }

    /**
     * Posting instead of calling directly makes the rebuild run after the main-thread tasks
     * already queued, so it reads items saved by a previously posted result.
     */
    void scheduleLocalCartUpdate(Context ctx) {
        handler.post(() -> updateLocalCart2(ctx));
    }

    /**
     * Copies each item stored through OrderSummaryManager.saveItems into CartManager. An empty
     * stored list leaves CartManager as it is, so after applyCartSyncResult's clearCart the local
     * cart stays empty.
     */
    private static void updateLocalCart2(Context ctx) {
        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(orderSummaryManager);
        List<ProductInfo> items = orderSummaryManager.getItems(ctx);

        if (!items.isEmpty()) {
            CartManager cartManager = CartManager.Companion.getInstance();
            for (ProductInfo prod : items) {
                LogUtil.logError("updateLocalCart getProductImage " + prod.getProductImageUrl() + " -getAppDiscount " + prod.getMrpText());
                // A prescription flag of "M" or "O" goes through addItem; any other value, null
                // included, goes through updateItem.
                if (Intrinsics.areEqual("M", prod.getPrescriptionOtc()) || Intrinsics.areEqual("O", prod.getPrescriptionOtc())) {
                    Intrinsics.checkNotNull(cartManager);
                    Intrinsics.checkNotNull(ctx);
                    cartManager.addItem(ctx, prod);
                } else {
                    Intrinsics.checkNotNull(cartManager);
                    Intrinsics.checkNotNull(ctx);
                    cartManager.updateItem(ctx, prod);
                }
            }
            LogUtil.logError("AlnoRoManager->updateLocalCart()");
        }
    }

    /**
     * Expects the view to still be set when the task runs, since Objects.requireNonNull throws
     * otherwise. After showing the message it calls release, which asks the server for the
     * empty-cart content.
     */
    private static void reportErrorOnMain(AlnoRoManager manager, String message) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(message, "message");
        Objects.requireNonNull(manager.view).hideProgress();
        Objects.requireNonNull(manager.view).showMessage(message);
        manager.release();
    }

    /**
     * The view check happens when posting, not when the posted task runs.
     */
    private void reportError(String message) {
        if (view != null) {
            AlnoRoManager manager = this;
            handler.post(() -> reportErrorOnMain(manager, message));
        }
    }

    /**
     * Runs on the main thread after a successful sync. The sections are rebuilt and shown only
     * when the reply has products; with none, sections keeps its previous contents and showPage is
     * not called. For example, 3 products and 2 removal messages give two sections, a product
     * section then a removed-items section, and showPage receives the count 2.
     */
    private static void applyCartSyncResult(AlnoRoManager manager, Context context,
                                            JSONObject orderSummary,
                                            OrderSummary odrSummary,
                                            ArrayList prodList,
                                            List messages) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(orderSummary, "orderSummary");
        Intrinsics.checkNotNullParameter(odrSummary, "odrSummary");
        Intrinsics.checkNotNullParameter(prodList, "prodList");
        Intrinsics.checkNotNullParameter(messages, "messages");

        // The view must be set here or Objects.requireNonNull throws.
        Objects.requireNonNull(manager.view).hideProgress();
        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(orderSummaryManager);
        orderSummaryManager.saveOrderSummary(context, orderSummary, odrSummary);
        // The stored items are replaced, so items the server no longer returns are not rebuilt.
        AlnoRoDao cartDao = AlnoRoDao.companion.getInstance();
        Intrinsics.checkNotNull(cartDao);
        cartDao.clearProducts(context);
        orderSummaryManager.saveItems(context, prodList);
        if (!prodList.isEmpty()) {
            manager.sections.clear();
            CartSection cartSection = new CartSection();
            cartSection.setProducts(prodList);
            cartSection.setSectionType(SectionType.SECTION_CART_PRODUCTS.getCode());
            LogUtil.logError("cartSyncSuccess#prodWrapper " + cartSection);
            manager.sections.add(cartSection);
            if (!messages.isEmpty()) {
                CartSection messageSection = new CartSection();
                messageSection.setRemovedItems(messages);
                messageSection.setSectionType(SectionType.SECTION_REMOVED_PRODUCTS.getCode());
                LogUtil.logError("cartSyncSuccess#msgWrapper " + messageSection);
                manager.sections.add(messageSection);
            }
            LogUtil.logError("cartSyncSuccess#secList " + manager.sections.size());

            // fetchDealProducts posts its result to this handler, and this code is already running
            // on the main thread. So a deal section can only reach showDetails after this method,
            // including showPage, has finished.
            if (Intrinsics.areEqual(odrSummary.getStatusFlag(), "1")) {
                manager.fetchDealProducts();
            }
            if (manager.view != null) {
                Objects.requireNonNull(manager.view).showPage(manager.sections, messages.size());
            }
        }
        // Runs whether or not products came back: CartManager is emptied and then rebuilt on a
        // later main-loop turn from the items just saved.
        CartManager cartManager = CartManager.Companion.getInstance();
        Intrinsics.checkNotNull(cartManager);
        Intrinsics.checkNotNull(context);
        cartManager.clearCart(context);
        manager.scheduleLocalCartUpdate(context);
    }

    /**
     * Runs where the listener delivers the reply. Parsing, coupon storage and the empty-summary
     * error happen here; everything else is posted to applyCartSyncResult.
     */
    private void handleCartSyncSuccess(Context context, String response) {
        if (view != null) {
            ResponseParser responseParser = ResponseParser.instance;

            // Extract and process Order Summary
            JSONObject orderSummary = responseParser.getOrderSummaryObject(response);
            LogUtil.logError("cartSyncSuccess#jsonObj orderSummary-> " + orderSummary);

            // Extract and process move to cart messages
            List messages = responseParser.parseMoveToCartMessages(response);
            LogUtil.logError("cartSyncSuccess#jsonArr stat-> " + messages.size());

            // An empty summary reports the error, which also triggers release, and posts a local
            // clear. The method does not return here, so the empty object still flows into
            // OrderSummary and applyCartSyncResult below.
            if (orderSummary.length() == 0) {
                reportError("Order Summary Not Found");
                clearLocalCartAsync();

                if (!messages.isEmpty() && view != null) {
                    Objects.requireNonNull(view).showHistory(messages);
                }
            }

            OrderSummary odrSummary = new OrderSummary(orderSummary);
            JSONArray jsonArr = responseParser.getCartDetails(response);
            LogUtil.logError("cartSyncSuccess#jsonArr products-> " + jsonArr);
            ArrayList prodList = responseParser.parseCartProducts(jsonArr);

            // Save Coupons
            ArrayList<Coupon> coupons = responseParser.parseCoupons(response);
            // Coupon storage happens before the post, so it completes before applyCartSyncResult
            // runs. A reply without coupons clears any stored ones.
            if (coupons != null && !coupons.isEmpty()) {
                Intrinsics.checkNotNull(context);
                PrefsStore.INSTANCE.saveCoupons(context, coupons);
            } else {
                PrefsStore.clearCouponData(context);
            }

            AlnoRoManager manager = this;
            handler.post(() -> applyCartSyncResult(manager, context, orderSummary, odrSummary, prodList, messages));
        }
    }

    /**
     * Unlike reportErrorOnMain it hands the message to onError and does not call release; it also
     * needs the view to be set when it runs.
     */
    private static void reportServerErrorOnMain(AlnoRoManager manager, String message) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(message, "message");
        Objects.requireNonNull(manager.view).hideProgress();
        Objects.requireNonNull(manager.view).onError(message);
    }

    /**
     * Package-private so CartItemUpdateCallback can report failures through the same main-thread
     * path.
     */
    void reportServerError(String message) {
        if (view != null) {
            AlnoRoManager manager = this;
            handler.post(() -> reportServerErrorOnMain(manager, message));
        }
    }

    /**
     * Posts a local clear only while a view is attached, so that notifyCleared runs on the main
     * thread.
     */
    private void clearLocalCartAsync() {
        if (view != null) {
            handler.post(AlnoRoManager::clearLocalCart);
        }
    }

    /**
     * Requests deal-only products with a GET. A non-empty reply becomes a SECTION_DEAL section
     * passed to showDetails; an empty reply only hides progress. A failure hides progress without
     * showing any message.
     */
    public void fetchDealProducts() {
        if (view != null) {
            view.showProgress();
        }
        // onError touches the view directly, while onSuccess posts both of its view updates to the
        // handler.
        ServiceRequestHandler service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                handler.post(() -> {
                    if (view != null) {
                        view.hideProgress();
                    }
                });
                List<ProductInfo> prodList = ProductResponseParser.INSTANCE.parseProductRows(response);

                if (!prodList.isEmpty()) {
                    CartSection secWrapper = new CartSection();
                    secWrapper.setProducts(prodList);
                    secWrapper.setSectionType(SectionType.SECTION_DEAL.getCode());
                    LogUtil.logError("fetchDealProducts#prodWrapper " + secWrapper);
                    handler.post(() -> {
                        if (view != null) {
                            view.showDetails(secWrapper);
                        }
                    });
                }
            }
        });
        // LinkedHashMap keeps insertion order, so the query string lists the parameters in the
        // order they are put below.
        Map<String, String> params = new LinkedHashMap<>();
        // "P" only when the view reports isEnabled; a missing view or disabled state sends an
        // empty value.
        String usrType = (view != null && view.isEnabled()) ? "P" : "";
        params.put("utype", usrType);
        // Each value read from the view falls back to an empty string when the view or the value
        // is null, so every key is always present in the query.
        String authToken = view != null ? view.getAuthToken() : "";
        params.put("wh", authToken != null ? authToken : "");
        String deviceId = view != null ? view.getDeviceId() : "";
        params.put("panindia", deviceId != null ? deviceId : "");
        String userId = view != null ? view.getUserId() : "";
        params.put("pincode", userId != null ? userId : "");
        String subTitle = view != null ? view.getSubtitle() : "";
        params.put("bbug", subTitle != null ? subTitle : "");
        // Fixed flags sent on every deal request, ending with only_deal set to "1".
        params.put("device", "2");
        params.put("m", "1");
        params.put("include_discontinued", "0");
        String id = view != null ? view.getId() : "";
        params.put("app_version", id != null ? id : "");
        params.put("strict_match", "1");
        params.put("format", "1");
        params.put("only_deal", "1");

        // The encoded parameters are appended directly to the tracking URL.
        service.getRequest("fetchDealProducts",
                ApiUrls.INSTANCE.getTrackingUrl() + AppUtils.toQueryString(params));
    }

    /**
     * Deletes one product on the server; the screenName argument is sent as product_id. A "2000"
     * status parses the summary and remaining items and posts applyDeleteResult; any other status
     * or a transport error goes to reportServerError.
     */
    @Override
    public void trackScreen(Context context, String screenName) {
        if (view != null) {
            view.showProgress();
            HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
                // Main-thread step after a confirmed delete. The item is removed from both
                // CartManager and AlnoRoDao before the new summary is stored.
                private static void applyDeleteResult(Context context, String screenName, OrderSummary odrSummary, JSONObject orderSummary, ArrayList prodList, AlnoRoManager manager) {
                    Intrinsics.checkNotNullParameter(odrSummary, "odrSummary");
                    Intrinsics.checkNotNullParameter(orderSummary, "orderSummary");
                    Intrinsics.checkNotNullParameter(prodList, "prodList");
                    Intrinsics.checkNotNullParameter(manager, "manager");

                    // The product is removed from CartManager and from AlnoRoDao before the
                    // summary is stored, using the same screenName value as the key.
                    CartManager cartManager = CartManager.Companion.getInstance();
                    Intrinsics.checkNotNull(cartManager);
                    Intrinsics.checkNotNull(context);
                    Intrinsics.checkNotNull(screenName);
                    cartManager.removeItem(context, screenName);

                    AlnoRoDao cartDao = AlnoRoDao.companion.getInstance();
                    Intrinsics.checkNotNull(cartDao);
                    cartDao.deleteProduct(context, screenName);

                    LogUtil.logError("odrSummary " + odrSummary);
                    LogUtil.logError("odrSummary#CartVal " + odrSummary.getCartValue());

                    // A cart value that isPositiveNumber accepts replaces the stored summary; any
                    // other value only sends notifyCleared, leaving the previous stored summary
                    // untouched.
                    if (AppUtils.isPositiveNumber(odrSummary.getCartValue())) {
                        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
                        Intrinsics.checkNotNull(orderSummaryManager);
                        orderSummaryManager.saveOrderSummary(context, orderSummary, odrSummary);
                    } else {
                        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
                        Intrinsics.checkNotNull(orderSummaryManager);
                        orderSummaryManager.notifyCleared();
                    }

                    // An empty item list leaves the previously stored items in place.
                    if (!prodList.isEmpty()) {
                        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
                        Intrinsics.checkNotNull(orderSummaryManager);
                        orderSummaryManager.saveItems(context, prodList);
                    }

                    if (manager.view != null) {
                        manager.view.hideProgress();
                    }
                    if (manager.view != null) {
                        manager.view.setFilter(screenName);
                    }

                    // Deals are fetched only when the status flag is "1" and the view reports
                    // exactly one entry; CartItemUpdateCallback accepts a count of one or less. In
                    // every other case the loading indicator is hidden.
                    if (Intrinsics.areEqual(odrSummary.getStatusFlag(), "1") && manager.view != null && manager.view.getCount() == 1) {
                        manager.fetchDealProducts();
                    } else {
                        if (manager.view != null) {
                            manager.view.hideLoading();
                        }
                    }
                }

                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    reportServerError(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (Intrinsics.areEqual("2000", app.api.parser2.ResponseParser.getStatusCode(response))) {
                        ResponseParser responseParser = ResponseParser.instance;
                        JSONObject orderSummary = responseParser.getOrderSummaryObject(response);
                        LogUtil.logError("jsonObj orderSummary-> " + orderSummary);
                        OrderSummary odrSummary = new OrderSummary(orderSummary);
                        JSONArray jsonArr = responseParser.getCartItems(response);
                        LogUtil.logError("jsonArr products-> " + jsonArr);
                        ArrayList prodList = responseParser.parseCartProducts(jsonArr);

                        // AlnoRoManager.this is passed explicitly because applyDeleteResult is
                        // static.
                        handler.post(() -> applyDeleteResult(context, screenName, odrSummary, orderSummary, prodList, AlnoRoManager.this));
                    } else {
                        reportServerError(app.api.parser2.ResponseParser.getResponseMessage(response));
                    }
                }
            });
            // Common request parameters come first, so the keys put afterwards replace any of the
            // same name.
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "addUpdateDeleteToCartMobileV2");
            Intrinsics.checkNotNull(context);
            params.put("UserId", AppConstants.getUserId(context));
            String userId = SessionManager.INSTANCE.getUserId();
            params.put("UpdatedBy", userId != null ? userId : "");
            params.put("GuestId", "");
            params.put("product_id", screenName != null ? screenName : "");
            // A quantity of "0" combined with actionType "D" makes this the delete form of the
            // add/update/delete section that trackPurchase also uses.
            params.put("qty", "0");
            params.put("actionType", "D");
            params.put("arrange", "none");
            service.postFormRequest("deleteItem", ApiUrls.API_POST_URL, params);
        }
    }

    /**
     * Sets the view to null and nothing else, so requests already sent complete but skip their
     * view updates.
     */
    @Override
    public void initialize(Context context) {
        view = null;
    }

    /**
     * Loads content for the empty-cart screen and passes the parsed list to showItems on a "2000"
     * reply. It is the only request builder here that does not check the view first, so
     * Objects.requireNonNull throws if the view is already null. It is called after reportError
     * and when an item update returns no products.
     */
    @Override
    public void release() {
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                reportServerError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (Intrinsics.areEqual("2000", app.api.parser2.ResponseParser.getStatusCode(response))) {
                    List<OrderAddress> orderAddressList = ResponseParser.instance.parseSections(response);
                    handler.post(() -> {
                        if (view != null) {
                            view.showItems(orderAddressList);
                        }
                    });
                } else {
                    reportServerError(app.api.parser2.ResponseParser.getResponseMessage(response));
                }
            }
        });
        final Map<String, String> params = new HashMap<>();
        params.putAll(Objects.requireNonNull(view).getHeaders());
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "appCommon");
        params.put("Section", "emptyCartIcon");
        // A null title or status is sent as an empty string.
        String userType = view != null ? view.getTitle() : "";
        params.put("UserType", userType != null ? userType : "");
        String lang = view != null ? view.getStatus() : "";
        params.put("Language", lang != null ? lang : "");
        service.postFormRequest("sectionsOnEmptyCart", ApiUrls.API_GET_URL, params);
    }

    /**
     * Empties the server cart; a "2000" reply posts applyClearCartResult, while failures go to
     * reportServerError. No progress indicator is shown here, though success hides one.
     */
    @Override
    public void flush(Context context) {
        if (view != null) {
            HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
                // The view calls are skipped if the view was set to null after the request was
                // sent.
                private static void applyClearCartResult(Context context, AlnoRoManager manager) {
                    Intrinsics.checkNotNullParameter(manager, "manager");

                    // CartManager, the stored cart headers and the stored products are all cleared
                    // before OrderSummaryManager is notified, then the view is told the cart is
                    // empty.
                    CartManager cartManager = CartManager.Companion.getInstance();
                    Intrinsics.checkNotNull(cartManager);
                    Intrinsics.checkNotNull(context);
                    cartManager.clearCart(context);

                    AlnoRoDao.Companion companion = AlnoRoDao.companion;
                    AlnoRoDao cartDao = companion.getInstance();
                    Intrinsics.checkNotNull(cartDao);
                    cartDao.clearCartHeaders(context);

                    cartDao = companion.getInstance();
                    Intrinsics.checkNotNull(cartDao);
                    cartDao.clearProducts(context);

                    OrderSummaryManager.Companion orderCompanion = OrderSummaryManager.Companion;
                    OrderSummaryManager odrManager = orderCompanion.getInstance();
                    Intrinsics.checkNotNull(odrManager);
                    odrManager.notifyCleared();

                    if (manager.view != null) {
                        manager.view.hideProgress();
                        manager.view.onCartCleared();
                    }
                }

                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    reportServerError(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (Intrinsics.areEqual("2000", app.api.parser2.ResponseParser.getStatusCode(response))) {
                        handler.post(() -> applyClearCartResult(context, AlnoRoManager.this));
                    } else {
                        reportServerError(app.api.parser2.ResponseParser.getResponseMessage(response));
                    }
                }
            });
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "clearCart");
            Intrinsics.checkNotNull(context);
            params.put("UserId", AppConstants.getUserId(context));
            String userId = SessionManager.INSTANCE.getUserId();
            params.put("UpdatedBy", userId != null ? userId : "");
            params.put("GuestId", "");
            service.postFormRequest("clearCart", ApiUrls.API_POST_URL, params);
        }
    }

    /**
     * Pushes the local CartManager contents to the server and takes back the authoritative cart. A
     * "2000" status goes to handleCartSyncSuccess; otherwise the error is reported, a local clear
     * is posted and any removal messages are passed to showHistory.
     */
    @Override
    public void resume(Context context) {
        if (view != null) {
            view.showProgress();
            HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    reportError(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Messages are parsed before the status check so the failure branch can still
                    // show them.
                    List messages = ResponseParser.instance.parseMoveToCartMessages(response);
                    LogUtil.logError("cartSyncSuccess#jsonArr stat-> " + messages.size());

                    if (Intrinsics.areEqual("2000", app.api.parser2.ResponseParser.getStatusCode(response))) {
                        handleCartSyncSuccess(context, response);
                    } else {
                        reportError(app.api.parser2.ResponseParser.getResponseMessage(response));
                        clearLocalCartAsync();
                        if (!messages.isEmpty() && view != null) {
                            view.showHistory(messages);
                        }
                    }
                }
            });
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "moveToCartMobileV2");
            // If building the JSON body throws JSONException, the exception is swallowed and no
            // request is sent.
            try {
                JSONObject body = new JSONObject();
                Intrinsics.checkNotNull(context);
                body.put("UserId", AppConstants.getUserId(context));
                String userId = SessionManager.INSTANCE.getUserId();
                body.put("CreatedBy", userId != null ? userId : "");
                body.put("GuestId", "");
                body.put("arrange", "none");
                CartManager cartManager = CartManager.Companion.getInstance();
                Intrinsics.checkNotNull(cartManager);
                // The body carries the whole local cart as returned by CartManager.getCartJson.
                body.put("Products", cartManager.getCartJson(context));
                service.postJsonRequest("syncWithLiveAlnoRo",
                        ApiUrls.API_POST_URL, params, body);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sets a product's quantity on the server through the same section as the delete, but without
     * actionType. All arguments are handed to CartItemUpdateCallback so the reply can be applied
     * and echoed back to the view.
     */
    @Override
    public void trackPurchase(Context context, String productId, String qty, String name, String price, ProductInfo product) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(product, "product");
        if (view != null) {
            view.showProgress();
            HttpRequestService service = new ServiceRequestHandler(new CartItemUpdateCallback(context,this,productId,qty,name,price,product));
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "addUpdateDeleteToCartMobileV2");
            Intrinsics.checkNotNull(context);
            params.put("UserId", AppConstants.getUserId(context));
            String userId = SessionManager.INSTANCE.getUserId();
            params.put("UpdatedBy", userId != null ? userId : "");
            params.put("GuestId", "");
            params.put("product_id", productId != null ? productId : "");
            // A null quantity is sent as an empty string, while CartItemUpdateCallback later
            // requires it to be non-null before calling showOrderDetails.
            params.put("qty", qty != null ? qty : "");
            params.put("arrange", "none");
            service.postFormRequest("updateCartItem", ApiUrls.API_POST_URL, params);
        }
    }
}
