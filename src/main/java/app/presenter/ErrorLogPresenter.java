/*
 * Sends an app crash log to the server, using the ContextMessenger showToast hook as the entry
 * point and the message text as the log. The listener maps the outcome onto the RefreshListener
 * view: a 2000 status posts onRetry, while a network error or any other status posts onRefresh.
 * Both go through a handler bound to the constructing thread. The view is final and never cleared,
 * so the only guard is the null check before the request is built.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;

import app.callback4.ContextMessenger;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.session.SessionManager;
import app.view3.RefreshListener;
import app.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogPresenter implements ContextMessenger {
    private final RefreshListener view;

    private final Handler handler;
    public ErrorLogPresenter(final RefreshListener view) {
        this.view = view;
        handler = new Handler();
    }

	@Override
    public void showToast(final Context c,
                          final String logDetails) {
        // With a null view nothing is sent, because both outcomes need the view.
        if (view != null) {
            HttpRequestService errorLog = new ServiceRequestHandler(
                    new ServiceInteractionListener() {
                        private void refreshView() {
                            view.onRefresh();
                        }

                        @Override
                        public void onError(
                                final String tag,
                                final String error
                        ) {
                            handler.post(
                                    this::refreshView
                            );
                        }

                        @Override
                        public void onSuccess(
                                final String tag,
                                final String response
                        ) {
                            String statusCode = ResponseParser.getStatusCode(response);

                            // Only an exact, case-sensitive "2000" counts as success; every other
                            // status takes the same refresh path as a network error.
                            if (Intrinsics.areEqual("2000", statusCode)) {
                                handler.post(
                                                () -> {
                                                    view.onRetry();
                                                }
                                        );
                            } else {
                                handler.post(this::refreshView);
                            }
                        }
                    }
            );
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(c));
            params.put(
                    "Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put(
                    "Section", "AppError");

            String userId = SessionManager.INSTANCE.getUserId();
            params.put("UserId", (userId == null) ? "" : userId);
            params.put("LogType", "APP_CRASH_LOG"
            );
            // LogDetails carries the caller's text unchanged, and LogType is fixed, so every
            // report here is filed as a crash log.
            params.put("LogDetails", logDetails);

            errorLog.postFormRequest("ErrorLog", ApiUrls.apiPostUrl, params);
        }
    }
}
