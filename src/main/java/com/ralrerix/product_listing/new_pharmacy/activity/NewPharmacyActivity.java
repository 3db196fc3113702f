/*
 * Shows a two-tab product screen in which choosing a tab swaps a medicine fragment or a
 * household-supplies fragment into one container. onCreate inflates the binding, then builds the
 * toolbar and the tabs, and the tab setup selects the first tab itself so a fragment appears
 * without user input. Each fragment swap is posted to a main-thread handler and passes through
 * replaceFragment, which skips the swap once the activity is finishing. The category code set by
 * the tab is kept in currentCategory and sent to the filter screen. The quantity maps, token map
 * and item lists are exposed through public accessors so other code can read and fill them.
 */
package com.ralrerix.product_listing.new_pharmacy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.TrendingLocallyBinding;
import app.cart.CartUpdateListener;
import app.category2.ProductCategory;
import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.pharmacy.fragment.NewPharmacyFragment;
import app.pharmacy.fragment.NewPharmacyOtcFragment;
import app.util.AppConstants;
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.adapters2.ProductListAdapter;
import kotlin.collections.CollectionsKt;
import search.SearchTypeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewPharmacyActivity extends BaseActivity implements CartUpdateListener, ProductListAdapter.ProductActionListener {

    /**
     * Used as both screen name and screen class in the analytics call, and as a prefix in log
     * lines.
     */
    private final String TAG = NewPharmacyActivity.class.getSimpleName();
    private TrendingLocallyBinding binding;
    private ProductListAdapter adapter;
    /**
     * Bound to the main looper, so posted fragment swaps run on the UI thread after the current
     * message finishes, for example after onCreate returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<? extends ProductInfo> medicineItems = CollectionsKt.emptyList();
    private List<? extends ProductInfo> otcItems = CollectionsKt.emptyList();
    private List<OrderAddress> bannerItems = CollectionsKt.emptyList();
    /**
     * Linked maps keep insertion order when iterated; the getters hand out these same instances,
     * so callers' changes land here.
     */
    private final Map<String, Integer> medicineQuantities = new LinkedHashMap<>();
    private final Map<String, Integer> otcQuantities = new LinkedHashMap<>();
    private final Map<String, String> dataTokens = new LinkedHashMap<>();
    /**
     * Starts as "P" to match the first tab, which setupTabs selects during creation;
     * selectCategory switches it between "P" and "O".
     */
    private String currentCategory = "P";
    private boolean medicineShown;
    /**
     * Starts at 0, matching the tab setupTabs selects first, so tapping that tab does nothing
     * until another tab has been chosen.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView, setupToolbar and setupTabs, which all read
        // views from it.
        binding = TrendingLocallyBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
        setupToolbar();
        setupTabs();
    }

    private void setupToolbar() {
        // The toolbar must be installed before getSupportActionBar can return non-null; each later
        // call still checks for null.
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_new_pharmacy));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sbc_product_list_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            // The shared menu resource includes a search item, which is hidden here so it can't be
            // tapped on this screen.
            searchMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These are separate ifs rather than else-if, but an id matches at most one of them, and
        // super is still called for every item.
        if (id == R.id.action_search) {
            finish();
        }
        if (id == R.id.action_filter) {
            openFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void openFilter() {
        // The filter screen receives the current category code as ITEM_TYPE, for example "O" after
        // the household tab is picked.
        Intent intent = new Intent(NewPharmacyActivity.this, MSFilterActivity.class);
        intent.putExtra("ITEM_TYPE", currentCategory);
        intent.putExtra("INTENT_KEY_0", "INTENT_KEY_0");
        startActivity(intent);
    }

    private void openProductDetails(ProductInfo product) {
        Intent intent;
        // The constant is the receiver of equals, so a null product type falls into the else
        // branch and opens the OTC details screen.
        if (AppConstants.pTypeCode.equals(product.getProductType())) {
            intent = new Intent(NewPharmacyActivity.this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(NewPharmacyActivity.this, OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        startActivity(intent);
    }

    private void refreshList() {
        // Does nothing while no adapter is set; otherwise every row is rebound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void replaceFragment(Fragment medicineFragment, String tag) {
        // Returns without a transaction if the activity is finishing, the fragment is null or the
        // tag is empty.
        if (isFinishing() || medicineFragment == null || tag.isEmpty()) return;
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragmentContainer, medicineFragment, tag)
                    .commit();
        } catch (Exception ex) {
            // commit throws IllegalStateException if state was already saved; the exception is
            // only printed and the previous fragment stays.
            ex.printStackTrace();
        }
    }

    private void setupTabs() {
        // List order fixes the tab positions: 0 is Medicine and 1 is Household Supplies.
        ArrayList<String> tabs = CollectionsKt.arrayListOf(
                "Medicine", "Household Supplies"
        );
        if (binding != null && binding.llSearchType != null) {
            binding.llSearchType.setVisibility(View.VISIBLE);
        }
        SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(this, tabs);
        searchTypeAdapter.setOnItemClickListener(new SearchTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // Example: with selectedIndex 0, tapping position 1 sets it to 1, redraws the
                // highlight and calls selectCategory("Household Supplies"); tapping position 1
                // again returns here.
                if (position == selectedIndex) {
                    return;
                }
                selectedIndex = position;
                searchTypeAdapter.setSelectedPosition(selectedIndex);
                searchTypeAdapter.notifyDataSetChanged();
                selectCategory(type);
            }
        });
        if (binding != null && binding.searchTypeList != null)
            binding.searchTypeList.setAdapter(searchTypeAdapter);
        if (binding != null && binding.searchTypeList != null)
            binding.searchTypeList.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Calls selectCategory directly, bypassing the click listener, so selectedIndex stays 0
        // and the first fragment is posted.
        selectCategory(tabs.get(0));
    }

    private void selectCategory(String firstFocus) {
        LogUtil.logError("firstFocus: " + firstFocus);
        // The tab text is compared with the category labels; text that matches neither leaves the
        // code and the fragment unchanged.
        if (firstFocus.equals(ProductCategory.MEDICINE.getLabel())) {
            currentCategory = "P";
            showMedicineFragment();
        } else if (firstFocus.equals(ProductCategory.OTC.getLabel())) {
            currentCategory = "O";
            showOtcFragment();
        }
    }

    private void showOtcFragment() {
        if (isFinishing()) return;
        LogUtil.logError(TAG + " showHouseholdSupplies");
        try {
            // The try only covers posting; an exception thrown inside the runnable happens later,
            // when the handler runs it, and is not caught here.
            handler.post(() -> {
                if (binding != null && binding.fragmentContainer != null)
                    binding.fragmentContainer.setVisibility(View.VISIBLE);
                NewPharmacyOtcFragment fragment = new NewPharmacyOtcFragment(AppConstants.oTypeCode);
                replaceFragment(fragment, "NewPharmacyOTCFragment");
                // The flag is set even when replaceFragment returned early without swapping.
                medicineShown = false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMedicineFragment() {
        if (isFinishing()) return;
        LogUtil.logError(TAG + "=>" + "showMedicines");
        try {
            handler.post(() -> {
                if (binding != null && binding.fragmentContainer != null)
                    binding.fragmentContainer.setVisibility(View.VISIBLE);
                NewPharmacyFragment fragment = new NewPharmacyFragment(AppConstants.pTypeCode);
                replaceFragment(fragment, "NewPharmacyFragment");
                medicineShown = true;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onPriceUpdated(int position, float price) {
        // The price and quantity callbacks ignore their arguments and only redraw the list.
        refreshList();
    }

    @Override
    public void onQuantityUpdated(int position, float qty) {
        refreshList();
    }

    /**
     * Returns the live map, not a copy.
     */
    public final Map<String, Integer> getMedicineQuantities() {
        return medicineQuantities;
    }

    public final Map<String, Integer> getOtcQuantities() {
        return otcQuantities;
    }

    public final Map<String, String> getDataTokens() {
        return dataTokens;
    }

    public final List<ProductInfo> getMedicineItems() {
        // This unchecked cast from the wildcard type hands back the stored list itself; reading
        // elements works because each one is a ProductInfo.
        return (List<ProductInfo>) medicineItems;
    }

    public final List<ProductInfo> getOtcItems() {
        return (List<ProductInfo>) otcItems;
    }

    public final void setMedicineItems(List<? extends ProductInfo> list) {
        // Stores the reference as given, without copying it.
        medicineItems = list;
    }

    public final void setOtcItems(List<? extends ProductInfo> list) {
        otcItems = list;
    }

    @Override
    public void onRequestStock(ProductInfo product) {

    }

    @Override
    public void onQuantityChanged(ProductInfo product) {

    }

    @Override
    public void onProductRemoved(String id) {

    }

    @Override
    public void onItemRemoved(int qty, float price) {
        refreshList();
    }

    @Override
    public void onProductClicked(ProductInfo product) {
        openProductDetails(product);
    }

    // Hands the action URL over to the home screen and closes this screen.
    @Override
    public void onActionUrl(String actionUrl) {
        Intent intent = new Intent("HOME_SCREEN_BROAD_CAST");
        intent.putExtra(AppConstants.actionUrlKey, actionUrl);
        intent.putExtra(AppConstants.actionUrlSourceKey, "");
        // A local broadcast only reaches receivers registered for this action inside the app's own
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

}
