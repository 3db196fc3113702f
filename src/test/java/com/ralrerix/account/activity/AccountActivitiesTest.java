package com.ralrerix.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import app.navigation2.ActionUrlNavigator;
import app.state.BusinessProfile;
import app.user.api.UserApi;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** The account screens of the profile tab for the stand-in's users; what a test changes is put back after it. */
public class AccountActivitiesTest extends BackendTest {

    private final Map<String, Map<String, Object>> saved = new HashMap<>();

    private Map<String, Object> user(String id) {
        Map<String, Object> user = backend.store.find("users", "UserId", id);
        saved.computeIfAbsent(id, k -> new HashMap<>(user));
        return user;
    }

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
    }

    @After
    public void putUsersBack() {
        for (Map.Entry<String, Map<String, Object>> e : saved.entrySet()) {
            Map<String, Object> user = backend.store.find("users", "UserId", e.getKey());
            user.clear();
            user.putAll(e.getValue());
        }
    }

    private static TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void referAndEarnShowsTheBannerAndSharesTheCode() throws Exception {
        AppHost.signIn(user("101"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionUrlNavigator().navigateToActionUrl(caller, "https://www.shop.example/refer");
        Activity screen = AppHost.follow(null);
        assertTrue(screen instanceof ReferNEarnActivity);
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.pbImage).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivReferBanner).getVisibility());

        assertEquals("9810000101", text(screen, R.id.tvShareCode).getText().toString());
        text(screen, R.id.tvShareCode).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("9810000101"));
    }

    @Test
    public void passwordChangedAfterAnOtp() throws Exception {
        Map<String, Object> user = user("103");
        AppHost.signIn(user);
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangePasswordActivity.class));
        screen.findViewById(R.id.rbOtp).performClick();
        screen.findViewById(R.id.btnGenerate).performClick();
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.llSetOtp).getVisibility() == View.VISIBLE, 5000));

        text(screen, R.id.etOtp).setText("123456");
        text(screen, R.id.passwordEdiText).setText("Newpass@1");
        text(screen, R.id.confPasswordEdiText).setText("Newpass@1");
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("Newpass@1", user.get("Password"));
    }

    @Test
    public void mobileNumberChangedByOtpAndHandedBack() throws Exception {
        Map<String, Object> user = user("103");
        AppHost.signIn(user);
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangeMobileNumberActivity.class));
        text(screen, R.id.etPhoneNumber).setText("9876500103");
        screen.findViewById(R.id.btnContinue).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.map("profileOtps").containsKey("103/MobileNo"), 5000));
        String otp = Store.text(((Map<?, ?>) backend.store.map("profileOtps").get("103/MobileNo")).get("Otp"));
        AppHost.settle(200);
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("AutoOtpVerifyDialogFragment");
        ((TextView) dialog.getView().findViewById(R.id.pinView)).setText(otp);
        dialog.getView().findViewById(R.id.btnVerifyOtp).performClick();

        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(111, shadow.getResultCode());
        assertEquals("9876500103", shadow.getResultIntent().getStringExtra("MOBILE_NUMBER"));
        assertEquals("9876500103", user.get("MobileNo"));
    }

    @Test
    public void emailChangedByOtpAndHandedBack() throws Exception {
        Map<String, Object> user = user("103");
        AppHost.signIn(user);
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangeProfileEmailActivity.class));
        text(screen, R.id.etEmail).setText("kiran.rao@raohealth.example");
        screen.findViewById(R.id.btnContinue).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.map("profileOtps").containsKey("103/EmailId"), 5000));
        AppHost.settle(200);
        text(screen, R.id.etCode).setText(Store.text(((Map<?, ?>) backend.store.map("profileOtps").get("103/EmailId")).get("Otp")));
        screen.findViewById(R.id.btnContinue).performClick();

        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("kiran.rao@raohealth.example", shadowOf(screen).getResultIntent().getStringExtra("EMAIL"));
        assertEquals("kiran.rao@raohealth.example", user.get("EmailId"));
    }

    @Test
    public void profileChangeRequestedWithOnlyTheChangedField() throws Exception {
        Map<String, Object> user = user("101");
        AppHost.signIn(user);
        BusinessProfile[] profile = new BusinessProfile[1];
        new UserApi().fetchUserInfo(AppHost.app(), new UserApi.UserInfoCallback() {
            @Override
            public void onSuccess(BusinessProfile p) {
                profile[0] = p;
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(AppHost.waitFor(() -> profile[0] != null, 5000));
        Activity screen = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class).putExtra("profileInfo", profile[0]));
        assertTrue(AppHost.waitFor(() -> "New Delhi".contentEquals(text(screen, R.id.etCity).getText()), 5000));
        AppHost.settle(500);

        text(screen, R.id.etCity).setText("Gurugram");
        screen.findViewById(R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("Gurugram", user.get("CRCity"));
        assertEquals(null, user.get("CRFullName"));
        assertEquals("New Delhi", user.get("City"));
    }
}
