package com.ralrerix.cart.ui.activity;

import java.util.Map;

import app.cart.CartManager;
import app.order.ProductInfo;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** A signed-in retailer of the stand-in backend, with the app config loaded and a local cart. */
public abstract class Shop extends BackendTest {

    /** Signs in the backend's user, fetches the app config as the app does, empties both carts. */
    public static void openShop(String userId) throws Exception {
        AppHost.signIn(backend.store.find("users", "UserId", userId));
        AppHost.configure();
        backend.store.cart(userId).clear();
        CartManager.Companion.getInstance().clearCart(AppHost.app());
    }

    /** Puts the product in the local cart as a product list would. */
    static void addToLocalCart(String productId, int qty) {
        Map<String, Object> p = backend.store.find("products", "ProductId", productId);
        ProductInfo item = new ProductInfo();
        item.setProductId(productId);
        item.setProductName(Store.text(p.get("ProductName")));
        item.setProductDisplayName(Store.text(p.get("DisplayName")));
        item.setPrescriptionOtc(Store.text(p.get("PrescriptionOTC")));
        item.setOfferPrice(Store.text(p.get("OfferPrice")));
        item.setItemQuantity(qty);
        CartManager.Companion.getInstance().addItem(AppHost.app(), item);
    }

    /**
     * Runs the screen the caller started for a result to its end and hands the result back to the
     * caller, as the system would; the started screen.
     */
    static android.app.Activity runForResult(android.app.Activity caller) throws Exception {
        return runForResult(caller, org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity());
    }

    static android.app.Activity runForResult(android.app.Activity caller, android.content.Intent next) throws Exception {
        android.app.Activity started = AppHost.launch(next);
        AppHost.waitFor(started::isFinishing, 30000);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(started);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(next, shadow.getResultCode(), shadow.getResultIntent());
        AppHost.idle();
        return started;
    }

    static Object serverQty(String userId, String productId) {
        return backend.store.cart(userId).get(productId);
    }
}
