/*
 * Screen for starting a sales return search. The user picks a search mode (product name, invoice
 * id or order id), fills in the matching field, and is sent to SROrderDetailsActivity with the
 * value, a 180-day date window and a pick flag. onCreate builds the presenter, computes the dates,
 * inflates the numbered instruction list and wires the listeners, then sends two requests through
 * the presenter. The presenter answers through showFilters, showSorts, showToast and showError.
 * Each of these posts its view work to the main looper, so it runs on the UI thread whatever
 * thread calls it. Product mode fills its field from a separate picker screen, using request code
 * 100.
 */
package com.ralrerix.sales_return.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BaseBundle;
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
import app.feedback.ToastHelper;
import app.aldaria.ReturnEligibilityContract;
import app.aldaria.ReturnEligibilityPresenter;
import app.contract.list.FilterSortView;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.dialogs.DialogHelper.DialogCallback;
import connectivity.NetworkUtils;
import webengage.WebEngageEvents;
import helper.AmountLimitHelper;
import config.ConfigStore;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;

public final class SRFilterActivityV2 extends BaseActivity implements FilterSortView {

    /**
     * Companion has no members of its own; this static instance is its only use here.
     */
    public static final SRFilterActivityV2.Companion companion = new SRFilterActivityV2.Companion(null);
    private static String TAG = "SRFilterActivity";
    /**
     * Each view is found through its Lazy the first time one of the getters below runs.
     * setupViews, the first caller, runs only after setContentView in onCreate.
     */
    private final Lazy toolbarView = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy inputLayout = ViewBindingKt.bindActivityViewLazy(R.id.tilInput, this);
    private final Lazy inputLayout2 = ViewBindingKt.bindActivityViewLazy(R.id.tilInput2, this);
    private final Lazy productInput = ViewBindingKt.bindActivityViewLazy(R.id.etInput, this);
    private final Lazy invoiceInput = ViewBindingKt.bindActivityViewLazy(R.id.etInput2, this);
    private final Lazy searchTypeGroup = ViewBindingKt.bindActivityViewLazy(R.id.rgInputType, this);
    private final Lazy productRadio = ViewBindingKt.bindActivityViewLazy(R.id.rbProductName, this);
    private final Lazy invoiceRadio = ViewBindingKt.bindActivityViewLazy(R.id.rbInvoiceId, this);
    private final Lazy orderRadio = ViewBindingKt.bindActivityViewLazy(R.id.rbOrderId, this);
    private final Lazy instructionsLayout = ViewBindingKt.bindActivityViewLazy(R.id.llInstructions, this);
    private final Lazy searchButton = ViewBindingKt.bindActivityViewLazy(R.id.btnSearch, this);
    private final Lazy returnHistoryView = ViewBindingKt.bindActivityViewLazy(R.id.tvReturnHistory, this);
    private final Lazy returnPercentView = ViewBindingKt.bindActivityViewLazy(R.id.tvReturnPercent, this);
    /**
     * Set together by initDates; the two texts use the dd-MM-yyyy pattern held in dateFormat.
     */
    private Date startDateValue;
    private Calendar calendar;
    private String startDateText;
    private String endDateText;
    private ReturnEligibilityContract presenter;
    private SimpleDateFormat dateFormat;
    /**
     * Set only by onActivityResult from the product picker, and sent as the PRODUCT extra in
     * product mode. Changing the search mode does not reset it.
     */
    private String productId = "";
    /**
     * Starts as "0" and is replaced by IsCourierPick from the presenter's pick info. It is
     * forwarded unchanged as the isPanIndiaUser extra on each search.
     */
    private String isPanIndiaUser = "0";
    /**
     * Bound to the main looper so that the presenter callbacks can update views from any calling
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The base request params go in first, so the four keys put after them win over any matching
     * keys. The LinkedHashMap keeps this insertion order. The presenter is created in onCreate
     * before this call, so the null check only matters if it is ever called earlier.
     */
    private final void checkReturnEligibility() {
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "Salesreturn_itemwise");
        params.put("Section", "checkSalesReturnEligibility");
        params.put("UserId", AppConstants.getUserId(this));

