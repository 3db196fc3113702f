/*
 * Tests checkout from PaymentOptionsActivity for user 101 with each way to pay: cash on delivery,
 * the online gateways, pay-later by OTP, coupons, the e-wallet, and asking for a missing email.
 * payWith puts product 1005 in the cart, runs checkout, picks an option by code, accepts the terms
 * and presses proceed. The screen opens each gateway as a started activity, which gateway() waits
 * for and takes off the queue. The test then plays the gateway's part by setting the backend
 * payment row's Status and handing a result back. Outcomes are read from the backend: the last
 * order's PaymentMode, the last payment's Status and the server cart.
 */
package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.RecyclerViewWithNavigationArrows;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import app.cart.search.CouponCodeDetailsFragment;
import app.cart.search.SaveEmailDialogFragment;
import app.api.parser3.OrderSummaryManager;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import standin.AppHost;

public class PaymentOptionsActivityTest extends Shop {

    @Before
    public void setUp() throws Exception {
        openShop("101");
    }

    /** Checkout of the cart with the option chosen, terms accepted and proceed pressed. */
    private PaymentOptionsActivity payWith(String code) throws Exception {
        // Three units is the quantity the cancelled Razorpay test later finds still in the server
        // cart.
        return payWith(code, 3);
    }

    private PaymentOptionsActivity payWith(String code, int qty) throws Exception {
        // The item goes into the local cart first; checkout then opens the payment screen for user
        // 101 with that cart.
        addToLocalCart("1005", qty);
        PaymentOptionsActivity pay = checkout("101");
        option(pay, code).performClick();
        ((CheckBox) pay.findViewById(R.id.cbTerms)).setChecked(true);
        pay.findViewById(R.id.btnProceed).performClick();
        return pay;
    }

