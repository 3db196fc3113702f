/*
 * Callback for showing a message and for running an action, each given a Context.
 */
package app.callback4;

import android.content.Context;

public interface ContextCallback {
    void showMessage(Context context, String msg);

    void onAction(Context context);
}
