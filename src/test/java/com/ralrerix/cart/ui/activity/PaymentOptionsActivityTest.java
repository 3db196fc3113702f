package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import model.PaymentOption;
import standin.AppHost;

public class PaymentOptionsActivityTest extends Shop {

    @Before
    public void setUp() throws Exception {
        openShop("101");
    }

    /** The cart, synced, and on to checkout through the summary's continue button. */
    private PaymentOptionsActivity checkout() throws Exception {
        Activity cart = AppHost.launch(new Intent(AppHost.app(), RSCartActivityV2.class));
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").size() > 0 && cart.findViewById(R.id.lvProduct) != null, 30000));
        cart.findViewById(R.id.btnProceed).performClick();
        Activity top = AppHost.follow(cart);
        assertTrue(top instanceof PaymentOptionsActivity);
        ViewGroup options = top.findViewById(R.id.llPaymentOptions);
        assertTrue(AppHost.waitFor(() -> options.getChildCount() > 0, 30000));
        return (PaymentOptionsActivity) top;
    }

    private static View option(Activity screen, String code) {
        ViewGroup options = screen.findViewById(R.id.llPaymentOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (code.equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) return options.getChildAt(i);
        }
        throw new AssertionError(code);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrdersAndTheThankYouPageShowsThem() throws Exception {
        addToLocalCart("1005", 3);
        PaymentOptionsActivity pay = checkout();
        int before = backend.store.list("orders").size();
        option(pay, "COD").performClick();
        ((CheckBox) pay.findViewById(R.id.cbTerms)).setChecked(true);
        pay.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.list("orders").size() > before, 30000));
        Activity thanks = AppHost.follow(pay);
        assertTrue(thanks instanceof ThankYouActivity);
        List<Map<String, Object>> placed = backend.store.where("orders", "CustUserId", "101");
        Map<String, Object> order = placed.get(placed.size() - 1);
        assertEquals("COD", order.get("PaymentMode"));
        assertTrue(backend.store.cart("101").isEmpty());
        TextView message = thanks.findViewById(R.id.tvMessage);
        assertTrue(AppHost.waitFor(() -> message.getText().toString().contains("ORD" + order.get("OrderId")), 30000));
    }
}
