/*
 * Runs a two-step email verification popup: the user types an email and asks for a code, then
 * types the code and submits it. The activity is the view for an EmailVerificationPresenter.
 * Submit and resend clicks call the presenter's onStart, onStop and onResume, and the view methods
 * expose the typed email (getLanguage) and the entered code (getRegion). Callbacks such as
 * clearCache, reload, setLanguage, hideProgress and showToast post their UI work to the main
 * thread and do nothing once the activity is finishing. The shared flag codeSent decides what
 * submit does, and editing the email after a code was sent returns the screen to the email step.
 */
package com.ralrerix.base.ui.activity;

import app.presenter.EmailVerificationPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrerix.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.view3.SettingsView;

import app.util.CommonUtils;

import app.binding.EmailPopupBinding;

import app.callback4.LifecycleHandler;

import app.state.OrderRecord;

import app.session.SessionManager;

import config.ConfigStore;

import app.util.AppConstants;

import app.util.AppUtils;

import app.util.DrawableFactory;

import connectivity.NetworkUtils;

import app.feedback.ToastHelper;

import webengage.WebEngageEvents;

public final class HomeEmailUpdateActivity extends AppCompatActivity implements SettingsView {

    private static final String TAG = "HomeEmailUpdateActivity";
    private final String screenTag = "HomeEmailUpdateActivity";

    private EmailPopupBinding binding;
    /**
     * Held as a LifecycleHandler, but its onStart, onStop and onResume are called from click
     * handlers here, not from the activity lifecycle.
     */
    private LifecycleHandler presenter;
    private OrderRecord prefs;

    /**
     * Replaced on each startResendTimer call and cancelled when the code step is hidden or the
     * activity is destroyed, so its callbacks stop touching the views.
     */
    private CountDownTimer resendTimer;
    /**
     * Selects the submit action: false means request a code, true means verify the typed code. It
     * becomes true only inside clearCache's posted runnable and false again when the email text
     * changes.
     */
    private boolean codeSent = false;

    private String currentEmail = "";
    /**
     * Despite its name, holds the trimmed code text captured at verify time, or "" after a resend;
     * getRegion returns it.
     */
    private String pendingEmail = "";

