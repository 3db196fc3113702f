package contract;

import android.content.Context;

import java.util.Map;

/**
 * Requests of the wallet, referral and bonus screens (app.report.presenter.RewardsPresenter).
 */
public interface HistoryPresenter {

    void fetchReferSummary(Context c, Map<String, String> postParam);

    void fetchWalletHistory(Context c, Map<String, String> postParam);

    void fetchBonusDetails(Context c, Map<String, String> postParam);
}
