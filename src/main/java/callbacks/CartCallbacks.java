/*
 * Callbacks for cart load start and failure, opening, item added, checkout and dismissal.
 */
package callbacks;

public interface CartCallbacks {
    void onLoadStarted();

    void onLoadFailed(String msg);

    void onCartOpened();

    void onItemAdded(String productId);

    void onCheckout();

    void onDismiss();
}
