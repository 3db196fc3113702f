/*
 * Hands a merchant order to the Paytm SDK and passes the transaction outcome back to the calling
 * screen. onCreate reads the order details from the "PAYTM_ACTIVITY_MERCHANT_INFO" bundle and
 * gives them to startPaytmPayment, which starts the SDK flow with request code 666. The outcome
 * comes back either through the SDK callbacks or through onActivityResult. Every exit that sets a
 * result uses code 2001; the caller tells success from failure by whether the extra is
 * "PAYTM_TRANSACTION" (a Bundle) or "PAYTM_ERROR" (a message).
 */
package com.ralrerix.cart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.analytics.FirebaseAnalyticsLogger;
import app.callback.ServiceCallback;

import kotlin.text.StringsKt;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.TransactionManager;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.Iterator;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONObject;

public final class PaytmMerchantActivity extends BaseActivity implements ServiceCallback {

	private final String tag = PaytmMerchantActivity.class.getSimpleName();

	/**
	 * Helper method to handle errors and finish the activity with an error message
	 */
	private void finishWithError(String errorMessage) {
		Intent data = new Intent();
		data.putExtra("PAYTM_ERROR", errorMessage);
		setResult(2001, data);
		finish();
	}

	/**
	 * Helper method to handle transaction results and finish the activity
	 */
	private void finishWithResult(Bundle bundle) {
		Intent data = new Intent();
		data.putExtra("PAYTM_TRANSACTION", bundle);
		setResult(2001, data);
		finish();
	}

	/**
	 * Starts the Paytm payment process with the provided parameters
	 */
	private void startPaytmPayment(Map<String, String> paramMap) {
		// The order is read from the keys "orderId", "mid", "txnToken", "amount" and
		// "callbackurl"; a missing key reaches the SDK as null.
		PaytmOrder order = new PaytmOrder(paramMap.get("orderId"), paramMap.get("mid"), paramMap.get("txnToken"),
				paramMap.get("amount"), paramMap.get("callbackurl"));
		TransactionManager transactionManager = new TransactionManager(order, this);
		// "Mode" equal to "T" (in any case) sets the payment URL from "ActionUrl"; any other value
		// leaves the SDK default.
		if (StringsKt.equals("T", paramMap.get("Mode"), true)) {
			transactionManager.setShowPaymentUrl(paramMap.get("ActionUrl"));
		}
		// The request code 666 must match the check in onActivityResult, or every result there is
		// treated as an error.
		transactionManager.startTransaction(this, 666);
	}

	@Override
	public void onStatusChanged(int i, String s, String s1) {
		LogUtil.logError("onErrorLoadingWebPage");
	}

	@Override
	public void onResult(String s, Bundle bundle) {
		LogUtil.logError("onTransactionCancel " + bundle);
		// Passes the bundle through unchanged, even when it is null, unlike onComplete.
		finishWithResult(bundle);
	}

	@Override
	public void onMessage(String s) {
		LogUtil.logError("onErrorProceed");
	}

	@Override
	public void onComplete(Bundle bundle) {
		LogUtil.logError("onTransactionResponse " + bundle);
		// A null bundle is swapped for an empty one, so the caller still receives a
		// "PAYTM_TRANSACTION" extra.
		if (bundle == null) bundle = new Bundle();
		finishWithResult(bundle);
	}

	@Override
	public void onWarning(String s) {
		LogUtil.logError("someUIErrorOccurred");
	}

	@Override
	public void onCancel() {
		LogUtil.logError("networkNotAvailable");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logError(tag + " onActivityResult: " + requestCode);
		LogUtil.logError(tag + " onActivityResult: " + resultCode);

		if (666 == requestCode && data != null) {
			// This message is only logged; the outcome depends on "response" alone.
			String resultStr = data.getStringExtra("nativeSdkForMerchantMessage");
			if (resultStr == null) resultStr = "";
			String response = AppUtils.nullToEmpty(data.getStringExtra("response"));
			LogUtil.logError("nativeSdkForMerchantMessage: " + resultStr);
			LogUtil.logError("response: " + response);

			// A non-empty "response" is expected to be a JSON object, and each of its top-level
			// keys becomes a string entry. For example, {"STATUS":"TXN_SUCCESS","TXNAMOUNT":1}
			// becomes STATUS="TXN_SUCCESS" and TXNAMOUNT="1".
			if (AppUtils.hasValue(response)) {
				try {
					Bundle bundle = new Bundle();
					JSONObject jsonObject = new JSONObject(response);
					Iterator<String> keys = jsonObject.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						bundle.putString(key, AppUtils.nullToEmpty(jsonObject.optString(key)));
					}
					finishWithResult(bundle);
					// The return prevents the generic error below from replacing the successful
					// result.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Reached on a different request code, missing data, an empty response or a JSON parse
		// failure.
		finishWithError(getString(R.string.something_went_wrong));
	}

	@Override
	public void onBackPressed() {
		// Leaving with back is reported as a cancelled transaction instead of finishing with no
		// result.
		finishWithError(getString(R.string.lbl_transaction_cancelled));
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytm_merchant_activity);
		FirebaseAnalyticsLogger.shared.logScreenView(this, tag, tag);

		Bundle extras = getIntent().getBundleExtra("PAYTM_ACTIVITY_MERCHANT_INFO");
		if (extras == null) extras = new Bundle();

		// Without a logged-in user or order details the screen closes without setting a result, so
		// the caller gets neither extra.
		if (!AppUtils.hasValue(AppConstants.getUserId(this)) || extras.isEmpty()) {
			finish();
			return;
		}

		LogUtil.logError("Bundle:" + extras.toString().trim());
		startPaytmPayment(AppUtils.bundleToMap(extras));
	}

	@Override
	protected void onDestroy() {
		LogUtil.logError(tag + "->onDestroy");
		super.onDestroy();
	}
}
