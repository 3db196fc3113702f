/*
 * Builds and shows AlertDialogs with one or two buttons, and passes the button clicks back through
 * DialogCallback. The async methods post to the main looper and then call the private builders, so
 * any thread may call them. The other public methods build the dialog at once, so they must run on
 * the main thread. Public methods return without showing anything when the context is null.
 * Directly built dialogs use the RSAlertDialog style, while the posted ones use the default theme.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrerix.R;

import app.util.AppUtils;
import app.util.LogUtil;

public final class DialogHelper{

    /**
     * Shared instance; every method is static, so the class holds no state.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {}

    /**
     * onConfirm runs for the positive button and onCancel for the negative one; single-button
     * dialogs only ever call onConfirm.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Returns before the dialog appears, since the work is posted to the main looper; the callback
     * may be null because showMessage checks it before calling onConfirm.
     */
    public static void showMessageAsync(
            Context context,
            CharSequence title,
            String message,
            String positiveText,
            DialogCallback callback,
            boolean cancelable
    ) {

        if (context== null) return;

        new Handler(Looper.getMainLooper()).post(() ->
                showMessage(
                        context,
                        title,
                        message,
                        cancelable,
                        positiveText,
                        callback
                )
        );
    }

    /**
     * Posted like showMessageAsync; the message reaches showDialogWithButtons unconverted, so it
     * is shown as plain text rather than through toSpanned.
     */
    public static void showDialogAsync(
            Context context,
            String title,
            String message,
            String positiveText,
            String negativeText,
            DialogCallback callback,
            boolean cancelable
    ) {

        if (context== null) return;

        new Handler(Looper.getMainLooper()).post(() ->
                showDialogWithButtons(
                        context,
                        title,
                        message,
                        cancelable,
                        positiveText,
                        negativeText,
                        callback
                )
        );
    }


    /**
     * The callback is called without a null check, so it must be non-null; the dialog is shown at
     * once, which requires the main thread.
     */
    public static void showAlertDialog(
            Context context,
            String message,
            String buttonText,
            @NonNull DialogCallback l,
            boolean isCancelable
    ) {

        if (context == null) return;

        AlertDialog.Builder builder = new
                AlertDialog.Builder(context, R.style.RSAlertDialog);

        builder.setMessage(AppUtils.toSpanned(message));

        builder.setCancelable(isCancelable);
        builder.create();
        builder.setPositiveButton(
                buttonText,
                (dialog, i) -> {
                    // The dialog is already dismissed when onConfirm runs, so the callback can
                    // open another dialog without stacking on this one.
                    dialog.dismiss();
                    l.onConfirm();
                }
        );

        builder.show();
    }

    /**
     * Reached only from showMessageAsync, which has already checked the context for null and moved
     * the call onto the main thread.
     */
    private static void showMessage(
            Context context,
            CharSequence title,
            String message,
            boolean isCancelable,
            String buttonText,
            DialogCallback l
    ) {

        // No style argument, so this dialog uses the context's default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(
                AppUtils.toSpanned(message)
        );
        builder.setCancelable(isCancelable);
        builder.create();
        builder.setPositiveButton(
                buttonText,
                (dialog, i) -> {
                    dialog.dismiss();
                    if (l != null) l.onConfirm();
                }
        );

        builder.show();
    }

    /**
     * The message goes through toSpanned like the other themed variants; the non-null callback
     * receives onConfirm or onCancel depending on the button pressed.
     */
    public static void showTwoButtonDialog(
            Context context,
            String message,
            String positiveText,
            String negativeText,
            @NonNull DialogCallback l,
            boolean isCancelable
    ) {

        if (context == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RSAlertDialog);
        builder.setMessage(AppUtils.toSpanned(message));
        builder.setCancelable(isCancelable);
        builder.create();

        builder.setPositiveButton(
                positiveText,
                (dialog, which) -> {
                    dialog.dismiss();
                    l.onConfirm();
                }
        );

        builder.setNegativeButton(
                negativeText,
                (dialog, which) -> {
                    dialog.dismiss();
                    l.onCancel();
                }
        );

        builder.show();
    }

    /**
     * Only called from showDialogAsync on the main thread; a null callback is allowed and both
     * buttons then just dismiss.
     */
    private static void showDialogWithButtons(
            Context context,
            String title,
            String message,
            boolean isCancelable,
            String positiveText,
            String negativeText,
            DialogCallback l
    ) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        // Set without toSpanned, so any markup in the message appears as literal text.
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        builder.create();

        builder.setPositiveButton(
                positiveText,
                (dialog, i) -> {
                    dialog.dismiss();
                    if (l != null) l.onConfirm();
                }
        );

        builder.setNegativeButton(
                negativeText,
                (dialog, i) -> {
                    dialog.dismiss();
                    if (l != null) l.onCancel();
                }
        );

        builder.show();
    }

    /**
     * Single-button alert with no callback; lblMessage must be non-null because its length is read
     * before the dialog is built.
     */
    public static void showLoggedAlert(
            Context context,
            String lblMessage,
            String buttonText,
            boolean isCancelable
    ) {

        if (context== null) return;

        LogUtil.logError("MessageLength=>" + lblMessage.length());
        LogUtil.logError("Message=>" + lblMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RSAlertDialog);

        builder.setMessage(AppUtils.toSpanned(lblMessage));
        builder.setCancelable(isCancelable);
        builder.create();

        builder.setPositiveButton(
                buttonText,
                (dialog, i) -> dialog.dismiss()
        );

        // The button only dismisses the dialog, and no caller is notified when it closes.
        builder.show();

    }


}
