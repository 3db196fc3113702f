/*
 * Sends a password-reset form post and routes the reply to a SuggestionListener view on the main
 * thread. A 2000 status goes to onSuggestionClick; any other status and any network error go to
 * onSuggestionHint, each with the message that ResponseParser extracts. The presenter is its own
 * listener, so every request it sends shares these callbacks.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.view3.SuggestionListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordPresenter implements ServiceInteractionListener {
    private SuggestionListener view;

    private final Handler handler;
    public ForgotPasswordPresenter(final SuggestionListener view) {
        this.view = view;
        // Bound to the main looper explicitly, so the presenter can be built on any thread and its
        // view calls still run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onError(final String tag, final String error) {
        // The error text is passed through getResponseMessage before reaching the view, the same
        // treatment a failed reply body gets.
        handler.post(() -> deliverError(this, error));
    }

    public void requestPasswordReset(Map<String, String> postParam) {
        if (view != null) {
            HttpRequestService post = new ServiceRequestHandler(this);
            post.postFormRequest("ForgotPassword", ApiUrls.apiPostUrl, postParam);
        }
    }

    private static final void deliverError(final ForgotPasswordPresenter presenter,
                                                             final String error) {
        assert presenter.view != null;
        presenter.view.onSuggestionHint(ResponseParser.getResponseMessage(error));
    }

    @Override
    public void onSuccess(final String tag, final String response) {
        String statusCode = ResponseParser.getStatusCode(response);

        if (Intrinsics.areEqual(statusCode, "2000"))
            handler.post(() -> deliverSuccess(this, response));
        else
            handler.post(() -> deliverResponse(this, response));
    }

    private static final void deliverSuccess(final ForgotPasswordPresenter presenter,
                                                               final String response) {
        assert presenter.view != null;
        presenter.view.onSuggestionClick(ResponseParser.getResponseMessage(response));
    }

    private static final void deliverResponse(final ForgotPasswordPresenter presenter,
                                                               final String response) {
        assert presenter.view != null;
        presenter.view.onSuggestionHint(ResponseParser.getResponseMessage(response));
    }
}
