/*
 * Shows short messages to the user as Android toasts. Most methods call Toast.makeText, some
 * centring the result, and the plain ones share one private helper. showBottomToast,
 * showCenterToastLong and showCenterToastShort instead build a Toast around a custom view whose
 * message text is set before showing. Every method does nothing for a null context or activity,
 * and the custom-view methods also do nothing while the activity is finishing.
 */
package app.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.razorpay.R.id;

import com.ralrerix.R;

/**
 * Single shared instance. showBottomToast and showCenterToastLong/Short inflate rs_toast_layout
 * into a custom toast; the other methods use the stock toast.
 */
public final class ToastHelper {
    /**
     * showLongToast is the one instance method, so callers reach it through this field; the
     * private constructor below prevents any other instance.
     */
    public static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {
    }

    public final void showLongToast(Context context, String text) {
        if (context != null) {
            // A null context is silently ignored.
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static final void showCenterToast(Context context, String text) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            // Centred, with no x or y offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The llToast view is only the parent used for inflation; with attachToRoot false the toast
     * view is not added to it. If the activity's layout has no llToast, inflate gets a null root
     * and the layout's own root layout parameters are not applied.
     */
    public static final void showBottomToast(FragmentActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            ViewGroup container = activity.findViewById(R.id.llToast);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View toastView = inflater.inflate(R.layout.rs_toast_layout, container, false);
            ((TextView) toastView.findViewById(id.message)).setText(message);
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            // Gravity.BOTTOM with a y offset of 50 pixels lifts the toast that far above the
            // bottom edge; the x offset of 0 keeps its default horizontal placement.
            toast.setGravity(Gravity.BOTTOM, 0, 50);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * Same steps as showBottomToast, but centred with no offset.
     */
    public static final void showCenterToastLong(FragmentActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            ViewGroup container = activity.findViewById(R.id.llToast);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View toastView = inflater.inflate(R.layout.rs_toast_layout, container, false);
            ((TextView) toastView.findViewById(id.message)).setText(message);
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * Same as showCenterToastLong except for the short duration.
     */
    public static final void showCenterToastShort(FragmentActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            ViewGroup container = activity.findViewById(R.id.llToast);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View toastView = inflater.inflate(R.layout.rs_toast_layout, container, false);
            ((TextView) toastView.findViewById(id.message)).setText(message);
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * Matches showCenterToast apart from using the short duration instead of the long one.
     */
    public static final void showSystemToast(Context context, String message) {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * showShortToast, show and showToast behave identically: an uncentred short toast.
     */
    public static final void showShortToast(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_SHORT);
    }

    public static final void show(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_SHORT);
    }

    public static final void showToast(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Messages, errors and warnings stay up longer than the short toasts.
     */
    public static final void showMessage(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_LONG);
    }

    public static final void showError(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_LONG);
    }

    public static final void showWarning(Context context, String message) {
        showPlainToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Shared body for the plain toasts; the duration is passed straight to Toast.makeText.
     */
    private static void showPlainToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
