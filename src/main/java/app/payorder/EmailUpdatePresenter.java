/*
 * Sends an email-change request for the signed-in user and reports the outcome on an ActionView.
 * showMessage clears the view and builds a form map from the shared request parameters, fixed
 * routing keys, the user id and the new email. It posts the map under the tag UpdateEmail. The
 * listener turns transport errors into a generic warning, a success status into a pair of the
 * email and the server message, and any other status into a warning, posting each display step
 * through the Handler.
 */
package app.payorder;

import android.content.Context;
import android.os.Handler;

import app.api.parser2.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import app.session.SessionManager;

import app.util.AppConstants;

import app.order.view.ActionView;

public final class EmailUpdatePresenter implements NotificationSender {
    /**
     * The no-argument Handler binds to the looper of the thread that built the presenter, so the
     * view updates posted by the callbacks run on that thread.
     */
    private final Handler handler;
    private ActionView view;

    public EmailUpdatePresenter(ActionView actionView) {
        this.view = actionView;
        this.handler = new Handler();
    }

    private static final void showGenericError(EmailUpdatePresenter emailUpdatePresenter) {
        emailUpdatePresenter.view.clear();
        emailUpdatePresenter.view.showWarning("Something went wrong");
    }

    private static final void showEmailUpdated(EmailUpdatePresenter emailUpdatePresenter, String email, String response) {
        emailUpdatePresenter.view.showPair(email, ResponseParser.getResponseMessage(response));
    }

    private static final void showUpdateFailure(EmailUpdatePresenter emailUpdatePresenter, String response) {
        emailUpdatePresenter.view.showWarning(ResponseParser.getResponseMessage(response));
    }

    @Override
    public void showMessage(final Context context, final String email) {
        // With no view there is nowhere to report a result, so no request is sent.
        if (view == null) {
            return;
        }
        this.view.clear();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                handler.post(() -> showGenericError(EmailUpdatePresenter.this));
            }

            @Override
            public void onSuccess(String tag, String response) {
                // Status code "2000" marks a successful update.
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    view.clear();
                    handler.post(() -> showEmailUpdated(EmailUpdatePresenter.this, email, response));
                } else {
                    view.clear();
                    handler.post(() -> showUpdateFailure(EmailUpdatePresenter.this, response));
                }
            }
        });
        SessionManager sessionManager = SessionManager.INSTANCE;
        String userId = sessionManager.getUserId();
        // A missing session id is sent as an empty UserId value rather than dropping the key.
        if (userId == null) {
            userId = "";
        }
        Map<String, String> map = new HashMap<>();
        // The shared parameters go in first, so any of the fixed keys below that share a name
        // overwrite them.
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_common");
        map.put("SubGroup", "mobileApi");
        map.put("Section", "updateFields");
        map.put("UserId", userId);
        map.put("EmailId", email);
        requestService.postFormRequest("UpdateEmail", ApiUrls.apiPostUrl, map);
    }
}
