/*
 * Requests a download link from the form API and drives the view's loader, success and error
 * states. When a view exists, the loader is shown and a form post is sent. Success needs both the
 * status string "2000" and a positive parser check; any other outcome hides the loader and shows
 * an error message.
 */
package app.report.presenter;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.parser.JsonParser;

import contract.DownloadLinkView;

import java.util.Map;

public final class DownloadLinkPresenter implements contract.DownloadPresenter {

    private final DownloadLinkView view;

    public DownloadLinkPresenter(DownloadLinkView view) {
        this.view = view;
    }

    /**
     * Shared failure path; the loader is hidden before the message so it does not stay up behind
     * the error.
     */
    private void reportError(String errorMsg) {
        view.hideLoader();
        view.showError(errorMsg);
    }

    @Override
    public void fetchDownloadLink(Map<String, String> postParam) {
        // With no view, nothing is shown and no request is sent.
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // Only the status string "2000" counts; any other code shows the server's
                    // response message.
                    if ("2000".equals(ResponseParser.getStatusCode(response))) {
                        boolean isSuccess = JsonParser.INSTANCE.hasReferrals(response);
                        if (isSuccess) {
                            view.hideLoader();
                            view.showDownloadLink(true);
                        } else {
                            // A "2000" response that fails the parser check shows an empty error
                            // message.
                            reportError("");
                        }
                    } else {
                        reportError(ResponseParser.getResponseMessage(response));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("fetchDownloadLink", ApiUrls.apiGetUrl, postParam);
        }
    }

}
