/*
 * Wraps the change-mobile-number screen's inflated layout and holds typed references to its app
 * bar, toolbar, phone input, continue button, progress bar and two text views. Callers get an
 * instance from inflate, which inflates the layout and hands its root to bind, or call bind
 * directly on a tree they already have. bind resolves every view once, so later access is a plain
 * field read. All fields are final and set only through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityChangeMobileNumberBinding {
    /**
     * The same view that was passed to bind, kept as its concrete LinearLayout type and returned
     * by getRoot.
     */
    private final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final Button continueButton;

    public final TextInputEditText phoneInput;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    public final RobotoRegularTextView otpInfoText;

    public final RobotoRegularTextView previousMobileText;

    private ActivityChangeMobileNumberBinding(
            LinearLayout rootView,
            AppBarLayout appBar,
            Button continueButton,
            TextInputEditText phoneInput,
            ProgressBar progressBar,
            Toolbar toolbar,
            RobotoRegularTextView otpInfoText,
            RobotoRegularTextView previousMobileText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.continueButton = continueButton;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.otpInfoText = otpInfoText;
        this.previousMobileText = previousMobileText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent, so no parent layout params are applied and nothing is attached.
     */
    public static ActivityChangeMobileNumberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attachToParent is true. The parent still supplies
     * layout params, and the returned view is the layout's own root rather than the parent; it is
     * then added by hand. When attachToParent is true, parent must be non-null or addView throws.
     */
    public static ActivityChangeMobileNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_change_mobile_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityChangeMobileNumberBinding bind(View rootView) {
        // Each step sets this before its lookup, so when a lookup returns null the error names
        // exactly that view.
        int viewId;
        viewId = R.id.appbar;
        // findChildViewById searches only below rootView, not rootView itself, and yields null
        // when the ID is absent; lookups run in a fixed order and stop at the first miss.
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appBar != null) {
            viewId = R.id.btnContinue;
            Button continueButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btnContinue);
            if (continueButton != null) {
                viewId = R.id.etPhoneNumber;
                TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etPhoneNumber);
                if (phoneInput != null) {
                    viewId = R.id.pbContinue;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pbContinue);
                    if (progressBar != null) {
                        viewId = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            viewId = R.id.tvOtpInfo;
                            RobotoRegularTextView otpInfoText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvOtpInfo);
                            if (otpInfoText != null) {
                                viewId = R.id.tvPreviousMobileNumber;
                                RobotoRegularTextView previousMobileText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvPreviousMobileNumber);
                                if (previousMobileText != null) {

                                    // The root is cast only after every child was found, so a root
                                    // that is not a LinearLayout throws ClassCastException here.
                                    return new ActivityChangeMobileNumberBinding((LinearLayout) rootView, appBar, continueButton, phoneInput,
                                            progressBar, toolbar, otpInfoText, previousMobileText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first missing view. For example, if appbar and btnContinue are found but
        // etPhoneNumber is not, viewId still holds R.id.etPhoneNumber and the message carries its
        // full resource name.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
