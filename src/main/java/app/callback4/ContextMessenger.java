/*
 * Callback that shows a toast with the given message text using the supplied Context.
 */
package app.callback4;

import android.content.Context;

public interface ContextMessenger {
    void showToast(Context context, String message);
}
