package app.contract.details;

import java.util.List;

import app.order.ProductInfo;
import app.view3.SessionView;

/**
 * View may contain multiple pages of products per category.
 */
public interface ProductPageView extends SessionView {

    String getCategoryName();

    int getPageCount();

    int getCurrentPage();

    /**
     * totalCount is passed separately from list, so it need not equal list.size().
     */
    void showProducts(List<? extends ProductInfo> list, int totalCount);

    void showEmpty();

    String getSortKey();

    /**
     * The user id sent as UserId with a product request.
     */
    String getStoreId();
}
