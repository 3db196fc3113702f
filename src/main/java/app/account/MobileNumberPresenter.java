/*
 * Runs a mobile-number change with the same three-step server flow as the email change:
 * availability check, OTP generation, then OTP match. The number comes from the view's
 * getSessionCode, the entered code from getToken and the user ID from the view, and missing values
 * are sent as empty strings. openExtraSection repeats OTP generation with silent set, which
 * changes how requestOtp's callbacks report. refresh nulls the view, and each callback re-reads
 * and null-checks it before calling it.
 */
package app.account;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.base.BaseView;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view.SessionView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class MobileNumberPresenter implements ExtendedHomeScreenView {

    /**
     * Null after refresh; callbacks copy it to locals and null-check each copy.
     */
    private SessionView userProfile;

    public MobileNumberPresenter(SessionView userProfile) {
        this.userProfile = userProfile;
    }

    public boolean isViewDetached() {
        return userProfile == null;
    }

    private void requestOtp(Context context, boolean silent) {
        if (isViewDetached()) return;

        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                // With silent false, a "2000" answer hides progress and calls onLogout. With
                // silent true the condition fails even on "2000", so the else branch runs and
                // handleApiError shows the server's response message. A non-"2000" answer does the
                // same in both modes.
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true) && !silent) {
                    BaseView baseView = userProfile;
                    if (baseView != null) {
                        baseView.hideProgress();
                    }
                    SessionView sessionView = userProfile;
                    if (sessionView != null) {
                        sessionView.onLogout();
                    }
                } else {
                    handleApiError(ResponseParser.getResponseMessage(response));
                }
            }

            @Override
            public void onError(String tag, String response) {
                // In silent mode transport errors are not shown.
                if (!silent)
                    handleApiError(response);
            }
        });

        Map<String, String> map = new HashMap<>();
        // Common params go in first, so the fixed keys below replace same-named entries.
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "MyAccount");
        map.put("Section", "myprofile_generate_otp");
        String userId = userProfile != null ? userProfile.getUserId() : null;
        map.put("UserId", userId != null ? userId : "");
        String mobileNo = userProfile != null ? userProfile.getSessionCode() : null;
        map.put("MobileNo", mobileNo != null ? mobileNo : "");
        map.put("OtpFor", "MobileNo");
        // OTP generation goes to apiPostUrl, while the check and match calls below use apiGetUrl.
        serviceRequestHandler.postFormRequest("getOtpFromApi", ApiUrls.apiPostUrl, map);
    }

    private void handleApiError(String error) {
        if (isViewDetached()) return;
        // Logs a fixed marker, not the error text.
        LogUtil.logError("onErrorReceivedFromApi");
        BaseView baseView = userProfile;
        if (baseView != null) {
            baseView.hideProgress();
        }
        SessionView sessionView = userProfile;
        if (sessionView != null) {
            sessionView.showMessage(error);
        }
    }

    @Override
    public void openPanel(Context context) {
        if (isViewDetached()) return;

        if (true == !userProfile.isNetworkAvailable()) {
            if (userProfile != null) {
                userProfile.showToast(R.string.txt_no_internet);
            }
            return;
        }
        // The value from getSessionCode is the number validated here and sent as MobileNo below.
        if (!AppUtils.isValidMobile(userProfile != null ? userProfile.getSessionCode() : null)) {
            if (userProfile != null) {
                userProfile.showToast(R.string.hint_enter_a_valid_mobile_number);
            }
            return;
        }
        // Progress is shown only after both checks pass, and each outcome path hides it, either
        // through requestOtp's callbacks or through handleApiError.
        if (userProfile != null)
            userProfile.showProgress();
        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                LogUtil.logError("onContinueButtonClick " + response);

                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    // Chained with silent false, so a successful OTP request ends in onLogout.
                    requestOtp(context, false);
                } else {
                    // A non-"2000" availability answer shows a local string instead of the
                    // server's message.
                    handleApiError(context.getString(R.string.lbl_mobile_no_unavailable));
                }
            }

            @Override
            public void onError(String tag, String response) {
                handleApiError(response);
            }
        });

        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "MyAccount");
        map.put("Section", "checkUserMobileOrEmail");
        String userId = userProfile != null ? userProfile.getUserId() : null;
        map.put("UserId", userId != null ? userId : "");
        String mobileNo = userProfile != null ? userProfile.getSessionCode() : null;
        map.put("MobileNo", mobileNo != null ? mobileNo : "");
        map.put("CheckFor", "M");
        // The tag "checkForAvailableApi" is passed, but these callbacks do not look at it.
        serviceRequestHandler.postFormRequest("checkForAvailableApi", ApiUrls.apiGetUrl, map);
    }

    @Override
    public void openSection(Context context) {
        if (isViewDetached()) return;

        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            // Shares handleApiError with the other requests; here transport errors always show,
            // since there is no silent flag.
            @Override
            public void onError(String tag, String response) {
                handleApiError(response);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    BaseView baseView = userProfile;
                    if (baseView != null) {
                        baseView.hideProgress();
                    }
                    SessionView sessionView = userProfile;
                    if (sessionView != null) {
                        // A successful match hides progress and then calls showLoading on the
                        // view.
                        sessionView.showLoading();
                    }
                } else {
                    handleApiError(ResponseParser.getResponseMessage(response));
                }

            }
        });
        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "MyAccount");
        map.put("Section", "myprofile_match_otp");
        String userId = userProfile != null ? userProfile.getUserId() : null;
        map.put("UserId", userId != null ? userId : "");
        String mobileNo = userProfile != null ? userProfile.getSessionCode() : null;
        map.put("MobileNo", mobileNo != null ? mobileNo : "");
        map.put("OtpFor", "MobileNo");
        String inputCode = userProfile != null ? userProfile.getToken() : null;
        // The code the user typed comes from getToken.
        map.put("inputCode", inputCode != null ? inputCode : "");
        serviceRequestHandler.postFormRequest("onVerifyOtpButtonClick", ApiUrls.apiGetUrl, map);
    }

    @Override
    public void openExtraSection(Context context) {
        if (isViewDetached()) return;

        // Checks only the network, not the number format, and shows no progress before resending.
        if (true == !userProfile.isNetworkAvailable()) {
            if (userProfile != null) {
                userProfile.showToast(R.string.txt_no_internet);
            }
            return;
        }
        // Silent mode; requestOtp's callbacks decide how success and errors are then reported.
        requestOtp(context, true);
    }

    @Override
    public void refresh() {
        // Detaches the view so later callbacks skip it.
        userProfile = null;
    }
}
