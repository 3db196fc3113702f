package app.contract;

import java.util.List;
import java.util.Map;

import app.order.ProductInfo;
import app.support.ticket.SubCategory;
import app.base.BaseView;

/**
 * List screen contract. showProductTypes accepts a list of any ProductInfo subtype.
 */
public interface ProductListView extends BaseView {
    void showProgress();
    void hideProgress();
    void showMessage(String message);
    void showEmptyState();
    void showProductTypes(List<? extends ProductInfo> productTypes);
    void showCategoryMap(Map<SubCategory, ? extends List<SubCategory>> map);
    String getSelectedCategory();
    String getCategoryId();
}
