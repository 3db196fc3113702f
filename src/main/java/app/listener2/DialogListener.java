/*
 * Callback contract with a single hook that receives a Context when a dialog is shown.
 */
package app.listener2;

import android.content.Context;

import app.callback4.Refreshable;

public interface DialogListener extends Refreshable {
    void onDialogShown(Context context);
}
