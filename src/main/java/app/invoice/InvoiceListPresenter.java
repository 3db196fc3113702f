/*
 * Loads an invoice list from the server and moves a listing view through loading, content, empty
 * and error states. fetchInvoices shows the loading indicator and sends a form request tagged
 * fetchInvoiceList. The request handler reports back through onSuccess, which checks the tag and
 * the response status code, parses orders on success and posts the outcome to the main thread.
 * While the view is null, requests are not sent and results are not delivered.
 */
package app.invoice;

import android.os.Handler;
import android.os.Looper;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.json.parse.OrderJsonParser;
import app.api.parser2.ResponseParser;
import app.listing.ListingView;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InvoiceListPresenter implements ServiceInteractionListener {

    private ListingView view;
    /**
     * Bound to the main looper, so every view update posted through it runs on the UI thread,
     * whatever thread delivers the network callback.
     */
    private final Handler handler;

    public InvoiceListPresenter(ListingView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the error to the main thread only while a view is attached.
     */
    private final void postError(String message) {
            if (this.view != null) {
                handler.post(() -> dispatchError(this, message));
            }
    }

    /**
     * Hides loading before showing the message; the view must still be set when the runnable runs,
     * since checkNotNull throws otherwise.
     */
    private static final void dispatchError(InvoiceListPresenter presenter, String message) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            ListingView currentView = presenter.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            currentView = presenter.view;
            Intrinsics.checkNotNull(currentView);
            Intrinsics.checkNotNull(message);
            currentView.onError(message);
    }

    /**
     * Hides loading, then chooses between the parsed list and the empty state; a successful
     * response with zero orders, for example, yields showEmptyState rather than an error.
     */
    private static final void dispatchResult(InvoiceListPresenter presenter, List list) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            Intrinsics.checkNotNullParameter(list, "list");
            ListingView currentView = presenter.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            if (!list.isEmpty()) {
                currentView = presenter.view;
                Intrinsics.checkNotNull(currentView);
                currentView.showItems(list);
            } else {
                currentView = presenter.view;
                Intrinsics.checkNotNull(currentView);
                currentView.showEmptyState();
            }
    }

    @Override
    public void onError(String tag, String error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    /**
     * Loading is shown before the request is sent, so the indicator stays visible for the whole
     * round trip; this tag must match the one onSuccess compares against.
     */
    public void fetchInvoices(Map<String, String> postParam) {
            Intrinsics.checkNotNullParameter(postParam, "postParam");
        if (this.view != null) {
            ListingView currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.showLoading();
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(this);
            requestHandler.postFormRequest("fetchInvoiceList", ApiUrls.API_GET_URL, postParam);
        }
    }

    /**
     * Responses with other tags are ignored. Only status code 2000 counts as success, and any
     * other code surfaces the server's response message through postError.
     */
    @Override
    public void onSuccess(String tag, String response) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(response, "response");
        if (this.view != null) {
            if (Intrinsics.areEqual("fetchInvoiceList", tag)) {
                List list;
                if (Intrinsics.areEqual("2000", ResponseParser.getStatusCode(response))) {
                    OrderJsonParser parser = OrderJsonParser.INSTANCE;
                    list = parser.parseOrders(response);
                    // Delivery is posted rather than called directly, so the view is touched only
                    // on the main thread.
                    handler.post(() -> dispatchResult(this, list));
                } else {
                    this.postError(ResponseParser.getResponseMessage(response));
                }
            }

        }

        }

}
