/*
 * Paged product list contract with session ids: reports the page, page count, category and query,
 * and accepts pages, appended or replaced items, a title, clearing and no-results.
 */
package app.view3;

import app.order.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public interface ProductListView extends SessionView {
    int getCurrentPage();

    int getPageCount();

    String getCategory();

    String getSearchQuery();

    void showNoResults();

    void showPage(List<? extends ProductInfo> list, int page);

    void addItems(ArrayList<ProductInfo> parseProducts);

    void setItems(ArrayList<ProductInfo> products);

    void setTitle(String categoryId);

    void clearList();
}
