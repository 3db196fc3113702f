/*
 * Hosts a new-pharmacy product list chosen by the ITEM_TYPE and SEARCH_SOURCE extras, with brand,
 * price, sort and discount filters taken from the launching intent. onCreate reads the extras,
 * inflates the layout and sets the toolbar title, then handleFocus picks the fragment. Only the
 * FILTER source creates one: an integrated product fragment for item type "p", matched
 * case-insensitively, or an OTC listing fragment otherwise. The filter menu item is shown only for
 * that source. Tapping it looks up the fragment by the same tag used when adding it and asks that
 * fragment to open its filter. The tag strings in handleFocus and showFilters must stay identical,
 * or the lookup finds nothing.
 */
package com.ralrerix.product_listing.new_pharmacy.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.Objects;

import app.pharmacy.fragment.IntegratedProductFragment;
import app.pharmacy.fragment.OtcProductListingFragment;
import app.search5.ProductCategory;
import app.search5.ProductParser;
import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.Lazy;
import kotlin.text.StringsKt;

/**
 * Hosts the new-pharmacy product list fragment for the given item type and search source.
 */
public final class MSKeywordActivity extends BaseActivity {

    /**
     * Kotlin Lazy resolves the view on first getValue. The first access is in onCreateOptionsMenu,
     * after the layout has been set.
     */
    private final Lazy filterIndicator = ViewBindingKt.bindActivityViewLazy(R.id.ivFilterIndicator, this);

    private MenuItem filterMenuItem;

    /**
     * item type is pharmacy ("p") or OTC.
     */
    private String itemType = "";

    private String searchSource = "";

    private String brandItems = "";

    private String priceRange = "";

    private String sortBy = "";

    private String discount = "";

    private ImageView getFilterIndicator() {
        return (ImageView) filterIndicator.getValue();
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getSupportActionBar() != null) {
            // The category label for the search source is appended directly after the new-pharmacy
            // string, with no separator added here.
            getSupportActionBar().setTitle(getString(R.string.lbl_new_pharmacy) + ProductParser.getCategoryLabel(searchSource));
        }
    }

    private void showFilters() {
        // "P" and "p" both select the integrated fragment. Any other item type, including an
        // unrecognised one, uses the OTC fragment.
        if (StringsKt.equals("p", itemType, true)) {
            IntegratedProductFragment page = (IntegratedProductFragment) getSupportFragmentManager().findFragmentByTag("MSProductFilterFragment");
            if (null != page) page.openFilter();
        } else {
            OtcProductListingFragment page = (OtcProductListingFragment) getSupportFragmentManager().findFragmentByTag("MSOtcProductFilterFragment");
            if (null != page) page.openFilter();
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        // Nothing is added once the activity is finishing, for a null fragment, or for an empty
        // tag. An empty tag would leave showFilters unable to find the fragment.
        if (!isFinishing() && null != fragment && !tag.isEmpty()) {
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container_body, fragment, tag).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleFocus(String focus) {
        LogUtil.logError("focus " + focus);
        if (Objects.equals(focus, ProductCategory.N_OTC.getLabel()) || Objects.equals(focus, ProductCategory.MEDICINE.getLabel())) {

        } else if (Objects.equals(focus, ProductCategory.OTC.getLabel())) {

        } else if (Objects.equals(focus, ProductCategory.FILTER.getLabel())) {
            // Only the FILTER label reaches this branch and builds a fragment. The other labels,
            // and any unknown source, leave the container empty.
            Fragment page;
            String tag;
            if (StringsKt.equals("p", itemType, true)) {
                page = new IntegratedProductFragment("", itemType, brandItems, priceRange, sortBy, discount);
                tag = "MSProductFilterFragment";
            } else {
                page = new OtcProductListingFragment("", itemType, brandItems, priceRange, sortBy, discount);
                tag = "MSOtcProductFilterFragment";
            }
            addFragment(page, tag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every extra defaults to an empty string, so the fragments and the title lookup never
        // receive null.
        itemType = Objects.requireNonNullElse(getIntent().getStringExtra("ITEM_TYPE"), "");
        searchSource = Objects.requireNonNullElse(getIntent().getStringExtra("SEARCH_SOURCE"), "");
        brandItems = Objects.requireNonNullElse(getIntent() != null ? getIntent().getStringExtra("FILTER_BRAND_ITEMS") : null, "");
        priceRange = Objects.requireNonNullElse(getIntent() != null ? getIntent().getStringExtra("FILTER_PRICE_RANGE") : null, "");
        sortBy = Objects.requireNonNullElse(getIntent() != null ? getIntent().getStringExtra("FILTER_SORT_BY") : null, "");
        discount = Objects.requireNonNullElse(getIntent() != null ? getIntent().getStringExtra("FILTER_DISCOUNT") : null, "");

        // A missing item type finishes the activity before any layout, toolbar or fragment is set
        // up.
        if (!AppUtils.hasValue(itemType)) {
            LogUtil.logError("MSKeywordActivity finish");
            finish();
            return;
        }

        // The layout must be set before setupToolbar, because setupToolbar looks up the toolbar by
        // id.
        setContentView(R.layout.activity_is_by_keyword);

        setupToolbar();

        handleFocus(searchSource);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sbc_product_list_menu, menu);
        filterMenuItem = menu.findItem(R.id.action_filter);
        if (filterMenuItem != null) {
            // The filter item is visible only when the source equals the FILTER label. The
            // indicator image follows it and is hidden when the menu has no filter item.
            filterMenuItem.setVisible(Objects.equals(ProductCategory.FILTER.getLabel(), searchSource));
        }
        getFilterIndicator().setVisibility(filterMenuItem != null && filterMenuItem.isVisible() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Search closes this screen rather than opening a new one. Both id checks run, but one
        // item can match only one of them.
        if (id == R.id.action_search) {
            MSKeywordActivity.this.finish();
        }

        if (id == R.id.action_filter) {
            showFilters();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
