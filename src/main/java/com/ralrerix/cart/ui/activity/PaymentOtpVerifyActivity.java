/*
 * Runs the OTP step that links a payment wallet: it sends an OTP request when the screen opens,
 * then submits the code the user types and returns the resulting token to the caller. onCreate
 * loads the session user, creates a PaytmOtpPresenter bound to this view and reads the wallet
 * type. setupViews then wires the input, resend and verify controls and fires the first OTP
 * request. The presenter reports back through the PaymentOtpView methods, and the UI work inside
 * them is posted to the main thread through mainHandler.
 */
package com.ralrerix.cart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.binding.PaymentOtpVerifyBinding;
import app.session.SessionManager;
import app.state.OrderRecord;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import otpcontract.OtpPresenter;

import otpverification.PaytmOtpPresenter;

import viewcontract.PaymentOtpView;

import connectivity.NetworkUtils;

import app.feedback.ToastHelper;

import app.util.LogUtil;

public final class PaymentOtpVerifyActivity extends BaseActivity implements PaymentOtpView {

	private PaymentOtpVerifyBinding binding;
	private final String tag = PaymentOtpVerifyActivity.class.getSimpleName();
	private OrderRecord userProfile;
	private String walletType;
	/**
	 * Created in onCreate before setupViews runs, so the verify click and the first OTP request
	 * can dereference it directly.
	 */
	private OtpPresenter otpPresenter;
	private Handler mainHandler;

