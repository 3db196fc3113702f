/*
 * Shows the user's return history as swipeable tabs, one per entry that reaches showBanners, with
 * a radio group choosing between normal and expiry returns. onCreate builds the presenter and asks
 * for the tab list, and each change of radio choice asks again. showBanners posts bindPager to the
 * main thread, which replaces the pager adapter and relinks the tab strip. Each tab's fragment
 * gets its position, the entry's name and a Y/N flag read from the checked radio button. Many
 * view-contract methods are empty or return fixed values; downloadReport asks for storage
 * permission before passing a link to the download manager.
 */
package com.ralrerix.sales_return.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.List;
import java.util.Map;

import app.ui.binding.ViewBindingKt;
import connectivity.NetworkUtils;
import app.contract.list.ProductListView;
import kotlin.Lazy;
import app.config.DownloadManager2;
import app.model2.OrderAddress;
import app.feedback.ToastHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.salesreturn.SalesReturnOrderItem;
import app.permission.PermissionCallback;
import app.aldaria.ReturnStatusContract;
import app.aldaria.ReturnStatusPresenter;
import returns.report.ReturnReportFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import webengage.WebEngageEvents;

public final class ReturnHistoryActivity extends BaseActivity implements ProductListView {

    public static final Companion companion = new Companion(null);
    /**
     * Main-looper handler that presenter callbacks post UI work to; ReturnReportDownloadListener
     * also uses it for a delayed dismiss.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each Lazy resolves its view on the first getValue, which here first happens after
     * setContentView in onCreate.
     */
    private final Lazy toolbarHolder = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy viewPagerHolder = ViewBindingKt.bindActivityViewLazy(R.id.vp2, this);
    private final Lazy tabLayoutHolder = ViewBindingKt.bindActivityViewLazy(R.id.tabs, this);

