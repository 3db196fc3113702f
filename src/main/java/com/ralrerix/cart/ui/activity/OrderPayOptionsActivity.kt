/*
 * Runs the payment-option screen for one order: it reads the order id and amount from the
 * launching intent, asks OrderPayPresenter for options, shows them through PayOptionsView and
 * turns the chosen option into a presenter request. Replies arrive through the IOrderPayView
 * overrides; showOrderStatus passes a server response to redirectToPaymentGateway, which extracts
 * a transaction id and starts the matching gateway screen or SDK. Gateway screens report back in
 * onActivityResult by request code, and data from a successful payment goes back to the presenter.
 * selectedPaymentMode, transactionId, payOptionList, paymentInProgress and addWalletRequested
 * carry state between these steps.
 */
package com.ralrerix.cart.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.phonepe.intent.sdk.api.PhonePe
import com.phonepe.intent.sdk.api.PhonePeInitException
import com.phonepe.intent.sdk.api.ShowPhonePeCallback
import com.ralrerix.R
import com.ralrerix.cart.view.IOrderPayView
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.analytics.FirebaseAnalyticsLogger
import app.binding.OrderPaymentOptionBinding
import app.cart.search.SaveEmailDialogFragment
import app.cart3.PayOptionsView
import app.dialogs.DialogHelper
import app.feedback.ToastHelper
import app.payment2.PhonePeLauncher
import app.payorder.OrderPayPresenter
import app.session.SessionManager
import app.state.OrderRecord
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import config.ConfigStore
import connectivity.NetworkUtils
import com.gocashfree.cashfreesdk.CFPaymentService
import payment.parser.ResponseParser
import model.Order
import model.PaymentOption
import webengage.WebEngageEvents
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * The presenter is created in onCreate with mainHandler and this activity as its view. Most
 * presenter calls below use presenter!!, so they depend on onCreate having run first.
 */
class OrderPayOptionsActivity : BaseActivity(), IOrderPayView {
    private var binding: OrderPaymentOptionBinding? = null
    /**
     * Only read, through getPaymentMode, which sends it as the "eWallet" entry and the
     * payment-mode argument. This class never assigns it, so that text is "0".
     */
    private var walletType = 0
    /**
     * Incremented only inside the showPaymentData log line, so it counts how many times that
     * callback ran during this activity's life.
     */
    private var errorCount = 0
    /**
     * Gateway order id. redirectToPaymentGateway sets it from the server response and
     * showOrderMessage sets it from the guid. getMerchantId and schedulePhonePeOrder read it, and
     * schedulePhonePeOrder does nothing while it has no value.
     */
    private var transactionId: String? = null
    /**
     * Created on the first non-empty list in showPaymentOptions and reused afterwards. Until then
     * it is null, so refreshPaymentOptions does nothing.
     */
    private var paymentOptionsAdapter: PayOptionsView? = null
    private var presenter: OrderPayPresenter? = null
    /**
     * Set by showLoading and cleared by hideLoading. While true, back navigation and
     * onEnquiryAfterAddMoney are refused with a please-wait toast.
     */
    private var paymentInProgress = false
    /**
     * One-shot flag. The add-money result (102/103) for "FCHARGSMLS" sets it, and hideProgress
     * consumes it to place the wallet order.
     */
    private var addWalletRequested = false
    /**
     * The list most recently handed to showPaymentOptions. onActivityResult searches it for the
     * "FCHARGSMLS" option after the OTP and add-money screens return.
     */
    private var payOptionList: kotlin.collections.List<PaymentOption>? = null
    private var orderList: ArrayList<Order>? = null
    private var userProfile: OrderRecord? = null
    private val logTag = "OrderPayOptionsActivity"
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Raw ORDER_AMOUNT extra. getAmount parses it on every call, so it must hold a number.
     */
    private var orderAmount = ""
    /**
     * Code of the option the user picked. Empty or null means no choice, and onPayClicked then
     * asks the user to select an option. The "FCHARGSMLS" rules in onRowSelected reset it to null.
     */
    private var selectedPaymentMode: String? = ""
    /**
     * ORDER_ID extra from the launching intent. It is returned by getTransactionId, not by
     * getMerchantId.
     */
    private var parentOrderId = ""
    /**
     * Reference of the picked row. startPayment passes it with !! to trackItem for the six gateway
     * codes.
     */
    private var selectedPaymentCode: String? = ""

    /**
     * startPaytmPgPayment posts this to the main looper. The 666 result is read in
     * onActivityResult, which passes a successful PAYTM_TRANSACTION bundle to
     * presenter.trackWithBundle under "PAYTMPG".
     */
    private fun launchPaytmPgActivity(
        transactionId: String?,
        merchantInfo: HashMap<String, String>,
        activity: OrderPayOptionsActivity
    ) {
        LogUtil.logFailure("(PayTM)#TransactionId:- $transactionId")
        LogUtil.logFailure("(PayTM)#MerchantInfo:- $merchantInfo")
        val intent = Intent(activity, PaytmMerchantActivity::class.java)
        // Both Paytm launches open PaytmMerchantActivity with the merchant info as the Bundle it
        // reads, and are told apart by request codes 666 and 333.
        intent.putExtra(
            "PAYTM_ACTIVITY_MERCHANT_INFO",
            AppUtils.toBundle(merchantInfo)
        )
        activity.startActivityForResult(
            intent,
            666
        )
    }

    /**
     * Unlike the other gateways, no request code is used here. PhonePeLauncher receives the parsed
     * gateway map as it stands, and no TransactionId or eWallet entries are added.
     */
    private fun startPhonePePayment(merchantInfo: Map<String, String>) {
        // A launch that comes back after the screen has started finishing is dropped.
        if (isFinishing) return
        PhonePeLauncher.instance.launch(this, merchantInfo)
    }

    /**
     * The launch is posted to mainHandler, so it runs on a later main-looper pass and not inside
     * the presenter callback that led here.
     */
    private fun startRazorPayPayment(transactionId: String?, merchantInfo: HashMap<String, String>) {
        val activity = this
        mainHandler.post {
            launchRazorPayActivity(
                transactionId,
                merchantInfo,
                activity
            )
        }
    }

    /**
     * The merchant map goes in as a Serializable HashMap extra. The 888 result must come back with
     * resultCode 5001 and the RAZORPAY_TRANSACTION and RAZORPAY_MARCHENT_INFO extras for
     * onActivityResult to complete the order.
     */
    private fun launchRazorPayActivity(
        transactionId: String?,
        merchantInfo: HashMap<String, String>,
        this0: OrderPayOptionsActivity
    ) {
        LogUtil.logFailure("(RazorPay)#TransactionId:- $transactionId")
        LogUtil.logFailure("(RazorPay)#MerchantInfo:- $merchantInfo")
        val intent = Intent(this0, RazorPayActivity::class.java)
        intent.putExtra("RAZORPAY_ACTIVITY_MERCHANT_INFO", merchantInfo)
        this0.startActivityForResult(
            intent,
            888
        )
    }

