/*
 * Refreshable home screen that opens a panel or a section.
 */
package app.account;

import android.content.Context;

import app.callback4.Refreshable;

public interface HomeScreenView extends Refreshable {
    void openPanel(Context context);

    void openSection(Context context);
}
