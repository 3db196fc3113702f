/*
 * Runs the ePayLater OTP step of checkout. On start it needs an EplId extra, binds the screen and
 * asks the presenter to send an OTP, then sends the entered code for confirmation when Verify is
 * tapped. The presenter reports back through the OtpView callbacks, several of which post to a
 * main-thread Handler before touching views or showing dialogs. An OTP delivered through
 * OtpListenerRegistry is written into the field, and that re-checks whether Verify is enabled,
 * just as typing does. On success the order summary and cart are cleared and the user moves to
 * ThankYouActivity with the order reference numbers grouped by order type.
 */
package com.ralrerix.wallet_auto_debit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrerix.R;
import com.ralrerix.base.ui.WebViewActivity;
import com.ralrerix.cart.ui.activity.ThankYouActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.dialogs.DialogHelper;
import app.analytics.EcommerceAnalytics;
import app.feedback.ToastHelper;
import app.cart.CartManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.api.parser3.OrderSummaryManager;
import app.order.ProductInfo;
import app.otp.OtpListenerRegistry;
import connectivity.NetworkUtils;
import otpverification.EpayOtpPresenter;
import otpcontract.EpayOtpContract;
import viewcontract.OtpView;
import model.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class EPayLaterOtpVerifyActivity extends BaseActivity
        implements OtpView, OtpListenerRegistry.OtpListener {
    /**
     * Replaced in onCreate by the EplId intent extra and sent with both the resend and verify
     * requests.
     */
    private String eplId = "";
    private Toolbar toolbar;
    private Handler handler;
    private ProgressBar progressBar;
    private Button verifyButton;
    private LinearLayout resendLayout;
    private TextView infoText,titleText,termsText;
    private EditText otpField;
    private ImageView logoImage;
    /**
     * Used both as the prefix for log messages and as the key this screen registers under in
     * OtpListenerRegistry.
     */
    private final String logTag = "EPayLaterOtpVerifyActivity";
    private EpayOtpContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaylater_otp_verify);
        presenter = new EpayOtpPresenter(this);
        // Created on the main thread, so work posted to it runs on the UI thread from whatever
        // thread the presenter calls back on.
        handler = new Handler();
        eplId = getIntent().getStringExtra("EplId");
        // Without an EplId no request can be built, so the screen closes before any view is bound
        // or any OTP is requested.
        if (!AppUtils.hasValue(eplId)) {
            finish();
            LogUtil.logError(logTag + "#ActivityDestroyed");
            return;
        }
        setupToolbar();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered under the same logTag key in onResume.
        OtpListenerRegistry.getInstance().unregister(logTag);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, always under the same key, so an OTP is only written into
        // the field while this screen is active.
        OtpListenerRegistry.getInstance().register(logTag, this);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.lbl_epay));
    }

    private void bindViews() {
        CommonUtils.setSoftInputAdjustPan(this);
        titleText = findViewById(R.id.tvTitle);
        infoText =  findViewById(R.id.tvInfo);
        logoImage =  findViewById(R.id.ivLogo);
        termsText =  findViewById(R.id.tvEpayTerms);
        otpField =  findViewById(R.id.etOtp);
        otpField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Runs after each edit, so Verify follows the field's content.
                updateVerifyButtonState();
            }
        });
        resendLayout =  findViewById(R.id.llResendOtp);
        // Tapping the resend row sends the same request that is made automatically when the screen
        // opens.
        resendLayout.setOnClickListener(view -> presenter.requestOtp(buildResendParams()));

        progressBar = findViewById(R.id.pbHorizontal);
        verifyButton =  findViewById(R.id.btnVerify);
        verifyButton.setOnClickListener(view -> {
            CommonUtils.setSoftInputAdjustPan(this);
            presenter.submitOtp(buildVerifyParams());
        });
        termsText.setOnClickListener(v -> {
            String url = "https://www.google.com";
            openWebView("ePayLater Terms And Conditions", url);
        });
        // The prompt is followed by the stored customer phone number.
        infoText.setText(getString(R.string.lbl_enter_otp_msg) + AppConstants.getCustomerPhone(this));
        updateVerifyButtonState();
        // Requested last, so any view callback the presenter makes during the request finds the
        // progress bar and button already assigned.
        presenter.requestOtp(buildResendParams());
    }

    @Override
    public void onVerifySuccess(String title, String message, List<Order> orders) {
        handler.post(() -> {
            // The items are read before registerListeners clears the order summary. Calling them
            // in the other order would leave the purchase event with an empty list, and it would
            // then be skipped.
            List<ProductInfo> productInfos = OrderSummaryManager.Companion.getInstance().getItems(this);
            sendPurchaseAnalytics(productInfos, orders, "EPAYLATER");
            registerListeners();
            navigateToThankYou(
                    title,
                    message,
                    buildMedicineReferences(orders),
                    buildOtcReferences(orders)
            );
        });
    }

    private void sendPurchaseAnalytics(List<? extends ProductInfo> productInfos, List<Order> orders, String paymentMode) {
        // With no items nothing is logged.
        if (productInfos == null || productInfos.isEmpty()) {
            return;
        }
        Map<String, String> analyticsParams = new HashMap<>();
        String userId = AppConstants.getUserId(this);
        // A user id is sent base64-encoded, and a missing one is sent as an empty string.
        analyticsParams.put("CustUserId",AppUtils.hasValue(userId) ? AppUtils.base64Encode(userId) : "" );
        analyticsParams.put("DeviceId", DeviceInfo.getAndroidId(this));
        analyticsParams.put("PanIndia", AppConstants.getPanIndia(this));
        analyticsParams.put("warehouseId", AppConstants.getWarehouseId(this));
        EcommerceAnalytics.logPurchase(this, productInfos, paymentMode, orders, analyticsParams);
    }

    private String buildMedicineReferences(List<Order> orders) {
        StringBuilder medicines = new StringBuilder();
        for (Order order : orders) {
            // Only type "P" orders count. For orders "A1" and "A2" the result is "Medicine
            // (Reference Number): A1\nA2\n", and with none it is an empty string.
            if ("P".equals(order.getOrderType())) {
                medicines.append(order.getReferenceNumber())
                        .append("\n");
            }
        }
        return AppUtils.hasValue(medicines.toString())
                ? "Medicine (Reference Number): " + medicines
                : "";
    }

    private String buildOtcReferences(List<Order> orders) {
        StringBuilder otc = new StringBuilder();
        for (Order order : orders) {
            // Types "O" and "M" are both listed under OTC. Any other type is left out of both
            // groups.
            if ("O".equals(order.getOrderType()) || "M".equals(order.getOrderType())) {
                otc.append(order.getReferenceNumber())
                        .append("\n");
            }
        }
        return AppUtils.hasValue(otc.toString())
                ? "OTC (Reference Number): " + otc
                : "";
    }
    private void navigateToThankYou(String title, String sub, String medicine, String otc) {
        Intent intent = new Intent(this, ThankYouActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", sub);
        intent.putExtra("orderNumbersMedicine", medicine);
        intent.putExtra("orderNumbersOtc", otc);
        startActivity(intent);
        // Finishing means that going back from the thank-you screen does not return to this OTP
        // screen.
        finish();
    }
    // Clears the stored order summary and the cart.
    private void registerListeners() {
        OrderSummaryManager.Companion.getInstance().clear(this);
        CartManager.Companion.getInstance().clearCart(this);
    }

    private void showErrorDialog(String message) {
        DialogHelper.INSTANCE.showMessageAsync(this, "", message, "Ok", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirming a failure message closes the OTP screen. Cancelling leaves it open.
                finish();
            }
            @Override
            public void onCancel() {

            }
        },false);
    }

    private void openWebView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private Map<String, String> buildResendParams() {
        Map<String, String> params = new HashMap<>();
        // The shared request params go in first, so the fixed keys below replace any entries with
        // the same names.
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "epl");
        params.put("Section", "send_otpEPL");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("EplId", eplId);
        return params;
    }

    /**
     * Differs from the resend params only in the Section value and the added Otp, which is the
     * trimmed field content.
     */
    private Map<String, String> buildVerifyParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "epl");
        params.put("Section", "confirmationEPL");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("EplId", eplId);
        params.put("Otp", getOtp());
        return params;
    }

    private void updateVerifyButtonState() {
        // The raw text length is tested, so a field holding only spaces still enables Verify, even
        // though getOtp would send an empty string.
        boolean isEnabled = otpField.getText().toString().length() > 0;
        verifyButton.setEnabled(isEnabled);
        verifyButton.setClickable(isEnabled);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public void showInputError(int resId) {
        String val = getString(resId);
        showToast(val);
    }

    public void showToast(final String res) {
        // The handler is assigned in onCreate before the EplId check, so this is only null if
        // called before onCreate.
        if(handler!=null) {
            handler.post(()->ToastHelper.showCenterToastShort(this,res));
        }
    }

    @Override
    public void onVerifyFailed(String error) {
        handler.post(()->showErrorDialog(error));
    }

    @Override
    public void hideTimer() {

    }

    @Override
    public void showMessage(int resId) {
        ToastHelper.showCenterToastShort(this,getString(resId));
    }

    @Override
    public void onOtpReceived(String otp) {
        CommonUtils.vibrate(this);
        // Setting the text fires the TextWatcher, which enables Verify when the OTP is not empty.
        otpField.setText(otp);
        CommonUtils.moveCursorToEnd(otpField);
    }

    @Override
    public void onNoOrders(String errorMessage) {
        handler.post(()->ToastHelper.showBottomToast(this,errorMessage));
    }

    @Override
    public void showOtpMessage(String message) {
        DialogHelper.INSTANCE.showMessageAsync(this, "", message, "Ok", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // Clearing the field also disables Verify through the TextWatcher.
                otpField.setText("");
            }
            @Override
            public void onCancel() {
            }
        },false);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // The button is hidden while a request is in progress, so it can't be tapped again until
        // hideLoading shows it.
        verifyButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Once the screen is finishing, for example after navigateToThankYou, the views are left
        // as they are.
        if(isFinishing()){
            return;
        }
        handler.post(() -> {
            progressBar.setVisibility(View.GONE);
            verifyButton.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Returns the entered OTP without leading and trailing whitespace or control characters.
    @Override
    public String getOtp() {
        CharSequence val = otpField.getText().toString();
        int startIndex = 0, lastIndex = val.length() - 1;
        boolean startFound = false;
        // Trims from both ends by the same rule as String.trim: characters with code 32 or below
        // are dropped. For "  12 " the start moves from 0 to 2 and the end from 4 to 3, giving
        // "12". An empty or all-space field yields "".
        while (startIndex <= lastIndex) {
            boolean flag = (int) val.charAt(!startFound ? startIndex : lastIndex) <= 32;
            if (!startFound) {
                if (!flag) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            } else {
                if (!flag) {
                    break;
                } else {
                    lastIndex--;
                }
            }
        }
        return val.subSequence(startIndex, lastIndex + 1).toString();
    }
}
