/*
 * Declares three fetches, each taking a Context and a map of POST parameter names to values.
 */
package contract;

import android.content.Context;

import java.util.Map;

/**
 * Requests of the savings dashboard (app.report.presenter.SavingsPresenter).
 */
public interface DashboardPresenter {

    void fetchSaveNEarnHistory(Context c, Map<String, String> postParam);

    void fetchSavingsHistory(Context c, Map<String, String> postParam);

    void fetchProductsToBuyAgain(Context c, Map<String, String> postParam);
}
