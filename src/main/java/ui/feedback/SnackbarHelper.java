/*
 * Shows a brief Snackbar message anchored to the given view.
 */
package ui.feedback;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarHelper {
    public static final void showMessage(View view,String message) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(message, "message");
        // -1 is Snackbar.LENGTH_SHORT. Snackbar.make finds a suitable parent starting from the
        // view.
        Snackbar.make(view,message,-1).show();
    }

}
