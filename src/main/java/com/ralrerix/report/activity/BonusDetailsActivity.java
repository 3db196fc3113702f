/*
 * Shows a paged list of bonus records fetched through RewardsPresenter, 20 records per request.
 * onCreate inflates the binding, creates the presenter, sets up the toolbar and requests page 1.
 * The presenter answers through RewardsView: showLoader and hideLoader toggle a blocking spinner,
 * showReferSummary delivers rows, and showError reports failures. Each of these except showLoader
 * is posted to a main-looper handler before touching views. pageNo, hasMore, adapter and isLoading
 * are shared between these callbacks and the load-more listener. The listener raises pageNo before
 * fetching, and showError lowers it again on failure.
 */
package com.ralrerix.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.binding.ActivityBonusDetailsBinding;
import app.binding.ProgressBinding;
import app.adapter3.ItemAdapter;
import app.feedback.ToastHelper;
import app.model.DisplayItem;
import app.model.ProductDetails;
import contract.HistoryPresenter;
import app.report.presenter.RewardsPresenter;
import contract.RewardsView;
import app.util.AppConstants;
import app.util.AppUtils;
import connectivity.NetworkUtils;
import webengage.WebEngageEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BonusDetailsActivity extends BaseActivity implements RewardsView{

    /**
     * Page name sent with the page-view tracking event in onCreate.
     */
    private String tag = "BonusDetailsActivity";
    private HistoryPresenter presenter;
    private ItemAdapter adapter;
    private ActivityBonusDetailsBinding binding;
    /**
     * True between showLoader and hideLoader; while true, back navigation is refused.
     */
    private boolean isLoading = false;

    /**
     * Lets presenter callbacks arriving on any thread update views on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 1-based page number sent as "pageNo"; raised by load-more and stepped back by a failed later
     * page.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Starts true so the first load-more is allowed; each delivered page then recomputes it.
     */
    private boolean hasMore = true;

    public BonusDetailsActivity(){
        super();
    }

    /**
     * These static accessors give the anonymous load-more listener access to private state and to
     * fetchHistory.
     */
    public static final void fetchHistoryPage(BonusDetailsActivity activity) {
        activity.fetchHistory();
    }

    public static final int getPageNo(BonusDetailsActivity activity) {
        return activity.pageNo;
    }

    public static final ActivityBonusDetailsBinding getBinding(BonusDetailsActivity activity) {
        return activity.binding;
    }

    public static final boolean getHasMore(BonusDetailsActivity activity) {
        return activity.hasMore;
    }

    public static final void setPageNo(BonusDetailsActivity activity, int pageNo) {
        activity.pageNo = pageNo;
    }

    /**
     * Builds the request from the common parameters plus fixed group, subgroup and section values,
     * the user id and the current page. While offline it only shows a toast and leaves pageNo
     * unchanged.
     */
    private void fetchHistory() {
        if(NetworkUtils.isNetworkAvailable(BonusDetailsActivity.this)){
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(this));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "refer_account");
            params.put("Section", "bonus_details");
            params.put("BBId", AppConstants.getUserId(this));
            // Sent as text, e.g. page 2 with 20 per page becomes "2" and "20".
            params.put("pageNo", pageNo + "");
            params.put("recordPerPage", pageSize + "");
            // Without a presenter no request is sent, and no loader or callback follows.
            if(presenter != null) {
                presenter.fetchBonusDetails(BonusDetailsActivity.this, params);
            }
        } else{
            ToastHelper.showBottomToast(BonusDetailsActivity.this, getString(R.string.txt_no_internet));
        }
    }

    /**
     * Sends the request for whatever pageNo holds, which is 1 when called from onCreate.
     */
    private void loadInitialPage() {
            fetchHistory();
    }

    private static void showError(final com.ralrerix.report.activity.BonusDetailsActivity activity, final String errorMsg) {
        // After the first page, a failure steps pageNo back so the same page is requested again,
        // stops the load-more spinner and keeps the rows already shown. On the first page, the
        // error text replaces the list.
        if (activity.pageNo > 1) {
            // Example: load-more raised pageNo from 2 to 3 and that request failed, so pageNo
            // returns to 2 and the next load-more asks for page 3 again.
            activity.pageNo--;
            ActivityBonusDetailsBinding parentBinding = activity.binding;
            if (parentBinding != null){

                LoadMoreRecyclerView list = parentBinding.list;

                if (list != null) {
                    list.finishLoading();
                }

            }
        }

        else {
            ActivityBonusDetailsBinding parentBinding = activity.binding;

            TextView noDataTextView = parentBinding != null ? parentBinding.noDataText : null;
            if (noDataTextView != null) {
                // The message is shown with HTML stripped, as plain text.
                noDataTextView.setText(AppUtils.stripHtml(errorMsg));
            }

            parentBinding = activity.binding;
            View dataContainer = parentBinding != null ? parentBinding.dataContainer : null;
            if (dataContainer != null) {
                dataContainer.setVisibility(View.GONE);
            }

            parentBinding = activity.binding;
            noDataTextView = parentBinding != null ? parentBinding.noDataText : null;
            if (noDataTextView != null) {
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the window's untouchable flag that showLoader set, making the screen respond to
     * touches again, then hides the progress bar.
     */
    private static void hideProgress(final com.ralrerix.report.activity.BonusDetailsActivity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ActivityBonusDetailsBinding parentBinding = activity.binding;
        ProgressBinding childBinding = parentBinding != null ? parentBinding.progressLayout : null;
        View progressBar = childBinding != null ? childBinding.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The first delivered page creates the adapter, attaches it, sets a vertical layout manager,
     * installs the load-more listener and shows the data container. Later pages are appended to
     * the same adapter.
     */
    private static void showHistory(final com.ralrerix.report.activity.BonusDetailsActivity activity, final List history) {
        // A full page means there may be more records to load
        activity.hasMore = history.size() >= activity.pageSize;
        // A null adapter is how the first page is recognised; the adapter is never reset, so every
        // later delivery appends.
        if (activity.adapter == null) {
            ItemAdapter itemAdapter = activity.adapter = new ItemAdapter(activity, history);
            ActivityBonusDetailsBinding parentBinding = activity.binding;
            if (parentBinding != null) {

                LoadMoreRecyclerView list = parentBinding.list;

                if (list != null) {
                    list.setAdapter(itemAdapter);
                }

            }
            parentBinding = activity.binding;
            if (parentBinding != null) {

                LoadMoreRecyclerView list = parentBinding.list;

                if (list != null) {
                    list.setLayoutManager(new LinearLayoutManager(activity));
                }

            }
            parentBinding = activity.binding;
            if (parentBinding != null) {

                LoadMoreRecyclerView list = parentBinding.list;

                LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Only when online and a full page came last does it advance pageNo and
                        // fetch. Otherwise it just stops the list's loading state so the spinner
                        // does not stay up.
                        if (NetworkUtils.isNetworkAvailable(activity) && com.ralrerix.report.activity.BonusDetailsActivity.getHasMore(activity)) {
                            com.ralrerix.report.activity.BonusDetailsActivity.setPageNo(activity, com.ralrerix.report.activity.BonusDetailsActivity.getPageNo(activity) + 1);
                            com.ralrerix.report.activity.BonusDetailsActivity.fetchHistoryPage(activity);
                        } else {

                            ActivityBonusDetailsBinding activityBinding = com.ralrerix.report.activity.BonusDetailsActivity.getBinding(activity);
                            if (activityBinding != null) {

                                LoadMoreRecyclerView loadMoreList = activityBinding.list;

                                if (loadMoreList != null) {
                                    loadMoreList.finishLoading();
                                }
                            }
                        }

                    }
                };

                if (list != null) {
                    list.setOnLoadMoreListener(loadMoreListener);
                }
            }

            parentBinding = activity.binding;
            View dataContainer = parentBinding != null ? parentBinding.dataContainer : null;
            if (dataContainer != null) {
                dataContainer.setVisibility(View.VISIBLE);
            }

            parentBinding = activity.binding;
            View noDataTextView = parentBinding != null ? parentBinding.noDataText : null;
            if (noDataTextView != null) {
                noDataTextView.setVisibility(View.GONE);
            }
        } else {
            ItemAdapter currentAdapter = activity.adapter;
            // New rows are added after the existing ones, so page order on screen follows request
            // order.
            currentAdapter.addItems(history);
            ActivityBonusDetailsBinding itemCountBinding = activity.binding;
            if (itemCountBinding != null) {

                LoadMoreRecyclerView itemCountList = itemCountBinding.list;
                if (itemCountList != null) {
                    ItemAdapter latestAdapter = activity.adapter;
                    // Gives the list the adapter's new total after appending, e.g. 20 earlier rows
                    // plus 20 new ones gives 40.
                    itemCountList.setItemCount(latestAdapter != null ? latestAdapter.getItemCount() : 0);
                }
            }
            ActivityBonusDetailsBinding finishBinding = activity.binding;
            if (finishBinding != null) {

                LoadMoreRecyclerView finishList = finishBinding.list;

                if (finishList != null) {
                    // Ends the load-more state so the next scroll to the end can trigger another
                    // page.
                    finishList.finishLoading();
                }
            }
        }

    }

    /**
     * Wallet history is not used on this screen, so this callback does nothing.
     */
    @Override
    public void showWalletHistory(final List<DisplayItem> history) {
    }

    @Override
    public void showReferSummary(final List<ProductDetails> history) {
        // Rows may arrive off the main thread, so the view update is posted to the main looper.
        this.handler.post(() -> showHistory(this, history));
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight the user gets a "please wait" toast instead of leaving.
        if (this.isLoading) {
            ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_please_wait));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is stored before any fetch starts, because every later callback reads views
        // through it.
        ActivityBonusDetailsBinding inflatedBinding = ActivityBonusDetailsBinding.inflate(this.getLayoutInflater());
        binding = inflatedBinding;
        this.setContentView(inflatedBinding != null ? inflatedBinding.getRoot() : null);
        this.presenter = new RewardsPresenter(this);
        this.setupToolbar();
        this.loadInitialPage();
        WebEngageEvents.INSTANCE.trackPageViewed(this, this.tag);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through the same loading guard as the back key.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupToolbar() {
        ActivityBonusDetailsBinding toolbarBinding = binding;
        // The bound toolbar becomes the action bar, so the title and up-arrow settings below apply
        // to it.
        this.setSupportActionBar(toolbarBinding != null ? toolbarBinding.toolbar : null);

        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(this.getString(R.string.lbl_bonus_details));
        }

    }

    @Override
    public void showLoader() {
        this.isLoading = true;
        // Makes the whole window ignore touches until hideProgress clears the flag. Unlike the
        // other callbacks, this runs directly on the calling thread.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ActivityBonusDetailsBinding parentBinding = binding;
        ProgressBinding childBinding = parentBinding != null ? parentBinding.progressLayout : null;
        View progressBar = childBinding != null ? childBinding.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoader() {
        // When the activity is finishing, the method returns before isLoading is cleared and the
        // progress view is left as it is.
        if (this.isFinishing()) {
            return;
        }
        this.isLoading = false;
        // isLoading is cleared at once, while hiding the spinner and restoring touch happens later
        // on the main looper.
        this.handler.post(() -> hideProgress(this));
    }

    @Override
    public void showError(final String errorMsg) {
        // The instance method forwards to the static helper of the same name on the main thread;
        // the helper decides between rolling back pageNo and replacing the list with the error
        // text.
        this.handler.post(() -> showError(this, errorMsg));
    }

}
