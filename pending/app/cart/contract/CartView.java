package app.cart.contract;

import app.view3.SessionView;
import java.util.List;

/**
 * User Interface for cart screen
 */
public interface CartView extends SessionView {

    /**
     * Amounts are raw doubles; the view does its own formatting.
     */
    void showSummary(List<String> options, double current,
                     double total, double discount);

    void clearCart();

    String getCartId();

    String getTotal();

    boolean isCheckoutEnabled();
}
