/*
 * Callbacks a cart screen receives: a message to show, and a step up or down in a product's
 * quantity at a list position.
 */
package app.cart3;

import app.order.ProductInfo;

public interface CartListener {
	void showMessage(String message);
	void onIncrement(int position, ProductInfo product);
	void onDecrement(int position, ProductInfo product);
}
