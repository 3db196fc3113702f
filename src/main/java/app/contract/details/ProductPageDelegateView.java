package app.contract.details;

import java.util.List;

import app.order.Filter;
import app.order.ProductInfo;
import app.view3.SessionView;

/**
 * View may contain multiple pages of products per category.
 */
public interface ProductPageDelegateView extends SessionView {

    /**
     * Same paging contract as ProductPageView, plus the Filter that getProductSource supplies.
     */
    Filter getProductSource();

    String getCategoryName();

    int getPageCount();

    int getCurrentPage();

    void showProducts(List<? extends ProductInfo> list, int totalCount);

    void showEmpty();

    String getSortKey();

    /**
     * The user id sent as UserId with a product request.
     */
    String getStoreId();
}
