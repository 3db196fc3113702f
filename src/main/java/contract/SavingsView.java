/*
 * Callbacks for the dashboard: loader toggles, errors, the history list, the summary map, two
 * empty states, and the cart products as raw response text.
 */
package contract;

import app.model.HistoryItem;

import java.util.List;
import java.util.Map;

/**
 * What SavingsPresenter reports to the savings dashboard.
 */
public interface SavingsView {

    void showLoader();

    void hideLoader();

    void showError(String errorMsg);

    void showSavingsHistory(List<HistoryItem> items);

    void showSaveNEarnSummary(Map<String, String> summary);

    void showEmptyState();

    void showNoProducts();

    void showCartLoading();

    void showCartProducts(String response);
}
