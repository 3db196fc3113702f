/*
 * Runs an e-mail change flow for a SettingsView. onStart checks that the e-mail held by the view
 * is free and then asks for an OTP, onResume asks for an OTP directly, and onStop sends the code
 * held by the view for matching. Each request gets its own anonymous listener and a parameter map
 * built from the shared base parameters plus Group, SubGroup and Section keys naming the server
 * action. The view is the only shared state: refresh sets it to null, after which every entry
 * point and showError return early. Network errors and non-2000 statuses both go through
 * showError.
 */
package app.presenter;

import android.content.Context;

import app.callback4.LifecycleHandler;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.session.SessionManager;
import app.view3.SettingsView;
import app.util.AppConstants;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class EmailVerificationPresenter implements LifecycleHandler {
    private SettingsView view;
    public EmailVerificationPresenter(final SettingsView view) {
        this.view = view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * Detaches the view; replies that come later leave it alone.
     */
    @Override
    public void refresh() {
        view = null;
    }

    // Checks that the e-mail is still free before an OTP is requested for it.
    @Override
    public void onStart(final Context context) {
        // The checks run in order and stop at the first failure: detached view, no network, then
        // an invalid address. Progress is shown and the request sent only after all of them pass.
        if (isViewDetached()) return;
        if (!view.isNetworkAvailable()) {
            view.showMessage(R.string.txt_no_internet);
            return;
        }
        if (!AppUtils.isValidEmail(view.getLanguage())) {
            view.showMessage(R.string.hint_enter_a_valid_email);
            return;
        }
        view.showProgress();
        ServiceInteractionListener listener = new ServiceInteractionListener() {
            @Override
            public void onError(final String tag, final String error) {
                showError(error);
            }

            @Override
            public void onSuccess(final String tag, final String response) {
                String statusCode = ResponseParser.getStatusCode(response);
                // The status compare ignores case. On success the OTP request is chained straight
                // from this reply. Any other status shows a fixed local string rather than the
                // server's message.
                if (StringsKt.equals("2000", statusCode, true)) {
                    requestOtp(context, false);
                } else showError(context.getString(R.string.lbl_email_unavailable));
            }
        };
        HttpRequestService post = new ServiceRequestHandler(listener);
        final Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "MyAccount");
        params.put("Section", "checkUserMobileOrEmail");
        String userId = SessionManager.INSTANCE.getUserId();
        // A missing session user id is sent as an empty string, so the UserId key is always
        // present.
        params.put("UserId", (userId == null) ? "" : userId);
        assert view != null;
        params.put("EmailId", view.getLanguage());
        params.put("CheckFor", "E");
        post.postFormRequest("checkForAvailableApi", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void onStop(final Context context) {
        if (isViewDetached()) return;
        ServiceInteractionListener listener = new ServiceInteractionListener() {
            @Override
            public void onError(final String tag, final String error) {
                showError(error);
            }

            @Override
            public void onSuccess(final String tag, final String response) {
                String statusCode = ResponseParser.getStatusCode(response);
                if (StringsKt.equals("2000", statusCode, true)) {
                    // The view is checked again because the reply can arrive after refresh. A
                    // match shows the server message as a toast and reloads the view.
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(ResponseParser.getResponseMessage(response));
                        view.reload();
                    }
                } else
                    showError(ResponseParser.getResponseMessage(response));

            }
        };
        HttpRequestService post = new ServiceRequestHandler(listener);
        final Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "MyAccount");
        params.put("Section", "myprofile_match_otp");
        String userId = SessionManager.INSTANCE.getUserId();
        params.put("UserId", (userId == null) ? "" : userId);
        assert view != null;
        params.put("EmailId", view.getLanguage());
        params.put("OtpFor", "EmailId");
        // inputCode takes the value from getRegion, and EmailIdchnge is fixed at 1 for every
        // verification.
        params.put("inputCode", view.getRegion());
        params.put("EmailIdchnge", "1");
        post.postFormRequest("onVerifyOtpButtonClick", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void onResume(final Context c) {
        if (isViewDetached()) return;
        // Asks for a new OTP without the availability check that onStart makes first.
        requestOtp(c, true);
    }

    /**
     * Posts to apiPostUrl, while the other two requests use apiGetUrl. On success the view shows
     * the server message as a toast and its cache is cleared.
     */
    private void requestOtp(final Context c, final boolean noTimer) {
        if (isViewDetached()) return;
        ServiceInteractionListener listener = new ServiceInteractionListener() {
            @Override
            public void onError(final String tag, final String error) {
                showError(error);
            }

            @Override
            public void onSuccess(final String tag, final String response) {
                String statusCode = ResponseParser.getStatusCode(response);
                if (StringsKt.equals("2000", statusCode, true)) {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(ResponseParser.getResponseMessage(response));
                        view.clearCache();
                    }
                } else
                    showError(ResponseParser.getResponseMessage(response));
            }
        };
        HttpRequestService post = new ServiceRequestHandler(listener);
        final Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(c));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "MyAccount");
        params.put("Section", "myprofile_generate_otp");
        String userId = SessionManager.INSTANCE.getUserId();
        params.put("UserId", (userId == null) ? "" : userId);
        assert view != null;
        params.put("EmailId", view.getLanguage());
        params.put("OtpFor", "EmailId");
        post.postFormRequest("UpdateProfile", ApiUrls.apiPostUrl, params);
    }

    /**
     * This is the shared failure path for all three requests. It checks for a detached view
     * itself, so the listeners call it without their own check, and it hands the message to
     * setLanguage after stopping progress.
     */
    private void showError(final String errorMessage) {
        if (isViewDetached()) return;
        assert view != null;
        view.hideProgress();
        assert view != null;
        view.setLanguage(errorMessage);
    }
}
