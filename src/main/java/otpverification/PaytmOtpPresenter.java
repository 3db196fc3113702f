/*
 * Handles OTP request and verification for wallet payments whose mode comes from the
 * PaymentOtpView. Depending on that mode, requestOtp keeps either a state value or an OTP id from
 * the response in fields. verifyOtp later adds freechargeOtpId to the params as "State", so the
 * requestOtp response must arrive first for that id to be sent. A verification reply with status 1
 * gives an access token to onOtpVerified; any other reply reports the parsed message as an OTP
 * error.
 */
package otpverification;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.ralrerix.R;

import java.util.Map;

import app.util.AppUtils;
import app.util.LogUtil;

import app.paymentresponse.ResponseParser;


import viewcontract.PaymentOtpView;

import otpcontract.OtpPresenter;

public class PaytmOtpPresenter implements OtpPresenter {

    /**
     * Both start empty, so verifying before any OTP response has been stored sends an empty
     * "State".
     */
    private String paytmState = "";
    private String freechargeOtpId = "";
    private PaymentOtpView view;

    public PaytmOtpPresenter(PaymentOtpView view) {
        this.view = view;
    }

    /**
     * Static accessors let the anonymous listeners read and write the private fields.
     */
    static String getFreechargeOtpId(PaytmOtpPresenter presenter) {
        return presenter.freechargeOtpId;
    }

    static String getPaytmState(PaytmOtpPresenter presenter) {
        return presenter.paytmState;
    }

    static void setFreechargeOtpId(PaytmOtpPresenter presenter, String id) {
        presenter.freechargeOtpId = id;
    }

    static void setPaytmState(PaytmOtpPresenter presenter, String state) {
        presenter.paytmState = state;
    }

    static void reportVerifyError(PaytmOtpPresenter presenter, String error) {
        presenter.showOtpError(error);
    }

    static void reportVerifyResponse(PaytmOtpPresenter presenter, String responseBody) {
        presenter.processVerifyResponse(responseBody);
    }

    private void showOtpError(String string) {
        this.view.hideLoading();
        this.view.onOtpError(string);
    }

    private void processVerifyResponse(String response) {
        // Status 1 means verified; every other value goes to showOtpError.
        int status = app.api.parser3.ResponseParser.getStatus(response);
        if (status == 1) {
            this.view.hideLoading();
            String accessToken = app.api.parser3.ResponseParser.getAccessToken(response);
            this.view.onOtpVerified(accessToken);
        } else {
            // The error text comes from the paymentresponse parser, while the status and token
            // come from parser3.
            this.showOtpError(ResponseParser.parseMessage(response));
        }
    }

    @Override
    public void requestOtp(final Map<String, String> params) {
        if(view == null)
            return;
        if (!this.view.isNetworkAvailable()) {
            this.view.showMessage(R.string.txt_no_internet);
            return;
        }

        final String state = view.getPaymentMode();

        // When AppUtils.hasValue rejects the mode, the method returns with no request and no
        // message.
        if(!AppUtils.hasValue(state))
            return;

        // No loading state is shown for this request, and the success handler does not call the
        // view.
        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String body) {

                // The mode is compared ignoring case. paytmState changes only when the response
                // status is 1; otherwise it keeps its earlier value.
                if ("PAYTMSMLS".equalsIgnoreCase(state)) {
                    if (1 == ResponseParser.parseStatus(body)) {
                        PaytmOtpPresenter.setPaytmState(PaytmOtpPresenter.this, ResponseParser.parsePaymentState(body));
                    }
                    LogUtil.logError("paytmState=>" + PaytmOtpPresenter.getPaytmState(PaytmOtpPresenter.this));
                }

                // For this mode, the OTP id is stored whatever the response status.
                if ("FCHARGSMLS".equalsIgnoreCase(state)) {
                    PaytmOtpPresenter.setFreechargeOtpId(PaytmOtpPresenter.this, app.api.parser3.ResponseParser.getPaymentOtpId(body));
                    LogUtil.logError("freechargeOtpId=>" + PaytmOtpPresenter.getFreechargeOtpId(PaytmOtpPresenter.this));
                }
            }

            @Override
            public void onError(String tag, String error) {

            }
        });
        handler.postFormRequest("fetchOtp", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void verifyOtp(Map<String, String> params) {
        if(view == null)
            return;
        if (!this.view.isNetworkAvailable()) {
            this.view.showMessage(R.string.txt_no_internet);
            return;
        }
        if (!AppUtils.hasValue(this.view.getOtp())) {
            this.view.showInputError(R.string.lbl_enter_otp);
            return;
        }
        this.view.showLoading();
        this.view.getPaymentMode();
        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                // Any transport error is reported with the same fixed message.
                PaytmOtpPresenter.reportVerifyError(PaytmOtpPresenter.this, "Oops! Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String body) {
                // The response carries the access token, so its body is kept out of the log
                LogUtil.logError("verifyOtp : response received");
                PaytmOtpPresenter.reportVerifyResponse(PaytmOtpPresenter.this, body);
            }
        });
        // This writes into the caller's map, so the caller's params also gain the "State" entry.
        params.put("State", this.freechargeOtpId);
        handler.postFormRequest("verifyOtp", ApiUrls.apiPostUrl, params);
    }
}
