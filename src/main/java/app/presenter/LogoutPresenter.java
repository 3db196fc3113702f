/*
 * Sends a logout form request and, only when the server replies with status code "2000", calls the
 * view's onBack on the main thread. Any other reply and every transport error are ignored, so the
 * view hears nothing in those cases.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.view3.BackListener;

import java.util.Map;

public final class LogoutPresenter implements ServiceInteractionListener {

    private BackListener view;
    private final Handler handler;

    public LogoutPresenter(BackListener view) {
        this.view = view;
        // Bound to the main looper, so onBack runs on the UI thread whatever thread delivers the
        // reply.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onError(String tag, String error) {
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (!"2000".equals(ResponseParser.getStatusCode(response))) return;
        handler.post(this::logoutOnUi);
    }

    private void logoutOnUi() {
        view.onBack();
    }

    public void requestLogout(Map<String, String> postParam) {
        // Without a view no request is sent at all.
        if (view != null) {
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(this);
            requestHandler.postFormRequest("Logout", ApiUrls.apiPostUrl, postParam);
        }
    }
}
