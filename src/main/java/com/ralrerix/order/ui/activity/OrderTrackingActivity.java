/*
 * Shows an order's tracking page in a WebView by posting the order number, plus the user id
 * encoded by AppUtils.base64Encode when there is one, as a hidden HTML form to the report URL.
 * onCreate checks the ORDER_ID extra and then sets up the toolbar and the WebView; setupWebView
 * gathers the fields, and postForm builds a page that submits itself on load and loads it as
 * Base64 data. The WebViewClient switches the progress bar and page visibility as loads start,
 * finish or fail. Back and toolbar up walk the WebView history before leaving the screen.
 */
package com.ralrerix.order.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import app.analytics.FirebaseAnalyticsLogger;
import app.config.ApiUrls;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import app.binding.ActivityTrackOrderBinding;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import webengage.WebEngageEvents;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

public final class OrderTrackingActivity extends BaseActivity {
    private ActivityTrackOrderBinding binding;
    private final String TAG = "OrderTrackingActivity";
    /**
     * Set from ORDER_ID in onCreate; the activity finishes without setup when it is null or empty,
     * so setupWebView only ever sees a non-empty id.
     */
    private String orderId = "";

    /**
     * Hides the WebView until a page finishes, enables JavaScript so the form's onload submit can
     * run, and clears cache and history so no earlier page is reused before the tracking form is
     * posted.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private final void setupWebView() {
        WebView webView;
        WebSettings settings;
        ActivityTrackOrderBinding viewBinding = this.binding;
        View webViewLayout = viewBinding != null ? viewBinding.webView : null;
        if (webViewLayout != null) {
            webViewLayout.setVisibility(View.INVISIBLE);
        }
        viewBinding = this.binding;
        if (viewBinding == null || (webView = viewBinding.webView) == null) {
            settings = null;
        } else {
            settings = webView.getSettings();
        }
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        viewBinding = this.binding;
        if (viewBinding != null && (webView = viewBinding.webView) != null) {
            webView.clearCache(true);
        }
        viewBinding = this.binding;
        if (viewBinding != null && (webView = viewBinding.webView) != null) {
            webView.clearHistory();
        }
        viewBinding = this.binding;
        if (viewBinding != null && (webView = viewBinding.webView) != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        viewBinding = this.binding;
        if (viewBinding != null && (webView = viewBinding.webView) != null) {
            webView.setWebViewClient(new WebViewClient() {
                // Fires for both the local form page and the page the form posts to; each finish
                // hides the progress bar and reveals the WebView that setupWebView made INVISIBLE.
                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.logError(OrderTrackingActivity.this.TAG + "=>" + url);
                    ActivityTrackOrderBinding pageBinding = OrderTrackingActivity.this.binding;
                    View progressBar = pageBinding != null ? pageBinding.progressBar : null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    pageBinding = OrderTrackingActivity.this.binding;
                    View webPage = pageBinding != null ? pageBinding.webView : null;
                    if (webPage != null) {
                        webPage.setVisibility(View.VISIBLE);
                    }
                }

                // Shows the progress bar on every navigation, including the one started by the
                // form's own submit.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                    super.onPageStarted(view, url, bitmap);
                    LogUtil.logError(OrderTrackingActivity.this.TAG + "=>" + url);
                    ActivityTrackOrderBinding pageBinding = OrderTrackingActivity.this.binding;
                    View progressBar = pageBinding != null ? pageBinding.progressBar : null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // On a load error both the progress bar and the page are hidden
                    // (INVISIBLE).
                    super.onReceivedError(view, request, error);
                    ActivityTrackOrderBinding pageBinding = OrderTrackingActivity.this.binding;
                    View progressBar = pageBinding != null ? pageBinding.progressBar : null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    pageBinding = OrderTrackingActivity.this.binding;
                    View webPage = pageBinding != null ? pageBinding.webView : null;
                    if (webPage != null) {
                        webPage.setVisibility(View.INVISIBLE);
                    }
                }

                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }
            });
        }
        // LinkedHashMap keeps insertion order, so the hidden inputs come out as the base params
        // first, then UserId, then OrderNumber.
        Map linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.putAll(AppConstants.buildRequestParams(this));
        // Only a non-empty user id is added; otherwise the form has no UserId field at all.
        if (AppUtils.hasValue(AppConstants.getUserId(this))) {
            linkedHashMap.put("UserId", AppUtils.base64Encode(AppConstants.getUserId(this)));
        }
        String orderNumber = this.orderId;
        // onCreate only reaches this point with a non-empty id; requireNonNull makes a null fail
        // here with a NullPointerException.
        Objects.requireNonNull(orderNumber);
        linkedHashMap.put("OrderNumber", orderNumber);
        String reportUrl = ApiUrls.instance.getReportUrl();
        // replace drops every "?" in the report URL, not just a trailing one; "report?" becomes
        // "report" before it is used as the form action.
        String postUrl = reportUrl.replace("?", "");
        LogUtil.logError("PostUrl=>" + postUrl + " " + linkedHashMap.entrySet());
        postForm(postUrl, linkedHashMap.entrySet());
    }

    private final void setupToolbar() {
        ActivityTrackOrderBinding activityTrackOrderBinding = this.binding;
        setSupportActionBar(activityTrackOrderBinding != null ? activityTrackOrderBinding.toolbar : null);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.lbl_track_order);
        }
    }

    // Loads an auto-submitting HTML form that posts the given fields to the url.
    private final void postForm(String url, Collection<? extends Map.Entry<String, String>> collection) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head>");
        sb.append("<body onload='form1.submit()'>");
        sb.append(String.format("<form id='form1' action='%s' method='%s'>", Arrays.copyOf(new Object[]{escapeAttribute(url), "post"}, 2)));
        for (Map.Entry<String, String> next : collection) {
            String key = next.getKey();
            String value = next.getValue();
            // Names and values go through escapeAttribute, so a quote, < or & in a value cannot
            // end the single-quoted attribute early; a null value is written as the text "null" by
            // String.format.
            sb.append(String.format("<input name='%s' type='hidden' value='%s' />", Arrays.copyOf(new Object[]{escapeAttribute(key), escapeAttribute(value)}, 2)));
        }
        sb.append("</form></body></html>");
        ActivityTrackOrderBinding activityTrackOrderBinding = this.binding;
        WebView webView = activityTrackOrderBinding != null ? activityTrackOrderBinding.webView : null;
        if (webView == null) {
            return;
        }
        // The page is passed as Base64 of its UTF-8 bytes, with NO_WRAP so no line breaks enter
        // the data, and the charset in the MIME type tells the WebView how to decode it.
        webView.loadData(Base64.encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
    }

    /**
     * Encodes the HTML special characters, including both quote kinds; null is passed through
     * unchanged.
     */
    private static String escapeAttribute(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * One step back from the first loaded page would land on the form page, whose onload would
     * post again; canGoBackOrForward(-2) is true only when at least two entries lie behind, so
     * that case leaves the screen instead.
     */
    @Override
    public void onBackPressed() {
        WebView webView;
        ActivityTrackOrderBinding viewBinding = this.binding;
        // Back first walks the WebView history and only leaves the screen when nothing but the
        // self-submitting form page is left to go back to.
        if ((viewBinding == null || (webView = viewBinding.webView) == null || !webView.canGoBackOrForward(-2)) ? false : true) {
            viewBinding = this.binding;
            webView = viewBinding != null ? viewBinding.webView : null;
            if (webView != null) {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Ends at once when ORDER_ID is missing or empty; otherwise logs the screen view, sets up the
     * toolbar and then the WebView, and records the page-view event.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityTrackOrderBinding activityTrackOrderBinding = ActivityTrackOrderBinding.inflate(getLayoutInflater());
        this.binding = activityTrackOrderBinding;
        setContentView(activityTrackOrderBinding != null ? activityTrackOrderBinding.getRoot() : null);
        String stringExtra = getIntent().getStringExtra("ORDER_ID");
        this.orderId = stringExtra;
        if (stringExtra == null || stringExtra.length() == 0) {
            finish();
        } else {
            FirebaseAnalyticsLogger.shared.logScreenView(this, this.TAG, this.TAG);
            setupToolbar();
            setupWebView();
            WebEngageEvents.INSTANCE.trackPageViewed(this, this.TAG);
        }
    }

    /**
     * Up in the toolbar reuses the back handling, so it also steps through the WebView history
     * first.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
