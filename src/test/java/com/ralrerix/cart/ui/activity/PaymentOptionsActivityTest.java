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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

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

    /** Checkout of the cart with the option chosen, terms accepted and proceed pressed. */
    private PaymentOptionsActivity payWith(String code) throws Exception {
        addToLocalCart("1005", 3);
        PaymentOptionsActivity pay = checkout();
        option(pay, code).performClick();
        ((CheckBox) pay.findViewById(R.id.cbTerms)).setChecked(true);
        pay.findViewById(R.id.btnProceed).performClick();
        return pay;
    }

    /** The screen the checkout started for the gateway, once it has, and its payment in the backend. */
    private static Intent gateway(Class<?> screen) throws Exception {
        ShadowApplication app = Shadows.shadowOf(AppHost.app());
        assertTrue(AppHost.waitFor(() -> app.peekNextStartedActivity() != null, 30000));
        Intent next = app.getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Map<String, Object> lastOrder() {
        List<Map<String, Object>> placed = backend.store.where("orders", "CustUserId", "101");
        return placed.get(placed.size() - 1);
    }

    private static Map<String, Object> lastPayment() {
        List<Map<String, Object>> all = backend.store.where("payments", "UserId", "101");
        return all.get(all.size() - 1);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrdersAndTheThankYouPageShowsThem() throws Exception {
        int before = backend.store.list("orders").size();
        PaymentOptionsActivity pay = payWith("COD");
        assertTrue(AppHost.waitFor(() -> backend.store.list("orders").size() > before, 30000));
        Activity thanks = AppHost.follow(pay);
        assertTrue(thanks instanceof ThankYouActivity);
        Map<String, Object> order = lastOrder();
        assertEquals("COD", order.get("PaymentMode"));
        assertTrue(backend.store.cart("101").isEmpty());
        TextView message = thanks.findViewById(R.id.tvMessage);
        assertTrue(AppHost.waitFor(() -> message.getText().toString().contains("ORD" + order.get("OrderId")), 30000));
    }

    @Test
    public void aRazorpayPaymentTheServerHasAsPaidPlacesTheOrders() throws Exception {
        PaymentOptionsActivity pay = payWith("RAZORPAY");
        Intent host = gateway(RazorPayActivity.class);
        Map<String, Object> payment = lastPayment();
        Activity razorpay = AppHost.launch(host);
        // The served Razorpay package opens its checkout page for the payment's order, in paise.
        Intent page = gateway(com.razorpay.CheckoutActivity.class);
        String options = page.getStringExtra("OPTIONS");
        assertTrue(options, options.contains("order_" + payment.get("TransactionId")));
        payment.put("Status", "PAID");
        Intent paid = new Intent().putExtra("RESULT", "{\"razorpay_payment_id\":\"pay_1\",\"razorpay_order_id\":\"order_"
                + payment.get("TransactionId") + "\",\"razorpay_signature\":\"s\"}");
        Shadows.shadowOf(razorpay).receiveResult(page, 1, paid);
        assertTrue(razorpay.isFinishing());
        Shadows.shadowOf(pay).receiveResult(host, Shadows.shadowOf(razorpay).getResultCode(), Shadows.shadowOf(razorpay).getResultIntent());
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty(), 30000));
        assertTrue(AppHost.follow(pay) instanceof ThankYouActivity);
        assertEquals("RAZORPAY", lastOrder().get("PaymentMode"));
    }

    @Test
    public void aRazorpayPaymentCancelledOnItsPageIsRecordedFailedAndTheCartStays() throws Exception {
        PaymentOptionsActivity pay = payWith("RAZORPAY");
        Intent host = gateway(RazorPayActivity.class);
        Activity razorpay = AppHost.launch(host);
        Intent page = gateway(com.razorpay.CheckoutActivity.class);
        Shadows.shadowOf(razorpay).receiveResult(page, Activity.RESULT_CANCELED, new Intent());
        Shadows.shadowOf(pay).receiveResult(host, Shadows.shadowOf(razorpay).getResultCode(), Shadows.shadowOf(razorpay).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "FAILED".equals(lastPayment().get("Status")), 30000));
        assertEquals(3L, serverQty("101", "1005"));
    }

    @Test
    public void cashfreeLeftUnpaidByItsPageIsRecordedFailed() throws Exception {
        PaymentOptionsActivity pay = payWith("CASHFREE");
        runForResult(pay, gateway(com.gocashfree.cashfreesdk.StandInPaymentActivity.class));
        assertTrue(AppHost.waitFor(() -> "FAILED".equals(lastPayment().get("Status")), 30000));
        assertEquals("CASHFREE", lastPayment().get("Gateway"));
    }

    @Test
    public void aPhonePePaymentTheServerHasAsPaidPlacesTheOrders() throws Exception {
        com.phonepe.intent.sdk.api.PhonePe.setUPIAccountRegistered(true);
        PaymentOptionsActivity pay = payWith("PHONEPE");
        Intent phonePe = gateway(null);
        assertEquals("/pg/v1/pay", phonePe.getStringExtra("url"));
        lastPayment().put("Status", "PAID");
        Shadows.shadowOf(pay).receiveResult(phonePe, Activity.RESULT_OK, new Intent().putExtra("key_txn_result", "SUCCESS"));
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty(), 30000));
        assertEquals("PHONEPE", lastOrder().get("PaymentMode"));
    }
}
