/*
 * Shows a web page in a WebView, taking the page URL and toolbar title from the URL and TITLE
 * intent extras; when AppUtils.hasValue rejects the URL, the screen logs it and finishes at once.
 * The page loads only while a network is available, with JavaScript on, and a WebViewClient shows
 * the progress bar as each page starts and hides it when the page finishes. A menu action opens
 * the IndifiUrl config value through an ACTION_VIEW intent, and every resume logs a screen view to
 * analytics.
 */
package com.ralrerix.base.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.analytics.FirebaseAnalyticsLogger;
import app.ui.binding.ViewBindingKt;
import config.ConfigStore;
import connectivity.NetworkUtils;
import kotlin.Lazy;
import app.util.AppUtils;
import app.util.LogUtil;

public final class IndifiWebViewActivity extends BaseActivity {
    private final Lazy webView = ViewBindingKt.bindActivityViewLazy(R.id.webView, this);
    private final Lazy progressBarView = ViewBindingKt.bindActivityViewLazy(R.id.pb, this);
    private Toolbar toolbar;
    private String url = "";
    private String title = "";

    public static final Companion companion = new Companion();


    public static final class Companion {
        private Companion() {
        }
    }

    private final WebView getWebView() {
        return (WebView) this.webView.getValue();
    }

    private final ProgressBar getProgressBar() {
        return (ProgressBar) this.progressBarView.getValue();
    }

    /**
     * Requires the layout to hold a Toolbar with id app_bar, since the action bar is used here
     * without null checks.
     */
    private final void setupToolbar(String title) {
        this.toolbar = this.findViewById(R.id.app_bar);
        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        actionBar.setTitle(title);
    }

    private final void loadWebPage() {
        // With no network nothing is loaded and no message is shown, so the WebView stays empty.
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.getWebView().getSettings().setJavaScriptEnabled(true);
            this.getWebView().setWebChromeClient(new WebChromeClient());
            WebView view = this.getWebView();
            String pageUrl = this.url;
            view.loadUrl(pageUrl);
            // onPageStarted shows the progress bar and onPageFinished hides it, so it tracks each
            // load, including links followed inside the view.
            this.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    IndifiWebViewActivity.this.getProgressBar().setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    IndifiWebViewActivity.this.getProgressBar().setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        // Each extra falls back to an empty string only when absent; an extra present with a null
        // value stays null.
        this.title = this.getIntent().hasExtra("TITLE") ? this.getIntent().getStringExtra("TITLE") : "";
        this.url = this.getIntent().hasExtra("URL") ? this.getIntent().getStringExtra("URL") : "";
        LogUtil.logFailure("Title :-" + this.title);
        LogUtil.logFailure("URL   :-" + this.url);
        // Toolbar setup and loading happen only for a usable URL; otherwise finish is called from
        // onCreate.
        if (AppUtils.hasValue(this.url)) {
            this.setupToolbar(this.title);
            this.loadWebPage();
        } else {
            LogUtil.logFailure("Url cant be empty");
            this.finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.indifi_web_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The apply action is reported as handled even when IndifiUrl has no value, in which case
        // nothing opens.
        if (item.getItemId() == R.id.action_apply) {
            String indifiUrl = ConfigStore.getConfigValue(this, "IndifiUrl");
            if (AppUtils.hasValue(indifiUrl)) {
                Intent in = new Intent("android.intent.action.VIEW");
                in.setData(Uri.parse(indifiUrl));
                this.startActivity(in);
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from the page opened by the menu logs another
        // view.
        FirebaseAnalyticsLogger.shared.logScreenView(this, "IndifiWebViewActivity", "IndifiWebViewActivity");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed and always reported as handled.
        this.onBackPressed();
        return true;
    }

}
