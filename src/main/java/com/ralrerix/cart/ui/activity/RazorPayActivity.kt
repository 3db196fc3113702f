/*
 * Runs a Razorpay checkout for an order whose details arrive as a serializable map in the
 * launching intent, and hands the outcome back to the caller as an activity result. onCreate
 * checks that a user id is stored and that the map is present and non-empty, then openCheckout
 * builds the options JSON and opens the checkout. The library reports back through
 * onPaymentSuccess or onPaymentError. merchantInfo is the shared state: it is set in onCreate and
 * read again on success to add amount and receipt. Success, payment error and a confirmed back
 * press all finish with result code 5001, so the caller tells them apart by which extra is
 * present.
 */
package com.ralrerix.cart.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.dialogs.DialogHelper
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.ralrerix.R
import com.ralrerix.base.ui.MainActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import org.json.JSONObject

public class RazorPayActivity : BaseActivity(), PaymentResultWithDataListener{

    private val tag = MainActivity::class.java.simpleName

    /**
     * Filled from the launching intent; if the extra is missing it stays null and onCreate
     * finishes before checkout opens.
     */
    private var merchantInfo: HashMap<String, String>? = null

    /**
     * The message goes under RAZORPAY_ERROR with the same code 5001 used for success, so callers
     * must check the extra rather than the code.
     */
    private fun returnError(error: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("RAZORPAY_ERROR", error)
        setResult(5001, resultIntent)
        finish()
    }

    /**
     * The caller receives both the payment fields and the unchanged incoming map, so it can match
     * the payment to its own order data.
     */
    private fun returnTransaction(transaction: HashMap<String, String?>) {
        val resultIntent = Intent()
        resultIntent.putExtra("RAZORPAY_TRANSACTION", transaction)
        resultIntent.putExtra("RAZORPAY_MARCHENT_INFO", merchantInfo)
        setResult(5001, resultIntent)
        finish()
    }

    /**
     * Incoming keys are renamed for checkout: amount comes from amount_due and order_id from id.
     * With org.json, putting a null value removes the key, so a missing map entry leaves that
     * option out.
     */
    fun openCheckout(paytmPostParams: HashMap<String, String>) {
        val checkout = Checkout()

        /*
     * Pass your payment options to the Razorpay Checkout as a JSONObject
     */
        try {
            val options = JSONObject()

            options.put("name", paytmPostParams["name"])
            options.put("description", paytmPostParams["description"])
            options.put("image", paytmPostParams["image"])
            options.put("currency", paytmPostParams["currency"])
            options.put("amount", paytmPostParams["amount_due"])
            options.put("order_id", paytmPostParams["id"])

            // The prefill values come from the stored user profile, not from the incoming map.
            val prefill = JSONObject()
            prefill.put("email", AppConstants.getUserEmail(this))
            prefill.put("contact", AppConstants.getUserContact(this))

            options.put("prefill", prefill)

            // The result comes back later through the listener callbacks, because this activity
            // implements PaymentResultWithDataListener.
            checkout.open(this, options)
        } catch (e: Exception) {
            // On this path the activity only shows a toast and stays open with no result set.
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paytm_merchant_activity)

        // Preloading in onCreate lets the checkout assets load before openCheckout runs.
        Checkout.preload(applicationContext)

        LogUtil.logFailure("$tag#onCreate ")
        val intent = intent
        // Finishing here without setResult gives the caller the default cancelled result with no
        // data.
        if (!AppUtils.hasValue(AppConstants.getUserId(this))) {
            LogUtil.logFailure("$tag->USER_DATA_CAN_NOT_BE_NULL_OR_EMPTY")
            finish()
            return
        }

        if (intent.hasExtra("RAZORPAY_ACTIVITY_MERCHANT_INFO")) {
            // The extra must be a HashMap<String, String>; any other serialized type throws
            // ClassCastException here.
            merchantInfo = intent.getSerializableExtra("RAZORPAY_ACTIVITY_MERCHANT_INFO") as HashMap<String, String>
        }

        if (merchantInfo == null || merchantInfo!!.isEmpty()) {
            LogUtil.logFailure("RazorPayPostParams Empty")
            finish()
            return
        } else {
            LogUtil.logError("transactionInformation=>"+merchantInfo.toString().trim { it <= ' ' })
            openCheckout(merchantInfo!!)
        }
    }

    /**
     * Back does not leave at once: Ok returns the "Transaction cancelled" error, and Cancel keeps
     * the activity as it is.
     */
    override fun onBackPressed() {
        DialogHelper.showTwoButtonDialog(
            this,
            getString(R.string.lbl_want_cancel_transaction),
            "Ok",
            "Cancel",
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    returnError("Transaction cancelled")
                }

                override fun onCancel() {
                }

            },
            false
        )

    }

    override fun onPaymentError(errorCode: Int, response: String, paymentData: PaymentData) {
        try {
            // errorCode is only logged; the caller receives just the response text.
            Log.e("onPaymentError ", errorCode.toString()+" - "+response)
            returnError(response)
        } catch (e: Exception) {
            Log.e(tag, "Exception in onPaymentError", e)
        }
    }

    override fun onPaymentSuccess(razorpayPaymentID: String, paymentData: PaymentData) {
        try {
            // optString returns an empty string for a missing key. amount and receipt come from
            // merchantInfo, not from the payment, so they are null if the incoming map lacked
            // them.
            LogUtil.logError("$tag paymentData ${paymentData.data}")
            val result = HashMap<String, String?>()
            result.put("razorpay_payment_id", paymentData.data.optString("razorpay_payment_id"))
            result.put("razorpay_order_id", paymentData.data.optString("razorpay_order_id"))
            result.put("razorpay_signature", paymentData.data.optString("razorpay_signature"))
            result.put("amount", merchantInfo!!["amount"])
            result.put("receipt", merchantInfo!!["receipt"])

            returnTransaction(result)
        } catch (e: Exception) {
            Log.e(tag, "Exception in onPaymentSuccess", e)
        }
    }

    companion object

}
