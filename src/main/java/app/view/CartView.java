/*
 * View contract for a cart screen: showing items, details, messages and errors, clearing the cart,
 * and signalling when loading ends.
 */
package app.view;

import app.base.BaseView;
import app.state.BusinessProfile;

public interface CartView extends BaseView {

    void showCartItem(String cartItem);

    void clearCart();

    void showCartDetail(BusinessProfile cartDetail);

    void showCartMessage(String message);

    void showCartError(String error);

    void onCartLoaded();
}
