/*
 * Lists one brand's products as ViewPager tabs fed by BelroViaPresenter callbacks. onCreate reads
 * the brand title, group, query and start position from the intent, closes the screen when group
 * or title is empty, and otherwise derives the group value sent to the presenter from the title.
 * Every onResume calls loadProducts, which starts a presenter load; onSuccess builds the tab
 * adapter and picks the tab whose trimmed, lowercased hint equals the query, or else the
 * remembered position. The price sort chosen in a dialog is stored in sortOrder and pushed to
 * listeners registered through addListener. The visible tab index survives recreation through
 * instance state.
 */
package com.ralrerix.products_by_brand.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ObvaVanListingBinding;
import app.callback3.ImageListener;
import connectivity.NetworkUtils;
import app.feedback.ToastHelper;
import app.order.KeyValueItem;
import app.order.ProductInfo;
import app.belrovia.BelroViaPresenter;
import app.tabs.TabPagerAdapter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists one brand's products in ViewPager tabs, one tab per product type returned through
 * BelroViaPresenter. It relays the chosen price sort to registered listeners.
 */
public final class ObvaVanProductListingActivity extends BaseActivity implements ImageListener {

    /**
     * Used as the log prefix and as both name arguments of the analytics screen-view call.
     */
    private final String logTag = "ObvaVanProductListingActivity";

    private ObvaVanListingBinding binding;
    /**
     * Kept so onSuccess can remove the previous listener; each resume reloads and calls onSuccess
     * again.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Stays null when onCreate closes the screen early, which is why every use is guarded.
     */
    private BelroViaPresenter presenter;

    /**
     * Set from the POSITION extra, restored state, a query match or page changes; onSuccess resets
     * it to 0 when it is not below the number of tabs.
     */
    private int visiblePosition;
    /**
     * Index into the sort dialog's three items, 0 by default, which is "Relevance".
     */
    private int sortOrder;

    private String title = "";
    private String mfgGroup = "";
    /**
     * Each of these stays empty when its intent extra is missing.
     */
    private String queryParam = "";

    /**
     * Listeners are called in the order they were added; a list allows the same listener twice,
     * and remove drops only its first occurrence.
     */
    private final List<ProductSortListener> listeners = new ArrayList<>();

    public interface ProductSortListener {
        void onSortChanged(int sortOrder);
    }

    public ObvaVanProductListingActivity() {
    }

