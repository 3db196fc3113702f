/*
 * Shows a payment page in a WebView. onCreate reads a string map from the intent and closes at
 * once if there is no user id or the map is empty. Otherwise it builds the toolbar, binds the
 * views and then sets up the WebView, which needs the bound progress bar and WebView. setupWebView
 * parses the map's "FormData" JSON into string fields, keeps its "callbackUrl", and POSTs the
 * fields URL-encoded to "ActionUrl". Each finished page is checked against that callback: a match
 * returns success, while back and home ask before cancelling, and both outcomes use result code 5,
 * told apart by their extras.
 */
package com.ralrerix.cart.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.dialogs.DialogHelper
import org.json.JSONObject
import app.session.SessionManager
import app.util.AppConstants
import app.util.LogUtil
import app.util.hasValue
import java.net.URLEncoder
import java.util.HashMap

class FreechargeWalletWebViewActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    /**
     * Created on the main looper in onCreate; WebViewClient callbacks and showMessage post their
     * UI work through it.
     */
    private var handler: Handler? = null
    private val logTag = "FreechargeWalletWebViewActivity"
    /**
     * Read later for the "FormData", "ActionUrl" and "Title" keys; it is null when the extra is
     * absent.
     */
    private var formData:Map<String,String>? = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_payment)
        handler = Handler(Looper.getMainLooper())
       
        val intent = intent
        // Only the outer Map type is checked at runtime, because generic types are erased.
        formData = if (intent.hasExtra(AppConstants.merchantInfoKey)) {
            intent.getSerializableExtra(AppConstants.merchantInfoKey) as Map<String,String>
        } else null

        val userId = SessionManager.getUserId()
        // Returning here leaves the lateinit views unbound, so no setup step may run on this path.
        if (!userId.hasValue() || formData.isNullOrEmpty()) {
            finish()
            LogUtil.logError(logTag+"=>ActivityDestroyed")
           return
        }else{
            LogUtil.logError(logTag+"=>UserId=>" + SessionManager.getUserId() + "=>FREECHARGE_CREDENTIAL=>" + formData)
            setupToolbar()
            bindViews()
            setupWebView()
        }
       
    }


    private fun showMessage(message: String) {
        // Skips the dialog once the activity is already finishing.
        if (isFinishing) return
        handler!!.post {
            showDialog(this, message)
        }
    }

    /**
     * OK finishes without calling setResult, so the caller gets the default cancelled result and
     * none of the wallet extras.
     */
    private fun showDialog(activity: FreechargeWalletWebViewActivity, message: String) {
        DialogHelper.showAlertDialog(
            activity,
            message,
            activity.getString(R.string.lbl_ok_caps),
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    activity.finish()
                }

                override fun onCancel() {}
            },
            false
        )
    }

    /**
     * Back never leaves directly; it goes through the cancel confirmation.
     */
    override fun onBackPressed() {
        onCancelRequested()
    }

    private fun onCancelRequested() {
        DialogHelper.showTwoButtonDialog(
            this,
            getString(R.string.lbl_want_cancel_transaction),
            getString(R.string.lbl_yes),
            getString(R.string.lbl_no),
            object : DialogHelper.DialogCallback {

                override fun onConfirm() {
                    // Only "Yes" ends the page and returns the cancel extras; "No" keeps the
                    // payment page open.
                    finishWithCancel()
                }

                override fun onCancel() {}
            },
            false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home shows the same confirmation, and super still runs and supplies the return value.
        if (item.itemId == android.R.id.home)
            onCancelRequested()
        return super.onOptionsItemSelected(item)
    }

    private fun setupWebView() {
        progressBar.visibility = View.VISIBLE
        // Clears earlier history and cached content before the first load.
        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                handler!!.post {
                    showProgress()
                }

            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LogUtil.logError("onPageFinishedUrl=>" + url);

                 handler!!.post { handleUrlLoaded(url) }

            }

            // Every navigation loads in this same WebView and is reported as handled, so links
            // stay inside the activity.
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                webView.loadUrl(url)
                LogUtil.logError("shouldOverrideUrlLoading#url=>" + url)
                return true
            }
        }

        // Expects a JSON object string: for example {"amount":"100","callbackUrl":"C"} becomes the
        // fields amount=100 and callbackUrl=C, with every value read through optString.
        val formDataJson = formData!!["FormData"]
        if (formDataJson.hasValue()) {
            try {
                val postData = JSONObject(formDataJson)
                val jsonMap = HashMap<String, String>()
                for (key in postData.keys()) {
                    jsonMap[key] = postData.optString(key)
                }
                if (jsonMap.isNotEmpty()) {
                    // Set before the POST so handleUrlLoaded can compare against it. A missing key
                    // makes it null, and then no page counts as success. The callback is also sent
                    // as a form field.
                    callbackUrl = jsonMap["callbackUrl"]

                    val postBody = buildQueryString(jsonMap)
                    LogUtil.logError("postData=>" + postBody);
                    // Load the action URL with the form fields sent as a POST body
                    val actionUrl = formData!!["ActionUrl"]
                    // With no ActionUrl nothing loads and the progress bar stays visible.
                    if (actionUrl != null)
                        webView.postUrl(actionUrl, postBody.toByteArray(charset("UTF-8")))
                }
            } catch (e: Exception) {
                val errMsg = getString(R.string.err_msg)
                showMessage(errMsg)
            }
        }
    }

    /**
     * Stays empty until setupWebView sets it, and an empty value never matches.
     */
    private var callbackUrl: String? = ""
    private fun handleUrlLoaded(url: String) {
        progressBar.visibility = View.INVISIBLE
        val callback = callbackUrl
        // Uses a prefix match, so a callback "C" also accepts "C?status=ok".
        if (!callback.isNullOrEmpty() && (url == callback || url.startsWith(callback))) {
            webView.visibility = View.GONE
            finishWithSuccess()
        }
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Encodes in application/x-www-form-urlencoded style with UTF-8, for example {a:"1 2", b:"x"}
     * gives "a=1+2&b=x", with pairs in HashMap iteration order. It needs a non-empty map, because
     * an empty one makes substring(0, -1) throw.
     */
    private fun buildQueryString(map: Map<String, String>): String {
        val builder = StringBuilder()
        for ((key, value) in map) {
            builder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&")
        }
        var postData = builder.toString()
        postData = postData.substring(0, postData.length - 1)
        return postData
    }

    /**
     * Feeds the toolbar title. A missing FormData, unparsable JSON or a missing "amount" key all
     * give "".
     */
    private fun getAmount(): String {
        var amount = ""
        val formDataJson = formData!!["FormData"]
        if (formDataJson.hasValue()) {
            try {
                val postData = JSONObject(formDataJson)
                amount = postData.optString("amount")
            } catch (_: Exception) {
            }
        }
        return amount
    }

    private fun setupToolbar() {
        // For example, Title "Wallet" and amount "250" give "Wallet (" + currency symbol + "250)".
        val title = formData!!["Title"]
        val currency = getString(R.string.rupee_sym_txt)
        val amount = getAmount()

         // Setup supportActionBar
         toolbar = findViewById(R.id.toolbar)
         setSupportActionBar(toolbar)
         val actionBar = supportActionBar
         // Not null here, because setSupportActionBar has just installed the toolbar.
         actionBar!!.setDisplayHomeAsUpEnabled(true)
         actionBar.setDisplayShowHomeEnabled(true)
         actionBar.title = "$title ($currency$amount)"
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


    private fun finishWithSuccess() {
        val data = Intent()
        data.putExtra(
            "WALLET",
            "FCHARGSMLS"
        )
        data.putExtra(
            "FREECHARGE_TRANSACTION",
            AppConstants.transactionCompleteAction
        )
        // Cancel uses the same code 5, so the caller must check for the FREECHARGE_TRANSACTION
        // extra rather than FREECHARGE_ERROR.
        setResult(
            5,
            data
        )
        finish()
    }

    private fun finishWithCancel() {
        val data = Intent()
        data.putExtra(
            "FREECHARGE_ERROR",
            getString(R.string.phone_pe_msg_cancel)
        )
        setResult(5, data)
        finish()
    }
}
