/*
 * Runs a payment page in a WebView. The merchant parameters come in as a serializable HashMap
 * extra and are posted to its "ActionUrl" entry through a form that submits itself, after which
 * each finished page is compared against the "redirecturl" entry. On that callback page the
 * WebView is hidden and six javascript: calls push element texts through HtmlBridge into results.
 * On the sixth value, the first four are copied into the credentials map, which is returned with
 * result code 3001. Back and Up ask for confirmation and return 3001 with a cancel message
 * instead, while load errors show a dialog that finishes the activity.
 */
package com.ralrerix.cart.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.dialogs.DialogHelper
import app.util.AppConstants
import app.util.LogUtil
import app.util.hasValue

internal class MobikwikWebViewActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Bound to the main looper; the bridge and WebView callbacks post view changes and dialogs
     * through it.
     */
    private lateinit var handler: Handler
    /**
     * Merchant parameters from the intent, and also the map handed back to the caller, since
     * returnPaymentResult writes the result fields into it; null when the extra is absent.
     */
    private var credentials: HashMap<String, String>? = HashMap()
    /**
     * Filled only by HtmlBridge, in arrival order; returnPaymentResult reads indices 0 to 3 once
     * six entries are present.
     */
    private val results: MutableList<String> = ArrayList()
    /**
     * Stays empty until setupWebView reads "redirecturl"; while empty, no finished page counts as
     * the callback page.
     */
    private var redirectUrl: String? = ""
    /**
     * Written by page callbacks on the main thread and read by the bridge, which WebView calls on
     * its own thread, so the flag is volatile.
     */
    @Volatile
    private var callbackPageLoaded = false

    companion object {
        /**
         * Shows the message with a single Ok button whose confirm finishes the activity, so no
         * result is set here.
         */
        private fun showErrorDialog(
            activity: MobikwikWebViewActivity,
            message: String
        ) {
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
                }, false
            )
        }
    }

    /**
     * Defers the dialog to the main looper, so it is shown after the current callback or setup
     * step returns.
     */
    private fun postErrorDialog(message: String) {
        handler.post { showErrorDialog(this, message) }
    }

    /**
     * Yes returns the cancel result through cancelPayment; No keeps the payment page open.
     */
    private fun showCancelDialog() {
        val title = ""
        val message = getString(R.string.lbl_want_cancel_transaction)
        DialogHelper.showDialogAsync(
            this,
            title,
            message,
            getString(R.string.lbl_yes),
            getString(R.string.lbl_no),
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    cancelPayment()
                }

                override fun onCancel() {}
            }, false
        )
    }

    /**
     * Needs bindViews to have run first, because it uses webView and, through the page callbacks,
     * progressBar.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(HtmlBridge(), "HTMLOUT")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String
            ) {
                super.onPageFinished(webView, url)
                LogUtil.logError("MobikwikWebViewActivity#onPageFinished#url->$url")
                // Runs for every finished page, including the local form page that submits itself.
                handler.post { hideProgressBar(this@MobikwikWebViewActivity) }
                // Once the callback page is reached, read its result fields through the HTMLOUT bridge
                if (!redirectUrl.isNullOrEmpty() && url == redirectUrl) {
                    // Set before the injected calls, because processHTML drops any value that
                    // arrives while this flag is false.
                    callbackPageLoaded = true
                    handler.post { hideWebView(this@MobikwikWebViewActivity) }
                    LogUtil.logFailure("MobikwikWebViewActivity#CallBackReceived#url->$url")
                    // The order of these six calls fixes the indices: statuscode goes to
                    // results[0], orderid to 1, amount to 2, statusmessage to 3, checksum to 4 and
                    // refid to 5.
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('statuscode').innerHTML);")
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('orderid').innerHTML);")
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('amount').innerHTML);")
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('statusmessage').innerHTML);")
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('checksum').innerHTML);")
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('refid').innerHTML);")
                }
            }

            private fun hideProgressBar(activity: MobikwikWebViewActivity) {
                activity.progressBar.visibility = View.INVISIBLE
            }

            private fun hideWebView(activity: MobikwikWebViewActivity) {
                activity.webView.visibility = View.INVISIBLE
            }

            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Clearing the flag on every page start means bridge calls are ignored until the
                // callback page finishes again.
                callbackPageLoaded = false
                handler.post { showProgressBar(this@MobikwikWebViewActivity) }
            }

            private fun showProgressBar(activity: MobikwikWebViewActivity) {
                activity.progressBar.visibility = View.VISIBLE
            }

            // Logs the failing URL and posts "Oh no!" plus the description; pressing Ok then
            // finishes the activity.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                LogUtil.logFailure("MobikwikWebViewActivity#onReceivedError->errorCode#$errorCode#failingUrl$failingUrl")
                postErrorDialog("Oh no! $description")
            }

            // HTTP error responses are only logged; the page load goes on.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                LogUtil.logError("MobikwikWebViewActivityonReceivedHttpError->")
            }
        }
        // ActionUrl becomes the form target, yet every entry, including ActionUrl and redirecturl
        // themselves, is also posted as a hidden field.
        if (!credentials.isNullOrEmpty()) {
            redirectUrl = credentials!!["redirecturl"]
            LogUtil.logError("redirecturl->$redirectUrl")
            loadPostForm(webView, credentials!!["ActionUrl"], credentials!!.entries)
        } else {
            postErrorDialog(getString(R.string.err_msg))
        }
    }

    /**
     * The title comes from the amount_ui entry: "250" gives "Mobikwik (₹250)", and a missing entry
     * prints "null".
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.app_bar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Mobikwik (₹" + credentials!!["amount_ui"] + ")")
    }

    private fun bindViews() {
        progressBar = findViewById(R.id.progressBar)
        // Tints the indeterminate spinner white.
        progressBar.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_IN
        )
        webView = findViewById(R.id.webView)
    }

    /**
     * Uses the same code, 3001, as a successful result, so the caller tells the two apart by the
     * MOBIKWIK_ERROR or mobikwik_details extra.
     */
    private fun cancelPayment() {
        val intent = Intent()
        intent.putExtra("MOBIKWIK_ERROR", getString(R.string.phone_pe_msg_cancel))
        setResult(3001, intent)
        finish()
    }

    /**
     * The returned map holds every merchant parameter plus OrderId, StatusMessage, Amount and
     * StatusCode, taken from results indices 1, 3, 2 and 0.
     */
    private fun returnPaymentResult() {
        credentials!!["OrderId"] = results[1]
        credentials!!["StatusMessage"] = results[3]
        credentials!!["Amount"] = results[2]
        credentials!!["StatusCode"] = results[0]
        val resultIntent = Intent()
        resultIntent.putExtra("mobikwik_details", credentials)
        setResult(3001, resultIntent)
        finish()
    }

    // Builds a self-submitting POST form carrying the merchant parameters as hidden fields
    private fun loadPostForm(
        webView: WebView,
        url: String?,
        params: Collection<MutableMap.MutableEntry<String, String>>
    ) {
        // For example, key amount with value 100 becomes <input name='amount' type='hidden'
        // value='100' />. htmlEncode escapes quotes and ampersands, so each value stays inside its
        // single-quoted attribute, and a null url becomes the text "null".
        val builder = StringBuilder()
        builder.append("<html><head></head>")
        // The onload submit makes the WebView go straight to the action URL with a POST as soon as
        // this markup loads.
        builder.append("<body onload='form1.submit()'>")
        builder.append(String.format("<form id='form1' action='%s' method='%s'>", TextUtils.htmlEncode("$url"), "post"))
        for ((key, value) in params) {
            builder.append(String.format("<input name='%s' type='hidden' value='%s' />", TextUtils.htmlEncode("$key"), TextUtils.htmlEncode("$value")))
        }
        builder.append("</form></body></html>")
        // Base64 with NO_WRAP lets loadData take the markup without percent-escaping characters
        // such as # or %.
        val encodedHtml = Base64.encodeToString(builder.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
    }

    // Collects the six result fields of the callback page, in the order they are requested
    private inner class HtmlBridge {
        /**
         * Called once per injected statement; the sixth accepted value triggers
         * returnPaymentResult and finishes the activity.
         */
        @JavascriptInterface
        fun processHTML(html: String) {
            if (!callbackPageLoaded) {
                return
            }
            LogUtil.logFailure("MobikwikWebViewActivity#processHTML->$html")
            results.add(html)
            if (results.size == 6) {
                val statusCode = results[0]
                val statusMessage = results[3]
                LogUtil.logFailure("<statuscode> $statusCode <statusmessage> $statusMessage")
                returnPaymentResult()
            }
        }
    }

    /**
     * Finishes at once when the stored user id has no value or the merchant map is missing or
     * empty; otherwise it sets up the toolbar, views and WebView in that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logError("MobikwikWebViewActivity#onCreate")
        setContentView(R.layout.act_webview)
        handler = Handler(Looper.getMainLooper())
        val callingActivityIntent = intent
        val userID: String = AppConstants.getUserId(this)
        // The extra is cast unchecked to HashMap<String, String>.
        credentials = if (callingActivityIntent.hasExtra("MOBIKWIK_ACTIVITY_MERCHANT_INFO")) {
            callingActivityIntent.getSerializableExtra("MOBIKWIK_ACTIVITY_MERCHANT_INFO") as HashMap<String, String>
        } else null
        if (userID.hasValue() && (credentials != null && credentials!!.isNotEmpty())) {
            LogUtil.logError("MobikwikWebViewActivity#UserId->$userID#MOBIKWIK_CREDENTIAL->${credentials?.keys}")
            setupToolbar()
            bindViews()
            setupWebView()
        } else {
            LogUtil.logError("MobikwikWebViewActivity#ActivityDestroyed")
            finish()
        }
    }

    /**
     * Up goes through the cancel confirmation, and returning false asks for no further navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * Does not call super, so Back never closes the page without the confirmation dialog.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }
}
