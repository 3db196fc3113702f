/*
 * Lets a signed-in user change their password, proving identity either with the old password or
 * with a one-time code sent to their mobile number. Field watchers give live feedback, and the
 * submit button re-runs the same checks before building a request map for the presenter. The
 * presenter calls back through the ProfileView methods to show progress, reveal the code entry,
 * report errors or confirm success. The binding, the presenter and the isUsingOldPassword flag are
 * the state shared between the listeners, the request builders and these callbacks.
 */
package com.ralrerix.account.activity;

import app.view.ProfileView;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import app.binding.ChangePasswordBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.account.PasswordChangePresenter;
import app.account.PostRequestHandler;

import app.analytics.FirebaseAnalyticsLogger;
import app.feedback.ToastHelper;
import app.session.SessionManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ChangePasswordActivity extends BaseActivity implements ProfileView {
    private static final String TAG = "ChangePasswordActivity";
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Set once in onCreate; every later access is null-guarded, so a missing view is skipped
     * rather than failing.
     */
    private ChangePasswordBinding binding;
    /**
     * One instance serves both the password-change request and the code request, and it receives
     * this activity as its view for the callbacks.
     */
    private PostRequestHandler presenter;
    /**
     * Filled from the session only when the change request is built; it stays empty until then.
     */
    private String userId = "";
    /**
     * Starts true to match the old-password mode; only the radio-group listener changes it, and
     * buildChangePasswordParams reads it to choose which proof to send.
     */
    private boolean isUsingOldPassword = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        // Created before setupListeners so the submit and generate handlers already have a
        // presenter to call.
        presenter = new PasswordChangePresenter(this);
        setupToolbar();
        setupListeners();
    }

    private void setupToolbar() {
        // Each action-bar call below is guarded separately because getSupportActionBar can return
        // null if no toolbar was installed.
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.change_password));
        }
    }

    private void setupListeners() {
        if (binding != null && binding.oldPasswordEditText != null) {
            binding.oldPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int before) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                // Flags the old-password field when its trimmed text is empty, so input of only
                // spaces also counts as missing.
                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    if (String.valueOf((binding != null && binding.oldPasswordEditText != null) ? binding.oldPasswordEditText.getText() : null).trim().length() < 1) {
                        if (binding != null && binding.oldPasswordTil != null) {
                            binding.oldPasswordTil.setErrorEnabled(true);
                        }
                        if (binding != null && binding.oldPasswordTil != null) {
                            binding.oldPasswordTil.setError(getString(R.string.old_password_err_txt));
                        }
                    } else {
                        if (binding != null && binding.oldPasswordTil != null) {
                            binding.oldPasswordTil.setErrorEnabled(false);
                        }
                    }
                }
            });
        }

        if (binding != null && binding.passwordEditText != null) {
            binding.passwordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                // Re-checks the new password against AppUtils.isValidPassword on each edit, after
                // trimming spaces.
                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    if (!AppUtils.isValidPassword(String.valueOf((binding != null && binding.passwordEditText != null) ? binding.passwordEditText.getText() : null).trim())) {
                        if (binding != null && binding.passwordTil != null) {
                            binding.passwordTil.setErrorEnabled(true);
                        }
                        if (binding != null && binding.passwordTil != null) {
                            binding.passwordTil.setError(getString(R.string.follow_password_policy));
                        }
                    } else {
                        if (binding != null && binding.passwordTil != null) {
                            binding.passwordTil.setErrorEnabled(false);
                        }
                    }
                }
            });
        }

        if (binding != null && binding.confPasswordEditText != null) {
            binding.confPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                // Compares the trimmed confirmation with the trimmed new password. It runs only
                // when the confirmation field changes, so a later edit of the new password leaves
                // this error state as it was until submit.
                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    if (!Intrinsics.areEqual(String.valueOf(s).trim(),
                            String.valueOf((binding != null && binding.passwordEditText != null) ? binding.passwordEditText.getText() : null).trim())) {
                        if (binding != null && binding.confPasswordTil != null) {
                            binding.confPasswordTil.setErrorEnabled(true);
                        }
                        if (binding != null && binding.confPasswordTil != null) {
                            binding.confPasswordTil.setError(getString(R.string.pwd_not_match_err));
                        }
                    } else {
                        if (binding != null && binding.confPasswordTil != null) {
                            binding.confPasswordTil.setErrorEnabled(false);
                        }
                    }
                }
            });
        }

        if (binding != null && binding.submitBtn != null) {
            binding.submitBtn.setOnClickListener(v -> validateAndChangePassword());
        }

        if (binding != null && binding.rgType != null) {
            // Any checked id other than rbOldPassword is treated as the one-time-code mode, which
            // hides the old-password field and shows the code section.
            binding.rgType.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.rbOldPassword) {
                    isUsingOldPassword = true;
                    if (binding != null && binding.oldPasswordTil != null) {
                        binding.oldPasswordTil.setVisibility(View.VISIBLE);
                    }
                    if (binding != null && binding.llOtp != null) {
                        binding.llOtp.setVisibility(View.GONE);
                    }
                } else {
                    isUsingOldPassword = false;
                    if (binding != null && binding.oldPasswordTil != null) {
                        binding.oldPasswordTil.setVisibility(View.GONE);
                    }
                    if (binding != null && binding.llOtp != null) {
                        binding.llOtp.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (binding != null && binding.btnGenerate != null) {
            binding.btnGenerate.setOnClickListener(v -> requestMobileOtp());
        }

        if (binding != null && binding.tvResendOtp != null) {
            binding.tvResendOtp.setOnClickListener(v -> requestMobileOtp());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: new password policy, confirmation
     * policy, then equality. For example, new "abc" failing the policy marks only passwordTil and
     * sends nothing. Neither the old password nor the code is checked here, so an empty one is
     * still sent.
     */
    private void validateAndChangePassword() {
        String newPassword = String.valueOf((binding != null && binding.passwordEditText != null) ? binding.passwordEditText.getText() : null).trim();
        String confirmPassword = String.valueOf((binding != null && binding.confPasswordEditText != null) ? binding.confPasswordEditText.getText() : null).trim();
        LogUtil.logError("isUsingOldPass " + isUsingOldPassword);

        if (!AppUtils.isValidPassword(newPassword)) {
            if (binding != null && binding.passwordTil != null) {
                binding.passwordTil.setErrorEnabled(true);
            }
            if (binding != null && binding.passwordTil != null) {
                binding.passwordTil.setError(getString(R.string.follow_password_policy));
            }
            return;
        }

        if (!AppUtils.isValidPassword(confirmPassword)) {
            if (binding != null && binding.confPasswordTil != null) {
                binding.confPasswordTil.setErrorEnabled(true);
            }
            if (binding != null && binding.confPasswordTil != null) {
                binding.confPasswordTil.setError(getString(R.string.follow_password_policy));
            }
            return;
        }

        if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
            if (binding != null && binding.confPasswordTil != null) {
                binding.confPasswordTil.setErrorEnabled(true);
            }
            if (binding != null && binding.confPasswordTil != null) {
                binding.confPasswordTil.setError(getString(R.string.pwd_not_match_err));
            }
            return;
        }

        if (presenter != null) {
            // At this point both values are equal, so passing the confirmation is the same as
            // passing the new password.
            presenter.sendRequest(buildChangePasswordParams(confirmPassword));
        }
    }

    /**
     * Returns Unit so it can be used from Kotlin-style callers. It is the handler for both the
     * generate and the resend controls, so each tap sends a fresh code request.
     */
    private Unit requestMobileOtp() {
        Map<String, String> params = new HashMap<>();
        // The common parameters go in first, so the Group, SubGroup and Section values put
        // afterwards replace any matching keys.
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "login");
        params.put("Section", "generate_mobile_otp");

        if (presenter != null) {
            // This uses the context-taking request method rather than the plain sendRequest used
            // for the password change.
            presenter.sendRequestWithContext(this, params);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the change request. A null user id from the session becomes an empty string, so the
     * id key is always present.
     */
    private Map<String, String> buildChangePasswordParams(String confirmPassword) {
        String sessionUserId = SessionManager.INSTANCE.getUserId();
        userId = sessionUserId != null ? sessionUserId : "";

        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "myaccount");
        params.put("Section", "doChangePassword_V2");
        params.put("id", userId);
        params.put("new_password", confirmPassword);
        // Exactly one proof is added: old_password in the old-password mode, otherwise otp, never
        // both.
        if (isUsingOldPassword) {
            params.put("old_password", String.valueOf((binding != null && binding.oldPasswordEditText != null) ? binding.oldPasswordEditText.getText() : null).trim());
        } else {
            params.put("otp", String.valueOf((binding != null && binding.etOtp != null) ? binding.etOtp.getText() : null).trim());
        }
        return params;
    }

    @Override
    public void showProfileContent() {
        postDismissProgress();
        ToastHelper.showBottomToast(this, getString(R.string.password_update_txt));
        Intent homeIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        homeIntent.putExtra(AppConstants.changePasswordAction, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(homeIntent);
        finish();
    }

    @Override
    public void showProfileLoading() {
        // Shows progress without the false flag being explained here; postDismissProgress on the
        // success or error callback is what clears it.
        postShowProgress(false);
    }

    @Override
    public void hideProfileLoading() {
        if (binding != null && binding.llSetOtp != null) {
            binding.llSetOtp.setVisibility(View.VISIBLE);
        }
        if (binding != null && binding.btnGenerate != null) {
            binding.btnGenerate.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProfileError(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        postDismissProgress();
        ToastHelper.showBottomToast(this, msg);
    }

    @Override
    public void showProfileName(String errorMsg) {
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        ToastHelper.showCenterToastShort(this, errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on each resume, using TAG as both the screen name and the class
        // name.
        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
