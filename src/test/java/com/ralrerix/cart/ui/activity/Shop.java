package com.ralrerix.cart.ui.activity;

import java.util.Map;

import app.cart.CartManager;
import app.order.ProductInfo;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.user.api.UserApi;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** A signed-in retailer of the stand-in backend, with the app config loaded and a local cart. */
public abstract class Shop extends BackendTest {

    /** Signs in the backend's user, fetches the app config as the app does, empties both carts. */
    public static void signIn(String userId) throws Exception {
        Map<String, Object> u = backend.store.find("users", "UserId", userId);
        OrderRecord user = new OrderRecord();
        user.setUserId(userId);
        user.setEmailId(Store.text(u.get("EmailId")));
        user.setMobileNo(Store.text(u.get("MobileNo")));
        user.setFName(Store.text(u.get("FName")));
        user.setCustomerName(Store.text(u.get("FullName")));
        user.setBbGroupId(Store.text(u.get("BBGroupId")));
        user.setIsPtrUser(Store.text(u.get("IsPTRUser")));
        user.setIsPanIndiaDeliver(Store.text(u.get("IsPanIndiaDeliver")));
        user.setWarehouseId(Store.text(u.get("WarehouseId")));
        user.setPinCode(Store.text(u.get("PinCode")));
        user.setReferralCode(Store.text(u.get("ReferralCode")));
        user.setStatus(Store.text(u.get("Status")));
        SessionManager.INSTANCE.saveUser(AppHost.app(), user);
        boolean[] loaded = {false};
        new UserApi().fetchConfig(AppHost.app(), new UserApi.Callback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailure(boolean underMaintenance) {
            }
        });
        AppHost.waitFor(() -> loaded[0], 30000);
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
        android.content.Intent next = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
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
