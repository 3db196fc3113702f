/*
 * Shows a paged product list for a Filter given at construction. It acts as the ItemListView of a
 * ProductSearchPresenter and as the listener for both the list adapter and the CartManager.
 * onViewCreated binds the layout, hides the content and starts the first fetch. showItems passes
 * each page through the cart manager and posts it to the main thread, where showProducts builds
 * the adapter on the first page and appends on later pages. The load-more listener raises
 * pageIndex and fetches again until the adapter holds totalMatch items, and onDestroyView drops
 * the adapter and resets pageIndex so a recreated view starts over.
 */
package app.listing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;

import app.decoration.DividerItemDecoration;
import app.search.ProductSearchContract;
import app.search.ProductSearchPresenter;
import app.itemlist.ItemListView;
import app.adapters2.ProductListAdapter;
import app.binding.ProductListBinding2;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import app.feedback.ToastHelper;
import app.order.Filter;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import connectivity.NetworkUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.text.StringsKt;
import kotlin.NotImplementedError;

public final class FilteredProductListingFragment extends Fragment implements
        ItemListView, ProductListAdapter.ProductActionListener, CartUpdateListener {

    /**
     * Fixed for the fragment's lifetime and returned unchanged by getPageModel.
     */
    private final Filter filter;
    private ProductSearchContract presenter;
    private ProductListBinding2 binding;
    private ProductListAdapter adapter;
    /**
     * One-based page counter. It starts at 1, is raised by the load-more listener and is reset to
     * 1 in onDestroyView. showEmptyState reads it to tell an empty first page from an empty later
     * page.
     */
    private int pageIndex;
    /**
     * Main-looper handler. Toasts, new pages and the empty state are posted through it, so they
     * run on the main thread whichever thread the presenter calls back on.
     */
    private Handler handler;
    /**
     * Created once per fragment. It filters each incoming page and receives the add, update and
     * remove actions from the adapter.
     */
    private CartManager actions;

    public FilteredProductListingFragment(Filter filter) {
        super(R.layout.fragment_product_loadmore_recycleview_listing);
        this.filter = filter;
        this.handler = new Handler(Looper.getMainLooper());
        this.pageIndex = 1;
        this.actions = CartManager.PresenterFactory.create();
    }


    @Override
    public String getUserId() {
        // requireContext throws IllegalStateException when the fragment is detached, so this and
        // the other request getters must only be called while it is attached.
        Context context = requireContext();
        return AppConstants.getPincode(context);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(getContext());
    }

    @Override
    public String getAuthToken() {
        Context context = requireContext();
        return AppConstants.getWarehouseId(context);
    }

    @Override
    public void onPriceUpdated(int pos, float qtyPrice) {
        // The price, quantity and removal callbacks all redraw the whole list through
        // refreshAdapter and ignore their position and amount arguments.
        refreshAdapter();
    }

    @Override
    public String getDeviceId() {
        Context context = requireContext();
        return AppConstants.getPanIndia(context);
    }

    @Override
    public void showToast(int message) {
        // Posted so the toast is shown on the main thread even when the message is reported from
        // another thread.
        handler.post(() -> showToastMessage(this, message));
    }

    private static void showToastMessage(FilteredProductListingFragment fragment, int message) {
        ToastHelper.showShortToast(fragment.getContext(), fragment.getString(message));
    }

    @Override
    public void onQuantityUpdated(int pos, float qtyPrice) {
        refreshAdapter();
    }

    @Override
    public Filter getPageModel() {
        return filter;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onRequestStock(ProductInfo p) {
        // Acts only while attached to an activity: if no user id is stored, the login screen is
        // opened, and a logged-in user gets no action here.
        Context activity = getActivity();
        if (activity != null) {
            Context context = requireContext();
            String userId = AppConstants.getUserId(context);
            if (!AppUtils.hasValue(userId)) {
                Intent loginIntent = new Intent(activity, LoginSignUpActivity.class);
                activity.startActivity(loginIntent);
            }
        }
    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        String productType = p.getProductType();
        // Type "M" or "O" goes to addItem, and every other type, including null, goes to
        // updateItem. equals is called on the literal, so a null type does not throw.
        if ("M".equals(productType) || "O".equals(productType)) {
            Context context = requireContext();
            actions.addItem(context, p);
        } else {
            Context context = requireContext();
            actions.updateItem(context, p);
        }
    }

    @Override
    public void onProductRemoved(String p) {
        Context context = requireContext();
        actions.removeItem(context, p);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onItemRemoved(int pos, float qtyPrice) {
        refreshAdapter();
    }

    @Override
    public String getTitle() {
        Context context = requireContext();
        String paymentType = AppConstants.getPaymentType(context);
        return paymentType;
    }

    @Override
    public void showItems(List<? extends ProductInfo> list, int totalMatch) {
        // The cart manager maps the page first. If nothing comes back, the list and footer are
        // left as they are, and the no-product message is shown only through refresh.
        List<ProductInfo> syncedProducts = actions.processItems(requireContext(), list);
        if (syncedProducts.isEmpty()){
            return;
        }

        LogUtil.logError("ItemSize " + list.size());
        LogUtil.logError("TotalMatch " + totalMatch);
        LogUtil.logError("PageIndex : " + pageIndex);
        // Hands over the synced list and this call's totalMatch; the view update runs later on the
        // main thread.
        handler.post(() -> showProducts(this, syncedProducts, totalMatch));
    }

    private static void showProducts(FilteredProductListingFragment fragment, List<ProductInfo> syncedProducts, int totalMatch) {
        // A null adapter means this is the first page since the view was created. The adapter,
        // layout manager, divider and load-more listener are set up once here, and later pages
        // take the else branch.
        if (fragment.adapter == null) {
            View contentLayout = fragment.binding != null ?
                    fragment.binding.contentLayout : null;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            Context context = fragment.requireContext();
            fragment.adapter = new ProductListAdapter(context, syncedProducts);
            RecyclerView.Adapter listAdapter = fragment.adapter;
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.setAdapter(listAdapter);
            }
            if (fragment.adapter != null) {
                fragment.adapter.setListener(fragment);
            }
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            }
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.addItemDecoration(new DividerItemDecoration(fragment.getContext()));
            }
            if (fragment.binding != null && fragment.binding.productList != null) {
                // Attached only once, so the listener keeps the totalMatch of the first page;
                // values from later pages never reach it.
                fragment.binding.productList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        if (!fragment.isNetworkAvailable()) {
                            if (fragment.binding != null && fragment.binding.productList != null) {
                                fragment.binding.productList.notifyLoadComplete();
                            }
                            return;
                        }
                        // With totalMatch 45 and 20 items shown, pageIndex goes from 1 to 2 and
                        // another fetch starts. Once 45 items are shown, only notifyLoadComplete
                        // runs.
                        boolean isLastPage = fragment.adapter != null && totalMatch == fragment.adapter.getItemCount();
                        if (isLastPage) {
                            if (fragment.binding != null && fragment.binding.productList != null) {
                                fragment.binding.productList.notifyLoadComplete();
                            }
                            return;
                        }
                        // Raised before fetchProducts, so getPageIndex reports the next page
                        // during that fetch.
                        fragment.pageIndex++;
                        if (fragment.presenter != null) {
                            fragment.presenter.fetchProducts();
                        }
                    }
                });
            }
        } else {
            if (fragment.adapter != null) {
                // Later pages are appended. The load-more view is then told the new total, and its
                // loading state is cleared so it can trigger again.
                fragment.adapter.addItems(syncedProducts);
            }
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.setItemCount(fragment.adapter != null ? fragment.adapter.getItemCount() : 0);
            }
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.notifyLoadComplete();
            }
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onProductClicked(ProductInfo p) {
        // A detached fragment has no host to start the details screen from, so the click is
        // dropped.
        Context context = getContext();
        if (context == null) {
            return;
        }
        openProductDetails(p);
    }

    private void openProductDetails(ProductInfo p) {
        Intent intent;
        // Products whose type equals AppConstants.pTypeCode open MedicineDetailsActivity and all
        // others open OtcProductDetailsActivity. Both receive the product id and display name as
        // extras.
        if (Objects.equals(AppConstants.pTypeCode, p.getProductType())) {
            intent = new Intent(getContext(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(getContext(), OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", p.getProductId());
        intent.putExtra("PRODUCT_TITLE", p.getProductDisplayName());
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // Posted to the main thread like the other view updates.
        handler.post(() -> showEmptyState(this));
    }

    private static void showEmptyState(FilteredProductListingFragment fragment) {
        // After the first page, an empty result only ends the loading footer and keeps the items
        // already shown. On page 1 the status text is shown with no_product_found.
        if (fragment.pageIndex > 1) {
            if (fragment.binding != null && fragment.binding.productList != null) {
                fragment.binding.productList.notifyLoadComplete();
            }
            return;
        }
        View statusText = fragment.binding != null ?
                fragment.binding.statusText : null;
        if (statusText != null) {
            statusText.setVisibility(View.VISIBLE);
        }
        if (fragment.binding != null && fragment.binding.statusText != null) {
            fragment.binding.statusText.setText(fragment.getString(R.string.no_product_found));
        }
    }

    @Override
    public String getSubtitle() {
        Context context = requireContext();
        String versionName = DeviceInfo.getVersionName(context);
        return versionName;
    }

    @Override
    public boolean isEnabled() {
        Context context = requireContext();
        String isNearbyAllow = AppConstants.getOrderId(context);
        // Case-insensitive comparison with "1". A null stored value gives false.
        return StringsKt.equals("1", isNearbyAllow, true);
    }


    @Override
    public void onActionUrl(String url) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so cart callbacks stop calling refreshAdapter on this
        // fragment.
        actions.removeListener(this);
        if (presenter != null) {
            presenter.refresh();
        }
        // Clearing the adapter and resetting pageIndex lets the next onViewCreated fetch page 1
        // and rebuild the list through the first-page branch of showProducts.
        adapter = null;
        pageIndex = 1;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed only in onDestroyView.
        actions.addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = ProductListBinding2.bind(view);
        // The content stays invisible until the first non-empty page makes it visible in
        // showProducts.
        View contentLayout = binding != null ? binding.contentLayout : null;
        if (contentLayout != null) {
            contentLayout.setVisibility(View.INVISIBLE);
        }

        // Call presenter to fetch data
        presenter = new ProductSearchPresenter(this);
        // The first fetch runs with pageIndex at 1.
        presenter.fetchProducts();
    }

    private void refreshAdapter() {
        // Redraws every row. Before the first page arrives the adapter is null and nothing
        // happens.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The rest of BaseView: this list's progress is its own bar, messages are toasts, and the
     * request parameters are the common ones.
     */
    @Override
    public void showLoading() {
        // showLoading and showProgressDialog both route to showProgress, and hideLoading and
        // hideProgressDialog route to hideProgress. Both have empty bodies in this fragment, so
        // none of the four changes the screen.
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
    public void showError(String message) {
        // Not posted through the handler, unlike showToast, so the toast is made on the caller's
        // thread.
        ToastHelper.showShortToast(getContext(), message);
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
        return isNetworkAvailable();
    }

    @Override
    public String getCustomerId() {
        return AppConstants.getUserId(requireContext());
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers, default parameters and common parameters all come from
        // AppConstants.buildRequestParams with the required context.
        return AppConstants.buildRequestParams(requireContext());
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(requireContext());
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.buildRequestParams(requireContext());
    }
}
