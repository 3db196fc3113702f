/*
 * A screen where a signed-in user replaces their mobile number, using a presenter that reads its
 * inputs from this activity and reports back through the SessionView callbacks. Typing re-checks
 * the number and enables Continue only for a valid number that differs from the current one.
 * Continue hands the activity to the presenter. When the presenter calls onLogout, an OTP dialog
 * opens: submitting stores the code for getToken, and resending clears it. Each call goes back to
 * the presenter. When the presenter calls showLoading, the activity returns the new number to its
 * caller and finishes.
 */
package com.ralrerix.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.otp.OtpVerifyDialog;

import app.view.SessionView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.Map;
import java.util.Objects;

import app.binding.ActivityChangeMobileNumberBinding;

import app.account.ExtendedHomeScreenView;
import app.account.MobileNumberPresenter;

import app.state.OrderRecord;

import app.session.SessionManager;

import app.analytics.FirebaseAnalyticsLogger;

import app.feedback.ToastHelper;

import connectivity.NetworkUtils;

public final class ChangeMobileNumberActivity extends BaseActivity
        implements SessionView {

    private ActivityChangeMobileNumberBinding binding;
    private ExtendedHomeScreenView presenter;
    private OtpVerifyDialog otpDialog;
    private OrderRecord session;
    private final String TAG = "ChangeMobileNumberActivity";
    private String currentMobileNumber;
    /**
     * Empty until the OTP dialog submits a code, and cleared again on resend; getToken hands this
     * value to the presenter.
     */
    private String otp = "";
    /**
     * Main-thread handler so that callbacks below can post view and toast work to the UI thread,
     * whichever thread the presenter calls them from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the OTP dialog was requested after state was saved; onResume consumes it and shows
     * the dialog then.
     */
    private boolean otpDialogPending;

    // Search, done or a pressed enter key submit the form.
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (binding != null && binding.continueButton != null) {
                binding.continueButton.performClick();
            }
            // Returning true consumes the action so the keyboard does not also act on it; other
            // actions return false and keep their default handling.
            return true;
        }
        return false;
    };

    private final View.OnTouchListener touchListener = (v, event) -> {
        // Returning false leaves the touch unconsumed, so the field still gets focus and cursor
        // placement after the keyboard is shown.
        CommonUtils.showKeyboard(this);
        return false;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangeMobileNumberBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        session = SessionManager.INSTANCE.getUser();
        // Without a user id the screen closes at once, and the presenter and views are never set
        // up.
        if (session != null && !AppUtils.isNullOrBlank(session != null ? session.getUserId() : null)) {
            currentMobileNumber = session != null ? session.getMobileNo() : null;
            presenter = new MobileNumberPresenter(this);
            setupToolbar();
            setupViews();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_change_mobile_number));
        }
    }

    private void setupViews() {
        TextView previousMobile = binding != null ? binding.previousMobileText : null;
        if (previousMobile != null) {
            // The label holds a "?" placeholder for the current number.
            previousMobile.setText(getString(R.string.lbl_current_mobile_number).replace("?", currentMobileNumber));
        }

        View continueButton = binding != null ? binding.continueButton : null;
        if (continueButton != null) {
            // Each click passes this activity to the presenter, which then reads the user id,
            // typed number and headers through the getters below.
            continueButton.setOnClickListener(v -> {
                if (presenter != null) {
                    presenter.openPanel(this);
                }
            });
        }

        TextView phoneInput = binding != null ? binding.phoneInput : null;
        if (phoneInput != null) {
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateButtonState();
                }
            });
            phoneInput.setOnTouchListener(touchListener);
            phoneInput.setOnEditorActionListener(editorActionListener);
        }
        // Run once so the button already matches the initial text. An empty field is not a valid
        // number, so Continue starts disabled.
        updateButtonState();
    }

    private void updateButtonState() {
        Editable text = binding != null && binding.phoneInput != null ? binding.phoneInput.getText() : null;
        // String.valueOf on a null Editable yields the text "null", which is neither numeric nor a
        // valid number, so the button ends up disabled.
        String number = String.valueOf(text).trim();
        // A ten-digit numeric entry that still fails validation shows a toast and disables the
        // button before returning early.
        if (AppUtils.isNumeric(number) && number.length() == 10 && !AppUtils.isValidMobileNumber(number)) {
            if (binding != null && binding.continueButton != null) {
                binding.continueButton.setEnabled(false);
                binding.continueButton.setClickable(false);
            }
            ToastHelper.showCenterToastShort(this, getString(R.string.hint_enter_a_valid_mobile_number));
            return;
        }
        // For example, if the current number is 9876543210 and the same ten digits are typed,
        // isNumberChanged is false. The button stays disabled and the different-number toast
        // appears.
        boolean isNumberChanged = !Objects.equals(number, currentMobileNumber);
        boolean isValidNumber = AppUtils.isValidMobileNumber(number) && isNumberChanged;
        if (binding != null && binding.continueButton != null) {
            binding.continueButton.setEnabled(isValidNumber);
            binding.continueButton.setClickable(isValidNumber);
        }
        if (!isNumberChanged) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_use_different_mobile_number));
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is called before super.onDestroy, while this view is still alive.
            presenter.refresh();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
        CommonUtils.hideKeyboard(this);
        if (otpDialogPending) {
            // Cleared before showing, so a later resume does not open a second dialog.
            otpDialogPending = false;
            showOtpDialog();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    public String getUserId() {
        // Falls back to an empty string so callers never receive null.
        return session != null && session.getUserId() != null ? session.getUserId() : "";
    }

    @Override
    public String getSessionCode() {
        Editable text = binding != null && binding.phoneInput != null ? binding.phoneInput.getText() : null;
        // The trimmed typed number. The presenter, the OTP dialog and the returned result all use
        // this as the new number.
        String number = String.valueOf(text).trim();
        return number;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public void showError(String res) {
        handler.post(() -> {
            ToastHelper.showCenterToastShort(this, res);
        });
    }

    @Override
    public void showMessage(String apiMessage) {
        // Skipped once the activity is finishing, so no view or toast work is queued for a closing
        // screen.
        if (isFinishing()) return;
        // showProgress hid the continue button, so an error message brings it back before the toast.
        handler.post(()-> {
            if (binding != null && binding.continueButton != null) {
                binding.continueButton.setVisibility(View.VISIBLE);
            }
        });
        showError(apiMessage);
    }

    @Override
    public void showToast(int resId) {
        showError(getString(resId));
    }

    @Override
    public void showLoading() {
        if (isFinishing()) return;
        handler.post(() -> {
            Intent intent = new Intent();
            intent.putExtra("MOBILE_NUMBER", getSessionCode());
            // The caller gets result code 111 and the new number under MOBILE_NUMBER, e.g.
            // "9123456789", then this screen closes.
            setResult(111, intent);
            finish();
        });
    }

    @Override
    public void showProgress() {
        // Unlike the other callbacks this one is not posted, so it touches views on whatever
        // thread calls it.
        if (binding != null && binding.continueButton != null) {
            binding.continueButton.setVisibility(View.INVISIBLE);
        }
        if (binding != null && binding.progressBar != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (isFinishing()) return;
        // Only the progress bar is hidden here; the continue button comes back through showMessage
        // or showOtpDialog.
        handler.post(() -> {
            if (binding != null && binding.progressBar != null) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getToken() {
        return otp;
    }


    @Override
    public void onLogout() {
        if (isFinishing()) return;
        // Posted so the dialog's fragment transaction runs on the main thread.
        handler.post(()-> {
            showOtpDialog();
        });
    }

    private void showOtpDialog() {
        // Once state is saved the dialog cannot be committed, so it is shown on the next resume.
        if (getSupportFragmentManager().isStateSaved()) {
            otpDialogPending = true;
            return;
        }
        // The continue button is shown again in case showProgress hid it before the dialog opened.
        if (binding != null && binding.continueButton != null) {
            binding.continueButton.setVisibility(View.VISIBLE);
        }
        CommonUtils.hideKeyboard(this);
        // The dialog receives the number currently in the field.
        otpDialog = OtpVerifyDialog.Companion.newInstance(getSessionCode());
        otpDialog.setListener(new OtpVerifyDialog.OtpVerifyCallback() {
            @Override
            public void onOtpSubmitted(String otp) {
                // Stored before openSection so getToken returns this code while the presenter
                // handles it.
                ChangeMobileNumberActivity.this.otp = otp;
                if (presenter != null) {
                    presenter.openSection(ChangeMobileNumberActivity.this);
                }
            }
            @Override
            public void onChangeNumber() {
                if (binding != null && binding.phoneInput != null) {
                    // Clearing the field fires afterTextChanged, which disables Continue until a
                    // new valid number is typed.
                    binding.phoneInput.setText("");
                }
            }

            @Override
            public void onResendRequested() {
                // The old code is discarded before a resend, so getToken returns empty until a new
                // code is submitted.
                ChangeMobileNumberActivity.this.otp = "";
                if (presenter != null) {
                    presenter.openExtraSection(ChangeMobileNumberActivity.this);
                }
            }
        });
        otpDialog.show(getSupportFragmentManager(), "AutoOtpVerifyDialogFragment");
    }

    // The rest of BaseView, each the plain form of a member above.
    @Override public void hideLoading() { hideProgress(); }
    @Override public void showProgressDialog() { showProgress(); }
    @Override public void hideProgressDialog() { hideProgress(); }
    @Override public void showMessage(int messageResId) { showToast(messageResId); }
    @Override public void showMessageResId(int messageResId) { showToast(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    /**
     * These four read their values from AppConstants with this activity as the context.
     */
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }
}
