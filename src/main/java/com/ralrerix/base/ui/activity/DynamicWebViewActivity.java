/*
 * Loads a remote page into a WebView by POSTing a form to a configured endpoint; the form holds
 * session, device and app details plus the URL received in the "URL" intent extra. onCreate reads
 * that extra and finishes at once when it is blank. Otherwise it sets up the toolbar and calls
 * setupWebView. That method enables JavaScript and DOM storage, clears the cache and history,
 * installs clients that toggle the progress bar, and sends the POST. Progress changes go through a
 * main-looper Handler. Back and Up both step through WebView history before leaving the screen.
 */
package com.ralrerix.base.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ActivityWebviewBinding;
import config.ConfigStore;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import connectivity.NetworkUtils;

public final class DynamicWebViewActivity extends BaseActivity {
    /**
     * Used as both the screen name and the screen class when the screen view is logged in
     * onResume.
     */
    private final String tag = DynamicWebViewActivity.class.getSimpleName();
    /**
     * Bound to the main looper, so progress-bar changes run on the UI thread as separate posted
     * tasks, after the current WebViewClient callback returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ActivityWebviewBinding binding;
    /**
     * Holds the "URL" extra, or "" when it is absent. It is never loaded directly; it only travels
     * as the ActionUrl field of the POST body.
     */
    private String actionUrl = "";

    // Joins the entries as key=value pairs separated by '&'
    private final String buildPostData(Map<String, String> params) {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            postData.append(Uri.encode(param.getKey())).append("=").append(Uri.encode(param.getValue())).append("&");
        }
        // Cuts the trailing '&' left by the loop: {a=1, b="x y"} builds "a=1&b=x%20y&" and returns
        // "a=1&b=x%20y". This needs at least one entry, since an empty map gives substring(0, -1),
        // which throws.
        return postData.substring(0, postData.length() - 1);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void setupWebView() {
        // With no network the WebView is hidden and nothing is requested, so the screen stays
        // blank rather than showing an error page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (binding != null && binding.webView != null) {
                binding.webView.setVisibility(View.GONE);
            }
            return;
        }

        // Any exception while configuring the view or gathering parameters is only printed, which
        // leaves the WebView without a loaded page.
        try {
            binding.webView.getSettings().setJavaScriptEnabled(true);
            binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            binding.webView.getSettings().setDomStorageEnabled(true);

            if (binding != null) {
                if (binding.webView != null) {
                    // Clearing cache and history before the POST means Back cannot return to pages
                    // from an earlier load.
                    binding.webView.clearCache(true);
                }
            }
            if (binding != null) {
                if (binding.webView != null) {
                    binding.webView.clearHistory();
                }
            }

            if (binding != null) {
                if (binding.webView != null) {
                    binding.webView.setWebChromeClient(new android.webkit.WebChromeClient());
                }
            }
            if (binding != null) {
                if (binding.webView != null) {
                    // Shows the progress bar when each page starts and hides it when it finishes,
                    // including pages reached by links after the first POST.
                    binding.webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            hideProgressFromPage();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            showProgressFromPage();
                        }
                    });
                }
            }

            // LinkedHashMap keeps insertion order, so the body fields appear in the order they are
            // put here.
            Map<String, String> postDataMap = new LinkedHashMap<>();
            // The user id is Base64-encoded by AppUtils first and then percent-encoded by
            // buildPostData.
            postDataMap.put("UserId", AppUtils.encodeToBase64(SessionManager.INSTANCE.getUserId()));
            postDataMap.put("DeviceId", DeviceInfo.getAndroidId(this));
            postDataMap.put("AppType", "N");
            postDataMap.put("AppVersion", DeviceInfo.getVersionName(this));
            postDataMap.put("AppVersionCode", String.valueOf(DeviceInfo.getVersionCode(this)));
            postDataMap.put("warehouseId", AppConstants.getWarehouseId(this));
            postDataMap.put("PanIndia", AppConstants.getPanIndia(this));
            postDataMap.put("Pincode", AppConstants.getPincode(this));
            postDataMap.put("bbug", AppConstants.getPaymentType(this));
            postDataMap.put("ActionUrl", actionUrl);

            String postData = buildPostData(postDataMap);
            // The target comes from the "AppInfoUrl" config entry, not from actionUrl, so the
            // server receives actionUrl as data.
            String postUrl = ConfigStore.getConfigValue(this, "AppInfoUrl");

            LogUtil.logError("PostData: " + postData);
            LogUtil.logError("PostUrl: " + postUrl);

            if (binding != null) {
                if (binding.webView != null) {
                    // The form body is sent as UTF-8 bytes in a POST. Every character outside
                    // Uri.encode's allowed set is already percent-escaped.
                    binding.webView.postUrl(postUrl, postData.getBytes(Charset.forName("UTF-8")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void setupActionBar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    private final void hideProgressFromPage() {
        handler.post(() -> {
            if (binding != null) {
                if (binding.progressBar != null) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private final void showProgressFromPage() {
        handler.post(() -> {
            if (binding != null) {
                if (binding.progressBar != null) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back inside the page history first and leaves the activity only when no history
        // remains.
        if (binding != null && binding.webView != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        String url = getIntent().getStringExtra("URL");
        // Mapping a missing extra to "" lets the single blank check below handle both the absent
        // and the empty case.
        actionUrl = url != null ? url : "";

        if (AppUtils.isBlankValue(actionUrl)) {
            finish();
            return;
        }

        LogUtil.logError("URL " + actionUrl);

        setupActionBar();
        // Runs after actionUrl is set, because setupWebView copies it into the POST body.
        setupWebView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.setSoftInputAdjustPan(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsLogger.shared.logScreenView(this, tag, tag);
    }
}
