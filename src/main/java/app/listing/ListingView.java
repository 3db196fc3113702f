/*
 * Contract for a screen that shows a product list together with its loading, empty and error
 * states.
 */
package app.listing;

import app.product.ProductDetails;

import java.util.List;

public interface ListingView {


    void showLoading();

    void hideLoading();
    void showItems(List<ProductDetails> items);

    void showEmptyState();

    void onError(String message);
}
