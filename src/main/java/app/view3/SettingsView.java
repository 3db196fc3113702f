/*
 * Settings screen contract: reads and sets the language, reports the region, clears the cache,
 * reloads and shows toasts.
 */
package app.view3;

import app.base.BaseView;

public interface SettingsView extends BaseView {
    void setLanguage(String language);

    String getLanguage();

    String getRegion();

    void clearCache();

    void reload();

    void showToast(String message);
}
