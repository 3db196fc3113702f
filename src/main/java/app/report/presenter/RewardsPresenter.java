/*
 * Loads referral summaries, wallet history and bonus details through three form posts that share
 * one pattern. Each method does nothing without a view. Otherwise it shows the loader, posts under
 * its own tag, and on success hides the loader and hands a non-empty parsed list to the view. An
 * empty result shows the no-data string from the given Context, and transport failures show their
 * error text, both through reportError. Bonus details use a different parser method but are
 * displayed through the same showReferSummary call as the referral summary.
 */
package app.report.presenter;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.model.DisplayItem;
import app.model.ProductDetails;
import app.parser.JsonParser;

import com.ralrerix.R;

import contract.RewardsView;

import java.util.List;
import java.util.Map;

public final class RewardsPresenter implements contract.HistoryPresenter {

    private final RewardsView view;

    public RewardsPresenter(RewardsView view) {
        this.view = view;
    }

    /**
     * Shared failure path for all three requests: it hides the loader, then shows the message.
     */
    private void reportError(String errorMsg) {
        view.hideLoader();
        view.showError(errorMsg);
    }

    @Override
    public void fetchReferSummary(Context c, Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    List<ProductDetails> items = JsonParser.INSTANCE.parseReferralDetails(response);
                    if (!items.isEmpty()) {
                        view.hideLoader();
                        view.showReferSummary(items);
                    } else {
                        // The Context is captured by the callback and read only here, when the
                        // response arrives, to resolve the no-data message.
                        reportError(c.getString(R.string.no_data_found));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("fetchReferSummary", ApiUrls.apiGetUrl, postParam);
        }
    }


    @Override
    public void fetchWalletHistory(Context c, Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // Wallet entries are parsed into DisplayItem rather than ProductDetails and go
                    // to showWalletHistory.
                    List<DisplayItem> items = JsonParser.INSTANCE.parseWalletTransactions(response);
                    if (!items.isEmpty()) {
                        view.hideLoader();
                        view.showWalletHistory(items);
                    } else {
                        reportError(c.getString(R.string.no_data_found));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("fetchWalletHistory", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void fetchBonusDetails(Context c, Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // Uses parseReferrals instead of parseReferralDetails but the same
                    // showReferSummary call, so bonus details fill the same summary display as the
                    // referral summary.
                    List<ProductDetails> items = JsonParser.INSTANCE.parseReferrals(response);
                    if (!items.isEmpty()) {
                        view.hideLoader();
                        view.showReferSummary(items);
                    } else {
                        reportError(c.getString(R.string.no_data_found));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("fetchBonusDetails", ApiUrls.apiGetUrl, postParam);
        }
    }

}
