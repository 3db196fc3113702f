/*
 * Collects an email address or mobile number, validates it, and asks ForgotPasswordPresenter to
 * request a password reset. onCreate inflates the binding, sets the toolbar and wires the submit
 * button to validateAndSubmit. That method goes on to submitForgotPassword only when the trimmed
 * text passes the email or the mobile check. Results come back through the SuggestionListener
 * callbacks, and each one dismisses the progress shown before the request. onSuggestionClick
 * returns a result to the caller and closes the screen, while onSuggestionHint only shows the
 * message and keeps the screen open.
 */
package com.ralrerix.base.ui.activity;

import app.presenter.ForgotPasswordPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.view3.SuggestionListener;

import app.analytics.FirebaseAnalyticsLogger;
import connectivity.NetworkUtils;
import app.feedback.ToastHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import app.binding.ForgotPasswordBinding;

public final class ForgotPasswordActivity extends BaseActivity implements SuggestionListener {
    public static final Companion companion = new Companion();

    /**
     * A new presenter replaces this one on every submission.
     */
    private ForgotPasswordPresenter request;
    private ForgotPasswordBinding binding;

    private void submitForgotPassword() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Progress is shown before the request and stays up until one of the two listener
            // callbacks dismisses it.
            postShowProgress(false);

            this.request = new ForgotPasswordPresenter(this);
            Map<String, String> map = new HashMap<>();
            // Common parameters go in first, so the section keys put afterwards override any
            // common key with the same name.
            map.putAll(AppConstants.buildRequestParams(this));
            map.put("Group", "garsalor_common");
            map.put("SubGroup", "mobileApi");
            map.put("Section", "forgotpassword");
            // Sends the raw field text without the trim used during validation. When the binding
            // or field is null, String.valueOf turns the value into the string "null".
            map.put("email_mobile", String.valueOf(binding != null && binding.emailEditText != null ? binding.emailEditText.getText() : null));
            ForgotPasswordPresenter forgotPasswordPresenter = this.request;
            forgotPasswordPresenter.requestPasswordReset(map);
        } else {
            // When offline, only a toast appears: no progress is shown and no request is made.
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    private final void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_forgot_pass));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Submits when the trimmed text is a valid email or a valid mobile number. The error is shown
     * on the field only when both checks fail, and the method returns silently if the field cannot
     * be found.
     */
    private static final void validateAndSubmit(ForgotPasswordActivity forgotPasswordActivity, View view) {
        if (!AppUtils.isValidEmail(String.valueOf(forgotPasswordActivity.binding != null && forgotPasswordActivity.binding.emailEditText != null ? forgotPasswordActivity.binding.emailEditText.getText() : null).trim())) {
            if (!AppUtils.isValidMobile(String.valueOf(forgotPasswordActivity.binding != null && forgotPasswordActivity.binding.emailEditText != null ? forgotPasswordActivity.binding.emailEditText.getText() : null).trim())) {
                ForgotPasswordBinding forgotPasswordBinding = forgotPasswordActivity.binding;
                AppCompatEditText appCompatEditText = forgotPasswordBinding != null ? forgotPasswordBinding.emailEditText : null;
                if (appCompatEditText == null) {
                    return;
                }
                appCompatEditText.setError("You are not following correct email/phone number format");
                return;
            }
        }
        forgotPasswordActivity.submitForgotPassword();
    }

    /**
     * Shows the message, then returns result code 124 with the REDIRECT_TO_CHANG_PASS_AFTER_LOGIN
     * flag set to true, and finishes.
     */
    @Override
    public void onSuggestionClick(String message) {
        postDismissProgress();
        ToastHelper.showCenterToastLong(this, message);
        Intent intent = new Intent();
        intent.putExtra("REDIRECT_TO_CHANG_PASS_AFTER_LOGIN", true);
        setResult(124, intent);
        finish();
    }

    @Override
    public void onSuggestionHint(String message) {
        ToastHelper.showCenterToastLong(this, message);
        postDismissProgress();
    }

    public final void setupListeners() {
        View submitButton = binding != null ? binding.submitButton : null;
        if (submitButton != null) {
            // The lambda passes this activity to the static validator, which reads the binding
            // from it.
            submitButton.setOnClickListener(view -> validateAndSubmit(ForgotPasswordActivity.this, view));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.logError("ForgotPasswordActivity onCreate");
        binding = ForgotPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        // Logged once per creation, not on each resume.
        FirebaseAnalyticsLogger.shared.logScreenView(this, "ForgotPassword","ForgotPassword");
        setupToolbar();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
