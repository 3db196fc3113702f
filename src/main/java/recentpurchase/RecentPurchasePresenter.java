package recentpurchase;

import app.order.ProductInfo;

/**
 * Presenter of the recently purchased screen: the months filter, the purchased products for the
 * chosen months, page by page, and a stock request for one of them.
 */
public interface RecentPurchasePresenter {
    void applyMonthsFilter();

    void fetchProductIds();

    void requestProduct(ProductInfo product);
}
