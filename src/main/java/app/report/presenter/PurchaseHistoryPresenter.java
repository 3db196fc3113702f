/*
 * Fetches purchase invoices and series types for the purchase history screen. Both calls show the
 * loader and send a form post only when a view exists. Purchase results go to the view when the
 * list is not empty. Otherwise they go to reportError, which hides the loader and passes the
 * server message or transport error to the view's onError.
 */
package app.report.presenter;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.model.ClickableItem;
import app.parser.JsonParser;

import contract.PurchaseHistoryView;

import java.util.List;
import java.util.Map;

public final class PurchaseHistoryPresenter implements contract.PurchaseHistoryPresenter {

    private final PurchaseHistoryView view;

    public PurchaseHistoryPresenter(PurchaseHistoryView view) {
        this.view = view;
    }

    /**
     * Failure path for purchase requests; it hides the loader first, then reports through the
     * view's onError rather than a showError method.
     */
    private void reportError(String errorMsg) {
        view.hideLoader();
        view.onError(errorMsg);
    }

    @Override
    public void fetchPurchaseList(Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    List<ClickableItem> invoices = JsonParser.INSTANCE.parsePurchaseInvoices(response);
                    // An empty invoice list counts as failure, so the server's response message is
                    // shown instead of an empty history.
                    if (!invoices.isEmpty()) {
                        view.hideLoader();
                        view.showPurchaseHistory(invoices);
                    } else {
                        reportError(ResponseParser.getResponseMessage(response));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("getPurchaseList", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void fetchSeriesList(Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // The view receives the parsed series list whether or not it is empty.
                    List<String> items = JsonParser.INSTANCE.parseSeriesTypes(response);
                    view.showSeriesTypes(items);
                }

                @Override
                public void onError(String tag, String errorMsg) {

                }
            }).postFormRequest("getSeriesList", ApiUrls.apiGetUrl, postParam);
        }

    }

}
