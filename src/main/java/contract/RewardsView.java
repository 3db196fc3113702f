package contract;

import app.model.DisplayItem;
import app.model.ProductDetails;

import java.util.List;

/**
 * What RewardsPresenter reports to the wallet, referral and bonus screens.
 */
public interface RewardsView {

    void showLoader();

    void hideLoader();

    void showError(String errorMsg);

    void showWalletHistory(List<DisplayItem> items);

    void showReferSummary(List<ProductDetails> items);
}
