/*
 * Drives the login and sign-up screen with Robolectric against the backend's users. It covers
 * password and OTP logins, signing up an unknown number, rejected input, the onboarding exits and
 * the help videos. Each test launches the screen through open and types with type. It waits for
 * the screen to finish as the sign of a completed login, then checks the session's user id and the
 * result intent. OTP steps go through the dialog fragment tagged AutoOtpVerifyDialogFragment,
 * which otpDialog waits for, and messages are read from the last toast.
 */
package com.ralrerix.auth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import app.session.SessionManager;
import app.util.AppConstants;
import standin.AppHost;
import standin.BackendTest;

public class LoginSignUpActivityTest extends BackendTest {

    private static LoginSignUpActivity open(Intent intent) throws Exception {
        // Callers pass only extras, and the component is set here.
        return (LoginSignUpActivity) AppHost.launch(intent.setClass(AppHost.app(), LoginSignUpActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static DialogFragment otpDialog(LoginSignUpActivity login) throws Exception {
        // The wait's result is not checked, so a dialog that never comes makes this return null
        // and the caller fail; idle lets the fragment create its view.
        AppHost.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("AutoOtpVerifyDialogFragment") != null, 10000);
        AppHost.idle();
        return (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("AutoOtpVerifyDialogFragment");
    }

    private static Intent result(Activity a) {
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void existingUserLogsInWithPassword() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        type(login, R.id.etPhoneNumber, "9810000101");
        type(login, R.id.etPassword, "retail@123");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertEquals("101", SessionManager.INSTANCE.getUserId());
        // An existing user's login returns navigateAction true, while the sign-up test below
        // expects false.
        assertTrue(result(login).getBooleanExtra(AppConstants.navigateAction, false));
    }

    @Test
    public void existingUserLogsInWithTheOtpSentToTheNumber() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        type(login, R.id.etPhoneNumber, "9820000102");
        ((CheckBox) login.findViewById(R.id.cbLoginViaOtp)).setChecked(true);
        // Ticking login by OTP hides the password field.
        assertEquals(View.GONE, login.findViewById(R.id.tilPassword).getVisibility());
        login.findViewById(R.id.btnLoginSignUp).performClick();
        View dialog = otpDialog(login).requireView();
        // A resend before verifying is confirmed with its own toast.
        dialog.findViewById(R.id.tvResendOtp).performClick();
        assertTrue(AppHost.waitFor(() -> "The OTP has been sent again.".equals(AppHost.lastToast()), 10000));
        ((EditText) dialog.findViewById(R.id.pinView)).setText("123456");
        // Verifying the typed code finishes the screen with user 102 signed in.
        dialog.findViewById(R.id.btnVerifyOtp).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertEquals("102", SessionManager.INSTANCE.getUserId());
    }

    /** The OTP asked for just before the screen's state is saved (the app sent to the background) still opens its dialog. */
    @Test
    public void theOtpDialogOpensWhenTheStateWasSavedMeanwhile() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        type(login, R.id.etPhoneNumber, "9820000102");
        ((CheckBox) login.findViewById(R.id.cbLoginViaOtp)).setChecked(true);
        login.findViewById(R.id.btnLoginSignUp).performClick();
        // The state is saved after the OTP request and before its dialog shows, and the dialog
        // must still be added.
        new Instrumentation().callActivityOnSaveInstanceState(login, new Bundle());
        assertNotNull(otpDialog(login));
    }

    @Test
    public void unknownNumberSignsUpWithShopNameAndAutoReadOtp() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        type(login, R.id.etPhoneNumber, "9876512345");
        // The password is ignored, because an unknown number turns into a sign-up by OTP.
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        // Not registered: the sign-up form shows the shop name and logs in by OTP only.
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.tilShopName).getVisibility() == View.VISIBLE, 10000));
        assertTrue(((CheckBox) login.findViewById(R.id.cbLoginViaOtp)).isChecked());
        // No user row exists until the sign-up is sent.
        assertNull(backend.store.find("users", "MobileNo", "9876512345"));
        type(login, R.id.etShopName, "Sen Medical Hall");
        ((CheckBox) login.findViewById(R.id.cbWhatsappConsent)).setChecked(false);
        // Sending the sign-up creates the row with the shop name and OptIn 0, since the consent
        // box was unticked.
        login.findViewById(R.id.btnLoginSignUp).performClick();
        otpDialog(login);
        // The code sent to this user is kept on its row as Otp and used to build the message.
        Map<String, Object> user = backend.store.find("users", "MobileNo", "9876512345");
        assertEquals("Sen Medical Hall", user.get("BusinessName"));
        assertEquals("0", user.get("OptIn"));
        // The SMS Retriever hands the message to the app; the dialog reads the code and verifies.
        Intent sms = new Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS,
                        new com.google.android.gms.common.api.Status(com.google.android.gms.common.api.CommonStatusCodes.SUCCESS))
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE,
                        "<#> " + user.get("Otp") + " is your login code. FA+9qCX9VSu");
        // The dialog picks the code out of the retrieved message and verifies it with nothing
        // typed.
        AppHost.app().sendBroadcast(sms);
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertEquals(user.get("UserId"), SessionManager.INSTANCE.getUserId());
        // A sign-up is not an active retailer yet.
        assertFalse(result(login).getBooleanExtra(AppConstants.navigateAction, true));
    }

    @Test
    public void wrongPasswordOrOtpKeepsTheUserOut() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        // A five-digit number is refused on the screen itself with the invalid-number toast, and
        // the button stays visible.
        type(login, R.id.etPhoneNumber, "12345");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertEquals(login.getString(R.string.hint_enter_a_valid_mobile_number), AppHost.lastToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLoginSignUp).getVisibility());

        type(login, R.id.etPhoneNumber, "9810000101");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertTrue(AppHost.waitFor(() -> "The mobile number or password is incorrect.".equals(AppHost.lastToast()), 10000));
        assertFalse(login.isFinishing());
        // An empty user id means no session.
        assertEquals("", SessionManager.INSTANCE.getUserId());

        ((CheckBox) login.findViewById(R.id.cbLoginViaOtp)).setChecked(true);
        // The same number by OTP with a wrong code is refused too.
        login.findViewById(R.id.btnLoginSignUp).performClick();
        View dialog = otpDialog(login).requireView();
        ((EditText) dialog.findViewById(R.id.pinView)).setText("654321");
        dialog.findViewById(R.id.btnVerifyOtp).performClick();
        assertTrue(AppHost.waitFor(() -> "The OTP you entered is incorrect.".equals(AppHost.lastToast()), 10000));
        assertFalse(login.isFinishing());
        assertEquals("", SessionManager.INSTANCE.getUserId());
    }

    @Test
    public void onboardingOpensHomeAfterLoginOrPincodeWhenClosed() throws Exception {
        LoginSignUpActivity login = open(new Intent().putExtra("ON_BOARDING_ACTIVITY", true));
        // An email address typed into the number field also logs in.
        type(login, R.id.etPhoneNumber, "ravi@kumarmedicals.example");
        type(login, R.id.etPassword, "retail@123");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        // Coming from onboarding, a finished login starts the main screen.
        assertEquals("com.ralrerix.base.ui.MainActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Ends the session so the next screen opens logged out.
        SessionManager.INSTANCE.clearUserSession(AppHost.app());
        LoginSignUpActivity closed = open(new Intent().putExtra("ON_BOARDING_ACTIVITY", true));
        // Closing the screen during onboarding starts pincode selection and finishes the screen.
        closed.findViewById(R.id.btnClose).performClick();
        Intent next = shadowOf(closed).getNextStartedActivity();
        assertEquals("com.ralrerix.base.location_selection.activity.PincodeSelectionActivity", next.getComponent().getClassName());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void helpVideosFollowTheLanguageAndOpenInThePlayer() throws Exception {
        LoginSignUpActivity login = open(new Intent());
        ViewGroup videos = login.findViewById(R.id.llVideos);
        // Two help videos load into the list, and the first title is in English.
        assertTrue(AppHost.waitFor(() -> videos.getChildCount() == 2, 10000));
        assertEquals("How to log in", ((TextView) videos.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        login.findViewById(R.id.tvLanguage).performClick();
        // The second item of the language dialog switches the titles to Hindi.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.waitFor(() -> "लॉग इन कैसे करें".contentEquals(((TextView) videos.getChildAt(0).findViewById(R.id.tvTitle)).getText()), 10000));
        assertEquals("Hindi", ((TextView) login.findViewById(R.id.tvLanguage)).getText().toString());
        assertEquals("लॉग इन कैसे करें", ((TextView) videos.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        videos.getChildAt(0).findViewById(R.id.ivBanner).performClick();
        Activity player = AppHost.follow(login);
        assertEquals("com.ralrerix.base.ui.activity.FullscreenYoutubeActivity", player.getClass().getName());
        // The player view keeps its video id in a private field, read here by reflection, and it
        // must be the id expected for the first Hindi video.
        java.lang.reflect.Field cued = player.findViewById(R.id.player).getClass().getDeclaredField("videoId");
        cued.setAccessible(true);
        assertEquals("login0hi01", cued.get(player.findViewById(R.id.player)));
    }
}
