/*
 * Callbacks for changes to the cart summary and for changes to the payment loading state.
 */
package app.api.parser3;

import model.OrderSummary;

public interface OrderSummaryListener {
    void onOrderSummaryChanged(OrderSummary summary);

    void onLoadingStateChanged(boolean isLoading);
}
