package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerix.R;

import java.util.Map;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.cart.CartManager;
import app.order.ProductInfo;
import model.PaymentOption;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** A signed-in retailer of the stand-in backend, with the app config loaded and a local cart. */
public abstract class Shop extends BackendTest {

    /** Signs in the backend's user, fetches the app config as the app does, empties both carts. */
    public static void openShop(String userId) throws Exception {
        signIn(userId);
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
    static Activity runForResult(Activity caller) throws Exception {
        return runForResult(caller, Shadows.shadowOf(AppHost.app()).getNextStartedActivity());
    }

    static Activity runForResult(Activity caller, Intent next) throws Exception {
        Activity started = AppHost.launch(next);
        AppHost.waitFor(started::isFinishing, 30000);
        ShadowActivity shadow = Shadows.shadowOf(started);
        Shadows.shadowOf(caller).receiveResult(next, shadow.getResultCode(), shadow.getResultIntent());
        AppHost.idle();
        return started;
    }

    static Object serverQty(String userId, String productId) {
        return backend.store.cart(userId).get(productId);
    }

    /** The cart, synced, and on to checkout through the summary's continue button. */
    static PaymentOptionsActivity checkout(String userId) throws Exception {
        Activity cart = launchBeforeReplies(new Intent(AppHost.app(), RSCartActivityV2.class));
        TextView total = cart.findViewById(R.id.tvTotalPrice);
        assertTrue(AppHost.waitFor(() -> backend.store.cart(userId).size() > 0 && total.getText().length() > 1, 30000));
        cart.findViewById(R.id.btnProceed).performClick();
        Activity top = AppHost.follow(cart);
        assertTrue(top instanceof PaymentOptionsActivity);
        ViewGroup options = top.findViewById(R.id.llPaymentOptions);
        assertTrue(AppHost.waitFor(() -> options.getChildCount() > 0, 30000));
        return (PaymentOptionsActivity) top;
    }

    static View option(Activity screen, String code) {
        ViewGroup options = screen.findViewById(R.id.llPaymentOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (code.equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) return options.getChildAt(i);
        }
        throw new AssertionError(code);
    }
}
