/*
 * Runs an OTP flow for an OtpView. requestOtp asks the server to send an OTP and shows the
 * server's message, and submitOtp checks the entered OTP and posts the caller's params for
 * verification. Both check the view and the network and show loading before a form POST through
 * ServiceRequestHandler. The listener callbacks go through the static helpers into private methods
 * that hide loading and report to the view. A verification reply with code 2000 carries orders,
 * and those orders decide between onVerifySuccess and onNoOrders.
 */
package otpverification;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.ralrerix.R;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;

import app.api.parser2.ResponseParser;

import model.Order;

import viewcontract.OtpView;

import otpcontract.EpayOtpContract;

public class EpayOtpPresenter implements EpayOtpContract {

    private final String placeholder = "";
    private OtpView view;

    public EpayOtpPresenter(final OtpView view) {
        this.view = view;
    }

    /**
     * These static bridges let the anonymous listeners reach the private methods through an
     * explicit presenter reference.
     */
    static void showEpayResult(final EpayOtpPresenter presenter, final String result) {
        presenter.showEpayError(result);
    }

    static void showVerifyFailure(final EpayOtpPresenter presenter, final String error) {
        presenter.showVerifyError(error);
    }

    static void handleVerifyResponse(final EpayOtpPresenter presenter, final String response) {
        presenter.processVerifyResponse(response);
    }

    private void showEpayError(String result) {
        if (this.view != null) {
            this.view.hideLoading();
            this.view.showOtpMessage(result);
        }
    }

    /**
     * Clears the loading state before reporting the failure to the view.
     */
    private void showVerifyError(String errorMsg) {
        this.view.hideLoading();
        this.view.onVerifyFailed(errorMsg);
    }

    private void processVerifyResponse(String response) {
        String code = ResponseParser.getStatusCode(response);
        // Only "2000" counts as success; any other code, including null, takes the error path with
        // the server's message.
        if ("2000".equals(code)) {
            // Orders are read with the parser3 ResponseParser, while the status code and message
            // use the parser2 one.
            List<Order> orders = app.api.parser3.ResponseParser.parseResultOrders(response);
            this.view.hideLoading();
            // A 2000 reply whose order list is null or empty goes to onNoOrders instead of
            // success.
            if (orders != null && !orders.isEmpty()) {
                this.view.onVerifySuccess("SUCCESS", ResponseParser.getResponseMessage(response), orders);
            } else {
                this.view.onNoOrders(ResponseParser.getResponseMessage(response));
            }
        } else {
            this.showVerifyError(ResponseParser.getResponseMessage(response));
        }
    }

    private void verifyOtp(Map<String, String> params) {
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                // The transport error text is dropped, and the view gets a fixed message.
                showVerifyFailure(EpayOtpPresenter.this, "Oops! Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String body) {
                handleVerifyResponse(EpayOtpPresenter.this, body);
            }
        });
        service.postFormRequest("verifyOtpFromApi", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void requestOtp(Map<String, String> params) {
        if (this.view == null) {
            return;
        }

        if (!this.view.isNetworkAvailable()) {
            this.view.showMessage(R.string.txt_no_internet);
            return;
        }

        this.view.showLoading();

        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                // On failure, the raw error string is shown as the OTP message; on success, the
                // server's message is shown. Both paths end in showOtpMessage and hide loading.
                showEpayResult(EpayOtpPresenter.this, error);
            }

            @Override
            public void onSuccess(String tag, String body) {
                showEpayResult(EpayOtpPresenter.this, ResponseParser.getResponseMessage(body));
            }
        });
        service.postFormRequest("getEpayOtpFromApi", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void submitOtp(Map<String, String> params) {
        if (this.view == null) {
            return;
        }

        if (!this.view.isNetworkAvailable()) {
            this.view.showMessage(R.string.txt_no_internet);
            return;
        }

        // Only the view's OTP text is checked here; the request body is the caller's params map,
        // passed through unchanged.
        if (!AppUtils.hasValue(this.view.getOtp())) {
            this.view.showInputError(R.string.lbl_enter_otp);
            return;
        }

        this.view.showLoading();
        this.verifyOtp(params);
    }
}
