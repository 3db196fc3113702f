/*
 * Two hooks for the implementer: onRefresh and onRetry.
 */
package app.view3;

public interface RefreshListener {
    void onRefresh();

    void onRetry();
}
