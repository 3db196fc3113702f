/*
 * Callback interface that a listener implements to hear navigation menu changes.
 */
package app.navigation;

public interface NavMenuListener {
    void onNavMenuChanged();
}
