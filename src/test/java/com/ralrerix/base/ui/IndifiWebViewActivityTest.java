/*
 * Follows the digital-credit link through the app's action-URL navigator and checks where it
 * lands: an IndifiWebViewActivity titled "Digital credit service" with the link loaded in its web
 * view. Tapping the apply menu item must then start a view intent for the IndifiUrl value in the
 * test backend's config map.
 */
package com.ralrerix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralrerix.R;
import com.ralrerix.cart.ui.activity.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.navigation2.ActionUrlNavigator;
import standin.AppHost;
import standin.BackendTest;

public class IndifiWebViewActivityTest extends BackendTest {

    @Test
    public void theDigitalCreditLinkOpensItsPortalAndApplyOpensTheConfiguredIndifiPage() throws Exception {
        Shop.openShop("101");
        // The bare Activity only serves as the context the navigator starts the portal from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "https://www.shop.example/digitalcredit";
        new ActionUrlNavigator().navigateToActionUrl(caller, link);
        // The portal is never launched by the test; it is the screen AppHost reports as started
        // after navigation.
        Activity portal = AppHost.follow(null);
        assertTrue(portal instanceof IndifiWebViewActivity);
        assertEquals("Digital credit service", ((androidx.appcompat.app.AppCompatActivity) portal).getSupportActionBar().getTitle());
        assertEquals(link, Shadows.shadowOf((WebView) portal.findViewById(R.id.webView)).getLastLoadedUrl());
        Shadows.shadowOf(portal).clickMenuItem(R.id.action_apply);
        Intent apply = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        // The expected apply target is read from the backend config, not written out, so the test
        // follows whatever IndifiUrl the backend seeds.
        assertEquals(backend.store.map("config").get("IndifiUrl"), apply.getDataString());
    }
}
