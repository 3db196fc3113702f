/*
 * Lists the products of one offer category with paged loading and lets the user open a product,
 * change cart quantities or send a product request. onCreate reads the category id and title from
 * the intent, finishes early when the id is blank, and otherwise asks the presenter for page 1
 * with a URL built from stored app settings. The presenter answers through showItems, which
 * appends to products and, on the first non-empty page, builds the adapter and a load-more
 * listener that raises page and requests the next URL. Cart changes go to the shared CartStore,
 * whose callbacks only redraw the list; the listener is added in onResume and removed in
 * onDestroy.
 */
package com.ralrerix.offer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.FirebaseAnalyticsLogger;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import config.ConfigStore;
import connectivity.NetworkUtils;
import app.contract.items.ItemListView;
import app.binding.CategoryOfferListingBinding;
import app.feedback.ToastHelper;
import offer.CatalogOffer;
import app.offers.OfferCategoryPresenter;
import app.offers.OfferListView;
import app.order.ProductInfo;
import app.medicine.ProductAdapter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OfferCategoryProductActivity extends BaseActivity implements ItemListView, CartUpdateListener, ProductAdapter.ProductActionListener {

    private final String tag = "OfferCategoryProductActivity";
    private CategoryOfferListingBinding binding;

    private OfferListView presenter;
    private CartStore cartProvider;
    private ProductAdapter adapter;
    private String title;
    private String categoryId;

    /**
     * Starts true and is recomputed on each non-empty page; once it is false the load-more
     * listener requests nothing further.
     */
    private boolean hasMore;
    /**
     * 1-based page number written into the URL. It is incremented before each load-more request,
     * and showToast uses it to tell the first load from later ones.
     */
    private int page;
    private int pageSize;

    /**
     * Every item received so far across pages, in arrival order; its size is the count that
     * hasMore is based on.
     */
    private List<ProductInfo> products;

    public OfferCategoryProductActivity() {
        this.page = 1;
        this.products = new ArrayList<>();
        this.hasMore = true;
    }

    /**
     * Also resets pageSize to 50 on every call. The query parameters are appended directly to the
     * stored PRODUCT_FILTER value, so that value must end where a parameter can follow; for page 2
     * the result contains ...&page=2&size=50... .
     */
    private String buildProductUrl() {
        pageSize = 50;
        String base = ConfigStore.getValue(this, "PRODUCT_FILTER");
        return base + "offer_category_id=" + categoryId
                + "&has_offer=1&ptype=O"
                + "&page=" + page
                + "&size=" + pageSize
                + "&include_inactive=0&include_discontinued=0&m=0"
                + "&bbug=" + AppConstants.getBuyerGroupId(this)
                + "&prefix=0&device=2&mtype=0"
                + "&app_version=" + DeviceInfo.getVersionName(this)
                + "&panindia=" + AppConstants.getPanIndia(this)
                + "&wh=" + AppConstants.getWarehouseId(this)
                + "&pincode=" + AppConstants.getPincode(this)
                + "&format=1&sortby=ProductName&sortorder=asc";
    }

    @Override
    public void showCategories(List<CatalogOffer> offerProducts) {
        Intrinsics.checkNotNullParameter(offerProducts, "offerProducts");
    }

    @Override
    public void hideProgress() {
        if (isFinishing()) return;
        if (binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the progress bar keeps its space in the layout.
     */
    private void hideProgressView() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void openProductDetails(ProductInfo p) {
        Intent intent;
        // Items whose getPrescriptionOtc() equals "P" open MedicineDetailsActivity; any other
        // value, null included, opens OtcProductDetailsActivity.
        if ("P".equals(p.getPrescriptionOtc())) {
            intent = new Intent(this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(this, OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", p.getProductId());
        intent.putExtra("PRODUCT_TITLE", p.getProductDisplayName());
        startActivity(intent);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts from the shared request parameters and then puts the routing keys and product fields,
     * so these later entries win wherever a key appears in both.
     */
    private Map<String, String> buildCartParams(ProductInfo p) {
        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(this));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        map.put("UserId", AppConstants.getUserId(this));
        map.put("BBGroupId", AppConstants.getBuyerGroupId(this));
        map.put("productId", p.getProductId());
        map.put("productName", p.getProductName());
        map.put("productType", p.getPrescriptionOtc());
        return map;
    }

    @Override
    public String getBuyerGroupId() {
        return AppConstants.getBuyerGroupId(this);
    }

    @Override
    public String getPincode() {
        return AppConstants.getPincode(this);
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(DeviceInfo.getVersionCode(this));
    }

    @Override
    public String getWarehouseId() {
        return AppConstants.getWarehouseId(this);
    }

    /**
     * The position and price passed in are not used; the whole list is redrawn.
     */
    @Override
    public void onPriceUpdated(int position, float price) {
        refreshAdapter();
    }

    @Override
    public void showItems(List<? extends ProductInfo> products) {
        Intrinsics.checkNotNullParameter(products, "products");
        // Results that arrive after the activity starts finishing are dropped without touching the
        // list, hasMore or the keyboard.
        if (isFinishing()) return;
        if (!products.isEmpty()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The toolbar title becomes the first item's vendor code on every non-empty page,
                // replacing the title taken from the intent.
                actionBar.setTitle(products.get(0).getVendorCode());
            }
            if (binding != null) {
                binding.productListRecyclerView.setVisibility(View.VISIBLE);
            }

            this.products.addAll(products);

            // more pages remain until the loaded count reaches the presenter's total
            hasMore = presenter.getPage() != this.products.size();
            LogUtil.logFailure("setAllProducts product.size-> " + this.products.size()
                    + " isMoreDataAvailable-> " + hasMore);

            // The first non-empty page creates the adapter and wires the load-more listener once;
            // later pages take the else branch and append to the existing adapter.
            if (adapter == null) {
                adapter = new ProductAdapter(this, products);
                adapter.setListener(this);

                if (binding != null) {
                    binding.productListRecyclerView.setAdapter(adapter);
                    binding.productListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                    binding.productListRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // When offline or out of data, the listener only ends the loading
                            // indicator, so the list does not stay in its loading state.
                            if ((NetworkUtils.isConnected(OfferCategoryProductActivity.this)
                                    && hasMore)) {
                                // page is raised before the URL is built, so the request asks for
                                // the next page, for example going from 1 to 2.
                                page++;
                                presenter.loadAllOfferProducts(buildProductUrl());
                            } else if (binding != null) {
                                binding.productListRecyclerView.finishLoadMore();
                            }
                        }
                    });
                }
            } else {
                adapter.appendItems(products);
                if (binding != null) {
                    // Keeps the recycler view's item count in step with the adapter after
                    // appending, then ends the loading state.
                    binding.productListRecyclerView.setItemCount(adapter.getItemCount());
                    binding.productListRecyclerView.finishLoadMore();
                }
            }
        } else if (binding != null) {
            // Any empty result, including one for a later page, hides the whole list and leaves
            // hasMore unchanged.
            binding.productListRecyclerView.setVisibility(View.GONE);
        }
        CommonUtils.hideKeyboardFromFocus(this);
    }

    @Override
    public void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ToastHelper.showCenterToastLong(this, message);
    }

    @Override
    public String getVersionName() {
        return DeviceInfo.getVersionName(this);
    }

    @Override
    public void showToast(int resId) {
        // After the first page a message only ends the loading indicator; on page 1 the resource
        // text is shown as a long centered toast.
        if (page > 1) {
            if (binding != null) {
                binding.productListRecyclerView.finishLoadMore();
            }
        } else {
            ToastHelper.showCenterToastLong(this, getString(resId));
        }
    }

    @Override
    public void onQuantityUpdated(int position, float normalizedQuantity) {
        refreshAdapter();
    }

    @Override
    public String getPanIndia() {
        return AppConstants.getPanIndia(this);
    }

    @Override
    public void onAddToCart(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        // Needs both a connection and a stored user id. Without an id the login screen opens and
        // no request is sent.
        if (NetworkUtils.isConnected(this)) {
            if (AppUtils.hasValue(AppConstants.getUserId(this))) {
                presenter.loadProducts(buildCartParams(p));
            } else {
                Intent loginIntent = new Intent(this, LoginSignUpActivity.class);
                startActivity(loginIntent);
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        // Items typed "M" or "O" go through addItem; every other value, null included, goes
        // through updateItem.
        if ("M".equals(p.getPrescriptionOtc()) || "O".equals(p.getPrescriptionOtc())) {
            cartProvider.addItem(this, p);
        } else {
            cartProvider.updateItem(this, p);
        }
    }

    @Override
    public void onRemoveFromCart(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        cartProvider.removeItem(this, id);
    }

    @Override
    public void onItemRemoved(int position, float price) {
        refreshAdapter();
    }

    @Override
    public void onProductClick(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        openProductDetails(p);
    }

    @Override
    public void showError(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void onActionUrl(String actionUrl) {
        Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
        // Hands the action URL to the home screen through a local broadcast with an empty source,
        // then closes this screen.
        Intent backHomeIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        backHomeIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
        backHomeIntent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(backHomeIntent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CategoryOfferListingBinding.inflate(getLayoutInflater());

        setContentView(binding != null ? binding.getRoot() : null);
        cartProvider = CartManager.Companion.getInstance();
        // The shared cart store must exist here, since onResume, onDestroy and the cart callbacks
        // use it without further checks.
        Intrinsics.checkNotNull(cartProvider);

        presenter = new OfferCategoryPresenter(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        categoryId = intent.getStringExtra("PRODUCT_CATEGORY_ID");
        // A missing category extra throws here, so the isBlankValue check below only ever sees a
        // non-null id.
        Intrinsics.checkNotNull(categoryId);

        LogUtil.logError("categoryId ->" + categoryId);

        if (AppUtils.isBlankValue(categoryId)) {
            finish();
            return;
        }

        FirebaseAnalyticsLogger.shared
                .logScreenView(this, tag, tag);

        setupToolbar();
        hideProgressView();
        // The first request uses page 1, the value set in the constructor.
        presenter.loadAllOfferProducts(buildProductUrl());
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that onResume adds, so the cart store stops calling back into a
        // destroyed screen.
        cartProvider.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on every resume and the list is redrawn, so cart changes made
        // while this screen was in the background appear when it returns.
        cartProvider.addListener(this);
        refreshAdapter();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showProgress() {
        if (isFinishing()) return;
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading, dialog and message methods of the view interface all route to showProgress,
     * hideProgress or showToast, so each kind of feedback is handled in one place.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void showMessage(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public void showMessageResId(int messageResId) {
        showToast(messageResId);
    }

    @Override
    public boolean isNetworkConnected() {
        // Both network checks call NetworkUtils.isConnected, so they always agree.
        return NetworkUtils.isConnected(this);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public String getUserId() {
        // getUserId and getCustomerId return the same stored value, and the two parameter getters
        // below both use AppConstants.buildRequestParams.
        return AppConstants.getUserId(this);
    }

    @Override
    public String getCustomerId() {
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
        return AppConstants.buildRequestParams(this);
    }
}
