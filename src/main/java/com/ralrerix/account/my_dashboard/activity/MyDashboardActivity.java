/*
 * Builds the user's savings dashboard screen: a total savings and earnings summary, a horizontal
 * savings history for a chosen year, a two-column grid of utility items, and two buy-again
 * actions. onCreate inflates the binding, reads the session user id, creates the presenter and the
 * year list, then calls setupToolbar and setupListeners, which fire the initial requests. The
 * presenter answers through the SavingsView callbacks, most of which post their view work to a
 * main-looper handler. The loading flag, set by showLoader and cleared by hideLoader, blocks back
 * navigation while a request runs. For buy-again, showCartLoading empties the cart and its stored
 * headers and products, and showCartProducts refills the cart from the parsed response and opens
 * the cart screen.
 */
package com.ralrerix.account.my_dashboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.parser2.ResponseParser;
import app.binding.DashboardBinding;
import app.cart.CartManager;
import app.dialog.SelectMonthDialogFragment;
import app.feedback.ToastHelper;
import app.navigation2.CartNavigator;
import app.order.ProductInfo;
import app.parser.JsonParser;
import app.report.presenter.SavingsPresenter;
import app.session.SessionManager;
import app.ui.HistoryAdapter;
import app.ui.UtilitiesAdapter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.DrawableFactory;
import com.ralrerix.R;
import com.ralrerix.order.ui.activity.ReOrderActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import connectivity.NetworkUtils;
import contract.DashboardPresenter;
import app.model.HistoryItem;
import alnoro.AlnoRoDao;
import contract.SavingsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyDashboardActivity extends BaseActivity implements SavingsView {

    private final String TAG = "MyDashboardActivity";
    /**
     * True from showLoader until hideLoader; onBackPressed reads it to refuse leaving mid-request.
     */
    private boolean loading;
    /**
     * Sent as the selectedYear request parameter; starts as the current year and is replaced by
     * the year picked in the dialog.
     */
    private String selectedYear;
    /**
     * Falls back to an empty string when the session has no user id, so the UpdatedBy parameter is
     * never null.
     */
    private String updatedBy = "";
    private int currentYear;
    /**
     * Filled in onCreate with the current year Y and the three before it, newest first: Y, Y-1,
     * Y-2, Y-3; the capacity of 10 is only an initial size.
     */
    private ArrayList<String> yearList = new ArrayList<>(10);
    private DashboardBinding binding;
    private HistoryAdapter adapter;
    /**
     * Bound to the main looper, so callbacks that post through it touch views on the UI thread
     * whatever thread the presenter calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DashboardPresenter presenter;

    /* ================= Presenter Callbacks ================= */

    @Override
    public void showEmptyState() {
        // Hides the whole savings and earnings block rather than showing zero values.
        handler.post(() -> {
            View view = binding != null ? binding.savingAndEarnLayout : null;
            if (view !=null) view.setVisibility(View.GONE);
        });
    }

    @Override
    public void showSaveNEarnSummary(Map<String, String> response) {
        // A null or empty map leaves whatever summary text is already shown.
        if (response == null || response.isEmpty()) return;

        handler.post(() -> {
            // A value that fails isPositiveNumber falls back to 0; for example "125.5" becomes
            // 125.5f and is shown as the label, the rupee symbol and 125.5.
            float totalSavings = AppUtils.isPositiveNumber(response.get("TotalSavings"))
                    ? (float) Double.parseDouble(response.get("TotalSavings")) : (float) Double.parseDouble("0");
            float referralBonus = AppUtils.isPositiveNumber(response.get("ReferralBonusAmt"))
                    ? (float) Double.parseDouble(response.get("ReferralBonusAmt")) : (float) Double.parseDouble("0");
            LogUtil.logError("ReviewRating(avgRating)" + totalSavings);
            LogUtil.logError("ReviewRating(totalReview)" + referralBonus);

            if (binding != null && binding.totalSavingText != null) {
                binding.totalSavingText.setText(getString(R.string.lbl_mydash_total_savings) + getString(R.string.rupee_sym_txt) + totalSavings);
            }

            // The float is checked again as a string, so the earnings line is shown only when the
            // bonus passes the positive check and is hidden otherwise.
            if (AppUtils.isPositiveNumber(String.valueOf(referralBonus))) {
                if (binding != null && binding.totalEarningText != null) {
                    binding.totalEarningText.setText(getString(R.string.lbl_total_earn) + getString(R.string.rupee_sym_txt) + referralBonus);
                }
                if (binding != null && binding.totalEarningText != null) binding.totalEarningText.setVisibility(View.VISIBLE);
            } else {
                if (binding != null && binding.totalEarningText != null) {
                    binding.totalEarningText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showNoProducts() {
        handler.post(() -> ToastHelper.showCenterToastLong(
                MyDashboardActivity.this, getString(R.string.lbl_no_product_to_buy)));
    }

    @Override
    public void showSavingsHistory(List<HistoryItem> data) {
        handler.post(() -> {
            // A new adapter is built on every call, so each history result replaces the previous
            // list rather than adding to it.
            adapter = new HistoryAdapter(MyDashboardActivity.this, data);
            if (binding != null && binding.listRecyclerView != null)
                binding.listRecyclerView.setAdapter(adapter);
            if (binding != null && binding.listRecyclerView != null)
                binding.listRecyclerView.setLayoutManager(new LinearLayoutManager(MyDashboardActivity.this, RecyclerView.HORIZONTAL, false));
            if (binding != null && binding.noDataText != null) binding.noDataText.setVisibility(View.GONE);
            if (binding != null && binding.listRecyclerView != null)
                binding.listRecyclerView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void showCartProducts(String response) {
        handler.post(() -> {
            // A null or empty parse adds nothing to the cart, but the cart screen is still opened.
            ArrayList<ProductInfo> arrayList = ResponseParser.INSTANCE.parseCartListing(response);
            if (arrayList != null && !arrayList.isEmpty()) {
                CartManager.Companion.getInstance().addItems(MyDashboardActivity.this, arrayList);
            }
            CartNavigator.COMPANION.openCart(this);
        });
    }

    @Override
    public void showCartLoading() {
        handler.post(() -> {
            // Clears the in-memory cart and both stored tables, so products from an earlier cart
            // do not mix with the buy-again items.
            CartManager.Companion.getInstance().clearCart(MyDashboardActivity.this);
            AlnoRoDao.Companion.getInstance().clearCartHeaders(MyDashboardActivity.this);
            AlnoRoDao.Companion.getInstance().clearProducts(MyDashboardActivity.this);
        });
    }

    @Override
    public void onBackPressed() {
        // While a request is running, back is swallowed and a please-wait toast is shown instead.
        if (loading) {
            ToastHelper.showCenterToastShort(MyDashboardActivity.this, getString(R.string.lbl_please_wait));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DashboardBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        String sessionUpdatedBy = SessionManager.INSTANCE.getUserId();
        updatedBy = sessionUpdatedBy != null ? sessionUpdatedBy : "";

        presenter = new SavingsPresenter(this);
        // Uses the device's default time zone and locale to pick the current year.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        selectedYear = String.valueOf(currentYear);

        // Runs four times, from the current year down to three years earlier.
        for (int year = currentYear; year >= currentYear - 3; year--) {
            yearList.add(year + "");
        }

        setupToolbar();
        setupListeners();
    }

    @Override
    public void showLoader() {
        loading = true;
        // FLAG_NOT_TOUCHABLE stops the window from receiving touches while loading; unlike
        // hideLoader this is done directly, not posted to the handler.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (binding != null && binding.progressLayout != null && binding.progressLayout.progressBar != null)
            binding.progressLayout.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        // When the activity is finishing, it returns before clearing loading and before restoring
        // touch input.
        if (isFinishing()) return;
        loading = false;
        handler.post(() -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (binding != null && binding.progressLayout != null && binding.progressLayout.progressBar != null)
                binding.progressLayout.progressBar.setVisibility(View.GONE);
        });
    }

    @Override
    public void showError(String errorMsg) {
        handler.post(() -> {
            // The error message is shown in the no-data text, and the history list is hidden in
            // its place.
            if (binding != null && binding.noDataText != null) binding.noDataText.setText(errorMsg);
            if (binding != null && binding.noDataText != null) binding.noDataText.setVisibility(View.VISIBLE);
            if (binding != null && binding.listRecyclerView != null)
                binding.listRecyclerView.setVisibility(View.GONE);
        });
    }

    /* ================= Private Helpers ================= */

    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) getSupportActionBar().setHomeButtonEnabled(true);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.lbl_my_dashboard));
    }

    private void setupListeners() {
        // The year label starts at the current year set in onCreate.
        if (binding != null && binding.yearText != null) binding.yearText.setText(selectedYear);
        if (binding != null && binding.yearText != null) binding.yearText.setOnClickListener(v -> {
            // The month picker dialog is reused to list years; the month argument of the callback
            // is a year string from yearList.
            SelectMonthDialogFragment dialog = new SelectMonthDialogFragment();
            if (yearList != null && !yearList.isEmpty()) dialog.setMonths(yearList);
            dialog.setListener(new SelectMonthDialogFragment.OnMonthSelectedListener() {
                @Override
                public void onMonthSelected(String month, int position) {
                    // An empty selection is ignored; otherwise the label, selectedYear and the
                    // history are updated, while the totals are not reloaded.
                    if (!AppUtils.hasValue(month)) return;
                    LogUtil.logFailure("year-> " + month);
                    if (binding != null && binding.yearText != null) binding.yearText.setText(month);
                    selectedYear = month;
                    loadSavingsDetails();
                }
            });
            dialog.show(getSupportFragmentManager(), "SelectMonthDialogFragment");
        });

        // Setup issues the totals request and the history request for the current year, then
        // builds the utilities grid from local data.
        loadTotalSavings();
        loadSavingsDetails();
        setupUtilities();

        if (binding != null && binding.buyAgainText != null) binding.buyAgainText.setOnClickListener(v -> {
            Intent intent = new Intent(MyDashboardActivity.this, ReOrderActivity.class);
            startActivity(intent);
        });

        // The two layouts differ only in the mode sent: N for multipleLayout and Q for maxLayout.
        if (binding != null && binding.multipleLayout != null) binding.multipleLayout.setOnClickListener(v -> loadBuyAgain("N"));
        if (binding != null && binding.maxLayout != null) binding.maxLayout.setOnClickListener(v -> loadBuyAgain("Q"));
    }

    private void loadSavingsDetails() {
        // Each load helper checks connectivity first; when offline it shows a toast and sends no
        // request.
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The common parameters go in first, so the section keys put after them override any keys
        // of the same name.
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "MyAccount");
        params.put("Section", "savingsdetails");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("selectedYear", selectedYear);
        if (presenter != null) presenter.fetchSavingsHistory(this, params);
    }

    private void loadBuyAgain(String mode) {
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "mydashboard");
        params.put("Section", "buy_again");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("mode", mode);
        // The buy-again lookup always asks for a window of 6, whichever mode was chosen.
        params.put("month", "6");
        params.put("UpdatedBy", updatedBy);
        if (presenter != null) presenter.fetchProductsToBuyAgain(this, params);
    }

    private void loadTotalSavings() {
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "mydashboard");
        params.put("Section", "total_savings_earns");
        params.put("UserId", AppConstants.getUserId(this));
        if (presenter != null) presenter.fetchSaveNEarnHistory(this, params);
    }

    private void setupUtilities() {
        // The utility items come from the local parser, not from a network call, so this runs even
        // when offline.
        List<app.model.DashboardItem> utilitiesList = JsonParser.INSTANCE.parseDashboardItems();
        LogUtil.logError("utilities " + utilitiesList.size());
        UtilitiesAdapter adapter = new UtilitiesAdapter(MyDashboardActivity.this, utilitiesList);
        if (binding != null) binding.utilitiesRecyclerView.setAdapter(adapter);

        // Two columns: height is rows * 80 plus the top margin, converted to pixels below
        int row = (utilitiesList.size() % 2 == 0) ? 0 : 1;
        // Rows are half the item count rounded up; for 5 items row is 1 and 5 / 2 is 2, giving 3
        // rows, so the height becomes 240dp in pixels plus the top margin.
        int rawHeightPx = utilitiesList.size() / 2 + row;
        int sizeOfOneViewPx = 80;
        rawHeightPx = DrawableFactory.dpToPx(rawHeightPx * sizeOfOneViewPx, this) + getResources().getDimensionPixelSize(R.dimen.button_top_margin_20);

        // Two columns match the halving used for the height above.
        if (binding != null) binding.utilitiesRecyclerView.setLayoutManager(new GridLayoutManager(MyDashboardActivity.this, 2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rawHeightPx);
        if (binding != null) binding.utilitiesRecyclerView.setLayoutParams(layoutParams);
        // Nested scrolling is turned off because the fixed height already fits every row, so the
        // grid scrolls with the page.
        if (binding != null) binding.utilitiesRecyclerView.setNestedScrollingEnabled(false);
    }

}
