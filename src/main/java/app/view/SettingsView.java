/*
 * Settings screen contract: supplies a key and a value, and receives messages, save and reset
 * signals.
 */
package app.view;

import app.base.BaseView;

public interface SettingsView extends BaseView {

    void showSettingsMessage(String msg);

    void onSettingsSaved();

    void resetSettings();

    String getSettingsKey();

    String getSettingsValue();
}
