/*
 * Shows a payment page in a WebView using a merchant-info map from the intent, and closes at once
 * if there is no user id or the map is empty. setupWebView parses the map's "FormData" JSON and
 * reads APP_CALLBACK and ActionUrl from its nested "IndifiMerchantDetails" object, then loads the
 * action URL with a GET. Every finished page hides the spinner and is compared exactly with the
 * callback, and a match returns result 4001. Back and up ask for confirmation and then finish
 * without a result. Load errors show a dialog whose OK closes the activity.
 */
package com.ralrerix.cart.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.dialogs.DialogHelper
import org.json.JSONObject
import app.util.AppConstants
import app.util.LogUtil
import app.util.hasValue

class IndifiPaymentViewActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Handler() with no looper binds to the thread running onCreate, which is the main thread.
     */
    private  var handler: Handler? = null
    private var merchantInfo = mutableMapOf<String, String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logError("IndifiPaymentViewActivity#onCreate")
        setContentView(R.layout.act_webview)
        handler = Handler()
        val intent = intent
        val userId = AppConstants.getUserId(this)
        // The cast checks only MutableMap at runtime; the key and value types are erased.
        merchantInfo = if (intent.hasExtra("INDIFI_ACTIVITY_MERCHANT_INFO")) {
            intent.getSerializableExtra("INDIFI_ACTIVITY_MERCHANT_INFO") as MutableMap<String, String>
        } else mutableMapOf()
        // Returning here leaves the lateinit views unbound.
        if (!userId.hasValue() || merchantInfo.isEmpty()) {
            LogUtil.logError("IndifiPaymentViewActivity#ActivityDestroyed")
           finish()
           return
        }else{
            LogUtil.logError("IndifiPaymentViewActivity#UserId->" + userId + "#INDIFI_CREDENTIAL->" + merchantInfo)
            setupToolbar()
            bindViews()
            setupWebView()
        }

    }

    private fun showDialog(message: String) {
        // Posting queues the dialog on the handler's thread instead of showing it from the
        // caller's context.
        handler!!.post { displayDialog(this,message) }

    }

    /**
     * Uses an empty title, and OK finishes without a result.
     */
    private fun displayDialog(activity: IndifiPaymentViewActivity, message: String) {
        DialogHelper.showMessageAsync(
            activity,
            "",
            message,
            "Ok",
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    activity.finish()
                }

                override fun onCancel() {}
            },
            false
        )
    }

    override fun onBackPressed() {
        onCancelRequested()
    }

    private fun onCancelRequested() {
        // "Yes" finishes without setResult, so the caller gets the default result, not 4001.
        AlertDialog.Builder(this)
            .setMessage("Do you want cancel this transaction?")
            .setPositiveButton("Yes") { _, _ -> finish() }
            .setNegativeButton("No", null)
            .show()
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        // Page JavaScript can call HTMLOUT.processHTML(...); the passed text is only logged.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun processHTML(html: String) {

                LogUtil.logFailure("IndifiPaymentViewActivity#html#$html")
            }
        }, "HTMLOUT")


        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                handler!!.post {
                    showProgress()
                }

            }

           override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(webView, url)

               LogUtil.logError("IndifiPaymentViewActivity#onPageFinished#url->$url")

                // Hides the spinner after every page, callback or not.
                handler!!.post {
                    progressBar.visibility = View.INVISIBLE
                }
                // Only an exact match counts: with callback "C", the page "C?x=1" does not trigger
                // success.
                if (callbackUrl.isNotEmpty() && callbackUrl == url ) {
                    handler!!.post {
                        // Hides the page before returning the result.
                        webView.visibility = View.INVISIBLE
                        finishWithResult()
                    }
                   LogUtil.logFailure("IndifiPaymentViewActivity#CallBackReceived#url->$url")
                }

            }

            // Shows the error description; the dialog's OK closes the activity.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                LogUtil.logFailure("IndifiPaymentViewActivity#onReceivedError->errorCode#$errorCode#failingUrl$failingUrl")
                showDialog("Oh no! $description")
            }

            // HTTP error statuses are only logged, and the page stays open.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                LogUtil.logError("IndifiPaymentViewActivityonReceivedHttpError->")
            }


        }

        val jsonFormData = merchantInfo["FormData"]
        if (jsonFormData.hasValue()) {
            try {
                LogUtil.logFailure("jsonFormData=> $jsonFormData")
                val obj = JSONObject(jsonFormData)
                // If "IndifiMerchantDetails" is missing, optJSONObject gives null and the
                // optString call throws. The catch below then shows the error dialog.
                callbackUrl = obj.optJSONObject("IndifiMerchantDetails").optString("APP_CALLBACK")
                val url = obj.optJSONObject("IndifiMerchantDetails").optString("ActionUrl")
                // A plain GET with no extra headers, unlike the POST in the other payment
                // activity.
                webView.loadUrl(url, emptyMap())
            } catch (e: Exception) {
                val errMsg = getString(R.string.err_msg)
                showDialog(errMsg)
            }
        }
    }

    /**
     * Stays empty until setupWebView sets it, and the isNotEmpty check then blocks any match.
     */
    private var callbackUrl: String = ""

    private fun setupToolbar() {
        toolbar = findViewById(R.id.app_bar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        // For example, amount_ui "500" gives a title ending in "(₹500)".
        actionBar.title = "Indifi (\u20B9" + merchantInfo["amount_ui"] + ")"
    }

    private fun bindViews() {
        progressBar = findViewById(R.id.progressBar)
        progressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_IN)
        webView = findViewById(R.id.webView)
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }


    private fun finishWithResult() {
        // Success returns code 4001 with an empty data intent.
        setResult(4001, Intent())
        finish()
    }

    /**
     * Up behaves like back and shows the cancel confirmation; returning false skips the default up
     * navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    companion object

}
