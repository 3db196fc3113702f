/*
 * Gives typed access to the payment OTP verification screen: toolbar and app bar, an OTP input
 * with a verify button, a logo, title and info texts, a resend row and a nested progress section.
 * inflate produces the layout and ends in bind, and bind alone can wrap a root that is already
 * inflated. Nine IDs are looked up in a fixed order, and the progress container is handed to
 * ProgressBinding. The first missing ID stops the lookups with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class PaymentOtpVerifyBinding {

    /**
     * Root of the layout, reachable through getRootLayout.
     */
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    public final Button verifyButton;
    public final TextInputEditText otpInput;
    public final ImageView logoImage;
    public final ProgressBinding progressSection;
    public final LinearLayout resendOtpLayout;
    public final RobotoRegularTextView infoText;
    public final RobotoBoldTextView titleText;

    private PaymentOtpVerifyBinding(LinearLayout rootLayout, Toolbar toolbar, AppBarLayout appBar,
                                    Button verifyButton, TextInputEditText otpInput, ImageView logoImage, ProgressBinding progressSection,
                                    LinearLayout resendOtpLayout, RobotoRegularTextView infoText, RobotoBoldTextView titleText) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.verifyButton = verifyButton;
        this.otpInput = otpInput;
        this.logoImage = logoImage;
        this.progressSection = progressSection;
        this.resendOtpLayout = resendOtpLayout;
        this.infoText = infoText;
        this.titleText = titleText;
    }

    public static PaymentOtpVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches with addView only when asked, so the parent supplies layout
     * params and bind still receives the inflated root. attachToParent true with a null parent
     * throws NullPointerException.
     */
    public static PaymentOtpVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_payment_otp_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentOtpVerifyBinding bind(View rootView) {

        // The Toolbar is looked up under app_bar and the AppBarLayout under appbar. These are two
        // distinct IDs. Swapping them would make the generic lookup hand back a view of the other
        // type, which fails with ClassCastException on assignment.
        int i = R.id.app_bar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, i);
        if (toolbar != null) {
            i = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, i);
            if (appBar != null) {
                i = R.id.btnVerify;
                Button verifyButton = ViewBindings.findChildViewById(rootView, i);
                if (verifyButton != null) {
                    i = R.id.etOtp;
                    TextInputEditText otpInput = ViewBindings.findChildViewById(rootView, i);
                    if (otpInput != null) {
                        i = R.id.ivLogo;
                        ImageView logoImage = ViewBindings.findChildViewById(rootView, i);
                        if (logoImage != null) {
                            i = R.id.layout_progress;
                            // The container is only checked for presence, and ProgressBinding.bind
                            // builds the nested binding. Anything that call throws ends bind
                            // before llResendOtp is looked up.
                            View dualBounce_progressLayout = ViewBindings.findChildViewById(rootView, i);
                            if (dualBounce_progressLayout != null) {
                                ProgressBinding progressSection = ProgressBinding.bind(dualBounce_progressLayout);
                                i = R.id.llResendOtp;
                                LinearLayout resendOtpLayout = ViewBindings.findChildViewById(rootView, i);
                                if (resendOtpLayout != null) {
                                    i = R.id.tvInfo;
                                    RobotoRegularTextView infoText = ViewBindings.findChildViewById(rootView, i);
                                    if (infoText != null) {
                                        i = R.id.tvTitle;
                                        RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, i);
                                        if (titleText != null) {
                                            // The root is cast only after every lookup succeeds,
                                            // so a root of the wrong type throws
                                            // ClassCastException, not the missing-ID error.
                                            return new PaymentOtpVerifyBinding((LinearLayout) rootView,
                                                    toolbar, appBar, verifyButton, otpInput, logoImage, progressSection,
                                                    resendOtpLayout, infoText, titleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // i still holds the ID of the failed lookup; for example, R.id.etOtp if the input was
        // missing. getResourceName turns it into a readable name.
        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }


    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
