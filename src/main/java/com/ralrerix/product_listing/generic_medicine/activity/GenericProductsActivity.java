/*
 * Lists generic products for one composition or one brand, a page at a time, through a
 * GenericProductPresenter. onCreate reads the extras and starts the first load. The presenter
 * reads the page, page size, query, salt id and location values through the getters, and answers
 * through showItems, hideProgress and showSubmitResult. All of these post their view work to the
 * main looper. The page counter is shared: the load-more listener advances it, the presenter reads
 * it, and hideProgress uses it to tell a first load from a later one. Cart changes from
 * CartManager redraw the whole list while this activity is a listener.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alphabet.ProductAdapter;
import app.binding.GenericProductsBinding;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import app.decoration.DividerItemDecoration;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.returns.ui.ReturnScreenPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import connectivity.NetworkUtils;
import presenter2.GenericProductPresenter;
import returns.view.ReturnItemView;

/**
 * Generic products of one composition (ITEM_TYPE 0, SALT_ID) or one brand (ITEM_TYPE 1), titled
 * TITLE, page by page. Once a composition's brands are known the filter opens GMFilterActivity on
 * them.
 */
public final class GenericProductsActivity extends BaseActivity
        implements ProductAdapter.ProductActionListener, CartUpdateListener, ReturnItemView {

    private GenericProductsBinding binding;
    private ReturnScreenPresenter presenter;
    private ProductAdapter adapter;
    /**
     * This is the shared cart singleton; the activity adds itself as a listener in onResume and
     * removes itself in onDestroy.
     */
    private final CartManager cartManager = CartManager.Companion.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both strings default to "", so getStatusText and getSearchQuery never return null.
     */
    private String saltId = "";
    private String title = "";
    private int itemType;
    /**
     * The page number starts at 1 and only the load-more listener raises it. getPage reports it,
     * and hideProgress treats any value above 1 as a later page.
     */
    private int page = 1;
    /**
     * The map stays empty until showSubmitResult fills it, and while it is empty the filter menu
     * item is hidden.
     */
    private HashMap<String, String> brands = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericProductsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra, or one without a value, falls back to "".
        saltId = AppUtils.hasValue(getIntent().getStringExtra("SALT_ID")) ? getIntent().getStringExtra("SALT_ID") : "";
        title = AppUtils.hasValue(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : "";
        // A missing ITEM_TYPE means 0, which is treated as a composition.
        itemType = getIntent().getIntExtra("ITEM_TYPE", 0);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.searchTypeContainer.setVisibility(View.GONE);
        presenter = new GenericProductPresenter(this);
        // This first call runs with page 1.
        loadProducts();
    }

    private void loadProducts() {
        // A composition is searched by its salt id, a brand by its name.
        if (itemType == 0) {
            // Any itemType other than 0 takes the brand path.
            presenter.onCartClosed(this);
        } else {
            presenter.onCartOpened(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        cartManager.removeListener(this);
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sbc_product_list_menu, menu);
        // invalidateOptionsMenu in showSubmitResult runs this again, so the filter item appears
        // once brands arrive.
        menu.findItem(R.id.action_filter).setVisible(!brands.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(this, GMFilterActivity.class);
            intent.putExtra("SALT_ID", saltId);
            intent.putExtra("ITEM_TYPE", itemType);
            intent.putExtra("SEARCH_QUERY", title);
            // The brand map is passed as a serializable HashMap under "map".
            intent.putExtra("map", brands);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_search) {
            // Back to the generic medicines screen, whose search line searches them.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showItems(List<ProductInfo> items, int totalItems) {
        mainHandler.post(() -> {
            if (isFinishing()) {
                return;
            }
            binding.productList.setVisibility(View.VISIBLE);
            binding.noDataText.setVisibility(View.GONE);
            // The first batch creates the adapter and the load-more listener. That listener keeps
            // the totalItems of this first call; later calls only append rows.
            if (adapter == null) {
                adapter = new ProductAdapter(this, items, itemType);
                adapter.setListener(this);
                binding.productList.setAdapter(adapter);
                binding.productList.addItemDecoration(new DividerItemDecoration(this));
                binding.productList.setLayoutManager(new LinearLayoutManager(this));
                // totalItems is the first page's total; paging stops once that many rows are shown.
                binding.productList.setOnLoadMoreListener(() -> {
                    // Example: with totalItems 230 and pages of 100, the list holds 100 rows, then
                    // 200, then 230; at 230 the footer is closed and no further page is asked for.
                    // When offline, the footer is also closed without raising the page number.
                    if (!isNetworkAvailable() || totalItems == adapter.getItemCount()) {
                        binding.productList.loadMoreComplete();
                    } else {
                        // The page number is raised before the load, so the presenter reads the
                        // new value through getPage.
                        page++;
                        loadProducts();
                    }
                });
            } else {
                adapter.addProducts(items);
                // The list is given the new row count before the footer is closed.
                binding.productList.setItemCount(adapter.getItemCount());
                binding.productList.loadMoreComplete();
            }
        });
    }

    /**
     * Ends a load with nothing to add: a later page only closes the footer, the first page shows the
     * not-found text.
     */
    @Override
    public void hideProgress() {
        mainHandler.post(() -> {
            if (page > 1) {
                binding.productList.loadMoreComplete();
            } else {
                binding.productList.setVisibility(View.GONE);
                // An itemType of 0 gets the composition wording; any other value gets the brand
                // wording.
                binding.noDataText.setText(itemType == 0
                        ? getString(R.string.lbl_generic_med_not_found)
                        : getString(R.string.lbl_generic_med_not_found_for_brand));
                binding.noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showLoading() {
        mainHandler.post(() -> binding.progressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        mainHandler.post(() -> binding.progressBar.setVisibility(View.GONE));
    }

    @Override
    public void showMessage(String message) {
        mainHandler.post(() -> ToastHelper.showShortToast(this, message));
    }

    @Override
    public void showMessageRes(int messageResId) {
        showMessage(getString(messageResId));
    }

    /**
     * The composition's brands, offered by the filter.
     */
    @Override
    public void showSubmitResult(Map<String, String> result) {
        // The result is copied into a new HashMap before it is stored. The menu refresh is posted
        // so that it runs on the UI thread.
        brands = new HashMap<>(result);
        mainHandler.post(this::invalidateOptionsMenu);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPageSize() {
        // Each request asks for 100 products.
        return 100;
    }

    @Override
    public String getSearchQuery() {
        // The query sent is the screen title taken from TITLE.
        return title;
    }

    @Override
    public String getStatusText() {
        // The status text sent is the salt id, which is "" for a brand.
        return saltId;
    }

    @Override
    public String getReason() {
        // The reason sent is always empty.
        return "";
    }

    @Override
    public String getWarehouseId() {
        return AppConstants.getWarehouseId(this);
    }

    @Override
    public String getPanIndia() {
        return AppConstants.getPanIndia(this);
    }

    @Override
    public String getPincode() {
        return AppConstants.getPincode(this);
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getRequestParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public String getTitle2() {
        // These three getters return the app version code, the app version name and the stored
        // payment type.
        return String.valueOf(DeviceInfo.getVersionCode(this));
    }

    @Override
    public String getOrderId() {
        return DeviceInfo.getVersionName(this);
    }

    @Override
    public String getInvoiceId() {
        return AppConstants.getPaymentType(this);
    }

    @Override
    public void onNotifyRequested(ProductInfo item) {
        // A user with no stored id is sent to log in instead of having the notify request made.
        if (AppUtils.hasValue(AppConstants.getUserId(this))) {
            presenter.onItemSelected(item);
        } else {
            startActivity(new Intent(this, LoginSignUpActivity.class));
        }
    }

    @Override
    public void onItemRemoved(String productId) {
        cartManager.removeItem(this, productId);
    }

    @Override
    public void onQuantityChanged(ProductInfo item) {
        // Products whose type matches pTypeCode, compared without case, update their cart entry;
        // every other type is added.
        if (AppConstants.pTypeCode.equalsIgnoreCase(item.getProductType())) {
            cartManager.updateItem(this, item);
        } else {
            cartManager.addItem(this, item);
        }
    }

    @Override
    public void onMfgGroupSelected(String mfgGroup) {
        // A blank manufacturer group opens nothing.
        if (!AppUtils.isBlankValue(mfgGroup)) {
            Intent intent = new Intent(this, ObvaVanProductListingActivity.class);
            intent.putExtra("SHOP_BRAND_MFG_GROUP", mfgGroup);
            intent.putExtra("SHOP_BRAND_TITLE", mfgGroup);
            startActivity(intent);
        }
    }

    @Override
    public void onProductClick(ProductInfo item) {
        // Products of the pTypeCode type open the medicine details screen; all others open the OTC
        // details screen.
        Intent intent = new Intent(this, AppConstants.pTypeCode.equalsIgnoreCase(item.getProductType())
                ? MedicineDetailsActivity.class : OtcProductDetailsActivity.class);
        intent.putExtra("PRODUCT_ID", item.getProductId());
        intent.putExtra("PRODUCT_TITLE", item.getProductDisplayName());
        startActivity(intent);
    }

    @Override
    public void onActionUrl(String actionUrl) {
        // The action URL is broadcast to the home screen with an empty source, and this screen
        // then closes.
        Intent intent = new Intent("HOME_SCREEN_BROAD_CAST");
        intent.putExtra(AppConstants.actionUrlKey, actionUrl);
        intent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onQuantityUpdated(int position, float quantity) {
        // Each cart callback ignores its position and value and redraws the whole list.
        refreshAdapter();
    }

    @Override
    public void onPriceUpdated(int position, float price) {
        refreshAdapter();
    }

    @Override
    public void onItemRemoved(int position, float quantity) {
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The adapter is null until the first page arrives, so cart events that come earlier are
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
