/*
 * Runs a sales-return search screen where the user searches by product name, invoice id or order
 * id within a window running from 180 days ago up to today. onCreate sets the content view and
 * creates the presenter first, then builds the date window, the toolbar and the numbered
 * instructions with their listeners. It then sends two presenter requests, one with Section
 * checkSalesReturnEligibility and one with customer_sales_return_percent. Presenter callbacks are
 * posted to the main thread: showFilters can close the screen or record the courier-pick flag, and
 * showSorts shows or hides the percent message. A product picked in SRProductSearch (request 100)
 * fills productId, and a search passes the chosen key, both dates and that flag to
 * ExpiryReturnDetailsActivity.
 */
package com.ralrerix.sales_return.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.base.ui.WebViewActivity;
import com.ralrerix.customer_service.activity.SRProductSearch;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.dialogs.DialogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import app.ui.binding.ViewBindingKt;

import app.contract.list.FilterSortView;
import app.aldaria.ReturnEligibilityContract;
import app.aldaria.ReturnEligibilityPresenter;
import app.feedback.ToastHelper;
import connectivity.NetworkUtils;
import config.ConfigStore;

public final class ExpiryReturnFilterActivity extends BaseActivity implements FilterSortView {

    /**
     * Shared instance of an empty nested class whose only constructor is private.
     */
    public static final Companion Companion = new Companion();
    private static String TAG = "ExpiryReturnFilterActivity";

    /**
     * Each view handle is a kotlin Lazy, read only through the typed getters further down, which
     * cast its value to the widget type.
     */
    private final Lazy toolbar = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy tilInput = ViewBindingKt.bindActivityViewLazy(R.id.tilInput, this);
    private final Lazy tilInput2 = ViewBindingKt.bindActivityViewLazy(R.id.tilInput2, this);
    private final Lazy etInput = ViewBindingKt.bindActivityViewLazy(R.id.etInput, this);
    private final Lazy etInput2 = ViewBindingKt.bindActivityViewLazy(R.id.etInput2, this);
    private final Lazy rgInputType = ViewBindingKt.bindActivityViewLazy(R.id.rgInputType, this);
    private final Lazy rbProductName = ViewBindingKt.bindActivityViewLazy(R.id.rbProductName, this);
    private final Lazy rbInvoiceId = ViewBindingKt.bindActivityViewLazy(R.id.rbInvoiceId, this);
    private final Lazy rbOrderId = ViewBindingKt.bindActivityViewLazy(R.id.rbOrderId, this);
    private final Lazy llInstructions = ViewBindingKt.bindActivityViewLazy(R.id.llInstructions, this);
    private final Lazy btnSearch = ViewBindingKt.bindActivityViewLazy(R.id.btnSearch, this);
    private final Lazy tvReturnHistory = ViewBindingKt.bindActivityViewLazy(R.id.tvReturnHistory, this);
    private final Lazy tvReturnPercent = ViewBindingKt.bindActivityViewLazy(R.id.tvReturnPercent, this);