    /**
     * Order-placement parameters for the "FCHARGSMLS" wallet. The common request parameters go in
     * first, so the section keys set afterwards overwrite any keys with the same name. A missing
     * user profile yields empty email and mobile entries. startPayment and onEnquiryAfterAddMoney
     * send the result to presenter.trackAttributes.
     */
    private fun buildOrderPlaceParams(): Map<String, String> {
        val orderParams: HashMap<String, String> = HashMap()
        orderParams.putAll(AppConstants.buildRequestParams(this))
        orderParams["Group"] = "garsalor_common"
        orderParams["SubGroup"] = "seamlessWallet"
        orderParams["Section"] = "SMLSOrderPlaceApp"
        orderParams["CustUserId"] = AppConstants.getUserId(this)
        orderParams["UpdatedBy"] = SessionManager.userId ?: ""
        orderParams["EmailId"] = userProfile?.emailId ?: ""
        orderParams["MobileNo"] = userProfile?.mobileNo ?: ""
        orderParams["Module"] = "APP"
        orderParams["PaymentGatway"] = "FCHARGSMLS"
        orderParams["DeviceIp"] = DeviceInfo.getIpAddress(true)
        return orderParams
    }

    /**
     * Follow-up for the 777 result path. It needs a connection, a user id and the transactionId
     * stored by redirectToPaymentGateway. It sends only ORDERID, and the presenter call happens
     * 2.5 seconds later on the main looper, not at once.
     */
    private fun schedulePhonePeOrder() {
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showCenterToastLong(
                this,
                this.getString(R.string.txt_no_internet)
            )
            return
        }
        LogUtil.logFailure("placeOrderPhonePe")
        val userId = AppConstants.getUserId(this)
        // Either value missing ends the flow silently: no toast and no presenter call.
        if (!AppUtils.hasValue(userId) || !AppUtils.hasValue(transactionId)) {
            return
        }
        val postParams: HashMap<String, String> = HashMap()
        postParams["ORDERID"] = transactionId ?: ""
        mainHandler.postDelayed(
            { placePhonePeOrder(this, postParams) },
            2500L
        )
    }

    /**
     * Sends "PHONEPE" with the single ORDERID entry to presenter.trackUserEvent, which completes
     * the order on the server side.
     */
    private fun placePhonePeOrder(
        this0: OrderPayOptionsActivity,
        postParams: Map<String, String>
    ) {
        this0.presenter!!.trackUserEvent(
            this0,
            "PHONEPE",
            postParams
        )
    }

    /**
     * Works in two passes over paymentMethod, compared without regard to case. The first pass
     * picks a transaction id from the response using the parser for that gateway. The second pass
     * launches the gateway, and only when that id has a value. For example, "paytmupi" matches
     * "PAYTMUPI": the id is parsePaytmDetails(...)["orderId"], and the same map, enriched, starts
     * the 666 flow.
     */
    private fun redirectToPaymentGateway(serverResponse: String, paymentMethod: String) {
        transactionId = if ("CASHFREE".equals(
                paymentMethod,
                ignoreCase = true
            )
        ) {
            // For "CASHFREE" the id is the "TransactionId" entry of the token details. The same
            // details are parsed again below to build the SDK input.
            val Cashfree_merchantDetails = ResponseParser.parseTokenDetails(serverResponse)
            Cashfree_merchantDetails!!["TransactionId"]
        } else {
            if ("PAYTMPG".equals(
                    paymentMethod,
                    ignoreCase = true
                )
                || "PAYTMUPI".equals(paymentMethod, ignoreCase = true)
            ) {
                val txnMgrPayTM =
                    ResponseParser.parsePaytmDetails(serverResponse)
                // A missing "orderId" yields a value that fails the hasValue check below, so
                // nothing is launched for that response.
                AppUtils.nullToEmpty(txnMgrPayTM["orderId"])
            } else {
                if ("MBKWK".equals(
                        paymentMethod,
                        ignoreCase = true
                    )
                ) {
                    val txnMgrMobikwik =
                        ResponseParser.INSTANCE.parseMobikwikDetails(serverResponse)
                    AppUtils.nullToEmpty(
                        txnMgrMobikwik["orderid"]
                    )
                } else {
                    // Every method not listed above, including "PAYTM", "PHONEPE", "RAZORPAY" and
                    // "INDIFI", takes its id from parseTransactionId.
                    ResponseParser.parseTransactionId(
                        serverResponse
                    )
                }
            }
        }
        // A method with no launch branch below, such as "COD", still stores transactionId here but
        // starts nothing.
        if (AppUtils.hasValue(transactionId)) {
            LogUtil.logFailure(
                """redirectToPG->TransactionId:-$transactionId
#PaymentMethod$paymentMethod"""
            )
            LogUtil.logFailure("redirectToPG->TransactionId(Len):-" + transactionId!!.length)
            // The "PAYTM" branch uses the 333 flow. Its merchant map comes from
            // parseGatewayDetailsQuiet and is launched only when it is non-null and non-empty.
            if ("PAYTM".equals(paymentMethod, ignoreCase = true)) {
                val paytmMerchantInfo =
                    ResponseParser.parseGatewayDetailsQuiet(serverResponse)
                if (AppUtils.hasValue(transactionId) && paytmMerchantInfo != null && !paytmMerchantInfo.isEmpty()) {
                    // TransactionId, PaymentGateWay and eWallet are written into the parsed map,
                    // so the gateway screen reads the server fields and these three together.
                    paytmMerchantInfo["TransactionId"] =
                        transactionId ?: ""
                    paytmMerchantInfo["PaymentGateWay"] =
                        paymentMethod
                    paytmMerchantInfo["eWallet"] = getPaymentMode()
                    startPaytmPayment(transactionId, paytmMerchantInfo)
                }
            } else if ("MBKWK".equals(paymentMethod, ignoreCase = true)) {
                val mobikwikMerchantInfo =
                    ResponseParser.INSTANCE.parseMobikwikDetails(serverResponse)
                // "MBKWK" details are parsed twice, once above for "orderid" and again here for
                // the map that goes to the 444 screen.
                launchMobikwikPayment(transactionId, mobikwikMerchantInfo)
            } else if ("INDIFI".equals(paymentMethod, ignoreCase = true)) {
                val indifiMerchantInfo = ResponseParser.parseGatewayDetails(serverResponse)
                // "INDIFI" opens IndifiPaymentViewActivity with request code 555.
                launchIndifiPayment(transactionId, indifiMerchantInfo)
            } else if ("PAYTMPG".equals(
                    paymentMethod,
                    ignoreCase = true
                )
                || "PAYTMUPI".equals(paymentMethod, ignoreCase = true)
            ) {
                val txnMgrPayTM =
                    ResponseParser.parsePaytmDetails(serverResponse)
                // An empty map from the server means no launch, even when an id was found.
                if (AppUtils.hasValue(transactionId) && !txnMgrPayTM.isEmpty()) {
                    txnMgrPayTM["TransactionId"] =
                        transactionId ?: ""
                    txnMgrPayTM["PaymentGateWay"] =
                        paymentMethod
                    txnMgrPayTM["eWallet"] = getPaymentMode()
                    startPaytmPgPayment(transactionId, txnMgrPayTM)
                }
            } else if ("PHONEPE".equals(paymentMethod, ignoreCase = true)) {
                // The transactionId stored above stays available to schedulePhonePeOrder and
                // getMerchantId after this SDK flow returns.
                val txnMgrPhonePe =
                    ResponseParser.parseGatewayDetailsOrEmpty(serverResponse)
                startPhonePePayment(txnMgrPhonePe)
            } else if ("RAZORPAY".equals(
                    paymentMethod,
                    ignoreCase = true
                )
            ) {
                val razorpayMerchantInfo =
                    ResponseParser.parseRazorpayDetails(serverResponse)
                startRazorPayPayment(transactionId, razorpayMerchantInfo)
            } else if ("CASHFREE".equals(
                    paymentMethod,
                    ignoreCase = true
                )
            ) {
                // The SDK input is built from two parses: token details supply app id, order id,
                // amount, token and mode, and user details supply phone and email. The currency is
                // fixed to "INR".
                val Cashfree_merchantDetails = ResponseParser.parseTokenDetails(serverResponse)
                val Cashfree_userdata = ResponseParser.parseUserDetails(serverResponse)
                // Only the keys are logged: the merchant details carry the payment token.
                LogUtil.logError(
                    this.logTag + " merchantInfo " + Cashfree_merchantDetails?.keys
                )
                LogUtil.logError(
                    this.logTag + " userInfo " + Cashfree_userdata
                )
                val input: MutableMap<String, String?> = HashMap<String, String?>()
                input["appId"] =
                    Cashfree_merchantDetails!!["Appid"]
                input["orderId"] =
                    Cashfree_merchantDetails["TransactionId"]
                input["orderAmount"] =
                    Cashfree_merchantDetails["Amount"]
                input["customerPhone"] =
                    Cashfree_userdata!!["MobileNo"]
                input["customerEmail"] =
                    Cashfree_userdata["EmailId"]
                input["orderCurrency"] =
                    "INR"
                LogUtil.logError("Cashfree params $input")
                val cfCheckout = CFPaymentService.getCFPaymentServiceInstance()
                cfCheckout.setOrientation(0)
                // The SDK opens its own checkout with this activity as the host. The token and
                // mode go in as separate arguments, not inside the input map.
                cfCheckout.doPayment(
                    this,
                    input,
                    Cashfree_merchantDetails["cftoken"],
                    Cashfree_merchantDetails["Mode"],
                    "#784BD2",
                    "#FFFFFF",
                    true
                )
            }
        }
    }

    /**
     * Sets the order amount on the adapter as its available balance and redraws it, but only when
     * the adapter exists and already holds options.
     */
    private fun refreshPaymentOptions() {
        val paymentOptions =
            if (paymentOptionsAdapter != null) paymentOptionsAdapter!!.optionsList else null
        if (paymentOptionsAdapter != null && paymentOptions != null && !paymentOptions.isEmpty()) {
            paymentOptionsAdapter!!.availableBalance = getAmount()
            paymentOptionsAdapter!!.bindOptions()
        }
    }

    /**
     * Confirmation shown before linking a wallet account. PROCEED opens the OTP screen (request
     * code 100), and an OTP result of 101 with a TOKEN then triggers requestFreeChargeBalance.
     */
    private fun showWalletLinkDialog(selectedPaymentOption: PaymentOption?) {
        if (isFinishing) return
        val builder =
            AlertDialog.Builder(this, R.style.RSAlertDialog)
        val inflater = LayoutInflater.from(this)
        val dialogView =
            inflater.inflate(R.layout.wallet_item_dialog_item, null, false)
        val ivLogo = dialogView.findViewById<ImageView>(R.id.ivLogo)
        val tvContentMessage = dialogView.findViewById<TextView>(R.id.tvContentTop)
        val tvPhoneNumber = dialogView.findViewById<TextView>(R.id.tvMobileNumber)
        val tvContentBottom = dialogView.findViewById<TextView>(R.id.tvContentBottom)
        builder.setView(dialogView)
        // Only the "FCHARGSMLS" code gets its texts and logo filled in; any other code shows the
        // layout's own texts.
        if ("FCHARGSMLS".equals(selectedPaymentOption!!.code, ignoreCase = true)) {
            // String.replace swaps every "?" in the template, so a template with two placeholders
            // receives the label twice.
            tvContentMessage.text = this.getString(R.string.lbl_wallet_link_message)
                .replace("?", this.getString(R.string.lbl_freecharge))
            ivLogo.setImageResource(R.drawable.vg_freecharge_logo)
            tvContentBottom.text = this.getString(R.string.lbl_wallet_account_create_message)
                .replace("?", this.getString(R.string.lbl_freecharge))
        }
        // The phone line is the country-code label followed by the stored mobile number.
        tvPhoneNumber.text =
            this.getString(R.string.lbl_india_code) + userProfile?.mobileNo
        builder.setNegativeButton(
            "CANCEL"
        ) { dialog, which -> onWalletLinkCancelClick(dialog, which) }
        val activity = this
        builder.setPositiveButton(
            "PROCEED"
        ) { dialog, which ->
            onWalletLinkProceedClick(
                activity,
                selectedPaymentOption,
                dialog,
                which
            )
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onWalletLinkCancelClick(dialog: DialogInterface, which: Int) {
    }

    private fun onWalletLinkProceedClick(
        this0: OrderPayOptionsActivity,
        selectedPaymentOption: PaymentOption,
        dialog: DialogInterface,
        which: Int
    ) {
        // Passes the option's code to the OTP screen as the "WALLET" extra.
        this0.launchPaymentOtpVerify(selectedPaymentOption.code)
    }

    /**
     * Asks the server for a wallet token ("GETTOKEN") for one option. It runs for each
     * "FCHARGSMLS" row on every showPaymentOptions call, and again after add-money results 103 and
     * 104.
     */
    private fun requestFreeChargeToken(selectedPaymentOption: PaymentOption) {
        val params: HashMap<String, String> = HashMap()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "seamlessWallet"
        params["Section"] = "eligibilityFreeCharge"
        params["CustUserId"] = AppConstants.getUserId(this)
        params["UpdatedBy"] = SessionManager.userId ?: ""
        params["MobileNo"] = userProfile?.mobileNo ?: ""
        params["Module"] = "APP"
        params["RequestType"] = "GETTOKEN"
        params["PaymentGatway"] = selectedPaymentOption.code ?: ""
        params["DeviceIp"] = DeviceInfo.getIpAddress(true)
        presenter!!.trackAction(this, selectedPaymentOption, params)
    }

    /**
     * An empty or null list hides the whole payment panel. Otherwise the panel is shown and the
     * adapter, created once, gets a new listener on each call. That listener closes over this
     * call's list, so selection changes apply to this list.
     */
    private fun showPaymentOptions(paymentOptions: kotlin.collections.List<PaymentOption>?) {
        if (paymentOptions == null || paymentOptions.isEmpty()) {
            binding?.llPaymentView!!.visibility =
                View.GONE
            return
        }
        binding!!.llPaymentView.visibility =
            View.VISIBLE
        payOptionList = paymentOptions
        if (paymentOptionsAdapter == null) {
            paymentOptionsAdapter =
                PayOptionsView(
                    this,
                    (if (binding != null) binding!!.llPaymentOptions else null)!!,
                    paymentOptions
                )
        }
        paymentOptionsAdapter!!.subtitle = selectedPaymentMode
        paymentOptionsAdapter!!.listener = object : PayOptionsView.PayOptionListener {
            override fun onSelect(paymentOption: PaymentOption) {
            }

            // Example with a 250 order: an "FCHARGSMLS" row with statusFlag "1" and amount "300"
            // becomes selected, since 250 <= 300. With amount "200" it stays unselected and
            // selectedPaymentMode becomes null. A statusFlag other than "1" clears the mode and
            // opens the link dialog. Any other code is simply selected.
            override fun onRowSelected(selectedPaymentOption: PaymentOption) {
                selectedPaymentMode =
                    selectedPaymentOption!!.code
                selectedPaymentCode = selectedPaymentOption.reference
                paymentOptionsAdapter!!.subtitle = selectedPaymentMode
                paymentOptionsAdapter!!.availableBalance = getAmount()
                LogUtil.logFailure("#PaymentOption#$selectedPaymentMode")
                // All rows are cleared before the new one is marked, so at most one row of this
                // list is flagged as selected.
                for (paymentOption in paymentOptions) {
                    paymentOption.isSelected = false
                }
                // The row's amount is parsed before the code is checked, so every row handled here
                // must carry a numeric amount.
                val Freecharge_toAmount = selectedPaymentOption.amount!!.toDouble()
                LogUtil.logError("payment setup " + selectedPaymentOption.statusFlag)
                LogUtil.logError(
                    "payment setup " + getAmount() + " " + Freecharge_toAmount
                )
                if ("FCHARGSMLS".equals(
                        selectedPaymentOption.code,
                        ignoreCase = true
                    )
                ) {
                    if ("1" == selectedPaymentOption.statusFlag) {
                        if (getAmount().toDouble() <= Freecharge_toAmount) {
                            selectedPaymentOption.isSelected = true
                        } else {
                            selectedPaymentOption.isSelected = false
                            // With the mode cleared, onPayClicked shows the select-option toast
                            // until another row is chosen.
                            selectedPaymentMode = null
                        }
                    } else {
                        selectedPaymentMode = null
                        onLinkAccount(selectedPaymentOption)
                    }
                } else {
                    selectedPaymentOption.isSelected = true
                }
                // The adapter is redrawn after the flags change, so the new selection state
                // appears on screen.
                paymentOptionsAdapter!!.bindOptions()
            }

            override fun onAddMoney(
                selectedPaymentOption: PaymentOption,
                walletAmount: String,
                availableBalanceAmount: String
            ) {
                // Opens WalletAddMoneyActivity with request code 102. Its results 103 and 104 are
                // handled at the end of onActivityResult.
                launchWalletAddMoney(selectedPaymentOption!!.code, walletAmount, availableBalanceAmount)
            }

            override fun onLinkAccount(selectedPaymentOption: PaymentOption) {
                showWalletLinkDialog(selectedPaymentOption)
            }

            override fun onInfo(selectedPaymentOption: PaymentOption) {
                // Tapping info also changes the selected mode, although the row is not marked
                // selected.
                selectedPaymentMode = selectedPaymentOption!!.code
                if ("EPAYLATER" == selectedPaymentMode) {
                }
            }
        }
        // Token requests go out right after the options are bound, one per "FCHARGSMLS" row.
        for (paymentOption in paymentOptions) {
            if ("FCHARGSMLS" == paymentOption.code) {
                requestFreeChargeToken(paymentOption)
            }
        }
        paymentOptionsAdapter!!.bindOptions()
    }

    /**
     * Balance request ("WALLETBALANCE") made with the token returned by the OTP screen. Like the
     * token request, it passes the option itself to presenter.trackAction.
     */
    private fun requestFreeChargeBalance(
        selectedPaymentOption: PaymentOption,
        token: String?
    ) {
        val params: HashMap<String, String> = HashMap()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "seamlessWallet"
        params["Section"] = "freechargeinfowallet"
        params["CustUserId"] = AppConstants.getUserId(this)
        params["UpdatedBy"] = SessionManager.userId ?: ""
        params["EmailId"] = userProfile?.emailId ?: ""
        params["MobileNo"] = userProfile?.mobileNo ?: ""
        params["Module"] = "APP"
        params["RequestType"] = "WALLETBALANCE"
        params["PaymentGatway"] = "FCHARGSMLS"
        params["TokenNo"] = token ?: ""
        presenter!!.trackAction(this, selectedPaymentOption, params)
    }

    /**
     * Offline, the user gets a toast and the panel is left as it was. Online, the panel goes
     * INVISIBLE, which keeps its layout space, until a non-empty option list arrives, and the
     * presenter session starts.
     */
    private fun loadPaymentOptions() {
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showCenterToastLong(
                this,
                this.getString(R.string.txt_no_internet)
            )
            return
        }
        if (binding != null) {
            binding!!.llPaymentView.visibility =
                View.INVISIBLE
        }
        if (presenter != null) {
            presenter!!.startSession(this)
        }
    }

    /**
     * Example: orders [P/A1, O/B2, P/C3] give "Medicine (Reference Number): A1\nC3\n". With no "P"
     * orders the result is "".
     */
    private fun buildMedicineReferenceText(finalOrderLists: kotlin.collections.List<Order>): String {
        val sb = StringBuilder()
        for (order in finalOrderLists) {
            if ("P" == order.orderType) {
                sb.append(order.referenceNumber).append("\n")
            }
        }
        return if (AppUtils.hasValue(sb.toString())) "Medicine (Reference Number): $sb" else ""
    }

    /**
     * Collects "O" and "M" orders. For [O/B2, M/D4] the result is "OTC (Reference Number):
     * B2\nD4\n".
     */
    private fun buildOtcReferenceText(finalOrderLists: kotlin.collections.List<Order>): String {
        val sb = StringBuilder()
        for (order in finalOrderLists) {
            if ("O" == order.orderType || "M" == order.orderType) {
                sb.append(order.referenceNumber).append("\n")
            }
        }
        return if (AppUtils.hasValue(sb.toString())) "OTC (Reference Number): $sb" else ""
    }

    /**
     * The price shows the rupee symbol and the whole part of the amount: "499.75" shows 499,
     * because toInt truncates. When isPositiveNumber rejects the amount, only the symbol shows.
     */
    private fun setupPriceAndPayButton() {
        val totalPriceLabel =
            if (binding != null) binding!!.tvTotalPrice else null
        totalPriceLabel?.text = this.getString(R.string.rupee_sym_txt) +
                (if (AppUtils.isPositiveNumber(
                        getAmount().toString()
                    )
                ) getAmount().toInt() else ""
                        )
        val payButton: TextView? =
            if (binding != null) binding!!.btnProceed else null
        payButton?.text = this.getString(R.string.lbl_pay_caps)
        if (binding != null) {
            val proceedButton = binding!!.btnProceed
            // The pay button routes through onPayButtonClick to onPayClicked.
            proceedButton?.setOnClickListener { view -> onPayButtonClick(this, view) }
        }
    }

    private fun onPayButtonClick(this0: OrderPayOptionsActivity, view: View) {
        this0.onPayClicked()
    }

    private fun setupActionBar() {
        setSupportActionBar(if (binding != null) binding!!.toolbar else null)
        var actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar = this.supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar = this.supportActionBar
        actionBar?.title = this.getString(R.string.txt_payment_opt)
    }

    /**
     * Three checks before any request: connection, then a stored email. Without an email, a dialog
     * saves the entered address and calls this method again with the same method code. The six
     * gateway codes go to trackItem, "FCHARGSMLS" places the wallet order, and anything else (from
     * onPayClicked only "PAYTM") goes to trackPageView.
     */
    private fun startPayment(paymentMethod: String) {
        LogUtil.logFailure("mPaymentMethod $paymentMethod")
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showCenterToastLong(
                this,
                this.getString(R.string.txt_no_internet)
            )
            return
        }
        val userEmailId = userProfile?.emailId ?: ""
        if (!AppUtils.hasValue(userEmailId)) {
            val emailDialog: SaveEmailDialogFragment =
                SaveEmailDialogFragment.FACTORY.newInstance()
            emailDialog.setMessage(ConfigStore.getValue(this, "EmailMandatoryMsg"))
            emailDialog.setListener(object : SaveEmailDialogFragment.OnSubmitListener {
                override fun onSubmit(emailId: String?) {
                    SessionManager.updateEmailId(this@OrderPayOptionsActivity, emailId ?: "")
                    startPayment(paymentMethod)
                }
            })
            emailDialog.show(this@OrderPayOptionsActivity.supportFragmentManager, "SaveEmailDialogFragment")
            return
        }
        if ("PAYTMPG".equals(
                paymentMethod,
                ignoreCase = true
            ) || "PAYTMUPI".equals(
                paymentMethod,
                ignoreCase = true
            ) ||
            "PHONEPE".equals(
                paymentMethod,
                ignoreCase = true
            ) || "RAZORPAY".equals(
                paymentMethod,
                ignoreCase = true
            ) ||
            "CASHFREE".equals(
                paymentMethod,
                ignoreCase = true
            ) || "MBKWK".equals(paymentMethod, ignoreCase = true)
        ) {
            // The amount is sent as float text: an orderAmount of "499" becomes "499.0".
            presenter!!.trackItem(
                this,
                paymentMethod,
                "" + getAmount(),
                getPaymentMode(),
                selectedPaymentCode!!
            )
        } else if ("FCHARGSMLS".equals(paymentMethod, ignoreCase = true)) {
            presenter!!.trackAttributes(this, buildOrderPlaceParams())
        } else {
            presenter!!.trackPageView(
                this,
                paymentMethod,
                "" + getAmount(),
                getPaymentMode()
            )
        }
    }

    /**
     * Builds the pending-payment text from the "Pending_payement_msg" config JSON. Example:
     * PENDING_MESSAGE "Retry in <X>h, SMS in <XX>h" with values 2 and 4 gives "Retry in 2h, SMS in
     * 4h". "<X>" does not occur inside "<XX>", so the replacement order does not matter. If the
     * JSON fails to parse, the result stays "", and callers fall back to msg_info.
     */
    private val pendingPaymentMessage: String?
        get() {
            var pendingPaymentMessage: String? = ""
            val pendingPaymentLabels = ConfigStore.getValue(
                this.baseContext, "Pending_payement_msg"
            )
            try {
                val pendingPaymentJsonObject = JSONObject(pendingPaymentLabels)
                val pendingRetryTime = pendingPaymentJsonObject.optString(
                    "PENDING_PAYMENT_RETRY_HOURS"
                )
                val smsRetryTime = pendingPaymentJsonObject.optString(
                    "PENDING_PAYMENT_RETRY_SMS_HOURS"
                )
                pendingPaymentMessage =
                    pendingPaymentJsonObject.optString("PENDING_MESSAGE")
                pendingPaymentMessage =
                    pendingPaymentMessage!!.replace("<X>", pendingRetryTime).replace(
                        "<XX>", smsRetryTime
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return pendingPaymentMessage
        }

    /**
     * Opens the success screen and finishes this one, so back navigation from the success screen
     * does not return to payment. "isOnlinePayment" is "N" only for "COD" or "EW" (any case); a
     * null mode gives "Y".
     */
    private fun openOrderSuccess(
        finalOrderLists: ArrayList<Order>, title: String,
        message: String, groceryMsg: String, otcMsg: String
    ) {
        val intent = Intent(this, OrderPaySuccessActivity::class.java)
        intent.putExtra("finalOrderLists", finalOrderLists)
        intent.putExtra("title", title)
        intent.putExtra("message", message)
        intent.putExtra(
            "isOnlinePayment",
            if (("COD".equals(selectedPaymentMode, ignoreCase = true)
                        || "EW".equals(selectedPaymentMode, ignoreCase = true))
            ) "N" else "Y"
        )
        startActivity(intent)
        finish()
    }

    /**
     * Undoes showLoading: touches reach the window again and the progress bar is hidden.
     * hideLoading posts this to the main looper.
     */
    private fun hideProgressOverlay(this0: OrderPayOptionsActivity) {
        this0.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (binding == null || binding!!.layoutProgress == null) {
            return
        }
        val progressBarView = binding!!.layoutProgress.progressBar
        progressBarView?.visibility = View.GONE
    }

    private fun showPaymentOptionsOnUi(
        this0: OrderPayOptionsActivity,
        payOptionList: kotlin.collections.List<PaymentOption>
    ) {
        this0.showPaymentOptions(payOptionList)
    }

    /**
     * Runs once from hideProgress after an add-money return. The checks run in order: a payment
     * already in progress, the terms box, the connection. Only the "FCHARGSMLS" mode then places
     * the wallet order.
     */
    private fun onEnquiryAfterAddMoney() {
        LogUtil.logError("onPlaceEnquiryAfterAddingMoneyToWallet(isAddWalletRequested)$addWalletRequested")
        if (paymentInProgress) {
            ToastHelper.showCenterToastShort(
                this,
                this.getString(R.string.lbl_please_wait)
            )
            return
        }
        val isTermsAccepted = if (binding != null && binding!!.cbTerms != null) binding!!.cbTerms.isChecked else null
        if (!isTermsAccepted!!) {
            ToastHelper.showCenterToastShort(
                this,
                ConfigStore.getValue(this, "check_terms_conditions")
            )
            return
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showCenterToastShort(
                this,
                this.getString(R.string.txt_no_internet)
            )
            return
        }
        if ("FCHARGSMLS" == selectedPaymentMode) {
            presenter!!.trackAttributes(this, buildOrderPlaceParams())
        }
    }

    /**
     * The requested wallet code goes back as the "WALLET" extra on results 103 and 104.
     * onActivityResult uses it to decide whether to arm addWalletRequested.
     */
    private fun launchWalletAddMoney(
        selectedPaymentMode: String?, walletAmount: String?,
        availableBalanceAmount: String?
    ) {
        val intent = Intent(this, WalletAddMoneyActivity::class.java)
        intent.putExtra("WALLET", selectedPaymentMode)
        intent.putExtra("AVAILABLE_BALANCE", walletAmount)
        intent.putExtra("ADD_BALANCE", availableBalanceAmount)
        startActivityForResult(intent, 102)
    }

    private fun launchIndifiPayment(transactionId: String?, merchantInfo: HashMap<String, String>?) {
        LogUtil.logFailure("(Indifi)#TransactionId:- $transactionId")
        LogUtil.logFailure("(Indifi)#MerchantInfo:- $merchantInfo")
        merchantInfo!!["eWallet"] = getPaymentMode()
        // Float text of the amount, e.g. "499.0" for an order amount of 499.
        merchantInfo["amount_ui"] = getAmount().toString() + ""
        val intent = Intent(this, IndifiPaymentViewActivity::class.java)
        intent.putExtra("INDIFI_ACTIVITY_MERCHANT_INFO", merchantInfo)
        startActivityForResult(
            intent,
            555
        )
    }

    /**
     * Request code 444. A result of 3001 with a non-empty "mobikwik_details" map is passed to
     * presenter.trackOrder.
     */
    private fun launchMobikwikPayment(transactionId: String?, merchantInfo: HashMap<String, String>?) {
        LogUtil.logFailure("(Mobikwik)#TransactionId:- $transactionId")
        LogUtil.logFailure("(Mobikwik)#MerchantInfo:- $merchantInfo")
        merchantInfo!!["eWallet"] = getPaymentMode()
        merchantInfo["amount_ui"] = getAmount().toString() + ""
        val intent = Intent(this, MobikwikWebViewActivity::class.java)
        intent.putExtra("MOBIKWIK_ACTIVITY_MERCHANT_INFO", merchantInfo)
        startActivityForResult(
            intent,
            444
        )
    }

    /**
     * Request code 100. The OTP screen must return 101 with a non-empty "TOKEN" extra for the
     * balance request to follow.
     */
    private fun launchPaymentOtpVerify(selectedPaymentMode: String?) {
        val intent = Intent(this, PaymentOtpVerifyActivity::class.java)
        intent.putExtra("WALLET", selectedPaymentMode)
        startActivityForResult(intent, 100)
    }

    /**
     * Posts the "PAYTM" launch (request code 333) to the main looper.
     */
    private fun startPaytmPayment(transactionId: String?, merchantInfo: HashMap<String, String>) {
        val activity = this
        mainHandler.post {
            launchPaytmActivity(
                transactionId,
                merchantInfo,
                activity
            )
        }
    }

    private fun launchPaytmActivity(
        transactionId: String?,
        merchantInfo: HashMap<String, String>,
        this0: OrderPayOptionsActivity
    ) {
        LogUtil.logFailure("(PayTM)#TransactionId:- $transactionId")
        LogUtil.logFailure("(PayTM)#MerchantInfo:- $merchantInfo")
        val intent = Intent(this0, PaytmMerchantActivity::class.java)
        // The HashMap is converted to a Bundle because the merchant screen reads a Bundle extra.
        intent.putExtra("PAYTM_ACTIVITY_MERCHANT_INFO", AppUtils.toBundle(merchantInfo))
        this0.startActivityForResult(
            intent,
            333
        )
    }

    private fun startPaytmPgPayment(
        transactionId: String?,
        merchantInfo: HashMap<String, String>
    ) {
        val activity = this
        mainHandler.post {
            launchPaytmPgActivity(
                transactionId,
                merchantInfo,
                activity
            )
        }
    }

    /**
     * Opens the success screen with an empty order list. The guid is stored as transactionId
     * first, so getMerchantId reports it afterwards.
     */
    override fun showOrderMessage(title: String, message: String, guid: String) {
        orderList = ArrayList()
        transactionId = guid
        openOrderSuccess(orderList!!, title, message, "", "")
    }

    /**
     * The option panel stays in the layout as INVISIBLE while the error text replaces it on
     * screen.
     */
    override fun showError(message: String) {
        if (binding != null) {
            binding!!.llPaymentView.visibility =
                View.INVISIBLE
        }
        if (binding != null) {
            binding!!.tvErrorMessage.visibility =
                View.VISIBLE
        }
        val errorMessage =
            if (binding != null) binding!!.tvErrorMessage else null
        errorMessage?.text = message
    }

    /**
     * The dialog text depends only on configuration: "pg_payment_cancel_msg" when it has a value,
     * otherwise lbl_transaction_failed_msg_new. The status arguments are only logged.
     */
    override fun showPaymentDetails(
        paymentMode: String, statusCode: String,
        message: String, phonePeResult: String
    ) {
        if (isFinishing) return
        LogUtil.logError("onTransactionStatusReceived:$paymentMode")
        val isRazorPayCancel = ConfigStore.getValue(this.baseContext, "pg_payment_cancel_msg")
        val finalRazorPayCancel: String? =
            if (!AppUtils.hasValue(isRazorPayCancel)) this.getString(
                R.string.lbl_transaction_failed_msg_new
            ) else isRazorPayCancel
        DialogHelper.showMessageAsync(
            this,
            "", finalRazorPayCancel, this.getString(R.string.ok),
            null, false
        )
    }

    private class PhonePeFailureCallback : DialogHelper.DialogCallback {
        override fun onConfirm() {}
        override fun onCancel() {}
    }

    /**
     * Status is read from "ReturnStatus". "F" records a failure event and shows msg_info. "P"
     * shows the pending message, falling back to msg_info, and is the only case given a callback.
     * Any other status shows nothing. An empty extraData shows the raw error text.
     */
    override fun showPaymentData(error: String, extraData: Map<String, String>) {
        LogUtil.logFailure("onPhonepeOrderPlaceError#callCount-> " + ++errorCount)
        LogUtil.logError("onPhonepeOrderPlaceError extraData $extraData")
        var message: String? = ""
        var buttonText = ""
        var callback: PhonePeFailureCallback? = null
        if (!extraData.isEmpty()) {
            if ("F".equals(
                    extraData["ReturnStatus"], ignoreCase = true)) {
                WebEngageEvents.trackPaymentFailure(this, "Phonepe")
                message = extraData["msg_info"]
                buttonText = this.getString(R.string.ok)
            } else if ("P".equals(
                    extraData["ReturnStatus"],
                    ignoreCase = true
                )
            ) {
                message = if (AppUtils.hasValue(pendingPaymentMessage)
                ) pendingPaymentMessage else extraData["msg_info"]!!
                buttonText = this.getString(R.string.ok)
                callback = PhonePeFailureCallback()
            } else {
                return
            }
        } else {
            message = error
            buttonText = this.getString(R.string.ok)
        }
        DialogHelper.showMessageAsync(
            this,
            "", message, buttonText, callback, false
        )
    }

    /**
     * Returns the parent order id from the intent. The gateway's own id is available through
     * getMerchantId.
     */
    override fun getTransactionId(): String {
        return parentOrderId
    }

    /**
     * Parses on every call, so "499" gives 499.0f, and a value with decimals keeps them.
     */
    override fun getAmount(): Float {
        return orderAmount.toFloat()
    }

    override fun getUserId(): String? {
        return AppConstants.getUserId(this)
    }

    /**
     * The title is not used; only the response and method code drive the gateway dispatch.
     */
    override fun showOrderStatus(title: String, serverResponse: String, mPaymentMethod: String) {
        redirectToPaymentGateway(serverResponse, mPaymentMethod)
    }

    override fun getMerchantId(): String {
        return transactionId ?: ""
    }

    private class PlaceOrderFailureCallback : DialogHelper.DialogCallback {
        override fun onConfirm() {}
        override fun onCancel() {}
    }

    /**
     * Same dialog rules as showPaymentData, but the status key is "statusReturn" and the failure
     * event is tagged with paymentMode.
     */
    override fun submitPayment(
        error: String,
        extraData: Map<String, String>,
        paymentMode: String
    ) {
        LogUtil.logError("onErrorWhilePlacingOrder extraData $extraData")
        var message: String? = ""
        var buttonText = ""
        var callback: PlaceOrderFailureCallback? = null
        if (!extraData.isEmpty()) {
            if ("F".equals(
                    extraData["statusReturn"],
                    ignoreCase = true
                )
            ) {
                WebEngageEvents.trackPaymentFailure(this, paymentMode)
                message = extraData["msg_info"]
                buttonText = this.getString(R.string.ok)
            } else if ("P".equals(
                    extraData["statusReturn"],
                    ignoreCase = true
                )
            ) {
                message = if (AppUtils.hasValue(pendingPaymentMessage)
                ) pendingPaymentMessage else extraData["msg_info"]!!
                buttonText = this.getString(R.string.ok)
                callback = PlaceOrderFailureCallback()
            } else {
                return
            }
        } else {
            message = error
            buttonText = this.getString(R.string.ok)
        }
        DialogHelper.showMessageAsync(
            this,
            "", message, buttonText, callback, false
        )
    }

    /**
     * Data-less results are ignored before any branch runs. Inside the labelled block,
     * return@paymentResult skips only the presenter fallback, so the request-code 100 and 102
     * checks after the block still run. Codes 100 and 102 reach the else branch and continue to
     * those checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        LogUtil.logFailure("requestCode " + requestCode + "resultCode " + resultCode)
        var transactionResult: String?
        // Gateway results without usable data fall through to the presenter call at the end of this block.
        run paymentResult@{
            when (requestCode) {
                333 -> {
                    // Only result 2001 is handled. An error extra shows a toast, a success status
                    // passes every bundle entry to trackEvent as "PAYTM", and any other bundle
                    // shows the failure dialog with "#" replaced by the gateway name. The 333
                    // branch never reaches the fallback.
                    if (2001 == resultCode) {
                        if (data.hasExtra("PAYTM_ERROR")) {
                            ToastHelper.showCenterToastShort(
                                this,
                                data.getStringExtra("PAYTM_ERROR")
                            )
                        } else {
                            val extras = data.getBundleExtra(
                                "PAYTM_TRANSACTION"
                            )
                            if (extras != null && !extras.isEmpty && extras.containsKey(
                                    AppConstants.statusKey
                                )
                                && AppConstants.txnSuccessKey == extras.getString(
                                    AppConstants.statusKey
                                )
                            ) {
                                val hashMap: HashMap<String, String> = HashMap()
                                for (key in extras.keySet()) {
                                    // Every bundle key is copied as a string, so the map handed to
                                    // the presenter has the same keys as the gateway bundle.
                                    hashMap[key] = extras.getString(key)!!
                                }
                                presenter!!.trackEvent(
                                    this,
                                    "PAYTM", hashMap
                                )
                            } else {
                                transactionResult = this.getString(R.string.lbl_transaction_failed_msg)
                                transactionResult = transactionResult.replace(
                                    "#", AppConstants.paytmName
                                )
                                DialogHelper.showMessageAsync(
                                    this,
                                    "",
                                    transactionResult, this.getString(R.string.ok), null, false
                                )
                            }
                        }
                    }
                    return@paymentResult
                }

                444 -> {
                    // A resultCode other than 3001 is dropped. 3001 with an empty or missing map
                    // falls through to setUserProperty.
                    if (3001 != resultCode) return@paymentResult
                    val mobikwikDetailsMap = data.getSerializableExtra(
                        "mobikwik_details"
                    ) as HashMap<String, String>?
                    if (mobikwikDetailsMap != null && !mobikwikDetailsMap.isEmpty()) {
                        LogUtil.logError("mobikwikDetailsMap $mobikwikDetailsMap")
                        presenter!!.trackOrder(
                            this,
                            "MBKWK", mobikwikDetailsMap
                        )
                        return@paymentResult
                    }
                }

                666 -> {
                    // Non-2001 results are dropped. A 2001 result whose bundle lacks the success
                    // status falls through to setUserProperty.
                    if (2001 != resultCode) return@paymentResult
                    val extras =
                        data.getBundleExtra("PAYTM_TRANSACTION")
                    if (extras != null && !extras.isEmpty && extras.containsKey(
                            AppConstants.statusKey
                        )
                        && AppConstants.txnSuccessKey == extras.getString(
                            AppConstants.statusKey
                        )
                    ) {
                        val hashMap: HashMap<String, String> = HashMap()
                        for (key in extras.keySet()) {
                            hashMap[key] = extras.getString(key)!!
                        }
                        // The presenter receives both the flattened string map and the original
                        // bundle.
                        presenter!!.trackWithBundle(
                            this,
                            "PAYTMPG", hashMap, extras
                        )
                        return@paymentResult
                    }
                }

                777 -> {
                    val extras = data.extras
                    if (extras != null) {
                        LogUtil.logFailure("onActivityResult-> $extras")
                    }
                    // Any result except RESULT_CANCELED schedules the order call; a cancelled
                    // result falls through to setUserProperty.
                    if (resultCode != RESULT_CANCELED) {
                        // The result text is only logged. With no extras it reads "empty_bundle".
                        transactionResult =
                            if (extras != null && !extras.isEmpty) extras.getString(
                                "key_txn_result"
                            ) else "empty_bundle"
                        LogUtil.logFailure("transactionResult-> $transactionResult")
                        schedulePhonePeOrder()
                        return@paymentResult
                    }
                }

                888 -> {
                    // Only result 5001 is handled. Missing extras become empty maps, so such a
                    // result falls through to setUserProperty.
                    if (5001 != resultCode) return@paymentResult
                    val transactionMap: Map<String, String> = if (data.hasExtra(
                            "RAZORPAY_TRANSACTION"
                        )
                    ) data.getSerializableExtra("RAZORPAY_TRANSACTION") as HashMap<String, String> else emptyMap()
                    val merchantInfo: MutableMap<String, String> = if (data.hasExtra(
                            "RAZORPAY_MARCHENT_INFO"
                        )
                    ) data.getSerializableExtra("RAZORPAY_MARCHENT_INFO") as HashMap<String, String> else LinkedHashMap<String, String>()
                    // The three payment fields are merged into the merchant map, missing ones as
                    // "". Both maps then go to trackDimensions.
                    if (!transactionMap.isEmpty() && !merchantInfo.isEmpty()) {
                        merchantInfo["razorpay_payment_id"] =
                            transactionMap["razorpay_payment_id"] ?: ""
                        merchantInfo["razorpay_order_id"] =
                            transactionMap["razorpay_order_id"] ?: ""
                        merchantInfo["razorpay_signature"] =
                            transactionMap["razorpay_signature"] ?: ""
                        presenter!!.trackDimensions(
                            this, "RAZORPAY",
                            transactionMap, merchantInfo
                        )
                        return@paymentResult
                    }
                }

                else -> return@paymentResult
            }
            // Reached only when a gateway returned without usable data. It reports the current
            // mode to the presenter with an empty value.
            presenter!!.setUserProperty(this, selectedPaymentMode!!, "")
        }
        if (100 == requestCode
            && 101 == resultCode
        ) {
            LogUtil.logError("OTP_VERIFICATION_REQUEST_CODE onActivityResult#WALLET=>" + data.getStringExtra("WALLET"))
            val localPaymentOptions = payOptionList
            // For each "FCHARGSMLS" option, a balance request is made with the returned token.
            // Without a token, nothing is requested.
            if (null != localPaymentOptions && !localPaymentOptions.isEmpty() && AppUtils.hasValue(
                    data.getStringExtra("TOKEN")
                )
            ) {
                for (paymentOption in localPaymentOptions) {
                    if ("FCHARGSMLS" == paymentOption.code) {
                        requestFreeChargeBalance(
                            paymentOption,
                            data.getStringExtra("TOKEN")
                        )
                    }
                }
            }
            return
        }
        if (102 == requestCode && 103 == resultCode) {
            LogUtil.logError("ADD_MONEY_REQUEST_CODE onActivityResult#WALLET=>" + data.getStringExtra("WALLET"))
            // Only the "FCHARGSMLS" wallet arms addWalletRequested, which makes the next
            // hideProgress place the wallet order. Any other wallet disarms it.
            if ("FCHARGSMLS" == data.getStringExtra("WALLET")) {
                selectedPaymentMode =
                    data.getStringExtra("WALLET")
                addWalletRequested = true
            } else {
                addWalletRequested = false
            }
            val localPaymentOptions = payOptionList
            // The token is fetched again so the option's state reflects the money just added.
            if (null != localPaymentOptions && !localPaymentOptions.isEmpty()) {
                for (paymentOption in localPaymentOptions) {
                    if ("FCHARGSMLS" == paymentOption.code) {
                        requestFreeChargeToken(paymentOption)
                    }
                }
            }
            return
        }
        // Result 104 deselects each "FCHARGSMLS" option and asks for a token again, so the row is
        // rebuilt from fresh server state.
        if (102 == requestCode && 104 == resultCode) {
            LogUtil.logError("ADD_MONEY_REQUEST_CODE onActivityResult#RSConfig.ACCOUNT_UNLINKED_RESULT_CODE " + resultCode + " #WALLET=> " + data.getStringExtra(
                    "WALLET"
                )
            )
            val localPaymentOptions = payOptionList
            if (null != localPaymentOptions && !localPaymentOptions.isEmpty()) {
                for (paymentOption in localPaymentOptions) {
                    if ("FCHARGSMLS" == paymentOption.code) {
                        paymentOption.isSelected = false
                        requestFreeChargeToken(paymentOption)
                    }
                }
            }
        }
    }

    /**
     * Back is blocked while paymentInProgress is true, which covers the span between showLoading
     * and hideLoading.
     */
    override fun onBackPressed() {
        if (paymentInProgress) {
            ToastHelper.showCenterToastShort(
                this,
                this.getString(R.string.lbl_please_wait)
            )
            return
        }
        super.onBackPressed()
    }

    /**
     * The order matters: the intent extras and the user profile are read before the presenter is
     * built, and PhonePe.init runs before loadPaymentOptions starts the session whose options
     * trigger the PhonePe check. payOptionList starts as an empty list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderPaymentOptionBinding.inflate(this.layoutInflater)
        setContentView(binding?.root)
        parentOrderId = intent.getStringExtra("ORDER_ID") ?: ""
        orderAmount = intent.getStringExtra("ORDER_AMOUNT") ?: ""
        LogUtil.logError("parentOrderId $parentOrderId orderAmount $orderAmount")
        userProfile = SessionManager.getUser()
        presenter = OrderPayPresenter(mainHandler, this)
        PhonePe.init(this)
        CommonUtils.refreshSoftInputMode(this)
        setupActionBar()
        payOptionList = ArrayList()
        setupPriceAndPayButton()
        refreshPaymentOptions()
        loadPaymentOptions()
        WebEngageEvents.trackPageViewed(this, logTag)
    }

    override fun onDestroy() {
        // The presenter is cleared before the activity is torn down.
        if (presenter != null) presenter!!.clear()
        super.onDestroy()
    }

    /**
     * An empty list is ignored, so the panel stays INVISIBLE from loadPaymentOptions. The PhonePe
     * answer comes through a callback and is posted to the main looper before the UI changes. If
     * the SDK throws PhonePeInitException, the list is shown unfiltered.
     */
    override fun onPaymentOptionReceived(payOptionList: kotlin.collections.List<PaymentOption>) {
        if (payOptionList.isEmpty()) return
        try {
            PhonePe.isUPIAccountRegistered(object : ShowPhonePeCallback {
                override fun onResponse(shouldShow: Boolean) {
                    LogUtil.logError("PhonePe.shouldShow $shouldShow")
                    mainHandler.post { applyPhonePeVisibility(payOptionList, shouldShow, this@OrderPayOptionsActivity) }
                }
            })
        } catch (e: PhonePeInitException) {
            e.printStackTrace()
            val activity = this@OrderPayOptionsActivity
            mainHandler.post { showPaymentOptionsOnUi(activity, payOptionList) }
        }
    }

    private fun applyPhonePeVisibility(
        payOptionList: kotlin.collections.List<PaymentOption>,
        shouldShow: Boolean,
        this0: OrderPayOptionsActivity,
    ) {
        // When shouldShow is false, the first "PHONEPE" entry is removed from the list itself, so
        // payOptionList later holds the filtered list. When shouldShow is true, nothing is
        // removed.
        val iterator = (payOptionList as MutableList<PaymentOption>).iterator()
        while (iterator.hasNext()) {
            if ("PHONEPE".equals(
                    iterator.next().code,
                    ignoreCase = true
                ) && !shouldShow) {
                iterator.remove()
                break
            }
        }
        this0.showPaymentOptions(payOptionList)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressOverlay clears
     * it. The in-progress flag is set before the view checks, so it is set even without a progress
     * layout.
     */
    override fun showLoading() {
        paymentInProgress = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        if (binding == null || binding!!.layoutProgress == null) {
            return
        }
        val progressBarView = binding!!.layoutProgress.progressBar
        progressBarView?.visibility = View.VISIBLE
    }

    override fun getPaymentMode(): String {
        return walletType.toString()
    }

    override fun showWalletOptions(title: String, message: String, orders: ArrayList<Order>) {
        openOrderSuccess(
            orders, title, message,
            buildMedicineReferenceText(orders),
            buildOtcReferenceText(orders)
        )
    }

    /**
     * The flag is cleared at once, while the overlay is removed on a posted task. A finishing
     * activity keeps both.
     */
    override fun hideLoading() {
        if (isFinishing) return
        paymentInProgress = false
        val activity = this
        mainHandler.post { hideProgressOverlay(activity) }
    }

    /**
     * An unchecked or missing terms box shows the config message. No mode shows the select-option
     * toast. The eight listed codes start a payment, and any other non-empty mode returns without
     * a toast or request.
     */
    fun onPayClicked() {
        val isTermsAccepted =
            if (binding != null && binding!!.cbTerms != null) binding!!.cbTerms.isChecked else null
        val merr =
            if (isTermsAccepted == true) {
                if (!AppUtils.hasValue(selectedPaymentMode)) {
                    this.getString(R.string.lbl_select_payment_option)
                } else {
                    when (selectedPaymentMode) {
                        "PAYTMUPI", "PAYTMPG", "PAYTM", "PHONEPE",
                        "FCHARGSMLS", "RAZORPAY", "CASHFREE", "MBKWK" -> startPayment(selectedPaymentMode!!)
                    }
                    return
                }
            } else {
                ConfigStore.getValue(this, "check_terms_conditions")
            }
        ToastHelper.showCenterToastLong(this, merr)
    }

    override fun showBankOptions(
        title: String,
        message: String,
        orders: ArrayList<Order>
    ) {
        // Unlike showWalletOptions, it also keeps the orders in orderList before opening the
        // success screen.
        orderList = orders
        openOrderSuccess(
            orders, title, message, buildMedicineReferenceText(
                orders
            ), buildOtcReferenceText(orders)
        )
    }

    /**
     * Redraws the options on each call. It runs onEnquiryAfterAddMoney at most once per armed
     * add-money return, because the flag is reset right after.
     */
    override fun hideProgress() {
        paymentOptionsAdapter!!.bindOptions()
        if (addWalletRequested) {
            onEnquiryAfterAddMoney()
            addWalletRequested = false
        }
    }

    /**
     * Shown as a dialog with an OK button, not as a toast. The resource-id variants below pass
     * through here.
     */
    override fun showToast(error: String) {
        DialogHelper.showMessageAsync(
            this,
            "", error, this.getString(R.string.ok),
            null, false
        )
    }

    // The rest of BaseView: progress is the loading overlay, messages are dialogs and requests
    // carry the common parameters.
    override fun showProgress() = showLoading()

    override fun showProgressDialog() = showLoading()

    override fun hideProgressDialog() = hideLoading()

    override fun showMessage(messageResId: Int) = showToast(getString(messageResId))

    override fun showMessageResId(messageResId: Int) = showToast(getString(messageResId))

    override fun showToast(messageResId: Int) = showToast(getString(messageResId))

    /**
     * Both network checks use isNetworkAvailable, while the screen's own checks use
     * NetworkUtils.isConnected.
     */
    override fun isNetworkConnected() = NetworkUtils.isNetworkAvailable(this)

    override fun isNetworkAvailable() = NetworkUtils.isNetworkAvailable(this)

    /**
     * Same value as getUserId, but returned as non-null.
     */
    override fun getCustomerId(): String = AppConstants.getUserId(this)

    override fun getAuthToken(): String = AppConstants.getWarehouseId(this)

    override fun getDeviceId(): String = AppConstants.getPanIndia(this)

    override fun getHeaders(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.buildRequestParams(this)
}
