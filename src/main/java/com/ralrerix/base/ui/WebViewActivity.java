/*
 * Shows one web page in a WebView under a toolbar titled from the launching intent. onCreate reads
 * the "TITLE" and "URL" extras and finishes at once when the URL is empty; otherwise it sets up
 * the toolbar and loads the page. The progress bar follows page start and finish events, and the
 * views are looked up lazily through the typed getters.
 */
package com.ralrerix.base.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import kotlin.Lazy;

import app.util.AppUtils;
import app.util.LogUtil;
import connectivity.NetworkUtils;
import app.ui.binding.ViewBindingKt;

public final class WebViewActivity extends BaseActivity {

    /**
     * Each Lazy finds its view by id on the first getValue call; the getters below cast the
     * result.
     */
    private final Lazy toolbar = ViewBindingKt.bindActivityViewLazy(R.id.app_bar, this);
    private final Lazy progressBar = ViewBindingKt.bindActivityViewLazy(R.id.pb, this);
    private final Lazy webView = ViewBindingKt.bindActivityViewLazy(R.id.webView, this);

    // ─────────────────────────────────────────────────────────────────────
    // Inputs
    // ─────────────────────────────────────────────────────────────────────

    private String url = "";
    private String title = "";

    // ─────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // Read inputs
        title = getIntent().hasExtra("TITLE")
                ? String.valueOf(getIntent().getStringExtra("TITLE"))
                : "";
        // String.valueOf turns an extra that is present but null into the text "null" rather than
        // the empty default; only a missing extra leaves "".
        url = getIntent().hasExtra("URL")
                ? String.valueOf(getIntent().getStringExtra("URL"))
                : "";

        LogUtil.logFailure("Title :-" + title);
        LogUtil.logFailure("URL   :-" + url);

        if (AppUtils.hasValue(url)) {
            setupToolbar(title);
            setupWebView();
        } else {
            LogUtil.logFailure("Url cant be empty");
            // With no URL the screen closes before any view is configured.
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back key.
        onBackPressed();
        return true;
    }

    // ─────────────────────────────────────────────────────────────────────
    // UI helpers
    // ─────────────────────────────────────────────────────────────────────

    private Toolbar getToolbar() {
        return (Toolbar) toolbar.getValue();
    }

    private WebView getWebView() {
        return (WebView) webView.getValue();
    }

    private ProgressBar getProgressBar() {
        return (ProgressBar) progressBar.getValue();
    }

    private void setupToolbar(String title) {
        setSupportActionBar(getToolbar());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    // ─────────────────────────────────────────────────────────────────────
    // WebView load
    // ─────────────────────────────────────────────────────────────────────

    private void setupWebView() {
        // Offline, nothing is loaded, no message is shown and the progress bar keeps its layout
        // state.
        if (NetworkUtils.isConnected(this)) {

            // Settings
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().setWebChromeClient(new WebChromeClient());
            getWebView().loadUrl(url);

            // Client
            getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the spinner each time a load completes.
                    getProgressBar().setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shows the spinner again for every page that starts, including links followed
                    // inside the view.
                    getProgressBar().setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
