/*
 * Lets the user search products by typing, then returns either the picked product's name and id,
 * or just the typed name, to the calling activity as a RESULT_OK result. Each text change resets
 * paging and clears the list. Once the trimmed text reaches three characters, a Timer fires one
 * second later, builds a paged search URL and passes it to the presenter through onFailure.
 * Results come back through the FilterView methods: showBrands fills or extends the list,
 * showSalts appends further pages, and showFilterTitle handles an empty result. These callbacks
 * and the load-more listener share the paging state in pageNumber, productList and hasMoreData,
 * and onCreate must inflate the binding before setupListeners runs.
 */
package com.ralrerix.customer_service.activity;

import android.app.Activity;
import app.salesreturn.adapter.ProductAdapter;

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
import androidx.recyclerview.widget.RecyclerView;

import app.callback4.ResultListener;

import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.config.ApiUrls;

import connectivity.NetworkUtils;

import app.view3.FilterView;

import kotlin.Unit;

import app.binding.RequestProductSearchBinding;

import app.feedback.ToastHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.order.ProductInfo;

import app.presenter.ProductSearchPresenter;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

/**
 * Acts as the view side of ProductSearchPresenter: the presenter is built with this activity and
 * receives search URLs, while the FilterView overrides below receive what comes back.
 */
public final class SRProductSearch extends BaseActivity implements FilterView {
    public static final SRProductSearch.Companion Companion = new SRProductSearch.Companion(null);
    private RequestProductSearchBinding binding;
    private ProductAdapter productAdapter;
    /**
     * Accumulates every page received for the current query, so its size can be compared with the
     * presenter's total count to decide whether more pages exist.
     */
    private List<ProductInfo> productList = new ArrayList();
    private ResultListener presenter;
    /**
     * Bound to the main looper because the search Timer runs its task on its own thread, and
     * progress-bar changes must be posted back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates the load-more listener; it is recomputed after each page arrives and forced to false
     * when a further page comes back empty.
     */
    private boolean hasMoreData = true;
    /**
     * One-based page index sent as the page parameter. It is reset to 1 on every text change and
     * incremented by the load-more listener just before it builds the next URL.
     */
    private int pageNumber = 1;
    /**
     * Only assigned inside buildSearchUrl, which fixes it at 50 on every call.
     */
    private int pageSize;

    /**
     * Replaced on each qualifying text change, since a cancelled Timer cannot be scheduled again.
     */
    private Timer searchTimer = new Timer();
    /**
     * Sent as the ptype parameter; it stays empty when the launching intent has no PRODUCT_TYPE
     * extra.
     */
    private String productType = "";
    private final String initialQuery;

