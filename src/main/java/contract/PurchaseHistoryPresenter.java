package contract;

import java.util.Map;

/**
 * Requests of the purchase invoice screen (app.report.presenter.PurchaseHistoryPresenter).
 */
public interface PurchaseHistoryPresenter {

    void fetchPurchaseList(Map<String, String> postParam);

    void fetchSeriesList(Map<String, String> postParam);
}
