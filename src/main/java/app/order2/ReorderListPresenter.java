/*
 * Loads the reorder product list and reports it to an ActionCallback on the main thread. The
 * presenter is its own ServiceInteractionListener: loadReorderList posts the request, and
 * onSuccess and onError turn the reply into either a parsed product list or an error message. Each
 * result is posted through a main-looper Handler to notifyReorderList or notifyError.
 */
package app.order2;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.orders.OrderParser;
import app.review.contract.ActionCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class ReorderListPresenter implements ServiceInteractionListener {
    private ActionCallback listener;
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread delivers
     * the network result.
     */
    private final Handler handler;

    public ReorderListPresenter(ActionCallback listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    public void loadReorderList(Map<String, String> params) {
        Intrinsics.checkNotNullParameter(params, "postParam");

        if (this.listener != null) {
            // showProgress fires before the request is sent. Every delivered result, success or error,
            // calls hideProgress first.
            listener.showProgress();

            HttpRequestService httpRequestService = new ServiceRequestHandler(this);
            httpRequestService.postFormRequest("fetchReorderList", ApiUrls.apiGetUrl, params);
        }
    }

    @Override
    public void onError(String tag, final String error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
        deliverError(error);
    }


    @Override
    public void onSuccess(String tag, final String response) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(response, "response");

        // Only replies tagged "fetchReorderList" are handled. A status other than "2000" becomes
        // an error carrying the response message.
        if (this.listener != null && Intrinsics.areEqual("fetchReorderList", tag)) {
            if (!Intrinsics.areEqual("2000", ResponseParser.getStatusCode(response))) {
                deliverError(ResponseParser.getResponseMessage(response));
                return;
            }

            // Products are parsed on the delivering thread before posting, so only the view update
            // runs on the main thread.
            final List orderProducts = OrderParser.INSTANCE.parseOrderProducts(response);
            handler.post(() -> notifyReorderList(ReorderListPresenter.this, orderProducts, response));
            return;
        }
    }

    public final void deliverError(final String error) {
        // The listener is checked when posting; the posted task reads the field again when it
        // runs.
        if (listener != null) {
            handler.post(() -> notifyError(ReorderListPresenter.this, error));
        }
    }

    private static final void notifyError(ReorderListPresenter presenter, String error) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        presenter.listener.hideProgress();
        presenter.listener.onError(error);
    }

    private static final void notifyReorderList(
            ReorderListPresenter presenter,
            List list,
            String response) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(response, "response");
        presenter.listener.hideProgress();
        // An empty list with status 2000 is reported as an error with the response's message
        // rather than as an empty success.
        if (!list.isEmpty()) {
            presenter.listener.onSuccess(list);
        } else {
            presenter.listener.onError(ResponseParser.getResponseMessage(response));
        }
    }
}
