/*
 * Lets the user choose brand and price-range filters for one item type and hands them back to the
 * calling screen as an activity result. onCreate reads the current filter strings from the
 * launching intent and seeds selectedBrands and selectedPriceRange from whichever pair matches
 * itemType. onResume asks the presenter for filter data, and the FilterView callbacks
 * (showCategories, showLocation, onRefresh) fill the panes. The left list picks a filter type, and
 * that choice swaps the adapter on the shared right-hand list. Apply or close writes the
 * selections back into the matching pair of strings and finishes with result code 119.
 */
package com.ralrerix.product_listing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.adapter.BrandFilterAdapter;
import app.adapter.FilterAdapter;
import app.adapter.PriceRangeFilterAdapter;
import app.productsearch.contract.FilterView;
import app.decoration.DividerItemDecoration;
import app.order.KeyValue;
import app.order.PriceRanges;
import app.account.FilterDataApi;
import app.account.FilterPresenter;
import app.util.LogUtil;
import app.feedback.ToastHelper;
import app.util.AppConstants;
import connectivity.NetworkUtils;

public final class FilterActivity extends BaseActivity implements FilterView {
    /**
     * Bound to the main looper; callbacks post their view changes through it, so those changes run
     * on the UI thread whichever thread calls them.
     */
    private Handler handler;
    private Toolbar toolbar;
    private TextView clearAllView;
    private RecyclerView filterTypeList;
    private LinearLayout filterDataLayout;
    private ProgressBar progressBar;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private RecyclerView filterDataList;
    private LinearLayout bottomLayout;
    private Button closeButton;
    private Button applyButton;

    /**
     * Created once in onCreate and asked for data again on every onResume.
     */
    private FilterDataApi presenter;
    /**
     * Labels for the left-hand list; selectFilterType treats position 0 as brands and position 1
     * as price range.
     */
    private String[] filterTypeArray;
    /**
     * Stays null until showCategories first runs, and selectFilterType(0) skips drawing while it
     * is null.
     */
    private List<KeyValue> brands;
    /**
     * Adapter listeners replace these list references rather than mutate them, so always read the
     * field instead of keeping a copy.
     */
    private List<String> selectedBrands = new ArrayList<>();
    private List<String> selectedPriceRange = new ArrayList<>();
    /**
     * Index of the highlighted filter type, passed to FilterAdapter when the type list is rebuilt.
     */
    private int filterTypePosition;
    /**
     * Two pairs of filter strings: the plain pair is used when itemType equals "M" ignoring case,
     * the Otc pair otherwise. All four are returned on apply, so the pair not in use passes
     * through unchanged.
     */
    private String itemType, filterBrandItems, filterPriceRange, filterOtcBrandItems,
            filterOtcPriceRange, encodedFilterString;
    /**
     * Bounds handed to PriceRanges.getPriceRange; they keep these defaults until showLocation
     * supplies values.
     */
    private double minPrice = 1, maxPrice = 99999, fallbackMinPrice = 1, fallbackMaxPrice = 99;

    @Override
    public void showLocation(double minPrice, double maxPrice) {
        // Raises the minimum to at least 1 (0.5 becomes 1.0, 250 stays 250); the maximum is stored
        // as given.
        this.minPrice = minPrice > 1.0 ? minPrice : 1.0;
        this.maxPrice = maxPrice;
        LogUtil.logError("minPrice=>" + minPrice + "#maxPrice=>" + maxPrice);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_product);

        handler = new Handler(Looper.getMainLooper());

        presenter = new FilterPresenter(this);

        // Any of these extras may be absent and then reads as null.
        Intent intent = getIntent();
        itemType = intent.getStringExtra("ITEM_TYPE");
        filterBrandItems = intent.getStringExtra("FILTER_BRAND_ITEMS");
        filterPriceRange = intent.getStringExtra("FILTER_PRICE_RANGE");
        filterOtcBrandItems = intent.getStringExtra("FILTER_BRAND_OTC_ITEMS");
        filterOtcPriceRange = intent.getStringExtra("FILTER_PRICE_OTC_RANGE");

        LogUtil.logError("itemType:" + itemType);
        LogUtil.logError("FilterBrandItems:" + filterBrandItems);
        LogUtil.logError("FilterPriceRang:" + filterPriceRange);

