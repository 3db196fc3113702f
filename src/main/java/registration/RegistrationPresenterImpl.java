package registration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import app.api.parser.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.state.OrderRecord;
import app.ui.contract.PaymentScreen;
import app.util.AppUtils;

/**
 * Sends the login form of PaymentScreen: the id (mobile number or email) with a password, or with
 * LoginVia O for an OTP; a new user (sign-up form) also sends the shop name and the opt-in flag.
 * Status 2000 with a user logs in; 2000 without one means an OTP was sent; 2002 means the id is
 * not registered, and the view switches to the sign-up form. Answers reach the view on the main
 * thread.
 */
public final class RegistrationPresenterImpl implements RegistrationPresenter, ServiceInteractionListener {
    private static final String NOT_REGISTERED = "2002";
    private PaymentScreen view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The id the last OTP was sent to; verify and resend use it, not what the field holds now. */
    private String loginId = "";

    public RegistrationPresenterImpl(PaymentScreen view) {
        this.view = view;
    }

    @Override
    public void login(Context context) {
        if (view == null) return;
        String id = view.getMerchantName();
        boolean viaOtp = view.isCancelled();
        // isLoading is true while "existing user" is selected; otherwise the sign-up form shows.
        boolean existingUser = view.isLoading();
        if (!AppUtils.isValidMobile(id) && !AppUtils.isValidEmail(id)) {
            view.setVisibility(R.string.hint_enter_a_valid_mobile_number);
            return;
        }
        if (!viaOtp && AppUtils.isBlankValue(view.getPaymentUrl())) {
            view.setVisibility(R.string.enter_password_error);
            return;
        }
        if (!existingUser && AppUtils.isBlankValue(view.getOrderId())) {
            view.setVisibility(R.string.enter_shop_name_error);
            return;
        }
        Map<String, String> params = requestParams("login");
        params.put("LoginId", id);
        params.put("LoginVia", viaOtp ? "O" : "P");
        if (!viaOtp) params.put("Password", view.getPaymentUrl());
        if (!existingUser) {
            params.put("BusinessName", view.getOrderId());
            params.put("OptIn", view.getTransactionId());
        }
        loginId = id;
        view.dismissDialog();
        new ServiceRequestHandler(this).postFormRequest("login", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void verifyOtp() {
        if (view == null) return;
        String otp = view.getSessionToken();
        if (!AppUtils.isValidOtp(otp)) {
            view.setTimeout(R.string.lbl_enter_otp);
            return;
        }
        Map<String, String> params = requestParams("verifyLoginOtp");
        params.put("LoginId", loginId);
        params.put("Otp", otp);
        view.showRetry();
        new ServiceRequestHandler(this).postFormRequest("verifyOtp", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void resendOtp(Context context) {
        if (view == null) return;
        Map<String, String> params = requestParams("resendLoginOtp");
        params.put("LoginId", loginId);
        new ServiceRequestHandler(this).postFormRequest("resendOtp", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void destroy() {
        view = null;
    }

    private Map<String, String> requestParams(String section) {
        Map<String, String> params = new HashMap<>(view.getExtras());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "user");
        params.put("Section", section);
        return params;
    }

    @Override
    public void onSuccess(String tag, String response) {
        mainHandler.post(() -> handleResponse(tag, response));
    }

    @Override
    public void onError(String tag, String error) {
        mainHandler.post(() -> {
            if (view == null) return;
            view.showLoader();
            view.showSuccess();
            view.setErrorText(error);
        });
    }

    private void handleResponse(String tag, String response) {
        if (view == null) return;
        String status = app.api.parser2.ResponseParser.getStatusCode(response);
        String message = app.api.parser2.ResponseParser.getResponseMessage(response);
        OrderRecord user = "2000".equals(status) ? ResponseParser.instance.parseLoginUser(response) : null;
        if (user != null) {
            view.bindPaymentInfo(user);
        } else if ("resendOtp".equals(tag)) {
            view.setErrorText(message);
        } else if ("verifyOtp".equals(tag)) {
            view.showSuccess();
            view.setErrorText(message);
        } else if ("2000".equals(status)) {
            // An OTP was sent: the view opens the OTP dialog.
            view.showLoader();
            view.hideLoader();
        } else {
            view.showLoader();
            if (NOT_REGISTERED.equals(status)) view.finishScreen();
            view.showMessage(message);
        }
    }
}
