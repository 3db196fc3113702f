/*
 * Declares the callbacks of a product listing screen: receiving products by category or as a
 * grouped map, applying filters, exposing sort, query and page counts, and controlling the list
 * and loading state.
 */
package app.listing.view;

import feedback2.ProductDetails;

import java.util.List;
import java.util.Map;

public interface ProductListingView {

    void showProductsByCategory(String category, List<ProductDetails> products);

    void showGroupedProducts(Map<String, ? extends List<ProductDetails>> groupedProducts);

    void applyFilters(Map<String, String> filters);

    String getSortOrder();

    String getSearchQuery();

    int getPageCount();

    int getTotalCount();

    void setPageCount(int pageCount);

    void refreshList();

    void clearList();

    void showLoading();

    void hideLoading();

    boolean isConnected();
}
