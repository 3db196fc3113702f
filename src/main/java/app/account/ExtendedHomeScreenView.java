/*
 * Refreshable home screen that opens a panel, a section or an extra section.
 */
package app.account;

import android.content.Context;

import app.callback4.Refreshable;

public interface ExtendedHomeScreenView extends Refreshable {
    void openPanel(Context context);

    void openExtraSection(Context context);

    void openSection(Context context);
}
