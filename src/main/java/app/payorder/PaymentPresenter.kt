/*
 * Runs the network side of a checkout payment screen and turns server replies into calls on an
 * IPaymentView. Most methods follow one path: show the view's loader, create a
 * ServiceRequestHandler with an anonymous listener, build a parameter map (usually
 * AppConstants.buildRequestParams plus fixed Group, SubGroup and Section keys), and send it as a
 * form request or, for post-payment verification, as a JSON body. Inside the listener the response
 * is parsed with the two ResponseParser objects, and the result reaches the view only through a
 * Runnable posted to mainHandler. The nullable view is the only state shared across calls:
 * release() clears it, and every posted Runnable checks it again before touching the screen.
 * Several verification methods also attach a Base64 copy of the gateway's raw reply.
 */
package app.payorder

import android.content.Context
import android.os.Bundle
import android.os.Handler
import app.api.parser2.ResponseParser
import app.api.parser3.OrderSummaryManager
import app.api.parser3.ResponseParser as OrderResponseParser
import app.config.ApiUrls
import app.config.ServiceInteractionListener
import app.config.ServiceRequestHandler
import model.OrderSummary
import model.PaymentOption
import app.session.SessionManager
import config.ConfigStore
import app.util.AppConstants
import app.util.AppUtils
import app.util.DeviceInfo
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.cart.view.IPaymentView
import org.json.JSONException
import org.json.JSONObject

/**
 * mainHandler receives every Runnable that updates the view after a response. view is a var rather
 * than a val so that release() can null it, which is why each method and each Runnable starts with
 * a null check.
 */
