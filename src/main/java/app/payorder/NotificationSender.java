/*
 * Declares one method that shows a server-supplied message using an Android Context.
 */
package app.payorder;

import android.content.Context;

public interface NotificationSender {

    void showMessage(final Context context, final String serverMessage);

}
