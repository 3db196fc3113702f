/*
 * Lets the user pick a date range, lists closed sales returns for it and offers a CSV download of
 * the same range. The date pickers fill two text fields. The search button converts both fields to
 * year-month-day, keeps them in startDate and endDate, and hands the request parameters to the
 * presenter; showResults and onError then update the list or the empty-state text. The download
 * menu item acts only after a search has stored both dates and the config holds a download
 * address. While loading, the window ignores touches and back presses are refused until
 * hideLoading runs.
 */
package com.ralrerix.sales_return.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.salesreturn.adapter.ReturnHistoryAdapter;
import config.ConfigStore;
import connectivity.NetworkUtils;
import app.contract.list.ListResultView;
import app.config.DownloadManager2;
import app.feedback.ToastHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.salesreturn.SalesReturnItem;
import app.permission.PermissionCallback;
import app.aldaria.ParamsCallback;
import app.aldaria.ReturnListPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import webengage.WebEngageEvents;

public final class RequestReturnClosedActivity extends BaseActivity implements ListResultView {
    public static final Companion companion = new Companion(null);
    private Button resetButton;
    private Button searchButton;
    private TextView noDataView;
    private TextView fromDateView;
    private TextView toDateView;
    /**
     * Main-looper handler made in onCreate; ClosedReportDownloadListener reads it through
     * getHandler to delay hiding the loading state.
     */
    private Handler handler;
    private ProgressBar progressBar;
    /**
     * Set when the from-date picker opens and then moved to the picked day; the to-date picker
     * does nothing while it is null and uses it as its lower bound.
     */
    private Calendar calendar;
    private MenuItem searchMenuItem;
    private ListView listView;
    private ReturnHistoryAdapter adapter;
    private ParamsCallback presenter;
    /**
     * True from showLoading until hideLoading; onBackPressed reads it to refuse leaving during a
     * request.
     */
    private boolean loading;
    /**
     * startDate and endDate hold the year-month-day values of the last search whose fields both
     * parsed; they stay null until then and feed the download link.
     */
    private String startDate;
    private String endDate;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static readers for the private fields; ClosedReportDownloadListener uses getHandler.
     */
    public static final String getStartDate(RequestReturnClosedActivity activity) {
        return activity.startDate;
    }

    public static final Handler getHandler(RequestReturnClosedActivity activity) {
        return activity.handler;
    }

    public static final String getEndDate(RequestReturnClosedActivity activity) {
        return activity.endDate;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_req_return_closed);
        // Made before any click listener or download can run, because the download listener posts
        // to it.
        handler = new Handler(Looper.getMainLooper());

        presenter = new ReturnListPresenter(this);

        setupToolbar();
        bindViews();

