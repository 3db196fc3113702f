package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Map;

import helper.AmountLimitHelper;

/**
 * Screen helpers shared by the activities and fragments: soft keyboard and soft-input mode, cursor,
 * screen width, sharing, calling, rating the app, version comparison and leaving the app.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    private static InputMethodManager inputManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view; a context that is no activity has none. */
    public static void hideKeyboardFromFocus(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            inputManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboardFromFocus(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            inputManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        inputManager(activity).toggleSoftInput(0, 0);
    }

    public static void setSoftInputAdjustPan(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void setSoftInputAdjustResize(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Lets the window take touches again after a loading state blocked them. */
    public static void enableTouch(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** Keeps the keyboard closed until the user taps a field. */
    public static void refreshSoftInputMode(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public static void placeCursorAtEnd(EditText editText) {
        moveCursorToEnd(editText);
    }

    public static int getScreenWidth(Context context) {
        return DeviceInfo.getScreenWidth(context);
    }

    public static String getIpAddress(boolean useIPv4) {
        return DeviceInfo.getIpAddress(useIPv4);
    }

    /** {@link AppUtils#formatCompactNumber}, for any number type the callers hold. */
    public static String formatCompactNumber(Number value, int suffix) {
        return AppUtils.formatCompactNumber(value.doubleValue(), suffix);
    }

    public static String formatNumber(Number value, int suffix) {
        return formatCompactNumber(value, suffix);
    }

    public static String capitalize(String value) {
        return AppUtils.capitalize(value);
    }

    public static boolean isValidEmail(String email) {
        return AppUtils.isValidEmail(email);
    }

    public static Map<String, String> getDefaultParams(Context context) {
        return AppConstants.buildRequestParams(context);
    }

    public static String getUserId(Context context) {
        return AppConstants.getUserId(context);
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0, so "6.10" is
     * newer than "6.6" and "6.6" equals "6.6.0". Non-digits inside a part are ignored. Returns a
     * positive number when {@code first} is newer, a negative one when it is older, else 0.
     */
    public static int compareVersions(String first, String second) {
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Long.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** Opens the app's store page in the store app, or in the browser when there is none. */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openAppStore(Context context) {
        rateApp(context);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shares {@code text} in WhatsApp, to {@code number} when given; without WhatsApp, as shareText. */
    public static void shareWhatsApp(Context context, String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
                .putExtra(Intent.EXTRA_TEXT, text);
        if (AppUtils.hasValue(number)) {
            intent.putExtra("jid", number + "@s.whatsapp.net");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareText(context, text);
        }
    }

    /** Opens the dialer with {@code number} filled in. */
    public static void callNumber(String number, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    /** The first Google account on the device, or "" when there is none or it may not be read. */
    public static String getGoogleAccountName(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The home screen is showing again: the app counts as in the foreground. */
    public static void onActivityResumed(Activity activity) {
        AmountLimitHelper.setInForeground(activity, true);
    }

    /** Ends the app's process. */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
