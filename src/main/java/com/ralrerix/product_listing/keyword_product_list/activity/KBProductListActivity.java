/*
 * Shows a product list for one keyword page, chosen by the PERMALINK extra, and lets the user
 * refine it through a separate filter screen. The presenter is built with this activity as its
 * FilterView and is asked to load by permalink. Its result map arrives in showFilters, which
 * stores the keyword and title and then swaps in either a plain keyword fragment or a filtered
 * fragment. Filter choices travel as four strings: out to the filter screen in openFilters and
 * back in onActivityResult. The next onResume re-renders from the stored map using those strings.
 * Cart callbacks from product cards go to the shared cart store, which also reports changes back
 * here as a listener.
 */
package com.ralrerix.product_listing.keyword_product_list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.R;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.medicine.ProductAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import databinding.ActivityProductListBinding;
import app.binding.ToolbarBinding;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.callback2.FileHandler;
import app.contract.details.FilterView;
import app.feedback.ToastHelper;
import app.order.Filter;
import app.order.ProductInfo;
import app.productsearch.ui.KeywordProductListFragment;
import app.productsearch.ui.ProductListingFragment;
import app.search4.KeywordPresenterImpl;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import connectivity.NetworkUtils;

public final class KBProductListActivity extends BaseActivity
        implements FilterView, CartUpdateListener, ProductAdapter.ProductActionListener {

    /**
     * Passed as both the screen name and the screen class when logging the screen view.
     */
    private final String logTag = "KBProductListActivity";

    /**
     * Bound to the main looper, so posted fragment swaps run on the UI thread in a later loop
     * pass.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ActivityProductListBinding binding;

    private FileHandler presenter;

    private CartStore cartProvider;

    private String keyword = "";

    private String title;

    private String permalink;

    private int pageNumber = 1;

    /**
     * Current filter selections returned by the filter screen.
     * Empty string means “not set”.
     */
    private String dosageItems = "";

    private String brandItems = "";

    private String priceRange = "";

    private String sortBy = "";


    /**
     * Starts empty as a marker that no presenter result has arrived yet, and is replaced wholesale
     * by the map passed to showFilters.
     */
    private Map<String, String> filterMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProductListBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        // Assigned before the permalink check so that onDestroy, which still runs after finish()
        // from onCreate, has a store to unregister from.
        cartProvider = Objects.requireNonNull(CartManager.Companion.getInstance());
        presenter = new KeywordPresenterImpl(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        permalink = intent.getStringExtra("PERMALINK");

        if (!AppUtils.hasValue(permalink)) {
            LogUtil.logError("PERMALINK ->" + permalink);
            finish();
            return;
        }

        FirebaseAnalyticsLogger.INSTANCE.logScreenView(this, logTag, logTag);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume no map is stored, so the presenter is asked to load. Later resumes,
        // including the one right after the filter screen returns, rebuild the list from the
        // stored map and the current filter fields.
        if (!filterMap.isEmpty()) {
            showFilters(filterMap);
        } else {
            if (null != presenter) presenter.openFile(this, Objects.requireNonNull(permalink));
        }
        // The cross button appears only while at least one filter string is non-empty.
        if (binding != null && binding.crossButton != null) {
            binding.crossButton.setVisibility(hasActiveFilters() ? View.VISIBLE : View.GONE);
        }
        cartProvider.addListener(this);
        doNothing();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_menu, menu);
        menu.findItem(R.id.action_filter).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            openFilters();
        } else if (id == R.id.action_search) {
            startActivity(new Intent(KBProductListActivity.this, BelveRoActivity.class));
        }
        // Both handled items still fall through to the superclass so that other menu handling
        // runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        cartProvider.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void showFilters(Map<String, String> map) {
        // The incoming map is kept even when it is empty. In that case onResume treats it as not
        // yet loaded and asks the presenter again.
        filterMap = map;
        if (!map.isEmpty()) {
            // Throws if the map has no "Keyword" or "Title" entry, because requireNonNull rejects
            // a null lookup.
            keyword = Objects.requireNonNull(filterMap.get("Keyword"));
            Objects.requireNonNull(getSupportActionBar()).setTitle(Objects.requireNonNull(filterMap.get("Title")));
            // Nothing is shown while the keyword is empty. With a keyword, any non-empty filter
            // string selects the filtered list over the plain keyword list.
            if (AppUtils.hasValue(getSearchQuery())) {
                if (hasActiveFilters()) {
                    showFilteredList();
                } else {
                    showKeywordList(getSearchQuery());
                }
            }
        }
    }

    @Override
    public void onAddToCart(ProductInfo p) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        // Products with prescription type "M" or "O" are added as a new cart item. Every other
        // type, including null, updates an existing item.
        if (Objects.equals("M", p.getPrescriptionType()) ||
                Objects.equals("O", p.getPrescriptionType())) {
            cartProvider.addItem(this, p);
        } else {
            cartProvider.updateItem(this, p);
        }
    }

    @Override
    public void onRemoveFromCart(String productId) {
        cartProvider.removeItem(this, productId);
    }

    @Override
    public void onItemRemoved(int totalItems, float price) {
        doNothing();
    }

    @Override
    public void onPriceUpdated(int totalItems, float price) {
        doNothing();
    }

    @Override
    public void onQuantityUpdated(int totalItems, float price) {
        doNothing();
    }

    /**
     * Product card tapped — open Medicine or OTC details based on prescriptionType.
     */
    @Override
    public void onProductClick(ProductInfo p) {
        openProductDetails(p);
    }

    @Override
    public void onActionUrl(String url) {
        // Hands the URL to whatever receives this local broadcast, with an empty source value, and
        // then closes this screen.
        Intent intent = new Intent("HOME_SCREEN_BROAD_CAST");
        intent.putExtra(AppConstants.actionUrlKey, url);
        intent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(KBProductListActivity.this).sendBroadcast(intent);
        KBProductListActivity.this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void setupToolbar() {
        ToolbarBinding toolbarBinding = binding != null ? binding.toolbarLayout : null;
        setSupportActionBar(toolbarBinding != null ? toolbarBinding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Returns true if any filter dimension is currently active.
     * Used to decide which list to display when search text is present.
     */
    private boolean hasActiveFilters() {
        // For example, with sortBy set and the other three empty this is true. With all four empty
        // it is false.
        return AppUtils.hasValue(dosageItems)
                || AppUtils.hasValue(brandItems)
                || AppUtils.hasValue(priceRange)
                || AppUtils.hasValue(sortBy);
    }


    /**
     * Called when search query is present but NO filters are active.
     * Shows the plain keyword product list.
     */
    private void showKeywordList(final String keyword) {
        if (!isFinishing()) {
            // The swap is posted rather than run inline, and it is skipped once the activity is
            // finishing.
            handler.post(() -> replaceFragment(new KeywordProductListFragment(keyword), "KBProductListFragment"));
        }
    }

    /**
     * Called when search query is present AND at least one filter is active.
     */
    private void showFilteredList() {
        Filter f = new Filter(dosageItems, brandItems, priceRange, sortBy);
        replaceFragment(new ProductListingFragment(f, getSearchQuery()), "FilteredProductListFragment");
    }


    /**
     * Launch the filter screen, passing the current filter selections.
     */
    private void openFilters() {
        Intent intent = new Intent(KBProductListActivity.this, KBProductsFilterActivity.class);
        // The current keyword goes with the filters; it is empty if no presenter result has
        // arrived yet.
        intent.putExtra("SEARCH_QUERY", getSearchQuery());
        intent.putExtra("FILTER_DOSAGE_ITEMS", dosageItems);
        intent.putExtra("FILTER_BRAND_ITEMS", brandItems);
        intent.putExtra("FILTER_PRICE_RANGE", priceRange);
        intent.putExtra("FILTER_SORT_BY", sortBy);
        // Request code 108 is the value that onActivityResult checks for before reading filters
        // back.
        startActivityForResult(intent, 108);
    }

    /**
     * Opens the Medicine details screen for prescription type "P", otherwise the OTC details screen.
     */
    private void openProductDetails(ProductInfo p) {
        Intent intent;
        // A null prescription type counts as not "P" and opens the OTC screen.
        if (Objects.equals("P", p.getPrescriptionType())) {
            intent = new Intent(KBProductListActivity.this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(KBProductListActivity.this, OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", p.getProductId());
        intent.putExtra("PRODUCT_TITLE", p.getProductDisplayName());
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null == intent) return;
        // Results are applied only when the request code is 108 and the result code is 801.
        // Missing extras become empty strings, so each dimension reads as not set. The fields take
        // effect on the following onResume.
        if (108 == requestCode && 801 == resultCode) {
            dosageItems = Objects.requireNonNullElse(intent.getStringExtra("FILTER_DOSAGE_ITEMS"), "");
            brandItems = Objects.requireNonNullElse(intent.getStringExtra("FILTER_BRAND_ITEMS"), "");
            priceRange = Objects.requireNonNullElse(intent.getStringExtra("FILTER_PRICE_RANGE"), "");
            sortBy = Objects.requireNonNullElse(intent.getStringExtra("FILTER_SORT_BY"), "");

            LogUtil.logError("onActivityResult: " + dosageItems);
            LogUtil.logError("onActivityResult: " + brandItems);
            LogUtil.logError("onActivityResult: " + priceRange);
            LogUtil.logError("onActivityResult: " + sortBy);
        }
    }

    /**
     * Returns the keyword taken from the presenter's map, or the empty initial value before that.
     */
    public String getSearchQuery() {
        return keyword;
    }

    private void replaceFragment(Fragment fragment, String tag) {
        // Any failure while building or committing the transaction is swallowed. That includes the
        // IllegalStateException that commit() throws after state has been saved, so the list
        // simply stays unchanged.
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.sbcContainer, fragment, tag).commit();
        } catch (Exception ignored) {
        }
    }

    private void doNothing() {
    }
}
