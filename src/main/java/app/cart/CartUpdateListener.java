package app.cart;

/**
 * Both arguments are totals for the whole cart after the change, not values for the changed item,
 * so a listener can redraw its summary from them alone.
 */
public interface CartUpdateListener {

    /**
     * Called when item prices updated.
     *
     * @param totalQtyInCart    - Total Quantity in Cart
     * @param totalPriceInCart  - Total Price in Cart
     */
    public void onPriceUpdated(int totalQtyInCart, float totalPriceInCart);

    /**
     * Called when product quantity updated.
     *
     * @param totalQtyInCart    - Total Quantity in Cart
     * @param totalPriceInCart  - Total Price in Cart
     */
    public void onQuantityUpdated(int totalQtyInCart, float totalPriceInCart);

    /**
     * Called when product removed.
     *
     * @param totalQtyInCart    - Total Quantity in Cart
     * @param totalPriceInCart  - Total Price in Cart
     */
    public void onItemRemoved(int totalQtyInCart, float totalPriceInCart);
}
