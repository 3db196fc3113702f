/*
 * Lists the ProductInfo items handed to setProducts in a RecyclerView, with a no-data text view
 * shown instead when the list is empty. Row actions from ProductListAdapter2 go three ways:
 * quantity and removal changes to the CartStore that CartManager supplies in onCreate, adding to
 * the host activity, and taps to a details screen. The fragment registers as a CartUpdateListener
 * in onResume and unregisters in onDestroy, and every cart callback redraws all rows. onCreateView
 * must have run before setProducts. reloadProducts needs an adapter that only a non-empty
 * setProducts call creates.
 */
package app.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity;

import app.adapter.ProductListAdapter2;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.config2.ConfigFragment;
import app.decoration.DividerItemDecoration;
import app.order.ProductInfo;
import app.util.LogUtil;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FlashOtcFragment extends ConfigFragment implements ProductListAdapter2.ProductActionListener,
        CartUpdateListener {

    /**
     * Holds create(), which makes new instances.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Null until a non-empty list reaches setProducts; replaced on each such call.
     */
    private ProductListAdapter2 adapter;
    /**
     * Cart store shared through CartManager, assigned in onCreate; the cart methods below require
     * it to be set.
     */
    private CartStore presenter;
    /**
     * Bound in onCreateView; setProducts toggles this list and noDataView.
     */
    private RecyclerView productList;
    private TextView noDataView;

    /**
     * Type "P" leads to MedicineDetailsActivity and every other value, null included, to
     * OtcProductDetailsActivity. The product id, display name and a constant ELASTIC_SEARCH extra
     * go with the intent.
     */
    private final void openProductDetails(ProductInfo productInfo) {
        Intent intent;
        if (Intrinsics.areEqual("P", productInfo.getProductType())) {
            intent = new Intent(this.getActivity(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(this.getActivity(), OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", productInfo.getProductId());
        intent.putExtra("PRODUCT_TITLE", productInfo.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        this.startActivity(intent);
    }

    /**
     * Skips the redraw while no adapter exists, so cart events before the first setProducts have
     * no visible effect.
     */
    private final void refreshAdapter() {
        ProductListAdapter2 adapter = this.adapter;
        if (adapter != null) {
            Intrinsics.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Neither argument is used; all rows are redrawn.
     */
    @Override
    public void onPriceUpdated(final int position, final float price) {
        this.refreshAdapter();
    }

    @Override
    public void onQuantityUpdated(final int position, final float quantity) {
        this.refreshAdapter();
    }

    /**
     * Only a ShopByCategoryProductListActivity host receives the add; in any other host nothing
     * happens.
     */
    @Override
    public void onAdd(ProductInfo productInfo) {
        if (this.getActivity() instanceof ShopByCategoryProductListActivity) {
            Activity activity = this.getActivity();
            ShopByCategoryProductListActivity productListActivity = (ShopByCategoryProductListActivity) activity;
            Intrinsics.checkNotNull(productListActivity);
            productListActivity.addToCart(productInfo);
        }
    }

    /**
     * Types "M" and "O" are added through addItem; every other type, null included, is updated
     * through updateItem, which then returns. For example, "P" reaches updateItem and "M" skips
     * both checks into addItem.
     */
    @Override
    public void onQuantityChanged(ProductInfo productInfo) {
        Intrinsics.checkNotNull(productInfo);
        String type = productInfo.getProductType();
        if (!Intrinsics.areEqual("M", type)) {
            type = productInfo.getProductType();
            if (!Intrinsics.areEqual("O", type)) {
                CartStore cartStore = this.presenter;
                Intrinsics.checkNotNull(cartStore);
                Context context = this.getContext();
                Intrinsics.checkNotNull(context);
                cartStore.updateItem(context, productInfo);
                return;
            }
        }
        CartStore cartStore = this.presenter;
        Intrinsics.checkNotNull(cartStore);
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        cartStore.addItem(context, productInfo);
    }

    /**
     * Removes the cart entry matching the adapter's key string; a null store, context or key fails
     * the checks.
     */
    @Override
    public void onRemove(String s) {
        CartStore cartStore = this.presenter;
        Intrinsics.checkNotNull(cartStore);
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(s);
        cartStore.removeItem(context, s);
    }

    /**
     * Clears the rows of the current adapter. It fails while the adapter is null, which is the
     * state until a non-empty list has been shown.
     */
    public final void reloadProducts() {
        ProductListAdapter2 adapter = this.adapter;
        Intrinsics.checkNotNull(adapter);

        adapter.clearItems();
    }

    @Override
    public void onItemRemoved(final int position, final float quantity) {
        this.refreshAdapter();
    }

    @Override
    public void onItemClick(ProductInfo productInfo) {
        if (productInfo != null) {
            this.openProductDetails(productInfo);
        }
    }

    /**
     * Fetches the cart store early so that onResume and the cart callbacks find it set.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.logFailure("FlashOTCContainerFragment->onCreate");
        CartManager.Companion companion = CartManager.Companion;
        this.presenter = companion.getInstance();
    }

    /**
     * A null parent lets the fragment container provide the root's layout parameters. The list and
     * text fields are valid only after this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        LogUtil.logFailure("FlashOTCContainerFragment->onCreateView");
        View view = inflater.inflate(R.layout.fragment_product_recycleview_listing, null);
        this.productList = view.findViewById(R.id.rvProductList);
        this.noDataView = view.findViewById(R.id.noDataTV);
        return view;
    }

    /**
     * The listener is removed before the fragment is torn down, so cart updates stop reaching it.
     */
    @Override
    public void onDestroy() {
        CartStore cartStore = this.presenter;
        Intrinsics.checkNotNull(cartStore);
        cartStore.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Registers every time the fragment resumes, which can happen several times before onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        CartStore cartStore = this.presenter;
        Intrinsics.checkNotNull(cartStore);
        cartStore.registerListener(this);
    }

    /**
     * Does nothing while the fragment is detached. A non-empty list hides the empty text, shows
     * the list and binds a new adapter and layout manager to it. An empty list reverses the
     * visibility and leaves any earlier adapter in place.
     */
    public final void setProducts(List<ProductInfo> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Activity activity = this.getActivity();
        if (activity != null && this.getContext() != null) {
            if (!list.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("FlashOTCContainerFragment"
                        + "setProductAdapter-Size->");
                stringBuilder.append(list.size());
                LogUtil.logFailure(stringBuilder.toString());
                TextView textView = this.noDataView;
                Intrinsics.checkNotNull(textView);
                textView.setVisibility(View.GONE);
                RecyclerView recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                Context context = this.getContext();
                // Adds the divider only when the list carries no decoration, so repeated calls
                // keep a single divider.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(context));
                }
                context = this.getContext();
                Intrinsics.checkNotNull(context);
                // Each call builds a new adapter over the given list and makes this fragment its
                // action listener.
                ProductListAdapter2 adapter = new ProductListAdapter2(context, list);
                this.adapter = adapter;
                Intrinsics.checkNotNull(adapter);
                adapter.setActionListener(this);
                recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                context = recyclerView.getContext();
                // A new vertical LinearLayoutManager from the list's context replaces any previous
                // one on every call.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                recyclerView.setAdapter(this.adapter);
            } else {
                TextView textView = this.noDataView;
                Intrinsics.checkNotNull(textView);
                textView.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = this.productList;
                Intrinsics.checkNotNull(recyclerView);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates a fragment with no arguments bundle.
         */
        public final FlashOtcFragment create() {
            return new FlashOtcFragment();
        }
    }
}
