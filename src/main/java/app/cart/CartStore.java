package app.cart;

import android.content.Context;

import java.util.List;

import app.order.ProductInfo;

/**
 * Contract for cart storage. Data methods take a Context to reach the store. Listeners registered
 * through addListener stay registered until passed to removeListener, and receive cart-wide totals
 * as described in CartUpdateListener.
 */
public interface CartStore {
    /**
     * Insert item in Cart.
     *
     * @param c           - Context
     * @param productInfo - Product Info object
     */
    void addItem(Context c, ProductInfo productInfo);

    /**
     * Remove item from Cart.
     *
     * @param c         - Context
     * @param productId - Product Id
     */
    void removeItem(Context c, String productId);

    /**
     * Update item in Cart.
     *
     * @param c           - Context
     * @param productInfo - Product Info object
     */
    void updateItem(Context c, ProductInfo productInfo);

    /**
     * Retrieve all cart items.
     *
     * @param c - Context
     * @return - Cart items as List
     */
    List<ProductInfo> getAllItems(Context c);

    /**
     * Returns number of cart items.
     *
     * @param c - Context
     * @return - number of cart items
     */
    int getTotalItemCount(Context c);

    /**
     * Clear all cart items.
     *
     * @param c - Context
     */
    void clearCart(Context c);


    /**
     * Register listener.
     *
     * @param updateListener - Listener
     */
    void addListener(CartUpdateListener updateListener);


    /**
     * Remove listener.
     *
     * @param updateListener - Listener
     */
    void removeListener(CartUpdateListener updateListener);

    // The same operations under the other names that callers use.
    default void registerListener(CartUpdateListener updateListener) {
        addListener(updateListener);
    }

    default void unregisterListener(CartUpdateListener updateListener) {
        removeListener(updateListener);
    }

    default void addToCart(Context c, ProductInfo productInfo) {
        addItem(c, productInfo);
    }

    default void removeFromCart(Context c, String productId) {
        removeItem(c, productId);
    }

    default List<ProductInfo> getCartItems(Context c) {
        return getAllItems(c);
    }

    default int getItemCount(Context c) {
        return getTotalItemCount(c);
    }
}