        ReturnEligibilityContract currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.checkReturnEligibility(params);
        }
    }

    /**
     * Same params as checkReturnEligibility except Section. The returned figures are applied by
     * applyReturnPercent through showSorts.
     */
    private final void fetchReturnPercent() {
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "Salesreturn_itemwise");
        params.put("Section", "customer_sales_return_percent");
        params.put("UserId", AppConstants.getUserId(this));

        ReturnEligibilityContract currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.checkReturnPercent(params);
        }
    }

    /**
     * Called on every mode change, so text typed for one mode is not sent under another mode's
     * key.
     */
    private final void clearInputs() {
        this.getProductInput().setText("");
        this.getInvoiceInput().setText("");
    }

    /**
     * Runs on the main thread via showFilters. The exact value "0" for IsReversPickAvl shows the
     * not-available message, and OK closes the screen. Any other value, a missing key included,
     * stores the courier flag. Example: {IsReversPickAvl=1} with no IsCourierPick leaves pickValue
     * at "0", so isPanIndiaUser becomes "0".
     */
    private static final void handlePickInfo(Map info, SRFilterActivityV2 activity) {
        String pickValue = "0";
        if ("0".equals(info.get("IsReversPickAvl"))) {
            DialogHelper.showAlertDialog(activity, ConfigStore.getValue(activity, "SalesReturnMsg_NotAvailable"), activity.getString(R.string.lbl_ok_caps), new DialogCallback() {
                @Override
                public void onConfirm() {
                    activity.finish();
                }

                @Override
                public void onCancel() {
                }
            }, false);
        } else {
            String courierPick = (String) info.get("IsCourierPick");
            if (courierPick != null) {
                pickValue = courierPick;
            }

            activity.isPanIndiaUser = pickValue;
        }

    }

    /**
     * ReturnableVal is stored only when AppUtils accepts it as a positive number, so an earlier
     * stored value is kept otherwise. AllowedReturnPrcnt is stored as is, even when absent.
     * isMsgShow is compared ignoring case, so "y" also shows resMsg. Any other value hides the
     * view.
     */
    private static final void applyReturnPercent(Map data, SRFilterActivityV2 activity) {
        String returnValue = (String) data.get("ReturnableVal");
        if (AppUtils.isPositiveNumber(returnValue)) {
            AmountLimitHelper.INSTANCE.setReturnableValue(activity, returnValue);
        }

        String returnPrcnt = (String) data.get("AllowedReturnPrcnt");
        AmountLimitHelper.INSTANCE.setAllowedReturnPercent(activity, returnPrcnt);
        if (StringsKt.equals("Y", (String) data.get("isMsgShow"), true)) {
            activity.getReturnPercentView().setText(AppUtils.toSpannedWithHandler((String) data.get("resMsg")));
            activity.getReturnPercentView().setVisibility(View.VISIBLE);
        } else {
            activity.getReturnPercentView().setVisibility(View.GONE);
        }

    }

    private final EditText getProductInput() {
        return (EditText) this.productInput.getValue();
    }

    // "I" for invoice id, "P" for product name, "O" for order id
    private final String getSelectedSearchType() {
        // When no button is checked this is -1, which falls through to "O".
        int checkedId = this.getSearchTypeGroup().getCheckedRadioButtonId();
        String searchType;
        if (checkedId == R.id.rbInvoiceId) {
            searchType = "I";
        } else if (checkedId == R.id.rbProductName) {
            searchType = "P";
        } else {
            searchType = "O";
        }

        return searchType;
    }

    private final String getProductId() {
        return this.productId;
    }

    private final RadioGroup getSearchTypeGroup() {
        return (RadioGroup) this.searchTypeGroup.getValue();
    }

    private final Toolbar getToolbar() {
        return (Toolbar) this.toolbarView.getValue();
    }

    private final LinearLayoutCompat getInstructionsLayout() {
        return (LinearLayoutCompat) this.instructionsLayout.getValue();
    }

    private final Button getSearchButton() {
        return (Button) this.searchButton.getValue();
    }

    private final TextInputLayout getInputLayout() {
        return (TextInputLayout) this.inputLayout.getValue();
    }

    private final TextInputLayout getInputLayout2() {
        return (TextInputLayout) this.inputLayout2.getValue();
    }

    private final TextView getReturnHistoryView() {
        return (TextView) this.returnHistoryView.getValue();
    }

    private final TextView getReturnPercentView() {
        return (TextView) this.returnPercentView.getValue();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private final void setupViews() {
        // The layout is emptied first, so a second call rebuilds the list rather than appending
        // duplicate rows.
        String[] instructions = this.getResources().getStringArray(R.array.sr_instructions);
        if (this.getInstructionsLayout().getChildCount() > 0) {
            this.getInstructionsLayout().removeAllViews();
        }

        // Row numbers are 1-based. Three instruction strings give rows numbered 1, 2 and 3.
        int srNo = 1;
        String[] items = instructions;
        int count = instructions.length;

        for (int index = 0; index < count; ++index) {
            String ruleString = items[index];
            // The row is inflated without a parent and attached afterwards by addView.
            View instructionView = LayoutInflater.from(this).inflate(R.layout.item_sr_instruction, null, false);
            TextView textView = instructionView.findViewById(R.id.tvNumber);
            TextView tvTitle = instructionView.findViewById(R.id.tvTitle);
            textView.setText(String.valueOf(srNo));
            tvTitle.setText(ruleString);
            ++srNo;
            this.getInstructionsLayout().addView(instructionView);
        }

        // Each listener only forwards to a static helper, passing this activity explicitly.
        this.getSearchTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                SRFilterActivityV2.onSearchTypeChanged(SRFilterActivityV2.this, group, checkedId);
            }
        });
        this.getProductInput().setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                return SRFilterActivityV2.onProductTouch(SRFilterActivityV2.this, view, event);
            }
        });
        this.getSearchButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SRFilterActivityV2.onSearchClick(SRFilterActivityV2.this, view);
            }
        });
        this.getReturnHistoryView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SRFilterActivityV2.onReturnHistoryClick(SRFilterActivityV2.this, view);
            }
        });
        this.getReturnPercentView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SRFilterActivityV2.onPoliciesClick(SRFilterActivityV2.this, view);
            }
        });
    }

    /**
     * Reads the group's current checked id rather than the passed one. Invoice and order modes
     * share the second field (etInput2), and only product mode uses the first.
     */
    private static final void onSearchTypeChanged(SRFilterActivityV2 activity, RadioGroup group, int checkedButtonId) {
        int checkedId = activity.getSearchTypeGroup().getCheckedRadioButtonId();
        if (checkedId == R.id.rbInvoiceId) {
            activity.getInputLayout().setVisibility(View.GONE);
            activity.getInputLayout2().setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rbProductName) {
            activity.getInputLayout().setVisibility(View.VISIBLE);
            activity.getInputLayout2().setVisibility(View.GONE);
        } else {
            activity.getInputLayout().setVisibility(View.GONE);
            activity.getInputLayout2().setVisibility(View.VISIBLE);
        }

        activity.clearInputs();
    }

    private static final boolean onProductTouch(SRFilterActivityV2 activity, View view, MotionEvent event) {
        // In product mode the field is not typed into. Request code 100 is the one
        // onActivityResult checks for the chosen product.
        if (StringsKt.equals("P", activity.getSelectedSearchType(), true)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(activity, SRProductSearch.class);
                activity.startActivityForResult(intent, 100);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommonUtils.toggleKeyboard(activity);
        }

        // Returning true consumes every touch, so the field never handles the touch itself. In
        // product mode it only launches the search screen on ACTION_UP. In the other modes it
        // toggles the keyboard on ACTION_DOWN.
        return true;
    }

    private static final void onSearchClick(SRFilterActivityV2 activity, View view) {
        activity.performSearch();
    }

    /**
     * Opens the history screen with no extras.
     */
    private static final void onReturnHistoryClick(SRFilterActivityV2 activity, View view) {
        Intent intent = new Intent(activity, ReturnHistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The percent message view doubles as a link. Its click opens the configured Policies URL in
     * WebViewActivity under the policies title.
     */
    private static final void onPoliciesClick(SRFilterActivityV2 activity, View view) {
        String policies = ConfigStore.getValue(activity, "Policies");
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("TITLE", activity.getString(R.string.policies));
        intent.putExtra("URL", policies);
        activity.startActivity(intent);
    }

    /**
     * getSupportActionBar is fetched and null-checked again before each setting, so a missing bar
     * skips each step without failing.
     */
    private final void setupActionBar() {
        this.setSupportActionBar(this.getToolbar());
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(this.getString(R.string.lbl_req_return));
        }

    }

    /**
     * Used through showToast, which posts it to the main thread.
     */
    private static final void showErrorResource(SRFilterActivityV2 activity, int res) {
        ToastHelper.showBottomToast(activity, activity.getString(res));
    }

    /**
     * Used through showError, which posts it to the main thread.
     */
    private static final void showErrorMessage(SRFilterActivityV2 activity, String res) {
        ToastHelper.showBottomToast(activity, res);
    }

    /**
     * Trimmed so that a field holding only spaces counts as empty in performSearch.
     */
    private final String getProductText() {
        return StringsKt.trim(this.getProductInput().getText().toString()).toString();
    }

    private final EditText getInvoiceInput() {
        return (EditText) this.invoiceInput.getValue();
    }

    private final String getInvoiceText() {
        return StringsKt.trim(this.getInvoiceInput().getText().toString()).toString();
    }

    private final void performSearch() {
        // Both fields are checked whatever the mode. Because clearInputs runs on each mode change,
        // the hidden field is normally empty.
        if (!AppUtils.hasValue(this.getProductText()) && !AppUtils.hasValue(this.getInvoiceText())) {
            ToastHelper.showCenterToastLong(this, this.getString(R.string.sr_filter_err_msg));
        } else {
            Intent intent = new Intent(this, SROrderDetailsActivity.class);
            String value;
            String key;
            // Order mode reuses the invoice field's text under ORDER_ID. Example: invoice mode
            // with "  INV12 " sends INVOICE_ID="INV12". Only product mode also adds the PRODUCT
            // id.
            if (StringsKt.equals("P", this.getSelectedSearchType(), true)) {
                intent.putExtra("PRODUCT", this.getProductId());
                key = "PRODUCT_NAME";
                value = this.getProductText();
            } else if (StringsKt.equals("I", this.getSelectedSearchType(), true)) {
                key = "INVOICE_ID";
                value = this.getInvoiceText();
            } else {
                key = "ORDER_ID";
                value = this.getInvoiceText();
            }

            intent.putExtra(key, value);
            // The dates always come from initDates, which runs in onCreate, so the window is fixed
            // when the screen opens.
            intent.putExtra("StartDate", this.getStartDate());
            intent.putExtra("EndDate", this.getEndDate());
            intent.putExtra("isPanIndiaUser", this.isPanIndiaUser);
            this.startActivity(intent);
        }

    }

    private final String getStartDate() {
        // String.valueOf turns a null field into the text "null". initDates sets both fields
        // before any click can reach here.
        return String.valueOf(this.startDateText);
    }

    private final String getEndDate() {
        return String.valueOf(this.endDateText);
    }

    /**
     * Today is formatted and then parsed back, which drops the time of day, so the end time is
     * local midnight. The start is 180 × 86,400,000 = 15,552,000,000 ms earlier. The 1000L literal
     * keeps that product in long arithmetic, because it is larger than an int can hold.
     */
    private final void initDates() {
        this.calendar = Calendar.getInstance();
        Calendar currentCalendar = this.calendar;
        Date date = currentCalendar != null ? currentCalendar.getTime() : null;
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat format = this.dateFormat;
        this.endDateText = format.format(date);
        Date parsedDate = null;

        try {
            format = this.dateFormat;
            parsedDate = format.parse(this.endDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long endTime = parsedDate.getTime();
        // start date is 180 days before today
        this.startDateValue = new Date(endTime - 1000L * 180 * 24 * 60 * 60);
        format = this.dateFormat;
        this.startDateText = format.format(this.startDateValue);
        LogUtil.logFailure("dateInString - " + this.endDateText + "**" + this.startDateText);
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * The pick info map is handled on the main thread, where handlePickInfo may show a dialog or
     * store the courier flag.
     */
    @Override
    public void showFilters(Map<String, String> info) {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                SRFilterActivityV2.handlePickInfo(info, SRFilterActivityV2.this);
            }
        });
    }

    @Override
    public void showToast(int res) {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                SRFilterActivityV2.showErrorResource(SRFilterActivityV2.this, res);
            }
        });
    }

    @Override
    public void showError(String res) {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                SRFilterActivityV2.showErrorMessage(SRFilterActivityV2.this, res);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product name and id both come from the picker's extras. The name fills the product
        // field, and the id is kept for the PRODUCT extra.
        if (requestCode == 100 && data != null) {
            BaseBundle extras = data.getExtras();
            String productName = extras.getString("PRODUCT_NAME");
            BaseBundle productExtras = data.getExtras();
            this.productId = productExtras.getString("PRODUCT_ID");
            this.getProductInput().setText(productName);
            // Applied after the text is set, on return from the picker.
            CommonUtils.setSoftInputAdjustPan(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sr_filter_activity_v2);
        this.presenter = new ReturnEligibilityPresenter(this);
        this.initDates();
        this.setupActionBar();
        this.setupViews();
        this.checkReturnEligibility();
        this.fetchReturnPercent();
        WebEngageEvents.INSTANCE.trackPageViewed(this, "Return Filter Page");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back handling runs first. The super call's result is then returned as this method's
        // result.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showSorts(Map<String, String> data) {
        // The map is logged on the calling thread, and then applied to the views on the main
        // thread.
        LogUtil.logError("getReturnPercent " + data);
        this.mainHandler.post(new Runnable() {
            public final void run() {
                SRFilterActivityV2.applyReturnPercent(data, SRFilterActivityV2.this);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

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
     * Both message variants go through showToast, so they are also posted to the main thread.
     */
    @Override
    public void showMessage(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public void showMessageResId(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public String getCustomerId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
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