class PaymentPresenter(
    private val mainHandler: Handler,
    private var view: IPaymentView?
) : IPaymentPresenter {

    /**
     * Asks the paymentoption section, over ApiUrls.apiGetUrl, which payment gateways and saved
     * entries to offer. The early return skips both the loader and the request once the view is
     * released. context must be non-null, because getUserId(context!!) runs only after the loader
     * is already showing.
     */
    override fun fetchPaymentOptions(context: Context?) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                // Parsing runs inside the listener callback, and the Runnable only captures the
                // finished lists. With status "2000" both lists come from the same response
                // string; any other status goes straight to postFailure with the server's response
                // message.
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val paymentGateways: List<PaymentOption> =
                        OrderResponseParser.instance.parsePaymentGateways(responseString)
                    val codData: ArrayList<String>? =
                        OrderResponseParser.instance.parseCodDescriptions(responseString)
                    mainHandler.post(Runnable {
                        // The view is checked again here because release() may run after the
                        // request was sent and before this Runnable reaches mainHandler's thread.
                        // Without the check a late response would call a released screen.
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // Saved entries are shown only when codData is non-null and non-empty.
                        // This check is separate from the gateway check below, so one response can
                        // show saved entries and still end in the failure notice when its gateway
                        // list is empty.
                        if (!codData.isNullOrEmpty()) view!!.showSavedCards(codData)
                        // An empty gateway list counts as a failure even under status "2000".
                        // postFailure posts a second Runnable, so showInfo runs after this
                        // Runnable has finished, and hideLoader runs once more in that second
                        // Runnable.
                        if (paymentGateways.isNotEmpty()) view!!.onPaymentOptionReceived(
                            paymentGateways
                        )
                        else postFailure(ResponseParser.getResponseMessage(responseString))
                    })
                } else postFailure(ResponseParser.getResponseMessage(responseString))
            }

            // Transport errors go through postToast, which ends in view.showError with the
            // listener's own message rather than a server message.
            override fun onError(tag: String, message: String) {
                postToast(message)
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        // Common request parameters are copied first, so the fixed keys written afterwards replace
        // any entries with the same name. UpdatedBy and CreatedBy fall back to "" when
        // SessionManager has no user id, and GuestId is always sent empty.
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "paymentoption"
        postFormParams["UserId"] = AppConstants.getUserId(context!!)
        postFormParams["UpdatedBy"] = SessionManager.getUserId() ?: ""
        postFormParams["CreatedBy"] = SessionManager.getUserId() ?: ""
        postFormParams["GuestId"] = ""
        handler.postFormRequest(
            "fetchPaymentOptions",
            ApiUrls.apiGetUrl,
            postFormParams
        )
    }

    /**
     * Places an order from a parameter map that the caller builds in full. It is posted to
     * ApiUrls.apiPostUrl with nothing added here, so the caller supplies the routing keys and user
     * fields. Every outcome, including a transport error, ends in a posted view call that first
     * hides the loader.
     */
    override fun placeSmlsOrder(context: Context?, postParam: Map<String, String>) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val orderGuid = OrderResponseParser.instance.getOrderGuid(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // A "2000" response whose order GUID passes AppUtils.hasValue shows the
                        // success label, the server message and that GUID. Without a GUID the code
                        // falls through to submitPayment with the parsed transaction result, the
                        // same call a non-"2000" status makes. The gateway label is fixed for this
                        // method.
                        if (AppUtils.hasValue(orderGuid)) view!!.showOrderMessage(
                            context!!.getString(R.string.lbl_success),
                            ResponseParser.getResponseMessage(responseString),
                            orderGuid!!
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            "Freecharge"
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            "Freecharge"
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    // On a transport error the text shown comes from ConfigStore under
                    // "online_order_place_error_msg" instead of the listener's message. The !!
                    // means this entry must be present. An empty map is passed as the transaction
                    // result, so the view gets no gateway data in this case.
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), "Freecharge")
                })
            }
        })
        // Each request carries its own tag string. The listeners in this class receive the tag but
        // never read it, so renaming a tag here changes nothing in the callbacks.
        handler.postFormRequest(
            "placeOrderFreechargeAutoDebit",
            ApiUrls.apiPostUrl,
            postParam
        )
    }

    /**
     * Asks the gatewaydetails_V2 section for the details needed to start a payment with the chosen
     * gateway. On "2000", showOrderStatus receives the whole raw response string rather than a
     * parsed object, together with the gateway name, so the view parses what it needs itself.
     */
    override fun addOrderWithRef(
        context: Context?, paymentGateway: String, totalAmount: String,
        eWalletAmount: String, payMode: String
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showOrderStatus(
                            context!!.getString(R.string.lbl_success),
                            responseString,
                            paymentGateway
                        )
                    })
                } else {
                    // A non-"2000" status shows the server's response message as a toast. A
                    // transport error instead shows a fixed text, and the listener's message is
                    // not passed on.
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showToast(ResponseParser.getResponseMessage(responseString))
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    view!!.showToast("Something went wrong")
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "gatewaydetails_V2"
        // The amount is sent exactly as the caller passed it in totalAmount. UserId comes from
        // AppConstants and the context, while UpdatedBy comes from SessionManager, so the two can
        // differ.
        postFormParams["UserId"] = AppConstants.getUserId(context!!)
        postFormParams["online_payable_amt"] = totalAmount
        postFormParams["UpdatedBy"] = SessionManager.getUserId() ?: ""
        // One gateway literal is matched case-insensitively, so any casing of it is sent as a
        // different method name with the fixed option "UPI", and payMode is ignored. Any other
        // gateway name is sent unchanged, with payMode as its option.
        if ("PAYTMUPI".equals(paymentGateway, ignoreCase = true)) {
            postFormParams["OnlinePaymentMethod"] = "PAYTMPG"
            postFormParams["OnlinePaymentOption"] = "UPI"
        } else {
            postFormParams["OnlinePaymentMethod"] = paymentGateway
            // For the other gateways, a payMode that fails AppUtils.hasValue is sent as "". This
            // keeps OnlinePaymentOption present in every request from this method.
            if (AppUtils.hasValue(payMode)) postFormParams["OnlinePaymentOption"] =
                payMode
            else postFormParams["OnlinePaymentOption"] = ""
        }
        // The bank code key is always present and always empty in this request.
        postFormParams["OnlinePaymentBankCode"] = ""
        handler.postFormRequest(
            "onFetchGatewayDetailsV2",
            ApiUrls.apiGetUrl,
            postFormParams
        )
    }

    /**
     * Looks up a placed order by id through the orderByGuid_v3 section after an external payment,
     * sending paymentOption as pgtype. The id is read from the caller's map under "ORDERID". If
     * that key is missing, the request still goes out, with an empty orderid.
     */
    override fun verifyPhonePe(
        context: Context?,
        paymentOption: String,
        map: Map<String, String>
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrdersEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // A non-empty entry list leads to showWalletOptions with the success
                        // label. An empty list under "2000" is handled exactly like a non-"2000"
                        // status: the message and the parsed order-status map go to
                        // showPaymentData.
                        if (ordersList.isNotEmpty()) view!!.showWalletOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.showPaymentData(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseOrderStatusMap(responseString)
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showPaymentData(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseOrderStatusMap(responseString)
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    // Transport errors also end in showPaymentData, with the listener's message
                    // and an empty status map. So every non-success outcome of this check reaches
                    // the view through the same method.
                    view!!.showPaymentData(message, emptyMap())
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "retailCartApi"
        postFormParams["Section"] = "orderByGuid_v3"
        postFormParams["orderid"] = map["ORDERID"] ?: ""
        postFormParams["pgtype"] = paymentOption
        handler.postFormRequest(
            "placeOrderPhonePe",
            ApiUrls.apiGetUrl,
            postFormParams
        )
    }

    /**
     * Reports a finished gateway payment to the placeOrderOnlineAfterPayV2 section. The payment
     * data goes as a JSON body through postJsonRequest, and the form map carries only the routing
     * keys. Replies are handled like the other post-payment verifiers: a non-empty order list
     * shows bank options, and everything else reaches submitPayment labelled with paymentOption.
     */
    override fun verifyPaytmResult(
        context: Context?,
        paymentOption: String,
        gateWayInfo: Map<String, String>,
        bundle: Bundle
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrderListEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // The parsed list may be null here, so isNullOrEmpty treats null and empty
                        // alike. Both lead to submitPayment with the parsed transaction result.
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), paymentOption)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderOnlineAfterPayV2"
        // The outer try covers every JSON put and the send itself. If a put throws, the exception
        // is printed and no request is sent, so none of the listener callbacks above run for this
        // call.
        try {
            val paramObj = JSONObject()
            val gatewayObj = JSONObject()
            paramObj.put("UserId", AppConstants.getUserId(context!!))
            paramObj.put("UpdatedBy", SessionManager.getUserId() ?: "")
            paramObj.put("UserAgent", "")
            paramObj.put("UserIP", "")
            paramObj.put("additional_note", "")
            // In this body OrderPaystatus is always "Success", and UserAgent, UserIP and
            // additional_note are always empty. Which view call follows is decided by the server's
            // status code, not by this flag.
            paramObj.put("OrderPaystatus", "Success")
            paramObj.put("PaymentGateWay", paymentOption)
            // Amount is read from the view at send time, not taken from gateWayInfo, and is made
            // into text with toString. The appended "" does not change the value.
            paramObj.put("Amount", view!!.payableAmount.toString() + "")
            // Fourteen fixed keys are copied from gateWayInfo under the same names. JSONObject.put
            // with a null value removes the key, so a key missing from the map is left out of
            // gatewayObj rather than sent as null.
            gatewayObj.put("GATEWAYNAME", gateWayInfo["GATEWAYNAME"])
            gatewayObj.put("PAYMENTMODE", gateWayInfo["PAYMENTMODE"])
            gatewayObj.put("TXNDATE", gateWayInfo["TXNDATE"])
            gatewayObj.put("STATUS", gateWayInfo["STATUS"])
            gatewayObj.put("MID", gateWayInfo["MID"])
            gatewayObj.put("CURRENCY", gateWayInfo["CURRENCY"])
            gatewayObj.put("ORDERID", gateWayInfo["ORDERID"])
            gatewayObj.put("TXNID", gateWayInfo["TXNID"])
            gatewayObj.put("TXNAMOUNT", gateWayInfo["TXNAMOUNT"])
            gatewayObj.put("BANKTXNID", gateWayInfo["BANKTXNID"])
            gatewayObj.put("BANKNAME", gateWayInfo["BANKNAME"])
            gatewayObj.put("RESPMSG", gateWayInfo["RESPMSG"])
            gatewayObj.put("RESPCODE", gateWayInfo["RESPCODE"])
            gatewayObj.put("CHECKSUMHASH", gateWayInfo["CHECKSUMHASH"])
            val responseObj = JSONObject()
            try {
                // Every bundle entry is copied by its key. Bundle.getString returns null for
                // values that are not strings, and put then drops that key, so only string extras
                // end up in the encoded response.
                for (key in bundle.keySet()) responseObj.put(key, bundle.getString(key))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // the raw gateway response is sent trimmed and Base64-encoded
            val trimmedResponse = responseObj.toString().trim { it <= ' ' }
            val base64Str: String = AppUtils.encodeToBase64(trimmedResponse)
            // The encoded copy sits in gatewayObj next to the picked fields, and gatewayObj is
            // nested under "gatewayResponse" in paramObj. The server therefore receives both the
            // individual fields and the full raw reply.
            gatewayObj.put("Response", base64Str)
            paramObj.put("gatewayResponse", gatewayObj)
            // The raw map and the whole assembled body are logged through LogUtil just before the
            // request is sent.
            LogUtil.logFailure("gateWayInfo >$gateWayInfo")
            LogUtil.logFailure("main >$paramObj")
            handler.postJsonRequest(
                "placeOrderPaytmpg",
                ApiUrls.apiPostUrl,
                postFormParams,
                paramObj
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a cancelled or failed payment to the failedPaymenRrevertCart section and hands the
     * server's answer back to the view. Unlike the other methods, onSuccess does not branch on the
     * status code. Whatever code and message arrive are forwarded to onTransactionStatusChecked,
     * along with paymentMode and the caller's phonePeResult unchanged.
     */
    override fun onPaymentCancelled(
        context: Context?,
        paymentMode: String,
        phonePeResult: String
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    view!!.onTransactionStatusChecked(
                        paymentMode,
                        ResponseParser.getStatusCode(responseString),
                        ResponseParser.getResponseMessage(responseString),
                        phonePeResult
                    )
                })
            }

            // A transport error only hides the loader. The view gets no onTransactionStatusChecked
            // call in that case, so any follow-up on the screen depends on a reply arriving.
            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "failedPaymenRrevertCart"
        postFormParams["CustUserId"] = AppConstants.getUserId(context!!)
        // TransactionId is the view's merchant id run through AppUtils.encodeToBase64. It is read
        // now, while the request is built, not when the reply arrives.
        val transactionId: String = AppUtils.encodeToBase64(view!!.getMerchantId())
        postFormParams["TransactionId"] = transactionId
        postFormParams["PaymentType"] = paymentMode
        LogUtil.logError("checkTransactionStatus $postFormParams")
        handler.postFormRequest(
            "checkTransactionStatus",
            ApiUrls.apiPostUrl,
            postFormParams
        )
    }

    /**
     * Sends the same placeOrderOnlineAfterPayV2 JSON body as the other post-payment verifiers.
     * Here the picked gateway fields come from paymentInfo, and the encoded raw copy is built from
     * gateWayInfo. Replies are handled exactly as in the bundle-based verifier above.
     */
    override fun verifyRazorpay(
        context: Context?,
        paymentOption: String,
        paymentInfo: Map<String, String>,
        gateWayInfo: Map<String, String>
    ) {
        if (view == null) return
        if (view != null) view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrderListEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), paymentOption)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderOnlineAfterPayV2"
        try {
            val paramObj = JSONObject()
            val gatewayObj = JSONObject()
            paramObj.put("UserId", AppConstants.getUserId(context!!))
            paramObj.put(
                "UpdatedBy",
                SessionManager.getUserId() ?: ""
            )
            paramObj.put("UserAgent", "")
            paramObj.put("UserIP", "")
            paramObj.put("additional_note", "")
            paramObj.put("OrderPaystatus", "Success")
            paramObj.put("PaymentGateWay", paymentOption)
            paramObj.put("Amount", view!!.payableAmount.toString() + "")
            // Five fields are copied from paymentInfo under their own names. As with every
            // JSONObject.put in this class, a key missing from paymentInfo is omitted from the
            // body rather than sent as null.
            gatewayObj.put(
                "razorpay_payment_id",
                paymentInfo["razorpay_payment_id"]
            )
            gatewayObj.put(
                "razorpay_order_id",
                paymentInfo["razorpay_order_id"]
            )
            gatewayObj.put(
                "razorpay_signature",
                paymentInfo["razorpay_signature"]
            )
            gatewayObj.put("amount", paymentInfo["amount"])
            gatewayObj.put("receipt", paymentInfo["receipt"])
            val responseObj = JSONObject()
            try {
                // Every entry of gateWayInfo is copied. So the encoded Response holds the whole
                // map, while gatewayObj itself holds only the five picked fields.
                for (key in gateWayInfo.keys) responseObj.put(key, gateWayInfo[key])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            LogUtil.logError("response obj $responseObj")
            // The trim strips leading and trailing characters at or below a space, such as a
            // trailing newline. The compact text from JSONObject.toString starts with "{" and ends
            // with "}", so nothing is removed from it.
            val trimmedResponse = responseObj.toString().trim { it <= ' ' }
            val base64Str: String = AppUtils.encodeToBase64(trimmedResponse)
            gatewayObj.put("Response", base64Str)
            paramObj.put("gatewayResponse", gatewayObj)
            LogUtil.logFailure("gateWayInfo >$gateWayInfo")
            LogUtil.logFailure("main >$paramObj")
            // If any put in this method throws, the catch below ends the method without a request
            // and without printing anything.
            handler.postJsonRequest(
                "placeOrderRazorPay",
                ApiUrls.apiPostUrl,
                postFormParams,
                paramObj
            )
        } catch (e: JSONException) {
        }
    }

    /**
     * Follows the same post-payment flow and reply handling as the other verifiers. The nine
     * picked gateway fields come from paymentInfo, and the encoded raw copy is built from the
     * bundle's string extras, as in the first bundle-based verifier.
     */
    override fun verifyCashfree(
        context: Context?,
        paymentOption: String,
        paymentInfo: Map<String, String>,
        bundle: Bundle
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrderListEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), paymentOption)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderOnlineAfterPayV2"
        try {
            val paramObj = JSONObject()
            val gatewayObj = JSONObject()
            paramObj.put("UserId", AppConstants.getUserId(context!!))
            paramObj.put(
                "UpdatedBy",
                SessionManager.getUserId() ?: ""
            )
            paramObj.put("UserAgent", "")
            paramObj.put("UserIP", "")
            paramObj.put("additional_note", "")
            paramObj.put("OrderPaystatus", "Success")
            paramObj.put("PaymentGateWay", paymentOption)
            paramObj.put("Amount", view!!.payableAmount.toString() + "")
            // Keys are copied from paymentInfo under their own names. A missing key is dropped by
            // put, so the server can receive fewer than nine fields.
            gatewayObj.put("paymentMode", paymentInfo["paymentMode"])
            gatewayObj.put("orderId", paymentInfo["orderId"])
            gatewayObj.put("txTime", paymentInfo["txTime"])
            gatewayObj.put("referenceId", paymentInfo["referenceId"])
            gatewayObj.put("type", paymentInfo["type"])
            gatewayObj.put("txMsg", paymentInfo["txMsg"])
            gatewayObj.put("signature", paymentInfo["signature"])
            gatewayObj.put("orderAmount", paymentInfo["orderAmount"])
            gatewayObj.put("txStatus", paymentInfo["txStatus"])
            val responseObj = JSONObject()
            try {
                for (key in bundle.keySet()) responseObj.put(key, bundle.getString(key))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            LogUtil.logError("response obj $responseObj")
            val trimmedResponse = responseObj.toString().trim { it <= ' ' }
            val base64Str: String = AppUtils.encodeToBase64(trimmedResponse)
            gatewayObj.put("Response", base64Str)
            paramObj.put("gatewayResponse", gatewayObj)
            LogUtil.logFailure("main >$paramObj")
            // The form map logged here holds only the common parameters and the three routing
            // keys. All payment data travels separately in paramObj.
            LogUtil.logFailure("full  >$postFormParams")
            handler.postJsonRequest(
                "placeOrderCashfree",
                ApiUrls.apiPostUrl,
                postFormParams,
                paramObj
            )
        } catch (e: JSONException) {
        }
    }

    /**
     * Asks the gatewaydetails section for gateway details. Besides the amount and user fields it
     * sends only OnlinePaymentMethod, with no option or bank code. The reply handling is the same
     * as in the gatewaydetails_V2 request: the raw response goes to showOrderStatus on "2000", and
     * a toast is shown otherwise.
     */
    override fun placeOrder(
        context: Context?, paymentGateway: String, totalAmount: String,
        eWalletAmount: String
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showOrderStatus(
                            context!!.getString(R.string.lbl_success),
                            responseString,
                            paymentGateway
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showToast(ResponseParser.getResponseMessage(responseString))
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    view!!.showToast("Something went wrong")
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "gatewaydetails"
        postFormParams["UserId"] = AppConstants.getUserId(context!!)
        postFormParams["online_payable_amt"] = totalAmount
        // The gateway name is sent exactly as given. This request has none of the case-insensitive
        // rewriting done in the V2 request.
        postFormParams["OnlinePaymentMethod"] = paymentGateway
        postFormParams["UpdatedBy"] = SessionManager.getUserId() ?: ""
        handler.postFormRequest(
            "onFetchGatewayDetails",
            ApiUrls.apiGetUrl,
            postFormParams
        )
    }

    /**
     * Sends the post-payment body for a merchant reply given as one flat map. Amount is taken from
     * merchantInfo["Amount"] rather than from the view. A map without that key therefore yields a
     * body with no Amount field, because put drops null values.
     */
    override fun verifyMobikwik(
        context: Context?,
        paymentOption: String,
        merchantInfo: HashMap<String, String>
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrderListEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), paymentOption)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderOnlineAfterPayV2"
        try {
            val paramObj = JSONObject()
            paramObj.put("UserId", AppConstants.getUserId(context!!))
            paramObj.put(
                "UpdatedBy",
                SessionManager.getUserId() ?: ""
            )
            paramObj.put("UserAgent", "")
            paramObj.put("UserIP", "")
            paramObj.put("additional_note", "")
            paramObj.put("OrderPaystatus", "Success")
            paramObj.put("PaymentGateWay", paymentOption)
            paramObj.put(
                "Amount",
                merchantInfo["Amount"]
            )
            // Four merchant keys are copied under lower camel case names: for example
            // merchantInfo["StatusCode"] is sent as statusCode, and merchantInfo["OrderId"] as
            // orderId.
            val jsonObject = JSONObject()
            jsonObject.put("orderId", merchantInfo["OrderId"])
            jsonObject.put("statusMessage", merchantInfo["StatusMessage"])
            jsonObject.put("amount", merchantInfo["Amount"])
            jsonObject.put("statusCode", merchantInfo["StatusCode"])
            val reposnseJsonObject = JSONObject()
            try {
                // Every merchant entry is printed to standard output as key=value and copied
                // unchanged into the object that becomes the Base64 Response.
                for ((key, value) in merchantInfo) {
                    println("$key=$value")
                    reposnseJsonObject.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var jResponse: String = reposnseJsonObject.toString()
            jResponse = jResponse.trim { it <= ' ' }
            val base64Res: String = AppUtils.encodeToBase64(jResponse)
            jsonObject.put("Response", base64Res)
            paramObj.put("gatewayResponse", jsonObject)
            LogUtil.logFailure("gateWayInfo >$merchantInfo")
            LogUtil.logFailure("main >$paramObj")
            handler.postJsonRequest(
                "placeOrderMobikwik",
                ApiUrls.apiPostUrl,
                postFormParams,
                paramObj
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the e-wallet amount to the updateEwalletInCartMobile section and, on success, stores
     * the returned cart header as the current order summary. No loader is shown, so none of these
     * callbacks hide one. Outcomes reach the view only through dismissDialog or showWarning.
     */
    override fun checkEligibility(context: Context?, eWalletAmount: String) {
        if (view == null) return
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                val jsonObject: JSONObject?
                jsonObject = OrderResponseParser.instance.getCartHeader(responseString)
                val orderSummary = jsonObject?.let { OrderSummary(it) }
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    mainHandler.post(Runnable {
                        if (jsonObject != null && orderSummary != null) {
                            // The summary is saved before the view is checked. It is therefore
                            // stored even when the view was released before this Runnable ran;
                            // only dismissDialog depends on the view.
                            OrderSummaryManager.getInstance()!!
                                .saveOrderSummary(context, jsonObject, orderSummary)
                            if (view == null) return@Runnable
                            view!!.dismissDialog()
                        } else {
                            if (view == null) return@Runnable
                            view!!.showWarning(ResponseParser.getResponseMessage(responseString))
                        }
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.showWarning(ResponseParser.getResponseMessage(responseString))
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.showWarning(message)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "retailCartApi"
        postFormParams["Section"] = "updateEwalletInCartMobile"
        postFormParams["pCustUserId"] = AppConstants.getUserId(context!!)
        postFormParams["pUpdatedBy"] =
            SessionManager.getUserId() ?: ""
        // pAmount carries the caller's e-wallet string unchanged. The user id is sent as
        // pCustUserId and the session user as pUpdatedBy.
        postFormParams["pAmount"] = eWalletAmount
        handler.postFormRequest(
            "updateEwalletInCart",
            ApiUrls.apiPostUrl,
            postFormParams
        )
    }

    /**
     * Places an order through the placeOrderCOD section. The caller's method name is sent to the
     * server as method and also used as the label in every submitPayment call. Unlike the online
     * verifiers, this request fills UserAgent with "Android", takes UserIP from
     * DeviceInfo.getIpAddress(true) and sends a fixed additional_note tag.
     */
    override fun placeZeroNetOrder(
        context: Context?,
        totalAmount: String,
        eWalletAmount: String,
        method: String
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    // Order entries come from parseDataOrders here, not from the order-list parser
                    // the verifiers use. A non-empty list shows bank options; null or empty goes
                    // to submitPayment.
                    val ordersList = OrderResponseParser.instance.parseDataOrders(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            method
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            method
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    // Transport errors pass a fixed message and an empty result map, rather than
                    // the configured error text used by the online verifiers.
                    view!!.submitPayment(
                        "Something went wrong",
                        emptyMap(),
                        method
                    )
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderCOD"
        postFormParams["method"] = method
        postFormParams["UserId"] = AppConstants.getUserId(context!!)
        postFormParams["UpdatedBy"] =
            SessionManager.getUserId() ?: ""
        postFormParams["GuestId"] = ""
        postFormParams["ewallet_amount"] = eWalletAmount
        postFormParams["totalAmount"] = totalAmount
        postFormParams["UserAgent"] = "Android"
        postFormParams["UserIP"] = DeviceInfo.getIpAddress(true)
        postFormParams["additional_note"] = "COD_REQUEST_ANDROID"
        handler.postFormRequest(
            "onPlaceOrderCOD",
            ApiUrls.apiPostUrl,
            postFormParams
        )
    }

    /**
     * Builds the same fourteen-key gateway object as the bundle-based verifier but sends it to the
     * placeOrderOnlineAfterPay section. No encoded raw reply is attached, so gatewayObj carries
     * only the copied fields, minus any keys absent from gateWayInfo.
     */
    override fun verifyPaytm(
        context: Context?,
        paymentOption: String,
        gateWayInfo: Map<String, String>
    ) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val ordersList = OrderResponseParser.instance.parseOrderListEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (!ordersList.isNullOrEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            ordersList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            paymentOption
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), paymentOption)
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "placeOrderOnlineAfterPay"
        try {
            val paramObj = JSONObject()
            val gatewayObj = JSONObject()
            paramObj.put("UserId", AppConstants.getUserId(context!!))
            paramObj.put(
                "UpdatedBy",
                SessionManager.getUserId() ?: ""
            )
            paramObj.put("UserAgent", "")
            paramObj.put("UserIP", "")
            paramObj.put("additional_note", "")
            paramObj.put("OrderPaystatus", "Success")
            paramObj.put("PaymentGateWay", paymentOption)
            paramObj.put("Amount", view!!.payableAmount.toString() + "")
            gatewayObj.put("GATEWAYNAME", gateWayInfo["GATEWAYNAME"])
            gatewayObj.put("PAYMENTMODE", gateWayInfo["PAYMENTMODE"])
            gatewayObj.put("TXNDATE", gateWayInfo["TXNDATE"])
            gatewayObj.put("STATUS", gateWayInfo["STATUS"])
            gatewayObj.put("MID", gateWayInfo["MID"])
            gatewayObj.put("CURRENCY", gateWayInfo["CURRENCY"])
            gatewayObj.put("ORDERID", gateWayInfo["ORDERID"])
            gatewayObj.put("TXNID", gateWayInfo["TXNID"])
            gatewayObj.put("TXNAMOUNT", gateWayInfo["TXNAMOUNT"])
            gatewayObj.put("BANKTXNID", gateWayInfo["BANKTXNID"])
            gatewayObj.put("BANKNAME", gateWayInfo["BANKNAME"])
            gatewayObj.put("RESPMSG", gateWayInfo["RESPMSG"])
            gatewayObj.put("RESPCODE", gateWayInfo["RESPCODE"])
            gatewayObj.put("CHECKSUMHASH", gateWayInfo["CHECKSUMHASH"])
            paramObj.put("gatewayResponse", gatewayObj)
            LogUtil.logFailure("gateWayInfo >$gateWayInfo")
            LogUtil.logFailure("main >$paramObj")
            handler.postJsonRequest(
                "placeOrderPaytm",
                ApiUrls.apiPostUrl,
                postFormParams,
                paramObj
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up an order by the given transaction id through the orderByGuid_v2 section and uses a
     * fixed gateway label in every submitPayment call. parseOrderEntries returns a non-null list
     * here, so an isNotEmpty check is enough to choose between bank options and submitPayment.
     */
    override fun verifyIndifi(context: Context?, transactionId: String) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val orderList = OrderResponseParser.instance.parseOrderEntries(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (orderList.isNotEmpty()) view!!.showBankOptions(
                            context!!.getString(
                                R.string.lbl_success
                            ),
                            ResponseParser.getResponseMessage(responseString),
                            orderList
                        )
                        else view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            "Indifi"
                        )
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.submitPayment(
                            ResponseParser.getResponseMessage(responseString),
                            ResponseParser.parseTransactionResult(responseString),
                            "Indifi"
                        )
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val noteMsg: String = ConfigStore.getConfigData(
                        context,
                        "online_order_place_error_msg"
                    )!!
                    view!!.submitPayment(noteMsg, emptyMap(), "Indifi")
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "retailCartApi"
        postFormParams["Section"] = "orderByGuid_v2"
        postFormParams["orderid"] = transactionId
        handler.postFormRequest(
            "VerifyIndifiOrderPlace",
            ApiUrls.apiGetUrl,
            postFormParams
        )
    }

    /**
     * Sends couponCode to the applyCoupon section, with operationType passed as mode. On "2000"
     * the returned order summary is saved and the view is told which code was applied. A missing
     * summary, any other status or a transport error shows a message through showCouponError.
     */
    override fun applyCoupon(context: Context?, couponCode: String, operationType: String) {
        if (view == null) return
        view!!.showLoader()
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    // The summary is parsed in the callback, before posting. An OrderSummary is
                    // built only when the JSON part is present, and both must be non-null for the
                    // coupon to count as applied.
                    val jsonObject: JSONObject? =
                        OrderResponseParser.instance.getOrderSummary(responseString)
                    val orderSummary = jsonObject?.let { OrderSummary(it) }
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (jsonObject != null && orderSummary != null) {
                            // Here the view is checked before the save, unlike in the e-wallet
                            // update, so a released view also means the summary is not stored.
                            OrderSummaryManager.getInstance()!!
                                .saveOrderSummary(context, jsonObject, orderSummary)
                            view!!.onCouponApplied(couponCode)
                        } else {
                            view!!.showCouponError(ResponseParser.getResponseMessage(responseString))
                        }
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        view!!.showCouponError(ResponseParser.getResponseMessage(responseString))
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    view!!.showCouponError("Something went wrong")
                })
            }
        })
        val postFormParams: MutableMap<String, String> = HashMap()
        postFormParams.putAll(AppConstants.buildRequestParams(context))
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "mobileApi"
        postFormParams["Section"] = "applyCoupon"
        postFormParams["UserId"] = AppConstants.getUserId(context!!)
        postFormParams["UpdatedBy"] = SessionManager.getUserId() ?: ""
        postFormParams["GuestId"] = ""
        postFormParams["coupon"] = couponCode
        postFormParams["mode"] = operationType
        handler.postFormRequest(
            "applyCouponCode",
            ApiUrls.apiPostUrl,
            postFormParams
        )
    }

    /**
     * Pushes the view's COD, credit and ledger amounts to the
     * updateCodCreditLimitAndLedgerBalToCart section and passes the returned cart header and
     * summary to processPaymentResult. Every request value comes from the view or the session, so
     * no context is used. No loader is shown, and failures end in showWarning.
     */
    override fun cancelRequests() {
        if (view == null) return
        val handler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                val jsonObject: JSONObject?
                jsonObject = OrderResponseParser.instance.getCartHeader(responseString)
                val orderSummary = jsonObject?.let { OrderSummary(it) }
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    mainHandler.post(Runnable {
                        if (jsonObject != null && orderSummary != null) {
                            if (view == null) return@Runnable
                            view!!.processPaymentResult(jsonObject, orderSummary)
                        } else {
                            if (view == null) return@Runnable
                            view!!.showWarning(ResponseParser.getResponseMessage(responseString))
                        }
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.showWarning(ResponseParser.getResponseMessage(responseString))
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.showWarning(message)
                })
            }
        })
        // Missing amounts become "". With a null paymentParams, CodLimitAmt, CreditLimitAmt and
        // LedgerBalAmt are all sent as empty strings.
        val transactionGateway: Map<String?, String?> =
            view?.paymentParams ?: emptyMap()
        val postFormParams: MutableMap<String, String> = HashMap()
        val extraParams = view?.commonParams
        // commonParams from the view are copied first, so the routing keys and user fields set
        // below win over any entries with the same names.
        if (extraParams != null) postFormParams.putAll(extraParams)
        postFormParams["Group"] = "garsalor_common"
        postFormParams["SubGroup"] = "retailCartApi"
        postFormParams["Section"] = "updateCodCreditLimitAndLedgerBalToCart"
        postFormParams["UserId"] = view?.userId ?: ""
        postFormParams["UpdatedBy"] =
            SessionManager.getUserId() ?: ""
        postFormParams["CodLimitAmt"] = transactionGateway["CodLimitAmt"] ?: ""
        postFormParams["CreditLimitAmt"] =
            transactionGateway["CreditLimitAmt"] ?: ""
        postFormParams["LedgerBalAmt"] =
            transactionGateway["LedgerBalAmt"] ?: ""
        LogUtil.logError("updateCodCreditInCart $postFormParams")
        handler.postFormRequest(
            "updateCodCreditInCart",
            ApiUrls.apiPostUrl,
            postFormParams
        )
    }

    /**
     * Checks one payment option's wallet link and balance and writes the result straight into the
     * caller's PaymentOption object. It then calls hideProgress so the view can redraw from that
     * object. This is the only status comparison in the class against "200" rather than "2000".
     */
    override fun fetchWalletBalance(
        context: Context?,
        paymentOption: PaymentOption,
        postParam: Map<String, String>
    ) {
        if (view == null) return
        view!!.showLoader()
        val servicePost = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("200" == ResponseParser.getStatusCode(responseString)) {
                    val walletMap = OrderResponseParser.instance.parseWalletDetails(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // On success both fields come from the parsed wallet map. If the map is
                        // null or lacks a key, that field becomes null, not "0".
                        paymentOption.statusFlag = walletMap?.get("WalletLink")
                        paymentOption.amount = walletMap?.get("WalletBalance")
                        view!!.hideProgress()
                    })
                } else {
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        // Every non-success path sets both statusFlag and amount to "0". After any
                        // reply, the option therefore holds either the parsed values or zeros, and
                        // hideProgress is called in every branch.
                        val walletDetailsMap: MutableMap<String, String> = HashMap()
                        walletDetailsMap["WalletLink"] = "0"
                        walletDetailsMap["WalletBalance"] = "0"
                        paymentOption.statusFlag =
                            walletDetailsMap["WalletLink"]
                        paymentOption.amount =
                            walletDetailsMap["WalletBalance"]
                        view!!.hideProgress()
                    })
                }
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view!!.hideLoader()
                    val walletDetailsMap: MutableMap<String, String> = HashMap()
                    walletDetailsMap["WalletLink"] = "0"
                    walletDetailsMap["WalletBalance"] = "0"
                    paymentOption.statusFlag = walletDetailsMap["WalletLink"]
                    paymentOption.amount =
                        walletDetailsMap["WalletBalance"]
                    view!!.hideProgress()
                })
            }
        })
        servicePost.postFormRequest(
            "checkPaymentOptionStatus",
            ApiUrls.apiPostUrl,
            postParam
        )
    }

    /**
     * Sends the chkEligibleRetailer section under garsalor_front, the only Group value set in this
     * class other than garsalor_common. The same user id is sent as both pCustUserId and BBId. A
     * "2000" reply only hides the loader and calls showProgress; other statuses show the reply's
     * data message through postResponse.
     */
    override fun loadOffers(context: Context?) {
        if (view == null) return
        if (view != null) view!!.showLoader()
        val servicePost = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) mainHandler.post(
                    {
                        // return@post leaves the lambda passed to mainHandler.post. The safe calls
                        // after it are still null-safe even if the view changes.
                        if (view == null) return@post
                        view?.hideLoader()
                        view?.showProgress()
                    }
                )
                else postResponse(responseString)
            }

            override fun onError(tag: String, message: String) {
                mainHandler.post(Runnable {
                    if (view == null) return@Runnable
                    view?.hideLoader()
                    view?.showMessage(message)
                })
            }
        })
        val postParam: MutableMap<String, String> = HashMap()
        postParam.putAll(AppConstants.buildRequestParams(context))
        postParam["Group"] = "garsalor_front"
        postParam["SubGroup"] = "User"
        postParam["Section"] = "chkEligibleRetailer"
        postParam["pCustUserId"] = AppConstants.getUserId(context!!)
        postParam["pUpdatedBy"] = SessionManager.getUserId() ?: ""
        postParam["BBId"] = AppConstants.getUserId(context)
        servicePost.postFormRequest("checkEligibility", ApiUrls.apiGetUrl, postParam)
    }

    /**
     * Sends a caller-built map to the checkEpayEligibility request. With "2000" and an eligibility
     * id that passes AppUtils.hasValue, showRetry receives the id. A missing id, any other status
     * and transport errors all end in postAlert, which shows the text through showNotice.
     */
    override fun requestEplOtp(postParam: Map<String, String>) {
        if (view == null) return
        view!!.showLoader()
        val servicePost = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, responseString: String) {
                if ("2000" == ResponseParser.getStatusCode(responseString)) {
                    val eligibilityId = OrderResponseParser.instance.getEligibilityId(responseString)
                    mainHandler.post(Runnable {
                        if (view == null) return@Runnable
                        view!!.hideLoader()
                        if (AppUtils.hasValue(eligibilityId)) view!!.showRetry(eligibilityId)
                        else postAlert(
                            ResponseParser.getResponseMessage(
                                responseString
                            )
                        )
                    })
                } else postAlert(ResponseParser.getResponseMessage(responseString))
            }

            override fun onError(tag: String, message: String) {
                postAlert(message)
            }
        })
        servicePost.postFormRequest(
            "checkEpayEligibility",
            ApiUrls.apiPostUrl,
            postParam
        )
    }

    /**
     * The three post helpers differ only in the view method they end in: showNotice here,
     * showError for postToast and showInfo for postFailure. Each checks the view before posting,
     * and its Runnable checks again, because release can run between posting and running.
     */
    private fun postAlert(msg: String) {
        if (view != null) mainHandler.post(Runnable { hideLoaderAndAlert(msg) })
    }

    private fun hideLoaderAndAlert(msg: String) {
        if (view == null) return
        view!!.hideLoader()
        view!!.showNotice(msg)
    }

    private fun postToast(msg: String) {
        if (view != null) mainHandler.post(Runnable { hideLoaderAndToast(msg) })
    }

    private fun hideLoaderAndToast(msg: String) {
        if (view == null) return
        view!!.hideLoader()
        view!!.showError(msg)
    }

    private fun postFailure(msg: String) {
        if (view != null) mainHandler.post(Runnable { hideLoaderAndFailure(msg) })
    }

    private fun hideLoaderAndFailure(msg: String) {
        if (view == null) return
        view!!.hideLoader()
        view!!.showInfo(msg)
    }

    /**
     * This helper posts without checking the view first. hideLoaderAndResponse does the check when
     * the Runnable runs.
     */
    private fun postResponse(responseString: String) {
        mainHandler.post(Runnable { hideLoaderAndResponse(responseString) })
    }

    private fun hideLoaderAndResponse(responseString: String) {
        if (view == null) return
        view!!.hideLoader()
        // The text comes from the reply's data message, which may be null, rather than from
        // getResponseMessage as in the other failure paths.
        val dataMessage: String? = ResponseParser.getDataMessage(responseString)
        view!!.showMessage(dataMessage)
    }

    /**
     * Clearing the view is the only clean-up done here. Requests already sent are not stopped by
     * this method, but their posted Runnables see a null view and return without touching the
     * screen.
     */
    override fun release() {
        view = null
    }
}
