/*
 * Tests paying an order that is placed but still due, order 49001 with PayStatusId 1, from
 * OrderPayOptionsActivity, which gets the order id and amount as extras. setUp opens the shop as
 * user 101, marks a PhonePe account as registered and launches the screen. It then waits for the
 * options loaded from the backend, picks PAYTMPG and accepts the terms, so most tests start ready
 * to pay through Paytm. startPaytm and paytmReportsSuccess drive the Paytm side. The tests check
 * the payment row's Status and the order's PayStatusId, 1 while due and 2 once paid.
 */
package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.paytm.pgsdk.TransactionManager;
import com.phonepe.intent.sdk.api.PhonePe;
import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.PaymentOption;
import standin.AppHost;
import standin.Screens;

public class OrderPayOptionsActivityTest extends Shop {

    /**
     * This is the screen prepared in setUp, with Paytm chosen and terms accepted. Tests that need
     * another option or their own screen launch a new one.
     */
    private OrderPayOptionsActivity pay;

    @Before
    public void setUp() throws Exception {
        openShop("101");
        // A device with PhonePe, so that PhonePe is offered too.
        PhonePe.setUPIAccountRegistered(true);
        // find returns the store's row itself, so putting PayStatusId changes what the screen
        // loads. The value 1 makes the order due.
        Map<String, Object> due = backend.store.find("orders", "OrderId", "49001");
        due.put("PayStatusId", "1");
        // The orders list's "pay due" opens the screen with the parent order and its amount.
        pay = (OrderPayOptionsActivity) AppHost.launch(new Intent(AppHost.app(), OrderPayOptionsActivity.class)
                .putExtra("ORDER_ID", "49001").putExtra("ORDER_AMOUNT", "1230.00"));
        ViewGroup options = pay.findViewById(R.id.llPaymentOptions);
        // Options come from the backend, so the screen has none at first. Each option view carries
        // its PaymentOption as tag, which is how the loop below finds PAYTMPG.
        assertTrue(AppHost.waitFor(() -> options.getChildCount() > 0, 30000));
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("PAYTMPG".equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) options.getChildAt(i).performClick();
        }
        ((CheckBox) pay.findViewById(R.id.cbTerms)).setChecked(true);
    }

    /** After a cart was shown, paying a due order shows one total, the order's due amount, and one PAY: no cart summary beside them. */
    @Test
    public void showsTheDueAmountAndOnePayOnly() throws Exception {
        addToLocalCart("1002", 3);
        // A cart is shown first, and its total is awaited so that the cart screen has finished
        // loading before the due screen opens over it.
        Activity cart = launchBeforeReplies(new Intent(AppHost.app(), RSCartActivityV2.class));
        TextView total = cart.findViewById(R.id.tvTotalPrice);
        assertTrue(AppHost.waitFor(() -> total.getText().length() > 1, 30000));
        Activity due = AppHost.launch(new Intent(AppHost.app(), OrderPayOptionsActivity.class)
                .putExtra("ORDER_ID", "49001").putExtra("ORDER_AMOUNT", "1230.00"));
        AppHost.settle(1000);
        List<String> shown = new ArrayList<>();
        // Collects every visible view with these ids, totals first and then buttons. The list must
        // therefore be exactly the one amount followed by one PAY label, and 1230.00 is shown as
        // ₹1230.
        for (View v : Screens.all(due.getWindow().getDecorView(), R.id.tvTotalPrice)) if (v.isShown()) shown.add(((TextView) v).getText().toString());
        for (View v : Screens.all(due.getWindow().getDecorView(), R.id.btnProceed)) if (v.isShown()) shown.add(((TextView) v).getText().toString());
        assertEquals(List.of("₹1230", "PAY"), shown);
    }

    /** Pays through Paytm: the gateway page is opened for the order's transaction; true once it is. */
    private Map<String, Object> startPaytm() throws Exception {
        // Pressing proceed creates the payment row and starts the gateway. The gateway intent
        // carries the row's transaction id as orderId in its merchant info bundle, which links the
        // intent to the row returned.
        pay.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        Intent gateway = Shadows.shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(PaytmMerchantActivity.class.getName(), gateway.getComponent().getClassName());
        String txn = gateway.getBundleExtra("PAYTM_ACTIVITY_MERCHANT_INFO").getString("orderId");
        return backend.store.find("payments", "TransactionId", txn);
    }

    @Test
    public void aDueOrderPaidThroughPaytmIsMarkedPaidAndTheSuccessPageShowsIt() throws Exception {
        // The payment is for the order's full due amount, kept as the string 1230.00.
        Map<String, Object> payment = startPaytm();
        assertEquals("1230.00", payment.get("Amount"));
        // With the backend holding the payment as received and Paytm reporting it made, the order
        // turns paid (PayStatusId 2) and the screen moves on to the success page.
        payment.put("Status", "PAID");
        paytmReportsSuccess(payment);
        runForResult(pay);
        assertTrue(AppHost.waitFor(pay::isFinishing, 30000));
        assertEquals("2", backend.store.find("orders", "OrderId", "49001").get("PayStatusId"));
        Activity done = AppHost.follow(pay);
        assertTrue(done instanceof OrderPaySuccessActivity);
    }

    @Test
    public void anUnpaidPaytmTransactionLeavesTheOrderDueAndTheCartPaymentFailed() throws Exception {
        // Nothing marks this payment paid and no Paytm report is queued. Once the result comes
        // back, the row is set FAILED and the order stays at PayStatusId 1.
        Map<String, Object> payment = startPaytm();
        runForResult(pay);
        assertTrue(AppHost.waitFor(() -> "FAILED".equals(payment.get("Status")), 30000));
        assertEquals("1", backend.store.find("orders", "OrderId", "49001").get("PayStatusId"));
    }

    /** Paytm reports the payment made, but the shop has not received it: the order stays due, and the screen says so. */
    @Test
    public void aPaymentTheShopHasNotReceivedLeavesTheOrderDueAndSaysSo() throws Exception {
        // Paytm's report says success, but the row's Status is left as it was, so the backend has
        // no record of the money.
        paytmReportsSuccess(startPaytm());
        runForResult(pay);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
        assertEquals("The payment was not completed. The order is still due.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("1", backend.store.find("orders", "OrderId", "49001").get("PayStatusId"));
    }

    /** Paytm reports its next transaction made (TXN_SUCCESS) for the payment, of the order's due 1230.00. */
    private static void paytmReportsSuccess(Map<String, Object> payment) {
        Bundle reported = new Bundle();
        reported.putString("STATUS", "TXN_SUCCESS");
        reported.putString("ORDERID", (String) payment.get("TransactionId"));
        reported.putString("TXNAMOUNT", "1230.00");
        TransactionManager.completeNextWith(reported);
    }

    /**
     * Returns the newest payment row in the store. The store must hold at least one, or get
     * throws.
     */
    private static Map<String, Object> lastPayment() {
        List<Map<String, Object>> all = backend.store.list("payments");
        return all.get(all.size() - 1);
    }

    @Test
    public void everyModeOfferedForADueOrderStartsItsPayment() throws Exception {
        ViewGroup options = pay.findViewById(R.id.llPaymentOptions);
        // Each option is tried on the same screen: a click selects it and proceed starts a
        // payment. The started activity is then removed with getNextStartedActivity, so the next
        // mode's wait sees only its own start. Every mode must add exactly one payment row whose
        // ParentId is the due order.
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            String code = ((PaymentOption) option.getTag()).getCode();
            int before = backend.store.list("payments").size();
            option.performClick();
            pay.findViewById(R.id.btnProceed).performClick();
            // The option code serves as the failure message, naming the mode that did not start.
            assertTrue(code, AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
            Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(before + 1, backend.store.list("payments").size());
            assertEquals(code, "49001", lastPayment().get("ParentId"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void razorpayOfferedForADueOrderStartsItsPayment() throws Exception {
        // The gateways in payLaterRules decide which options are offered. RAZORPAY is added only
        // for this test and removed in finally, even on failure, so the rules are left as they
        // were found.
        List<Object> gateways = (List<Object>) backend.store.map("payLaterRules").get("gateways");
        gateways.add("RAZORPAY");
        try {
            // A new screen is launched because the one from setUp built its options before
            // RAZORPAY was added.
            OrderPayOptionsActivity due = (OrderPayOptionsActivity) AppHost.launch(new Intent(AppHost.app(), OrderPayOptionsActivity.class)
                    .putExtra("ORDER_ID", "49001").putExtra("ORDER_AMOUNT", "1230.00"));
            ViewGroup options = due.findViewById(R.id.llPaymentOptions);
            assertTrue(AppHost.waitFor(() -> options.getChildCount() > 0, 30000));
            for (int i = 0; i < options.getChildCount(); i++) {
                if ("RAZORPAY".equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) options.getChildAt(i).performClick();
            }
            ((CheckBox) due.findViewById(R.id.cbTerms)).setChecked(true);
            due.findViewById(R.id.btnProceed).performClick();
            assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
            assertEquals(RazorPayActivity.class.getName(), Shadows.shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("RAZORPAY", lastPayment().get("Gateway"));
        } finally {
            gateways.remove("RAZORPAY");
        }
    }

    @Test
    public void aPhonePePaymentNotYetReceivedShowsThePendingMessage() throws Exception {
        ViewGroup options = pay.findViewById(R.id.llPaymentOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("PHONEPE".equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) options.getChildAt(i).performClick();
        }
        pay.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        Intent phonePe = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        // PhonePe answers SUCCESS, but the backend row was never set PAID, so the screen's check
        // with the backend finds the payment unpaid.
        Shadows.shadowOf(pay).receiveResult(phonePe, Activity.RESULT_OK, new Intent().putExtra("key_txn_result", "SUCCESS"));
        // The screen asks the shop about the payment, which has not received it.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
        assertEquals("Your payment is pending. Retry after 4 hours; we will send an SMS within 2 hours.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The row stays UNPAID rather than FAILED, and the order stays due.
        assertEquals("UNPAID", lastPayment().get("Status"));
        assertEquals("1", backend.store.find("orders", "OrderId", "49001").get("PayStatusId"));
    }

    /** A PhonePe payment cancelled on its page is reported as failed; leaving the screen before the answer comes drops the answer. */
    @Test
    public void leavingBeforeACancelledPhonePePaymentIsAnsweredDropsTheAnswer() throws Exception {
        // Built with an ActivityController rather than AppHost.launch, so the test can pause, stop
        // and destroy this screen itself.
        ActivityController<OrderPayOptionsActivity> screen = Robolectric.buildActivity(OrderPayOptionsActivity.class,
                new Intent(AppHost.app(), OrderPayOptionsActivity.class).putExtra("ORDER_ID", "49001").putExtra("ORDER_AMOUNT", "1230.00")).setup();
        OrderPayOptionsActivity leaving = screen.get();
        ViewGroup options = leaving.findViewById(R.id.llPaymentOptions);
        assertTrue(AppHost.waitFor(() -> options.getChildCount() > 0, 30000));
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("PHONEPE".equals(((PaymentOption) options.getChildAt(i).getTag()).getCode())) options.getChildAt(i).performClick();
        }
        ((CheckBox) leaving.findViewById(R.id.cbTerms)).setChecked(true);
        leaving.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        Intent phonePe = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        // The cancelled result reaches the screen first. The screen is then torn down before the
        // backend has answered.
        Shadows.shadowOf(leaving).receiveResult(phonePe, Activity.RESULT_CANCELED, new Intent());
        screen.pause().stop().destroy();
        Map<String, Object> payment = lastPayment();
        // The payment is still recorded FAILED although the screen is gone. The settle gives the
        // answer a second to arrive with no screen left to show it.
        assertTrue(AppHost.waitFor(() -> "FAILED".equals(payment.get("Status")), 30000));
        AppHost.settle(1000);
    }
}
