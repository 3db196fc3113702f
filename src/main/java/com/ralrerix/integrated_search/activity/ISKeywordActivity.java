/*
 * Shows product search results for a keyword passed in the launching intent, choosing the fragment
 * from the SEARCH_SOURCE extra. Medicine or non-OTC sources get a product list with one type code,
 * OTC gets a product list with the other, and the filter source gets a filter fragment seeded with
 * brand, price, sort and discount extras. onCreate reads the extras, finishes early when the query
 * has no value, and otherwise sets up the binding and toolbar and then shows the fragment. The
 * filter menu item, and the indicator that mirrors it, are visible only for the filter source.
 * Selecting that item reopens the filters of the filter fragment, found by its tag.
 */
package com.ralrerix.integrated_search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrerix.R;
import app.binding.ByKeywordActivityBinding;
import app.search5.ProductCategory;
import app.search5.ProductParser;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import belvero.ui.IntegratedProductFragment;
import belvero.ui.ProductFilterFragment;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ISKeywordActivity extends BaseActivity {

    private ByKeywordActivityBinding binding;
    private MenuItem filterMenuItem;

    private String searchQuery = "";
    private String searchSource = "";

    private String brandItems = "";
    private String priceRange = "";
    private String sortBy = "";
    private String discount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each missing extra becomes an empty string, so the label comparisons and the title
        // concatenation below never see null; an absent query, for example, would otherwise put
        // "null" in the title.
        searchQuery = getIntent().getStringExtra("SEARCH_QUERY");
        if (searchQuery == null) searchQuery = "";

        searchSource = getIntent().getStringExtra("SEARCH_SOURCE");
        if (searchSource == null) searchSource = "";

        brandItems = getIntent() != null ? getIntent().getStringExtra("FILTER_BRAND_ITEMS") : null;
        brandItems = brandItems != null ? brandItems : "";

        priceRange = getIntent() != null ? getIntent().getStringExtra("FILTER_PRICE_RANGE") : null;
        priceRange = priceRange != null ? priceRange : "";


        sortBy = getIntent() != null ? getIntent().getStringExtra("FILTER_SORT_BY") : null;
        sortBy = sortBy != null ? sortBy : "";


        discount = getIntent() != null ? getIntent().getStringExtra("FILTER_DISCOUNT") : null;
        discount = discount != null ? discount : "";


        // Returning here skips the inflation, so binding stays null on this path; later methods
        // check binding for null.
        if (!AppUtils.hasValue(searchQuery)) {
            LogUtil.logError("ISKeywordActivity finish");
            finish();
            return;
        }

        binding = ByKeywordActivityBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        setupToolbar();

        showResultsFor(searchSource);
    }

    private void setupToolbar() {
        setSupportActionBar(binding != null && binding.toolbar != null ? binding.toolbar.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            // The title is the raw query joined to the label ProductParser gives for the source,
            // with no separator added here.
            getSupportActionBar().setTitle(searchQuery + ProductParser.getCategoryLabel(searchSource));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sbc_product_list_menu, menu);

        filterMenuItem = menu.findItem(R.id.action_filter);
        if (filterMenuItem != null) {
            // The filter action appears only when searchSource equals the FILTER label; for
            // medicine or OTC results it stays hidden.
            filterMenuItem.setVisible(Intrinsics.areEqual(ProductCategory.FILTER.getLabel(),searchSource));
        }

        if (binding != null && binding.filterIndicator != null) {
            // If the menu item could not be found, the indicator is hidden as well.
            binding.filterIndicator.setVisibility(filterMenuItem != null && filterMenuItem.isVisible() != false ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Closing this screen returns to the previous one for a new search; the event still falls
        // through to the superclass.
        if (id == R.id.action_search) {
            finish();
        }

        if (id == R.id.action_filter) {
            refreshFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void refreshFilter() {
        // This tag must match the one showResultsFor passes for the filter fragment; if a product
        // list is showing instead, the lookup returns null and nothing happens.
        final ProductFilterFragment filterFragment =
                (ProductFilterFragment) getSupportFragmentManager().findFragmentByTag("ISProductFilterFragment");

        if (filterFragment != null) {
            filterFragment.openFilters();
        }
    }

    private void showFragment(
            final Fragment fragment,
            final String tag
    ) {
        // Nothing is committed while finishing, for a null fragment or for an empty tag, because
        // refreshFilter depends on the tag for later lookup.
        if (isFinishing() || fragment == null || tag.length() == 0) {
            return;
        }

        // commit() throws IllegalStateException once the activity state has been saved; that is
        // caught and only printed, so the screen stays empty instead of crashing.
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_body, fragment, tag)
                    .commit();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void showResultsFor(final String focus) {
        LogUtil.logError("focus " + focus);

        // N_OTC and MEDICINE share pTypeCode and the same tag. A focus matching no label,
        // including an empty source, shows no fragment.
        if (Intrinsics.areEqual(focus, ProductCategory.N_OTC.getLabel())
                || Intrinsics.areEqual(focus, ProductCategory.MEDICINE.getLabel())) {
            showFragment(
                    IntegratedProductFragment.Companion.newInstance(searchQuery, AppConstants.pTypeCode),
                    "ISProductFragment"
            );
        } else if (Intrinsics.areEqual(focus, ProductCategory.OTC.getLabel())) {
            showFragment(
                    IntegratedProductFragment.Companion.newInstance(searchQuery, AppConstants.oTypeCode),
                    "ISProductFragment"
            );
        } else if (Intrinsics.areEqual(focus, ProductCategory.FILTER.getLabel())) {
            // The filter fragment also uses oTypeCode and receives the filter extras exactly as
            // read in onCreate, empty when absent.
            showFragment(
                    new ProductFilterFragment(searchQuery, AppConstants.oTypeCode,brandItems,priceRange,sortBy,discount),
                    "ISProductFilterFragment"
            );
        }
    }

    /**
     * Sends the action URL, with an empty source, as an in-process local broadcast for receivers
     * registered with LocalBroadcastManager on "HOME_SCREEN_BROAD_CAST", then closes this screen.
     */
    public void sendHomeBroadcast(String actionUrl) {
        Intent intnet = new Intent("HOME_SCREEN_BROAD_CAST");
        intnet.putExtra(AppConstants.actionUrlKey, actionUrl);
        intnet.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intnet);
        finish();
    }
}
