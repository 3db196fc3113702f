/*
 * Lists products for one category, either all of its products or only those that match a keyword,
 * and ties the list to the shared cart. newInstance stores the position, category id and keyword
 * as arguments. onViewCreated reads them, queries CategoryDatabase and passes the result to
 * showProducts, which either builds a ProductListAdapter or shows the empty-state text. Adapter
 * callbacks send quantity changes and removals to the CartStore singleton, open detail screens or
 * forward to the host activity. Registering as a cart listener in onResume makes each cart change
 * redraw the list.
 */
package app.medicine2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity;

import java.util.List;
import java.util.Objects;

import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.binding.EmptyListBinding;
import app.adapter.ProductListAdapter;
import app.decoration.DividerItemDecoration;
import app.category.CategoryDatabase;
import app.util.LogUtil;
import app.order.ProductInfo;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public final class ProductListingFragment extends Fragment implements ProductListAdapter.ProductActionListener, CartUpdateListener {

    /**
     * Obtained in onCreate; the quantity and removal callbacks and onDestroy dereference it
     * directly.
     */
    private CartStore presenter;
    private EmptyListBinding binding;
    /**
     * Null until showProducts receives a non-empty list, which is why refreshAdapter checks it.
     */
    private ProductListAdapter adapter;

    public static final Companion companion = new Companion();

    public ProductListingFragment() {
        // Passing the layout id lets the base Fragment inflate the view, so no onCreateView
        // override is needed.
        super(R.layout.fragment_product_recycleview_listing);
    }

    private void openProductDetails(app.order.ProductInfo product) {
        Intent intent;

        // Type "P" opens the medicine detail screen; any other type, including null, opens the OTC
        // detail screen.
        if ("P".equals(product.getProductType())) {
            intent = new Intent(getActivity(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(getActivity(), OtcProductDetailsActivity.class);
        }

        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        startActivity(intent);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // Redraws every row, because the cart callbacks carry only two numbers and not which
            // item changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPriceUpdated(int q, float p) {
        refreshAdapter();
    }

    @Override
    public void onQuantityUpdated(int q, float p) {
        refreshAdapter();
    }

    @Override
    public void onProductClick(ProductInfo p) {
        // The click takes effect only when the host is ShopByCategoryProductListActivity; in any
        // other activity it is ignored.
        if (getActivity() instanceof ShopByCategoryProductListActivity){
            ShopByCategoryProductListActivity activity = (ShopByCategoryProductListActivity) getActivity();
            activity.addToCart(p);
        }

    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        // Types "M" and "O" go to addItem, and every other type, including null, goes to
        // updateItem. For example, type "P" fails both checks and is updated.
        if (!"M".equals(p.getProductType()) && !"O".equals(p.getProductType())) {
            presenter.updateItem(requireContext(), p);
        } else {
            presenter.addItem(requireContext(), p);
        }
    }

    @Override
    public void onProductIdSelected(String id) {
        presenter.removeItem(requireContext(), id);
    }

    @Override
    public void onItemRemoved(int q, float p) {
        refreshAdapter();
    }

    @Override
    public void onRequestClick(ProductInfo p) {
        openProductDetails(p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logFailure("ShopByCategoryProductListingFragment#->onCreate");

        presenter = CartManager.Companion.getInstance();

    }

    @Override
    public void onDestroy() {
        // Registration happens in onResume and removal only here, so the fragment keeps receiving
        // cart updates while it is paused or stopped.
        presenter.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = EmptyListBinding.bind(view);

        List<ProductInfo> productList;
        LogUtil.logFailure("ShopByCategoryProductListingFragment#->onViewCreated");

        LogUtil.logFailure("ARG_KEYWORD=>" + getArguments().getString("arg_keyword"));
        LogUtil.logFailure("ARG_CATEGORY_ID=>" + getArguments().getString("arg_category_id"));

        // arg_position selects the query: 0 loads the whole category, and any other value filters
        // that category by arg_keyword. For example, newInstance(1, "12", "cough") leads to
        // getProductsByKeyWord(context, "12", "cough").
        int positon = getArguments().getInt("arg_position");

        LogUtil.logFailure("ARG_POSITION=>" + positon);

        if (positon == 0) {
            // requireNonNull throws when arg_category_id is missing, so newInstance must receive a
            // non-null category id; the keyword branch needs a non-null keyword too.
            productList = CategoryDatabase.companion.getInstance().getProductsByCategory(getContext(), Objects.requireNonNull(getArguments().getString("arg_category_id")));
        } else {
            productList = CategoryDatabase.companion.getInstance().getProductsByKeyWord(getContext(), Objects.requireNonNull(getArguments().getString("arg_category_id")), Objects.requireNonNull(getArguments().getString("arg_keyword")));
        }

        this.showProducts(productList);
    }

    public final void showProducts(List<? extends ProductInfo> productList) {
        // Returns without touching any view when the fragment is not attached to an activity and
        // context.
        if (getActivity() == null || getContext() == null)
            return;
        if (!productList.isEmpty()) {
            LogUtil.logFailure("ShopByCategoryProductListingFragment#setProductAdapter-Size->" + productList.size());
            if (binding != null && binding.noDataText != null) {
                binding.noDataText.setVisibility(View.GONE);
            }
            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.recyclerView != null) {
                binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
            }
            // Each non-empty call builds a new adapter that replaces the earlier one. Setting this
            // fragment as its listener routes row actions to the callbacks above.
            adapter = new ProductListAdapter(this.getContext(), productList);
            adapter.setListener(this);
            if (this.binding != null && binding.recyclerView != null) {
                View listView = binding.recyclerView;
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
            }

            if (this.binding != null && binding.recyclerView != null) {
                binding.recyclerView.setAdapter(adapter);
            }
        } else {
            // For an empty list, the no-data text is shown and the list is hidden, the reverse of
            // the branch above.
            if (this.binding != null && binding.noDataText != null) {
                binding.noDataText.setVisibility(View.VISIBLE);
            }

            if (this.binding != null && binding.recyclerView != null) {
                binding.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the three values under the keys that onViewCreated reads; p is the selector
         * stored as arg_position.
         */
        public final ProductListingFragment newInstance(final int p, final String categoryId, final String keyword) {
            Bundle args = new Bundle();
            args.putInt("arg_position", p);
            args.putString("arg_keyword", keyword);
            args.putString("arg_category_id", categoryId);
            ProductListingFragment fragment = new ProductListingFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