	public PaymentOtpVerifyActivity() {
		// Bound to the main looper at construction, so presenter callbacks can post UI work even
		// before onCreate has finished.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Builds OTP request parameters
	 */
	private Map<String, String> buildOtpRequestParams() {
		Map<String, String> params = new HashMap<>();

		// Shared parameters go in first, so any key with the same name below overwrites the shared
		// value.
		params.putAll(AppConstants.buildRequestParams(this));

		params.put("Group", "garsalor_common");
		params.put("SubGroup", "seamlessWallet");
		params.put("Section", "freecharge_auto_debit_wallet");

		// The session user id fills both CustUserId and UpdatedBy, and a missing id becomes an
		// empty string rather than a null map value.
		String userId = SessionManager.INSTANCE.getUserId();
		if (userId == null) userId = "";
		params.put("CustUserId", userId);

		String updatedBy = SessionManager.INSTANCE.getUserId();
		if (updatedBy == null) updatedBy = "";
		params.put("UpdatedBy", updatedBy);

		// Falls back to an empty string when there is no profile or the profile has no email;
		// MobileNo below follows the same rule.
		String email = "";
		if (userProfile != null) {
			if (userProfile.getEmailId() != null) email = userProfile.getEmailId();
		}
		params.put("EmailId", email != null ? email : "");

		String mobile = "";
		if (userProfile != null) {
			if (userProfile.getMobileNo() != null) mobile = userProfile.getMobileNo();
		}
		params.put("MobileNo", mobile != null ? mobile : "");

		params.put("Module", "APP");
		// "OTP" asks the server to send a code, while the verify click sends "TOKEN" together with
		// the entered code.
		params.put("RequestType", "OTP");
		params.put("PaymentGatway", "FCHARGSMLS");

		return params;
	}

	/**
	 * Sets up the toolbar
	 */
	private void setupToolbar() {
		setSupportActionBar(binding.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.lbl_payments));
		}
	}

	/**
	 * Sets up the views and their listeners
	 */
	private void setupViews() {
		CommonUtils.setSoftInputAdjustPan(this);

		// Re-evaluates the verify button after every edit, so it turns on or off as the field goes
		// between empty and filled.
		binding.otpInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(@NonNull Editable editable) {
				updateVerifyButton();
			}
		});

		binding.resendOtpLayout.setOnClickListener(view -> {
			// Resending reuses exactly the parameter set of the first request.
			if (otpPresenter != null) otpPresenter.requestOtp(buildOtpRequestParams());
		});

		binding.verifyButton.setOnClickListener(view -> {
			CommonUtils.setSoftInputAdjustPan(this);
			// Mirrors buildOtpRequestParams, except that CustUserId comes from
			// AppConstants.getUserId, RequestType is "TOKEN" and the trimmed input is added as
			// "Otp".
			Map<String, String> params = new HashMap<>();
			params.putAll(AppConstants.buildRequestParams(this));

			params.put("Group", "garsalor_common");
			params.put("SubGroup", "seamlessWallet");
			params.put("Section", "freecharge_auto_debit_wallet");

			params.put("CustUserId", AppConstants.getUserId(this));

			String updatedBy = SessionManager.INSTANCE.getUserId();
			if (updatedBy == null) updatedBy = "";
			params.put("UpdatedBy", updatedBy);

			String email = "";
			if (userProfile != null) {
				if (userProfile.getEmailId() != null) email = userProfile.getEmailId();
			}
			params.put("EmailId", email != null ? email : "");

			String mobile = "";
			if (userProfile != null) {
				if (userProfile.getMobileNo() != null) mobile = userProfile.getMobileNo();
			}
			params.put("MobileNo", mobile != null ? mobile : "");

			params.put("Module", "APP");
			params.put("RequestType", "TOKEN");
			params.put("PaymentGatway", "FCHARGSMLS");
			params.put("Otp", getOtp());

			otpPresenter.verifyOtp(params);
		});

		// The comparison ignores case, so "fchargsmls" also matches; for any other wallet type the
		// title and logo keep their layout defaults.
		if (StringsKt.equals("FCHARGSMLS", walletType, true)) {
			binding.titleText.setText(getString(R.string.lbl_link_wallet).replace("?", getString(R.string.lbl_freecharge).toUpperCase(Locale.getDefault())));
			binding.logoImage.setImageResource(R.drawable.vg_freecharge_logo);
		}
		// The message is followed directly by the profile's mobile number, or by nothing when
		// either the profile or the number is missing.
		binding.infoText.setText(getString(R.string.lbl_enter_otp_msg) + (userProfile != null && userProfile.getMobileNo() != null ? userProfile.getMobileNo() : ""));
		// Sets the starting state: with an empty field the button begins disabled.
		updateVerifyButton();

		// The first OTP goes out automatically, and only when onCreate got past the blank-wallet
		// check.
		otpPresenter.requestOtp(buildOtpRequestParams());
	}

	/**
	 * Updates the state of the verify button based on OTP input
	 */
	private void updateVerifyButton() {
		AppCompatEditText otpEditText = binding.otpInput;

		// Any non-empty text enables the button; the length is not checked, and whitespace counts
		// as text.
		boolean isValid = !String.valueOf(otpEditText.getText()).isEmpty();
		binding.verifyButton.setEnabled(isValid);
		binding.verifyButton.setClickable(isValid);
	}

	@Override
	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(this);
	}

	@Override
	public void showLoading() {
		binding.progressSection.progressBar.setVisibility(View.VISIBLE);
		// The verify button stays hidden after hideLoading; only onOtpError makes it visible
		// again.
		binding.verifyButton.setVisibility(View.GONE);
	}

	@Override
	public void hideLoading() {
		// Skips UI work once the activity is closing, for example after a blank wallet type or a
		// successful verification.
		if (isFinishing()) return;
		mainHandler.post(() -> binding.progressSection.progressBar.setVisibility(View.GONE));
	}

	@Override
	public void onOtpVerified(String otpToken) {
		if (isFinishing()) return;
		// Returns result code 101 to the caller, carrying the wallet type under "WALLET" and the
		// token under "TOKEN".
		mainHandler.post(() -> {
			Intent data = new Intent();
			data.putExtra("WALLET", walletType);
			data.putExtra("TOKEN", otpToken);
			setResult(101, data);
			finish();
		});
	}

	@Override
	public void onOtpError(String errorMessage) {
		if (isFinishing()) return;
		showMessage(errorMessage);
		// Brings back the button that showLoading hid, so the user can try again.
		mainHandler.post(() -> binding.verifyButton.setVisibility(View.VISIBLE));
	}

	@Override
	public void showMessage(int resId) {
		showMessage(getString(resId));
	}

	public void showMessage(String res) {
		// The presenter's answers arrive on the request's worker thread: the toast is shown on the
		// main thread.
		mainHandler.post(() -> ToastHelper.showCenterToastShort(this, res));
	}

	@Override
	public void showInputError(int resId) {
		ToastHelper.showCenterToastShort(this, getString(resId));
	}

	@Override
	public String getOtp() {
		// Surrounding whitespace is trimmed so it is not sent as part of the code.
		return String.valueOf(binding != null ? binding.otpInput.getText() : null).trim();
	}

	@Override
	public String getPaymentMode() {
		return walletType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = PaymentOtpVerifyBinding.inflate(getLayoutInflater());
		setContentView(binding.getRootLayout());

		userProfile = SessionManager.INSTANCE.getUser();
		otpPresenter = new PaytmOtpPresenter(this);

		walletType = getIntent().getStringExtra("WALLET");
		// With no wallet type the screen closes without setting a result, and the return skips
		// setup, so no OTP is requested.
		if (AppUtils.isBlankValue(walletType)) {
			finish();
			LogUtil.logError(tag + "#ActivityDestroyed");
			return;
		}

		setupToolbar();
		setupViews();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return super.onSupportNavigateUp();
	}
}
