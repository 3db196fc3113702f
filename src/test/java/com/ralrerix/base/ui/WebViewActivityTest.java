/*
 * Checks the two web screens. WebViewActivity puts the TITLE extra in its action bar, loads the
 * URL extra, and finishes at once without extras. DynamicWebViewActivity shows its web view with
 * JavaScript on while online and hides it with no active network. For DynamicWebViewActivity, the
 * up arrow goes back through the web view's history while the page can go back.
 */
package com.ralrerix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrerix.R;
import com.ralrerix.base.ui.activity.DynamicWebViewActivity;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;

/** The app's web pages: a page under its title; the app-info page in a scripted web view, hidden offline. */
public class WebViewActivityTest extends BackendTest {

    @Test
    public void aPageOpensUnderItsTitle() throws Exception {
        Activity page = AppHost.launch(new Intent(AppHost.app(), WebViewActivity.class)
                .putExtra("TITLE", "FAQ").putExtra("URL", "https://www.shop.example/faq"));

        assertEquals("FAQ", ((AppCompatActivity) page).getSupportActionBar().getTitle());
        assertEquals("https://www.shop.example/faq", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // An intent without TITLE or URL extras must leave the screen finishing.
        assertTrue(AppHost.launch(new Intent(AppHost.app(), WebViewActivity.class)).isFinishing());
    }

    @Test
    public void theAppInfoPageIsShownOnlyOnline() throws Exception {
        Intent intent = new Intent(AppHost.app(), DynamicWebViewActivity.class).putExtra("URL", "https://www.shop.example/app_info");
        WebView online = AppHost.launch(intent).findViewById(R.id.webView);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertTrue(online.getSettings().getJavaScriptEnabled());

        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device read as offline; the same intent launched
        // again must leave the web view gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, AppHost.launch(intent).findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void theUpArrowStepsBackThroughTheAppInfoPages() throws Exception {
        Activity info = AppHost.launch(new Intent(AppHost.app(), DynamicWebViewActivity.class).putExtra("URL", "https://www.shop.example/app_info"));
        WebView web = info.findViewById(R.id.webView);
        // The user has followed a link inside the page.
        shadowOf(web).setCanGoBack(true);
        // Because the shadow reports that the page can go back, home must call goBack once and
        // keep the activity open.
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(info.isFinishing());
    }
}
