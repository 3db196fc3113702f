package app.view3;

import app.model2.Cart;

import java.util.List;

/**
 * Menu loading hooks: progress shown and hidden, the loaded list and an error message.
 */
public interface LoadCallback {
    void showProgress();

    void hideProgress();

    void onLoaded(List<Cart> cartList);

    void onError(String errorMessage);
}
