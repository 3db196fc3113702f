/*
 * Shows the payment choices for the stored order summary and turns the chosen one into an order.
 * It works out the amount still to pay from the cart total after the eWallet, ledger, credit and
 * COD balances. Work goes out through the presenter built in onCreate, which calls back through
 * the IPaymentView overrides. Gateway replies lead to a gateway screen, and that screen's result
 * comes back to onActivityResult for verification. Each step shares mutable fields: the balances
 * feed getPayableAmount, the option rows set selectedMethod, and the gateway reply sets
 * transactionId.
 */
package com.ralrerix.cart.ui.activity

import app.cart3.CouponListView
import app.cart3.PayOptionsView
import app.analytics.EcommerceAnalytics
import app.analytics.FirebaseAnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.model2.OrderAddress
import app.binding.PaymentOptionBinding
import app.cart.CartManager
import com.gocashfree.cashfreesdk.CFPaymentService
import com.phonepe.intent.sdk.api.PhonePe
import com.phonepe.intent.sdk.api.PhonePeInitException
import com.phonepe.intent.sdk.api.ShowPhonePeCallback
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.ProfileCompletionActivity
import com.ralrerix.base.ui.WebViewActivity
import com.ralrerix.cart.view.IPaymentView
import com.ralrerix.rs_base_ui.activity.BaseActivity
import com.ralrerix.wallet_auto_debit.activity.EPayLaterOtpVerifyActivity
import config.ConfigStore
import connectivity.NetworkUtils
import app.prefs2.PrefsStore
import app.dialogs.DialogHelper
import app.feedback.ToastHelper
import app.cart.search.CouponCodeDetailsFragment
import app.cart.search.SaveEmailDialogFragment
import model.Coupon
import model.Order
import model.OrderSummary
import model.PaymentOption
import app.api.parser3.OrderSummaryManager
import app.api.parser3.ResponseParser
import org.json.JSONObject
import payment.parser.ResponseParser as PaymentResponseParser
import app.payment2.PhonePeLauncher
import app.payorder.IPaymentPresenter
import app.payorder.PaymentPresenter
import app.order.ProductInfo
import app.session.SessionManager
import app.state.OrderRecord
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import app.util.AppConstants
import webengage.WebEngageEvents

/**
 * The presenter holds this activity as its view. Every override below is a callback it can invoke,
 * often on the main looper through the shared handler.
 */
class PaymentOptionsActivity : BaseActivity(), IPaymentView {

