/*
 * Sends password-change and change-password OTP requests and hands every result to the main thread
 * through a Handler bound to the main Looper. This way view methods run there whatever thread
 * delivers the callback. For "ChangePassword" the presenter is its own listener and filters
 * callbacks by tag, while the OTP request uses an anonymous listener. A status of "2000" counts as
 * success in both paths.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.LogUtil;
import app.view.ProfileView;

import java.util.Map;

import kotlin.text.StringsKt;

public final class PasswordChangePresenter implements PostRequestHandler, ServiceInteractionListener {

    private final Handler mainHandler;
    /**
     * Checked for null before posting, not inside the posted runnable.
     */
    private ProfileView view;

    public PasswordChangePresenter(ProfileView view) {
        this.view = view;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onError(String tag, String error) {
        // Callbacks with any other tag are ignored.
        if (view != null && "ChangePassword".equals(tag)) {
            mainHandler.post(() ->
                    showErrorOnUiThread(this, error));
        }
    }

    private static void showErrorOnUiThread(PasswordChangePresenter presenter, String error) {
        presenter.view.showProfileError(error);
    }

    @Override
    public void sendRequest(Map<String, String> map) {
        if (view != null) {
            view.showProfileLoading();
            // Passes this presenter as the listener, and the "ChangePassword" tag matches the
            // filter in onSuccess and onError.
            new ServiceRequestHandler(this).postFormRequest("ChangePassword", ApiUrls.apiPostUrl, map);
        }
    }

    @Override
    public void sendRequestWithContext(Context c, Map<String, String> map) {
        // Uses its own listener, so OTP results go to hideProfileLoading or showProfileName
        // instead of the password-change handlers.
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                mainHandler.post(() ->
                        showOtpResult(response, PasswordChangePresenter.this));
            }

            @Override
            public void onError(String tag, String error) {
                mainHandler.post(() ->
                        showProfileNameError(PasswordChangePresenter.this, error));
            }

            private void showOtpResult(String response, PasswordChangePresenter presenter) {
                // Compares case-sensitively, unlike the StringsKt.equals check for password
                // changes, which ignores case.
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    presenter.view.hideProfileLoading();
                } else {
                    presenter.view.showProfileName(ResponseParser.getResponseMessage(response));
                }
            }

            private void showProfileNameError(PasswordChangePresenter presenter, String error) {
                presenter.view.showProfileName(error);
            }
        }).postFormRequest("getOtpToChangePassword", ApiUrls.apiPostUrl, map);
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (view != null && "ChangePassword".equals(tag)) {
            // The status is parsed on the callback thread before posting; only the view updates
            // run on the main thread.
            String statusCode = ResponseParser.getStatusCode(response);
            mainHandler.post(() ->
                    handlePasswordChangeResponse(statusCode, this, response));
        }
    }

    private static void handlePasswordChangeResponse(String statusCode, PasswordChangePresenter presenter, String response) {
        // Logs the status code through logFailure for every response, success included.
        LogUtil.logFailure(statusCode);

        if (StringsKt.equals("2000", statusCode, true)) {
            presenter.view.showProfileContent();
        } else {
            presenter.view.showProfileError(ResponseParser.getResponseMessage(response));
        }
    }
}
