/*
 * Loads popup banners of type "P" through BannerLoader into preferences, opens HomePopupActivity
 * and taps the banner. The tap finishes the popup and starts a screen that depends on the user. A
 * guest gets login and sign-up; signed-in user 101, with the app config loaded and the flash sale
 * off, gets refer and earn.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.account.activity.ReferNEarnActivity;

import org.junit.Test;

import app.prefs.PreferenceManager2;
import app.user.api.BannerLoader;
import standin.AppHost;
import standin.BackendTest;

public class HomePopupActivityTest extends BackendTest {

    /** The popup banners as the home screen loads and keeps them before the popup is shown. */
    private static void loadPopupBanners() throws InterruptedException {
        new BannerLoader().load(AppHost.app(), "P", response -> PreferenceManager2.INSTANCE.savePopupInfo(AppHost.app(), response));
        // The popup reads its banners from preferences, so the test waits until the saved popup
        // info is non-empty.
        assertTrue(AppHost.waitFor(() -> !PreferenceManager2.INSTANCE.getPopupInfo(AppHost.app()).isEmpty(), 5000));
    }

    private static Intent popupTap() throws Exception {
        Activity popup = AppHost.launch(new Intent(AppHost.app(), HomePopupActivity.class));
        popup.findViewById(R.id.ivBanner).performClick();
        assertTrue(popup.isFinishing());
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void aGuestIsInvitedToRegister() throws Exception {
        loadPopupBanners();
        assertEquals(LoginSignUpActivity.class.getName(), popupTap().getComponent().getClassName());
    }

    @Test
    public void anApprovedRetailerIsInvitedToRefer() throws Exception {
        signIn("101");
        loadAppConfig();
        // The flash-sale flag is stored as "0" before the banners load, keeping the sale off for
        // this tap.
        PreferenceManager2.INSTANCE.saveFlashSaleActive(AppHost.app(), "0");
        loadPopupBanners();
        assertEquals(ReferNEarnActivity.class.getName(), popupTap().getComponent().getClassName());
    }
}
