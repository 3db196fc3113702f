/*
 * Shows a screen for adding money to a linked wallet or unlinking it, and acts as the view that a
 * WalletPresenter is built with. onCreate reads the wallet type, balances and session user, and
 * closes at once when the type is blank; otherwise it builds the toolbar and views. The add and
 * unlink buttons each hand a parameter map to the presenter. The view callbacks post UI work to a
 * main-thread handler, and most of them do nothing once the activity is finishing. A merchant
 * summary opens a web view with request code 555, and its result or a dismiss call ends this
 * activity with result 103 or 104 and a wallet code.
 */
package com.ralrerix.cart.ui.activity;

import app.binding.ActivityWalletAddMoneyBinding;
import app.dialogs.DialogHelper;
import app.feedback.ToastHelper;
import app.order.view.OrderDetailView;
import app.payorder.WalletPresenter;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class WalletAddMoneyActivity extends BaseActivity implements OrderDetailView {

    private final String tag = WalletAddMoneyActivity.class.getSimpleName();


    /**
     * Main-looper handler that the callbacks post through, so their UI changes run on the main
     * thread whatever thread calls them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ActivityWalletAddMoneyBinding binding;
    private WalletPresenter presenter;

    /**
     * Session user read in onCreate; its email and mobile fill both requests, with an empty string
     * when it or the field is null.
     */
    private OrderRecord userInfo;
    /**
     * Wallet code from the WALLET extra; it picks the title and logo and is what getLabel returns.
     */
    private String walletType = "";
    private String availableBalance = "";
    /**
     * Optional amount from ADD_BALANCE; when it is a positive number it pre-fills the field and
     * becomes the minimum checked by updateProceedButton, otherwise the field starts empty and the
     * button is never gated.
     */
    private String addBalance = "";

    /**
     * Makes the layout toolbar the action bar, turns on the up arrow and sets the add-money title,
     * checking for an action bar before each step.
     */
    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_add_money));
        }
    }

    private void setupViews() {
        CommonUtils.setSoftInputAdjustPan(this);
        // Summary HTML with the balance in bold blue after the currency symbol, turned into styled
        // text by AppUtils.toSpanned.
        String summaryTxt =
                "Available wallet balance <span style=\"color: #2196f3;\"> <strong> " + getString(R.string.rupee_sym_txt) + availableBalance + "</strong></span>";
        TextView tvInfo = binding != null ? binding.tvInfo : null;
        tvInfo.setText(AppUtils.toSpanned(summaryTxt));

        View btnAddMoney = binding != null ? binding.btnAddMoney : null;
        btnAddMoney.setOnClickListener(v -> {
            CommonUtils.setSoftInputAdjustPan(this);
            // Common request parameters go in first, so the fixed keys put below replace any of
            // the same name.
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(this));

            params.put("Group", "garsalor_common");
            params.put("SubGroup", "seamlessWallet");
            params.put("Section", "freecharge_auto_debit_wallet");

            params.put("CustUserId", SessionManager.INSTANCE.getUserId() != null ? SessionManager.INSTANCE.getUserId() : "");
            params.put("UpdatedBy", SessionManager.INSTANCE.getUserId() != null ? SessionManager.INSTANCE.getUserId() : "");
            params.put("EmailId", userInfo != null && userInfo.getEmailId() != null ? userInfo.getEmailId() : "");
            params.put("MobileNo", userInfo != null && userInfo.getMobileNo() != null ? userInfo.getMobileNo() : "");
            params.put("Module", "APP");
            params.put("RequestType", "ADDWALLET");
            params.put("PaymentGatway", "FCHARGSMLS");
            // Trimmed text of the amount field, as getDate returns it.
            params.put("WalletAmount", getDate());

            WalletPresenter walletPresenter = presenter;
            // The add request differs from the unlink one only in RequestType ADDWALLET and in
            // going to addCommonParams.
            walletPresenter.addCommonParams(params);
        });

        View btnUnlink = binding != null ? binding.btnUnlink : null;
        // Unlinking asks for confirmation first; only onConfirm sends a request, and cancelling
        // does nothing.
        btnUnlink.setOnClickListener(v -> DialogHelper
                .INSTANCE.showTwoButtonDialog(this, getString(R.string.lbl_want_unlink_acc), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogHelper.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Map<String, String> params = new HashMap<>();
                        params.putAll(AppConstants.buildRequestParams(WalletAddMoneyActivity.this));

                        params.put("Group", "garsalor_common");
                        params.put("SubGroup", "seamlessWallet");
                        params.put("Section", "freecharge_auto_debit_wallet");

                        params.put("CustUserId", SessionManager.INSTANCE.getUserId() != null ? SessionManager.INSTANCE.getUserId() : "");
                        params.put("UpdatedBy", SessionManager.INSTANCE.getUserId() != null ? SessionManager.INSTANCE.getUserId() : "");
                        params.put("EmailId", userInfo != null && userInfo.getEmailId() != null ? userInfo.getEmailId() : "");
                        params.put("MobileNo", userInfo != null && userInfo.getMobileNo() != null ? userInfo.getMobileNo() : "");
                        params.put("Module", "APP");
                        // Same map as the add button except RequestType UNAUTH, and it is sent
                        // with addUserParams.
                        params.put("RequestType", "UNAUTH");
                        params.put("PaymentGatway", "FCHARGSMLS");
                        params.put("WalletAmount", getDate());

                        WalletPresenter walletPresenter = presenter;
                        walletPresenter.addUserParams(params);
                    }
                }, false));

        // Pre-fill and watcher are set only for a positive ADD_BALANCE, which keeps
        // updateProceedButton from parsing an empty or invalid minimum.
        if (AppUtils.isPositiveNumber(addBalance)) {
            TextView etAddMoney = binding != null ? binding.etAddMoney : null;
            etAddMoney.setText(addBalance);
            // Puts the cursor after the pre-filled amount so typing continues from its end.
            CommonUtils.moveCursorToEnd(binding != null ? binding.etAddMoney : null);
            TextView etAddMoney2 = binding != null ? binding.etAddMoney : null;
            // The watcher is added after setText, so the pre-fill itself does not run
            // updateProceedButton.
            etAddMoney2.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    updateProceedButton();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }

        // Codes are compared ignoring case; the first case sets only the logo and keeps the layout
        // title, and an unknown code leaves both as laid out.
        if (StringsKt.equals("MBKWKSMLS", walletType, true)) {
            ImageView logo = binding != null ? binding.ivLogo : null;
            logo.setImageResource(R.drawable.vg_mobikwik_logo);
        }
        if (StringsKt.equals("PAYTMSMLS", walletType, true)) {
            TextView walletName = binding != null ? binding.tvTitle : null;
            walletName.setText(getString(R.string.lbl_paytm_wallet));
            ImageView logo = binding != null ? binding.ivLogo : null;
            logo.setImageResource(R.drawable.vg_paytm_logo);
        }
        if (StringsKt.equals("FCHARGSMLS", walletType, true)) {
            TextView walletName = binding != null ? binding.tvTitle : null;
            walletName.setText(getString(R.string.lbl_freecharge_wallet));
            ImageView logo = binding != null ? binding.ivLogo : null;
            logo.setImageResource(R.drawable.vg_freecharge_logo);
        }
    }

    // Enables the add button only when the entered amount reaches the requested minimum
    private void updateProceedButton() {
        AppCompatEditText etAddMoney = binding != null ? binding.etAddMoney : null;
        String value = String.valueOf(etAddMoney.getText()).trim();
        // Input that AppUtils.isPositiveNumber rejects returns early, so the button keeps whatever
        // state it last had.
        if (!AppUtils.isPositiveNumber(value)) {
            return;
        }

        double minAmount = Double.parseDouble(addBalance);
        double currentAmount = Double.parseDouble(value);
        // With a minimum of 500, typing 450 disables the button, and typing 500 or 650 enables it
        // again.
        boolean enabled = currentAmount >= minAmount;
        View btnAddMoney = binding != null ? binding.btnAddMoney : null;
        btnAddMoney.setEnabled(enabled);
        // Both enabled and clickable follow the same flag, so the button neither looks active nor
        // takes taps while under the minimum.
        View btnAddMoney2 = binding != null ? binding.btnAddMoney : null;
        btnAddMoney2.setClickable(enabled);
    }

    @Override
    public void setPosition(int resId) {
        showToast(getString(resId));
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public void showSummary(HashMap<String, String> merchantInfo) {
        // Opens the web view with the merchant map as an extra under request code 555, the code
        // onActivityResult checks for.
        if (isFinishing()) {
            return;
        }
        LogUtil.logError("initiateFreechargeTransaction=>" + merchantInfo);
        handler.post(() -> {
            Intent intent = new Intent(this, FreechargeWalletWebViewActivity.class);
            intent.putExtra(AppConstants.merchantInfoKey, merchantInfo);
            startActivityForResult(intent, 555);
        });
    }

    @Override
    public void dismiss() {
        if (isFinishing()) {
            return;
        }
        // Hands result 104 with wallet FCHARGSMLS back to the caller and closes, from the main
        // thread.
        handler.post(() -> {
            Intent intent = new Intent();
            intent.putExtra("WALLET", "FCHARGSMLS");
            setResult(104, intent);
            finish();
        });
    }

    @Override
    public void showToast(int resId) {
        String message = getString(resId);
        showToast(message);
    }

    public void showToast(String message) {
        // The presenter's answers arrive on the request's worker thread: the toast is shown on the
        // main thread.
        handler.post(() -> ToastHelper.showCenterToastShort(this, message));
    }

    public void restoreAddButton() {
        if (isFinishing()) {
            return;
        }
        handler.post(() -> {
            // 8 is View.GONE, the state showLoading leaves the button in; only then is it made
            // visible again.
            if (8 == (binding != null ? binding.btnAddMoney : null).getVisibility()) {
                (binding != null ? binding.btnAddMoney : null).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getDate() {
        AppCompatEditText etAddMoney = binding != null ? binding.etAddMoney : null;
        return String.valueOf(etAddMoney.getText()).trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is ignored, even for the expected request and result codes.
        if (data == null) {
            return;
        }

        // Result of the Freecharge web view started from showSummary
        if (555 == requestCode && 5 == resultCode) {
            // A match with AppConstants.transactionCompleteAction passes the web view's WALLET
            // extra back with result 103 and closes; any other value shows FREECHARGE_ERROR as a
            // toast and brings back the add button.
            if (Objects.equals(AppConstants.transactionCompleteAction, data.getStringExtra("FREECHARGE_TRANSACTION"))) {
                Intent intent = new Intent();
                intent.putExtra("WALLET", data.getStringExtra("WALLET"));
                setResult(103, intent);
                finish();
            } else {
                String error = data.getStringExtra("FREECHARGE_ERROR");
                ToastHelper.showCenterToastShort(this, error);
                restoreAddButton();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWalletAddMoneyBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        userInfo = SessionManager.INSTANCE.getUser();

        Intent i = getIntent();
        walletType = String.valueOf(i.getStringExtra("WALLET"));
        availableBalance = String.valueOf(i.getStringExtra("AVAILABLE_BALANCE"));
        // ADD_BALANCE is optional and becomes an empty string when the extra is absent.
        addBalance = i.hasExtra("ADD_BALANCE") ? String.valueOf(i.getStringExtra("ADD_BALANCE")) : "";

        // A blank wallet code closes the activity before the presenter, toolbar or views are set
        // up.
        if (AppUtils.isBlankValue(walletType)) {
            finish();
            LogUtil.logError(tag + "#ActivityDestroyed");
            return;
        }

        // The presenter is built before setupViews so that the button handlers find it set.
        presenter = new WalletPresenter(this);

        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs the same path as the Back action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public String getLabel() {
        // The wallet code from the launching intent.
        return walletType;
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }

        // Block touches while the request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The progress bar sits in an included layout, and when either is absent showing it is
        // skipped.
        View progressBar = null;
        if (binding != null && binding.layoutProgress != null) {
            progressBar = binding.layoutProgress.progressBar;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        View btnAddMoney = binding != null ? binding.btnAddMoney : null;
        // The add button stays hidden until restoreAddButton runs after an error or a failed
        // payment.
        btnAddMoney.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }

        handler.post(() -> {
            // Touch comes back, but the add button is left hidden here; only restoreAddButton
            // shows it again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            View progressBar = null;
            if (binding != null && binding.layoutProgress != null) {
                progressBar = binding.layoutProgress.progressBar;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void setMessage(String errorMessage) {
        if (isFinishing()) {
            return;
        }

        // Error path: the message goes out as a toast and the add button that showLoading hid is
        // shown again.
        showToast(errorMessage);
        restoreAddButton();
    }

    /**
     * The rest of BaseView: progress is the add-money loading state, messages are toasts and the
     * request parameters are the common ones.
     */
    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        setMessage(message);
    }

    @Override
    public void showMessage(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public void showMessageResId(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public boolean isNetworkConnected() {
        // Same check as isNetworkAvailable, through NetworkUtils.isConnected.
        return isNetworkAvailable();
    }

    @Override
    public String getUserId() {
        // User and customer id are both the value from AppConstants.getUserId.
        return AppConstants.getUserId(this);
    }

    @Override
    public String getCustomerId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers, default and common params all come from buildRequestParams, the same set that
        // both button requests start from.
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.buildRequestParams(this);
    }
}
