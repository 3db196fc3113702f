/*
 * Shows products read from ObvaVanDb for one keyword and product type, inside an
 * ObvaVanProductListingActivity that supplies the sort order. Factory.newInstance stores position,
 * keyword and product type in the arguments bundle. onViewCreated finds the list and empty views,
 * then onActivityCreated queries the database and showProducts fills a new adapter. Between
 * onResume and onDestroy the fragment listens to the host for sort changes, which re-query and
 * rebuild the list, and to the shared CartStore, whose events only redraw the current adapter. Row
 * actions from the adapter go either to the host activity or to the cart store.
 */
package app.obvavan.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;

import app.adapter.ProductListAdapter;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.db.ObvaVanDb;
import app.decoration.DividerItemDecoration;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * We've created an inner static class named `Factory`  which Simplify instantiation of your fragment
 */
public final class ProductListFragment extends Fragment implements
        ProductListAdapter.ProductActionListener,
        ObvaVanProductListingActivity.ProductSortListener,
        CartUpdateListener {

    /**
     * Set in onViewCreated from the inflated layout; showProducts makes either this list or
     * emptyView visible, never both.
     */
    private RecyclerView recyclerView;
    /**
     * A new ProductListAdapter replaces this each time showProducts gets a non-empty list. An
     * empty result keeps the previous one, and before the first non-empty list it is null, which
     * refreshAdapter checks.
     */
    private ProductListAdapter adapter;
    private TextView emptyView;
    /**
     * Shared creator; the marker argument is ignored and only forwards to the private constructor.
     */
    public static final Factory FACTORY = new Factory(null);
    private Handler mainHandler;
    /**
     * Shared cart singleton fetched in onCreate. Row quantity actions write to it, and its updates
     * come back through the CartUpdateListener methods while this fragment is registered.
     */
    private CartStore cartManager;

    /**
     * Creates the fragment with its position, keyword and product type as arguments.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The bundle keys written here are the ones read back in onActivityCreated, showProducts
         * and onSortChanged, so renaming a key on one side only makes the lookup return null.
         */
        public final ProductListFragment newInstance(int position, String menugroupcode, String productType) {
            Bundle bundle = new Bundle();
            bundle.putInt("arg_position", position);
            bundle.putString("arg_keyword", menugroupcode);
            bundle.putString("arg_product_type", productType);
            ProductListFragment fragment = new ProductListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    public ProductListFragment() {
        // Passing the layout to the Fragment constructor lets Fragment inflate the view itself, so
        // no onCreateView override is needed.
        super(R.layout.fragment_product_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a ObvaVanProductListingActivity, because the sort order comes from
        // it and the cast throws ClassCastException for any other host.
        ObvaVanProductListingActivity activity = (ObvaVanProductListingActivity) getActivity();
        // Only the query for a non-zero position uses this sort order.
        int sortOrderInt = activity.getSortOrder();

        LogUtil.logFailure("ARG_MFG_GROUP->" + getArguments().getString("arg_keyword"));
        LogUtil.logFailure("ARG_PRODUCT_TYPE->" + getArguments().getString("arg_product_type"));
        LogUtil.logFailure("ARG_FILTER->" + sortOrderInt);

        List<ProductInfo> products;
        // Position 0 queries by keyword alone and ignores the host's sort order. Any other
        // position, for example 1, calls getProductsByType(context, keyword, productType,
        // sortOrderInt), which filters by type and applies the sort.
        if (getArguments().getInt("arg_position") == 0) {
            products = ObvaVanDb.Companion.getInstance().getProducts(getContext(), getArguments().getString("arg_keyword"));
        } else {
            products = ObvaVanDb.Companion.getInstance().getProductsByType(getContext(), getArguments().getString("arg_keyword"), getArguments().getString("arg_product_type"), sortOrderInt);
        }
        // The views used by showProducts already exist here, because onViewCreated runs before
        // onActivityCreated.
        showProducts(products);
    }

    /**
     * Shows the products in the list, or an empty message when there are none.
     *
     * @param products
     */
    private void showProducts(final List<? extends ProductInfo> products) {
        // A null list and an empty list are treated the same way and both lead to the empty
        // message.
        if (products != null && !products.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ProductListAdapter(getContext(), products);
            adapter.setListener(this);
            // The adapter is rebuilt on every sort change, so the divider is added only once;
            // otherwise each rebuild would stack another decoration.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The message names the product type argument, not the keyword.
            emptyView.setText("No result for '" + AppUtils.capitalize(getArguments().getString("arg_product_type")) + "'");
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logFailure("BelroViaProductListFragment#->onCreate");
        mainHandler = new Handler(Looper.getMainLooper());
        cartManager = CartManager.Companion.getInstance();
    }

    @Override
    public void onDestroy() {
        // Unregisters from both sources that onResume registered with, so neither keeps calling
        // back into a destroyed fragment.
        cartManager.removeListener(this);
        ((ObvaVanProductListingActivity) this.getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ObvaVanProductListingActivity) this.getActivity()).addListener(this);
        // Registering in onResume means cart and sort events are only received after the fragment
        // first becomes active.
        cartManager.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rvListItems);
        this.emptyView = view.findViewById(R.id.tvNoData);
        LogUtil.logFailure("BelroViaProductListFragment#->onViewCreated");
    }

    @Override
    public void onProductClick(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        LogUtil.logError("BelroViaProductListFragment#requestProduct->" + p.getProductId());
        // This instanceof guard drops the click when there is no host or the host is another
        // activity type, unlike the unchecked casts in the lifecycle methods.
        if (getActivity() instanceof ObvaVanProductListingActivity) {
            ObvaVanProductListingActivity activity  = (ObvaVanProductListingActivity) getActivity();
            activity.onProductAction(p);
        }
    }
    @Override
    public void onPriceUpdated(int position, float price) {
        // All three cart callbacks ignore the position and value and redraw the whole list, so
        // each row reads its count from the cart again.
        this.refreshAdapter();
    }

    @Override
    public void onQuantityUpdated(int position, float quantity) {
        this.refreshAdapter();
    }
    @Override
    public void onItemRemoved(int position, float quantity) {
        this.refreshAdapter();
    }
    @Override
    public void onSortChanged(int priceFilterType) {
        Context context = getContext();
        // getContext returns null once the fragment is detached; in that case the sort change is
        // dropped. The typed query is used for every position, including 0.
        if (context != null) {
            LogUtil.logFailure("onPriceFilterApplied#priceFilterType->" + priceFilterType);
            showProducts(ObvaVanDb.Companion.getInstance().getProductsByType(context, getArguments().getString("arg_keyword"), getArguments().getString("arg_product_type"), priceFilterType));
        }
    }
    @Override
    public void onQuantityChanged(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        // Product types "M" and "O" go through addItem. Every other type, including a null one,
        // goes through updateItem; areEqual compares null safely.
        if (!Intrinsics.areEqual("M", p.getProductType()) && !Intrinsics.areEqual("O", p.getProductType())) {
            CartStore store = this.cartManager;
            store.updateItem(this.requireContext(), p);
        } else {
            CartStore store = this.cartManager;
            store.addItem(this.requireContext(), p);
        }
    }
    @Override
    public void onProductIdSelected(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // requireContext throws IllegalStateException if the fragment is not attached when the row
        // reports a removal.
        this.cartManager.removeItem(this.requireContext(), id);
    }
    @Override
    public void onRequestClick(ProductInfo p) {
        Intrinsics.checkNotNullParameter(p, "p");
        openProductDetails(p);

    }
    private void openProductDetails(ProductInfo productInfo) {
        Intent intent;
        LogUtil.logFailure(productInfo.getProductDisplayName() + "product type -> " + productInfo.getProductType());
        // Only type "P" opens MedicineDetailsActivity; any other value, including null, opens
        // OtcProductDetailsActivity. Calling equals on the literal keeps a null type from
        // throwing.
        if ("P".equals(productInfo.getProductType())) {
            intent = new Intent(getActivity(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(getActivity(), OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", productInfo.getProductId());
        intent.putExtra("PRODUCT_TITLE", productInfo.getProductDisplayName());
        // This extra carries a constant value equal to its own key.
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        startActivity(intent);
    }

    private void refreshAdapter() {
        // adapter is still null until showProducts has received a non-empty list, so early cart
        // events are ignored here.
        if (this.adapter != null) {
                  this.adapter.notifyDataSetChanged();
             }
    }
}
