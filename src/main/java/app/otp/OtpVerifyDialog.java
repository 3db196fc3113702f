/*
 * Shows a full-screen dialog where the user enters a one-time code sent to the mobile number held
 * in its arguments, and reports submit, resend and change-number actions to an OtpVerifyCallback.
 * While resumed, it registers itself in OtpListenerRegistry under its tag, so a code dispatched
 * from elsewhere is typed into the pin view and, when the button allows, submitted automatically.
 * onViewCreated binds the views, starts a 30-second resend countdown and wires every control.
 * showProgress and hideProgress2 switch the spinner and verify button around a verification. The
 * callback must be set with setListener before any control is clicked.
 */
package app.otp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.feedback.ToastHelper;
import app.ui.dialog.ProgressFragment;
import app.util.CommonUtils;

import kotlin.text.StringsKt;

import com.chaos.view.PinView;
import com.ralrerix.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OtpVerifyDialog extends ProgressFragment implements OtpListenerRegistry.OtpListener {

    /**
     * Key used with OtpListenerRegistry; a second dialog using the same tag replaces this one's
     * entry until one of them pauses.
     */
    private final String tag = "AutoOtpVerifyDialogFragment";
    private TextView tvDesc;
    private TextView tvTimer;
    private Button btnDone;
    private ProgressBar pbOtp;
    private TextView tvResend;
    private TextView tvChngNumber;
    private PinView pinView;
    /**
     * Read by all three click handlers, which throw NullPointerException while it is still null.
     */
    private OtpVerifyDialog.OtpVerifyCallback listener;
    /**
     * Kept so onDestroyView can cancel the countdown; cancelling stops further onTick and onFinish
     * calls against this dialog's views.
     */
    private CountDownTimer resendTimer;
    public static final Companion Companion = new Companion(null);

    // The verify button is enabled only for a 5 or 6 character code.
    private final void updateVerifyButton() {
        PinView pin = this.pinView;
        Intrinsics.checkNotNull(pin);
        // Trimming counts only the code itself, e.g. " 12345 " has length 5 and enables the
        // button, while "1234" or blank text disables both enabled and clickable states.
        String code = String.valueOf(pin.getText()).trim();
        boolean isDone = 5 == code.length() || 6 == code.length();
        Button done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setEnabled(isDone);
        done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setClickable(isDone);
    }

    // Counts down 30 seconds, then offers to resend the code.
    private final void startResendTimer() {
        // 30000 ms in total, with one onTick per 1000 ms interval.
        this.resendTimer = new CountDownTimer(30000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                TextView timer = OtpVerifyDialog.this.tvTimer;
                Intrinsics.checkNotNull(timer);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // Minutes and leftover seconds, with no zero padding: at 25400 ms left, toMinutes
                // gives 0 and toSeconds gives 25, so it shows "0:25"; at 9000 ms it shows "0:9".
                // With a 30-second total, the minutes part stays 0.
                String format = String.format("%d:%d", Arrays.copyOf(new Object[]{unit.toMinutes(millisUntilFinished), unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished))}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                timer.setText("" + format);
            }

            public void onFinish() {
                View timer = OtpVerifyDialog.this.tvTimer;
                Intrinsics.checkNotNull(timer);
                // INVISIBLE keeps the timer's space in the layout, unlike GONE. The resend
                // link becomes VISIBLE at the same moment.
                timer.setVisibility(View.INVISIBLE);
                View resend = OtpVerifyDialog.this.tvResend;
                Intrinsics.checkNotNull(resend);
                resend.setVisibility(View.VISIBLE);
            }
        };
        this.resendTimer.start();
    }

    public final void setListener(OtpVerifyCallback listener) {
        this.listener = listener;
    }

    /**
     * Ends the state set by showProgress. It hides the spinner and re-enables the verify button
     * whatever the current code length, unlike updateVerifyButton.
     */
    public final void hideProgress2() {
        View progress = this.pbOtp;
        Intrinsics.checkNotNull(progress);
        progress.setVisibility(View.GONE);
        View done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setEnabled(true);
        done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setClickable(true);
    }

    /**
     * Marks a verification as running; onOtpReceived reads this spinner's visibility to avoid a
     * second automatic submit.
     */
    public final void showProgress() {
        View progress = this.pbOtp;
        Intrinsics.checkNotNull(progress);
        progress.setVisibility(View.VISIBLE);
        View done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setEnabled(false);
        done = this.btnDone;
        Intrinsics.checkNotNull(done);
        done.setClickable(false);
    }

    @Override
    public void hideTimer() {
        View timer = this.tvTimer;
        Intrinsics.checkNotNull(timer);
        timer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onOtpReceived(String otp) {
        // A null code throws NullPointerException here, before any view changes.
        Intrinsics.checkNotNullParameter(otp, "otp");
        CommonUtils.vibrate(this.getContext());
        View timer = this.tvTimer;
        Intrinsics.checkNotNull(timer);
        timer.setVisibility(View.INVISIBLE);
        TextView pin = this.pinView;
        Intrinsics.checkNotNull(pin);
        // setText also fires the pin watcher registered in onViewCreated.
        pin.setText(otp);
        CommonUtils.moveCursorToEnd(this.pinView);
        // Recomputes the button from the new text before the check below. For example, a
        // 6-character code enables it and can auto-submit, while a 4-character code leaves it
        // disabled and is only filled in.
        this.updateVerifyButton();
        View done = this.btnDone;
        Intrinsics.checkNotNull(done);
        // A code that arrives while a verification is in progress is only filled in.
        if (done.isEnabled() && this.pbOtp.getVisibility() != View.VISIBLE) {
            // Runs the verify click listener, which sends the trimmed pin text to onOtpSubmitted.
            done.performClick();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // The transparent background and MATCH_PARENT size leave only the inflated layout visible,
        // filling the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        // requestFeature must run before the window's content is set, so the title bar is removed
        // here, before the layout is inflated and attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_login_otp_v2, container, false);
        return root;
    }

    public void onDestroyView() {
        // Cancel and clear the countdown so no tick or finish writes to views of a destroyed
        // layout; a new view creation starts a new timer.
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
            this.resendTimer = null;
        }
        super.onDestroyView();
    }

    public void onPause() {
        // Registration covers only the resumed span, so codes dispatched while the dialog is
        // paused never reach it.
        OtpListenerRegistry.getInstance().unregister(this.tag);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Registering after super.onResume means an incoming code finds views already bound in
        // onViewCreated.
        OtpListenerRegistry.getInstance().register(this.tag, this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View found = view.findViewById(R.id.tvOtpDesc);
        this.tvDesc = (TextView)found;
        found = view.findViewById(R.id.tvTimer);
        this.tvTimer = (TextView)found;
        found = view.findViewById(R.id.btnVerifyOtp);
        this.btnDone = (Button)found;
        found = view.findViewById(R.id.pbOtpVerify);
        this.pbOtp = (ProgressBar)found;
        found = view.findViewById(R.id.tvResendOtp);
        this.tvResend = (TextView)found;
        found = view.findViewById(R.id.tvChngNumber);
        this.tvChngNumber = (TextView)found;
        found = view.findViewById(R.id.pinView);
        this.pinView = (PinView)found;
        // The countdown starts once per view creation, and the resend link stays hidden until
        // onFinish.
        this.startResendTimer();
        String desc = this.getString(R.string.lbl_otp_desc_3);
        Intrinsics.checkNotNullExpressionValue(desc, "getString(R.string.lbl_otp_desc_3)");
        // Arguments and MOBILE_NUMBER must both be present, as Companion.newInstance provides, or
        // these checks throw NullPointerException.
        BaseBundle arguments = this.getArguments();
        Intrinsics.checkNotNull(arguments);
        String mobileNumber = arguments.getString("MOBILE_NUMBER");
        Intrinsics.checkNotNull(mobileNumber);
        // Every "#" in the string is replaced by the number, case-sensitively; for example, a
        // template "Sent to #" with "5550100" becomes "Sent to 5550100".
        desc = StringsKt.replace(desc, "#", mobileNumber, false);
        TextView descView = this.tvDesc;
        Intrinsics.checkNotNull(descView);
        descView.setText(desc);
        TextView pin = this.pinView;
        Intrinsics.checkNotNull(pin);
        // Only afterTextChanged acts, so every edit, paste or programmatic setText re-evaluates
        // the verify button.
        pin.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
            }

            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "editable");
                OtpVerifyDialog.this.updateVerifyButton();
            }
        });
        View done = this.btnDone;
        Intrinsics.checkNotNull(done);
        // Submits the trimmed pin text; this handler does not call showProgress itself.
        done.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                OtpVerifyDialog.OtpVerifyCallback callback = OtpVerifyDialog.this.listener;
                Intrinsics.checkNotNull(callback);
                PinView otpView = OtpVerifyDialog.this.pinView;
                Intrinsics.checkNotNull(otpView);
                callback.onOtpSubmitted(String.valueOf(otpView.getText()).trim());
            }
        });
        View resend = this.tvResend;
        Intrinsics.checkNotNull(resend);
        // Clears the pin, which disables the verify button through the watcher, shows a toast and
        // asks the callback to resend. The countdown is not restarted, so the resend link stays
        // visible.
        resend.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                TextView otpView = OtpVerifyDialog.this.pinView;
                Intrinsics.checkNotNull(otpView);
                otpView.setText("");
                ToastHelper toastHelper = ToastHelper.instance;
                Context context = OtpVerifyDialog.this.getContext();
                Context messageContext = OtpVerifyDialog.this.getContext();
                Intrinsics.checkNotNull(messageContext);
                toastHelper.showToast(context, messageContext.getString(R.string.lbl_otp_desc_1));
                OtpVerifyDialog.OtpVerifyCallback callback = OtpVerifyDialog.this.listener;
                Intrinsics.checkNotNull(callback);
                callback.onResendRequested();
            }
        });
        View changeNumber = this.tvChngNumber;
        Intrinsics.checkNotNull(changeNumber);
        // The dialog is dismissed before the callback runs, so onChangeNumber sees it already
        // closing.
        changeNumber.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Dialog dialog = OtpVerifyDialog.this.getDialog();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                OtpVerifyDialog.OtpVerifyCallback callback = OtpVerifyDialog.this.listener;
                Intrinsics.checkNotNull(callback);
                callback.onChangeNumber();
            }
        });
    }

    /**
     * Implemented by the screen that owns this dialog; onOtpSubmitted receives the trimmed code.
     */
    public interface OtpVerifyCallback {
        void onResendRequested();

        void onChangeNumber();

        void onOtpSubmitted(String otp);
    }

    public static final class Companion {

        /**
         * Stores the number under MOBILE_NUMBER, the key onViewCreated reads and requires to be
         * non-null.
         */
        public final OtpVerifyDialog newInstance(String mobileNumber) {
            OtpVerifyDialog fragment = new OtpVerifyDialog();
            Bundle args = new Bundle();
            args.putString("MOBILE_NUMBER", mobileNumber);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this delegates to the private constructor so the static
         * Companion field can be created.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
