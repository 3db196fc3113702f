/*
 * Shows a thank-you screen after payment. onCreate reads the order list, title, message and
 * online-payment flag from intent extras, then populateViews greets the session user by first name
 * and lists the order ids joined by commas. Leaving, either by Back or the continue button, sends
 * a local "CHILD_USER_CHANGE" broadcast and then finishes. Page views are reported to WebEngage on
 * create and to Firebase Analytics on every resume.
 */
package com.ralrerix.cart.ui.activity

import app.analytics.FirebaseAnalyticsLogger
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cart.CartManager
import app.cart.CartStore
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.binding.ActivityOrderPaySuccessBinding
import webengage.WebEngageEvents
import app.gridspacing.AutoScroller
import model.Order
import app.session.SessionManager
import app.state.OrderRecord
import app.util.LogUtil

class OrderPaySuccessActivity : BaseActivity() {
    private var binding: ActivityOrderPaySuccessBinding? = null
    private var userInfo: OrderRecord? = null
    /**
     * Stopped in onDestroy when it is set.
     */
    private var controller: AutoScroller? = null
    private var orders: ArrayList<Order>? = null
    private var preferenceStore: CartStore? = null
    private var title: String? = null
    private var message: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private var onlinePaymentFlag: String? = null

    companion object {
        /**
         * Static helper that receives the activity explicitly; a click only forwards to the
         * broadcast.
         */
        private fun onContinueClicked(
            activity: OrderPaySuccessActivity,
            v: View
        ) {
            activity.sendChildUserChangeBroadcast()
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered inside this app process; the
     * screen closes right after sending.
     */
    private fun sendChildUserChangeBroadcast() {
        val broadcastIntent = Intent("CHILD_USER_CHANGE")
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(broadcastIntent)
        finish()
    }

    /**
     * Orders without an id are skipped, so ids "A1", null and "B2" give "A1,B2"; an empty list
     * gives "".
     */
    private fun joinOrderIds(orders: List<Order>): String {
        val orderIds = orders.mapNotNull { it.orderId }
        return orderIds.joinToString(",")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityOrderPaySuccessBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        userInfo = SessionManager.getUser()
        preferenceStore = CartManager.getPreferenceStore()
        val callingActivityIntent = intent
        // An absent extra leaves orders null.
        orders = if (callingActivityIntent.hasExtra("finalOrderLists")) {
            callingActivityIntent.getSerializableExtra("finalOrderLists") as ArrayList<Order>
        } else null
        title =
            if (callingActivityIntent.hasExtra("title")) callingActivityIntent.getStringExtra("title") else ""
        message =
            if (callingActivityIntent.hasExtra("message")) callingActivityIntent.getStringExtra("message") else ""
        onlinePaymentFlag =
            if (callingActivityIntent.hasExtra("isOnlinePayment")) callingActivityIntent.getStringExtra(
                "isOnlinePayment"
            ) else ""
        LogUtil.logError("isOnlinePayment $onlinePaymentFlag")
        // Only a list that is present but empty finishes the screen here; a null list keeps it
        // open.
        if (orders != null && orders!!.isEmpty()) {
            finish()
        }
        populateViews()
        WebEngageEvents.trackPageViewed(this, "OrderPaySuccessActivity")
    }

    @SuppressLint("SetTextI18n")
    private fun populateViews() {
        // Each view is checked before it is touched, so a binding without that view is skipped.
        if (binding != null && binding!!.dataContainer != null) {
            binding!!.dataContainer.visibility = View.VISIBLE
        }
        if (binding != null && binding!!.titleText != null) {
            binding!!.titleText.text = getString(R.string.lbl_thank_u) + " " + userInfo?.fName
        }
        // orderNos fills the lbl_pay_success format argument and is null when no order list was
        // passed.
        val orderNos = if (orders != null) joinOrderIds(orders!!) else null
        if (binding != null && binding!!.orderText != null) binding!!.orderText.text =
            getString(R.string.lbl_pay_success, orderNos)
        if (binding != null && binding!!.continueShoppingButton != null) {
            binding!!.continueShoppingButton.setOnClickListener { v: View ->
                onContinueClicked(
                    this,
                    v
                )
            }
        }
    }

    /**
     * Back does the same as the continue button.
     */
    override fun onBackPressed() {
        sendChildUserChangeBroadcast()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsLogger.shared.logScreenView(this, "OrderPaySuccessActivity", "OrderPaySuccessActivity")
    }

    /**
     * Stops the controller before the base class is torn down.
     */
    override fun onDestroy() {
        if (controller != null) controller!!.stop()
        super.onDestroy()
    }
}
