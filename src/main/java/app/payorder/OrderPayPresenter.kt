/*
 * Sends payment-screen actions to the backend and routes each reply back to an IOrderPayView.
 * Every public method except clear() follows the same steps. It does nothing unless a view is
 * attached, calls showLoading, builds a ServiceInteractionListener and sends the request through a
 * ServiceRequestHandler. Most requests start from AppConstants.buildRequestParams and add Group,
 * SubGroup and Section routing keys. Replies are checked for a status code and parsed by one of
 * two ResponseParser objects, and every view update is posted through the shared handler. clear()
 * drops the view, so requests started after it do nothing.
 */
package app.payorder

import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.ralrerix.R
import com.ralrerix.cart.view.IOrderPayView
import config.ConfigStore
import app.config.ApiUrls
import app.config.ServiceInteractionListener
import app.config.ServiceRequestHandler
import org.json.JSONException
import org.json.JSONObject
import app.api.parser3.ResponseParser as OrderResponseParser
import model.PaymentOption
import app.api.parser2.ResponseParser
import app.session.SessionManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil

/**
 * Holds two pieces of state: the Handler that receives every view update, and a nullable view
 * reference that clear() can drop while requests are still in flight.
 */
class OrderPayPresenter(
    private val handler: Handler,
    private var iPaymentView: IOrderPayView?
) : EventTracker {

    /**
     * After this, each public method returns without sending anything, because each one starts
     * with iPaymentView?.apply. Callbacks from earlier requests that use ?. also skip the view.
     */
    override fun clear() {
        iPaymentView = null
    }

    /**
     * Fetches the payment options for the transaction from getTransactionId(). The view receives
     * either the option list or an error message through reportError.
     */
    override fun startSession(context: Context?) {
        // The apply receiver is the view captured at call time. The callbacks below read
        // iPaymentView again, so a clear() made in between is seen there.
        iPaymentView?.apply {
            showLoading()
            val req = object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    // "2000" is the success code for this request. Any other value, including an
                    // unparsed null, takes the error branch.
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        // Parsing runs on the listener's thread before the post. Only the UI calls
                        // are moved onto the handler.
                        val paymentOptions = OrderResponseParser.instance.parsePaymentOptions(response)
                        handler.post {
                            iPaymentView?.hideLoading()
                            // A success reply with no options is reported as an error, carrying
                            // the server message.
                            if (paymentOptions.isNotEmpty()) {
                                iPaymentView?.onPaymentOptionReceived(paymentOptions)
                            } else {
                                var message: String? = ResponseParser.getResponseMessage(response)
                                // A bare "ok" message is replaced by a generic error text
                                if ("ok".equals(message, true)) {
                                    message = context?.getString(R.string.something_went_wrong)
                                }
                                // A null message, for example when no Context was given and the
                                // text was "ok", is sent to showError as an empty string.
                                reportError(message ?: "")
                            }
                        }
                    } else {
                        // Same message rule as the success branch. reportError posts to the
                        // handler itself, so no post is needed here.
                        var message: String? = ResponseParser.getResponseMessage(response)
                        if ("ok".equals(message, true)) {
                            message = context?.getString(R.string.something_went_wrong)
                        }
                        reportError(message ?: "")
                    }
                }

                // Transport failures go straight to showError with the raw error text.
                override fun onError(tag: String, error: String) {
                    reportError(error)
                }
            }

            // The listener is handed over at construction. The request tag passed below comes back
            // as the tag argument of onSuccess and onError.
            val client = ServiceRequestHandler(req)
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            // Group, SubGroup and Section are set after putAll, so they replace any keys of the
            // same name from the common parameters.
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "paymentLaterOrderList"
            params["Section"] = "PGListingForPayLater"
            // Missing ids are sent as empty strings, because the map only takes non-null values.
            params["pParentId"] = getTransactionId() ?: ""
            params["pCustUserId"] = getUserId() ?: ""
            client.postFormRequest("fetchPaymentOptions", ApiUrls.apiGetUrl, params)
        }
    }

    /**
     * Sends the transaction status for a payment that did not complete, and hands the server's
     * status code and message to showPaymentDetails. phonePeResult is passed back unchanged.
     */
    override fun setUserProperty(context: Context?, paymentMode: String, phonePeResult: String) {
        iPaymentView?.apply {
            showLoading()
            val req = object : ServiceInteractionListener {
                // The reply is not checked here. Status code and message go to the view as parsed,
                // whatever their value.
                override fun onSuccess(tag: String, response: String) {
                    handler.post {
                        iPaymentView?.hideLoading()
                        iPaymentView?.showPaymentDetails(
                            paymentMode,
                            ResponseParser.getStatusCode(response),
                            ResponseParser.getResponseMessage(response),
                            phonePeResult
                        )
                    }
                }

                // A failure only hides the loader. The view gets no message.
                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView?.hideLoading()
                    }
                }
            }

            val client = ServiceRequestHandler(req)
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "mobileApi"
            // The routing keys differ from startSession: this request goes to the mobileApi
            // subgroup and is sent to apiPostUrl.
            params["Section"] = "failedPaymenRrevertCart"
            // A Context is required here. The parameter is nullable, but !! is applied before the
            // request is built.
            params["CustUserId"] = AppConstants.getUserId(context!!)
            // The transaction id is Base64-encoded by AppUtils before sending. The other fields go
            // as plain text.
            params["TransactionId"] = AppUtils.encodeToBase64(getTransactionId())
            params["PaymentType"] = paymentMode
            // Logs the full parameter map, including user id and transaction id.
            LogUtil.logError("checkTransactionStatus " + params.toString())
            client.postFormRequest(
                "checkTransactionStatus",
                ApiUrls.apiPostUrl,
                params
            )
        }
    }

    /**
     * Places the order after an online payment. A JSON body carries the order fields and a
     * gatewayResponse object built from a fixed list of keys in gateWayInfo. A non-empty order
     * list in the reply goes to showBankOptions; otherwise the result goes to submitPayment.
     */
    override fun trackEvent(
        context: Context?,
        paymentOption: String,
        gateWayInfo: Map<String, String>
    ) {
        iPaymentView?.apply {
            showLoading()
            val req = object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    // Only "2000" parses the order list. Every other code goes straight to
                    // submitPayment with whatever the reply holds.
                    if ("2000" == respCode) {
                        // The result may be null, so the null check below comes before isNotEmpty.
                        val orderList = OrderResponseParser.instance.parseOrderListEntries(response)
                        handler.post {
                            iPaymentView!!.hideLoading()
                            // Either null or an empty list falls through to submitPayment with the
                            // parsed transaction result.
                            if (orderList != null && orderList.isNotEmpty()) {
                                iPaymentView!!.showBankOptions(
                                    context!!.getString(R.string.lbl_success),
                                    ResponseParser.getResponseMessage(response),
                                    orderList
                                )
                            } else {
                                // submitPayment is the single outcome for any reply that does not
                                // carry an order list. The view decides success or failure from
                                // the message and result map.
                                iPaymentView!!.submitPayment(
                                    ResponseParser.getResponseMessage(response),
                                    ResponseParser.parseTransactionResult(response),
                                    paymentOption
                                )
                            }
                        }
                    } else {
                        // A non-success code still goes through submitPayment, so the view gets
                        // the server message and any transaction fields.
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.submitPayment(
                                ResponseParser.getResponseMessage(response),
                                ResponseParser.parseTransactionResult(response),
                                paymentOption
                            )
                        }
                    }
                }

                // On transport failure the message comes from ConfigStore under a fixed key and
                // the result map is empty. The view cannot tell this apart from a server reply by
                // the map contents alone.
                override fun onError(tag: String, error: String) {

                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.submitPayment(
                            ConfigStore.getConfigData(context, "online_order_place_error_msg"),
                            emptyMap(),
                            paymentOption
                        )
                    }
                }
            }

            val client = ServiceRequestHandler(req)
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            // These routing keys travel as the params argument of postJsonRequest, alongside the
            // JSON body.
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "mobileApi"
            params["Section"] = "placeOrderOnlineAfterPay"

            // A JSONException from any put below skips the rest of the block, including
            // postJsonRequest. The view then stays in its loading state.
            try {
                val mainObj = JSONObject()
                val gatewayResponse = JSONObject()
                // UpdatedBy comes from SessionManager, while UserId comes from AppConstants with
                // the Context. Either may be empty or differ, and they are sent separately.
                val updatedBy = SessionManager.getUserId() ?: ""
                mainObj.put("UserId", AppConstants.getUserId(context!!))
                mainObj.put("UpdatedBy", updatedBy)
                // ewallet_amount takes its value from getPaymentMode().
                mainObj.put("ewallet_amount", getPaymentMode())
                mainObj.put("UserAgent", "")
                mainObj.put("UserIP", "")
                mainObj.put("additional_note", "")
                mainObj.put("OrderPaystatus", "Success")
                mainObj.put("PaymentGateWay", paymentOption)
                // Prefixing "" turns the amount into its string form before it goes into the JSON.
                mainObj.put("Amount", "" + getAmount())
                // Each key is copied only if present. In org.json, put with a null value removes
                // the key, so a missing gateway field is left out of the object rather than
                // written as null.
                gatewayResponse.put(
                    "GATEWAYNAME",
                    gateWayInfo["GATEWAYNAME"]
                )
                gatewayResponse.put(
                    "PAYMENTMODE",
                    gateWayInfo["PAYMENTMODE"]
                )
                gatewayResponse.put(
                    "TXNDATE",
                    gateWayInfo["TXNDATE"]
                )
                gatewayResponse.put(
                    "STATUS",
                    gateWayInfo["STATUS"]
                )
                gatewayResponse.put("MID", gateWayInfo["MID"])
                gatewayResponse.put("CURRENCY", gateWayInfo["CURRENCY"])
                gatewayResponse.put("ORDERID", gateWayInfo["ORDERID"])
                gatewayResponse.put("TXNID", gateWayInfo["TXNID"])
                gatewayResponse.put("TXNAMOUNT", gateWayInfo["TXNAMOUNT"])
                gatewayResponse.put("BANKTXNID", gateWayInfo["BANKTXNID"])
                gatewayResponse.put("BANKNAME", gateWayInfo["BANKNAME"])
                gatewayResponse.put("RESPMSG", gateWayInfo["RESPMSG"])
                gatewayResponse.put("RESPCODE", gateWayInfo["RESPCODE"])
                gatewayResponse.put(
                    "CHECKSUMHASH",
                    gateWayInfo["CHECKSUMHASH"]
                )
                // gatewayResponse is nested as a JSON object here, not encoded. trackOrder and the
                // methods after it also add a Base64 "Response" field.
                mainObj.put("gatewayResponse", gatewayResponse)
                LogUtil.logFailure("gateWayInfo >$gateWayInfo")
                LogUtil.logFailure("main >$mainObj")
                // postJsonRequest sends both the routing parameters and the JSON body. The request
                // tag names the gateway flow the server reply belongs to.
                client.postJsonRequest(
                    "placeOrderPaytm",
                    ApiUrls.apiPostUrl,
                    params,
                    mainObj
                )
            } catch (e: JSONException) {
                // The exception is only printed. No request is sent, and no callback will hide the
                // loader.
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks up the order by the id in map["ORDERID"] and reports it. Orders in the reply go to
     * showWalletOptions; otherwise the parsed status map goes to showPaymentData.
     */
    override fun trackUserEvent(
        context: Context?,
        paymentOption: String,
        map: Map<String, String>
    ) {
        iPaymentView?.apply {
            showLoading()
            val req = object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        // Unlike parseOrderListEntries, this result is used without a null check.
                        // Only its emptiness decides the branch below.
                        val orders = OrderResponseParser.instance.parseOrdersEntries(response)
                        handler.post {
                            iPaymentView!!.hideLoading()
                            // An empty orders list means the reply is handled as a final status,
                            // not as a choice to show.
                            val hasWalletOptions = orders.isNotEmpty()
                            if (hasWalletOptions) {
                                iPaymentView!!.showWalletOptions(
                                    context!!.getString(R.string.lbl_success),
                                    ResponseParser.getResponseMessage(response),
                                    orders
                                )
                            } else {
                                // The status map is parsed inside the posted block, so it runs on
                                // the handler's thread.
                                val statusMap = ResponseParser.parseOrderStatusMap(response)
                                iPaymentView!!.showPaymentData(ResponseParser.getResponseMessage(response), statusMap)
                            }
                        }
                    } else {
                        // Non-success replies are shown the same way as a success with no orders:
                        // message plus status map.
                        handler.post {
                            iPaymentView!!.hideLoading()
                            val statusMap = ResponseParser.parseOrderStatusMap(response)
                            iPaymentView!!.showPaymentData(ResponseParser.getResponseMessage(response), statusMap)
                        }
                    }
                }

                // The raw error text stands in for the message, with an empty status map.
                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.showPaymentData(error, emptyMap())
                    }
                }
            }

            val client = ServiceRequestHandler(req)
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "retailCartApi"
            params["Section"] = "orderByGuid_v3"
            // A missing ORDERID is sent as an empty string, not left out.
            params["orderid"] =
                map["ORDERID"] ?: ""
            // pgtype passes the gateway label through unchanged.
            params["pgtype"] = paymentOption
            // This is a form request to apiGetUrl, unlike the JSON order placements that go to
            // apiPostUrl.
            client.postFormRequest("placeOrderPhonePe", ApiUrls.apiGetUrl, params)
        }
    }

    /**
     * Places the order after payment like trackEvent. Here the amounts and gateway fields come
     * from merchantInfo, and the whole map is also copied into a Base64-encoded "Response" string.
     */
    override fun trackOrder(
        context: Context?,
        paymentOption: String,
        merchantInfo: HashMap<String, String>
    ) {
        iPaymentView?.apply {
            showLoading()
            // The listener is built inline. Its handling of the reply is the same as in
            // trackEvent.
            val client = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        val orderList = OrderResponseParser.instance.parseOrderListEntries(response)
                        handler.post {
                            iPaymentView!!.hideLoading()
                            if (orderList != null && orderList.isNotEmpty()) {
                                iPaymentView!!.showBankOptions(
                                    context!!.getString(R.string.lbl_success),
                                    ResponseParser.getResponseMessage(response),
                                    orderList
                                )
                            } else {
                                iPaymentView!!.submitPayment(
                                    ResponseParser.getResponseMessage(response),
                                    ResponseParser.parseTransactionResult(response),
                                    paymentOption
                                )
                            }
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.submitPayment(
                                ResponseParser.getResponseMessage(response),
                                ResponseParser.parseTransactionResult(response),
                                paymentOption
                            )
                        }
                    }
                }

                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.submitPayment(
                            ConfigStore.getConfigData(context, "online_order_place_error_msg"),
                            emptyMap(),
                            paymentOption
                        )
                    }
                }
            })

            // client1 is the same object as client.
            val client1 = client
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "mobileApi"
            params["Section"] = "placeOrderOnlineAfterPayV2"
            try {
                val mainObj = JSONObject()
                val updatedBy = SessionManager.getUserId() ?: ""
                mainObj.put(
                    "UserId",
                    AppConstants.getUserId(context!!)
                )
                mainObj.put("UpdatedBy", updatedBy)
                // Both ewallet_amount and Amount are read from merchantInfo here, unlike
                // trackEvent, which uses getPaymentMode() and getAmount().
                mainObj.put(
                    "ewallet_amount",
                    merchantInfo["eWallet"]
                )
                mainObj.put("UserAgent", "")
                mainObj.put("UserIP", "")
                mainObj.put("additional_note", "")
                mainObj.put("OrderPaystatus", "Success")
                mainObj.put("PaymentGateWay", paymentOption)
                // Absent keys are removed by put(null), so Amount is left out if merchantInfo has
                // no "Amount".
                mainObj.put("Amount", merchantInfo["Amount"])
                val gatewayResponseObj = JSONObject()
                // The four summary fields use lower-camel-case names, unlike the upper-case keys
                // trackEvent sends.
                gatewayResponseObj.put(
                    "orderId",
                    merchantInfo["OrderId"]
                )
                gatewayResponseObj.put(
                    "statusMessage",
                    merchantInfo["StatusMessage"]
                )
                gatewayResponseObj.put(
                    "amount",
                    merchantInfo["Amount"]
                )
                gatewayResponseObj.put(
                    "statusCode",
                    merchantInfo["StatusCode"]
                )
                // A JSONException in the copy loop is caught here, so the request still goes out
                // with whatever entries were copied before it.
                val paytmResponse = JSONObject()
                try {
                    // Every entry is printed to standard output as key=value before it is added.
                    for ((key, value) in merchantInfo) {
                        val str = "$key=$value"
                        println(str)
                        paytmResponse.put(key, value)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The trim removes leading and trailing characters at or below the space code
                // point before encoding.
                val response = paytmResponse.toString().trim { it <= ' ' }
                // The server receives the whole merchantInfo map as a Base64 string inside
                // gatewayResponse, next to the four fields above.
                gatewayResponseObj.put("Response", AppUtils.encodeToBase64(response))
                mainObj.put("gatewayResponse", gatewayResponseObj)
                LogUtil.logFailure("gateWayInfo >$merchantInfo")
                LogUtil.logFailure("main >$mainObj")
                // The request tag here differs from the one used by trackEvent. Routing keys and
                // reply handling otherwise follow the same pattern.
                client1.postJsonRequest(
                    "placeOrderMobikwik",
                    ApiUrls.apiPostUrl,
                    params,
                    mainObj
                )
            } catch (e2: JSONException) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Asks the server for gateway details before a payment is started. On success the raw reply
     * text goes to showOrderStatus; otherwise a toast is shown. eWalletAmount is not sent.
     */
    override fun trackItem(
        context: Context?,
        paymentGateway: String,
        totalAmount: String,
        eWalletAmount: String,
        payMode: String
    ) {
        iPaymentView?.apply {
            showLoading()
            val client = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    // The whole response string, not a parsed value, goes to the view, which must
                    // read the gateway fields itself.
                    if ("2000" == respCode) {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            // A Context is required on this path: getString runs through !! inside
                            // the posted block.
                            iPaymentView!!.showOrderStatus(
                                context!!.getString(R.string.lbl_success),
                                response,
                                paymentGateway
                            )
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            // Non-success codes show the server message as a toast instead of a
                            // dialog.
                            iPaymentView!!.showToast(ResponseParser.getResponseMessage(response))
                        }
                    }
                }

                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        // Transport failures show a fixed English text, not a string resource.
                        iPaymentView!!.showToast("Something went wrong")
                    }
                }
            })

            val client1 = client
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "paymentLaterOrderList"
            params["Section"] = "gatewaydetails"
            params["UserId"] = AppConstants.getUserId(context!!)
            // ParentId carries the transaction id, or an empty string when there is none.
            params["ParentId"] = getTransactionId() ?: ""
            params["online_payable_amt"] = totalAmount
            val updatedBy = SessionManager.getUserId() ?: ""
            params["UpdatedBy"] = updatedBy
            // Paytm UPI goes out as the PAYTMPG gateway with the UPI option
            if ("PAYTMUPI".equals(paymentGateway, true)) {
                params["OnlinePaymentMethod"] = "PAYTMPG"
                params["OnlinePaymentOption"] = "UPI"
            } else {
                params["OnlinePaymentMethod"] = paymentGateway
                // When payMode has no value according to AppUtils.hasValue, the option is sent as
                // an empty string, so the key is present in both cases.
                if (AppUtils.hasValue(payMode)) {
                    params["OnlinePaymentOption"] = payMode
                } else {
                    params["OnlinePaymentOption"] = ""
                }
            }
            // The bank code is sent empty in every case.
            params["OnlinePaymentBankCode"] = ""
            client1.postFormRequest(
                "onFetchGatewayDetailsV2",
                ApiUrls.apiGetUrl,
                params
            )
        }
    }

    /**
     * Sends the caller's postParam to apiPostUrl unchanged. No common parameters or routing keys
     * are added here, so the caller must supply them. The reply handling uses a fixed gateway
     * label instead of a parameter.
     */
    override fun trackAttributes(context: Context?, postParam: Map<String, String>) {
        iPaymentView?.apply {
            showLoading()
            val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        // An order GUID in the reply decides the branch: if present it goes to
                        // showOrderMessage, otherwise to submitPayment.
                        val guid = OrderResponseParser.instance.getOrderGuid(response)
                        handler.post {
                            iPaymentView!!.hideLoading()
                            // AppUtils.hasValue decides whether the GUID counts as present.
                            if (AppUtils.hasValue(guid)) {
                                iPaymentView!!.showOrderMessage(
                                    context!!.getString(R.string.lbl_success),
                                    ResponseParser.getResponseMessage(response),
                                    guid
                                )
                            } else {
                                // The fixed label is passed where other methods pass the caller's
                                // paymentOption.
                                iPaymentView!!.submitPayment(
                                    ResponseParser.getResponseMessage(response),
                                    ResponseParser.parseTransactionResult(response),
                                    "Freecharge"
                                )
                            }
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.submitPayment(
                                ResponseParser.getResponseMessage(response),
                                ResponseParser.parseTransactionResult(response),
                                "Freecharge"
                            )
                        }
                    }
                }

                // Same fallback as trackEvent: a configured error message and an empty result map.
                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.submitPayment(
                            ConfigStore.getConfigData(context, "online_order_place_error_msg"),
                            emptyMap(),
                            "Freecharge"
                        )
                    }
                }
            })
            // The form goes to apiPostUrl.
            serviceRequestHandler.postFormRequest(
                "placeOrderFreechargeAutoDebit",
                ApiUrls.apiPostUrl,
                postParam
            )
        }
    }

    /**
     * Places the order after payment like trackEvent, adding a Base64 "Response" field built from
     * every String value in the bundle. A non-empty order list in the reply goes to
     * showBankOptions under the payment-confirmation title.
     */
    override fun trackWithBundle(
        context: Context?,
        paymentOption: String,
        gateWayInfo: Map<String, String>,
        bundle: Bundle
    ) {
        iPaymentView?.apply {
            showLoading()
            val client = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        // The reply handling matches trackEvent except for the string resource
                        // used as the title.
                        val orderList = OrderResponseParser.instance.parseOrderListEntries(response)
                        handler.post {
                            iPaymentView!!.hideLoading()
                            if (orderList != null && orderList.isNotEmpty()) {
                                // The title resource here is lbl_pay_confirmation, not
                                // lbl_success.
                                iPaymentView!!.showBankOptions(
                                    context!!.getString(R.string.lbl_pay_confirmation),
                                    ResponseParser.getResponseMessage(response),
                                    orderList
                                )
                            } else {
                                iPaymentView!!.submitPayment(
                                    ResponseParser.getResponseMessage(response),
                                    ResponseParser.parseTransactionResult(response),
                                    paymentOption
                                )
                            }
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.submitPayment(
                                ResponseParser.getResponseMessage(response),
                                ResponseParser.parseTransactionResult(response),
                                paymentOption
                            )
                        }
                    }
                }

                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.submitPayment(
                            ConfigStore.getConfigData(context, "online_order_place_error_msg"),
                            emptyMap(),
                            paymentOption
                        )
                    }
                }
            })

            val client1 = client
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            // SubGroup is paymentLaterOrderList here, while trackOrder sends the same Section
            // under mobileApi.
            params["SubGroup"] = "paymentLaterOrderList"
            params["Section"] = "placeOrderOnlineAfterPayV2"
            try {
                val mainObj = JSONObject()
                val gatewayResponse = JSONObject()
                val updatedBy = SessionManager.getUserId() ?: ""
                mainObj.put("UserId", AppConstants.getUserId(context!!))
                mainObj.put("UpdatedBy", updatedBy)
                mainObj.put("ewallet_amount", getPaymentMode())
                mainObj.put("UserAgent", "")
                mainObj.put("UserIP", "")
                mainObj.put("additional_note", "")
                mainObj.put("OrderPaystatus", "Success")
                mainObj.put("PaymentGateWay", paymentOption)
                mainObj.put("Amount", "" + getAmount())
                // run only groups the gateway fields. It has no receiver effect, and its
                // exceptions reach the outer catch.
                run {
                    gatewayResponse.put(
                        "GATEWAYNAME",
                        gateWayInfo["GATEWAYNAME"]
                    )
                    gatewayResponse.put(
                        "PAYMENTMODE",
                        gateWayInfo["PAYMENTMODE"]
                    )
                    gatewayResponse.put(
                        "TXNDATE",
                        gateWayInfo["TXNDATE"]
                    )
                    gatewayResponse.put("STATUS", gateWayInfo["STATUS"])
                    gatewayResponse.put("MID", gateWayInfo["MID"])
                    gatewayResponse.put(
                        "CURRENCY",
                        gateWayInfo["CURRENCY"]
                    )
                    gatewayResponse.put(
                        "ORDERID",
                        gateWayInfo["ORDERID"]
                    )
                    gatewayResponse.put("TXNID", gateWayInfo["TXNID"])
                    gatewayResponse.put(
                        "TXNAMOUNT",
                        gateWayInfo["TXNAMOUNT"]
                    )
                    gatewayResponse.put(
                        "BANKTXNID",
                        gateWayInfo["BANKTXNID"]
                    )
                    gatewayResponse.put(
                        "BANKNAME",
                        gateWayInfo["BANKNAME"]
                    )
                    gatewayResponse.put(
                        "RESPMSG",
                        gateWayInfo["RESPMSG"]
                    )
                    gatewayResponse.put(
                        "RESPCODE",
                        gateWayInfo["RESPCODE"]
                    )
                    gatewayResponse.put(
                        "CHECKSUMHASH",
                        gateWayInfo["CHECKSUMHASH"]
                    )
                    // Holds every bundle entry, so the server gets the full gateway callback data
                    // next to the selected fields above.
                    val paytmResponse = JSONObject()
                    try {
                        // Bundle.getString returns null for keys whose value is not a String, and
                        // put(null) then drops the key. Only String entries survive.
                        for (key in bundle.keySet()) {
                            paytmResponse.put(key, bundle.getString(key))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The trim and Base64 encoding follow the same steps as trackOrder, so the
                    // server decodes both the same way.
                    val response = paytmResponse.toString().trim { it <= ' ' }
                    gatewayResponse.put("Response", AppUtils.encodeToBase64(response))
                    mainObj.put("gatewayResponse", gatewayResponse)
                }
                LogUtil.logFailure("gateWayInfo >$gateWayInfo")
                LogUtil.logFailure("main >$mainObj")
                client1.postJsonRequest(
                    "placeOrderPaytmpg",
                    ApiUrls.apiPostUrl,
                    params,
                    mainObj
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Places the order after payment. gatewayResponse carries payment id, order id, signature,
     * amount and receipt from paymentInfo, and all of gateWayInfo goes in as a Base64 "Response"
     * string. The reply handling matches trackEvent.
     */
    override fun trackDimensions(
        context: Context?,
        paymentOption: String,
        paymentInfo: Map<String, String>,
        gateWayInfo: Map<String, String>
    ) {
        iPaymentView?.apply {
            showLoading()
            val client = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    if ("2000" == respCode) {
                        val orderList = OrderResponseParser.instance.parseOrderListEntries(response)
                        handler.post {
                            // Here the loader is hidden with ?., while the calls after it use !!.
                            iPaymentView?.hideLoading()
                            if (orderList != null && orderList.isNotEmpty()) {
                                iPaymentView!!.showBankOptions(
                                    context!!.getString(R.string.lbl_success),
                                    ResponseParser.getResponseMessage(response),
                                    orderList
                                )
                            } else {
                                iPaymentView!!.submitPayment(
                                    ResponseParser.getResponseMessage(response),
                                    ResponseParser.parseTransactionResult(response),
                                    paymentOption
                                )
                            }
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.submitPayment(
                                ResponseParser.getResponseMessage(response),
                                ResponseParser.parseTransactionResult(response),
                                paymentOption
                            )
                        }
                    }
                }

                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.submitPayment(
                            ConfigStore.getConfigData(context, "online_order_place_error_msg"),
                            emptyMap(),
                            paymentOption
                        )
                    }
                }
            })

            val client1 = client
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "mobileApi"
            // The routing keys are the same as trackOrder: mobileApi with
            // placeOrderOnlineAfterPayV2.
            params["Section"] = "placeOrderOnlineAfterPayV2"
            try {
                val mainObj = JSONObject()
                val gatewayResponse = JSONObject()
                val updatedBy = SessionManager.getUserId() ?: ""
                mainObj.put("UserId", AppConstants.getUserId(context!!))
                mainObj.put("UpdatedBy", updatedBy)
                mainObj.put("ewallet_amount", getPaymentMode())
                mainObj.put("UserAgent", "")
                mainObj.put("UserIP", "")
                mainObj.put("additional_note", "")
                mainObj.put("OrderPaystatus", "Success")
                mainObj.put("PaymentGateWay", paymentOption)
                mainObj.put("Amount", "" + getAmount())
                // Absent paymentInfo keys are dropped from gatewayResponse by put(null), as in the
                // other builders.
                run {
                    gatewayResponse.put(
                        "razorpay_payment_id",
                        paymentInfo["razorpay_payment_id"]
                    )
                    gatewayResponse.put(
                        "razorpay_order_id",
                        paymentInfo["razorpay_order_id"]
                    )
                    gatewayResponse.put(
                        "razorpay_signature",
                        paymentInfo["razorpay_signature"]
                    )
                    gatewayResponse.put("amount", paymentInfo["amount"])
                    gatewayResponse.put("receipt", paymentInfo["receipt"])
                    val response = JSONObject()
                    try {
                        // Every gateWayInfo entry is copied. A JSONException stops the copy but
                        // not the request.
                        for ((key, value) in gateWayInfo) {
                            response.put(key, value)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Logs the full gateway map before it is encoded.
                    LogUtil.logError("response obj $response")
                    val trimmedResponse = response.toString().trim { it <= ' ' }
                    // Trimmed and Base64-encoded the same way as the other order placements.
                    gatewayResponse.put("Response", AppUtils.encodeToBase64(trimmedResponse))
                    mainObj.put("gatewayResponse", gatewayResponse)
                }
                LogUtil.logFailure("gateWayInfo >$gateWayInfo")
                LogUtil.logFailure("main >$mainObj")
                client1.postJsonRequest(
                    "placeOrderRazorPay",
                    ApiUrls.apiPostUrl,
                    params,
                    mainObj
                )
            } catch (e2: JSONException) {
            }
        }
    }

    /**
     * Shows an error message and hides the loader. The work runs on the handler's thread.
     */
    private fun reportError(error: String) {
        // The first check avoids posting when the view is already gone. The ?. calls inside cover
        // a clear() that happens between the post and the run.
        if (iPaymentView != null) {
            handler.post {
                // hideLoading runs before showError, so the error is shown with the loader already
                // hidden.
                iPaymentView?.hideLoading()
                iPaymentView?.showError(error)
            }
        }
    }

    /**
     * Checks a wallet's link status and balance with the caller's postParam and writes the result
     * into the given PaymentOption. The view only receives hideLoading and hideProgress.
     */
    override fun trackAction(context: Context?, paymentOption: PaymentOption, postParam: Map<String, String>) {
        iPaymentView?.apply {
            showLoading()
            val client =
                ServiceRequestHandler(object : ServiceInteractionListener {
                    override fun onSuccess(tag: String, response: String) {
                        val respCode = ResponseParser.getStatusCode(response)
                        // This request counts "200" as success, not the "2000" used by every other
                        // method here.
                        if ("200" == respCode) {
                            // The map may be null. In that case both fields below are set to null,
                            // not to "0".
                            val walletInfo = OrderResponseParser.instance.parseWalletDetails(response)
                            handler.post {
                                iPaymentView!!.hideLoading()
                                // The PaymentOption is changed on the handler's thread. The caller
                                // must read it only after hideProgress has been called.
                                paymentOption.statusFlag = walletInfo?.get("WalletLink")
                                paymentOption.amount = walletInfo?.get("WalletBalance")
                                iPaymentView!!.hideProgress()
                            }
                        } else {
                            handler.post {
                                iPaymentView!!.hideLoading()
                                // Any non-success code sets both fields to "0", for example
                                // statusFlag "0" and amount "0", before hideProgress.
                                val paramMap = HashMap<String, String>()
                                paramMap["WalletLink"] = "0"
                                paramMap["WalletBalance"] = "0"
                                paymentOption.statusFlag = paramMap["WalletLink"]
                                paymentOption.amount = paramMap["WalletBalance"]
                                iPaymentView!!.hideProgress()
                            }
                        }
                    }

                    // Transport failures write the same "0" values as a non-success reply.
                    override fun onError(tag: String, error: String) {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            val paramMap = HashMap<String, String>()
                            paramMap["WalletLink"] = "0"
                            paramMap["WalletBalance"] = "0"
                            paymentOption.statusFlag = paramMap["WalletLink"]
                            paymentOption.amount = paramMap["WalletBalance"]
                            iPaymentView!!.hideProgress()
                        }
                    }
                })
            // postParam is sent as given, with no common parameters added, as in trackAttributes.
            client.postFormRequest("checkPaymentOptionStatus", ApiUrls.apiPostUrl, postParam)
        }
    }

    /**
     * Fetches gateway details like trackItem, with fewer fields. It sends no parent id, payment
     * option or bank code, and uses the mobileApi subgroup. The reply handling is the same as
     * trackItem.
     */
    override fun trackPageView(
        context: Context?,
        paymentGateway: String,
        totalAmount: String,
        eWalletAmount: String
    ) {
        iPaymentView?.apply {
            showLoading()
            val client = ServiceRequestHandler(object : ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    val respCode = ResponseParser.getStatusCode(response)
                    // On success the raw response text goes to showOrderStatus, so the view parses
                    // the gateway details itself.
                    if ("2000" == respCode) {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.showOrderStatus(
                                context!!.getString(R.string.lbl_success),
                                response,
                                paymentGateway
                            )
                        }
                    } else {
                        handler.post {
                            iPaymentView!!.hideLoading()
                            iPaymentView!!.showToast(ResponseParser.getResponseMessage(response))
                        }
                    }
                }

                override fun onError(tag: String, error: String) {
                    handler.post {
                        iPaymentView!!.hideLoading()
                        iPaymentView!!.showToast("Something went wrong")
                    }
                }
            })

            val client1 = client
            val params = HashMap<String, String>()
            params.putAll(AppConstants.buildRequestParams(context))
            params["Group"] = "garsalor_common"
            params["SubGroup"] = "mobileApi"
            // Same Section as trackItem, but the SubGroup is mobileApi, not paymentLaterOrderList.
            params["Section"] = "gatewaydetails"
            // A Context is required here; !! is applied before the request is sent.
            params["UserId"] = AppConstants.getUserId(context!!)
            params["online_payable_amt"] = totalAmount
            params["OnlinePaymentMethod"] = paymentGateway
            val updatedBy = SessionManager.getUserId() ?: ""
            params["UpdatedBy"] = updatedBy
            // The request tag differs from trackItem's, so the two requests can be told apart in
            // the callbacks.
            client1.postFormRequest(
                "onFetchGatewayDetails",
                ApiUrls.apiGetUrl,
                params
            )
        }
    }

}
