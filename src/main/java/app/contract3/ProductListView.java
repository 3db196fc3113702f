/*
 * Extends SessionView with getters for the paging, filter and sort values of a product query. Its
 * callbacks receive the result token, a page of products with its total, or the empty state.
 */
package app.contract3;

import java.util.List;

import app.order.ProductInfo;
import app.view3.SessionView;

public interface ProductListView extends SessionView {

    String getTitle();

    String getDataToken();

    int getPage();

    int getSize();

    String getBbGroupId();

    String getBrandFilter();

    String getPharmacyType();

    String getPriceRange();

    String getDiscountPercent();

    String getSortOrder();

    boolean isPharmacy();

    void showResultInfo(String dataToken);

    void showProducts(List<? extends ProductInfo> products, int total);

    void showEmpty();
}