    private ReturnEligibilityContract presenter;
    /**
     * Both date strings use the dd-MM-yyyy pattern, are set once by initDates and go out as the
     * StartDate and EndDate extras of every search.
     */
    private String endDateString;
    private String startDateString;
    /**
     * Stays empty until onActivityResult stores PRODUCT_ID from the product search; it is sent as
     * the PRODUCT extra only for product-name searches.
     */
    private String productId = "";
    private Calendar calendar;
    private Date startDate;
    private SimpleDateFormat dateFormat;
    /**
     * Starts at "0" and is replaced by IsCourierPick from applyPickInfo; startSearch forwards it
     * as isPanIndiaUser.
     */
    private String panIndiaUser = "0";
    /**
     * Bound to the main looper so presenter callbacks, from whatever thread they come, change
     * views on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A value of exactly "0" for IsReversPickAvl shows the configured SalesReturnMsg_NotAvailable
     * alert, and its OK callback finishes the activity. Any other value, including a missing key,
     * keeps the screen open and stores IsCourierPick, or "0" when that key is absent. For example,
     * {IsReversPickAvl=1, IsCourierPick=1} sets panIndiaUser to "1".
     */
    private static void applyPickInfo(Map<String, String> info, ExpiryReturnFilterActivity activity) {
        if ("0".equals(info.get("IsReversPickAvl"))) {
            DialogHelper.showAlertDialog(
                    activity,
                    ConfigStore.getValue(activity, "SalesReturnMsg_NotAvailable"),
                    activity.getString(R.string.lbl_ok_caps),
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() { activity.finish(); }
                        @Override
                        public void onCancel() { }
                    },
                    false
            );
        } else {
            String s = info.get("IsCourierPick");
            activity.panIndiaUser = s != null ? s : "0";
        }
    }

    /**
     * isMsgShow is compared with "Y" ignoring case, so "y" also shows resMsg. Any other value, or
     * a missing key, hides the view with GONE, which removes it from the layout.
     */
    private static void updateMessageView(Map<String, String> data, ExpiryReturnFilterActivity activity) {
        if (StringsKt.equals("Y", data.get("isMsgShow"), true)) {
            activity.getTvReturnPercent().setText(AppUtils.toDisplayText(data.get("resMsg")));
            activity.getTvReturnPercent().setVisibility(View.VISIBLE);
        } else {
            activity.getTvReturnPercent().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_filter_activity_v2);
        // The presenter must exist before checkEligibility and loadReturnPercent run; both skip
        // their request when it is null.
        presenter = new ReturnEligibilityPresenter(this);
        // Dates are computed here, before any listener is wired, so a search never reads unset
        // strings.
        initDates();
        setupToolbar();
        setupInstructions();
        checkEligibility();
        loadReturnPercent();
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public void showFilters(Map<String, String> info) {
        final ExpiryReturnFilterActivity activity = this;
        // Hands the map to applyPickInfo on the main thread, because that method may show a dialog
        // or finish the activity.
        mainHandler.post(() -> {
            applyPickInfo(info, activity);
        });
    }

    @Override
    public void showToast(int res) {
        final ExpiryReturnFilterActivity activity = this;
        mainHandler.post(() -> showToastRes(activity, res));
    }

    @Override
    public void showError(String res) {
        final ExpiryReturnFilterActivity activity = this;
        mainHandler.post(() -> showToastMessage(activity, res));
    }

    @Override
    public void showSorts(Map<String, String> data) {
        final ExpiryReturnFilterActivity activity = this;
        // Posted like the other callbacks because updateMessageView changes text and visibility.
        mainHandler.post(() -> updateMessageView(data, activity));
    }

    /**
     * Clears both fields but not productId, so a product chosen earlier is still sent if product
     * mode is picked again.
     */
    public final void clearInputs() {
        this.getEtInput().setText("");
        this.getEtInput2().setText("");
    }

    /**
     * Only the product-name button shows the first field. Invoice id, order id or no selection
     * shows the second one instead. Clearing both fields afterwards means text typed under the old
     * mode cannot satisfy the non-empty check in startSearch.
     */
    private static void onInputTypeChanged(ExpiryReturnFilterActivity activity) {
        int checkedId = activity.getRgInputType().getCheckedRadioButtonId();
        if (checkedId != R.id.rbInvoiceId && checkedId == R.id.rbProductName) {
            activity.getTilInput().setVisibility(View.VISIBLE);
            activity.getTilInput2().setVisibility(View.GONE);
        } else {
            activity.getTilInput().setVisibility(View.GONE);
            activity.getTilInput2().setVisibility(View.VISIBLE);
        }

        activity.clearInputs();
    }

    // Product input opens the product search on touch up; other inputs bring up the keyboard.
    private static boolean handleProductTouch(ExpiryReturnFilterActivity activity, MotionEvent event) {
        // Returning true consumes every touch. In product mode, lifting the finger opens
        // SRProductSearch with request code 100, which onActivityResult matches. In the other
        // modes, touching down only raises the keyboard.
        if (StringsKt.equals("P", activity.getInputType(), true)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.startActivityForResult(new Intent(activity, SRProductSearch.class), 100);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommonUtils.showKeyboard(activity);
        }
        return true;
    }

    private static void handleSearchClick(ExpiryReturnFilterActivity activity) {
        activity.startSearch();
    }

    private static void openReturnHistory(ExpiryReturnFilterActivity activity) {
        activity.startActivity(new Intent(activity, ReturnHistoryActivity.class));
    }

    private static void openPolicies(ExpiryReturnFilterActivity activity) {
        String url = ConfigStore.getValue(activity, "Policies");
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("TITLE", activity.getString(R.string.policies));
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupInstructions() {
        // Any existing rows are removed before inflating, so a repeated call does not duplicate
        // the list. Rows are numbered from 1 in array order, so the third string gets "3".
        String[] instructions = getResources().getStringArray(R.array.sr_instructions);
        if (this.getLlInstructions().getChildCount() > 0) {
            this.getLlInstructions().removeAllViews();
        }

        int number = 1;

        for (String instruction : instructions) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_sr_instruction, null, false);
            TextView tvNumber = view.findViewById(R.id.tvNumber);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvNumber.setText(String.valueOf(number));
            tvTitle.setText(instruction);
            ++number;
            this.getLlInstructions().addView(view);
        }

        final ExpiryReturnFilterActivity activity = this;
        // Every input-mode change goes through onInputTypeChanged, which swaps the visible field
        // and empties both.
        this.getRgInputType().setOnCheckedChangeListener((group, checkedId) -> {
            onInputTypeChanged(activity);
        });
        this.getEtInput().setOnTouchListener((view, event) -> {
                return handleProductTouch(activity, event);
        });
        this.getBtnSearch().setOnClickListener((v) -> {
            handleSearchClick(activity);
        });
        this.getTvReturnHistory().setOnClickListener((v) -> {
            openReturnHistory(activity);
        });
        // Tapping the percent message opens the configured Policies URL in WebViewActivity with
        // the policies title.
        this.getTvReturnPercent().setOnClickListener((v) -> {
            openPolicies(activity);
        });
    }

    private void setupToolbar() {
        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns the bar that these three settings configure.
        this.setSupportActionBar(this.getToolbar());
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        actionBar.setTitle(this.getString(R.string.expiry_return));
    }

    private static void showToastRes(ExpiryReturnFilterActivity activity, int res) {
        ToastHelper.show(activity, activity.getString(res));
    }

    private static void showToastMessage(ExpiryReturnFilterActivity activity, String res) {
        ToastHelper.show(activity, res);
    }

    private void startSearch() {
        // A search is refused with an error toast unless at least one trimmed field passes
        // AppUtils.hasText. Both fields are checked, whichever is visible.
        if (!AppUtils.hasText(this.getEtInputText()) && !AppUtils.hasText(this.getEtInput2Text())) {
            ToastHelper.showError(this, this.getString(R.string.sr_filter_err_msg));
        } else {
            Intent intent = new Intent(this, ExpiryReturnDetailsActivity.class);
            String value;
            String key;
            if (StringsKt.equals("P", this.getInputType(), true)) {
                intent.putExtra("PRODUCT", this.getProductId());
                value = this.getEtInputText();
                key = "PRODUCT_NAME";
            } else if (StringsKt.equals("I", this.getInputType(), true)) {
                value = this.getEtInput2Text();
                key = "INVOICE_ID";
            } else {
                value = this.getEtInput2Text();
                key = "ORDER_ID";
            }

            intent.putExtra(key, value);
            intent.putExtra("StartDate", this.getStartDateString());
            intent.putExtra("EndDate", this.getEndDateString());
            intent.putExtra("isPanIndiaUser", this.panIndiaUser);
            this.startActivity(intent);
        }
    }

    private void initDates() {
        this.calendar = Calendar.getInstance();
        Date now = this.calendar != null ? this.calendar.getTime() : null;
        // Formatting the current time and parsing it back through dd-MM-yyyy drops the time of
        // day, so endDate is local midnight of today.
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        this.endDateString = this.dateFormat.format(now);
        Date endDate = null;

        try {
            DateFormat format = this.dateFormat;
            endDate = format.parse(this.endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 180 days before the end date
        long startMillis = endDate.getTime() - 15552000000L;
        this.startDate = new Date(startMillis);
        DateFormat format = this.dateFormat;
        this.startDateString = format.format(this.startDate);
        String endString = this.endDateString;
        // Logs the end and start strings joined by "**".
        LogUtil.debug("dateInString - " + endString + "**" + this.startDateString);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button, so it leaves this screen the same way back
        // does.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    private Toolbar getToolbar() {
        return (Toolbar) this.toolbar.getValue();
    }

    private TextInputLayout getTilInput() {
        return (TextInputLayout) this.tilInput.getValue();
    }

    private TextInputLayout getTilInput2() {
        return (TextInputLayout) this.tilInput2.getValue();
    }

    private EditText getEtInput() {
        return (EditText) this.etInput.getValue();
    }

    private EditText getEtInput2() {
        return (EditText) this.etInput2.getValue();
    }

    private RadioGroup getRgInputType() {
        return (RadioGroup) this.rgInputType.getValue();
    }

    private LinearLayoutCompat getLlInstructions() {
        return (LinearLayoutCompat) this.llInstructions.getValue();
    }

    private Button getBtnSearch() {
        return (Button) this.btnSearch.getValue();
    }

    private TextView getTvReturnHistory() {
        return (TextView) this.tvReturnHistory.getValue();
    }

    private TextView getTvReturnPercent() {
        return (TextView) this.tvReturnPercent.getValue();
    }

    private String getProductId() {
        return this.productId;
    }

    private String getEtInputText() {
        // Surrounding whitespace is trimmed, so a field holding only spaces counts as empty in
        // startSearch.
        return StringsKt.trim(this.getEtInput().getText().toString()).toString();
    }

    private String getEtInput2Text() {
        return StringsKt.trim(this.getEtInput2().getText().toString()).toString();
    }

    /**
     * Defaults to "O", so the order-id button and a group with nothing checked both map to order
     * search.
     */
    private String getInputType() {
        String type = "O";
        int checkedId = this.getRgInputType().getCheckedRadioButtonId();
        if (checkedId == R.id.rbInvoiceId) {
            type = "I";
        } else if (checkedId == R.id.rbProductName) {
            type = "P";
        }

        return type;
    }

    private String getStartDateString() {
        // String.valueOf turns a null field into the text "null"; initDates sets both fields in
        // onCreate.
        return String.valueOf(this.startDateString);
    }

    private String getEndDateString() {
        return String.valueOf(this.endDateString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with a result Intent is handled. Objects.requireNonNull throws if
        // PRODUCT_ID is missing. The product name is shown in the first field and the keyboard is
        // hidden.
        if (requestCode == 100 && data != null) {
            Bundle extras = data.getExtras();
            String productName = extras.getString("PRODUCT_NAME");
            extras = data.getExtras();
            String selectedProductId = extras.getString("PRODUCT_ID");
            this.productId = Objects.requireNonNull(selectedProductId);
            this.getEtInput().setText(productName);
            CommonUtils.hideKeyboard(this);
        }
    }

    private void checkEligibility() {
        // Base params go in first, so the Group, SubGroup, Section and UserId entries put after
        // them replace any base entries with the same keys. LinkedHashMap keeps the insertion
        // order.
        Map params = new LinkedHashMap();
        params.putAll(AppConstants.getBaseParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "Salesreturn_itemwise");
        params.put("Section", "checkSalesReturnEligibility");
        params.put("UserId", AppConstants.getUserId(this));
        ReturnEligibilityContract presenter = this.presenter;
        if (presenter != null) {
            presenter.checkReturnEligibility(params);
        }

    }

    private void loadReturnPercent() {
        // Built the same way as the eligibility request and differs only in Section.
        Map params = new LinkedHashMap();
        params.putAll(AppConstants.getBaseParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "Salesreturn_itemwise");
        params.put("Section", "customer_sales_return_percent");
        params.put("UserId", AppConstants.getUserId(this));
        ReturnEligibilityContract presenter = this.presenter;
        if (presenter != null) {
            presenter.checkReturnPercent(params);
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The progress methods all end here: showProgressDialog calls showProgress, which calls
     * showLoading, which calls postShowProgress(false). The hide methods follow the same chain
     * down to postDismissProgress.
     */
    @Override
    public void showLoading() {
        postShowProgress(false);
    }

    @Override
    public void hideLoading() {
        postDismissProgress();
    }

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
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Both message callbacks go through showToast, which resolves the resource id and shows it on
     * the main thread.
     */
    @Override
    public void showMessage(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public void showMessageResId(int messageResId) {
        showToast(messageResId);
    }

    /**
     * Uses NetworkUtils.isNetworkAvailable, while isNetworkConnected above uses
     * NetworkUtils.isConnected.
     */
    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public String getCustomerId() {
        // The customer id is the same value that getUserId returns, taken from
        // AppConstants.getUserId.
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // The default params come from AppConstants.buildRequestParams, a different call from the
        // getBaseParams used when building the two requests.
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.getCommonParams(this);
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }
}