        filterTypeArray = getResources().getStringArray(R.array.filterTypeArray);

        setupToolbar();

        bindViews();

        List<String> encodedBrands;
        List<String> rupeePriceRanges;

        // Kotlin's ignore-case equals returns false for a null itemType, so a missing type takes
        // the Otc branch.
        if (StringsKt.equals("M", itemType, true)) {
            encodedBrands = PriceRanges.uiBrand(filterBrandItems);
            rupeePriceRanges = PriceRanges.uiPriceRange(filterPriceRange);
        } else {
            encodedBrands = PriceRanges.uiBrand(filterOtcBrandItems);
            rupeePriceRanges = PriceRanges.uiPriceRange(filterOtcPriceRange);
        }

        // Adds to the lists created with the fields, so the selections passed in start out
        // checked.
        if (!encodedBrands.isEmpty()) {
            selectedBrands.addAll(encodedBrands);
            LogUtil.logError("selectedBrands:" + selectedBrands);
        }

        if (!rupeePriceRanges.isEmpty()) {
            selectedPriceRange.addAll(rupeePriceRanges);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the data pane until a callback shows a list, and resets to the brand tab; the
        // selections survive because they live in fields.
        filterDataLayout.setVisibility(View.INVISIBLE);
        filterTypePosition = 0;
        presenter.fetchFilterData(this, itemType);
        showFilterTypes();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.lbl_filter_by));
    }

    private void bindViews() {
        clearAllView = findViewById(R.id.tvClearAll);
        filterTypeList = findViewById(R.id.rvFilterType);
        filterDataLayout = findViewById(R.id.llFilterData);
        progressBar = findViewById(R.id.progressBar);
        searchLayout = findViewById(R.id.llSearch);
        searchEditText = findViewById(R.id.etSearch);
        filterDataList = findViewById(R.id.rvFilterData);
        bottomLayout = findViewById(R.id.llBottom);
        closeButton = findViewById(R.id.btnClose);
        applyButton = findViewById(R.id.btnApply);

        searchEditText.addTextChangedListener(new SearchTextWatcher());

        // Clear only resets state; nothing is returned until apply or close runs.
        clearAllView.setOnClickListener(view -> clearFilters());
        closeButton.setOnClickListener(view -> applyFilters());
        applyButton.setOnClickListener(view -> applyFilters());
    }

    /**
     * Empties only the string pair for the current item type plus both selection lists, then
     * redraws the brand tab.
     */
    private void clearFilters() {
        if (StringsKt.equals("M", itemType, true)) {
            this.filterBrandItems = "";
            this.filterPriceRange = "";
        } else {
            this.filterOtcBrandItems = "";
            this.filterOtcPriceRange = "";
        }

        selectedBrands.clear();
        selectedPriceRange.clear();

        filterTypePosition = 0;

        // Rebuilding the type list moves the highlight back to row 0 before the brand list is
        // redrawn with no selections.
        showFilterTypes();
        selectFilterType(filterTypePosition);
    }

    private void applyFilters() {
        if (StringsKt.equals("M", itemType, true)) {
            // Overwrites only the pair for the current item type, using the PriceRanges helpers.
            this.filterBrandItems = PriceRanges.joinPipe(selectedBrands);
            this.filterPriceRange = PriceRanges.joinForQuery(selectedPriceRange);
        } else {
            this.filterOtcBrandItems = PriceRanges.joinPipe(selectedBrands);
            this.filterOtcPriceRange = PriceRanges.joinForQuery(selectedPriceRange);
        }

        // Built from the selected brands alone, whatever the item type.
        encodedFilterString = PriceRanges.joinEncoded(selectedBrands);

        Intent intent = new Intent();
        intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems);
        intent.putExtra("FILTER_PRICE_RANGE", filterPriceRange);
        intent.putExtra("FILTER_BRAND_OTC_ITEMS", filterOtcBrandItems);
        intent.putExtra("FILTER_PRICE_OTC_RANGE", filterOtcPriceRange);
        intent.putExtra("ITEM_TYPE", itemType);
        intent.putExtra("FILTER_ENCODED_STRING", encodedFilterString);

        // The caller has to check for code 119 to read these extras.
        setResult(119, intent);

        finish();
    }

    @Override
    public void onRefresh() {
        // Skips view work once the activity has begun finishing.
        if (isFinishing()) {
            return;
        }

        handler.post(this::hideFilterData);
    }

    private void hideFilterData() {
        filterDataList.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(final List<KeyValue> brands) {
        if (isFinishing()) {
            return;
        }

        // Keeps the caller's list itself, so the swaps below reorder it in place.
        this.brands = brands;

        // Move already selected brands to the top of the list
        if (!selectedBrands.isEmpty()) {
            // index is the next free slot at the top; each brand whose key matches a selection
            // ignoring case is swapped into it. Example: brands [A,B,C] with C selected: C at
            // position 2 swaps with position 0, giving [C,B,A] and index 1.
            int index = 0;

            for (KeyValue brand : this.brands) {
                for (String selectedBrand : selectedBrands) {
                    if (StringsKt.equals(selectedBrand, brand.getKey(), true)) {
                        Collections.swap(brands, brands.indexOf(brand), index);
                        ++index;
                    }
                }
            }
        }

        // Posted to the main looper because this method is also a FilterView callback.
        handler.post(() -> showBrandList(this.brands));
    }

    /**
     * Any value other than 0 or 1 only records the position.
     */
    private void selectFilterType(final int filterType) {
        this.filterTypePosition = filterType;

        switch (filterType) {
            case 0:
                if (brands != null) {
                    showCategories(brands);
                }
                break;
            case 1:
                showPriceRangeList();
                break;
        }

        LogUtil.logError("FilterTypePosition:" + filterType);
    }

    /**
     * Each call builds a new adapter from the current selectedBrands, and its listener swaps in
     * the adapter's updated list.
     */
    private void showBrandList(final List<KeyValue> brands) {
        filterDataLayout.setVisibility(View.VISIBLE);

        filterDataList.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        BrandFilterAdapter adapter = new BrandFilterAdapter(this, brands, selectedBrands);
        adapter.setListener(selectedBrands -> this.selectedBrands = selectedBrands);

        // The same RecyclerView serves both tabs, so the divider is added only once; otherwise
        // dividers would stack on every switch.
        if (filterDataList.getItemDecorationCount() == 0) {
            filterDataList.addItemDecoration(new DividerItemDecoration(this));
        }
        filterDataList.setLayoutManager(new LinearLayoutManager(this));
        filterDataList.setAdapter(adapter);
    }

    private void showPriceRangeList() {
        // Ranges are worked out from the current minPrice and maxPrice, so values from
        // showLocation take effect on the next price-tab draw.
        List<String> priceRanges = PriceRanges.getPriceRange(minPrice, maxPrice);

        PriceRangeFilterAdapter adapter = new PriceRangeFilterAdapter(priceRanges);
        adapter.setSelectedRanges(selectedPriceRange);
        adapter.setListener(selectedPriceRanges -> {
            this.selectedPriceRange = selectedPriceRanges;
            LogUtil.logError("selectedPriceRange=>" + selectedPriceRange);
        });

        if (filterDataList.getItemDecorationCount() == 0) {
            filterDataList.addItemDecoration(new DividerItemDecoration(this));
        }
        filterDataList.setLayoutManager(new LinearLayoutManager(this));
        filterDataList.setAdapter(adapter);
        filterDataList.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void showFilterTypes() {
        // filterTypePosition sets the highlighted row; tapping a row goes through
        // selectFilterType.
        final FilterAdapter adapter = new FilterAdapter(this, filterTypeArray, filterTypePosition);
        adapter.setOnFilterSelectedListener(position -> selectFilterType(position));

        filterTypeList.setLayoutManager(new LinearLayoutManager(this));
        filterTypeList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no filter
        // extras.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * All four progress variants drive the single progressBar.
     */
    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        ToastHelper.showError(this, message);
    }

    @Override
    public void showMessage(int messageResId) {
        ToastHelper.showMessage(this, getString(messageResId));
    }

    /**
     * Both variants defer to showMessage, which resolves the string resource.
     */
    @Override
    public void showMessageResId(int messageResId) {
        showMessage(messageResId);
    }

    @Override
    public void showToast(int messageResId) {
        showMessage(messageResId);
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Same check as isNetworkConnected.
     */
    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public String getCustomerId() {
        // Returns the same stored user id as getUserId.
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Same parameter map as getDefaultParams.
        return AppConstants.buildRequestParams(this);
    }
}
