package contract;

import app.model.ClickableItem;

import java.util.List;

/**
 * What PurchaseHistoryPresenter reports to the purchase invoice screen.
 */
public interface PurchaseHistoryView {

    void showLoader();

    void hideLoader();

    void onError(String msg);

    void showPurchaseHistory(List<? extends ClickableItem> invoices);

    void showSeriesTypes(List<String> series);
}
