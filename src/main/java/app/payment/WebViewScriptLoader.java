/*
 * Runs a JavaScript snippet in a WebView as soon as the loader is built: the constructor stores
 * its collaborators, joins two map entries into a javascript: URL and loads it.
 */
package app.payment;

import android.app.Activity;
import android.webkit.WebView;

import easypay.appinvoke.actions.EasypayBrowserFragment;

import java.util.Map;

public class  WebViewScriptLoader {
    Activity activity;
    EasypayBrowserFragment fragment;
    Map<String, String> params;
    WebView webView;

    public WebViewScriptLoader(Activity activity, WebView webView, EasypayBrowserFragment fragment, Map<String, String> params) {
        this.activity = activity;
        this.fragment = fragment;
        this.params = params;
        this.webView = webView;

        // Construct the complete JavaScript string
        String completeWebViewFunction = "javascript:" + this.params.get("functionStart") + this.params.get("functionEnd");
        this.webView.loadUrl(completeWebViewFunction);
    }

}