    /**
     * Lets presenter callbacks that may arrive off the UI thread queue their view changes onto the
     * main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EmailPopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String message;
        // A non-empty remote config value takes precedence; otherwise the bundled string resource
        // is used, and either is passed through AppUtils.toSpanned before display.
        if (AppUtils.hasValue(ConfigStore.getString(HomeEmailUpdateActivity.this,
                "WhyEmailRequiredMsg"))) {
            message = ConfigStore.getString(HomeEmailUpdateActivity.this,
                    "WhyEmailRequiredMsg");
        } else {
            message = getString(R.string.lbl_why_email_required);
        }

        if (binding != null && binding.tvEmailReason != null) {
            binding.tvEmailReason.setText(
                    AppUtils.toSpanned(message));
        }
        presenter = new EmailVerificationPresenter(this);
        prefs = SessionManager.INSTANCE.getUser();

        // The cast truncates, so a 1080 px wide screen gives (int) 907.2 = 907 px, with height
        // wrapping the content.
        int popupWidth = (int) (CommonUtils.getScreenWidth(HomeEmailUpdateActivity.this) * 0.84); // 84% of screen width
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                popupWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        if (binding != null && binding.layoutPopup != null) {
            binding.layoutPopup.setLayoutParams(params);
        }

        if (binding != null && binding.layoutPopup != null)
            binding.layoutPopup.setBackgroundResource(R.drawable.rounded_white_bg_v2);

        int sizeInDp = 24;
        int padding = 8;

        // The close icon is a 24 dp square pinned top-right, set in code so the popup layout does
        // not decide its size.
        FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(
                DrawableFactory.dpToPx(sizeInDp, HomeEmailUpdateActivity.this),
                DrawableFactory.dpToPx(sizeInDp, HomeEmailUpdateActivity.this)
        );
        closeIconParams.setMargins(0,
                DrawableFactory.dpToPx(padding, HomeEmailUpdateActivity.this),
                DrawableFactory.dpToPx(padding, HomeEmailUpdateActivity.this),
                0); // top, right margin
        closeIconParams.gravity = (Gravity.TOP | Gravity.RIGHT);
        if (binding != null && binding.ivClose != null) {
            binding.ivClose.setLayoutParams(closeIconParams);
        }

        if (binding != null && binding.ivClose != null)
            binding.ivClose.setOnClickListener(this::onBackClick);


        if (binding != null && binding.layoutPopup != null) {
            binding.layoutPopup.setVisibility(View.VISIBLE);
        }

        if (binding != null && binding.ivClose != null) {
            binding.ivClose.setVisibility(View.VISIBLE);
        }


        // Runs after the binding is inflated because every listener and the initial validation
        // read its views.
        bindListeners();

        WebEngageEvents.INSTANCE.trackPageViewed(this, screenTag);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Panning is the default mode; touching the email field switches to resize, and clearCache
        // switches back to pan for the code step.
        CommonUtils.setSoftInputAdjustPan(HomeEmailUpdateActivity.this);
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) resendTimer.cancel();
        super.onDestroy();
    }

    //  BIND LISTENERS
    private void bindListeners() {
        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setOnClickListener(this::onSubmitClick);
        }

        if (binding != null && binding.etEmail != null) {
            binding.etEmail.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                // Any edit to the email after a code was sent resets to the email step: it hides
                // the code field, cancels the timer, restores the button label, clears the code
                // and hides resend.
                @Override public void afterTextChanged(Editable s) {
                    if (codeSent) {
                        codeSent = false;
                        applyOtpVisibility(false);

                        if(binding != null && binding.btnSubmit != null) {
                            binding.btnSubmit.setText(getString(R.string.lbl_proceed));
                        }
                        // Clear OTP on user change
                        if (binding != null && binding.etOtp != null && binding.etOtp.getText() != null) {
                            // Clearing the code fires the code watcher, which disables submit;
                            // validateEmailInput then runs last, so the email's validity decides
                            // the final button state.
                            binding.etOtp.getText().clear();
                        }
                        if (binding != null && binding.tvResend != null) {
                            binding.tvResend.setVisibility(View.INVISIBLE);
                        }

                    }
                    validateEmailInput();
                }
            });

        }

        if (binding != null && binding.etOtp != null) {
            binding.etOtp.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                // While the code field is in use, this watcher alone drives whether submit is
                // enabled.
                @Override public void afterTextChanged(Editable s) { validateOtpInput(); }
            });
        }

        if (binding != null && binding.tvResend != null) {
            binding.tvResend.setOnClickListener(this::onResendClick);
        }
            if (binding != null && binding.etEmail != null) {
                binding.etEmail.setOnTouchListener(touchListener);
            }

        if (binding != null && binding.etEmail != null) {
            binding.etEmail.setOnEditorActionListener(editorActionListener);
        }
        // Sets the starting button state, which is disabled because the email field begins empty.
        validateEmailInput();
    }

    //  BUTTON CLICKS
    private void onSubmitClick(View view) {
        // In the code step, the trimmed code is stored for getRegion before onStop is called;
        // otherwise onStart is called to request a code for the typed email.
        if (codeSent) {
            pendingEmail = String.valueOf(
                    binding != null && binding.etOtp != null ? binding.etOtp.getText() : null)
                            .trim();

            if (presenter != null) {
                presenter.onStop(HomeEmailUpdateActivity.this);
            }
        } else {
            if (presenter != null) {
                presenter.onStart(HomeEmailUpdateActivity.this);
            }
        }
    }

    private void onResendClick(View view) {
        // Clearing the code re-runs validateOtpInput, which disables submit until a new code is
        // typed.
        if (binding != null && binding.etOtp != null && binding.etOtp.getText() != null)
            binding.etOtp.getText().clear();

        if (NetworkUtils.isConnected(HomeEmailUpdateActivity.this)) {
            // Resetting the stored code keeps getRegion from returning the previous attempt while
            // a new code is requested.
            pendingEmail = "";
            if(presenter != null) {
                presenter.onResume(HomeEmailUpdateActivity.this);
            }
        } else {
            ToastHelper.showBottomToast(HomeEmailUpdateActivity.this,
                    getString(R.string.txt_no_internet));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    //  LISTENER: touch on the email field
    private final View.OnTouchListener touchListener = (view, event) -> {
        if (view != null) {
            // performClick is called so click handling and accessibility events still fire for a
            // touch listener.
            view.performClick();
        }

        CommonUtils.setSoftInputAdjustResize(HomeEmailUpdateActivity.this);

        // Returning false lets the EditText handle the touch as usual (focus, cursor, keyboard).
        return false;
    };

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(HomeEmailUpdateActivity.this);
    }

    @Override
    public String getLanguage() {
        // Returns the trimmed email field text; validateEmailInput and reload read the email
        // through it as well.
        return String.valueOf(
                binding != null && binding.etEmail != null ? binding.etEmail.getText() : null
        ).trim();
    }

    @Override
    public String getRegion() {
        return pendingEmail;
    }

    @Override
    public void clearCache() {
        // Skipping work while finishing keeps late presenter callbacks from changing a screen that
        // is closing.
        if (isFinishing())
            return;

        mainHandler.post(() -> {
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setVisibility(View.VISIBLE);
                // The button reappears after showProgress hid it, but stays disabled until the
                // code has a valid length.
                binding.btnSubmit.setEnabled(false);
                binding.btnSubmit.setText(getString(R.string.lbl_verify_code));
            }

            applyOtpVisibility(true);
            CommonUtils.setSoftInputAdjustPan(HomeEmailUpdateActivity.this);

            // The flag is set inside the posted runnable, so a submit tap handled before this runs
            // still takes the request-code branch.
            codeSent = true;
            startResendTimer();
        });
    }

    private final TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            // Enter, Done or Search submits only when the button is enabled, so an invalid email
            // or code cannot be sent from the keyboard.
            if (binding != null && binding.btnSubmit != null && binding.btnSubmit.isEnabled()) {
                binding.btnSubmit.performClick();
            }
            // The key action is consumed even when submit is disabled, so the keyboard does not
            // handle it further.
            return true;
        }
        return false;
    };

    @Override
    public void reload() {
        if (isFinishing())
            return;

        mainHandler.post(() -> {
            Intent intent = new Intent();
            // The email is read when the runnable runs, so it is the field's text at that moment.
            intent.putExtra("EMAIL", getLanguage());
            // The caller receives result code 111 with the verified email under the "EMAIL" extra.
            setResult(111, intent);
            finish();
        });
    }

    @Override
    public void showProgress() {
        // Unlike the other callbacks this touches views directly without posting, so it must be
        // called on the main thread.
        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setVisibility(View.INVISIBLE);
        }
        if (binding != null && binding.progressBar != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (isFinishing())
            return;

        // Only the spinner is hidden; the submit button comes back through clearCache on success
        // or setLanguage on error.
        mainHandler.post(() -> {
            if (binding != null && binding.progressBar != null) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showMessage(int resId) {
        if (isFinishing())
            return;

        // The string is resolved here and the toast itself is posted by showToast.
        String res = getString(resId);
        showToast(res);
    }

    @Override
    public void setLanguage(String apiMessage) {
        if (isFinishing())
            return;

        mainHandler.post(() -> {
            // Brings back the submit button that showProgress hid, so the user can retry after an
            // error message.
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setVisibility(View.VISIBLE);
            }
        });

        showToast(apiMessage);
    }

    @Override
    public void showToast(String res) {
        if (isFinishing())
            return;

        mainHandler.post(() -> ToastHelper.showBottomToast(HomeEmailUpdateActivity.this, res));
    }

    // The rest of BaseView, each the plain form of a member above.
    @Override public void showLoading() { showProgress(); }
    @Override public void hideLoading() { hideProgress(); }
    @Override public void showProgressDialog() { showProgress(); }
    @Override public void hideProgressDialog() { hideProgress(); }
    @Override public void showError(String message) { setLanguage(message); }
    @Override public void showMessageResId(int messageResId) { showMessage(messageResId); }
    @Override public void showToast(int messageResId) { showMessage(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }

    private void validateEmailInput() {
        // Also refreshes currentEmail with the trimmed field text.
        currentEmail = getLanguage();
        // An empty field disables the button.
        boolean isValid = !currentEmail.isEmpty() && AppUtils.isValidEmail(currentEmail);

        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setEnabled(isValid);
        }
        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setClickable(isValid);
        }

    }

    /**
     * Hiding uses GONE for the code field but INVISIBLE for the timer, so the timer's space stays
     * reserved.
     */
    private void applyOtpVisibility(boolean show) {
        if (show) {
            if (binding != null && binding.etOtp != null)
                binding.etOtp.setVisibility(View.VISIBLE);
            if (binding != null && binding.tvTimer != null)
                binding.tvTimer.setVisibility(View.VISIBLE);
        } else {
            if (binding != null && binding.etOtp != null)
                binding.etOtp.setVisibility(View.GONE);
            if (binding != null && binding.tvTimer != null)
                binding.tvTimer.setVisibility(View.INVISIBLE);
            // Cancelling here stops a running countdown from re-showing resend after the user has
            // gone back to the email step.
            if (resendTimer != null) resendTimer.cancel();
        }
    }

