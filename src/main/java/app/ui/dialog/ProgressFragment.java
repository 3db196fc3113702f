/*
 * A DialogFragment base class that holds a ProgressDialog and re-applies the stored language
 * locale in onResume and whenever a child fragment attaches. hideProgress posts the dismissal to
 * the main looper, so it can be called from any thread. On the main thread the dialog is dismissed
 * and the reference cleared.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import app.util.LanguageHelper;

public class ProgressFragment extends DialogFragment {

    private ProgressDialog progressDialog;

    // Dismisses the progress dialog on the main thread
    protected final void hideProgress() {
        // The context is captured when hideProgress is called; if the fragment has no context at
        // that point, the posted step skips the dismissal and keeps the reference.
        Context mContext = getContext();
        ProgressFragment fragment = this;
        new Handler(Looper.getMainLooper()).post(() -> dismissProgressDialog(mContext, fragment));
    }

    private static final void dismissProgressDialog(Context mContext, ProgressFragment fragment) {
        if (mContext != null && fragment.progressDialog != null) {
            Dialog dialog = fragment.progressDialog;
            dialog.dismiss();
            // Clearing the reference makes a repeated hideProgress call do nothing instead of
            // dismissing the dialog again.
            fragment.progressDialog = null;
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Applies the language returned by getLanguage2 to the context, just as onResume does
        // below.
        LanguageHelper.setLocale(getContext(), LanguageHelper.getLanguage2(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper.setLocale(getContext(), LanguageHelper.getLanguage2(getContext()));
    }
}
