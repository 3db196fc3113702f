/*
 * Shows a paged list of referral records fetched through RewardsPresenter, which reports back
 * through the RewardsView callbacks this activity implements. onCreate builds the views and
 * toolbar, then requests page 1. List and error callbacks are posted to a main-thread Handler
 * before they touch views. The first successful page creates the adapter and the load-more
 * listener, and each later page is appended. The fields pageNo, hasMore and loading are shared
 * between the fetch, bind, error and back-press paths.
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

import java.util.List;

import app.adapter3.SummaryAdapter;
import webengage.WebEngageEvents;
import databinding.ActivityReferSummaryBinding;
import app.model.DisplayItem;
import app.model.ProductDetails;
import connectivity.NetworkUtils;
import contract.HistoryPresenter;
import app.report.presenter.RewardsPresenter;
import contract.RewardsView;
import app.feedback.ToastHelper;
import app.util.AppConstants;
import app.util.AppUtils;

public final class ReferSummaryActivity extends BaseActivity implements RewardsView {
    /**
     * Passed to trackPageViewed as the page name.
     */
    private String TAG = "ReferSummaryActivity";
    private ActivityReferSummaryBinding binding;
    /**
     * Set to true by showLoader and false by hideLoader; while true, onBackPressed refuses to
     * leave.
     */
    private boolean loading;
    private HistoryPresenter presenter;
    private SummaryAdapter adapter;

    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread in posting
     * order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One-based page sent as "pageNo". Load-more raises it before fetching, and applyError lowers
     * it again when that fetch fails.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Recomputed from each page's size; load-more stops asking once it is false.
     */
    private boolean hasMore = true;

    @Override
    public void showWalletHistory(List<DisplayItem> history) {
    }

    @Override
    public void showReferSummary(List<ProductDetails> history) {

        // Binding is deferred to the UI thread; the list is not touched here.
        handler.post(() -> bindHistory(history));
    }

    @Override
    public void onBackPressed() {
        // Touches are already blocked by FLAG_NOT_TOUCHABLE, and this also stops the back key
        // mid-request.
        if (loading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityReferSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        presenter = new RewardsPresenter(this);

        setupToolbar();
        // pageNo is still 1 here, so this loads the first page.
        reloadHistory();
        WebEngageEvents.Companion.trackPageViewed(this, TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed may only show the wait toast; the super call still returns its own
        // navigation result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // ---------------- Loading -----------------

    @Override
    public void showLoader() {
        // Set at once, not posted, so a back press right after a request starts is already
        // refused.
        loading = true;
        // Block touches while the request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View progressBar = binding != null && binding.progressLayout != null ? binding.progressLayout.progressBar : null;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        // A finishing activity skips the reset entirely, leaving loading true.
        if (isFinishing()) return;
        loading = false;
        // The flag clears now, while the touch flag and progress bar change on the UI thread.
        handler.post(this::hideLoading);
    }

    private void hideLoading() {
        // Undoes the FLAG_NOT_TOUCHABLE set in showLoader.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View progressBar = binding != null && binding.progressLayout != null ? binding.progressLayout.progressBar : null;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        handler.post(() -> applyError(errorMsg));
    }

    /**
     * Example: if page 3 fails, pageNo drops back to 2 and the list stays, so the next load-more
     * asks for page 3 again. A page-1 failure instead replaces the content with the HTML-stripped
     * message.
     */
    private void applyError(String errorMsg) {
        if (pageNo > 1) {
            pageNo--;
            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.loadMoreComplete();
            }
        } else {
            if (binding != null && binding.tvNoData != null)
                binding.tvNoData.setText(AppUtils.stripHtml(errorMsg));
            if (binding != null && binding.contentLayout != null) binding.contentLayout.setVisibility(View.GONE);
            if (binding != null && binding.tvNoData != null) binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        // Each action-bar setting below is guarded separately because the toolbar may be absent.
        setSupportActionBar(binding == null ? null : binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_refer_summary));
        }
    }

    private void reloadHistory() {
        fetchHistory();
    }

    private void fetchHistory() {
        // Offline, only a toast is shown: no request is sent and no loader appears.
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            return;
        }

        // Shared request params go in first, so the fixed keys put afterwards replace any
        // same-named entry.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "refer_account");
        params.put("Section", "listdata");
        params.put("BBId", AppConstants.getUserId(this));
        // Page and size are sent as decimal strings.
        params.put("pageNo", pageNo + "");
        params.put("recordPerPage", pageSize + "");

        if (presenter != null) {
            presenter.fetchReferSummary(this, params);
        }
    }

    /**
     * With pageSize 20, a page of 20 items leaves hasMore true, while a page of 7 sets it false
     * and ends paging.
     */
    private void bindHistory(List<ProductDetails> history) {

        // A full page means more records may follow
        hasMore = history.size() >= pageSize;


        // A null adapter means this is the first page to arrive.
        if (adapter == null) {
            adapter = new SummaryAdapter(this, history);

            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.setAdapter(adapter);
            }
            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }

            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Ends the load-more indicator without a request when offline or when the
                        // last page was short.
                        if (!NetworkUtils.isConnected(ReferSummaryActivity.this) || !hasMore) {
                            if (binding != null && binding.recyclerView != null) {
                                binding.recyclerView.loadMoreComplete();
                            }
                        } else {
                            // This increments before fetching so the request carries the next
                            // page. applyError relies on pageNo > 1 to recognise a load-more
                            // failure.
                            pageNo++;
                            fetchHistory();
                        }
                    }
                });
            }

            // Shows the list and hides tvNoData, which may still hold an earlier error.
            if (binding != null && binding.contentLayout != null) {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.tvNoData != null) binding.tvNoData.setVisibility(View.GONE);

        } else {
            // Later pages are appended to the existing adapter.
            adapter.addItems(history);

            // Gives the recycler view the new total, then ends the load-more state.
            if (binding != null && binding.recyclerView != null)
                binding.recyclerView.setItemCount(adapter != null ? adapter.getItemCount() : 0);

            if (binding != null && binding.recyclerView != null) binding.recyclerView.loadMoreComplete();
        }
    }
}
