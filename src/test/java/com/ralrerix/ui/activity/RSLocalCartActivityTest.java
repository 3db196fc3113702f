package com.ralrerix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import app.cart.CartManager;
import app.order.ProductInfo;
import backend.Json;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class RSLocalCartActivityTest extends BackendTest {

    /** A catalogue product as a guest adds it to the on-device cart, with its quantity. */
    private static ProductInfo product(String id, int quantity) throws Exception {
        JSONObject json = new JSONObject(Json.write(backend.store.find("products", "ProductId", id)));
        // Copies MRP into ItemBasePrice and sets ItemQuantity, so the ProductInfo carries a price
        // and a quantity as a guest-added cart line does.
        ProductInfo p = new ProductInfo(json.put("ItemBasePrice", json.get("MRP")).put("ItemQuantity", quantity));
        return p;
    }

    @Test
    public void theLocalCartListsItsItemsAndTheBasketItsTotal() throws Exception {
        CartManager cart = CartManager.getSharedInstance();
        // Without this the two items added below would join whatever an earlier test left in the
        // shared cart.
        cart.clearCart(AppHost.app());
        cart.addItem(AppHost.app(), product("1001", 2));
        cart.addItem(AppHost.app(), product("1002", 1));
        Activity activity = AppHost.launch(new Intent(AppHost.app(), RSLocalCartActivity.class));
        RecyclerView list = activity.findViewById(R.id.lvProduct);
        // Two distinct products give two rows; the quantity of 2 on product 1001 adds no row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomCart).getVisibility());
        // Shows "2", the number of cart lines, not the sum of quantities (2 + 1 = 3).
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvTotalItemCount)).getText().toString());

        // Removing an item takes it out of the cart, the list and the basket.
        Screens.row(list, 0).findViewById(R.id.btnPlus).performClick();
        // Runs the main-looper work the click posted, so the cart, adapter and basket have updated
        // before they are checked.
        AppHost.idle();
        assertEquals(1, cart.getItemCount(activity));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvTotalItemCount)).getText().toString());

        // A guest checks out through the login screen.
        activity.findViewById(R.id.btnCheckOut).performClick();
        // Reads the intent the activity asked to start without launching it, so the login screen
        // never actually opens here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSignUpActivity.class.getName(), started.getComponent().getClassName());
        // The false default means a missing extra fails the test as surely as a false one.
        assertTrue(started.getBooleanExtra("REDIRECT_TO_CART_AFTER_LOGIN", false));
    }

    @Test
    public void tappingTheBasketTotalKeepsTheCartOpen() throws Exception {
        CartManager cart = CartManager.getSharedInstance();
        cart.clearCart(AppHost.app());
        cart.addItem(AppHost.app(), product("1001", 1));
        Activity activity = AppHost.launch(new Intent(AppHost.app(), RSLocalCartActivity.class));
        activity.findViewById(R.id.tvTotalPrice).performClick();
        AppHost.idle();
        // After the tap and the idle, the cart screen must still be open.
        assertFalse(activity.isFinishing());
    }
}
