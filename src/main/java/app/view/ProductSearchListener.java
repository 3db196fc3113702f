package app.view;

/**
 * The order sheet search screen, as WishlistPresenter drives it when a product is added.
 */
public interface ProductSearchListener {
    void showProgress();

    void hideProgress();

    void onError(String error);

    void onAddedToWishList(String message);
}
