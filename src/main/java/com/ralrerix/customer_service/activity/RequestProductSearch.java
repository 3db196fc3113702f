/*
 * Lets the user search products by typing and hands the chosen product back to the calling screen
 * as an activity result. Each text change resets paging. Once the trimmed text reaches three
 * characters, a one-second Timer task builds a query URL and passes it to searchService.onMessage.
 * Results come back through showBrands, showSalts and showFilterTitle, which grow the shared
 * products list and adapter and recompute hasMoreData for the load-more listener. Picking a row or
 * tapping noData finishes with RESULT_OK and PRODUCT_NAME and PRODUCT_ID extras.
 */
package com.ralrerix.customer_service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.list.ItemListAdapter;
import app.callback4.ResultListener;
import app.config.ApiUrls;
import app.view3.FilterView;
import app.binding.RequestProductSearchBinding;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.presenter.ProductSearchPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class RequestProductSearch extends BaseActivity implements FilterView {

    public static final Companion companion = new Companion(null);

    private RequestProductSearchBinding binding;
    /**
     * Holds every batch received since the last text change; its size is compared with
     * searchService.getCount() to set hasMoreData, and updateEmptyState empties it on each edit.
     */
    private List<ProductInfo> products = new ArrayList<>();
    private ItemListAdapter adapter;
    /**
     * Bound to the main looper so setLoading can be called from the Timer thread and still touch
     * views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until buildSearchUrl first runs; that method sets it to 20 before every request.
     */
    private int pageSize;
    /**
     * Read by the load-more listener; false stops further page requests until a new batch
     * recomputes it.
     */
    private boolean hasMoreData = true;
    /**
     * One-based page of the current query: reset to 1 on each text change, raised by one per
     * load-more, sent as &page= and returned by getFilterCount.
     */
    private int page = 1;
    private ResultListener searchService;
    /**
     * Replaced rather than reused, because a Timer that has been cancelled cannot schedule new
     * tasks.
     */
    private Timer searchTimer = new Timer();
    /**
     * Filled from the PRODUCT_TYPE extra in onCreate and sent as the ptype parameter.
     */
    private String productType = "";
    private final String initialQuery = "";

    /**
     * Starts from the string returned by ApiUrls.instance.getSessionKey() and appends fixed and
     * per-device query parameters. It also sets pageSize to 20 and reads page and productType, so
     * page must be updated before the call. For the query "cold cream" on page 2, the URL contains
     * &q=cold+cream&term=cold+cream&page=2&size=20.
     */
    private final String buildSearchUrl(String query) {
        try {
            String trimmed = query.trim();
            // URL-encoding turns spaces into '+' and reserved characters into %XX escapes; if
            // UTF-8 were unsupported, the catch keeps the original text and the trims below still
            // apply.
            query = URLEncoder.encode(trimmed, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        pageSize = 20;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiUrls.instance.getSessionKey())
                .append("&ptype=").append(productType)
                .append("&q=").append(query.trim())
                .append("&term=").append(query.trim())
                .append("&page=").append(page)
                .append("&size=").append(pageSize)
                .append("&bbug=").append(AppConstants.getPaymentType(this))
                .append("&m=")
                .append("&prefix=0")
                .append("&device=2")
                .append("&mtype=0")
                .append("&app_version=").append(DeviceInfo.getVersionName(this))
                .append("&panindia=").append(AppConstants.getPanIndia(this))
                .append("&wh=").append(AppConstants.getWarehouseId(this))
                .append("&pincode=").append(AppConstants.getPincode(this));

        String url = urlBuilder.toString();
        LogUtil.logFailure("search url " + url);
        return url;
    }

    /**
     * The adapter is null until showBrands first receives a non-empty batch; clearing keeps the
     * same instance, so later results are appended to it instead of a new adapter being created.
     */
    private final void resetAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Rereads the current field text for load-more requests; when binding or searchET is null,
     * String.valueOf(null) yields the text "null".
     */
    private final String getTrimmedQuery() {
        EditText searchEditText = null;
        if (binding != null)
            searchEditText = binding.searchET;
        return String.valueOf(searchEditText != null ? searchEditText.getText() : null).trim();
    }

    /**
     * Runs once from onCreate after binding is set. Each view is null-checked, and the TextWatcher
     * routes every edit to onSearchTextChanged, the only place the delayed search is scheduled.
     */
    private final void bindListeners() {
        if (binding != null && binding.noData != null)
            binding.noData.setOnClickListener(this::onSubmitClick);
        if (binding != null && binding.closeBtn != null)
            binding.closeBtn.setOnClickListener(this::onBackClick);
        if (binding != null && binding.cross != null)
            binding.cross.setOnClickListener(this::onClearClick);
        if (binding != null && binding.searchET != null)
            binding.searchET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Also fires for programmatic changes, so setText in onClearClick and
                    // onProductSelected passes through the reset and delay logic too.
                    onSearchTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        if (binding != null && binding.searchET != null)
            binding.searchET.requestFocus();
        if (AppUtils.hasValue(initialQuery)) {
            if (binding != null && binding.searchET != null)
                binding.searchET.setText(initialQuery);
            CommonUtils.placeCursorAtEnd(binding != null ? binding.searchET : null);
        }
    }

    /**
     * Returns the typed text with an empty PRODUCT_ID, so the caller gets a free-text name without
     * an id; when AppUtils.hasValue rejects the text, a bottom toast asks for a product name and
     * the screen stays open.
     */
    private final void onSubmitClick(View view) {
        EditText searchEditText = null;
        if (binding != null)
            searchEditText = binding.searchET;
        if (AppUtils.hasValue(searchEditText.getText().toString())) {

            Intent intent = new Intent();
            intent.putExtra("PRODUCT_NAME", searchEditText.getText().toString());
            intent.putExtra("PRODUCT_ID", "");

            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastHelper.showBottomToast(this, getString(com.ralrerix.R.string.type_prod_name));
        }
    }

    /**
     * Finishes without setResult, so the caller receives Android's default RESULT_CANCELED and no
     * extras.
     */
    private final void onBackClick(View view) {
        EditText searchEditText = null;
        if (binding != null)
            searchEditText = binding.searchET;
        CommonUtils.hideKeyboard(this, searchEditText);
        finish();
    }

    /**
     * Hides the cross, noData, belowData and fieldSet views and empties the list. Setting the text
     * to empty also fires the TextWatcher, which resets page and products and cancels any pending
     * search.
     */
    private final void onClearClick(View view) {
        View cross = null;
        if (binding != null)
            cross = binding.cross;
        if (cross != null) {
            cross.setVisibility(View.GONE);
        }

        TextView searchEditText = null;
        if (binding != null)
            searchEditText = binding.searchET;
        if (searchEditText != null) {
            searchEditText.setText("");
        }

        View noData = null;
        if (binding != null)
            noData = binding.noData;
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }

        View belowData = null;
        if (binding != null)
            belowData = binding.belowData;
        if (belowData != null) {
            belowData.setVisibility(View.GONE);
        }

        View fieldSet = null;
        if (binding != null)
            fieldSet = binding.fieldSet;
        if (fieldSet != null) {
            fieldSet.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Runs on every edit. An empty query clears a non-empty adapter and hides the list and
     * progress bar. Every query then resets paging through updateEmptyState and cancels the
     * pending Timer. Typing "asp" then "aspi" within one second cancels the first task, so only
     * "aspi" is sent; one or two characters cancel and send nothing.
     */
    private final void onSearchTextChanged() {
        CharSequence inputText = null;
        if (binding != null && binding.searchET != null)
            inputText = binding.searchET.getText();
        String query = String.valueOf(inputText).trim();
        boolean queryEmpty = query.length() == 0;

        if (queryEmpty) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.clear();
                View listView = null;
                if (binding != null)
                    listView = binding.listView;
                if (listView != null) {
                    listView.setVisibility(View.INVISIBLE);
                }
            }
            View progressBar = null;
            if (binding != null)
                progressBar = binding.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        updateEmptyState(query);

        if (searchTimer != null) {
            // Cancelling drops the task queued by the previous keystroke, so only the latest text
            // is searched.
            searchTimer.cancel();
        }

        // Debounce: search only after a pause in typing, for 3+ characters
        if (query.length() >= 3) {
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's own thread; setLoading posts to the main
                    // handler, while onMessage is called directly from this thread.
                    setLoading(true);
                    searchService.onMessage(buildSearchUrl(query.trim()));
                }
            }, 1000);
        }
    }

    /**
     * Resets pagination, clears adapter, and toggles relevant UI visibility.
     */
    private final void updateEmptyState(String query) {
        // Every edit starts again from page 1 with an empty products list, so hasMoreData for the
        // new query counts only its own batches.
        page = 1;
        products.clear();
        resetAdapter();

        View noData = null;
        if (binding != null)
            noData = binding.noData;
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }

        // The cross appears for any non-empty trimmed text, including one or two characters that
        // do not trigger a search.
        if (query.length() > 0) {
            View cross = null;
            if (binding != null)
                cross = binding.cross;
            if (cross != null) {
                cross.setVisibility(View.VISIBLE);
            }
        } else {
            View cross = null;
            if (binding != null)
                cross = binding.cross;
            if (cross != null) {
                cross.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts to the main thread so it works from the Timer task; hiding uses INVISIBLE, which keeps
     * the bar's layout space, unlike the GONE used when the query is emptied.
     */
    private final void setLoading(boolean show) {
        handler.post(() -> {
            if (show) {
                if (binding != null && binding.progressBar != null)
                    binding.progressBar.setVisibility(View.VISIBLE);
            } else {
                if (binding != null && binding.progressBar != null)
                    binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Stops the loader. On pages after the first, only the load-more spinner stops and loaded rows
     * stay; on page 1, noData is shown, the list is hidden and the adapter is cleared. msg is not
     * read.
     */
    @Override
    public void showFilterTitle(String msg) {
        LogUtil.logError("RequestProductSearch->onSearchResultNotFound");
        setLoading(false);

        if (page > 1) {
            if (binding != null && binding.listView != null) {
                binding.listView.finishLoading();
            }
        } else {
            binding.noData.setVisibility(View.VISIBLE);
            binding.listView.setVisibility(View.INVISIBLE);
            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    /**
     * Appends a batch. hasMoreData is true while searchService.getCount() and the accumulated size
     * differ. With a count of 45, batches of 20 and 20 leave it true, and a third batch of 5
     * brings the size to 45 and sets it false. The first batch ever creates the adapter with a
     * LinearLayoutManager and the load-more listener. Later batches, including those of a new
     * query, go through addItems, because the adapter is only cleared, never dropped.
     */
    @Override
    public void showBrands(List<? extends ProductInfo> products) {

        if (!products.isEmpty()) {
            binding.listView.setVisibility(View.VISIBLE);
            binding.belowData.setVisibility(View.VISIBLE);
            binding.fieldSet.setVisibility(View.VISIBLE);
            binding.noData.setVisibility(View.VISIBLE);

            setLoading(false);

            this.products.addAll(products);
            hasMoreData = searchService.getCount() != this.products.size();
            LogUtil.logFailure("onListReceived product.size-> " + this.products.size() + " isMoreDataAvailable-> " + hasMoreData);

            if (adapter == null) {
                // The adapter is built from this batch parameter; the accumulated products field
                // is kept separately for the count comparison.
                adapter = new ItemListAdapter(this, products, new ProductSelectListener());
                if (binding != null && binding.listView != null)
                    binding.listView.setAdapter(adapter);
                if (binding != null && binding.listView != null)
                    binding.listView.setLayoutManager(new LinearLayoutManager(this));
                if (binding != null && binding.listView != null)
                    binding.listView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Asks for the next page only when a network is available and more
                            // data remains; page is raised before buildSearchUrl reads it, and
                            // otherwise finishLoading stops the spinner.
                            if (NetworkUtils.isNetworkAvailable(RequestProductSearch.this) && hasMoreData) {
                                page = page + 1;
                                if (searchService != null) {
                                    searchService.onMessage(buildSearchUrl(getTrimmedQuery()));
                                }
                            } else {
                                if (binding != null && binding.listView != null) {
                                    binding.listView.finishLoading();
                                }
                            }
                        }

                    });
            } else {
                adapter.addItems(products);
                if (binding != null && binding.listView != null)
                    binding.listView.setItemCount(adapter != null ? adapter.getItemCount()
                            : 0);
                if (binding != null && binding.listView != null)
                    binding.listView.finishLoading();
            }
        } else {
            // An empty batch hides the list and its surrounding views but leaves noData, products
            // and the adapter as they were.
            binding.listView.setVisibility(View.GONE);
            binding.belowData.setVisibility(View.GONE);
            binding.fieldSet.setVisibility(View.GONE);
        }

        CommonUtils.hideKeyboardFromFocus(this);
    }

    @Override
    public void setSelectedGroups(Set<String> data) {

    }

    /**
     * Appends a further batch like showBrands, but only when an adapter exists; without one the
     * items are kept in products alone. An empty batch sets hasMoreData false, so the load-more
     * listener stops asking.
     */
    @Override
    public void showSalts(List<? extends ProductInfo> product) {
        if (!product.isEmpty()) {
            this.products.addAll(product);
            hasMoreData = searchService.getCount() != this.products.size();
            LogUtil.logFailure("onMoreReceived product.size-> " + this.products.size() + " isMoreDataAvailable-> " + hasMoreData);

            if (adapter != null) {
                adapter.addItems(product);
                adapter.notifyDataSetChanged();
                binding.listView.finishLoading();
            }
        } else {
            hasMoreData = false;
            binding.listView.finishLoading();
        }

        CommonUtils.hideKeyboardFromFocus(this);
    }

    /**
     * Returns the current page number, not a count of items.
     */
    @Override
    public int getFilterCount() {
        return page;
    }

    @Override
    public void setQuery(String query) {
    }

    @Override
    public void onBackPressed() {
        EditText searchEditText = null;
        if (binding != null)
            searchEditText = binding.searchET;
        CommonUtils.hideKeyboard(this, searchEditText);
        finish();
    }

    /**
     * binding must be inflated before bindListeners, which reads it, and searchService must exist
     * before a Timer task can call onMessage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RequestProductSearchBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        searchService = new ProductSearchPresenter(this);

        Intent intent = getIntent();
        // Without the PRODUCT_TYPE extra, ptype= is sent with no value.
        productType = intent.hasExtra("PRODUCT_TYPE") ? String.valueOf(intent.getStringExtra("PRODUCT_TYPE")) : "";

        bindListeners();
    }

    /**
     * Cancels a pending delayed task so it cannot call setLoading or searchService after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Kotlin Function1 of arity 1 passed to ItemListAdapter; invoke unwraps the item and returns
     * Unit.INSTANCE, as Kotlin functions must.
     */
    private final class ProductSelectListener extends Lambda implements Function1 {

        ProductSelectListener() {
            super(1);
        }

        /**
         * Writing the name into searchET fires the TextWatcher before the result is set; the
         * chosen name and id are then returned with RESULT_OK and the screen finishes.
         */
        public final void onProductSelected(ProductInfo product) {

            TextView searchEditText = null;
            if (binding != null)
                searchEditText = binding.searchET;
            searchEditText.setText(product.getProductDisplayName());

            Intent intent = new Intent();
            intent.putExtra("PRODUCT_NAME", product.getProductDisplayName());
            intent.putExtra("PRODUCT_ID", product.getProductId());

            setResult(RESULT_OK, intent);

            finish();
        }

        @Override
        public Object invoke(Object item) {
            // The cast throws ClassCastException if the adapter passes anything other than a
            // ProductInfo.
            onProductSelected((ProductInfo) item);
            return Unit.INSTANCE;
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