    /**
     * Companion has no members; its public constructor only accepts a DefaultConstructorMarker and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Builds the full query string for one page from the current productType, pageNumber and the
     * stored payment type, pan-india flag, warehouse id and pincode. Because it reads pageNumber
     * at call time, callers must set the page before calling it.
     */
    private String buildSearchUrl(String query) {
        try {
            // Encodes the trimmed query so spaces and symbols are safe in the URL. For example,
            // "para cet" becomes "para+cet". If encoding throws, the raw text is used instead.
            query = URLEncoder.encode(query.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Page size is fixed here, so every request, first page or load-more, asks for 50 items.
        this.pageSize = 50;
        String baseUrl = ApiUrls.searchListUrl;
        String fullUrl = baseUrl + "ptype=" + this.productType + "&q=" + query.trim() + "&page=" + this.pageNumber + "&size=" + this.pageSize + "&bbug=" + AppConstants.getPaymentType(this) + "&m=0&prefix=0&device=2&mtype=0&app_version=" + DeviceInfo.getVersionName(this) + "&panindia=" + AppConstants.getPanIndia(this) + "&wh=" + AppConstants.getWarehouseId(this) + "&pincode=" + AppConstants.getPincode(this);
        LogUtil.logFailure("search url " + fullUrl);
        return fullUrl;
    }

    /**
     * Empties both the accumulated list and the adapter's rows, so a new query never shows or
     * counts items from the previous one.
     */
    private void clearProductList() {
        this.productList.clear();
        if (this.productAdapter != null) {
            ProductAdapter adapter = this.productAdapter;
            adapter.clearItems();
        }
    }

    /**
     * Reads the search field's current text, trimmed. The load-more listener uses it so the next
     * page is fetched for whatever the field holds now.
     */
    private String getSearchQuery() {
        RequestProductSearchBinding currentBinding = this.binding;
        return String.valueOf(currentBinding != null && currentBinding.searchET != null ? currentBinding.searchET.getText() : null).trim();
    }

    /**
     * Wires the noData, closeBtn and cross views and the text watcher, then focuses the search
     * field. It dereferences the binding, so it must run after onCreate inflates it.
     */
    private void setupListeners() {
        RequestProductSearchBinding currentBinding = this.binding;
        if (currentBinding != null) {
            View doneButton = currentBinding.noData;
            if (doneButton != null) {
                doneButton.setOnClickListener(view -> onDoneClick(this, view));
            }
        }

        currentBinding = this.binding;
        if (currentBinding != null) {
            View backButton = currentBinding.closeBtn;
            if (backButton != null) {
                backButton.setOnClickListener(view -> onBackClick(this, view));
            }
        }

        currentBinding = this.binding;
        if (currentBinding != null) {
            View clearButton = currentBinding.cross;
            if (clearButton != null) {
                clearButton.setOnClickListener(view -> onClearClick(this, view));
            }
        }

        currentBinding = this.binding;
        if (currentBinding != null) {
            TextView searchField = currentBinding.searchET;
            if (searchField != null) {
                // Every keystroke goes to onQueryChanged; the before and after hooks are left
                // empty.
                searchField.addTextChangedListener((new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        SRProductSearch.this.onQueryChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }));
            }
        }

        currentBinding = this.binding;
        if (currentBinding != null) {
            EditText searchInput = currentBinding.searchET;
            if (searchInput != null) {
                searchInput.requestFocus();
            }
        }

        // Only when initialQuery has a value is it written into the field, which also fires the
        // watcher, with the cursor then moved to the end of the text.
        if (AppUtils.hasValue(this.initialQuery)) {
            currentBinding = this.binding;
            if (currentBinding != null) {
                TextView searchField = currentBinding.searchET;
                if (searchField != null) searchField.setText(this.initialQuery);
            }

            CommonUtils.moveCursorToEnd(this.binding != null ? this.binding.searchET : null);
        }

    }

    /**
     * Lets the typed text itself be the result when no list item is picked. Empty text shows the
     * type_prod_name toast and keeps the screen open.
     */
    private static final void onDoneClick(SRProductSearch activity, View view) {
        RequestProductSearchBinding currentBinding = activity.binding;
        EditText searchInput = currentBinding != null ? currentBinding.searchET : null;
        if (AppUtils.hasValue(searchInput.getText().toString())) {
            Intent intent = new Intent();
            RequestProductSearchBinding resultBinding = activity.binding;
            EditText resultInput = resultBinding != null ? resultBinding.searchET : null;
            intent.putExtra("PRODUCT_NAME", resultInput.getText().toString());
            // PRODUCT_ID is set to an empty string here, whereas an item click puts the product's
            // real id in it.
            intent.putExtra("PRODUCT_ID", "");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastHelper.showBottomToast(activity, activity.getString(com.ralrerix.R.string.type_prod_name));
        }
    }

    /**
     * Hides the keyboard before finishing, the same steps onBackPressed takes.
     */
    private static final void onBackClick(SRProductSearch activity, View view) {
        RequestProductSearchBinding currentBinding = activity.binding;
        CommonUtils.hideKeyboard(activity, currentBinding != null ? currentBinding.searchET : null);
        activity.finish();
    }

    /**
     * Resets the screen to its blank state: hides the cross, noData, belowData and fieldSet views
     * and empties the adapter.
     */
    private static final void onClearClick(SRProductSearch activity, View view) {
        RequestProductSearchBinding currentBinding = activity.binding;
        if (currentBinding != null) {
            View clearButton = currentBinding.cross;
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
        }

        currentBinding = activity.binding;
        if (currentBinding != null) {
            TextView searchField = currentBinding.searchET;
            // Setting the text to empty also fires the text watcher, so onQueryChanged runs with
            // an empty query and cancels any pending search.
            if (searchField != null) searchField.setText("");
        }

        currentBinding = activity.binding;
        if (currentBinding != null) {
            View doneButton = currentBinding.noData;
            if (doneButton != null) {
                doneButton.setVisibility(View.GONE);
            }
        }

        currentBinding = activity.binding;
        if (currentBinding != null) {
            View headerView = currentBinding.belowData;
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }

        currentBinding = activity.binding;
        if (currentBinding != null) {
            View bottomLayout = currentBinding.fieldSet;
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        }

        if (activity.productAdapter != null) {
            ProductAdapter adapter = activity.productAdapter;
            adapter.clearItems();
        }

    }

    /**
     * Runs on every text change. It resets paging and the list, cancels any pending search, and
     * schedules a new one only for queries of three or more characters. Typing "ab" just clears;
     * typing "abc" schedules a search, and typing "abcd" within a second cancels it and schedules
     * "abcd" instead.
     */
    private void onQueryChanged() {
        RequestProductSearchBinding currentBinding = this.binding;
        String query = String.valueOf(currentBinding != null && currentBinding.searchET != null ? currentBinding.searchET.getText() : null).trim();

        // For an empty query, a non-empty list is cleared and hidden, and the progress bar is
        // removed, since no search will follow.
        if (query.length() == 0) {
            if (this.productAdapter != null) {
                ProductAdapter adapter = this.productAdapter;

                if (adapter.getItemCount() > 0) {
                    adapter = this.productAdapter;
                    adapter.clearItems();
                    View recycler = this.binding != null ? this.binding.listView : null;
                    if (recycler != null) {
                        recycler.setVisibility(View.INVISIBLE);
                    }
                }
            }

            currentBinding = this.binding;
            View progress = currentBinding != null ? currentBinding.progressBar : null;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }

        // Runs for every query length, so even one or two characters reset pageNumber and drop old
        // results before the short-query check below.
        this.updateEmptyState(query);
        // Cancelling first means only the last change within the one-second window reaches the
        // presenter.
        if (this.searchTimer != null) {
            Timer previousTimer = this.searchTimer;
            previousTimer.cancel();
        }

        // Debounce: search one second after the last change once three characters are typed
        if (query.length() >= 3) {
            // A fresh Timer is needed because a cancelled one rejects new tasks.
            this.searchTimer = new Timer();
            Timer timer = this.searchTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the spinner change goes through
                    // setLoadingVisible, which posts to the main handler.
                    SRProductSearch.this.setLoadingVisible(true);
                    ResultListener searchPresenter = SRProductSearch.this.presenter;
                    if (searchPresenter != null) {
                        // The query was captured when the change happened, so this request uses
                        // that text even if the field changed afterwards without cancelling the
                        // timer.
                        searchPresenter.onFailure(SRProductSearch.this.buildSearchUrl(query));
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Resets pageNumber to 1 and clears the list so the next response is treated as a first page.
     * It also hides noData and shows the cross view only while the query is non-empty.
     */
    private void updateEmptyState(String query) {
        this.pageNumber = 1;
        this.clearProductList();
        RequestProductSearchBinding currentBinding = this.binding;
        View doneButton = currentBinding != null ? currentBinding.noData : null;
        if (doneButton != null) {
            doneButton.setVisibility(View.GONE);
        }

        boolean hasQuery = query.length() > 0;
        currentBinding = this.binding;
        View clearButton = currentBinding != null ? currentBinding.cross : null;
        if (hasQuery) {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
        } else if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

    }

    /**
     * Safe to call from any thread: the visibility change is always posted to the main looper.
     */
    private void setLoadingVisible(boolean visible) {
        this.handler.post(() -> applyLoadingVisibility(visible, this));
    }

    /**
     * Shows the progress bar as VISIBLE or hides it as INVISIBLE, and does nothing if the binding
     * or the bar is null.
     */
    private static final void applyLoadingVisibility(boolean visible, SRProductSearch activity) {
        if (visible) {
            RequestProductSearchBinding currentBinding = activity.binding;
            View progress;
            if (currentBinding != null) {
                progress = currentBinding.progressBar;
            } else {
                progress = null;
            }
            if (progress == null) {
                return;
            }

            progress.setVisibility(View.VISIBLE);
        } else {
            RequestProductSearchBinding currentBinding = activity.binding;
            View progress;
            if (currentBinding != null) {
                progress = currentBinding.progressBar;
            } else {
                progress = null;
            }
            if (progress == null) {
                return;
            }

            progress.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Handles an empty search result. pageNumber above 1 means a load-more page found nothing, so
     * only the loading footer is stopped. On the first page, noData is shown and the list is
     * hidden and cleared.
     */
    @Override
    public void showFilterTitle(String msg) {
        LogUtil.logError("SRProductSearch->onSearchResultNotFound");
        this.setLoadingVisible(false);
        if (this.pageNumber > 1) {
            if (this.binding != null) {
                LoadMoreRecyclerView recycler = this.binding.listView;
                if (recycler != null) {
                    recycler.loadMoreComplete();
                }
            }
        } else {
            RequestProductSearchBinding currentBinding = this.binding;
            View doneButton = currentBinding != null ? currentBinding.noData : null;
            if (doneButton != null) {
                doneButton.setVisibility(View.VISIBLE);
            }

            currentBinding = this.binding;
            View recycler = currentBinding != null ? currentBinding.listView : null;
            if (recycler != null) {
                recycler.setVisibility(View.INVISIBLE);
            }

            if (this.productAdapter != null) {
                ProductAdapter adapter = this.productAdapter;
                adapter.clearItems();
            }
        }

    }

    @Override
    public void setQuery(String query) {
    }

    /**
     * Exposes the current page number through FilterView's getFilterCount.
     */
    @Override
    public int getFilterCount() {
        return this.pageNumber;
    }

    /**
     * Receives a page of results. A non-empty page shows the list, hides the other panels, appends
     * to productList and recomputes hasMoreData. An empty page hides the list, belowData and
     * fieldSet.
     */
    @Override
    public void showBrands(List<? extends ProductInfo> products) {
        if (!products.isEmpty()) {
            RequestProductSearchBinding currentBinding = this.binding;
            View recycler = currentBinding != null ? currentBinding.listView : null;
            if (recycler != null) {
                recycler.setVisibility(View.VISIBLE);
            }
            currentBinding = this.binding;
            View headerView = currentBinding != null ? currentBinding.belowData : null;
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            currentBinding = this.binding;
            View bottomLayout = currentBinding != null ? currentBinding.fieldSet : null;
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            currentBinding = this.binding;
            View doneButton = currentBinding != null ? currentBinding.noData : null;
            if (doneButton != null) {
                doneButton.setVisibility(View.GONE);
            }

            this.setLoadingVisible(false);
            this.productList.addAll(products);
            ResultListener searchPresenter = this.presenter;
            // More data remains until the presenter's total equals the items gathered so far. With
            // a total of 120 and 50 per page, the flag stays true after 50 and 100 items and
            // becomes false at 120.
            boolean allLoaded = searchPresenter != null && searchPresenter.getCount() == productList.size();
            this.hasMoreData = !allLoaded;
            LogUtil.logFailure("onListReceived product.size-> " + this.productList.size() + " isMoreDataAvailable-> " + this.hasMoreData);
            // The adapter, layout manager and load-more listener are set up once, on the first
            // non-empty page. Later queries reuse the adapter, which clearProductList has emptied.
            if (this.productAdapter == null) {
                this.productAdapter = new ProductAdapter(this, products, new ProductClickListener());
                RequestProductSearchBinding listBinding = this.binding;
                if (listBinding != null && listBinding.listView != null) {
                    listBinding.listView.setAdapter(this.productAdapter);
                }

                listBinding = this.binding;
                if (listBinding != null && listBinding.listView != null) {
                    listBinding.listView.setLayoutManager(new LinearLayoutManager(this));
                }

                listBinding = this.binding;
                if (listBinding != null && listBinding.listView != null) {
                    listBinding.listView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Fetches the next page only when online and more data remains.
                            // Otherwise it completes the load-more at once so the footer spinner
                            // does not stay visible.
                            if (NetworkUtils.isConnected(SRProductSearch.this) && SRProductSearch.this.hasMoreData) {
                                // pageNumber is incremented before buildSearchUrl reads it, so
                                // after page 1 the request carries page=2.
                                SRProductSearch.this.pageNumber = SRProductSearch.this.pageNumber + 1;
                                ResultListener searchPresenter = SRProductSearch.this.presenter;
                                if (searchPresenter != null) {
                                    searchPresenter.onFailure(SRProductSearch.this.buildSearchUrl(SRProductSearch.this.getSearchQuery()));
                                }

                            } else {
                                LoadMoreRecyclerView loadMoreRecycler = SRProductSearch.this.binding != null ? SRProductSearch.this.binding.listView : null;
                                if (loadMoreRecycler != null) {
                                    loadMoreRecycler.loadMoreComplete();
                                }

                            }
                        }
                    });
                }
            } else {
                // With an existing adapter, the items are appended rather than replacing the
                // adapter. The recycler's item count is then synced to the adapter and the
                // load-more is completed.
                if (this.productAdapter != null) {
                    ProductAdapter adapter = this.productAdapter;
                    if (adapter != null) {
                        adapter.addItems(products);
                    }
                }

                currentBinding = this.binding;
                LoadMoreRecyclerView loadMoreRecycler = currentBinding != null ? currentBinding.listView : null;
                if (loadMoreRecycler != null) {
                    loadMoreRecycler.setItemCount(this.productAdapter != null ? this.productAdapter.getItemCount() : 0);
                }

                if (this.binding != null) {
                    LoadMoreRecyclerView completedRecycler = this.binding.listView;
                    if (completedRecycler != null) {
                        completedRecycler.loadMoreComplete();
                    }
                }
            }
        } else {
            RequestProductSearchBinding emptyBinding = this.binding;
            LoadMoreRecyclerView recycler = emptyBinding != null ? emptyBinding.listView : null;
            if (recycler != null) {
                recycler.setVisibility(View.GONE);
            }

            emptyBinding = this.binding;
            View headerView = emptyBinding != null ? emptyBinding.belowData : null;
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }

            emptyBinding = this.binding;
            View bottomLayout = emptyBinding != null ? emptyBinding.fieldSet : null;
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        }

        // The keyboard is hidden whether or not the page had items, so results are not covered.
        CommonUtils.hideKeyboardFromFocus(this);
    }

    @Override
    public void setSelectedGroups(Set<String> data) {
    }

    /**
     * Receives a further page. Items are appended to both productList and the adapter, and
     * hasMoreData is recomputed the same way as in showBrands. An empty page sets hasMoreData to
     * false so the listener stops asking.
     */
    @Override
    public void showSalts(List<? extends ProductInfo> product) {
        if (!product.isEmpty()) {
            this.productList.addAll(product);
            ResultListener searchPresenter = this.presenter;
            boolean allLoaded = searchPresenter != null && searchPresenter.getCount() == productList.size();
            this.hasMoreData = !allLoaded;
            LogUtil.logFailure("onMoreReceived product.size-> " + this.productList.size() + " isMoreDataAvailable-> " + this.hasMoreData);
            if (this.productAdapter != null) {
                ProductAdapter adapter = this.productAdapter;
                adapter.addItems(product);
                RecyclerView.Adapter recyclerAdapter = (RecyclerView.Adapter) this.productAdapter;
                // Redraws the whole list after the items are added to the adapter.
                recyclerAdapter.notifyDataSetChanged();
                LoadMoreRecyclerView recycler;
                if (this.binding != null) {
                    recycler = this.binding.listView;
                } else {
                    recycler = null;
                }
                recycler.loadMoreComplete();
            }
        } else {
            this.hasMoreData = false;
            if (this.binding != null) {
                LoadMoreRecyclerView recycler = this.binding.listView;
                if (recycler != null) {
                    recycler.loadMoreComplete();
                }
            }
        }

        CommonUtils.hideKeyboardFromFocus(this);
    }

    /**
     * Hides the keyboard tied to the search field before closing, without setting a result.
     */
    @Override
    public void onBackPressed() {
        RequestProductSearchBinding currentBinding = this.binding;
        CommonUtils.hideKeyboard(this, currentBinding != null ? currentBinding.searchET : null);
        this.finish();
    }

    /**
     * Cancels the timer so a pending search cannot fire and touch the views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (this.searchTimer != null) {
            this.searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inflates the binding first, then creates the presenter with this activity as its view, reads
     * PRODUCT_TYPE, and only then wires listeners, because they all read the binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = RequestProductSearchBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding != null ? this.binding.getRoot() : null);
        this.presenter = new ProductSearchPresenter(this);
        Intent intent = this.getIntent();
        // String.valueOf is applied only when the extra is present; when the extra is absent,
        // productType stays an empty string.
        this.productType = (intent.hasExtra("PRODUCT_TYPE") ? String.valueOf(intent.getStringExtra("PRODUCT_TYPE")) : "");
        this.setupListeners();
    }

    /**
     * Passed to ProductAdapter as its item callback. A picked product is written into the search
     * field, returned as PRODUCT_NAME and PRODUCT_ID with RESULT_OK, and the activity finishes.
     */
    private final class ProductClickListener implements Function1<ProductInfo, Unit> {
        public final void handleItemClick(ProductInfo product) {
            RequestProductSearchBinding currentBinding = binding;
            TextView searchField = currentBinding != null ? currentBinding.searchET : null;
            searchField.setText(product.getProductDisplayName());
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_NAME", product.getProductDisplayName());
            intent.putExtra("PRODUCT_ID", product.getProductId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public Unit invoke(ProductInfo item) {
            handleItemClick(item);
            // invoke has to return a value, so it returns the Unit singleton.
            return Unit.INSTANCE;
        }
    }

    public SRProductSearch() {
        this.initialQuery = "";
    }
}