    /**
     * Requests the product types when the network is available, otherwise shows a toast.
     */
    private void loadProducts() {
        // When offline only a toast is shown; the current tabs and views stay as they are.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (binding != null && binding.layoutToolbar != null) {
                // The pager is hidden while loading; a non-empty onSuccess makes it visible again.
                binding.layoutToolbar.viewPager.setVisibility(View.INVISIBLE);
            }
            if (binding != null) {
                binding.tvNoData.setVisibility(View.GONE);
            }
            if (presenter != null) {
                // Sends the title-derived group, not the raw intent value, together with the
                // stored pan-India setting.
                presenter.startLoad(this, mfgGroup, AppConstants.getPanIndia(this));
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = binding != null && binding.layoutToolbar != null
                ? binding.layoutToolbar.toolbar : null;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the no-results label followed by the title in single quotes, for example title Acme
     * gives the label then 'Acme'; it is called by onStarted and by an empty onSuccess.
     */
    private void showNoResults() {
        if (binding != null && binding.layoutToolbar != null) {
            binding.layoutToolbar.viewPager.setVisibility(View.GONE);
        }
        if (binding != null) {
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
        if (binding != null) {
            binding.tvNoData.setText(getString(R.string.lbl_no_res_for) + " '" + title + "'");
        }
    }

    private void notifySortChanged() {
        for (ProductSortListener listener : listeners) {
            listener.onSortChanged(sortOrder);
        }
    }

    private void showSortDialog() {
        String[] items = {"Relevance", "High to low", "Low to high"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort By Price");
        // The selected index 0 to 2 follows the order of items. It is held until OK, when it is
        // stored and sent to listeners together.
        final int[] pending = {sortOrder};
        builder.setSingleChoiceItems(items, sortOrder, (dialog, which) -> pending[0] = which);
        builder.setPositiveButton(getString(R.string.lbl_ok), (dialogInterface, which) -> {
            dialogInterface.dismiss();
            sortOrder = pending[0];
            notifySortChanged();
        });
        // Dismissing without OK leaves sortOrder unchanged and calls no listener, since only the
        // positive button copies pending[0].
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.show();
    }

    @Override
    public void onFailure(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Presenter failure messages are only shown; the views are not changed.
        ToastHelper.showCenterToastLong(this, message);
    }

    public final void addListener(ProductSortListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        listeners.add(l);
    }

    /**
     * Listeners added after a change get no callback for it, so they can read the current order
     * here.
     */
    public final int getSortOrder() {
        return sortOrder;
    }

    public final void removeListener(ProductSortListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        listeners.remove(l);
    }

    @Override
    public void onSuccess(List<KeyValueItem> productTypes) {
        Intrinsics.checkNotNullParameter(productTypes, "productTypes");
        // An empty result shows the no-results text instead of tabs.
        if (!productTypes.isEmpty()) {
            // Each hint is lowercased with the root locale and trimmed, then compared exactly with
            // queryParam, which is not lowercased: hint "  Tablets " becomes "tablets" and matches
            // "tablets" but not "Tablets". The first match wins.
            if (AppUtils.hasValue(queryParam)) {
                if (!productTypes.isEmpty()) {
                    for (KeyValueItem entry : productTypes) {
                        String param = queryParam;
                        String hint = entry.getHint();
                        Intrinsics.checkNotNull(hint);
                        Locale locale = Locale.ROOT;
                        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                        String lower = hint.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(locale)");
                        CharSequence trimmed = lower.toString();
                        // The loop moves start forward past leading blanks, then moves length back
                        // past trailing blanks; an all-blank hint ends with start one past length,
                        // giving an empty string.
                        int length = trimmed.length() - 1;
                        int start = 0;
                        boolean startFound = false;
                        while (start <= length) {
                            // Any char with a code at or below 32, the space, counts as blank, the
                            // same test String.trim uses.
                            boolean isBlank = Intrinsics.compare(trimmed.charAt(!startFound ? start : length), 32) <= 0;
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else if (!isBlank) {
                                break;
                            } else {
                                length--;
                            }
                        }
                        trimmed = trimmed.subSequence(start, length + 1).toString();
                        if (Intrinsics.areEqual(param, trimmed)) {
                            // Overrides the intent or restored position when the query matches a
                            // tab.
                            visiblePosition = productTypes.indexOf(entry);
                            break;
                        }
                    }
                }
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            // A new adapter on each successful load, using the support fragment manager.
            TabPagerAdapter adapter = new TabPagerAdapter(supportFragmentManager);
            adapter.setItems(productTypes);
            if (binding != null && binding.layoutToolbar != null) {
                binding.layoutToolbar.viewPager.setAdapter(adapter);
            }
            if (binding != null && binding.layoutToolbar != null && binding.layoutToolbar.tabs != null) {
                // Builds one tab per adapter page, titled by the adapter's page titles, and keeps
                // the tabs in step with the pager.
                binding.layoutToolbar.tabs.setupWithViewPager(
                        binding != null && binding.layoutToolbar != null
                                ? binding.layoutToolbar.viewPager : null);
            }
            if (binding != null && binding.layoutToolbar != null && binding.layoutToolbar.viewPager != null) {
                // Removing the old listener stops repeated loads from stacking listeners that all
                // write visiblePosition.
                if (pageChangeListener != null) {
                    binding.layoutToolbar.viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPixels) {
                        // During drags this follows the leftmost visible page, so the saved
                        // position tracks what is on screen.
                        visiblePosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}

                    @Override
                    public void onPageSelected(int position) {
                        visiblePosition = position;
                    }
                };
                binding.layoutToolbar.viewPager.addOnPageChangeListener(pageChangeListener);
            }
            // A value not below the list size falls back to the first tab.
            if (visiblePosition >= productTypes.size()) {
                visiblePosition = 0;
            }
            LogUtil.logFailure("visiblePosition " + visiblePosition);
            if (binding != null && binding.layoutToolbar != null) {
                // Jumps without animation to the matched, remembered or reset tab.
                binding.layoutToolbar.viewPager.setCurrentItem(visiblePosition, false);
            }
            if (binding != null && binding.layoutToolbar != null) {
                binding.layoutToolbar.viewPager.setVisibility(View.VISIBLE);
            }
            if (binding != null) {
                binding.tvNoData.setVisibility(View.GONE);
            }
        } else {
            showNoResults();
        }
    }

    /**
     * Nothing happens when there is no presenter; offline shows a toast; without a stored user id
     * the login screen opens instead of sending the request.
     */
    public final void onProductAction(ProductInfo productInfo) {
        if (presenter != null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (AppUtils.hasValue(AppConstants.getUserId(this))) {
                    if (presenter != null) {
                        presenter.submitProductRequest(this, productInfo);
                    }
                } else {
                    Intent intent = new Intent(this, LoginSignUpActivity.class);
                    startActivity(intent);
                }
            } else {
                ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            }
        }
    }

    @Override
    public void onStarted() {
        // Shows the no-results text when a load starts; a non-empty onSuccess hides it.
        showNoResults();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ObvaVanListingBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        mfgGroup = getIntent().hasExtra("SHOP_BRAND_MFG_GROUP")
                ? getIntent().getStringExtra("SHOP_BRAND_MFG_GROUP") : "";
        title = getIntent().hasExtra("SHOP_BRAND_TITLE")
                ? getIntent().getStringExtra("SHOP_BRAND_TITLE") : "";
        queryParam = getIntent().hasExtra("QUERY_PARAM")
                ? getIntent().getStringExtra("QUERY_PARAM") : "";
        // The extra is read as a string and parsed, so it must hold a decimal integer; other text
        // makes parseInt throw NumberFormatException.
        visiblePosition = getIntent().hasExtra("POSITION") && getIntent().getStringExtra("POSITION") != null
                ? Integer.parseInt(getIntent().getStringExtra("POSITION")) : 0;

        boolean hasMfgGroup = AppUtils.hasValue(mfgGroup);
        // Both the group and the title must be non-empty; otherwise finish in onCreate closes the
        // screen without onResume, so no load starts.
        if (hasMfgGroup && AppUtils.hasValue(title)) {
            String encoded = AppUtils.encodeUrl(title);
            Intrinsics.checkNotNullExpressionValue(encoded, "urlEncodeString(title)");
            String lower = encoded.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(locale)");
            // From here the intent's group value is replaced by the URL-encoded title in
            // lowercase.
            mfgGroup = lower;

            LogUtil.logError("mfgGroup@" + mfgGroup
                    + "#title@" + title
                    + "#visiblePosition@" + visiblePosition);

            // The presenter reports back through this activity's callback methods.
            presenter = new BelroViaPresenter(this);
            setupToolbar(title);
            FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag);
        } else {
            finish();
        }
    }

    @Override
    public void onReset() {
        // Passes false to the progress helper when the presenter resets.
        postShowProgress(false);
    }

    @Override
    public void onCompleted() {
        // Closes the progress indicator once loading is complete.
        postDismissProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            if (presenter != null) {
                // Called before super.onDestroy, and only when onCreate created the presenter.
                presenter.onViewDestroyed();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        // Filter opens the sort dialog and search opens BelveRoActivity; every item still goes to
        // the superclass.
        if (id == R.id.action_filter) {
            showSortDialog();
        } else if (id == R.id.action_search) {
            Intent intent = new Intent(this, BelveRoActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and before onResume, so the following load's onSuccess selects this
        // tab unless a query match overrides it; defaults to 0 when missing.
        this.visiblePosition = savedInstanceState.getInt("visiblePosition", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logFailure(logTag + "->onResume");
        // Loads on every resume, so coming back to the screen fetches again and rebuilds the tabs.
        loadProducts();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // Stored before the superclass saves its own state.
        outState.putInt("visiblePosition", visiblePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
