/*
 * Lets the user pick brands and price bands for one sale and sends the picks back as intent
 * extras. onCreate reads the sale id and the earlier filter strings, and it seeds selectedBrands
 * and selectedPriceRanges from them. Each onResume asks the presenter for filter data, which comes
 * back through the FilterView callbacks: showCategories delivers brands and showLocation delivers
 * price bounds. Picking a filter type swaps the shared data list between a brand adapter and a
 * price-range adapter, and both adapters write the user's picks back into the selection fields.
 * Clear all empties both selections. applyFilters turns the selections into three extras before
 * finishing.
 */
package com.ralrerix.flash_sale.activity;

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

import app.adapter.BrandFilterAdapter;
import app.adapter.FilterAdapter;
import app.adapter.PriceRangeFilterAdapter;
import app.decoration.DividerItemDecoration;
import app.order.KeyValue;
import app.order.PriceRanges;
import app.productsearch.contract.FilterView;
import app.sale.FilterPresenter;
import app.sale.FilterPresenterImpl;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.feedback.ToastHelper;
import app.util.AppConstants;
import connectivity.NetworkUtils;

/**
 * Sale filter screen — brand and price range selection.
 *
 * Shows the list of filter types ({@code rvFilterType}); for the selected type the
 * brands or price ranges are listed in {@code rvFilterData}. Close and Apply both
 * return the current selection to the caller with result code 119.
 */
public final class SaleFilterActivity extends BaseActivity implements FilterView {

    // ── Views ──────────────────────────────────────────────────────────────
    private Toolbar toolbar;
    private TextView clearAllView;
    private RecyclerView filterTypeList;
    private LinearLayout filterDataLayout;
    private ProgressBar progressBar;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private RecyclerView filterDataList;
    private LinearLayout bottomLayout;
    private Button closeButton;
    private Button applyButton;

    // ── State ──────────────────────────────────────────────────────────────
    private Handler mainHandler;
    /**
     * Created with this activity as its view, so fetched data comes back through showCategories,
     * showLocation and the progress and message methods below.
     */
    private FilterPresenter presenter;
    private String saleId = "";

    /** Brands reported by the presenter */
    private List<KeyValue> brands;

    /** Currently-checked brand keys */
    private List<String> selectedBrands = new ArrayList<>();

    /** Currently-selected price band labels */
    private List<String> selectedPriceRanges = new ArrayList<>();

    /** Filter type option titles (from array resource) */
    private String[] filterTypeArray;
    /**
     * Index of the chosen filter type: 0 shows brands, 1 shows price ranges, and any other value
     * shows nothing in selectFilterType.
     */
    private int filterTypePosition;

    /** Price bounds reported by the presenter */
    private double minPrice = 1;
    /**
     * These bounds stay at 1..99999 until showLocation replaces them, so showing price ranges
     * before the fetch returns builds bands from these values.
     */
    private double maxPrice = 99999;

    private double defaultMinPrice = 1;
    private double defaultMaxPrice = 99;

