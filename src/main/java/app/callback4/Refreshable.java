/*
 * Callback with one no-argument refresh method, which LifecycleHandler extends.
 */
package app.callback4;

public interface Refreshable {
    void refresh();
}
