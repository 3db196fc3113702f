/*
 * Tests the checkout's wallet payment option: linking it by OTP from the payment options screen,
 * topping it up through a web page, and unlinking it. Screens started for a result are followed by
 * hand. started() launches the next intent the app recorded, confirm() presses the positive button
 * of the latest alert dialog, and returnTo() passes a finished screen's result code and intent
 * back to its caller. The backend store is read for the OTP sent and the top-up created, and is
 * written to mark the top-up paid.
 */
package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import model.PaymentOption;
import standin.AppHost;

/** The Freecharge wallet the checkout pays from: linked by OTP, topped up through its page, unlinked. */
public class SeamlessWalletTest extends Shop {

    /**
     * Consumes the next recorded intent, so a peek for that same intent has to come before this
     * call.
     */
    private static Activity started() throws Exception {
        Intent next = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        return AppHost.launch(next);
    }

    private static void confirm() {
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // The latest dialog may be a platform or an AppCompat AlertDialog; each has its own
        // getButton, so the cast follows the runtime class.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** The screen's result handed back to the caller for the intent that started it. */
    private static void returnTo(Activity caller, Intent started, Activity screen) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The result is delivered against the intent that started the screen, so the caller can
        // match it to its request.
        Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        AppHost.idle();
    }

    @Test
    public void theWalletRowLinksTheWalletByTheOtpSentToTheRetailer() throws Exception {
        openShop("101");
        addToLocalCart("1005", 3);
        PaymentOptionsActivity pay = checkout("101");
        option(pay, "FCHARGSMLS").performClick();
        confirm();
        // Peeked before started() consumes it, because returnTo needs it below.
        Intent open = Shadows.shadowOf(AppHost.app()).peekNextStartedActivity();
        Activity otp = started();
        assertTrue(otp instanceof PaymentOtpVerifyActivity);
        List<Map<String, Object>> sent = backend.store.list("walletOtps");
        assertTrue(AppHost.waitFor(() -> !sent.isEmpty(), 30000));
        String code = (String) sent.get(sent.size() - 1).get("Otp");
        ((TextView) otp.findViewById(R.id.etOtp)).setText(code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppHost.waitFor(() -> "The OTP you entered is incorrect.".equals(AppHost.toastText()), 30000));
        ((TextView) otp.findViewById(R.id.etOtp)).setText(code);
        otp.findViewById(R.id.btnVerify).performClick();
        // The right code finishes the OTP screen, and the backend's wallet account for user 101 is
        // then marked linked.
        assertTrue(AppHost.waitFor(otp::isFinishing, 30000));
        assertEquals("Y", backend.store.find("walletAccounts", "UserId", "101").get("Linked"));
        returnTo(pay, open, otp);
        // The linked wallet's balance comes to its row.
        assertTrue(AppHost.waitFor(() -> "1".equals(((PaymentOption) option(pay, "FCHARGSMLS").getTag()).getStatusFlag()), 30000));
        assertEquals(500.0, Double.parseDouble(((PaymentOption) option(pay, "FCHARGSMLS").getTag()).getAmount()), 0.001);
    }

    @Test
    public void moneyAddedOnTheWalletPageCountsOnceThePageReachesItsCallbackAndUnlinkingEndsTheLink() throws Exception {
        openShop("102");
        // The checkout's "add money" opens the screen with the wallet, its balance and what is short.
        Intent addIntent = new Intent(AppHost.app(), WalletAddMoneyActivity.class)
                .putExtra("WALLET", "FCHARGSMLS").putExtra("AVAILABLE_BALANCE", "1200.00").putExtra("ADD_BALANCE", "300");
        Activity add = AppHost.launch(addIntent);
        // The ADD_BALANCE extra fills the amount field as "300".
        assertEquals("300", ((TextView) add.findViewById(R.id.etAddMoney)).getText().toString());
        add.findViewById(R.id.btnAddMoney).performClick();
        assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        Intent pageIntent = Shadows.shadowOf(AppHost.app()).peekNextStartedActivity();
        Activity page = started();
        assertTrue(page instanceof FreechargeWalletWebViewActivity);
        List<Map<String, Object>> topups = backend.store.where("walletTopups", "UserId", "102");
        Map<String, Object> topup = topups.get(topups.size() - 1);
        // The top-up is stored with two decimals: 300 from the field becomes "300.00".
        assertEquals("300.00", topup.get("Amount"));
        // Marked paid in the store before the callback load is simulated.
        topup.put("Status", "PAID");
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadowWeb = Shadows.shadowOf(web);
        // Calls the page's WebViewClient directly with a success callback URL, as a finished load
        // would, and the page screen finishes on it.
        shadowWeb.getWebViewClient().onPageFinished(web, "https://nw-prod-api.shop.example/wallet/freecharge/callback?status=success");
        AppHost.idle();
        assertTrue(page.isFinishing());
        returnTo(add, pageIntent, page);
        assertTrue(add.isFinishing());
        // Exact result code of a successful top-up; unlinking below returns 104 instead.
        assertEquals(103, Shadows.shadowOf(add).getResultCode());

        // The same intent is launched again to reach the unlink button on a fresh screen.
        Activity again = AppHost.launch(addIntent);
        again.findViewById(R.id.btnUnlink).performClick();
        confirm();
        assertTrue(AppHost.waitFor(again::isFinishing, 30000));
        assertEquals(104, Shadows.shadowOf(again).getResultCode());
        assertEquals("N", backend.store.find("walletAccounts", "UserId", "102").get("Linked"));
    }
}