    /** The screen the checkout started for the gateway, once it has, and its payment in the backend. */
    private static Intent gateway(Class<?> screen) throws Exception {
        // Waits for any started activity, then removes it from the queue so a later call sees only
        // the next one. Passing null skips the class check, as for PhonePe, whose intent is
        // checked by its url extra instead.
        ShadowApplication app = Shadows.shadowOf(AppHost.app());
        assertTrue(AppHost.waitFor(() -> app.peekNextStartedActivity() != null, 30000));
        Intent next = app.getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Map<String, Object> lastOrder() {
        // Takes the last of user 101's orders as the one just placed; there must be at least one.
        List<Map<String, Object>> placed = backend.store.where("orders", "CustUserId", "101");
        return placed.get(placed.size() - 1);
    }

    private static Map<String, Object> lastPayment() {
        List<Map<String, Object>> all = backend.store.where("payments", "UserId", "101");
        return all.get(all.size() - 1);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrdersAndTheThankYouPageShowsThem() throws Exception {
        // Counted before paying so the wait sees the new orders. The wait also needs the thank-you
        // screen to have been started.
        int before = backend.store.list("orders").size();
        PaymentOptionsActivity pay = payWith("COD");
        assertTrue(AppHost.waitFor(() -> backend.store.list("orders").size() > before
                && Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        Activity thanks = AppHost.follow(pay);
        assertTrue(thanks instanceof ThankYouActivity);
        Map<String, Object> order = lastOrder();
        assertEquals("COD", order.get("PaymentMode"));
        // Placing the order empties the user's cart on the server.
        assertTrue(backend.store.cart("101").isEmpty());
        TextView message = thanks.findViewById(R.id.tvMessage);
        // The thank-you message names the order as ORD followed by its OrderId.
        assertTrue(AppHost.waitFor(() -> message.getText().toString().contains("ORD" + order.get("OrderId")), 30000));
    }

    @Test
    public void aRazorpayPaymentTheServerHasAsPaidPlacesTheOrders() throws Exception {
        PaymentOptionsActivity pay = payWith("RAZORPAY");
        Intent host = gateway(RazorPayActivity.class);
        Map<String, Object> payment = lastPayment();
        // RazorPayActivity is really run here. It opens the library's CheckoutActivity, whose
        // OPTIONS must name the backend order order_ followed by the payment's TransactionId.
        Activity razorpay = AppHost.launch(host);
        // The served Razorpay package opens its checkout page for the payment's order, in paise.
        Intent page = gateway(com.razorpay.CheckoutActivity.class);
        String options = page.getStringExtra("OPTIONS");
        assertTrue(options, options.contains("order_" + payment.get("TransactionId")));
        payment.put("Status", "PAID");
        // The JSON carries the payment id, order id and signature fields a Razorpay checkout
        // returns on success, with the payment's own order id. Result code 1 is handed back as it
        // is.
        Intent paid = new Intent().putExtra("RESULT", "{\"razorpay_payment_id\":\"pay_1\",\"razorpay_order_id\":\"order_"
                + payment.get("TransactionId") + "\",\"razorpay_signature\":\"s\"}");
        Shadows.shadowOf(razorpay).receiveResult(page, 1, paid);
        // The host screen finishes as soon as the page's result arrives. Its result code and
        // intent are then passed on to the payment screen as the result of the intent it started.
        assertTrue(razorpay.isFinishing());
        Shadows.shadowOf(pay).receiveResult(host, Shadows.shadowOf(razorpay).getResultCode(), Shadows.shadowOf(razorpay).getResultIntent());
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty()
                && Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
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
        // The cancelled payment leaves the three units of 1005 in the server cart.
        assertEquals(3L, serverQty("101", "1005"));
    }

    @Test
    public void cashfreeLeftUnpaidByItsPageIsRecordedFailed() throws Exception {
        PaymentOptionsActivity pay = payWith("CASHFREE");
        // runForResult is given the Cashfree page the screen started. The page returns without a
        // payment, so the row ends FAILED with its gateway kept.
        runForResult(pay, gateway(com.gocashfree.cashfreesdk.StandInPaymentActivity.class));
        assertTrue(AppHost.waitFor(() -> "FAILED".equals(lastPayment().get("Status")), 30000));
        assertEquals("CASHFREE", lastPayment().get("Gateway"));
    }

    @Test
    public void aPhonePePaymentTheServerHasAsPaidPlacesTheOrders() throws Exception {
        com.phonepe.intent.sdk.api.PhonePe.setUPIAccountRegistered(true);
        PaymentOptionsActivity pay = payWith("PHONEPE");
        // The PhonePe intent is matched by its url extra, the pay path, not by its class.
        Intent phonePe = gateway(null);
        assertEquals("/pg/v1/pay", phonePe.getStringExtra("url"));
        lastPayment().put("Status", "PAID");
        Shadows.shadowOf(pay).receiveResult(phonePe, Activity.RESULT_OK, new Intent().putExtra("key_txn_result", "SUCCESS"));
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty(), 30000));
        assertEquals("PHONEPE", lastOrder().get("PaymentMode"));
    }

    @Test
    public void theThankYouPageOfAnOrderWithPaiseGoesOnToTheOfferedProducts() throws Exception {
        Activity thanks = AppHost.launch(new Intent(AppHost.app(), ThankYouActivity.class)
                .putExtra("isOnlinePayment", "N").putExtra("orderJsonArray", "[\"49001\"]"));
        RecyclerViewWithNavigationArrows offers = thanks.findViewById(R.id.rvProducts);
        assertTrue(AppHost.waitFor(() -> offers.getRecyclerView().getAdapter() != null, 30000));
    }

    /** The payment page's web view as the gateway's page would drive it: the page at url finished loading. */
    private static ShadowWebView pageLoaded(Activity page, String url) {
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, url);
        AppHost.idle();
        return shadow;
    }

    @Test
    public void mobikwikPaidOnItsPageHandsTheCallbackFieldsThroughTheBridgeAndPlacesTheOrders() throws Exception {
        PaymentOptionsActivity pay = payWith("MBKWK");
        Intent open = gateway(MobikwikWebViewActivity.class);
        Activity page = AppHost.launch(open);
        Map<String, Object> payment = lastPayment();
        // The web view was loaded with Base64 data, and flag 0 is Base64.DEFAULT. Decoded, it is
        // the form posted to the gateway, which must carry the payment's transaction id.
        String form = new String(android.util.Base64.decode(Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data, 0));
        assertTrue(form, form.contains("action='https://www.shop.example/payment/mobikwik'") && form.contains((String) payment.get("TransactionId")));
        payment.put("Status", "PAID");
        ShadowWebView web = pageLoaded(page, "https://nw-prod-api.shop.example/payment/mobikwik/callback");
        Object bridge = web.getJavascriptInterface("HTMLOUT");
        // Hands the fields to the HTMLOUT bridge by reflection, one processHTML call each, in this
        // order: "0", the transaction id, the amount, the message and two further values. The page
        // then holds the result passed on to the payment screen below.
        for (Object field : new Object[] {"0", payment.get("TransactionId"), payment.get("Amount"), "Transaction completed", "c", "r1"}) {
            bridge.getClass().getMethod("processHTML", String.class).invoke(bridge, field);
        }
        Shadows.shadowOf(pay).receiveResult(open, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty(), 30000));
        assertEquals("MBKWK", lastOrder().get("PaymentMode"));
    }

