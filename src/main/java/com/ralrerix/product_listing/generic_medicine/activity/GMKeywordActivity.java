/*
 * Shows generic-medicine products for a search query. GMProductFilterFragment is placed in the
 * body only when SEARCH_SOURCE equals the FILTER category's label, and the screen finishes at once
 * when SEARCH_QUERY has no value. The fragment is added under a tag so that the filter menu item
 * can find it again and ask it to open its filter screen. The filter item and its indicator image
 * are shown under the same FILTER test, and the search item closes the screen.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Objects;

import app.generic.medicine.GMProductFilterFragment;
import app.search5.ProductCategory;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import kotlin.Lazy;

/**
 * Hosts the filtered generic products (GMProductFilterFragment) that GMFilterActivity asks for,
 * under the composition or brand named by SEARCH_QUERY.
 */
public final class GMKeywordActivity extends BaseActivity {

    /**
     * Read only in onCreateOptionsMenu, which runs after setContentView.
     */
    private final Lazy filterIndicator = ViewBindingKt.bindActivityViewLazy(R.id.ivFilterIndicator, this);

    /**
     * Set in onCreate; onCreateOptionsMenu uses it to decide whether filtering is offered.
     */
    private String searchSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String searchQuery = getIntent().getStringExtra("SEARCH_QUERY");
        // Without a query there is nothing to list.
        if (!AppUtils.hasValue(searchQuery)) {
            finish();
            return;
        }
        // A missing SEARCH_SOURCE is read as empty.
        searchSource = Objects.requireNonNullElse(getIntent().getStringExtra("SEARCH_SOURCE"), "");
        setContentView(R.layout.activity_is_by_keyword);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(searchQuery);
        }
        // For any other source no fragment is added and the body stays empty.
        if (Objects.equals(ProductCategory.FILTER.getLabel(), searchSource)) {
            // The map extra must be a HashMap; a null one is replaced by an empty map below.
            HashMap<String, String> filterMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            // Missing string extras are passed as empty strings and a missing ITEM_TYPE as 0; the
            // last three arguments are always empty.
            GMProductFilterFragment page = new GMProductFilterFragment(
                    Objects.requireNonNullElse(getIntent().getStringExtra("SALT_ID"), ""),
                    getIntent().getIntExtra("ITEM_TYPE", 0),
                    searchQuery,
                    filterMap != null ? filterMap : new HashMap<>(),
                    AppConstants.pTypeCode,
                    Objects.requireNonNullElse(getIntent().getStringExtra("FILTER_BRAND_ITEMS"), ""),
                    "", "", "");
            // The tag here is the one onOptionsItemSelected looks up.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, page, "GMProductFilterFragment").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sbc_product_list_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // Same FILTER test as in onCreate, so the item shows only when the fragment was added.
        filterItem.setVisible(Objects.equals(ProductCategory.FILTER.getLabel(), searchSource));
        ((ImageView) filterIndicator.getValue()).setVisibility(filterItem.isVisible() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search item simply closes this screen.
            finish();
        } else if (item.getItemId() == R.id.action_filter) {
            // Null when no fragment was added; then the tap does nothing.
            GMProductFilterFragment page = (GMProductFilterFragment) getSupportFragmentManager().findFragmentByTag("GMProductFilterFragment");
            if (page != null) {
                page.openFilterScreen();
            }
        }
        // Returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back; the super result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
