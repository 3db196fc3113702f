/*
 * Contract that OfferCategoryPresenter implements for its loads and page value, with refresh from
 * Refreshable.
 */
package app.offers;

import app.callback4.Refreshable;

import java.util.Map;

public interface OfferListView extends Refreshable {

    void loadBrandCategories(Map<String, String> postParam);

    void loadOfferCategories();

    int getPage();

    void loadProducts(Map<String, String> map);

    void loadAllOfferProducts(String url);
}
