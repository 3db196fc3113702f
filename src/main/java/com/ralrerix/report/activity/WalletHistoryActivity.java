/*
 * Shows a paged wallet history list and implements the view callbacks that a presenter drives.
 * onCreate builds the binding and presenter, then requests page 1. Results and errors come back
 * through showWalletHistory and showError, which post their UI work onto the main looper. The
 * first successful page creates the adapter and a load-more listener that raises pageNo and asks
 * for the next page; later pages are appended to that adapter. The callbacks share pageNo, hasMore
 * and loading, and loading also gates the back button.
 */
package com.ralrerix.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.report.presenter.RewardsPresenter;
import app.binding.ActivityWalletHistoryBinding;
import app.model.DisplayItem;
import app.model.ProductDetails;
import app.adapter3.DetailAdapter;
import app.feedback.ToastHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import connectivity.NetworkUtils;
import webengage.WebEngageEvents;
import contract.RewardsView;
import contract.HistoryPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WalletHistoryActivity extends BaseActivity implements RewardsView {

    private ActivityWalletHistoryBinding binding;

    private DetailAdapter adapter;

    private HistoryPresenter presenter;

    /**
     * Set by showLoader and cleared by hideLoader; while true, back presses only show a wait
     * toast.
     */
    private boolean loading;

    private String tag = WalletHistoryActivity.class.getSimpleName();

    /**
     * Bound to the main looper, so posted callbacks update views on the main thread whatever
     * thread the presenter calls from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One-based page index sent as pageNo; raised before each load-more request and rolled back
     * when that request fails.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Turns false once a page returns fewer than pageSize items, which stops further load-more
     * requests.
     */
    private boolean hasMore = true;

    private void applyHistory(WalletHistoryActivity activity, List<DisplayItem> history) {
        // A full page (20 of 20) keeps paging on, so a final page of exactly 20 costs one more
        // request, which returns fewer items. A page of 12 ends paging.
        activity.hasMore = history.size() >= activity.pageSize;
        // A null adapter marks the first page, so the list wiring and listener are set up only
        // once.
        if (adapter == null) {
            adapter = new DetailAdapter(activity, history);
            if (binding != null && binding.productList != null) {
                binding.productList.setAdapter(adapter);
                binding.productList.setLayoutManager(new LinearLayoutManager(activity));
                binding.productList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // pageNo is raised before the request because buildRequestParams reads it.
                        // When offline or out of pages, the load-more state is simply completed so
                        // the list does not stay stuck loading.
                        if (NetworkUtils.isConnected(activity) && hasMore) {
                            pageNo += 1;
                            if (presenter != null) presenter.fetchWalletHistory(activity, buildRequestParams());
                        } else if (binding != null && binding.productList != null) {
                            binding.productList.completeLoadMore();
                        }
                    }
                });
            }
            if (binding != null && binding.dataContainer != null) binding.dataContainer.setVisibility(View.VISIBLE);
            if (binding != null && binding.noDataText != null) binding.noDataText.setVisibility(View.GONE);
        } else {
            // Later pages append to the existing adapter, and the list is given the new total
            // count.
            adapter.addItems(history);
            if (binding != null && binding.productList != null) {
                binding.productList.setItemCount(adapter.getItemCount());
                binding.productList.completeLoadMore();
            }
        }
    }

    private void applyError(WalletHistoryActivity activity, String errorMsg) {
        // A failed later page undoes the increment from onLoadMore, so the next scroll retries the
        // same page. A failed first page hides the list and shows the error text instead.
        if (activity.pageNo > 1) {
            activity.pageNo -= 1;
            if (binding != null && binding.productList != null) binding.productList.completeLoadMore();
        } else {
            if (binding != null && binding.noDataText != null) binding.noDataText.setText(AppUtils.stripHtml(errorMsg));
            if (binding != null && binding.dataContainer != null) binding.dataContainer.setVisibility(View.GONE);
            if (binding != null && binding.noDataText != null) binding.noDataText.setVisibility(View.VISIBLE);
        }
    }

    private void applyHideProgress(WalletHistoryActivity activity) {
        // Undoes the FLAG_NOT_TOUCHABLE set in showLoader so the screen accepts touches again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (activity.binding != null && activity.binding.layoutProgress != null
                && activity.binding.layoutProgress.progressBar != null) {
            activity.binding.layoutProgress.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Merges the shared base params with fixed section keys. pageNo is read at call time, so it
     * must already hold the page being requested.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "refer_account");
        params.put("Section", "wallet_history");
        params.put("BBId", AppConstants.getUserId(this));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("recordPerPage", String.valueOf(pageSize));
        return params;
    }

    private void loadHistory() {
        // Starting offline only shows a toast; nothing here retries later.
        if (NetworkUtils.isConnected(this)) {
            if (presenter != null) presenter.fetchWalletHistory(this, buildRequestParams());
        } else ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
    }

    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.lbl_wallet_history));
        }
    }

    @Override
    public void showLoader() {
        loading = true;
        // Block touches while a request is in progress
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (binding != null && binding.layoutProgress != null && binding.layoutProgress.progressBar != null)
            binding.layoutProgress.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        // When the activity is finishing, loading is left unchanged and the spinner is not
        // touched.
        if (isFinishing()) return;
        loading = false;
        // loading is cleared at once, while hiding the spinner and restoring touches are posted.
        handler.post(() -> applyHideProgress(this));
    }

    @Override
    public void showError(String errorMsg) {
        handler.post(() -> applyError(this, errorMsg));
    }

    @Override
    public void showWalletHistory(List<DisplayItem> history) {
        handler.post(() -> applyHistory(this, history));
    }

    @Override
    public void showReferSummary(List<ProductDetails> history) {

    }

    @Override
    public void onBackPressed() {
        if (loading) ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWalletHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        presenter = new RewardsPresenter(this);

        setupToolbar();
        loadHistory();

        WebEngageEvents.instance.trackPageViewed(this, tag);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up button through onBackPressed so the same loading guard applies.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
