/*
 * Loads the due report list and the company options through form posts and hands the parsed
 * results to the view. The due report request shows a loader first. When it completes, it either
 * hides the loader and shows the parsed list, or goes through reportError with the server message
 * or the transport error. The company list request uses no loader and reports failures through a
 * separate company-list error method, checking the view for null inside each callback rather than
 * before sending.
 */
package app.report.presenter;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.json.parse.LedgerJsonParser;
import app.model.AddressDetails;
import app.model2.OrderAddress;

import contract.DueReportView;

import java.util.List;
import java.util.Map;

public final class DueReportPresenter implements contract.DueReportPresenter {

    private final DueReportView view;

    public DueReportPresenter(DueReportView view) {
        this.view = view;
    }

    private void reportError(String errorMsg) {
        view.hideLoader();
        view.showError(errorMsg);
    }

    @Override
    public void fetchDueReportList(Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    List<AddressDetails> duereports = LedgerJsonParser.INSTANCE.parseLedger(response);
                    // An empty parsed list is treated as failure, so a response whose ledger
                    // parses to zero entries shows the server's message instead of an empty list.
                    if (!duereports.isEmpty()) {
                        view.hideLoader();
                        view.showDueList(duereports);
                    } else {
                        reportError(ResponseParser.getResponseMessage(response));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("getDueReportList", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void fetchCompanyList(Map<String, String> param) {
        // Unlike fetchDueReportList, this request is sent even when the view is null; the checks
        // below only skip the view updates.
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                List<OrderAddress> list = LedgerJsonParser.INSTANCE.parseOptions(response);
                // An empty option list is reported through showCompanyListError with the server's
                // response message.
                if (!list.isEmpty()) {
                    if (view != null) {
                        view.showCompanyList(list);
                    }
                } else {
                    if (view != null)
                        view.showCompanyListError(ResponseParser.getResponseMessage(response));
                }
            }

            @Override
            public void onError(String tag, String errorMsg) {
                if (view != null)
                    view.showCompanyListError(errorMsg);
            }

        }).postFormRequest("fetchCompanyList", ApiUrls.apiGetUrl, param);
    }

}
