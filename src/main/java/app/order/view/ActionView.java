/*
 * Screen contract: show a quantity and total pair, warn, or clear.
 */
package app.order.view;

public interface ActionView {
    void showPair(String qty, String total);
    void showWarning(String message);
    void clear();
}