    /**
     * Set in onCreate. Most view access below unwraps it with !!, so no view method may run before
     * onCreate has inflated the layout.
     */
    internal var binding: PaymentOptionBinding? = null
    /**
     * Whole-unit totals parsed by updateOrderTotals. Every deduction and the payable amount are
     * derived from these two fields.
     */
    private var cartTotal: Int = 0
    private var eWalletBalance: Int = 0
    /**
     * Counts showPaymentData calls and is used only in its log line.
     */
    private var callCount = 0
    /**
     * The three limits are parsed from the balance map in updateBalanceViews. A value of 0 means
     * the entry is missing and hides its row.
     */
    private var codLimit = 0f
    private var creditLimit = 0f
    private var ledgerLimit = 0f
    /**
     * These flags say whether each balance is deducted from the payable amount. A tap on a row
     * title flips its flag, but only while that entry's pincode is "0". Only the ledger flag is
     * also forced true by a "1" pincode.
     */
    private var isLedgerAppliedOnWallet = false
    private var isCodLimitAppliedOnWallet = false
    private var isCrediLimitAppliedOnWallet = false
    /**
     * Read from the summary in setupCoupon, and used by refreshCouponList to mark the matching
     * saved coupon as applied.
     */
    internal var appliedCoupon: String? = null
    /**
     * Set from the gateway reply in redirectToPaymentGateway or from the guid in showOrderMessage.
     * phonePeVerify, Indifi verification and getMerchantId read it.
     */
    private var transactionId: String? = null
    private var adapter: PayOptionsView? = null
    private var presenter: IPaymentPresenter? = null
    /**
     * Set by showLoader and cleared by hideLoader. While it is true, back navigation and
     * placeOrderAfterWalletAdd are refused.
     */
    private var processing = false
    /**
     * Set when the add-money screen returns for FCHARGSMLS. The next hideProgress call uses it to
     * place the order once, then clears it.
     */
    private var isAddWalletRequested = false
    private var orderHolder: OrderSummaryManager? = null
    private var summary: OrderSummary? = null
    /**
     * Cart items captured in onCreate, used only for purchase analytics.
     */
    private var cartItems: List<ProductInfo>? = null
    private var couponList: ArrayList<Coupon>? = null
    internal var couponAdapter: CouponListView? = null
    private var messages: ArrayList<String>? = null
    /**
     * The most recent option list. It starts empty in onCreate, and onActivityResult searches it
     * for the FCHARGSMLS row.
     */
    private var options: List<PaymentOption>? = null
    /**
     * Must be assigned before openThankYou, which unwraps it to build the order id JSON.
     */
    private var ordersList: ArrayList<Order>? = null
    private var profile: OrderRecord? = null
    private val TAG = "PaymentOptionsActivity"
    /**
     * Main-looper handler, also passed to the presenter. Gateway launches and delayed verification
     * are posted through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Registered for "BR_PROFILE_SUBMIT" in onResume and unregistered in onDestroy. Any matching
     * local broadcast reloads the offers.
     */
    private val clearReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadCartOffers()
        }
    }

    /**
     * An empty string means nothing is chosen. Null follows a rejected FCHARGSMLS row, and "EW" is
     * forced when nothing is left to pay.
     */
    private var selectedMethod: String? = ""
    /**
     * Copied from the chosen row. startPaymentFlow unwraps it for the reference-based gateways.
     */
    private var referenceNo: String? = ""
    /**
     * Cache of the summary's balance entries, keyed "CODBalance", "CreditBalance" and
     * "LedgerBalance".
     */
    private var balanceMap: Map<String, OrderAddress> = emptyMap()

    /**
     * Hides the wallet block when the balance is zero or less. Otherwise it shows the balance,
     * turns the switch on, and attaches a listener that recomputes the balance rows and the
     * payable amount on every toggle.
     */
    private fun updateWalletView() {
        if (eWalletBalance <= 0) {
            binding?.wallet?.walletContainer!!.visibility = View.GONE
        } else {
            binding?.wallet?.walletContainer!!.visibility = View.VISIBLE
            binding?.wallet?.walletTitleText!!.text =
                getString(R.string.str_eWallet) + " " + getString(
                    R.string.str_available_balance, eWalletBalance.toString()
                )
            binding?.wallet?.walletInfoText!!.visibility = View.VISIBLE
            // The switch is checked before the new listener is attached. On a repeated call, the
            // listener from the earlier call is still in place and runs if the state actually
            // changes.
            binding?.wallet?.walletSwitch!!.isChecked = true
            binding?.wallet?.walletSwitch!!.setOnCheckedChangeListener { _, _ ->
                updateBalanceViews()
                refreshPayableAmount()
            }
            // The line shows the smaller of cart and balance. Example: cart 1000 with wallet 300
            // shows 300, and cart 200 with wallet 300 shows 200.
            val deductInfo = if (cartTotal > eWalletBalance) {
                getString(R.string.str_deduct_balance, eWalletBalance.toString())
            } else {
                getString(R.string.str_deduct_balance, cartTotal.toString())
            }
            binding?.wallet?.walletInfoText!!.text = deductInfo
        }
        // The switch state feeds getEWalletUsage, so pay-section visibility and the adapter's
        // amount are recomputed after every change here.
        updateEWalletVisibility()
        refreshPayableAmount()
    }

    /**
     * Called only after the OTP screen returns a token. It asks for the FCHARGSMLS wallet balance,
     * and the answer comes back through the presenter.
     */
    private fun requestWalletBalance(option: PaymentOption, token: String?) {
        val reqParams = HashMap<String, String>()
        // Common parameters go in first, so the keys assigned below replace any common entry with
        // the same name.
        reqParams.putAll(AppConstants.toRequestParams(this))
        reqParams["Group"] = "garsalor_common"
        reqParams["SubGroup"] = "seamlessWallet"
        reqParams["Section"] = "freechargeinfowallet"
        reqParams["CustUserId"] = AppConstants.getUserId(this)
        reqParams["UpdatedBy"] = SessionManager.getUserId() ?: ""
        reqParams["EmailId"] = profile?.emailId ?: ""
        reqParams["MobileNo"] = profile?.mobileNo ?: ""
        reqParams["Module"] = "APP"
        reqParams["RequestType"] = "WALLETBALANCE"
        reqParams["PaymentGatway"] = "FCHARGSMLS"
        reqParams["TokenNo"] = token ?: ""
        presenter!!.fetchWalletBalance(this, option, reqParams)
    }

    /**
     * Keeps the option area invisible until updatePaymentOptions receives a non-empty list and
     * shows it again. Without a network connection, only a toast is shown.
     */
    private fun loadPaymentOptions() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            binding?.paymentView?.visibility = View.INVISIBLE
            presenter?.fetchPaymentOptions(this)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Asks for eligibility only when AppUtils.isPositiveNumber accepts the balance text, so a zero
     * or negative balance sends nothing.
     */
    private fun checkWallet() {
        if (AppUtils.isPositiveNumber(eWalletBalance.toString())) {
            presenter?.checkEligibility(this, eWalletBalance.toString())
        }
    }

    /**
     * Skipped entirely when there are no cart items. The user id is sent Base64-encoded, and a
     * null payment mode becomes an empty string.
     */
    private fun sendPurchaseAnalytics(
        items: List<ProductInfo>?,
        orders: List<Order>,
        paymentMode: String?
    ) {
        if (!items.isNullOrEmpty()) {
            val params = HashMap<String, String>()
            params["CustUserId"] = AppUtils.encodeToBase64(AppConstants.getUserId(this))
            params["DeviceId"] = DeviceInfo.getAndroidId(this)
            params["PanIndia"] = AppConstants.getPanIndia(this)
            params["warehouseId"] = AppConstants.getWarehouseId(this)
            EcommerceAnalytics.logPurchase(this, items, paymentMode ?: "", orders, params)
        }
    }

    // COD covers what is left after the wallet and the ledger deduction, up to the COD limit
    private fun computeCodDeduction(): Float {
        // Returns 0 unless codLimit is positive. The ledger part counts only while its flag is on,
        // but the full eWalletBalance is subtracted whatever the switch says. Example: cart 1000,
        // wallet 300, ledger 500 gives 200, and a limit of 100 caps it to 100. The result can be
        // zero or below when wallet and ledger already cover the cart.
        var codDeduction = 0.0f
        if (codLimit > 0.0f) {
            val ledgerDeduction = computeLedgerDeduction()
            codDeduction = cartTotal - eWalletBalance - ledgerDeduction
            if (codLimit <= codDeduction) {
                codDeduction = codLimit
            }
        }
        return codDeduction
    }

    /**
     * Falls back to an empty map when no summary is loaded, which hides the whole balance section.
     */
    private fun fetchBalanceMap(): Map<String, OrderAddress> {
        return summary?.balanceMap ?: emptyMap()
    }

    /**
     * Ignores its own flag, so callers check isCrediLimitAppliedOnWallet. Ledger and COD are not
     * subtracted here. Examples: cart 1000, wallet 300, limit 500 gives 500. With no wallet, cart
     * 1000 and limit 1500 gives 1000. Wallet 1200 gives 0.
     */
    private fun computeCreditDeduction(): Float {
        var limit = creditLimit
        var credit = 0.0f
        if (limit > 0.0f) {
            if (eWalletBalance > 0) {
                if (cartTotal <= eWalletBalance) {
                    return credit
                }
                val remaining = (cartTotal - eWalletBalance).toFloat()
                if (limit >= remaining) {
                    limit = remaining
                }
            } else {
                if (cartTotal <= limit) {
                    limit = cartTotal.toFloat()
                }
            }
            credit = limit
        }
        return credit
    }

    /**
     * Returns 0 whenever isLedgerAppliedOnWallet is off. Otherwise it caps the limit at what the
     * wallet leaves. Examples: cart 1000, wallet 300, limit 500 gives 500, and limit 900 gives
     * 700. With no wallet, cart 1000 and limit 1500 gives 1000.
     */
    private fun computeLedgerDeduction(): Float {
        var limit = ledgerLimit
        var ledger = 0.0f
        if (limit > 0.0f) {
            if (eWalletBalance > 0) {
                if (cartTotal <= eWalletBalance) {
                    return ledger
                }
                val remaining = (cartTotal - eWalletBalance).toFloat()
                if (isLedgerAppliedOnWallet) {
                    if (limit >= remaining) {
                        limit = remaining
                    }
                } else {
                    limit = 0.0f
                }
            } else if (isLedgerAppliedOnWallet) {
                if (cartTotal <= limit) {
                    limit = cartTotal.toFloat()
                }
            } else {
                limit = 0.0f
            }
            ledger = limit
        }
        return ledger
    }

    /**
     * Collects the ids of orders with type "P", each followed by a newline. It returns an empty
     * string when there are none, so the next screen receives "".
     */
    private fun buildMedicineRefs(orders: List<Order>): String {
        val builder = StringBuilder()
        for (order in orders) {
            if ("P" == order.orderType) {
                builder.append(order.orderId)
                builder.append("\n")
            }
        }
        return if (AppUtils.hasValue(builder.toString())) {
            "Medicine (Reference Number): $builder"
        } else ""
    }

    /**
     * Same as buildMedicineRefs, but for order types "O" and "M".
     */
    private fun buildOtcRefs(orders: List<Order>): String {
        val builder = StringBuilder()
        for (order in orders) {
            if ("O" == order.orderType || "M" == order.orderType) {
                builder.append(order.orderId)
                builder.append("\n")
            }
        }
        return if (AppUtils.hasValue(builder.toString())) {
            "OTC (Reference Number): $builder"
        } else ""
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.txt_payment_opt))
    }

    /**
     * Needs a network connection and a stored email. Without an email it shows a dialog whose
     * submit saves the email through SessionManager and calls this method again, which re-reads
     * profile.emailId. With an email, the method picks one of three presenter calls.
     */
    private fun startPaymentFlow(paymentMethod: String) {
        LogUtil.logFailure("mPaymentMethod $paymentMethod")
        if (NetworkUtils.isNetworkAvailable(this)) {
            val email = profile?.emailId ?: ""
            if (AppUtils.hasValue(email)) {
                if ("PAYTMPG".equals(paymentMethod, ignoreCase = true) ||
                    "PAYTMUPI".equals(paymentMethod, ignoreCase = true) ||
                    "PHONEPE".equals(paymentMethod, ignoreCase = true) ||
                    "RAZORPAY".equals(paymentMethod, ignoreCase = true) ||
                    "CASHFREE".equals(paymentMethod, ignoreCase = true) ||
                    "MBKWK".equals(paymentMethod, ignoreCase = true)
                ) {
                    // The six reference-based gateways send the payable amount as text together
                    // with referenceNo, which must be non-null. Their replies reach
                    // redirectToPaymentGateway through showOrderStatus.
                    presenter!!.addOrderWithRef(
                        this, paymentMethod, "" + getPayableAmount(), getEWalletUsage(), referenceNo!!
                    )
                } else if ("FCHARGSMLS".equals(paymentMethod, ignoreCase = true)) {
                    // FCHARGSMLS sends its own parameter set, which carries no amount.
                    presenter!!.placeSmlsOrder(this, smlsOrderParams())
                } else {
                    // Every other method that gets here is one of INDIFI, BD, CCA or PAYTM, and
                    // each goes through the plain placeOrder call.
                    presenter!!.placeOrder(this, paymentMethod, "" + getPayableAmount(), getEWalletUsage())
                }
            } else {
                val dialog = SaveEmailDialogFragment.FACTORY.newInstance()
                dialog.setMessage(ConfigStore.getConfigData(this, "EmailMandatoryMsg"))
                dialog.setListener(object : SaveEmailDialogFragment.OnSubmitListener {
                    override fun onSubmit(email: String?) {
                        SessionManager.updateEmailId(this@PaymentOptionsActivity, email ?: "")
                        startPaymentFlow(paymentMethod)
                    }
                })
                dialog.show(supportFragmentManager, "SaveEmailDialogFragment")
            }
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Forces upper case on coupon input, restores the summary's coupon code, sets the terms link,
     * and then the shipping notice.
     */
    private fun setupCoupon() {
        binding?.coupon?.couponCodeInput?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        appliedCoupon = if (summary != null) summary!!.couponCode else null
        LogUtil.logError("$TAG savedAppliedCoupon $appliedCoupon")
        showAppliedCoupon(appliedCoupon)
        // The terms dialog opens the "TermsAndCondition" URL from config in the in-app web view.
        binding?.questionMark!!.setOnClickListener {
            val title = getString(R.string.terms_conditions)
            val url = ConfigStore.getConfigData(baseContext, "TermsAndCondition")
            openWebView(title, url)
        }
        updateShippingMessage()
    }

    /**
     * Reads a JSON config with three keys. It replaces "<X>" with the retry hours and "<XX>" with
     * the SMS hours. Example: "retry in <X>h, SMS in <XX>h" with 24 and 2 becomes "retry in 24h,
     * SMS in 2h". Invalid JSON returns "", and missing keys read as "".
     */
    private fun getPendingPaymentMessage(): String {
        val config = ConfigStore.getConfigData(baseContext, "Pending_payement_msg")
        var message = ""
        var pendingPaymentRetryHours = ""
        var pendingPaymentRetrySmsHours = ""

        try {
            val jsonObject = JSONObject(config)
            pendingPaymentRetryHours = jsonObject.optString("PENDING_PAYMENT_RETRY_HOURS")
            pendingPaymentRetrySmsHours = jsonObject.optString("PENDING_PAYMENT_RETRY_SMS_HOURS")
            message = jsonObject.optString("PENDING_MESSAGE")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        try {
            // "<XX>" does not contain "<X>" as a substring, so the first replacement leaves the
            // second placeholder intact.
            val withHours = message.replace("<X>", pendingPaymentRetryHours)
            return withHours.replace("<XX>", pendingPaymentRetrySmsHours)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return message
    }

    /**
     * Hands the orders, texts and references to ThankYouActivity, then finishes, so this screen is
     * removed from the back stack. isOnlinePayment is "N" only for COD and EW, compared
     * case-insensitively.
     */
    private fun openThankYou(
        orders: ArrayList<Order>,
        title: String,
        message: String,
        medicineRef: String,
        otcRef: String
    ) {
        val intent = Intent(this, ThankYouActivity::class.java)
        intent.putExtra("finalOrderLists", orders)
        intent.putExtra("title", title)
        intent.putExtra("message", message)
        intent.putExtra("orderNumbersMedicine", medicineRef)
        intent.putExtra("orderNumbersOtc", otcRef)
        intent.putExtra("orderJsonArray", ResponseParser.toOrderIdsJson(ordersList!!).toString())
        // Sends the gateway transaction id, or an empty string when none was stored.
        intent.putExtra("TransacNo", getMerchantId())
        intent.putExtra(
            "isOnlinePayment",
            if (!"COD".equals(selectedMethod, ignoreCase = true) &&
                !"EW".equals(selectedMethod, ignoreCase = true)
            ) "Y" else "N"
        )
        startActivity(intent)
        finish()
    }

    /**
     * Runs after money was added to the wallet. It gives up, with a toast, while another request
     * is running, when terms are unchecked, or when offline. It places an order only if FCHARGSMLS
     * is still selected.
     */
    private fun placeOrderAfterWalletAdd() {
        LogUtil.logError("onPlaceEnquiryAfterAddingMoneyToWallet(isAddWalletRequested)$isAddWalletRequested")
        if (processing) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        val termsChecked = binding?.termsCheckBox?.isChecked
        if (!termsChecked!!) {
            ToastHelper.showCenterToastShort(
                this, ConfigStore.getConfigData(this, "check_terms_conditions")
            )
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.txt_no_internet))
            return
        }
        if ("FCHARGSMLS" == selectedMethod) {
            presenter!!.placeSmlsOrder(this, smlsOrderParams())
        }
    }

    /**
     * Uses request 102. onActivityResult treats result 103 as money added and 104 as the account
     * unlinked.
     */
    private fun openWalletAddMoney(walletCode: String?, availableBalance: String?, addBalance: String?) {
        val intent = Intent(this, WalletAddMoneyActivity::class.java)
        intent.putExtra("WALLET", walletCode)
        intent.putExtra("AVAILABLE_BALANCE", availableBalance)
        intent.putExtra("ADD_BALANCE", addBalance)
        startActivityForResult(intent, 102)
    }

    /**
     * Adds the eWallet usage and the shown payable amount to the parsed map before launching with
     * request 555. A 4001 result triggers Indifi verification with transactionId.
     */
    private fun startIndifi(orderId: String?, merchantInfo: HashMap<String, String>?) {
        LogUtil.logFailure("(Indifi)#TransactionId:- $orderId")
        LogUtil.logFailure("(Indifi)#MerchantInfo:- $merchantInfo")
        merchantInfo!!["eWallet"] = getEWalletUsage()
        merchantInfo["amount_ui"] = getPayableAmount().toString()
        val intent = Intent(this, IndifiPaymentViewActivity::class.java)
        intent.putExtra("INDIFI_ACTIVITY_MERCHANT_INFO", merchantInfo)
        startActivityForResult(intent, 555)
    }

    /**
     * Same enrichment as startIndifi, launched with request 444. Only a 3001 result is processed
     * on return.
     */
    private fun startMobikwik(orderId: String?, merchantInfo: HashMap<String, String>?) {
        LogUtil.logFailure("(Mobikwik)#TransactionId:- $orderId")
        LogUtil.logFailure("(Mobikwik)#MerchantInfo:- $merchantInfo")
        merchantInfo!!["eWallet"] = getEWalletUsage()
        merchantInfo["amount_ui"] = getPayableAmount().toString()
        val intent = Intent(this, MobikwikWebViewActivity::class.java)
        intent.putExtra("MOBIKWIK_ACTIVITY_MERCHANT_INFO", merchantInfo)
        startActivityForResult(intent, 444)
    }

    /**
     * Uses request 100. A 101 result carrying a TOKEN extra starts the balance request.
     */
    private fun openWalletOtp(code: String?) {
        val intent = Intent(this, PaymentOtpVerifyActivity::class.java)
        intent.putExtra("WALLET", code)
        startActivityForResult(intent, 100)
    }

    /**
     * Posted to the handler, so the launch runs on the main looper after the current callback
     * returns. Uses request 333.
     */
    private fun startPaytmName(orderId: String?, merchantInfo: HashMap<String, String>) {
        handler.post {
            LogUtil.logFailure("(PayTM)#TransactionId:- $orderId")
            LogUtil.logFailure("(PayTM)#MerchantInfo:- $merchantInfo")
            val intent = Intent(this, PaytmMerchantActivity::class.java)
            // PaytmMerchantActivity reads the merchant info as a Bundle (as the PG launch passes it).
            intent.putExtra("PAYTM_ACTIVITY_MERCHANT_INFO", AppUtils.toBundle(merchantInfo))
            startActivityForResult(intent, 333)
        }
    }

    /**
     * The same screen as startPaytmName, but under request 666. Its result is verified as PAYTMPG.
     */
    private fun startPaytmUpi(orderId: String?, merchantInfo: HashMap<String, String>) {
        handler.post {
            LogUtil.logFailure("(PayTM)#TransactionId:- $orderId")
            LogUtil.logFailure("(PayTM)#MerchantInfo:- $merchantInfo")
            val intent = Intent(this, PaytmMerchantActivity::class.java)
            intent.putExtra("PAYTM_ACTIVITY_MERCHANT_INFO", AppUtils.toBundle(merchantInfo))
            startActivityForResult(intent, 666)
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it passes the parsed gateway map to
     * the shared launcher.
     */
    private fun openPhonePe(params: Map<String, String>) {
        if (isFinishing) return
        PhonePeLauncher.instance.launch(this, params)
    }

    /**
     * The map travels as a serializable HashMap under request 888. Only a 5001 result is processed
     * on return.
     */
    private fun startRazorpay(orderId: String?, merchantInfo: HashMap<String, String>) {
        handler.post {
            LogUtil.logFailure("(RazorPay)#TransactionId:- $orderId")
            LogUtil.logFailure("(RazorPay)#MerchantInfo:- $merchantInfo")
            val intent = Intent(this, RazorPayActivity::class.java)
            intent.putExtra("RAZORPAY_ACTIVITY_MERCHANT_INFO", merchantInfo)
            startActivityForResult(intent, 888)
        }
    }

    private fun openWebView(title: String, url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("TITLE", title)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    /**
     * Same group and identity fields as the wallet requests, but with the "SMLSOrderPlaceApp"
     * section, no token or request type, and the device IP added.
     */
    private fun smlsOrderParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.toRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "seamlessWallet"
        params["Section"] = "SMLSOrderPlaceApp"
        params["CustUserId"] = AppConstants.getUserId(this)
        params["UpdatedBy"] = SessionManager.getUserId() ?: ""
        params["EmailId"] = profile?.emailId ?: ""
        params["MobileNo"] = profile?.mobileNo ?: ""
        params["Module"] = "APP"
        params["PaymentGatway"] = "FCHARGSMLS"
        params["DeviceIp"] = DeviceInfo.getIpAddress(true)
        return params
    }

    /**
     * Sends the full cart total rather than the payable amount. EW uses this as "ZeroNetPayment"
     * and COD uses it as "COD".
     */
    private fun placeZeroOrder(paymentMethod: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter!!.placeZeroNetOrder(
                this, getTotalAmount().toString(), getEWalletUsage(), paymentMethod
            )
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Needs both a user id and a stored transactionId, and silently does nothing if either is
     * missing. Verification is posted 2500 ms later on the handler.
     */
    private fun phonePeVerify() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.logFailure("placeOrderPhonePe")
            if (AppUtils.hasValue(AppConstants.getUserId(this)) && AppUtils.hasValue(transactionId)) {
                val postParams = HashMap<String, String>()
                postParams["ORDERID"] = transactionId ?: ""
                handler.postDelayed({
                    presenter!!.verifyPhonePe(this, "PHONEPE", postParams)
                }, 2500L)
            }
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Reads the first selected row's code. Each unselected row met before it resets selectedMethod
     * to "", so with no selection it ends as "". A missing adapter or an empty list leaves it
     * unchanged.
     */
    private fun updateSelectedWallet() {
        val list = if (adapter != null) adapter!!.optionsList else null
        if (!list.isNullOrEmpty()) {
            for (option in list) {
                if (option.isSelected) {
                    selectedMethod = option.code
                    return
                }
                selectedMethod = ""
            }
        }
    }

    /**
     * First finds the transaction id, and where it comes from depends on the method. CASHFREE
     * reads the token details, PAYTMPG and PAYTMUPI read the Paytm details, MBKWK reads the
     * Mobikwik details, and all others use parseTransactionId. With no id the method stops, and
     * with an id it launches the matching gateway.
     */
    private fun redirectToPaymentGateway(serverResponse: String, paymentMethod: String) {
        val txnId: String? = if ("CASHFREE".equals(paymentMethod, ignoreCase = true)) {
            PaymentResponseParser.parseTokenDetails(serverResponse)!!["TransactionId"]
        } else if (!"PAYTMPG".equals(paymentMethod, ignoreCase = true) &&
            !"PAYTMUPI".equals(paymentMethod, ignoreCase = true)
        ) {
            if (!"MBKWK".equals(paymentMethod, ignoreCase = true)) {
                PaymentResponseParser.parseTransactionId(serverResponse)
            } else {
                AppUtils.nullToEmpty(PaymentResponseParser.INSTANCE.parseMobikwikDetails(serverResponse)["orderid"])
            }
        } else {
            AppUtils.nullToEmpty(PaymentResponseParser.parsePaytmDetails(serverResponse)["orderId"])
        }
        transactionId = txnId

        if (!AppUtils.hasValue(txnId)) return

        LogUtil.logFailure("redirectToPG->TransactionId:-$transactionId\n#PaymentMethod$paymentMethod")
        LogUtil.logFailure("redirectToPG->TransactionId(Len):-${transactionId!!.length}")

        // PAYTM takes its id from parseTransactionId, adds the id, the gateway and the wallet
        // usage to the merchant map, and launches under request 333. An empty map launches
        // nothing.
        if ("PAYTM".equals(paymentMethod, ignoreCase = true)) {
            val merchantInfo = PaymentResponseParser.parseGatewayDetailsQuiet(serverResponse)
            if (AppUtils.hasValue(transactionId) && merchantInfo != null && merchantInfo.isNotEmpty()) {
                merchantInfo["TransactionId"] = transactionId ?: ""
                merchantInfo["PaymentGateWay"] = paymentMethod
                merchantInfo["eWallet"] = getEWalletUsage()
                startPaytmName(transactionId, merchantInfo)
            }
        } else if ("MBKWK".equals(paymentMethod, ignoreCase = true)) {
            // The Mobikwik details are parsed a second time here to build the launch map.
            startMobikwik(transactionId, PaymentResponseParser.INSTANCE.parseMobikwikDetails(serverResponse))
        } else if ("INDIFI".equals(paymentMethod, ignoreCase = true)) {
            startIndifi(transactionId, PaymentResponseParser.parseGatewayDetails(serverResponse))
        } else if (!"PAYTMPG".equals(paymentMethod, ignoreCase = true) &&
            !"PAYTMUPI".equals(paymentMethod, ignoreCase = true)
        ) {
            // Only PHONEPE, RAZORPAY and CASHFREE start a gateway in this branch. Any other method
            // with an id, such as BD or CCA, ends here with nothing launched.
            if ("PHONEPE".equals(paymentMethod, ignoreCase = true)) {
                openPhonePe(PaymentResponseParser.parseGatewayDetailsOrEmpty(serverResponse))
            } else if ("RAZORPAY".equals(paymentMethod, ignoreCase = true)) {
                startRazorpay(transactionId, PaymentResponseParser.parseRazorpayDetails(serverResponse))
            } else if ("CASHFREE".equals(paymentMethod, ignoreCase = true)) {
                // The application id, order id and amount come from the token details, and the
                // phone and email from the user details. The token and mode are passed as separate
                // arguments.
                val merchantInfo = PaymentResponseParser.parseTokenDetails(serverResponse)
                val userInfo = PaymentResponseParser.parseUserDetails(serverResponse)
                LogUtil.logError("$TAG merchantInfo ${merchantInfo?.keys}")
                LogUtil.logError("$TAG userInfo $userInfo")
                val cashfreeParams = HashMap<String, String?>()
                cashfreeParams["appId"] = merchantInfo!!["Appid"]
                cashfreeParams["orderId"] = merchantInfo["TransactionId"]
                cashfreeParams["orderAmount"] = merchantInfo["Amount"]
                cashfreeParams["customerPhone"] = userInfo!!["MobileNo"]
                cashfreeParams["customerEmail"] = userInfo["EmailId"]
                cashfreeParams["orderCurrency"] = "INR"
                LogUtil.logError("Cashfree params $cashfreeParams")
                val cashfree = CFPaymentService.getCFPaymentServiceInstance()
                cashfree.setOrientation(0)
                cashfree.doPayment(
                    this,
                    cashfreeParams,
                    merchantInfo["cftoken"],
                    merchantInfo["Mode"],
                    "#784BD2",
                    "#FFFFFF",
                    true
                )
            }
        } else {
            // PAYTMPG and PAYTMUPI share one path. The Paytm details get the id, gateway and
            // wallet usage, then launch under request 666.
            val merchantInfo = PaymentResponseParser.parsePaytmDetails(serverResponse)
            if (AppUtils.hasValue(transactionId) && merchantInfo.isNotEmpty()) {
                merchantInfo["TransactionId"] = transactionId ?: ""
                merchantInfo["PaymentGateWay"] = paymentMethod
                merchantInfo["eWallet"] = getEWalletUsage()
                startPaytmUpi(transactionId, merchantInfo)
            }
        }
    }

    /**
     * Requires a loaded summary, and treats a missing total or balance as 0. It then redraws the
     * wallet and balance sections, both of which end by recomputing the payable amount.
     */
    private fun updateOrderTotals() {
        cartTotal = if (AppUtils.hasValue(summary!!.cartTotal)) {
            summary!!.cartTotal!!.toInt()
        } else {
            "0".toFloat().toInt()
        }
        eWalletBalance = if (AppUtils.hasValue(summary!!.walletBalance)) {
            summary!!.walletBalance!!.toInt()
        } else {
            "0".toFloat().toInt()
        }
        updateWalletView()
        updateBalanceViews()
        LogUtil.logFailure("TotalCartAmount->$cartTotal")
        LogUtil.logFailure("AvailableEWalletAmount->$eWalletBalance")
    }

    /**
     * Parameters for the EPL eligibility request that EPAYLATER sends from onPlaceOrderClicked.
     */
    private fun eplParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.toRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "epl"
        params["Section"] = "eligibilityEPL"
        params["UserId"] = AppConstants.getUserId(this)
        return params
    }

    /**
     * Reloads the saved coupons on every call and hides the coupon strip when there are none. The
     * list view is created once, and the click listener is replaced on each call.
     */
    private fun refreshCouponList() {
        couponList = PrefsStore.getCoupons(this)
        if (couponList!!.isNotEmpty()) {
            LogUtil.logFailure(" coupons->${couponList!!.size}")
            binding?.coupon?.couponsLayout!!.visibility = View.VISIBLE
            if (couponAdapter == null) {
                couponAdapter = CouponListView(this, binding?.coupon?.couponsLayout!!, couponList!!)
            }
            appliedCoupon?.let { couponAdapter!!.applySavedCoupon(it) }
            couponAdapter!!.setClickListener(object : CouponListView.CouponClickListener {
                // Hides the keyboard before showing the coupon details sheet, so the sheet is not
                // covered.
                override fun onCouponMore(coupon: Coupon) {
                    CommonUtils.hideKeyboard(this@PaymentOptionsActivity, binding?.coupon?.couponCodeInput)
                    val fragment = CouponCodeDetailsFragment.FACTORY.newInstance()
                    fragment.setCoupon(coupon)
                    fragment.setOnApplyListener(SelectionCallback(this@PaymentOptionsActivity, fragment))
                    fragment.show(supportFragmentManager, "CouponCodeDetailsFragment")
                }

                // Only one coupon is marked applied at a time: every flag is cleared before the
                // tapped coupon is marked, then the coupon is sent with "add".
                override fun onCouponSelected(coupon: Coupon) {
                    for (item in couponList!!) {
                        item.isApplied = false
                    }
                    coupon.isApplied = true
                    couponAdapter!!.render()
                    applyCoupon(coupon.code, "add")
                }
            })
            couponAdapter!!.render()
        } else {
            binding?.coupon?.couponsLayout!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing until the adapter exists and holds rows. Otherwise it pushes the new payable
     * amount and rebinds the rows.
     */
    private fun refreshPayableAmount() {
        val list = if (adapter != null) adapter!!.optionsList else null
        if (adapter != null && !list.isNullOrEmpty()) {
            adapter!!.availableBalance = getPayableAmount()
            adapter!!.bindOptions()
        }
    }

    /**
     * When something is left to pay, it shows the options and re-reads the selected row. When the
     * payable amount is zero or below, it hides them and forces "EW", so the order button places a
     * zero-net order.
     */
    private fun updateEWalletVisibility() {
        if (getPayableAmount() > 0.0f) {
            binding?.paySection!!.visibility = View.VISIBLE
            updateSelectedWallet()
        } else {
            binding?.paySection!!.visibility = View.GONE
            selectedMethod = "EW"
        }
    }

    /**
     * The code must be non-null and is trimmed of leading and trailing control and space
     * characters. The type is "add" or "remove". Removal sends the literal code "NULL".
     */
    internal fun applyCoupon(couponCode: String?, type: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter!!.applyCoupon(this, couponCode!!.trim { it <= ' ' }, type)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Each non-empty message is added as "* text" followed by a newline, and the final newline is
     * cut. Example: two messages "a" and "b" become "* a\n* b". messages must already be set, as
     * showSavedCards does.
     */
    private fun showMessages() {
        val builder = StringBuilder()
        val size = messages!!.size
        for (i in 0 until size) {
            if (AppUtils.hasValue(messages!![i])) {
                builder.append(("\n    * " + messages!![i] + "\n    \n    ").trimIndent())
            }
        }
        if (AppUtils.hasValue(builder.toString())) {
            builder.setLength(builder.length - 1)
        }
        binding?.codMessage!!.text = builder
        binding?.codMessage!!.visibility = View.VISIBLE
    }

    /**
     * Hides the option area until a later option list arrives. This runs from onCreate and from
     * each profile-submit broadcast.
     */
    private fun loadCartOffers() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            binding?.paymentView!!.visibility = View.INVISIBLE
            presenter!!.loadOffers(this)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Builds a custom-title dialog. Only an FCHARGSMLS option fills the title, body and logo,
     * replacing "?" with the wallet name string. PROCEED opens the OTP screen for the option's
     * code.
     */
    private fun showWalletLinkDialog(option: PaymentOption?) {
        if (isFinishing) return

        val builder = AlertDialog.Builder(this, R.style.RSAlertDialog)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.wallet_item_dialog_item, null, false)
        val logoView = view.findViewById<ImageView>(R.id.ivLogo)
        val titleView = view.findViewById<TextView>(R.id.tvContentTop)
        val mobileView = view.findViewById<TextView>(R.id.tvMobileNumber)
        val bodyView = view.findViewById<TextView>(R.id.tvContentBottom)
        builder.setCustomTitle(view)

        if ("FCHARGSMLS".equals(option!!.code, ignoreCase = true)) {
            val linkMessage = getString(R.string.lbl_wallet_link_message)
            titleView.text = linkMessage.replace("?", getString(R.string.lbl_freecharge))
            logoView.setImageResource(R.drawable.vg_freecharge_logo)
            val createMessage = getString(R.string.lbl_wallet_account_create_message)
            bodyView.text = createMessage.replace("?", getString(R.string.lbl_freecharge))
        }

        mobileView.text = getString(R.string.lbl_india_code) + profile?.mobileNo

        builder.setNegativeButton("CANCEL") { _, _ -> }
        builder.setPositiveButton("PROCEED") { _, _ -> openWalletOtp(option.code) }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Sends a "GETTOKEN" request for the wallet row, and the reply comes back through the
     * presenter. It runs for each FCHARGSMLS row when options bind, and after add-money results.
     */
    private fun startWalletTokenRequest(option: PaymentOption) {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.toRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "seamlessWallet"
        params["Section"] = "eligibilityFreeCharge"
        params["CustUserId"] = AppConstants.getUserId(this)
        params["UpdatedBy"] = SessionManager.getUserId() ?: ""
        params["MobileNo"] = profile?.mobileNo ?: ""
        params["Module"] = "APP"
        params["RequestType"] = "GETTOKEN"
        params["PaymentGatway"] = option.code ?: ""
        params["DeviceIp"] = DeviceInfo.getIpAddress(true)
        presenter!!.fetchWalletBalance(this, option, params)
    }

    /**
     * Sends the stack-clear local broadcast, then clears the stored summary and the cart. It runs
     * after successful orders and when a pending-payment dialog is confirmed.
     */
    private fun resetOrderState() {
        val clearIntent = Intent("ActivityStackClearBroadcastReceiver")
        LocalBroadcastManager.getInstance(this).sendBroadcast(clearIntent)
        orderHolder!!.clear(this)
        CartManager.getInstance()!!.clearCart(this)
    }

    /**
     * Has two modes. With a code, it hides the input, shows the styled status and turns the button
     * into a clear action. Without one, it restores the input and an apply action, and un-marks
     * every saved coupon. The button listener is replaced each time, so it always matches the
     * current mode.
     */
    private fun showAppliedCoupon(code: String?) {
        if (AppUtils.hasValue(code)) {
            binding?.coupon?.couponCodeInput!!.visibility = View.GONE
            binding?.coupon?.applyButton!!.text = getString(R.string.lbl_clear)
            binding?.coupon?.applyStatus!!.visibility = View.VISIBLE
            binding?.coupon?.applyStatus!!.text = AppUtils.toSpanned(
                "Coupon code '<font color='#df0c26'>$code</font>' applied"
            )
            binding?.coupon?.applyButton!!.setOnClickListener {
                applyCoupon("NULL", "remove")
            }
        } else {
            binding?.coupon?.applyStatus!!.visibility = View.GONE
            binding?.coupon?.couponCodeInput!!.visibility = View.VISIBLE
            binding?.coupon?.applyButton!!.text = getString(R.string.lbl_apply)
            binding?.coupon?.applyButton!!.setOnClickListener {
                val input = binding?.coupon?.couponCodeInput!!
                applyCoupon(input.text.toString().trim { it <= ' ' }, "add")
            }
            if (couponList != null && couponList!!.isNotEmpty()) {
                for (coupon in couponList!!) {
                    coupon.isApplied = false
                }
                if (couponAdapter != null) {
                    couponAdapter!!.render()
                }
            }
        }
    }

    /**
     * Uses the configured alert text when it exists, otherwise the default string. "?" is replaced
     * by the rupee symbol and the summary's shipping amount. With no summary, the view is left as
     * it is.
     */
    private fun updateShippingMessage() {
        val freeShippingMsg = if (AppUtils.hasValue(ConfigStore.getConfigData(this, "ShippingChargeAlertMsg"))) {
            ConfigStore.getConfigData(this, "ShippingChargeAlertMsg")
        } else {
            getString(R.string.lbl_shipping_charge_free_msg)
        }
        if (summary != null) {
            if (AppUtils.hasValue(summary!!.shippingMessage)) {
                binding?.shippingChargeMessage?.text = freeShippingMsg.replace(
                    "?", getString(R.string.rupee_sym_txt) + summary!!.shippingMessage
                )
                binding?.shippingChargeMessage?.visibility = View.VISIBLE
            } else {
                binding?.shippingChargeMessage?.visibility = View.GONE
            }
        }
    }

    /**
     * Called before a new order is started.
     */
    private fun cancelRequests() {
        presenter?.cancelRequests()
    }

    /**
     * Rebuilds the three balance rows from the summary. Each entry's landmark is read as its
     * amount, pincode as its mode flag and email as its row title. Tap listeners are reattached on
     * every call, and the method ends by recomputing pay-section visibility.
     */
    private fun updateBalanceViews() {
        balanceMap = fetchBalanceMap()
        LogUtil.logFailure("Available COD/Credit/Ledger->$balanceMap")

        if (balanceMap.isNotEmpty()) {
            binding?.creditBalance?.baseLayout?.visibility = View.VISIBLE
        } else {
            binding?.creditBalance?.baseLayout?.visibility = View.GONE
        }

        val codInfo = balanceMap["CODBalance"]
        // A missing entry or an empty landmark gives a limit of 0, which hides that row further
        // down.
        codLimit = if (AppUtils.hasValue(codInfo?.landmark)) {
            codInfo?.landmark!!.toFloat()
        } else {
            "0".toFloat()
        }

        val creditInfo = balanceMap["CreditBalance"]
        creditLimit = if (AppUtils.hasValue(creditInfo?.landmark)) {
            creditInfo?.landmark!!.toFloat()
        } else {
            "0".toFloat()
        }

        val ledgerInfo = balanceMap["LedgerBalance"]
        var ledgerAmount: String = "0"
        if (AppUtils.hasValue(ledgerInfo?.landmark)) {
            ledgerAmount = ledgerInfo?.landmark!!
        }
        ledgerLimit = ledgerAmount.toFloat()

        // flag "1": the balance is always applied and cannot be toggled
        if ("1" == ledgerInfo?.pincode) {
            // Forcing the flag here means a "1" ledger entry is deducted even without any tap.
            isLedgerAppliedOnWallet = true
            binding?.creditBalance?.ledgerTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else if (isLedgerAppliedOnWallet) {
            binding?.creditBalance?.ledgerTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_selected, 0, 0, 0
            )
        } else {
            binding?.creditBalance?.ledgerTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_unselected, 0, 0, 0
            )
        }

        // For credit and COD, a "1" pincode only removes the checkbox icon and leaves the applied
        // flag unchanged.
        if ("1" == creditInfo?.pincode) {
            binding?.creditBalance?.creditTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else if (isCrediLimitAppliedOnWallet) {
            binding?.creditBalance?.creditTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_selected, 0, 0, 0
            )
        } else {
            binding?.creditBalance?.creditTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_unselected, 0, 0, 0
            )
        }

        if ("1" == codInfo?.pincode) {
            binding?.creditBalance?.cashTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else if (isCodLimitAppliedOnWallet) {
            binding?.creditBalance?.cashTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_selected, 0, 0, 0
            )
        } else {
            binding?.creditBalance?.cashTitleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_checkbox_unselected, 0, 0, 0
            )
        }

        // Taps count only while the pincode is exactly "0"; null or any other value ignores them.
        // A toggle reruns this whole method, which redraws rows and reattaches listeners before
        // the payable amount is refreshed.
        binding?.creditBalance?.ledgerTitleText?.setOnClickListener {
            if ("0" == ledgerInfo?.pincode) {
                isLedgerAppliedOnWallet = !isLedgerAppliedOnWallet
                updateBalanceViews()
                updateEWalletVisibility()
                refreshPayableAmount()
            }
        }

        binding?.creditBalance?.cashTitleText?.setOnClickListener {
            if ("0" == codInfo?.pincode) {
                isCodLimitAppliedOnWallet = !isCodLimitAppliedOnWallet
                updateBalanceViews()
                updateEWalletVisibility()
                refreshPayableAmount()
            }
        }

        binding?.creditBalance?.creditTitleText?.setOnClickListener {
            if ("0" == creditInfo?.pincode) {
                isCrediLimitAppliedOnWallet = !isCrediLimitAppliedOnWallet
                updateBalanceViews()
                updateEWalletVisibility()
                refreshPayableAmount()
            }
        }

        // Row titles fall back to resource strings when the entry has no email.
        val titleCodBalance = codInfo?.email ?: getString(R.string.str_cash_credit)
        val titleCreditLimit = creditInfo?.email ?: getString(R.string.str_credit_limit)
        val titleLedgerBalance = ledgerInfo?.email ?: getString(R.string.str_ledger_balance)

        // The COD row hides when the computed deduction is not positive, even with a positive
        // limit. The credit and ledger rows hide only on their limit.
        val codDeductVal = computeCodDeduction()
        if (codLimit <= 0.0f || codDeductVal <= 0.0f) {
            binding?.creditBalance?.cashLimitLayout?.visibility = View.GONE
        } else {
            // The deduction amount is shown only while the COD flag is on. Otherwise the row shows
            // just the available limit.
            val codDeductText = if (isCodLimitAppliedOnWallet && codDeductVal > 0.0f) {
                getString(R.string.str_deduct_balance, codDeductVal.toString())
            } else ""
            binding?.creditBalance?.cashLimitLayout?.visibility = View.VISIBLE
            binding?.creditBalance?.cashTitleText?.text =
                titleCodBalance + " " + getString(R.string.str_available_limit, codLimit.toString())
            binding?.creditBalance?.cashBalanceText?.text = codDeductText
        }

        val creditDeductVal = computeCreditDeduction()
        if (creditLimit <= 0.0f) {
            binding?.creditBalance?.creditLimitLayout?.visibility = View.GONE
        } else {
            val creditDeductText = if (isCrediLimitAppliedOnWallet && creditDeductVal > 0.0f) {
                getString(R.string.str_deduct_balance, creditDeductVal.toString())
            } else ""
            binding?.creditBalance?.creditLimitLayout?.visibility = View.VISIBLE
            binding?.creditBalance?.creditTitleText?.text =
                titleCreditLimit + " " + getString(R.string.str_available_limit, creditLimit.toString())
            binding?.creditBalance?.creditBalanceText?.text = creditDeductText
        }

        val ledgerDeductVal = computeLedgerDeduction()
        if (ledgerLimit <= 0.0f) {
            binding?.creditBalance?.ledgerBalanceLayout?.visibility = View.GONE
        } else {
            var ledgerDeductText = ""
            if (isLedgerAppliedOnWallet && ledgerDeductVal > 0.0f) {
                ledgerDeductText = getString(R.string.str_deduct_balance, ledgerDeductVal.toString())
            }
            binding?.creditBalance?.ledgerBalanceLayout?.visibility = View.VISIBLE
            binding?.creditBalance?.ledgerTitleText?.text =
                titleLedgerBalance + " " + getString(R.string.str_available_balance, ledgerLimit.toString())
            binding?.creditBalance?.ledgerAmountText?.text = ledgerDeductText
        }

        updateEWalletVisibility()
    }

    /**
     * A null or empty list hides the option area. Otherwise the row view is created on the first
     * call and reused after that, the listener is replaced, and each FCHARGSMLS row starts a token
     * request before the rows bind.
     */
    private fun updatePaymentOptions(payOptionList: List<PaymentOption>?) {
        if (payOptionList != null && payOptionList.isNotEmpty()) {
            binding?.paymentView!!.visibility = View.VISIBLE
            options = payOptionList
            if (adapter == null) {
                adapter = PayOptionsView(this, binding?.paymentOptions!!, payOptionList)
            }
            adapter!!.subtitle = selectedMethod
            adapter!!.listener = object : PayOptionsView.PayOptionListener {
                // Opens the add-money screen with the amounts the row computed.
                override fun onAddMoney(option: PaymentOption, availableBalance: String, addBalance: String) {
                    openWalletAddMoney(option!!.code, availableBalance, addBalance)
                }

                // Only records the code. An EPAYLATER info tap does nothing more.
                override fun onInfo(option: PaymentOption) {
                    selectedMethod = option!!.code
                    if ("EPAYLATER" == selectedMethod) {
                    }
                }

                // Clears every row's selection, then decides whether this row may be selected. The
                // available balance is set before rebinding, because bindOptions uses it.
                override fun onRowSelected(option: PaymentOption) {
                    selectedMethod = option!!.code
                    referenceNo = option.reference
                    adapter!!.subtitle = selectedMethod
                    adapter!!.availableBalance = getPayableAmount()
                    LogUtil.logFailure("#PaymentOption#$selectedMethod")

                    for (item in payOptionList) {
                        item.isSelected = false
                    }

                    // The row's amount must be present and numeric, because it is parsed to a
                    // double here.
                    val amount = option.amount!!.toDouble()
                    LogUtil.logError("payment setup ${option.statusFlag}")
                    LogUtil.logError("payment setup ${getPayableAmount()} $amount")

                    // FCHARGSMLS rows need status "1" and enough wallet money. Any other status
                    // opens the link dialog. With status "1", a payable amount of 700 against a
                    // row amount of 500 rejects the row, while 400 selects it.
                    if ("FCHARGSMLS".equals(option.code, ignoreCase = true)) {
                        if ("1" != option.statusFlag) {
                            selectedMethod = null
                            onSelect(option)
                        } else if (getPayableAmount() > amount) {
                            option.isSelected = false
                            selectedMethod = null
                        } else {
                            option.isSelected = true
                        }
                    } else {
                        option.isSelected = true
                    }
                    adapter!!.bindOptions()
                }

                override fun onSelect(option: PaymentOption) {
                    showWalletLinkDialog(option)
                }

                override fun onLinkAccount(option: PaymentOption) {
                }
            }

            // A token request goes out for each FCHARGSMLS row, so its wallet status is fetched as
            // the options are shown.
            for (option in payOptionList) {
                if ("FCHARGSMLS" == option.code) {
                    startWalletTokenRequest(option)
                }
            }
            adapter!!.bindOptions()
        } else {
            binding?.paymentView!!.visibility = View.GONE
        }
    }

    /**
     * Treats the guid as the transaction id and clears the order state. It then opens the
     * thank-you screen with an empty order list and empty references.
     */
    override fun showOrderMessage(title: String, message: String, guid: String) {
        ordersList = ArrayList()
        transactionId = guid
        resetOrderState()
        openThankYou(ordersList!!, title, message, "", "")
    }

    /**
     * Replaces the option area with the error text.
     */
    override fun showError(message: String) {
        binding?.paymentView?.visibility = View.INVISIBLE
        binding?.errorMessage?.visibility = View.VISIBLE
        binding?.errorMessage?.text = message
    }

    override fun showCouponError(msg: String) {
        ToastHelper.showToast(this, msg)
    }

    override fun showNotice(error: String) {
    }

    /**
     * Returns the cart total before any wallet or balance deduction.
     */
    fun getTotalAmount(): Float {
        return cartTotal.toFloat()
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it clears the in-progress mark and
     * shows the configured cancel text, or a default when none is set. Only paymentMode is used,
     * and only for logging.
     */
    override fun onTransactionStatusChecked(
        paymentMode: String,
        statusCode: String,
        message: String,
        phonePeResult: String
    ) {
        if (isFinishing) return

        LogUtil.logError("onTransactionStatusReceived:$paymentMode")
        orderHolder?.setPaymentInProgress(this, false)

        val cancelMsg = ConfigStore.getConfigData(baseContext, "pg_payment_cancel_msg")
        val msg = if (!AppUtils.hasValue(cancelMsg)) {
            getString(R.string.lbl_transaction_failed_msg_new)
        } else cancelMsg
        DialogHelper.showMessageAsync(this, "", msg, getString(R.string.ok), null, false)
    }

    /**
     * Keeps insertion order. A balance whose flag is off is sent as "0", and one that is on is
     * sent as its Float text, for example "500.0".
     */
    override fun getPaymentParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["LedgerBalAmt"] = if (isLedgerAppliedOnWallet) computeLedgerDeduction().toString() else "0"
        params["CreditLimitAmt"] = if (isCrediLimitAppliedOnWallet) computeCreditDeduction().toString() else "0"
        params["CodLimitAmt"] = if (isCodLimitAppliedOnWallet) computeCodDeduction().toString() else "0"
        return params
    }

    /**
     * Cash-on-delivery notes are hidden when nothing is left to pay (EW). Otherwise the list is
     * stored and rendered.
     */
    override fun showSavedCards(msgList: ArrayList<String>) {
        if ("EW" == selectedMethod) {
            binding?.codMessage?.visibility = View.GONE
            return
        }
        messages = msgList
        showMessages()
    }

    /**
     * Reads "ReturnStatus". "F" tracks a failure and shows msg_info. "P" shows the pending text
     * with a confirm that clears the order. Any other non-empty status returns silently. Empty
     * extra data shows the error argument.
     */
    override fun showPaymentData(error: String, extraData: Map<String, String>) {
        orderHolder?.setPaymentInProgress(this, false)
        LogUtil.logFailure("onPhonepeOrderPlaceError#callCount-> ${++callCount}")
        LogUtil.logError("onPhonepeOrderPlaceError extraData $extraData")

        val message: String?
        var callback: DialogHelper.DialogCallback? = null
        if (extraData.isNotEmpty()) {
            if ("F".equals(extraData["ReturnStatus"], ignoreCase = true)) {
                WebEngageEvents.trackPaymentFailure(this, "Phonepe")
                message = extraData["msg_info"]
            } else if ("P".equals(extraData["ReturnStatus"], ignoreCase = true)) {
                // The pending text is built twice. When the config gives nothing, msg_info must be
                // present, because it is unwrapped.
                message = if (AppUtils.hasValue(getPendingPaymentMessage())) {
                    getPendingPaymentMessage()
                } else {
                    extraData["msg_info"]!!
                }
                callback = object : DialogHelper.DialogCallback {
                    override fun onConfirm() {
                        resetOrderState()
                    }

                    override fun onCancel() {
                    }
                }
            } else {
                return
            }
        } else {
            message = error
        }
        DialogHelper.showMessageAsync(this, "", message, getString(R.string.ok), callback, false)
    }

    /**
     * Subtracts the wallet usage first, and then each balance whose flag is on. Example: cart
     * 1000, wallet 300 and switch on gives 700. Ledger 500 takes off 500. COD at limit 400 takes
     * off 1000-300-500=200. That leaves 0. When the wallet already covers the cart, the balances
     * are not subtracted.
     */
    override fun getPayableAmount(): Float {
        var amount = cartTotal.toFloat()
        if (eWalletBalance > 0 && "0" != getEWalletUsage()) {
            amount = if (cartTotal > eWalletBalance) {
                (cartTotal - eWalletBalance).toFloat()
            } else {
                0.0f
            }
        }
        LogUtil.logError("getPayableAmount after wallet apply $amount")

        if (amount > 0.0f) {
            amount = amount -
                    (if (isLedgerAppliedOnWallet) computeLedgerDeduction() else 0.0f) -
                    (if (isCodLimitAppliedOnWallet) computeCodDeduction() else 0.0f) -
                    (if (isCrediLimitAppliedOnWallet) computeCreditDeduction() else 0.0f)
        }
        LogUtil.logError("getPayableAmount after credit/cod/ledger apply $amount")
        return amount
    }

    override fun getUserId(): String {
        return AppConstants.getUserId(this)
    }

    override fun showWarning(error: String) {
        ToastHelper.showCenterToastLong(this, error)
    }

    /**
     * The title is not used. The server reply and method go straight to the gateway redirect.
     */
    override fun showOrderStatus(title: String, serverResponse: String, mPaymentMethod: String) {
        redirectToPaymentGateway(serverResponse, mPaymentMethod)
    }

    /**
     * Refreshes coupons and shows the message in the gateway list area, making the option area
     * visible.
     */
    override fun showInfo(message: String) {
        refreshCouponList()
        binding?.paymentView?.visibility = View.VISIBLE
        binding?.pgList?.visibility = View.VISIBLE
        binding?.pgList?.text = message
    }

    /**
     * Stores the new summary through the manager, redraws the balance rows, and rebinds the
     * options with the recomputed payable amount.
     */
    override fun processPaymentResult(orderSummaryObj: JSONObject, orderSummary: OrderSummary) {
        val manager = OrderSummaryManager.getInstance()
        manager!!.saveOrderSummary(this, orderSummaryObj, orderSummary)
        updateBalanceViews()
        if (adapter != null) {
            adapter!!.availableBalance = getPayableAmount()
            adapter!!.bindOptions()
        }
    }

    /**
     * Needs the terms box checked and a method selected. It cancels running requests and marks
     * payment in progress before dispatching. Listed gateways fall through to startPaymentFlow, EW
     * and COD place zero-net orders, EPAYLATER requests an OTP, and unknown codes do nothing.
     */
    fun onPlaceOrderClicked() {
        val termsChecked = binding?.termsCheckBox?.isChecked == true
        val message: String
        if (termsChecked) {
            if (AppUtils.hasValue(selectedMethod)) {
                cancelRequests()
                orderHolder?.setPaymentInProgress(this, true)
                when (selectedMethod) {
                    "INDIFI" -> {
                        // INDIFI requires a configured minimum, and the payable amount must exceed
                        // it. Example: minimum "500" with payable 500 shows the minimum-amount
                        // message, while 501 proceeds.
                        val indifiMinVal = ConfigStore.getConfigData(this, "IndifiMinAmount")
                        if (!AppUtils.hasValue(indifiMinVal)) {
                            return
                        }
                        if (getPayableAmount() <= indifiMinVal.toFloat()) {
                            DialogHelper.showMessageAsync(
                                this, "", ConfigStore.getConfigData(this, "IndifiMinAmountMsg"), "Ok", null, false
                            )
                            return
                        }
                    }

                    "PAYTMUPI", "FCHARGSMLS", "PAYTMPG", "BD", "CCA", "MBKWK",
                    "PAYTM", "PHONEPE", "CASHFREE", "RAZORPAY" -> {
                    }

                    "EW" -> {
                        // Reached when updateEWalletVisibility finds nothing left to pay.
                        placeZeroOrder("ZeroNetPayment")
                        return
                    }

                    "COD" -> {
                        placeZeroOrder("COD")
                        return
                    }

                    "EPAYLATER" -> {
                        presenter!!.requestEplOtp(eplParams())
                        return
                    }

                    else -> return
                }
                startPaymentFlow(selectedMethod!!)
                return
            }
            message = getString(R.string.lbl_select_payment_option)
        } else {
            message = ConfigStore.getConfigData(this, "check_terms_conditions")
        }
        ToastHelper.showCenterToastLong(this, message)
    }

    /**
     * Reloads the summary, because the coupon changes the totals. It then shows the code and
     * recomputes every amount, including the adapter's.
     */
    override fun onCouponApplied(couponCode: String) {
        summary = orderHolder!!.loadOrderSummary(this)
        showAppliedCoupon(couponCode)
        updateOrderTotals()
        if (adapter != null) {
            adapter!!.availableBalance = getPayableAmount()
            adapter!!.bindOptions()
        }
    }

    override fun getMerchantId(): String {
        return transactionId ?: ""
    }

    /**
     * Same handling as showPaymentData, but it reads the status from "statusReturn" and tracks the
     * failure under the given payment mode.
     */
    override fun submitPayment(error: String, extraData: Map<String, String>, paymentMode: String) {
        LogUtil.logError("onErrorWhilePlacingOrder extraData $extraData")
        orderHolder?.setPaymentInProgress(this, false)

        val message: String?
        var callback: DialogHelper.DialogCallback? = null
        if (extraData.isNotEmpty()) {
            if ("F".equals(extraData["statusReturn"], ignoreCase = true)) {
                WebEngageEvents.trackPaymentFailure(this, paymentMode)
                message = extraData["msg_info"]
            } else if ("P".equals(extraData["statusReturn"], ignoreCase = true)) {
                message = if (AppUtils.hasValue(getPendingPaymentMessage())) {
                    getPendingPaymentMessage()
                } else {
                    extraData["msg_info"]!!
                }
                callback = object : DialogHelper.DialogCallback {
                    override fun onConfirm() {
                        resetOrderState()
                    }

                    override fun onCancel() {
                    }
                }
            } else {
                return
            }
        } else {
            message = error
        }
        DialogHelper.showMessageAsync(this, "", message, getString(R.string.ok), callback, false)
    }

    override fun getCommonParams(): Map<String, String> {
        return AppConstants.toRequestParams(this)
    }

    /**
     * Opens the EPL OTP screen for the given id.
     */
    override fun showRetry(id: String) {
        val intent = Intent(this, EPayLaterOtpVerifyActivity::class.java)
        intent.putExtra("EplId", id)
        startActivity(intent)
    }

    /**
     * Results without data are ignored completely, including cancellations. Gateway requests may
     * set paymentCancelled, which is reported once after the switch. Wallet results and the
     * CASHFREE result are handled afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return

        LogUtil.logFailure("requestCode $requestCode" + "resultCode $resultCode")

        var paymentCancelled = false
        when (requestCode) {
            // Only a status equal to AppConstants.txnSuccessKey is verified. Any other status shows
            // the failure text with "#" replaced by the Paytm name, and no cancellation is
            // reported.
            333 -> if (2001 == resultCode) {
                // A PAYTM_ERROR extra is shown as a toast and skips verification.
                if (data.hasExtra("PAYTM_ERROR")) {
                    ToastHelper.showCenterToastShort(this, data.getStringExtra("PAYTM_ERROR"))
                } else {
                    val bundle = data.getBundleExtra("PAYTM_TRANSACTION")
                    if (bundle != null && !bundle.isEmpty && bundle.containsKey(AppConstants.statusKey) &&
                        AppConstants.txnSuccessKey == bundle.getString(AppConstants.statusKey)
                    ) {
                        val params = HashMap<String, String>()
                        for (s in bundle.keySet()) {
                            params[s] = bundle.getString(s)!!
                        }
                        presenter!!.verifyPaytm(this, "PAYTM", params)
                    } else {
                        val failedMsg = getString(R.string.lbl_transaction_failed_msg)
                            .replace("#", AppConstants.paytmName)
                        DialogHelper.showMessageAsync(this, "", failedMsg, getString(R.string.ok), null, false)
                    }
                }
            }

            // 3001 with non-empty details goes to verification, and empty details count as a
            // cancellation. Other result codes are ignored.
            444 -> if (3001 == resultCode) {
                val mobikwikDetails = data.getSerializableExtra("mobikwik_details") as HashMap<String, String>?
                if (mobikwikDetails != null && mobikwikDetails.isNotEmpty()) {
                    LogUtil.logError("mobikwikDetailsMap $mobikwikDetails")
                    presenter!!.verifyMobikwik(this, "MBKWK", mobikwikDetails)
                } else {
                    paymentCancelled = true
                }
            }

            // Verification uses the stored transactionId, which must be set by then.
            555 -> if (4001 == resultCode) {
                presenter!!.verifyIndifi(this, transactionId!!)
            }

            // Only a bundle whose status equals the success key is verified, with the bundle
            // attached. Everything else is reported as a cancellation.
            666 -> if (2001 == resultCode) {
                val bundle = data.getBundleExtra("PAYTM_TRANSACTION")
                if (bundle != null && !bundle.isEmpty && bundle.containsKey(AppConstants.statusKey) &&
                    AppConstants.txnSuccessKey == bundle.getString(AppConstants.statusKey)
                ) {
                    val params = HashMap<String, String>()
                    for (s in bundle.keySet()) {
                        params[s] = bundle.getString(s)!!
                    }
                    presenter!!.verifyPaytmResult(this, "PAYTMPG", params, bundle)
                } else {
                    paymentCancelled = true
                }
            }

            // A result code of 0 (RESULT_CANCELED) counts as a cancellation. Any other code logs
            // the result extra and starts the delayed PhonePe verification.
            777 -> {
                val extras = data.extras
                if (extras != null) {
                    LogUtil.logFailure("onActivityResult-> $extras")
                }
                if (resultCode != 0) {
                    LogUtil.logFailure(
                        "transactionResult-> " + if (extras != null && !extras.isEmpty) {
                            extras.getString("key_txn_result")
                        } else "empty_bundle"
                    )
                    phonePeVerify()
                } else {
                    paymentCancelled = true
                }
            }

            // Needs both the transaction map and the merchant map. The three razorpay fields are
            // copied into the merchant map before verification, and a missing map counts as a
            // cancellation.
            888 -> if (5001 == resultCode) {
                val transaction: Map<String, String> = if (data.hasExtra("RAZORPAY_TRANSACTION")) {
                    data.getSerializableExtra("RAZORPAY_TRANSACTION") as HashMap<String, String>
                } else {
                    emptyMap()
                }
                val merchantInfo: MutableMap<String, String> = if (data.hasExtra("RAZORPAY_MARCHENT_INFO")) {
                    data.getSerializableExtra("RAZORPAY_MARCHENT_INFO") as HashMap<String, String>
                } else {
                    LinkedHashMap()
                }
                if (transaction.isNotEmpty() && merchantInfo.isNotEmpty()) {
                    merchantInfo["razorpay_payment_id"] = transaction["razorpay_payment_id"] ?: ""
                    merchantInfo["razorpay_order_id"] = transaction["razorpay_order_id"] ?: ""
                    merchantInfo["razorpay_signature"] = transaction["razorpay_signature"] ?: ""
                    presenter!!.verifyRazorpay(this, "RAZORPAY", transaction, merchantInfo)
                } else {
                    paymentCancelled = true
                }
            }
        }

        // Reports the cancellation for the current method, which must be non-null here.
        if (paymentCancelled) {
            presenter!!.onPaymentCancelled(this, selectedMethod!!, "")
        }

        // After OTP verification, a non-empty token starts the balance request for each FCHARGSMLS
        // row.
        if (100 == requestCode && 101 == resultCode) {
            LogUtil.logError("OTP_VERIFICATION_REQUEST_CODE onActivityResult#WALLET=>" + data.getStringExtra("WALLET"))
            val list = options
            if (list != null && list.isNotEmpty() && AppUtils.hasValue(data.getStringExtra("TOKEN"))) {
                for (option in list) {
                    if ("FCHARGSMLS" == option.code) {
                        requestWalletBalance(option, data.getStringExtra("TOKEN"))
                    }
                }
            }
            return
        }

        // After money is added, the FCHARGSMLS wallet is reselected and isAddWalletRequested is
        // set, so the next hideProgress places the order. A token request refreshes the wallet row
        // first.
        if (102 == requestCode && 103 == resultCode) {
            LogUtil.logError("ADD_MONEY_REQUEST_CODE onActivityResult#WALLET=>" + data.getStringExtra("WALLET"))
            if ("FCHARGSMLS" == data.getStringExtra("WALLET")) {
                selectedMethod = data.getStringExtra("WALLET")
                isAddWalletRequested = true
            } else {
                isAddWalletRequested = false
            }
            val list = options
            if (list != null && list.isNotEmpty()) {
                for (option in list) {
                    if ("FCHARGSMLS" == option.code) {
                        startWalletTokenRequest(option)
                    }
                }
            }
            return
        }

        // When the account is unlinked, the FCHARGSMLS row is deselected and a fresh token request
        // re-reads its status.
        if (102 == requestCode && 104 == resultCode) {
            LogUtil.logError(
                "ADD_MONEY_REQUEST_CODE onActivityResult#AppConstants.ACCOUNT_UNLINKED_RESULT_CODE " + resultCode +
                        " #WALLET=> " + data.getStringExtra("WALLET")
            )
            val list = options
            if (list != null && list.isNotEmpty()) {
                for (option in list) {
                    if ("FCHARGSMLS" == option.code) {
                        option.isSelected = false
                        startWalletTokenRequest(option)
                    }
                }
            }
            return
        }

        // Request 9919 is handled only while CASHFREE is the selected method. Any status other
        // than AppConstants.successValue reports a cancellation.
        if (selectedMethod.equals("CASHFREE", ignoreCase = true) && 9919 == requestCode) {
            LogUtil.logError("$TAG ANY PAYMENT OTHER CASHFREE 1")
            val extras = data.extras
            if (extras != null && !extras.isEmpty && extras.containsKey(AppConstants.txStatusKey) &&
                AppConstants.successValue == extras.getString(AppConstants.txStatusKey)
            ) {
                // Only string extras that are not null are copied into the verification
                // parameters.
                val params = HashMap<String, String>()
                for (key in extras.keySet()) {
                    if (extras.getString(key) != null) {
                        LogUtil.logError("$TAG Cashfree $key : ${extras.getString(key)}")
                        params[key] = extras.getString(key)!!
                    }
                }
                presenter!!.verifyCashfree(this, "CASHFREE", params, extras)
            } else {
                LogUtil.logError("$TAG ANY PAYMENT OTHER CASHFREE 2")
                presenter!!.onPaymentCancelled(this, selectedMethod!!, "")
            }
        }
    }

    /**
     * Back navigation is refused while a request is running.
     */
    override fun onBackPressed() {
        if (processing) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        super.onBackPressed()
    }

    /**
     * The order of calls matters here. The binding comes first because everything touches views.
     * The presenter needs the handler. PhonePe is initialised before onPaymentOptionReceived
     * queries it. The summary must be loaded before updateOrderTotals unwraps it, and the coupon
     * setup reads the restored totals.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentOptionBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        profile = SessionManager.getUser()
        presenter = PaymentPresenter(handler, this)

        PhonePe.init(this)
        CommonUtils.refreshSoftInputMode(this)
        setupToolbar()

        orderHolder = OrderSummaryManager.getInstance()
        summary = orderHolder!!.loadOrderSummary(this)
        cartItems = orderHolder!!.getItems(this)

        options = ArrayList<PaymentOption>()
        updateOrderTotals()
        setupCoupon()
        loadCartOffers()
        checkWallet()
    }

    /**
     * Releases the presenter and removes the broadcast receiver registered in onResume.
     */
    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.release()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearReceiver)
        super.onDestroy()
    }

    /**
     * An empty list is ignored. Otherwise PhonePe is asked whether a UPI account is registered,
     * and the coupon refresh and option binding are posted to the main looper.
     */
    override fun onPaymentOptionReceived(payOptionList: MutableList<PaymentOption>) {
        if (payOptionList.isEmpty()) return
        try {
            PhonePe.isUPIAccountRegistered(object : ShowPhonePeCallback {
                override fun onResponse(shouldShow: Boolean) {
                    LogUtil.logError("PhonePe.shouldShow $shouldShow")
                    handler.post {
                        refreshCouponList()
                        // PhonePe is hidden when no UPI account is registered with it
                        val iterator = payOptionList.iterator()
                        while (iterator.hasNext()) {
                            if ("PHONEPE".equals(iterator.next().code, ignoreCase = true) && !shouldShow) {
                                iterator.remove()
                                break
                            }
                        }
                        updatePaymentOptions(payOptionList)
                    }
                }
            })
        } catch (e: PhonePeInitException) {
            e.printStackTrace()
            handler.post {
                refreshCouponList()
                updatePaymentOptions(payOptionList)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; the matching unregister happens only in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(clearReceiver, IntentFilter("BR_PROFILE_SUBMIT"))
        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Marks work as running and stops the window from taking touches until hideLoader clears the
     * flag.
     */
    override fun showLoader() {
        processing = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        binding?.progress?.rootBar?.visibility = View.VISIBLE
    }

    /**
     * Returns "0" unless the wallet block is visible and the switch is on. Otherwise it returns
     * the smaller of balance and cart: wallet 300 with cart 1000 gives "300", and with cart 200 it
     * gives "200".
     */
    fun getEWalletUsage(): String {
        if (binding?.wallet?.walletContainer!!.visibility == View.VISIBLE) {
            if (binding?.wallet?.walletSwitch!!.isChecked) {
                return "" + (if (eWalletBalance >= cartTotal) cartTotal else eWalletBalance)
            }
        }
        return "0"
    }

    /**
     * The order list is stored before openThankYou, which reads ordersList. Analytics records the
     * selected method before the order state is cleared.
     */
    override fun showBankOptions(title: String, message: String, orders: ArrayList<Order>) {
        orderHolder?.setPaymentInProgress(this, false)
        ordersList = orders
        sendPurchaseAnalytics(cartItems, orders, selectedMethod)
        resetOrderState()
        openThankYou(orders, title, message, buildMedicineRefs(orders), buildOtcRefs(orders))
    }

    /**
     * Does nothing once the activity is finishing. processing clears at once, while the touch flag
     * and progress bar are cleared in a posted task.
     */
    override fun hideLoader() {
        if (isFinishing) return
        processing = false
        handler.post {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding?.progress?.rootBar?.visibility = View.GONE
        }
    }

    /**
     * Same completion path as showBankOptions.
     */
    override fun showWalletOptions(title: String, message: String, orders: ArrayList<Order>) {
        orderHolder?.setPaymentInProgress(this, false)
        ordersList = orders
        sendPurchaseAnalytics(cartItems, orders, selectedMethod)
        resetOrderState()
        openThankYou(orders, title, message, buildMedicineRefs(orders), buildOtcRefs(orders))
    }

    /**
     * Requires the option view to exist. A pending add-money request is tried once, and the flag
     * is cleared whether or not an order went out.
     */
    override fun hideProgress() {
        adapter!!.bindOptions()
        if (isAddWalletRequested) {
            placeOrderAfterWalletAdd()
            isAddWalletRequested = false
        }
    }

    /**
     * Recomputes totals from the current summary field and pushes the new payable amount into the
     * options.
     */
    override fun dismissDialog() {
        LogUtil.logFailure("$TAG#onWalletApplied")
        updateOrderTotals()
        if (adapter != null) {
            adapter!!.availableBalance = getPayableAmount()
            adapter!!.bindOptions()
        }
    }

    /**
     * Starts the option fetch.
     */
    override fun showProgress() {
        loadPaymentOptions()
    }

    /**
     * Despite the name, it shows a dialog, and it also clears the in-progress mark.
     */
    override fun showToast(error: String) {
        orderHolder?.setPaymentInProgress(this, false)
        DialogHelper.showMessageAsync(this, "", error, getString(R.string.ok), null, false)
    }

    /**
     * Confirming opens profile completion when the profile status is blank, and this screen stays
     * open. Any other status finishes the activity.
     */
    override fun showMessage(msg: String) {
        DialogHelper.showMessageAsync(
            this, getString(R.string.lbl_info), msg, getString(R.string.ok),
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    if (AppUtils.isBlankValue(profile?.status)) {
                        val intent = Intent(
                            this@PaymentOptionsActivity, ProfileCompletionActivity::class.java
                        )
                        startActivity(intent)
                        return
                    }
                    finish()
                }

                override fun onCancel() {
                }
            }, false
        )
    }

    // The rest of BaseView: loading is the mini progress, messages go through the dialogs and
    // toasts above, and requests carry the common parameters.
    override fun showLoading() = showLoader()

    override fun hideLoading() = hideLoader()

    override fun showProgressDialog() = showLoader()

    override fun hideProgressDialog() = hideLoader()

    override fun showMessage(messageResId: Int) = showMessage(getString(messageResId))

    override fun showMessageResId(messageResId: Int) = showMessage(getString(messageResId))

    override fun showToast(messageResId: Int) = showToast(getString(messageResId))

    /**
     * Both network checks use the same NetworkUtils call.
     */
    override fun isNetworkConnected() = NetworkUtils.isNetworkAvailable(this)

    override fun isNetworkAvailable() = NetworkUtils.isNetworkAvailable(this)

    override fun getHeaders(): Map<String, String> = AppConstants.toRequestParams(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.toRequestParams(this)

    override fun getCustomerId(): String = getUserId()
}
