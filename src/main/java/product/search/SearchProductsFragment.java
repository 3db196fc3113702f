/*
 * Shows product search results one page at a time and passes cart actions from its rows to the
 * cart store. onViewCreated reads the arguments that Factory.create packed, takes the shared
 * CartManager instance, builds a ProductOfferPresenter around this fragment and requests the first
 * page through loadProducts. Each request hands a full query URL to
 * ProductOfferView.loadOfferProducts. showList appends rows and sets up the scroll listener that
 * asks for the next page, while showTitle handles a failed page. The page, hasMore, products and
 * adapter fields are the state these paths share.
 */
package product.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.offer.ui.activity.PTROfferProductsActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import adapters.ProductAdapter2;

import app.binding.ProductListContentBinding;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.config.ApiUrls;
import connectivity.NetworkUtils;
import app.contract.items.ItemDetailView;
import app.feedback.ToastHelper;
import app.offers.ProductOfferPresenter;
import app.offers.ProductOfferView;
import app.order.KeyValue;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

public final class SearchProductsFragment extends Fragment implements ItemDetailView, ProductAdapter2.OnProductActionListener, CartUpdateListener {
    private ProductListContentBinding binding;

    /**
     * Set in onViewCreated from CartManager's shared instance. onResume, onDestroy and the cart
     * callbacks dereference it through checkNotNull, so onViewCreated must have run first.
     */
    private CartStore presenter;
    /**
     * Created in onViewCreated with this fragment as its view. loadProducts sends requests through
     * it, and showList reads its total count.
     */
    private ProductOfferView pager;
    private ProductAdapter2 adapter;
    /**
     * Every row loaded since the view was created, across all pages. Its size is compared with the
     * reported total to set hasMore.
     */
    private List<ProductInfo> products = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * These defaults hold only until onViewCreated overwrites search, prefix and page from the
     * arguments, and categoryId from the position rule.
     */
    private int page = 1;
    private String prefix = "0";
    private String search = "A";
    private String categoryId = "0";

    /**
     * Shared entry point that builds instances together with their argument bundle.
     */
    public static final Factory factory = new Factory();

    public SearchProductsFragment() {
        // The layout id goes to the Fragment constructor, which inflates it; onViewCreated then
        // binds the resulting view.
        super(R.layout.fragment_ptr_free_products);
    }


