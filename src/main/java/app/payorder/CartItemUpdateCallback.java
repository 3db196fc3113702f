/*
 * Handles the server's reply to one quantity update sent by AlnoRoManager.trackPurchase, keeping
 * the request values so the view can be told which product changed. Parsing runs where the reply
 * arrives; storing the summary and items and the view calls are posted to the manager's
 * main-thread handler, and a local cart rebuild is posted after them. Failures report the error
 * and drop the product from CartManager, and a reply with no products also triggers the manager's
 * empty-cart request.
 */
package app.payorder;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import app.api.parser3.OrderSummaryManager;
import app.api.parser3.ResponseParser;
import model.Coupon;
import model.OrderSummary;
import app.config.ServiceInteractionListener;
import app.order.ProductInfo;
import app.prefs2.PrefsStore;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the server's reply to one quantity update sent by AlnoRoManager.trackPurchase. It
 * keeps the request values so they can be passed to the view afterwards.
 */
public final class CartItemUpdateCallback implements ServiceInteractionListener {
    /**
     * The request values are held unchanged, and productId and qty may be null.
     */
    final Context context;
    final AlnoRoManager manager;
    final String productId;
    final String qty;
    final String name;
    final String price;
    final ProductInfo product;


    CartItemUpdateCallback(Context context, AlnoRoManager manager, String productId, String qty, String name, String price, ProductInfo product) {
        this.context = context;
        this.manager = manager;
        this.productId = productId;
        this.qty = qty;
        this.name = name;
        this.price = price;
        this.product = product;
    }

    /**
     * Always stores the new summary. Items are stored, and the deal decision made, only when the
     * reply has products. For example, with status flag "1" and a view count of 0 or 1 the deal
     * list is fetched; a count of 2 just hides loading.
     */
    private static void updateCartItemOnMain(OrderSummary odrSummary, Context context, JSONObject orderSummary,
                                             ArrayList prodList, AlnoRoManager manager, String productId, String qty, String name,
                                             String price, ProductInfo product) {
        Intrinsics.checkNotNullParameter(odrSummary, "odrSummary");
        Intrinsics.checkNotNullParameter(orderSummary, "orderSummary");
        Intrinsics.checkNotNullParameter(prodList, "prodList");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(product, "product");

        OrderSummaryManager.Companion companion = OrderSummaryManager.Companion;
        OrderSummaryManager odrManager = companion.getInstance();
        Intrinsics.checkNotNull(odrManager);
        odrManager.saveOrderSummary(context, orderSummary, odrSummary);
        if (!prodList.isEmpty()) {
            OrderSummaryManager orderSummaryManager = companion.getInstance();
            Intrinsics.checkNotNull(orderSummaryManager);
            orderSummaryManager.saveItems(context, prodList);
            LogUtil.logError("cartItem - " + (manager.view != null ? manager.view.getCount() : null));
            if (Intrinsics.areEqual(odrSummary.getStatusFlag(), "1")
                    && manager.view != null && (manager.view.getCount() <= 1)) {
                manager.fetchDealProducts();
            } else {
                if (manager.view != null) {
                    manager.view.hideLoading();
                }
            }
        }
        if (manager.view != null) {
            manager.view.hideProgress();
        }
        if (manager.view != null) {
            // Null productId or qty fail here, although trackPurchase accepts and sends them as
            // empty strings.
            Intrinsics.checkNotNull(productId);
            Intrinsics.checkNotNull(qty);
            manager.view.showOrderDetails(productId, qty, name, price, product);
        }
    }

    /**
     * The product is removed from CartManager right away, but the rebuild runs later on the main
     * thread. If the product is still among the stored items, that rebuild adds it back.
     */
    @Override
    public void onError(String tag, String error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
        manager.reportServerError(error);
        manager.scheduleLocalCartUpdate(context);
        Intrinsics.checkNotNull(context);
        manager.trackCartEvent(context, productId != null ? productId : "");
    }

    @Override
    public void onSuccess(String tag, String response) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(response, "response");
        ResponseParser responseParser = ResponseParser.instance;
        // Items are parsed before the status check, so their emptiness decides the release call
        // below in both branches.
        JSONArray jsonArr = responseParser.getCartItems(response);
        LogUtil.logError("jsonArr products-> " + jsonArr);
        ArrayList prodList = responseParser.parseCartProducts(jsonArr);

        if (Intrinsics.areEqual("2000", app.api.parser2.ResponseParser.getStatusCode(response))) {
            JSONObject orderSummary = responseParser.getOrderSummaryObject(response);
            LogUtil.logError("jsonObj orderSummary-> " + orderSummary);
            OrderSummary odrSummary = new OrderSummary(orderSummary);
            ArrayList<Coupon> coupons = responseParser.parseCoupons(response);
            if (coupons != null && !coupons.isEmpty()) {
                Intrinsics.checkNotNull(context);
                PrefsStore.INSTANCE.saveCoupons(context, coupons);
            } else {
                PrefsStore.clearCouponData(context);
            }
            // This post is queued before scheduleLocalCartUpdate's post, so the returned items are
            // saved before the rebuild reads them.
            manager.handler.post(() -> updateCartItemOnMain(odrSummary, context, orderSummary, prodList,
                    manager, productId, qty, name, price, product));
        } else {
            // A rejected update reports the server's message and drops the product from the local
            // CartManager.
            manager.reportServerError(app.api.parser2.ResponseParser.getResponseMessage(response));
            Intrinsics.checkNotNull(context);
            manager.trackCartEvent(context, productId != null ? productId : "");
        }
        manager.scheduleLocalCartUpdate(context);
        // No products in the reply, whether the status succeeded or failed, triggers the manager's
        // empty-cart request.
        if (prodList.isEmpty()) {
            manager.release();
        }
    }
}