    private void validateOtpInput() {
        String otp = String.valueOf(
                binding != null && binding.etOtp != null ? binding.etOtp.getText() : null)
                        .trim();
        // Only the trimmed length is checked: "12345" and "123456" enable submit, while "1234" or
        // "1234567" disable it.
        if (5 == otp.length() || 6 == otp.length()) {
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setEnabled(true);
            }
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setClickable(true);
            }
        } else {
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setEnabled(false);
            }
            if (binding != null && binding.btnSubmit != null) {
                binding.btnSubmit.setClickable(false);
            }
        }
    }

    private void startResendTimer() {
        if (binding != null && binding.tvTimer != null)
            binding.tvTimer.setVisibility(View.VISIBLE);
        if (binding != null && binding.tvResend != null)
            binding.tvResend.setVisibility(View.INVISIBLE);

        // Counts down 30 seconds, ticking about once a second, and reveals resend at the end.
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millis) {
                // Gives the seconds left within the current minute: 9500 ms gives 9 - 0 = 9, shown
                // as "00:09s", and 29999 ms shows "00:29s".
                long sec = TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

                String timeText = "00:" +
                        (sec < 10 ? "0" : "") + sec + "s";
                if (binding != null && binding.tvTimer != null) {
                    binding.tvTimer.setText(timeText);
                }
            }

            @Override
            public void onFinish() {
                // Swaps the timer for the resend link once the countdown ends.
                if (binding != null && binding.tvTimer != null)
                    binding.tvTimer.setVisibility(View.INVISIBLE);
                if (binding != null && binding.tvResend != null)
                    binding.tvResend.setVisibility(View.VISIBLE);

            }
        };
        resendTimer.start();
    }
}