    /**
     * Clears no data. It only asks an existing adapter to rebind all its rows, and does nothing
     * before the first showList has built one.
     */
    private final void clearAdapter() {
        if (this.adapter != null) {
            ProductAdapter2 currentAdapter = this.adapter;
            Intrinsics.checkNotNull(currentAdapter);
            currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the page held in page for the current search text. Both callers pass the category
     * id as base, which is appended as scheme_free_base_qty when AppUtils.isNotEmpty accepts it.
     * Without a connection no request is sent and an error toast is shown instead.
     */
    private final void loadProducts(String base) {
        String q;
        if (NetworkUtils.isConnected(getContext())) {
            showProgress();
            String search = this.search;
            // A search of exactly "#" is sent as the query "0"; any other text is sent after the
            // trim below.
            if (Intrinsics.areEqual("#", search)) {
                q = "0";
            } else {
                q = this.search;
            }

            String url = ApiUrls.SEARCH_URL;
            // requireContext throws IllegalStateException once the fragment is no longer attached,
            // so every step below needs an attached fragment.
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String token = AppUtils.encode(AppConstants.getLoginToken(context));
            String query = q;
            // Strip characters up to ' ' from both ends of the query
            int startIndex = 0;
            int endIndex = query.length() - 1;
            boolean startFound = false;
            // For "  para " the start moves from 0 to 2 and the end from 6 to 5, giving "para". An
            // all-blank string pushes the start past the end and leaves an empty query.
            while (startIndex <= endIndex) {
                int index = startFound ? endIndex : startIndex;
                boolean match = query.charAt(index) <= ' ';

                if (!startFound) {
                    if (!match) {
                        startFound = true;
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!match) {
                        break;
                    }

                    endIndex--;
                }
            }

            query = query.subSequence(startIndex, endIndex + 1).toString();
            int currentPage = this.page;
            context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String bbug = AppConstants.getBbug(context);
            String prefix = this.prefix;
            context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String appVersion = DeviceInfo.getVersionName(context);
            context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String panIndia = AppConstants.getPanIndia(context);
            context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String warehouse = AppConstants.getWarehouse(context);
            context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // The page size is fixed at 50. Only the token and the query go through AppUtils.encode,
            // and every other value is concatenated as it is.
            String searchUrl = url + "ptype=&token=" + token + "&q=" + AppUtils.encode(query) + "&page=" + currentPage + "&size=" + "50" + "&bbug=" + bbug + "&min_free_scheme_qty=1&prefix=" + prefix + "&m=" + "0" + "&device=" + "2" + "&mtype=" + "0" + "&app_version=" + appVersion + "&panindia=" + panIndia + "&wh=" + warehouse + "&pincode=" + AppConstants.getPincode(context) + "&fallback=" + "0";
            if (AppUtils.isNotEmpty(base)) {
                searchUrl = searchUrl + "&scheme_free_base_qty=" + base;
            }

            // The token is masked only in this log line; the URL that is sent still carries it.
            LogUtil.log("search url " + searchUrl.replace("token=" + token, "token=****"));
            ProductOfferView offerView = this.pager;
            if (offerView != null) {
                context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                offerView.loadOfferProducts(context, searchUrl);
            }
        } else {
            ToastHelper.showError(this.getContext(), getString(R.string.txt_no_internet));
        }
    }

    /**
     * Opens a detail screen for the row, passing its id and display name as extras along with a
     * fixed ELASTIC_SEARCH marker.
     */
    private final void openDetails(ProductInfo product) {
        Intent intent;
        // Type "P" opens the medicine screen; any other type, null included, opens the OTC screen.
        if (Intrinsics.areEqual("P", product.getProductType())) {
            intent = new Intent(this.getActivity(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(this.getActivity(), OtcProductDetailsActivity.class);
        }

        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        this.startActivity(intent);
    }

    /**
     * This and the other row updates ignore their position and value and only redraw the list.
     */
    @Override
    public void onPriceUpdated(int position, float value) {
        this.clearAdapter();
    }
    @Override
    public void onQuantityUpdated(int position, float value) {
        this.clearAdapter();
    }

    @Override
    public void onOfferClick(ProductInfo p) {
        // The cast requires the fragment to be hosted by PTROfferProductsActivity. Any other host
        // throws ClassCastException here, and a detached fragment fails the null check.
        PTROfferProductsActivity pTROfferProductsActivity = (PTROfferProductsActivity) this.getActivity();
        Intrinsics.checkNotNull(pTROfferProductsActivity);
        pTROfferProductsActivity.onAddProduct(p);
    }

    @Override
    public void onCartChanged(ProductInfo p) {
        // Types "M" and "O" go to CartStore.addItem; any other type, null included, goes to
        // addToCart.
        if (!Intrinsics.areEqual("M", p.getProductType()) && !Intrinsics.areEqual("O", p.getProductType())) {
            CartStore presenter = this.presenter;
            Intrinsics.checkNotNull(presenter);
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            presenter.addToCart(context, p);
        } else {
            CartStore presenter = this.presenter;
            Intrinsics.checkNotNull(presenter);
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            presenter.addItem(context, p);
        }
    }

    @Override
    public void onProductRemoved(String id) {
        // Removes by product id through the same cart store the add paths use.
        CartStore presenter = this.presenter;
        Intrinsics.checkNotNull(presenter);
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        presenter.removeFromCart(context, id);
    }

    @Override
    public void showTitle(String error) {
        // A failure after the first page leaves the rows already loaded in place, steps the page
        // back and ends the load-more footer. On the first page the list is hidden and the error
        // text is shown.
        if (this.page > 1) {
            // Stepping back means the next load-more asks for the same page number again.
            this.page = this.page - 1;
            ProductListContentBinding binding = this.binding;
            if (binding != null) {
                LoadMoreRecyclerView recyclerView = binding.recyclerView;
                if (recyclerView != null) {
                    recyclerView.onLoadMoreComplete();
                }
            }

        } else {
            View listView;
            // Each view lookup goes through binding, which is null after onDestroyView, so an
            // error that arrives late leaves the screen unchanged.
            ProductListContentBinding binding = this.binding;
            if (binding != null) {
                listView = binding.recyclerView;
            } else {
                listView = null;
            }

            if (listView != null) {
                listView.setVisibility(View.GONE);
            }


            View errorView;
            binding = this.binding;
            if (binding != null) {
                errorView = binding.errorText;
            } else {
                errorView = null;
            }

            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }

            binding = this.binding;
            TextView errorTextView = null;
            if (binding != null) {
                errorTextView = binding.errorText;
            }

            if (errorTextView != null) {
                errorTextView.setText(error);
            }

        }
    }

    @Override
    public void showList(List<? extends ProductInfo> product) {
        boolean more;
        this.products.addAll(product);
        // More pages exist until the loaded count reaches the reported total
        ProductOfferView offerView = this.pager;
        if (offerView != null) {
            int total = offerView.getTotalCount();

            // With a total of 120 and pages of 50, the sizes 50 and 100 leave hasMore true and 120
            // sets it false. Only an exact match ends paging, so a count that passes the total
            // without equalling it leaves paging open.
            if (total == this.products.size()) {
                more = true;
            } else {
                more = false;
            }

            more ^= true;
        } else {
            // Without a pager there is no total, so paging stays open.
            more = true;
        }

        this.hasMore = more;
        ProductAdapter2 existingAdapter = this.adapter;
        if (existingAdapter == null) {
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // The adapter starts from this page's list, not from products; later pages reach it
            // through addProducts.
            this.adapter = new ProductAdapter2(context, product);
            ProductAdapter2 newAdapter = this.adapter;
            Intrinsics.checkNotNull(newAdapter);
            newAdapter.setListener(this);
            ProductListContentBinding binding = this.binding;
            if (binding != null) {
                LoadMoreRecyclerView recyclerView = binding.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setAdapter(this.adapter);
                }
            }

            binding = this.binding;
            if (binding != null) {
                LoadMoreRecyclerView recyclerView = binding.recyclerView;
                if (recyclerView != null) {
                    Context layoutContext = this.getContext();
                    // A vertical LinearLayoutManager is set once, when the adapter is first
                    // attached.
                    recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
                }
            }

            ProductListContentBinding listBinding = this.binding;
            if (listBinding != null) {
                LoadMoreRecyclerView recyclerView = listBinding.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Paging advances only with a connection and with hasMore set.
                            // Otherwise the footer is closed at once, and no request is made.
                            if (NetworkUtils.isConnected(SearchProductsFragment.this.getContext()) && SearchProductsFragment.this.hasMore) {
                                // page is raised before the request, and showTitle lowers it again
                                // if that page fails.
                                SearchProductsFragment.this.page = SearchProductsFragment.this.page + 1;
                                SearchProductsFragment.this.loadProducts(SearchProductsFragment.this.categoryId);
                            } else {
                                ProductListContentBinding currentBinding = SearchProductsFragment.this.binding;
                                if (currentBinding != null) {
                                    LoadMoreRecyclerView recyclerView = currentBinding.recyclerView;
                                    if (recyclerView != null) {
                                        recyclerView.onLoadMoreComplete();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            existingAdapter.addProducts(product);
            ProductListContentBinding countBinding = this.binding;
            if (countBinding != null) {
                LoadMoreRecyclerView recyclerView = countBinding.recyclerView;
                if (recyclerView != null) {
                    ProductAdapter2 currentAdapter = this.adapter;
                    // The recycler view is told the adapter's new row count, or 0 if the adapter
                    // has been dropped.
                    recyclerView.setItemCount(currentAdapter != null ? currentAdapter.getItemCount() : 0);
                }
            }

            ProductListContentBinding binding = this.binding;
            if (binding != null) {
                LoadMoreRecyclerView recyclerView = binding.recyclerView;
                if (recyclerView != null) {
                    recyclerView.onLoadMoreComplete();
                }
            }
        }

        // The keyboard is hidden after every page, not just the first.
        CommonUtils.hideKeyboardFromFocus(this.getContext());
    }

    @Override
    public void onItemRemoved(int position, float value) {
        this.clearAdapter();
    }

    @Override
    public void onProductSelected(ProductInfo p) {
        this.openDetails(p);
    }

    @Override
    public void showRelated(ArrayList<KeyValue> product) {
    }

    @Override
    public void showMessage(String message) {
        // getContext may be null here if the fragment has detached; the value goes to ToastHelper
        // as it is.
        Context context = this.getContext();
        ToastHelper.showMessage(context, message);
    }

    @Override
    public void onDestroy() {
        // Undoes the addListener from onResume. presenter must have been set by onViewCreated, or
        // checkNotNull throws before super.onDestroy runs.
        CartStore presenter = this.presenter;
        Intrinsics.checkNotNull(presenter);
        presenter.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter and the loaded products are dropped with the view, so the next showList
        // builds a new one and attaches it to the new recycler view.
        this.adapter = null;
        this.products.clear();
        super.onDestroyView();
        // binding is cleared after super.onDestroyView, and every view update in this class checks
        // it for null.
        this.binding = null;
    }

    @Override
    public void onResume() {
        // The listener is registered again on each resume, while only onDestroy removes it.
        super.onResume();
        CartStore presenter = this.presenter;
        Intrinsics.checkNotNull(presenter);
        presenter.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding, presenter and pager must all be set before the loadProducts call at the end,
        // because that call shows progress through binding and sends the request through pager.
        this.binding = ProductListContentBinding.bind(view);
        this.presenter = CartManager.Companion.getInstance();
        this.pager = new ProductOfferPresenter(this);
        LogUtil.log("ARG_CATEGORY=>" + this.requireArguments().getString("arg_category_id"));
        LogUtil.log("ARG_SEARCH=>" + this.requireArguments().getString("arg_search"));
        LogUtil.log("ARG_PREFIX=>" + this.requireArguments().getString("arg_prefix"));
        LogUtil.log("ARG_PAGE=>" + this.requireArguments().getInt("arg_page_no"));
        int position = this.requireArguments().getInt("arg_position");
        // String.valueOf turns a missing arg_search or arg_prefix into the text "null" rather than
        // a null field. A missing arg_page_no reads as 0.
        this.search = String.valueOf(this.requireArguments().getString("arg_search"));
        this.prefix = String.valueOf(this.requireArguments().getString("arg_prefix"));
        this.page = this.requireArguments().getInt("arg_page_no");
        LogUtil.log("ARG_POSITION=>" + position);
        String category;
        // Position 0 always uses category "0". Other positions require arg_category_id, and
        // checkNotNull throws if it is absent.
        if (position == 0) {
            category = "0";
        } else {
            category = this.requireArguments().getString("arg_category_id");
            Intrinsics.checkNotNull(category);
        }

        this.categoryId = category;
        // The first request uses the page number from the arguments, not always 1.
        this.loadProducts(category);
    }

    @Override
    public void showProgress() {
        // Shows the progress layout when the view is bound and does nothing otherwise.
        // hideProgress mirrors it with GONE.
        View progressView;
        ProductListContentBinding currentBinding = this.binding;
        if (currentBinding != null) {
            progressView = currentBinding.progressLayout;
        } else {
            progressView = null;
        }

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        View progressView;
        ProductListContentBinding currentBinding = this.binding;
        if (currentBinding != null) {
            progressView = currentBinding.progressLayout;
        } else {
            progressView = null;
        }

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the single creation path, so every instance carries the argument keys that
     * onViewCreated reads.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * page_no must be a decimal integer string such as "2", which gives page 2. Anything else
         * makes Integer.parseInt throw NumberFormatException before the fragment exists.
         */
        public final SearchProductsFragment create(int position, String categoryId, String search, String prefix, String page_no) {
            Bundle bundle = new Bundle();
            bundle.putInt("arg_position", position);
            bundle.putString("arg_category_id", categoryId);
            bundle.putString("arg_search", search);
            bundle.putString("arg_prefix", prefix);
            bundle.putInt("arg_page_no", Integer.parseInt(page_no));
            SearchProductsFragment fragment = new SearchProductsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
