/*
 * Parses the mini-cart reply from fetchCart into ProductInfo items and adds them to the shared
 * CartManager instance with the stored context. A null or empty list leaves the cart untouched,
 * and request errors are ignored.
 */
package app.user.api;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.cart.CartManager;
import app.config.ServiceInteractionListener;
import app.order.ProductInfo;

import java.util.ArrayList;

final class WarehouseListener implements ServiceInteractionListener {
    final Context context;

    WarehouseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String tag, String response) {
        ArrayList<ProductInfo> cartItems = ResponseParser.instance.parseCartProducts(response);

        // The check means CartManager.addItems is never called with an empty list or null.
        if (cartItems != null && !cartItems.isEmpty()) {
            CartManager cartManager = CartManager.Companion.getInstance();
            cartManager.addItems(context, cartItems);
        }
    }

    @Override
    public void onError(String tag, String error) {
    }
}
