/*
 * Shows the trending screen, with the same toolbar, two tabs and fragment container as the
 * pharmacy screen; both tabs show TrendingFragment, each built with a different type code. A cart
 * manager instance obtained at construction is held for the activity's life. The activity
 * registers itself as a listener on every resume, removes itself on destroy, and forwards product
 * quantity changes and removals to the manager. Tab setup selects the first tab itself, and each
 * fragment swap is posted to the main-thread handler and checked again for a finishing activity
 * before the transaction runs.
 */
package com.ralrerix.product_listing.trending.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.TrendingLocallyBinding;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import app.category2.ProductCategory;
import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.pharmacy.TrendingFragment;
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

public final class TrendingActivity extends BaseActivity implements CartUpdateListener, ProductListAdapter.ProductActionListener {

    private final String TAG = TrendingActivity.class.getSimpleName();
    private CartManager navigator;
    private TrendingLocallyBinding binding;

    private ProductListAdapter adapter;

    private Handler handler = new Handler(Looper.getMainLooper());
    private List<? extends ProductInfo> medicineItems = CollectionsKt.emptyList();
    private List<? extends ProductInfo> otcItems = CollectionsKt.emptyList();
    private List<OrderAddress> bannerItems = CollectionsKt.emptyList();

    private final Map<String, Integer> medicineQuantities = new LinkedHashMap<>();
    private final Map<String, Integer> otcQuantities = new LinkedHashMap<>();

    private boolean medicineShown;

    private int selectedIndex;

    public TrendingActivity() {
        super();
        // Set in the constructor, before any lifecycle callback, so onResume and onDestroy never
        // see it unset.
        navigator = CartManager.Companion.getInstance();
    }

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
        // The toolbar must be installed before getSupportActionBar can return non-null.
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_trending));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void openProductDetails(ProductInfo product) {
        Intent intent;
        // The constant is the receiver of equals, so a null product type opens the OTC details
        // screen.
        if (AppConstants.pTypeCode.equals(product.getProductType())) {
            intent = new Intent(TrendingActivity.this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(TrendingActivity.this, OtcProductDetailsActivity.class);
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
            // commit throws IllegalStateException once state is saved; the exception is only
            // printed and the old fragment stays.
            ex.printStackTrace();
        }
    }

    private void setupTabs() {
        // List order fixes the positions: 0 is Medicine and 1 is Household Supplies.
        ArrayList<String> tabs = CollectionsKt.arrayListOf(
                "Medicine", "Household Supplies"
        );
        if (binding != null && binding.llSearchType != null)
            binding.llSearchType.setVisibility(View.VISIBLE);
        SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(this, tabs);
        searchTypeAdapter.setOnItemClickListener(new SearchTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // Example: with selectedIndex 0, tapping position 1 stores 1, redraws the
                // highlight and calls selectCategory("Household Supplies"); repeat taps on the
                // selected tab stop here.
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

        // Called directly rather than through the listener, so selectedIndex stays 0 while the
        // first fragment is posted.
        selectCategory(tabs.get(0));
    }

    private void selectCategory(String firstFocus) {
        LogUtil.logError("firstFocus: " + firstFocus);
        // Unlike the pharmacy screen, no category code is stored; only the fragment changes, and
        // text matching neither label does nothing.
        if (firstFocus.equals(ProductCategory.MEDICINE.getLabel())) {
            showMedicineFragment();
        } else if (firstFocus.equals(ProductCategory.OTC.getLabel())) {
            showOtcFragment();
        }
    }


    private void showOtcFragment() {
        if (isFinishing()) return;
        LogUtil.logError(TAG + " showHouseholdSupplies");
        try {
            // The runnable runs later on the main thread; exceptions thrown inside it are not
            // caught by this try.
            handler.post(() -> {
                if (binding != null && binding.fragmentContainer != null)
                    binding.fragmentContainer.setVisibility(View.VISIBLE);
                TrendingFragment fragment = new TrendingFragment(AppConstants.oTypeCode);
                // Both tabs use the same fragment class, so the tag ("TrendingOTCFragment" or
                // "TrendingFragment") is what tells the two instances apart.
                replaceFragment(fragment, "TrendingOTCFragment");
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
                TrendingFragment fragment = new TrendingFragment(AppConstants.pTypeCode);
                replaceFragment(fragment, "TrendingFragment");
                // Set even when replaceFragment returned early.
                medicineShown = true;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPriceUpdated(int position, float price) {
        // These callbacks ignore their arguments and only redraw the list.
        refreshList();
    }

    @Override
    public void onQuantityUpdated(int position, float qty) {
        refreshList();
    }

    /**
     * Returns the live maps, not copies.
     */
    public final Map<String, Integer> getMedicineQuantities() {
        return medicineQuantities;
    }

    public final Map<String, Integer> getOtcQuantities() {
        return otcQuantities;
    }

    public final List<ProductInfo> getMedicineItems() {
        // This unchecked cast returns the stored list itself; reading elements works because each
        // one is a ProductInfo.
        return (List<ProductInfo>) medicineItems;
    }

    public final List<ProductInfo> getOtcItems() {
        return (List<ProductInfo>) otcItems;
    }

    public final void setMedicineItems(List<? extends ProductInfo> list) {
        medicineItems = list;
    }

    public final void setOtcItems(List<? extends ProductInfo> otcItems) {
        // The parameter shadows the field, so this. is needed to assign it.
        this.otcItems = otcItems;
    }

    @Override
    public void onRequestStock(ProductInfo product) {

    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        // Example: a product of type "M" or of the OTC type code goes to addItem; any other type
        // goes to updateItem.
        if (
                "M".equals(p.getProductType()) ||
                        AppConstants.oTypeCode.equals(p.getProductType())
        ) {
            navigator.addItem(this, p);
        } else {
            navigator.updateItem(this, p);
        }
    }

    @Override
    public void onProductRemoved(String id) {
        // The removal is forwarded to the manager by id; this screen's list is not touched here.
        navigator.removeItem(this, id);
    }

    @Override
    public void onItemRemoved(int qty, float price) {
        // Only redraws the list; the quantity and price arguments are ignored.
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
        // A local broadcast only reaches receivers registered for this action in the app's own
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so the shared manager stops calling back
        // into this activity as it is torn down.
        navigator.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, but removed only in onDestroy.
        navigator.addListener(this);

        // Redraws the rows on each return to the foreground; this does nothing while no adapter is
        // set.
        refreshList();
    }
}
