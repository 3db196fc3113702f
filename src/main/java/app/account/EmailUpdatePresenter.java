/*
 * Runs an email change as three server calls that share common params from
 * AppConstants.buildRequestParams and the same routing keys. openPanel checks the network and
 * email format, shows progress and asks whether the address is free; a "2000" answer chains
 * requestOtp, which generates an OTP and calls onSettingsSaved. openSection then sends the entered
 * code from getSettingsKey for matching and resets the settings on success. refresh nulls the
 * view, and every callback path checks isViewDetached before touching it, so responses that arrive
 * after detach are dropped. Server and transport failures both go through handleApiError, which
 * hides progress and shows the message.
 */
package app.account;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.view.SettingsView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class EmailUpdatePresenter implements HomeScreenView {

    /**
     * The view; it is null after refresh, which is how isViewDetached decides detachment.
     */
    private SettingsView userProfile;

    public EmailUpdatePresenter(SettingsView userProfile) {
        this.userProfile = userProfile;
    }


    private void requestOtp(Context context, boolean silent) {
        if (isViewDetached()) return;

        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    // Checked again because refresh may have run while the request was in flight.
                    if (isViewDetached()) return;
                    userProfile.hideProgress();
                    userProfile.onSettingsSaved();
                } else {
                    handleApiError(ResponseParser.getResponseMessage(response));
                }
            }

            @Override
            public void onError(String tag, String response) {
                handleApiError(response);
            }
        });

        Map<String, String> map = new HashMap<>();
        // Common params go in first, so the fixed keys below replace any entries with the same
        // names.
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "MyAccount");
        map.put("Section", "myprofile_generate_otp");
        String userId = SessionManager.INSTANCE.getUserId();
        map.put("UserId", userId == null ? "" : userId);
        map.put("EmailId", userProfile.getSettingsValue());
        map.put("OtpFor", "EmailId");
        serviceRequestHandler.postFormRequest("UpdateProfile", ApiUrls.apiPostUrl, map);
    }

    /**
     * Shared by all callbacks: hides progress and shows the given text, either the server's
     * message or a transport error.
     */
    private void handleApiError(String error) {
        if (isViewDetached()) return;

        userProfile.hideProgress();
        userProfile.showSettingsMessage(error);
    }

    public boolean isViewDetached() {
        return userProfile == null;
    }

    @Override
    public void openPanel(Context context) {
        if (isViewDetached()) return;

        // Both validation failures return before showProgress, so no progress indicator is left to
        // hide.
        if (true == !userProfile.isNetworkAvailable()) {
            userProfile.showToast(R.string.txt_no_internet);
            return;
        }
        if (!AppUtils.isValidEmail(userProfile.getSettingsValue())) {
            userProfile.showToast(R.string.hint_enter_a_valid_email);
            return;
        }

        userProfile.showProgress();
        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {

                    // Progress stays visible through the chained OTP request and is hidden by its
                    // callbacks.
                    requestOtp(context, false);
                } else {
                    // A non-"2000" availability answer shows a local string instead of the
                    // server's message.
                    handleApiError(context.getString(R.string.lbl_email_unavailable));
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
        String userId = SessionManager.INSTANCE.getUserId();
        map.put("UserId", userId == null ? "" : userId);
        map.put("EmailId", userProfile.getSettingsValue());
        map.put("CheckFor", "E");
        serviceRequestHandler.postFormRequest("checkForAvailableApi", ApiUrls.apiGetUrl, map);
    }

    @Override
    public void openSection(Context context) {
        if (isViewDetached()) return;

        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    if (isViewDetached()) return;
                    userProfile.hideProgress();
                    userProfile.resetSettings();
                } else {
                    handleApiError(ResponseParser.getResponseMessage(response));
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
        map.put("Section", "myprofile_match_otp");
        String userId = SessionManager.INSTANCE.getUserId();
        map.put("UserId", userId == null ? "" : userId);
        map.put("EmailId", userProfile.getSettingsValue());
        map.put("OtpFor", "EmailId");
        // The code typed by the user comes from getSettingsKey and is sent as inputCode.
        map.put("inputCode", userProfile.getSettingsKey());
        serviceRequestHandler.postFormRequest("onVerifyOtpButtonClick", ApiUrls.apiGetUrl, map);

    }

    @Override
    public void refresh() {
        // Detaches the view; in-flight callbacks then skip all view calls.
        userProfile = null;
    }
}
