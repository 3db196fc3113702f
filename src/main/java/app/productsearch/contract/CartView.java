/*
 * Declares the callbacks a cart screen implements to receive cart items, messages, errors,
 * clearing and the end of loading.
 */
package app.productsearch.contract;

import java.util.List;

import app.order.KeyValueItem;

public interface CartView {

    void showCartItems(List<KeyValueItem> cartItems);

    void showCartMessage(String message);

    void showCartError(String error);

    void clearCart();

    void hideLoading();
}