    /** Filter values read from the intent and returned on apply */
    private String brandItemsFilter;
    private String priceRangeFilter;
    private String encodedFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_product);
        // Bound to the main looper, so view updates posted from presenter callbacks run on the UI
        // thread whatever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
        presenter = new FilterPresenterImpl(this);

        Intent i = getIntent();
        // String.valueOf turns a missing extra into the text "null", so saleId is never a null
        // reference when passed to fetchFilterData.
        saleId = String.valueOf(i.getStringExtra("SALE_ID"));
        brandItemsFilter = i.getStringExtra("FILTER_BRAND_ITEMS");
        priceRangeFilter = i.getStringExtra("FILTER_PRICE_RANGE");

        LogUtil.logError("saleId:" + saleId);
        LogUtil.logError("FilterBrandItems:" + brandItemsFilter);
        LogUtil.logError("FilterPriceRang:" + priceRangeFilter);

        filterTypeArray = getResources().getStringArray(R.array.filterTypeArray);

        setupToolbar();
        bindViews();

        // Pre-populate selected items from previous filter state
        List<String> brandList = PriceRanges.parseValues(brandItemsFilter);
        // The incoming price filter is turned into labels so selectedPriceRanges holds the same
        // kind of values that the price adapter's listener reports.
        List<String> priceRangeList = PriceRanges.toRupeeLabels(priceRangeFilter);

        // onCreate runs once per instance and the lists start empty, so these addAll calls cannot
        // stack duplicates across resumes.
        if (!brandList.isEmpty()) {
            selectedBrands.addAll(brandList);
            LogUtil.logError("selectedBrands:" + selectedBrands);
        }
        if (!priceRangeList.isEmpty()) selectedPriceRanges.addAll(priceRangeList);
    }

    private void setupToolbar() {
        toolbar = findViewById(com.ralrerix.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(com.ralrerix.R.string.lbl_filter_by));
    }

    private void bindViews() {
        clearAllView = findViewById(com.ralrerix.R.id.tvClearAll);
        filterTypeList = findViewById(com.ralrerix.R.id.rvFilterType);
        filterDataLayout = findViewById(com.ralrerix.R.id.llFilterData);
        progressBar = findViewById(com.ralrerix.R.id.progressBar);
        searchLayout = findViewById(com.ralrerix.R.id.llSearch);
        searchEdit = findViewById(com.ralrerix.R.id.etSearch);
        filterDataList = findViewById(com.ralrerix.R.id.rvFilterData);
        bottomLayout = findViewById(com.ralrerix.R.id.llBottom);
        closeButton = findViewById(com.ralrerix.R.id.btnClose);
        applyButton = findViewById(com.ralrerix.R.id.btnApply);

        searchEdit.addTextChangedListener(new SearchTextWatcher());

        clearAllView.setOnClickListener(v -> clearFilters());

        closeButton.setOnClickListener(v -> applyFilters());
        applyButton.setOnClickListener(v -> applyFilters());
    }

    /**
     * Every resume hides the data panel, fetches the filter data again and rebuilds the type list
     * at the first tab, which the refetched brand list fills.
     */
    @Override
    protected void onResume() {
        super.onResume();
        filterDataLayout.setVisibility(View.INVISIBLE);
        filterTypePosition = 0;
        presenter.fetchFilterData(this, saleId);
        // The type list is rebuilt at position 0, and the data panel stays hidden until
        // showCategories posts showBrandList.
        showFilterTypeList();
    }

    private void showFilterTypeList() {
        FilterAdapter adapter;
        // A new adapter is built on each call, and the current position is passed in so it can
        // mark that type as chosen.
        adapter = new FilterAdapter(
                this,
                filterTypeArray,
                filterTypePosition
        );
        adapter.setOnFilterSelectedListener(this::selectFilterType);

        filterTypeList.setLayoutManager(new LinearLayoutManager(this));
        filterTypeList.setAdapter(adapter);
    }

    private void selectFilterType(int filterType) {
        filterTypePosition = filterType;
        switch (filterTypePosition) {
            case 0:
                // If the brand fetch has not returned yet, choosing the brands type leaves the
                // data list unchanged until showCategories arrives.
                if (brands != null) {
                    showCategories(brands);
                }
                break;
            case 1:
                showPriceRangeList();
                break;
        }
        LogUtil.logError("FilterTypePosition:" + filterTypePosition);
    }

    private void showPriceRangeList() {
        // Bands are derived from the presenter's bounds, or from 1..99999 if showLocation has not
        // run.
        List<String> priceRanges = PriceRanges.buildPriceRanges(minPrice, maxPrice);
        PriceRangeFilterAdapter rangeAdapter = new PriceRangeFilterAdapter(priceRanges);
        // Passing the earlier selection keeps bands that match it checked when the user switches
        // back to this type.
        rangeAdapter.setSelectedRanges(selectedPriceRanges);
        rangeAdapter.setListener(rangeLabels -> {
            // The listener replaces the whole list reference rather than editing it, so the next
            // showPriceRangeList reads the latest picks.
            selectedPriceRanges = rangeLabels;
            LogUtil.logError("selectedPriceRange=>" + getSelectedPriceRanges());
        });

        // Both adapters share filterDataList, so without this guard every switch between types
        // would add another divider.
        if (filterDataList.getItemDecorationCount() == 0) {
            filterDataList.addItemDecoration(new DividerItemDecoration(this));
        }
        filterDataList.setLayoutManager(new LinearLayoutManager(this));
        filterDataList.setAdapter(rangeAdapter);
        filterDataList.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Static so it can be posted from showCategories; it reads the fields at the moment it runs,
     * not at the moment it is posted.
     */
    private static void showBrandList(SaleFilterActivity self) {
        self.filterDataLayout.setVisibility(View.VISIBLE);
        self.filterDataList.setVisibility(View.VISIBLE);
        self.searchLayout.setVisibility(View.GONE);

        BrandFilterAdapter brandAdapter = new BrandFilterAdapter(
                self, self.brands, self.selectedBrands);
        // Each change from the adapter replaces selectedBrands through setSelectedBrands, and
        // applyFilters then reads that list.
        brandAdapter.setListener(selectedBrands -> {
            self.setSelectedBrands(selectedBrands);
        });

        if (self.filterDataList.getItemDecorationCount() == 0) {
            self.filterDataList.addItemDecoration(new DividerItemDecoration(self));
        }
        self.filterDataList.setLayoutManager(new LinearLayoutManager(self));
        self.filterDataList.setAdapter(brandAdapter);
    }

    @Override
    public void onRefresh() {
        // After finish has begun, callbacks are ignored so no view work is queued for a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        mainHandler.post(() -> hideFilterData(this));
    }

    private static void hideFilterData(SaleFilterActivity self) {
        self.filterDataList.setVisibility(View.INVISIBLE);
        self.searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<KeyValue> brands) {
        if (isFinishing()) {
            return;
        }
        this.brands = brands;

        // Selected brands are moved to the front of the list in place, in their list order, and
        // keys match case-insensitively. For example, brands [A,B,C] with selection [c]: C swaps
        // with index 0, giving [C,B,A], and the next match would go to index 1.
        if (!this.selectedBrands.isEmpty()) {
            int index = 0;
            for (KeyValue catItem : this.brands) {
                for (String brandItem : this.selectedBrands) {
                    if (StringsKt.equals(brandItem, catItem.getKey(), true)) {
                        Collections.swap(brands,
                                brands.indexOf(catItem), index);
                        index++;
                    }
                }
            }
        }

        // Posted to the main thread, because this callback may arrive off it and showBrandList
        // changes visibility and adapters.
        mainHandler.post(() -> showBrandList(this));
    }

    @Override
    public void showLocation(double minValue, double maxValue) {
        // The lower bound is clamped to at least 1: for example, 0.5 becomes 1 and 250 stays 250.
        // The upper bound is taken as given.
        this.minPrice = minValue > 1 ? minValue : 1;
        this.maxPrice = maxValue;
        LogUtil.logError("minPrice=>" + minValue + "#maxPrice=>" + maxValue);
    }

    private void clearFilters() {
        // The intent-derived strings are blanked too, although applyFilters rebuilds them from the
        // now-empty selections anyway.
        brandItemsFilter = "";
        priceRangeFilter = "";
        selectedBrands.clear();
        selectedPriceRanges.clear();
        filterTypePosition = 0;
        showFilterTypeList();
        // Reselecting type 0 redraws the brand list with nothing checked, provided brands have
        // already been fetched.
        selectFilterType(filterTypePosition);
    }

    private void applyFilters() {
        // The extras are built from the live selection lists, not from the values that came in
        // with the intent.
        brandItemsFilter = PriceRanges.joinPipe(selectedBrands);
        priceRangeFilter = PriceRanges.joinForQuery(selectedPriceRanges);

        encodedFilter = PriceRanges.joinEncoded(selectedBrands);

        Intent intent = new Intent();
        intent.putExtra("FILTER_BRAND_ITEMS", brandItemsFilter);
        intent.putExtra("FILTER_PRICE_RANGE", priceRangeFilter);
        intent.putExtra("FILTER_ENCODED_STRING", encodedFilter);
        // The result is set before finish() so the caller receives these extras together with code
        // 119.
        setResult(119, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes without setResult, so unlike Close it returns none of the filter
        // extras.
        finish();
        return super.onSupportNavigateUp();
    }

    public List getSelectedPriceRanges() {
        return this.selectedPriceRanges;
    }

    /**
     * Raw List type: the brand adapter's listener passes its own list here, and that list becomes
     * the selection applyFilters reads.
     */
    public void setSelectedBrands(List list) {
        this.selectedBrands = list;
    }

    public void setSelectedPriceRanges(List list) {
        this.selectedPriceRanges = list;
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
     * Every progress variant routes to the same progress bar, so nested show and hide calls are
     * not counted.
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
        // The resource id is resolved to text here, so ToastHelper only ever receives a string.
        ToastHelper.showMessage(this, getString(messageResId));
    }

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
        // Returns the same value as getUserId.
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
        // Builds the same request parameters as getDefaultParams.
        return AppConstants.buildRequestParams(this);
    }
}