    @Test
    public void indifiCreditReachingItsCallbackPlacesTheOrdersOnceTheServerHasItPaid() throws Exception {
        // Credit is offered above IndifiMinAmount (5000).
        PaymentOptionsActivity pay = payWith("INDIFI", 40);
        Intent open = gateway(IndifiPaymentViewActivity.class);
        Activity page = AppHost.launch(open);
        // The credit page is opened by URL rather than by posted data.
        assertEquals("https://www.shop.example/credit/indifi/pay", Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        lastPayment().put("Status", "PAID");
        // Only reaching the callback URL is played here; no fields go through a bridge as they do
        // for MBKWK.
        pageLoaded(page, "https://nw-prod-api.shop.example/payment/indifi/callback");
        Shadows.shadowOf(pay).receiveResult(open, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty(), 30000));
        assertEquals("INDIFI", lastOrder().get("PaymentMode"));
    }

    @Test
    public void payLaterConfirmedByItsOtpPlacesTheOrdersWithinTheLimit() throws Exception {
        PaymentOptionsActivity pay = payWith("EPAYLATER");
        Activity otp = AppHost.launch(gateway(com.ralrerix.wallet_auto_debit.activity.EPayLaterOtpVerifyActivity.class));
        // The newest pay-later request, the one the OTP screen works on.
        Map<String, Object> request = backend.store.list("eplRequests").get(backend.store.list("eplRequests").size() - 1);
        assertTrue(AppHost.waitFor(() -> !"".equals(request.get("Otp")), 30000));
        ((TextView) otp.findViewById(R.id.etOtp)).setText("000000".equals(request.get("Otp")) ? "111111" : "000000");
        otp.findViewById(R.id.btnVerify).performClick();
        // A wrong OTP brings the verify button back and leaves the request ELIGIBLE, so it can be
        // tried again with the right one.
        assertTrue(AppHost.waitFor(() -> otp.findViewById(R.id.btnVerify).getVisibility() == View.VISIBLE, 30000));
        assertEquals("ELIGIBLE", request.get("Status"));
        ((TextView) otp.findViewById(R.id.etOtp)).setText((String) request.get("Otp"));
        otp.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppHost.waitFor(otp::isFinishing, 30000));
        assertTrue(AppHost.follow(otp) instanceof ThankYouActivity);
        assertEquals("EPAYLATER", lastOrder().get("PaymentMode"));
        // The pay-later account's Used amount must equal the order's Amount.
        assertEquals(lastOrder().get("Amount"), backend.store.find("eplAccounts", "UserId", "101").get("Used"));
    }

    @Test
    public void aCouponTheCartDoesNotReachIsRefusedAndOneItReachesIsApplied() throws Exception {
        addToLocalCart("1005", 3);
        PaymentOptionsActivity pay = checkout("101");
        ViewGroup coupons = pay.findViewById(R.id.llCoupons);
        assertTrue(AppHost.waitFor(() -> coupons.getChildCount() > 0, 30000));
        // FLAT75 needs a cart of 1500: taken from its details sheet, it is refused.
        ((View) standin.Screens.withText(coupons, "FLAT75").getParent().getParent()).findViewById(R.id.ibMore).performClick();
        AppHost.idle();
        CouponCodeDetailsFragment details = (CouponCodeDetailsFragment) pay.getSupportFragmentManager().findFragmentByTag("CouponCodeDetailsFragment");
        details.getView().findViewById(R.id.btnApply).performClick();
        assertTrue(AppHost.waitFor(() -> String.valueOf(AppHost.toastText()).startsWith("Add items worth"), 30000));
        Map<String, Object> state = backend.store.map("cartStates");
        // The refused coupon is not stored: the cart state for user 101 has no CouponCode.
        assertEquals(null, ((Map<?, ?>) state.get("101")).get("CouponCode"));
        // SAVE10 (cart of 500) typed in and applied: 10% of 504 comes off.
        ((TextView) pay.findViewById(R.id.etCouponCode)).setText("SAVE10");
        pay.findViewById(R.id.btnApply).performClick();
        TextView status = pay.findViewById(R.id.tvApplyStatus);
        assertTrue(AppHost.waitFor(() -> status.getText().toString().contains("SAVE10"), 30000));
        assertEquals("SAVE10", ((Map<?, ?>) state.get("101")).get("CouponCode"));
        // The discount is read back from the order summary as a two-decimal string.
        assertEquals("50.40", OrderSummaryManager.Companion.getInstance().loadOrderSummary(pay).getCouponDiscount());
    }

    @Test
    public void aRetailerWithoutAnEmailGivesOneBeforeTheGatewayOpens() throws Exception {
        // An empty email makes the screen ask for one in SaveEmailDialogFragment before the
        // gateway opens.
        app.session.SessionManager.INSTANCE.updateEmailId(AppHost.app(), "");
        PaymentOptionsActivity pay = payWith("RAZORPAY");
        AppHost.idle();
        SaveEmailDialogFragment ask = (SaveEmailDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("SaveEmailDialogFragment");
        ((TextView) ask.getView().findViewById(R.id.etEmail)).setText("owner@pharmacy101.example");
        ask.getView().findViewById(R.id.doneBtn).performClick();
        gateway(RazorPayActivity.class);
        // Saving writes the address both to the user's row in the store and to the session.
        assertEquals("owner@pharmacy101.example", backend.store.find("users", "UserId", "101").get("EmailId"));
        assertEquals("owner@pharmacy101.example", app.session.SessionManager.INSTANCE.getUser().getEmailId());
    }

    @Test
    public void turningTheEWalletOffBringsBackTheWaysToPay() throws Exception {
        // With 250.00 in the wallet, one unit of product 1006 leaves nothing to pay, so the screen
        // hides the pay section.
        backend.store.find("users", "UserId", "101").put("WalletVal", "250.00");
        addToLocalCart("1006", 1);
        PaymentOptionsActivity pay = checkout("101");
        assertTrue(AppHost.waitFor(() -> pay.findViewById(R.id.llPaySection).getVisibility() == View.GONE, 30000));
        ((CompoundButton) pay.findViewById(R.id.switchCompat)).setChecked(false);
        // Turning the wallet off shows the pay section again at once, with no backend wait.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llPaySection).getVisibility());
    }

    @Test
    public void aCartTheEWalletCoversIsPlacedFromItWithNoGateway() throws Exception {
        Map<String, Object> user = backend.store.find("users", "UserId", "101");
        user.put("WalletVal", "250.00");
        addToLocalCart("1006", 1);
        PaymentOptionsActivity pay = checkout("101");
        // Nothing is left to pay: the ways to pay are hidden and the e-wallet pays it all.
        assertTrue(AppHost.waitFor(() -> pay.findViewById(R.id.llPaySection).getVisibility() == View.GONE, 30000));
        ((CheckBox) pay.findViewById(R.id.cbTerms)).setChecked(true);
        pay.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").isEmpty()
                && Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        assertTrue(AppHost.follow(pay) instanceof ThankYouActivity);
        assertEquals("EW", lastOrder().get("PaymentMode"));
        // The wallet balance must now be 250 minus the order's EwalletAmount, within 0.001.
        assertEquals(250 - Double.parseDouble((String) lastOrder().get("EwalletAmount")), Double.parseDouble((String) user.get("WalletVal")), 0.001);
    }
}
