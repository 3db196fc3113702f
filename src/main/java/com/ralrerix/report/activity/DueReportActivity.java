/*
 * Shows a monthly due report for a chosen billing company and lets the user download it. Creating
 * the screen builds the month and year pickers and asks the presenter for the company list. Either
 * a company list or a company-list error leads into a report fetch, and the Generate and Reset
 * buttons also start one using the current month, year and company selections. Presenter results
 * come back through the view methods, which post their UI work to a main-looper handler. The
 * billing id taken from the first report row gates the download menu action, and DownloadCallback
 * reports that download's progress back here.
 */
package com.ralrerix.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter3.SelectableAdapter;
import app.adapter3.TransactionAdapter;
import webengage.WebEngageEvents;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import connectivity.NetworkUtils;
import contract.DueReportView;
import contract.DueReportPresenter;
import app.binding.DueReportBinding;
import app.dialog.SelectMonthDialogFragment;
import app.config.DownloadManager2;
import app.model2.OrderAddress;
import app.feedback.ToastHelper;
import kotlin.Unit;
import app.model.AddressDetails;
import org.jetbrains.annotations.NotNull;
import app.permission.PermissionCallback;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DueReportActivity extends BaseActivity implements DueReportView {
    private DueReportBinding binding;
    private DueReportPresenter presenter;
    /**
     * Both are set once in onCreate. currentMonth is 1-based (1 to 12), so it indexes months as
     * currentMonth - 1.
     */
    private int currentYear;
    private int currentMonth;
    private SelectableAdapter companyAdapter;
    /**
     * True between showLoader and hideLoader; while it is set, onBackPressed refuses to leave the
     * screen.
     */
    private boolean isLoading;
    private String TAG = DueReportActivity.class.getSimpleName();
    private MenuItem searchMenuItem;
    private List<String> months = Arrays.asList("January", "February", "March", "April",
            "May", "June", "July",
            "August", "September", "October",
            "November", "December");
    private List<String> years = new ArrayList<>();
    /**
     * Bound to the main looper so presenter callbacks can touch views through post.
     * DownloadCallback also uses it for its delayed dismissal.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty means nothing has been picked yet, and getSelectedMonthOrCurrent and
     * getSelectedYearOrCurrent then fall back to today's month and year. A pick only changes these
     * strings; no request is made until Generate or Reset.
     */
    private String selectedMonth = "";
    private String selectedYear = "";
    /**
     * Stays empty until showDueList copies it from the first report row, and requestDownload needs
     * it to have a value.
     */
    private String billingCompanyId = "";
    /**
     * Sent as IsRSPL. It holds the selected company's name from the company list and stays empty
     * until such a list arrives.
     */
    private String selectedCompanyId = "";
    /**
     * Copy of the last company list, kept so Reset can return the selection to its first entry.
     */
    private final List<OrderAddress> companyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DueReportBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        // The presenter must exist before setupViews, because setupViews ends with loadCompanies,
        // which skips the request when presenter is null.
        presenter = new app.report.presenter.DueReportPresenter(this);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December;
        // in March it gives 2 + 1 = 3.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Current year and the ten years before it
        for (int year = currentYear; year >= currentYear - 10; year--) {
            // With current year Y the list is "Y", "Y-1" and so on down to Y-10: eleven strings,
            // newest first, which the year picker shows in that order.
            years.add("" + year);
        }
        setupToolbar();
        setupViews();

        WebEngageEvents.instance.trackPageViewed(this, TAG);
    }

    /**
     * Starts a download only when a month and billingCompanyId both have values, and
     * billingCompanyId comes from a loaded report. Storage permission is requested first. The file
     * title combines the month text on screen with the selected or current year.
     */
    private void requestDownload() {
        if (AppUtils.hasValue(getSelectedMonthOrCurrent())
                && AppUtils.hasValue(billingCompanyId)) {
            requestExternalStoragePermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean isGranted) {
                    if (isGranted) {
                        // A new DownloadCallback is attached to the instance returned by
                        // getInstance on every grant, so progress events reach this activity.
                        DownloadManager2 downloadManager = DownloadManager2.Companion.getInstance();
                        downloadManager.setDownloadListener(new DownloadCallback(DueReportActivity.this));
                        downloadManager.startDownload(DueReportActivity.this, "Due Report for " +
                                        (binding != null && binding.tvMonth != null ? binding.tvMonth.getText() : null) + " "
                                        + getSelectedYearOrCurrent(),
                                "Due Report", billingCompanyId);
                    } else {
                        // On denial, progress is dismissed here because no download was started to
                        // do it.
                        hideLoaderAndNotify(DueReportActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Static so DownloadCallback and the permission callback can dismiss progress through the
     * activity they hold.
     */
    public static void hideLoaderAndNotify(DueReportActivity activity) {
        activity.postDismissProgress();
    }

    /**
     * Requests the billing company list. With no network it does nothing and shows no message, so
     * no report loads until Generate or Reset is pressed.
     */
    private void loadCompanies() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(this));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "Rs_Due_Report");
            params.put("Section", "getBillingCompanyList");
            params.put("UserId", AppConstants.getUserId(this));
            if (presenter != null) {
                presenter.fetchCompanyList(params);
            }
        }
    }

    /**
     * Returns the picked month number as a string, or today's 1-based month when none is picked,
     * for example "3" in March.
     */
    private String getSelectedMonthOrCurrent() {
        return AppUtils.hasValue(selectedMonth) ? selectedMonth
                : String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Builds the report request from the month, year and company selections, with Summary fixed to
     * "D".
     */
    private void loadDueReports() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(this));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "Rs_Due_Report");
            params.put("Section", "getDataListApp");
            params.put("BBId", AppConstants.getUserId(this));
            params.put("Month", getSelectedMonthOrCurrent());
            params.put("Year", getSelectedYearOrCurrent());
            params.put("Summary", "D");
            params.put("IsRSPL", selectedCompanyId);
            if (presenter != null) {
                presenter.fetchDueReportList(params);
            }
        } else {
            // Of the two network requests, only this one warns the user when offline.
            ToastHelper.showBottomToast(this, getString(com.ralrerix.R.string.txt_no_internet));
        }
    }

    /**
     * Uses the same fallback as the month: the picked year string, or else the current calendar
     * year.
     */
    private String getSelectedYearOrCurrent() {
        return AppUtils.hasValue(selectedYear) ? selectedYear
                : String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private void setupViews() {
        if (binding != null && binding.tvMonth != null
        ) {
            // The labels start on today's month and year while selectedMonth and selectedYear are
            // still empty, and the request fallbacks send those same values.
            binding.tvMonth.setText(months.get(currentMonth - 1));
        }
        if (binding != null && binding.tvYear != null
        ) {
            binding.tvYear.setText(String.valueOf(currentYear));
        }

        if (binding != null && binding.tvMonth != null) {
            binding.tvMonth.setOnClickListener(v -> {
                //1. Create an instance of the dialog fragment and show it
                final SelectMonthDialogFragment dialog = new SelectMonthDialogFragment();
                // The month and year pickers share SelectMonthDialogFragment; each one sets its
                // own list and listener.
                if (!months.isEmpty()) {
                    dialog.setMonths(months);
                }
                dialog.setListener(new SelectMonthDialogFragment.OnMonthSelectedListener() {
                    @Override
                    public void onMonthSelected(String item, int position) {
                        /* Get new month item selected from the dialog fragment */
                        if (AppUtils.hasValue(item) || AppUtils.hasValue("" + position)) {
                            // The position is incremented to match the 1-based numbering of
                            // currentMonth, so position 2 (March in months) is stored as "3".
                            int pos = ++position;
                            LogUtil.logFailure("month-> " + item + " pos-> " + pos);
                            if (binding != null && binding.tvMonth != null) {
                                binding.tvMonth.setText(item);
                            }
                            // Only the stored month changes here; the report is fetched again on
                            // Generate or Reset.
                            setSelectedMonth(DueReportActivity.this, String.valueOf(pos));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "SelectMonthDialogFragment");
            });
        }

        if (binding != null && binding.tvYear != null) {
            binding.tvYear.setOnClickListener(v -> {
                //1. Create an instance of the dialog fragment and show it
                final SelectMonthDialogFragment dialog = new SelectMonthDialogFragment();
                if (!years.isEmpty()) {
                    dialog.setMonths(years);
                }
                dialog.setListener(new SelectMonthDialogFragment.OnMonthSelectedListener() {
                    @Override
                    public void onMonthSelected(String item, int position) {
                        /* Get new year item selected from the dialog fragment */
                        if (AppUtils.hasValue(item)) {
                            LogUtil.logFailure("year-> " + item);

                            if (binding != null && binding.tvYear != null) {
                                binding.tvYear.setText(item);
                            }
                            // The year is stored as the picked string, with no conversion.
                            setSelectedYear(DueReportActivity.this, item);
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "SelectMonthDialogFragment");
            });
        }

        if (binding != null && binding.tvGenerate != null) {
            binding.tvGenerate.setOnClickListener(v -> {
                loadDueReports();
            });
        }

        if (binding != null && binding.tvReset != null) {
            binding.tvReset.setOnClickListener(v -> {
                // Stores explicit current values rather than clearing the fields, so requests send
                // the same month and year that the labels show.
                selectedMonth = String.valueOf(currentMonth);
                selectedYear = String.valueOf(currentYear);

                if (binding != null && binding.tvMonth != null) {
                    binding.tvMonth.setText(months.get(currentMonth - 1));
                }

                if (binding != null && binding.tvYear != null) {
                    binding.tvYear.setText(String.valueOf(currentYear));
                }
                if (!companyList.isEmpty()) {
                    // Resets the company to the first list entry's name, the same default that
                    // showCompanyList picks, and tells the adapter so its highlight matches.
                    selectedCompanyId = String.valueOf(companyList.get(0).getName());
                    if (companyAdapter != null) {
                        companyAdapter.setSelectedId(selectedCompanyId);
                    }
                    if (companyAdapter != null) {
                        companyAdapter.notifyDataSetChanged();
                    }
                }

                // Reset always reloads, even when no company list is held.
                loadDueReports();
            });
        }

        // Called last so the pickers and buttons are wired before any result can arrive.
        loadCompanies();
    }

    /**
     * These static setters let listener objects and DownloadCallback change the activity's private
     * state.
     */
    public static void setSelectedCompanyId(DueReportActivity activity, String companyId) {
        activity.selectedCompanyId = companyId;
    }

    public static void setSelectedMonth(DueReportActivity activity, String month) {
        activity.selectedMonth = month;
    }

    public static void setSelectedYear(DueReportActivity activity, String year) {
        activity.selectedYear = year;
    }

    public static void setLoading(DueReportActivity activity, boolean show) {
        activity.postShowProgress(show);
    }

    public static Handler getHandler(DueReportActivity activity) {
        return activity.handler;
    }

    public static String getBillingCompanyId(DueReportActivity activity) {
        return activity.billingCompanyId;
    }

    public static DueReportBinding getBinding(DueReportActivity activity) {
        return activity.binding;
    }

    public static String getSelectedYearOrCurrent(DueReportActivity activity) {
        return activity.getSelectedYearOrCurrent();
    }

    /**
     * Runs on the main looper. It hides the no-data text, shows the list and header, and takes
     * billingCompanyId from the first row's country value, which makes the download possible. Each
     * call replaces the adapter with a new TransactionAdapter.
     */
    @Override
    public void showDueList(@NotNull List<? extends AddressDetails> dueReports) {
        handler.post(() -> {
            if (binding != null && binding.tvNoData != null) {
                binding.tvNoData.setVisibility(View.GONE);
            }
            billingCompanyId = dueReports.get(0).getCountry();
            TransactionAdapter transactionAdapter = new TransactionAdapter(this, dueReports);
            if (binding != null && binding.lvDueReport != null) {
                binding.lvDueReport.setAdapter(transactionAdapter);
            }
            if (binding != null && binding.lvDueReport != null) {
                binding.lvDueReport.setLayoutManager(new LinearLayoutManager(this));
            }
            if (binding != null && binding.lvDueReport != null) {
                binding.lvDueReport.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.llHeader != null) {
                binding.llHeader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoader() {
        // Skips the update once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // isLoading is cleared at once, so Back works again before the posted progress hide has
        // run.
        isLoading = false;
        handler.post(() -> hideProgress(this));
    }

    @Override
    public void showLoader() {
        isLoading = true;
        // FLAG_NOT_TOUCHABLE stops the window from taking touches until hideProgress clears it, so
        // no picker or button can start another request in the meantime.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (binding != null && binding.layoutProgress != null
                && binding.layoutProgress.progressBar != null) {
            binding.layoutProgress.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private static void hideProgress(DueReportActivity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (activity.binding != null && activity.binding.layoutProgress != null
                && activity.binding.layoutProgress.progressBar != null) {
            activity.binding.layoutProgress.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the report list and header for tvNoData, which shows the message.
     */
    @Override
    public void showError(@NotNull String msg) {
        handler.post(() -> {
            if (binding != null && binding.lvDueReport != null) {
                binding.lvDueReport.setVisibility(View.GONE);
            }

            if (binding != null && binding.llHeader != null) {
                binding.llHeader.setVisibility(View.GONE);
            }

            if (binding != null && binding.tvNoData != null) {
                binding.tvNoData.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.tvNoData != null) {
                binding.tvNoData.setText(msg);
            }
        });

    }

    /**
     * A failed company list still loads reports, sending IsRSPL with whatever selectedCompanyId
     * holds, which is empty on the first load.
     */
    @Override
    public void showCompanyListError(@NotNull String msg) {
        handler.post(() -> {
            loadDueReports();
        });
    }

    /**
     * Keeps a copy in companyList for Reset and builds a selectable adapter whose taps update
     * selectedCompanyId. The first company's name becomes the default only when no company is
     * chosen, so a reload keeps the user's pick. It then loads reports for that company.
     */
    @Override
    public void showCompanyList(@NotNull List<OrderAddress> list) {
        handler.post(() -> {
            companyList.clear();
            companyList.addAll(list);
            companyAdapter = new SelectableAdapter(this, list, selectedItem -> {
                setSelectedCompanyId(this, selectedItem);
                // The adapter takes a Kotlin function, so the lambda returns Unit.INSTANCE.
                return Unit.INSTANCE;
            });

            if (AppUtils.isBlankValue(selectedCompanyId)) {
                selectedCompanyId = list.get(0).getName();
                if (selectedCompanyId == null) {
                    selectedCompanyId = "";
                }
            }
            if (companyAdapter != null) {
                companyAdapter.setSelectedId(selectedCompanyId);
            }
            if (binding != null && binding.rvCompanyList != null) {
                binding.rvCompanyList.setAdapter(companyAdapter);
            }
            if (binding != null && binding.rvCompanyList != null) {
                binding.rvCompanyList.setLayoutManager(new LinearLayoutManager(this));
            }

            if (binding != null && binding.rvCompanyList != null) {
                binding.rvCompanyList.setVisibility(View.VISIBLE);
            }

            loadDueReports();
        });

    }

    @Override
    public void onBackPressed() {
        // Back is refused while the loader is shown.
        if (isLoading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
            return;
        }
        super.onBackPressed();
    }

    private void setupToolbar() {
        //setup toolbar title
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(com.ralrerix.R.string.due_report));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses this menu's search item as the download action by swapping its icon.
        getMenuInflater().inflate(R.menu.health_product_list_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setIcon(R.drawable.vg_file_download_white_24px);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            requestDownload();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar Up button through onBackPressed so the loading guard applies there
        // too.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
