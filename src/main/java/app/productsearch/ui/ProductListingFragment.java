/*
 * Shows a paged product list for the filter and keyword given at construction, fetching pages
 * through a ProductRequestPresenter that reads its request values from this fragment's getters.
 * onViewCreated hides the content, resets paging to page 1 and starts the first request with
 * attach. The presenter's showProducts, showEmpty and showError calls post their view work to a
 * main-thread handler. The first non-empty batch builds the adapter and load-more listener, later
 * batches are appended, and each load-more raises pageIndex and calls attach again. Cart changes
 * from CartManager redraw the rows while the fragment is registered, from onResume until
 * onDestroyView.
 */
package app.productsearch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.adapters2.ProductListAdapter;
import app.binding.ProductListBinding2;
import app.callback2.ProductCallback;
import app.callback4.Refreshable;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import app.contract.details.ProductPageDelegateView;
import app.decoration.DividerItemDecoration;
import app.feedback.ToastHelper;
import app.order.Filter;
import app.order.ProductInfo;
import app.search4.ProductRequestPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import connectivity.NetworkUtils;
import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class ProductListingFragment extends Fragment implements ProductPageDelegateView,
        ProductListAdapter.ProductActionListener, CartUpdateListener {

    /**
     * Returned unchanged by getProductSource; set only by the constructor.
     */
    private final Filter filter;
    /**
     * Returned unchanged by getCategoryName.
     */
    private final String keyword;

    /**
     * Uses the load-more product list layout; filter and keyword are read back later through
     * getProductSource and getCategoryName.
     */
    public ProductListingFragment(Filter filter, String keyword) {
        super(R.layout.fragment_product_loadmore_recycleview_listing);
        this.filter = filter;
        this.keyword = keyword;
    }

    private ProductCallback presenter;
    private ProductListBinding2 binding;
    private ProductListAdapter adapter;
    /**
     * Bound to the main looper, so every posted Runnable runs on the main thread; onDestroyView
     * empties its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 1-based page number reported by getPageCount; reset to 1 in onViewCreated and raised by one
     * for each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Cart store from CartManager.Companion.getInstance(), used to process each page, for add,
     * update and remove actions, and as the source of cart update callbacks.
     */
    private CartManager repository = CartManager.Companion.getInstance();

    @Override
    public String getUserId() {
        // Returns the stored pincode; requireContext throws IllegalStateException when the
        // fragment is not attached.
        return AppConstants.getPincode(requireContext());
    }

    @Override
    public void showError(String res) {
        // Posted so the toast is shown on the main thread.
        this.handler.post(() -> showToast(this, res));
    }

    @Override
    public String getAuthToken() {
        // Returns the stored warehouse id.
        return AppConstants.getWarehouseId(requireContext());
    }

    @Override
    public String getStoreId() {
        // Returns the stored user id; Objects.requireNonNull throws NullPointerException when
        // there is no context.
        return AppConstants.getUserId(Objects.requireNonNull(getContext()));
    }

    @Override
    public int getPageCount() {
        // Reports the page counter, so after one load-more this is 2.
        return pageIndex;
    }

    @Override
    public int getCurrentPage() {
        // Fixed value, unaffected by paging.
        return 50;
    }

    @Override
    public String getSortKey() {
        // Returns the stored payment type.
        return AppConstants.getPaymentType(Objects.requireNonNull(getContext()));
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.buildRequestParams(getContext());
    }

    @Override
    public String getDeviceId() {
        // Returns the value from AppConstants.getPanIndia.
        return AppConstants.getPanIndia(requireContext());
    }

    @Override
    public boolean isNetworkAvailable() {
        // Also used by isNetworkConnected and by the load-more listener to decide whether to
        // request another page.
        return NetworkUtils.isConnected(getContext());
    }

    @Override
    public Filter getProductSource() {
        return filter;
    }

    @Override
    public String getCategoryName() {
        return keyword;
    }

    @Override
    public void showProducts(@NonNull List<? extends ProductInfo> products, int totalMatch) {
        // If processItems yields an empty list, nothing is posted, so neither the list nor the
        // empty state changes for this call.
        List syncedProducts = repository.processItems(Objects.requireNonNull(getContext()), products);
        if (syncedProducts.isEmpty()) {
            return;
        } else {
            LogUtil.logError("ItemSize " + products.size());
            LogUtil.logError("TotalMatch " + totalMatch);
            LogUtil.logError("PageIndex : " + pageIndex);
            // totalMatch only matters for the first batch, where the load-more listener captures
            // it.
            this.handler.post(() -> showProducts(this, syncedProducts, totalMatch));
        }
    }

    @Override
    public void showEmpty() {
        // showEmptyState picks what to do from pageIndex.
        this.handler.post(() -> showEmptyState(this));
    }

    @Override
    public void onProductClicked(@NonNull ProductInfo p) {
        // Ignores clicks once the fragment is detached, because building the details Intent needs
        // a context.
        if (getContext() == null) {
            return;
        }
        openProductDetails(p);
    }

    @Override
    public void onRequestStock(@NonNull ProductInfo p) {
        Context activity = getActivity();
        if (activity != null) {
            Context context = Objects.requireNonNull(getContext());
            // A stored user id sends the product to the presenter; without one the login/sign-up
            // screen opens instead.
            if (AppUtils.hasValue(AppConstants.getUserId(context))) {
                if (presenter != null) {
                    presenter.onItemSelected(p);
                }
            } else {
                activity.startActivity(new Intent(activity, LoginSignUpActivity.class));
            }
        }
    }

    @Override
    public void onQuantityChanged(@NonNull ProductInfo p) {
        // Product types "M" and "O" go through addItem, every other type through updateItem.
        if (Intrinsics.areEqual("M", p.getProductType()) || Intrinsics.areEqual("O", p.getProductType())) {
            this.repository.addItem(Objects.requireNonNull(getContext()), p);
        } else {
            this.repository.updateItem(Objects.requireNonNull(getContext()), p);
        }
    }

    @Override
    public void onProductRemoved(@NonNull String id) {
        this.repository.removeItem(Objects.requireNonNull(getContext()), id);
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so cart callbacks stop reaching a fragment whose view is going away.
        this.repository.removeListener(this);
        Refreshable currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.refresh();
        }
        // Drops still-queued posts from showProducts, showEmpty and showError so they do not run
        // against the destroyed view.
        this.handler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for cart updates; the listener is removed in onDestroyView.
        this.repository.addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View contentView = null;
        this.binding = ProductListBinding2.bind(view);
        ProductListBinding2 currentBinding = this.binding;
        if (currentBinding != null) {
            contentView = currentBinding.contentLayout;
        }

        if (contentView != null) {
            // Content stays hidden until the first non-empty batch arrives and showProducts makes
            // it visible.
            contentView.setVisibility(View.INVISIBLE);
        }

        // Clearing the adapter and resetting pageIndex makes the next batch rebuild the list from
        // page 1 when the view is recreated for the same fragment instance.
        this.adapter = null;
        this.pageIndex = 1;
        ProductRequestPresenter requestPresenter = new ProductRequestPresenter(this);
        this.presenter = requestPresenter;
        // attach starts the first request; the load-more listener calls attach again for each
        // later page after raising pageIndex.
        requestPresenter.attach(Objects.requireNonNull(getContext()));
    }

    @Override
    public void onActionUrl(String url) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    private static void showToast(ProductListingFragment fragment, String res) {
        ToastHelper.showShortToast(fragment.getContext(), res);
    }

    /**
     * Picks the details screen by product type: AppConstants.pTypeCode opens
     * MedicineDetailsActivity, any other type OtcProductDetailsActivity; both get the product id
     * and display name as extras.
     */
    private void openProductDetails(ProductInfo product) {
        Intent intent;
        if (Intrinsics.areEqual(AppConstants.pTypeCode, product.getProductType())) {
            intent = new Intent(getContext(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(getContext(), OtcProductDetailsActivity.class);
        }

        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        startActivity(intent);
    }

    /**
     * All three cart callbacks ignore their position and value arguments and redraw the whole
     * list.
     */
    @Override
    public void onPriceUpdated(int position, float price) {
        this.notifyAdapter();
    }

    @Override
    public void onQuantityUpdated(int position, float qty) {
        this.notifyAdapter();
    }

    @Override
    public void onItemRemoved(int position, float qty) {
        this.notifyAdapter();
    }

    private void notifyAdapter() {
        // Before the first batch there is no adapter, so cart changes made then cause no redraw.
        if (this.adapter == null) {
            // Adapter not ready, ignore safely
            return;
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread, posted by showEmpty.
     */
    private static void showEmptyState(ProductListingFragment fragment) {
        // On a page after the first, an empty reply only stops the load-more indicator and the
        // rows already shown stay; on page 1 the status text becomes visible with the no-product
        // message.
        if (fragment.pageIndex > 1) {
            ProductListBinding2 currentBinding = fragment.binding;
            if (currentBinding != null) {
                LoadMoreRecyclerView productList = currentBinding.productList;
                if (productList != null) {
                    productList.stopLoadMore();
                }
            }
        } else {
            View statusView = null;
            ProductListBinding2 currentBinding = fragment.binding;
            if (currentBinding != null) {
                statusView = currentBinding.statusText;
            }
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
            }
            currentBinding = fragment.binding;
            TextView statusText = currentBinding != null ? currentBinding.statusText : null;
            if (statusText != null) {
                statusText.setText(fragment.getString(R.string.no_product_found));
            }
        }
    }

    private static void showProducts(ProductListingFragment fragment, List syncedProducts, int totalMatch) {
        // A null adapter marks the first batch since onViewCreated: it shows the content, creates
        // the adapter with these items and wires the RecyclerView once; later batches take the
        // else branch and are appended.
        if (fragment.adapter == null) {
            View contentView = null;
            ProductListBinding2 currentBinding = fragment.binding;
            if (currentBinding != null) {
                contentView = currentBinding.contentLayout;
            }

            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            Context context = Objects.requireNonNull(fragment.getContext());
            // Assigned to the field and the local together, so the rest of this branch and the
            // load-more listener use the same adapter.
            ProductListAdapter newAdapter = fragment.adapter = new ProductListAdapter(context, syncedProducts);
            currentBinding = fragment.binding;
            if (currentBinding != null) {
                LoadMoreRecyclerView rv = currentBinding.productList;
                if (rv != null) {
                    rv.setAdapter(newAdapter);
                }
            }

            ProductListAdapter currentAdapter = fragment.adapter;
            if (currentAdapter != null) {
                currentAdapter.setListener(fragment);
            }

            currentBinding = fragment.binding;
            LoadMoreRecyclerView productList = currentBinding != null ? currentBinding.productList : null;
            if (productList != null) {
                productList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            }

            currentBinding = fragment.binding;
            productList = currentBinding != null ? currentBinding.productList : null;
            if (productList != null) {
                productList.addItemDecoration(new DividerItemDecoration(fragment.getContext()));
            }

            currentBinding = fragment.binding;
            productList = currentBinding != null ? currentBinding.productList : null;
            if (productList != null) {
                // Registered only once, so every later page check uses the totalMatch of the first
                // batch.
                productList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // When offline, only the indicator stops and pageIndex stays the same, so
                        // a later load-more asks for the same page.
                        if (!fragment.isNetworkAvailable()) {
                            ProductListBinding2 listBinding = fragment.binding;
                            if (listBinding != null) {
                                LoadMoreRecyclerView list = listBinding.productList;
                                if (list != null) {
                                    list.stopLoadMore();
                                }
                            }
                        } else {
                            // Every matching product is already shown
                            boolean reachedEnd = false;
                            ProductListAdapter listAdapter = fragment.adapter;
                            // Exact comparison: with totalMatch 120 and 50 rows shown, another
                            // page is requested; once the adapter holds exactly 120 rows, loading
                            // stops.
                            if (listAdapter != null && totalMatch == listAdapter.getItemCount()) {
                                reachedEnd = true;
                            }

                            if (reachedEnd) {
                                ProductListBinding2 listBinding = fragment.binding;
                                if (listBinding != null) {
                                    LoadMoreRecyclerView list = listBinding.productList;
                                    if (list != null) {
                                        list.stopLoadMore();
                                    }
                                }
                            } else {
                                // Raising pageIndex before attach makes getPageCount report the
                                // next page, so page 1 becomes 2 on the first load-more.
                                ++fragment.pageIndex;
                                ProductCallback listPresenter = fragment.presenter;
                                if (listPresenter != null) {
                                    listPresenter.attach(Objects.requireNonNull(fragment.getContext()));
                                }
                            }
                        }
                    }
                });
            }

        } else {
            // Later batches are appended to the existing adapter instead of replacing it.
            ProductListAdapter currentAdapter = fragment.adapter;
            if (currentAdapter != null) {
                currentAdapter.addItems(syncedProducts);
            }

            ProductListBinding2 currentBinding = fragment.binding;
            if (currentBinding != null) {
                LoadMoreRecyclerView productList = currentBinding.productList;
                if (productList != null) {
                    ProductListAdapter listAdapter = fragment.adapter;
                    // Passes the new adapter size to the list, or 0 if there is no adapter.
                    productList.setItemCount(listAdapter != null ? listAdapter.getItemCount() : 0);
                }
            }

            currentBinding = fragment.binding;
            if (currentBinding != null) {
                LoadMoreRecyclerView productList = currentBinding.productList;
                if (productList != null) {
                    // Ends this load-more round once the batch is added.
                    productList.stopLoadMore();
                }
            }
        }
    }

    /**
     * The loading and progress-dialog methods all route to showProgress and hideProgress.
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
        // Unlike showError, this shows the toast directly instead of posting to the handler;
        // showMessageResId and showToast both delegate here.
        ToastHelper.showShortToast(getContext(), getString(messageResId));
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
        return isNetworkAvailable();
    }

    @Override
    public String getCustomerId() {
        // Returns the same stored user id as getStoreId, but through requireContext.
        return AppConstants.getUserId(requireContext());
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // Builds the same map as getHeaders, using requireContext instead of getContext.
        return AppConstants.buildRequestParams(requireContext());
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.getCommonParams(requireContext());
    }
}