        WebEngageEvents.INSTANCE.trackPageViewed(this, "RequestReturnClosedActivity");
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle(getString(R.string.lbl_return_close));
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.pbHorizontal);
        listView = findViewById(R.id.lvSalesReturn);
        noDataView = findViewById(R.id.noDataTV);
        fromDateView = findViewById(R.id.tvFromDate);
        toDateView = findViewById(R.id.tvToDate);
        searchButton = findViewById(R.id.btnSearch);
        resetButton = findViewById(R.id.btnReset);

        final RequestReturnClosedActivity activity = this;

        // Each listener captures this activity and forwards to a static handler below.
        fromDateView.setOnClickListener(v -> showFromDatePicker(activity, v));
        toDateView.setOnClickListener(v -> showToDatePicker(activity, v));
        searchButton.setOnClickListener(v -> onSearchClick(activity, v));
        resetButton.setOnClickListener(v -> onResetClick(activity, v));
    }

    private static final void showFromDatePicker(RequestReturnClosedActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A new calendar set to now replaces the field as soon as the dialog opens, even if the
        // user then cancels it. From then on the to-date picker can open, with today as its lower
        // bound.
        Calendar calendar = Calendar.getInstance();
        activity.calendar = calendar;
        Intrinsics.checkNotNull(calendar);
        int year = calendar.get(Calendar.YEAR);
        Intrinsics.checkNotNull(activity.calendar);
        int monthOfYear = calendar.get(Calendar.MONTH);
        Intrinsics.checkNotNull(activity.calendar);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The callback writes the picked year, month and day into activity.calendar itself. The
        // time of day stays the moment the dialog opened.
        DatePickerDialog pickerDialog = new DatePickerDialog(activity, (view, selectedYear, selectedMonth, selectedDay) -> {
            Calendar selected = activity.calendar;
            Intrinsics.checkNotNull(selected);
            selected.set(Calendar.YEAR, selectedYear);
            selected = activity.calendar;
            Intrinsics.checkNotNull(selected);
            selected.set(Calendar.MONTH, selectedMonth);
            selected = activity.calendar;
            Intrinsics.checkNotNull(selected);
            selected.set(Calendar.DAY_OF_MONTH, selectedDay);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            TextView fromView = activity.fromDateView;
            Intrinsics.checkNotNull(fromView);
            selected = activity.calendar;
            Intrinsics.checkNotNull(selected);
            fromView.setText(dateFormat.format(selected.getTime()));
            // The picked calendar is activity.calendar itself, so the to-date field is also set
            // to the chosen start day. A search made right after picking only a start day covers
            // that single day.
            TextView toView = activity.toDateView;
            Intrinsics.checkNotNull(toView);
            Intrinsics.checkNotNull(activity.calendar);
            toView.setText(dateFormat.format(selected.getTime()));
        }, year, monthOfYear, dayOfMonth);
        // The start day can be no later than today.
        pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        pickerDialog.show();
    }

    private static final void showToDatePicker(RequestReturnClosedActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Does nothing until the from-date picker has opened at least once and set the calendar.
        if (activity.calendar == null) return;
        // A separate calendar holds the end day, so picking it leaves activity.calendar, the
        // start, unchanged.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(activity, (view, selectedYear, selectedMonth, selectedDay) -> {
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            TextView textView = activity.toDateView;
            Intrinsics.checkNotNull(textView);
            textView.setText(dateFormat.format(calendar.getTime()));
        }, year, monthOfYear, dayOfMonth);
        DatePicker pickerDialogDatePicker = pickerDialog.getDatePicker();
        Intrinsics.checkNotNull(activity.calendar);
        // The end can't be earlier than the start instant held in activity.calendar.
        pickerDialogDatePicker.setMinDate(activity.calendar.getTimeInMillis());
        Intrinsics.checkNotNull(activity.calendar);
        // The end date may be at most 30 days after the start date, and never in the future
        long maxDate = activity.calendar.getTimeInMillis() + 2592000000L > System.currentTimeMillis()
                ? System.currentTimeMillis()
                : activity.calendar.getTimeInMillis() + 2592000000L;
        // 2592000000 ms is 30 × 86,400,000 ms. A start 40 days ago gives start + 30 days, which is
        // still in the past and is used. A start 10 days ago gives a sum 20 days ahead, so now is
        // used.
        pickerDialog.getDatePicker().setMaxDate(maxDate);
        pickerDialog.show();
    }

    private static final void onSearchClick(RequestReturnClosedActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Passes the fields as shown; loadReturns validates and converts them.
        activity.loadReturns(activity.fromDateView.getText().toString(), activity.toDateView.getText().toString());
    }

    private static final void onResetClick(RequestReturnClosedActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the fields are cleared; startDate, endDate and activity.calendar keep their values,
        // so the download item still uses the last searched range.
        activity.fromDateView.setText("");
        activity.toDateView.setText("");
        // The list is hidden only once an adapter exists, which is after some search returned
        // rows; the no-data text keeps its current visibility.
        if (activity.adapter != null) {
            activity.listView.setVisibility(View.GONE);
        }
    }

    private final void loadReturns(String startPara, String endPara) {
        String endParameter = endPara;
        String startParameter = startPara;
        // Both fields blank gives a warning and stops here. With only one blank, the parse below
        // fails on the empty text and shows the same warning.
        if (!AppUtils.hasValue(startParameter) && !AppUtils.hasValue(endParameter)) {
            ToastHelper.showCenterToastLong(this, getString(R.string.choose_date_alert));
            return;
        }

        // The pickers write day-month-year, and the request takes the same day as year-month-day;
        // neither format is given a locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startParameter = outputFormat.format(inputFormat.parse(startParameter));
            endParameter = outputFormat.format(inputFormat.parse(endParameter));
        } catch (ParseException e) {
            e.printStackTrace();
            ToastHelper.showCenterToastLong(this, getString(R.string.choose_date_alert));
            return;
        }

        // Stored only after both dates parse, so a failed search leaves the previous range in
        // place for the download.
        this.startDate = startParameter;
        this.endDate = endParameter;

        // Base request parameters go in first, so the keys put after them overwrite any entries of
        // the same name.
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_admin");
        params.put("SubGroup", "manage_sales_return_closed");
        params.put("Section", "listdata");
        params.put("StartDate", startParameter);
        params.put("EndDate", endParameter);
        params.put("BBUserId", AppConstants.getUserId(this));

        // When offline there is only a toast, with no loading state, so the screen stays usable.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading();
            presenter.onParamsReady(params);
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void hideLoading() {
        // Skipped while the activity is finishing, for example when the delayed hide from the
        // download listener runs after the screen has started closing.
        if (isFinishing()) return;
        loading = false;
        // Clears the FLAG_NOT_TOUCHABLE set by showLoading, so the window takes touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        loading = true;
        // Passing the flag as both value and mask turns on only FLAG_NOT_TOUCHABLE and leaves the
        // other window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when nothing is loading; otherwise a please-wait toast is
        // shown.
        if (!loading) {
            super.onBackPressed();
            return;
        }
        ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Reuses a shared menu resource and gives its search item a download icon; tapping it
        // starts the report download in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.health_product_list_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        Intrinsics.checkNotNull(searchMenuItem);
        searchMenuItem.setIcon(R.drawable.vg_file_download_white_24px);
        return true;
    }

    @Override
    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Any error hides the list and shows the no-data text, whatever the message.
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == R.id.action_search) {
            String value = ConfigStore.getValue(this, "RETURN_CLOSED_DOWNLOAD");
            // A download needs a configured address and a range stored by an earlier search;
            // otherwise the tap only reaches the default handling.
            if (AppUtils.hasValue(value) && AppUtils.hasValue(startDate) && AppUtils.hasValue(endDate)) {
                downloadReport();
            }
        }
        // The superclass handles every item, including after a download starts.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going through onBackPressed makes the loading guard apply to the toolbar up arrow as
        // well.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showResults(List<SalesReturnItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The first non-empty result creates the adapter, and later results reuse it with the new
        // items and a change notice. An empty list hides the list and shows the no-data text, but
        // the adapter keeps its old items.
        if (!list.isEmpty()) {
            if (adapter == null) {
                adapter = new ReturnHistoryAdapter(this, list);
                listView.setAdapter(adapter);
            } else {
                Intrinsics.checkNotNull(adapter);
                adapter.setItems(list);
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void downloadReport() {
        requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    DownloadManager2 manager = DownloadManager2.companion.getInstance();
                    // A new listener is set on the manager instance for each download, tying its
                    // callbacks to this screen.
                    manager.setDownloadListener(new ClosedReportDownloadListener(RequestReturnClosedActivity.this));
                    String baseUrl = ConfigStore.getValue(RequestReturnClosedActivity.this, "RETURN_CLOSED_DOWNLOAD");
                    // The link is the configured address plus StartDate and EndDate as stored
                    // (year-month-day), BBId as the Base64 of the user id, and a fixed CSV
                    // filename. The values are joined without URL encoding.
                    String link = baseUrl + "?StartDate=" + RequestReturnClosedActivity.this.startDate +
                            "&EndDate=" + RequestReturnClosedActivity.this.endDate +
                            "&BBId=" + AppUtils.encodeBase64(AppConstants.getUserId(RequestReturnClosedActivity.this)) +
                            "&filename=SR_Close_Report.csv";
                    LogUtil.logFailure("downloadLink " + link);
                    manager.startDownload(RequestReturnClosedActivity.this, "Close Report", "Close Report", link);
                } else {
                    // When permission is refused, any loading state is cleared.
                    hideLoading();
                }
            }
        });
    }
}