    private final Lazy radioGroupHolder = ViewBindingKt.bindActivityViewLazy(R.id.rgReturnType, this);
    private final Lazy returnRadioHolder = ViewBindingKt.bindActivityViewLazy(R.id.rbReturn, this);
    private final Lazy expiryReturnRadioHolder = ViewBindingKt.bindActivityViewLazy(R.id.rbExpiryReturn, this);
    public ReturnStatusContract presenter;
    /**
     * The mediator now linking tabs and pager, kept so the next bindPager can detach it before
     * attaching a new one.
     */
    private TabLayoutMediator currentMediator;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_history);

        // The presenter must be set before setupRadioListener and the fetch, since getPresenter
        // throws while it is unset.
        setPresenter(new ReturnStatusPresenter(this));
        setupToolbar();
        setupRadioListener();
        getPresenter().fetchReturnStatusList();
        WebEngageEvents.INSTANCE.trackPageViewed(this, "ReturnHistoryActivity");
    }

    private final void setupToolbar() {
        setSupportActionBar(getToolbar());
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle(getString(R.string.lbl_return_history));
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    private final RadioGroup getRadioGroup() {
        return (RadioGroup) radioGroupHolder.getValue();
    }

    private final void setupRadioListener() {
        ReturnHistoryActivity activity = this;
        getRadioGroup().setOnCheckedChangeListener((group, checked) ->
            onReturnTypeChanged(activity, group, checked));
    }

    private static final void onReturnTypeChanged(ReturnHistoryActivity activity, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Every change refetches the tabs, whose lists take the kind getReturnTypeFlag reads from
        // the checked button.
        activity.getRadioGroup().getCheckedRadioButtonId();
        activity.getPresenter().fetchReturnStatusList();
    }

    @Override
    public void showBanners(List<OrderAddress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        ReturnHistoryActivity activity = this;
        // Posted to the main looper, so the pager is rebuilt on the UI thread whatever thread
        // calls this.
        handler.post(() -> bindPager(activity, list));
    }

    private static final void bindPager(ReturnHistoryActivity activity, List list) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(list, "list");
        // The item count is the list size, giving one page and one tab per entry; an empty list
        // gives an empty pager.
        ReturnPagerAdapter pagerAdapter = activity.new ReturnPagerAdapter(list, list.size());
        // The old mediator is detached first so it stops tying the tab strip to the pager before
        // the new adapter and mediator take over.
        if (activity.currentMediator != null) {
            activity.currentMediator.detach();
        }
        ViewPager2 viewPager = activity.getViewPager();
        viewPager.setAdapter(pagerAdapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(activity.getTabLayout(), activity.getViewPager(),
                (tab, pos) -> configureTab(list, tab, pos));
        tabLayoutMediator.attach();
        activity.currentMediator = tabLayoutMediator;
    }

    private static final void configureTab(List list, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // The tab label comes from the entry's email field, while createFragment keys the page by
        // its name; both index the same list.
        String name = ((OrderAddress) list.get(position)).getEmail();
        tab.setText(name);
    }

    @Override
    public void showProducts(List<SalesReturnOrderItem> list) {
        // The products list is ignored here.
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public String getCategoryName() {
        return "";
    }

    @Override
    public String getQuery() {
        return "";
    }

    @Override
    public String getReturnTypeFlag() {
        // Y only when the expiry-return button is checked; any other choice, or none (id -1),
        // gives N.
        return getRadioGroup().getCheckedRadioButtonId() == R.id.rbExpiryReturn ? "Y" : "N";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Same map as getDefaultParams.
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public int getPageCount() {
        // Always 0, like getCurrentPage; this screen does no paging.
        return 0;
    }

    @Override
    public int getCurrentPage() {
        return 0;
    }

    @Override
    public void showToast(int messageRes) {
        ReturnHistoryActivity activity = this;
        // Posted so the toast is shown on the main thread; showError does the same with a text
        // message.
        handler.post(() -> showMessageRes(activity, messageRes));
    }

    private static final void showMessageRes(ReturnHistoryActivity activity, int messageRes) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ToastHelper.showBottomToast(activity, activity.getString(messageRes));
    }

    @Override
    public void showError(String res) {
        Intrinsics.checkNotNullParameter(res, "res");
        ReturnHistoryActivity activity = this;
        handler.post(() -> showMessage(activity, res));
    }

    private static final void showMessage(ReturnHistoryActivity activity, String res) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(res, "res");
        ToastHelper.showBottomToast(activity, res);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    public final void downloadReport(String downloadLink) {
        Intrinsics.checkNotNullParameter(downloadLink, "downloadLink");
        // A blank link is ignored.
        if (!AppUtils.hasValue(downloadLink)) return;
        requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    DownloadManager2 manager = DownloadManager2.companion.getInstance();
                    // After permission is granted, a new ReturnReportDownloadListener goes on the
                    // manager before the start, so its callbacks reach this screen.
                    manager.setDownloadListener(new ReturnReportDownloadListener(ReturnHistoryActivity.this));
                    manager.startDownload(ReturnHistoryActivity.this, "Return Report", "", downloadLink);
                } else {
                    // When permission is refused, the progress is dismissed instead.
                    dismissProgress(ReturnHistoryActivity.this);
                }
            }
        });
    }

    /**
     * Static bridges used by ReturnReportDownloadListener: dismissProgress calls
     * postDismissProgress, and setLoadingState passes its flag to postShowProgress.
     */
    public static final void dismissProgress(ReturnHistoryActivity activity) {
        activity.postDismissProgress();
    }

    public static final void setLoadingState(ReturnHistoryActivity activity, boolean loading) {
        activity.postShowProgress(loading);
    }

    public static final Handler getHandler(ReturnHistoryActivity activity) {
        return activity.handler;
    }

    public final void setPresenter(ReturnStatusContract contract) {
        Intrinsics.checkNotNullParameter(contract, "<set-?>");
        presenter = contract;
    }

    /**
     * Throws UninitializedPropertyAccessException if read before setPresenter; onCreate sets it
     * before any other use.
     */
    public final ReturnStatusContract getPresenter() {
        ReturnStatusContract contract = presenter;
        if (contract != null) {
            return contract;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    private final ViewPager2 getViewPager() {
        return (ViewPager2) viewPagerHolder.getValue();
    }

    private final TabLayout getTabLayout() {
        return (TabLayout) tabLayoutHolder.getValue();
    }

    private final Toolbar getToolbar() {
        return (Toolbar) toolbarHolder.getValue();
    }

    /**
     * Inner class, so createFragment can read the outer activity's checked radio button.
     */
    private final class ReturnPagerAdapter extends FragmentStateAdapter {
        private final List<OrderAddress> tabs;
        private final int count;

        public ReturnPagerAdapter(List<OrderAddress> data, int itemCount) {
            super(ReturnHistoryActivity.this);
            Intrinsics.checkNotNullParameter(data, "data");
            tabs = data;
            count = itemCount;
        }

        @Override
        public Fragment createFragment(int position) {
            ReturnReportFragment.Companion companion = ReturnReportFragment.Companion;
            String key = tabs.get(position).getName();
            String tabKey = key == null ? "" : key;
            // The flag is read as each fragment is created, so a page built earlier keeps its
            // flag; a radio change refetches, and bindPager then installs a new adapter.
            String flag = ReturnHistoryActivity.this.getReturnTypeFlag();
            return companion.newInstance(position, tabKey, flag);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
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
        return NetworkUtils.isNetworkAvailable(this);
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
    public String getCustomerId() {
        return AppConstants.getUserId(this);
    }
}
