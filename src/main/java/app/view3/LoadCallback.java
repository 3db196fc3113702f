package app.view3;

import app.model2.Cart;

import java.util.List;

/**
 * Cart loading hooks: start, finish, a loaded list and an error message.
 */
public interface LoadCallback {
    void onStart();

    void onFinish();

    void onLoaded(List<Cart> cartList);

    void onError(String errorMessage);
}
