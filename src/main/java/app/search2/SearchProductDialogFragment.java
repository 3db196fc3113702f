/*
 * Shows a full-screen product search dialog: typing schedules a request one second after the last
 * change, once the trimmed text has at least three characters, and hands the built URL to the
 * presenter. Results arrive through the FilterView callbacks, which fill a LoadMoreRecyclerView
 * whose load-more listener raises pageNumber and requests the next page while isMoreDataAvailable
 * holds. Every text change first resets pageNumber, productList and the adapter, so paging state
 * belongs only to the current query. Choosing a product hides the keyboard, dismisses the dialog
 * and passes the product to the hosting ProductRequestFormActivity. onCreate must run before any
 * search, since it creates the main-thread Handler and the presenter that the timer task uses.
 */
package app.search2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.base.ui.activity.ProductRequestFormActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.adapters.ProductListAdapter;
import app.callback4.ResultListener;
import app.config.ApiUrls;
import connectivity.NetworkUtils;
import app.ui.dialog.ProgressFragment;
import app.feedback.ToastHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.order.ProductInfo;
import app.presenter.ProductSearchPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.view3.FilterView;

/**
 * Passed as the FilterView to the presenter built in onCreate, and as the selection listener of
 * the adapter built in showBrands.
 */
public final class SearchProductDialogFragment extends ProgressFragment
        implements FilterView, ProductListAdapter.OnProductSelectedListener {

    /**
     * Static holder whose newInstance creates a fresh fragment with default state.
     */
    public static final Companion Companion = new Companion(null);

    private FrameLayout headerLayout;

    private EditText searchEditText;

    private ImageButton closeButton;

    private ImageButton crossButton;

    private ProgressBar progressBar;

    private TextView noDataView;

    private Handler uiHandler;

    /**
     * Used as the log prefix in showFilterTitle and returned by getDialogTag.
     */
    private String tag = "SearchForProdRequestDialogFragment";

    private LoadMoreRecyclerView productListView;

    private ProductListAdapter productAdapter;

    /**
     * Created in onCreate; receives each search URL and supplies getCount for the has-more check.
     */
    private ResultListener presenter;

    /**
     * Page size, recomputed on each URL build: 100 on a high-speed network, otherwise 20.
     */
    private int pageLimit;

    /**
     * One-based page requested next; reset to 1 by updateCrossVisibility and raised only by the
     * load-more listener.
     */
    private int pageNumber = 1;

    /**
     * Sent as the bbug parameter; stays empty unless onCreateView finds a value.
     */
    private String bbugId = "";

    /**
     * Holds the pending delayed search. A cancelled Timer cannot schedule again, so performSearch
     * replaces it rather than reusing it.
     */
    private Timer searchTimer = new Timer();

    private boolean isLoading;

    private boolean isPageLoading;

    private boolean isSearchPending;

    /**
     * Gates the load-more listener; recomputed after each received batch.
     */
    private boolean isMoreDataAvailable = true;

    /**
     * Products gathered across all pages of the current query; its size is compared with the
     * presenter's count to decide whether more pages exist.
     */
    private List<ProductInfo> productList = new ArrayList<>();

    /**
     * Sent as the ptype parameter; set through setPType and read each time a URL is built, so a
     * change applies from the next request.
     */
    private String pType = "";


    @Override
    public int getFilterCount() {
        // Returns the current one-based page number.
        return pageNumber;
    }

    /**
     * Looks up the views in the inflated layout and wires listeners; setNoDataMessage must come
     * after noDataView is found because it writes into it. Called from onViewCreated.
     */
    private void bindViews(View view) {
        headerLayout = view.findViewById(R.id.flHeader);
        searchEditText = view.findViewById(R.id.etSearch);
        closeButton = view.findViewById(R.id.ibClose);
        crossButton = view.findViewById(R.id.ibCross);
        progressBar = view.findViewById(R.id.progressBar);
        noDataView = view.findViewById(R.id.noDataTV);
        setNoDataMessage();

        EditText searchField = searchEditText;
        Intrinsics.checkNotNull(searchField);
        // The before and after callbacks only check their argument; onTextChanged does the work.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                // When offline nothing runs, so the list, cross button and paging state keep their
                // previous values.
                if (NetworkUtils.isOnline(getContext())) {
                    performSearch();
                }
            }
        });

        View cross = crossButton;
        Intrinsics.checkNotNull(cross);
        // Clearing the text fires onTextChanged, which, when online, runs performSearch with empty
        // text and so empties the list.
        cross.setOnClickListener(clickedView -> clearSearchText(
                SearchProductDialogFragment.this, clickedView));
        View close = closeButton;
        Intrinsics.checkNotNull(close);
        close.setOnClickListener(clickedView -> dismissDialog(
                SearchProductDialogFragment.this, clickedView));
        // The list view gets its adapter and layout manager only when the first batch arrives in
        // showBrands.
        productListView = view.findViewById(R.id.lvProductList);
    }

    /**
     * Setting the text to empty goes through the TextWatcher like any other edit.
     */
    private static final void clearSearchText(
            SearchProductDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        TextView searchField = fragment.searchEditText;
        Intrinsics.checkNotNull(searchField);
        searchField.setText("");
    }

    /**
     * Same keyboard-hiding dismissal as onProductSelected and the back key.
     */
    private static final void dismissDialog(
            SearchProductDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Dialog dialog = fragment.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Dialog currentDialog = fragment.getDialog();
        Intrinsics.checkNotNull(currentDialog);
        currentDialog.dismiss();
    }

    /**
     * Runs on every online text change: trims the text, clears the list for empty text, resets
     * paging and cancels any pending search, then schedules a new one only for three or more
     * characters.
     */
    private void performSearch() {
        EditText searchField = searchEditText;
        Intrinsics.checkNotNull(searchField);
        String query = searchField.getText().toString();
        int end = query.length() - 1;
        int i = 0;
        int blank = 0;
        boolean startFound = false;
        // trims characters <= ' ' from both ends
        while (i <= end) {
            if (Intrinsics.compare(query.charAt(startFound ? end : i), 32) <= 0) {
                blank = 1;
            } else {
                blank = 0;
            }
            if (!startFound) {
                if (blank == 0) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (blank == 0) {
                break;
            } else {
                end--;
            }
        }
        // Example: "  soap " ends the loop with i = 2 and end = 5, so trimmed is "soap".
        String trimmed = query.subSequence(i, end + 1).toString();
        // All-blank text leaves i one past end, giving an empty string; then the visible list is
        // emptied and hidden and the spinner removed.
        if (trimmed.length() == 0) {
            if (productAdapter != null) {
                ProductListAdapter adapter = productAdapter;
                Intrinsics.checkNotNull(adapter);
                if (adapter.getItemCount() > 0) {
                    ProductListAdapter listAdapter = productAdapter;
                    Intrinsics.checkNotNull(listAdapter);
                    listAdapter.clearProducts();
                    LoadMoreRecyclerView loadMoreRecyclerView = productListView;
                    Intrinsics.checkNotNull(loadMoreRecyclerView);
                    loadMoreRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
            ProgressBar bar = progressBar;
            Intrinsics.checkNotNull(bar);
            bar.setVisibility(View.GONE);
        }
        // Called for every length, so even one or two characters reset the page and clear the
        // results.
        updateCrossVisibility(trimmed);
        // Cancelling first means only the last edit within one second reaches the presenter.
        Timer oldTimer = searchTimer;
        if (oldTimer != null) {
            Intrinsics.checkNotNull(oldTimer);
            oldTimer.cancel();
        }
        // Example: typing "pa" cancels the pending search and schedules none; adding "r" schedules
        // a search for "par".
        if (trimmed.length() >= 3) {
            searchTimer = new Timer();
            Timer newTimer = searchTimer;
            Intrinsics.checkNotNull(newTimer);
            // the search starts one second after the last text change
            newTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, which is why showProgress posts to
                    // the main-thread Handler instead of touching the view directly.
                    showProgress(true);
                    ResultListener listener = presenter;
                    Intrinsics.checkNotNull(listener);
                    // The URL is built when the task fires, so it uses pType and pageLimit as they
                    // are then; pageNumber is 1 because the same text change reset it.
                    listener.onFailure(buildSearchUrl(trimmed.trim()));
                }
            }, 1000);
        }
    }

    /**
     * Takes the trimmed text and shows the cross button only when it is non-empty, so
     * whitespace-only input hides it.
     */
    private void updateCrossVisibility(String query) {
        // Every text change restarts paging at page 1 and empties the collected products and the
        // adapter, so results from an earlier query are not mixed into the new one.
        pageNumber = 1;
        productList.clear();
        clearAdapter();
        TextView textView = noDataView;
        Intrinsics.checkNotNull(textView);
        boolean hasText = false;
        // Hides the no-data message on every change; showFilterTitle shows it again if the new
        // query finds nothing.
        textView.setVisibility(View.GONE);
        if (query.length() > 0) {
            hasText = true;
        }
        if (hasText) {
            ImageButton cross = crossButton;
            Intrinsics.checkNotNull(cross);
            cross.setVisibility(View.VISIBLE);
            return;
        }
        ImageButton crossView = crossButton;
        Intrinsics.checkNotNull(crossView);
        crossView.setVisibility(View.GONE);
    }

    /**
     * Trims and URL-encodes the query as UTF-8, recomputes the page size and appends paging,
     * location and device parameters to the session-key base. Called from the timer task with the
     * new text and from the load-more listener with getSearchText.
     */
    private String buildSearchUrl(String query) {
        try {
            int end = query.length() - 1;
            int i = 0;
            int blank = 0;
            boolean startFound = false;
            while (i <= end) {
                if (Intrinsics.compare(query.charAt(startFound ? end : i), 32) <= 0) {
                    blank = 1;
                } else {
                    blank = 0;
                }
                if (!startFound) {
                    if (blank == 0) {
                        startFound = true;
                    } else {
                        i++;
                    }
                } else if (blank == 0) {
                    break;
                } else {
                    end--;
                }
            }
            // If encoding throws, the catch only prints the trace and the URL carries the query as
            // passed in.
            String encoded = URLEncoder.encode(query.subSequence(i, end + 1).toString(), "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encoded, "encode(query.trim { it <= ' ' }, \"UTF-8\")");
            query = encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetworkUtils networkUtils = NetworkUtils.instance;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The page size follows the network at request time, so pages of one query can differ in
        // size if the network changes between them.
        pageLimit = networkUtils.isHighSpeedNetwork(context) ? 100 : 20;
        // page and size come from pageNumber and pageLimit; app_version, panindia, wh and pincode
        // are read through requireContext, which throws if the fragment is detached when the URL
        // is built.
        String url = ApiUrls.instance.getSessionKey() + "&ptype=" + pType + "&q=" + query.trim() + "&term=" + query.trim() + "&page=" + pageNumber + "&size=" + pageLimit + "&bbug=" + bbugId + "&m=&prefix=0&device=2&mtype=0&app_version=" +
                DeviceInfo.getVersionName(requireContext()) + "&panindia=" + AppConstants.getPanIndia(requireContext()) + "&wh=" +
                AppConstants.getWarehouseId(requireContext()) + "&pincode=" + AppConstants.getPincode(requireContext());
        LogUtil.logFailure("search url " + url);
        return url;
    }

    /**
     * true makes the bar VISIBLE and false makes it INVISIBLE; 0 and 4 are those View constants.
     */
    private void showProgress(boolean show) {
        Handler handler = uiHandler;
        Intrinsics.checkNotNull(handler);
        // Posting to the main Looper lets the Timer thread call this.
        handler.post(() -> {
            ProgressBar bar = progressBar;
            Intrinsics.checkNotNull(bar);
            bar.setVisibility(show ? 0 : 4);
        });
    }

    /**
     * Does nothing before showBrands first creates the adapter.
     */
    private void clearAdapter() {
        ProductListAdapter productListAdapter = productAdapter;
        if (productListAdapter != null) {
            Intrinsics.checkNotNull(productListAdapter);
            productListAdapter.clearProducts();
        }
    }

    /**
     * Called by the adapter for a tapped product; a null product is ignored.
     */
    @Override
    public void onProductSelected(ProductInfo product) {
        if (product == null) {
            return;
        }
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden, so it does not stay open after the dialog
        // closes. The close button and the back key follow the same sequence.
        Dialog dialog = getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Dialog currentDialog = getDialog();
        Intrinsics.checkNotNull(currentDialog);
        currentDialog.dismiss();
        // The cast requires the host activity to be a ProductRequestFormActivity; any other host
        // throws a ClassCastException here, after the dialog is already dismissed.
        ProductRequestFormActivity activity = (ProductRequestFormActivity) getActivity();
        Intrinsics.checkNotNull(activity);
        activity.onProductSelected(product);
    }

    /**
     * Combines a bold blue heading with the lbl_no_product_in_store text and sets the result on
     * noDataView; needs noDataView bound first.
     */
    private void setNoDataMessage() {
        String msg = "<![CDATA[ <br /> <font color='#2196F3'><b>No search result found </b></font ><br />]]>";
        msg = Html.fromHtml(msg) + getString(R.string.lbl_no_product_in_store);
        TextView textView = noDataView;
        Intrinsics.checkNotNull(textView);
        textView.setText(AppUtils.toSpanned(msg));
    }

    /**
     * Handles an empty result. For pages after the first it only stops the load-more indicator and
     * keeps the rows already shown; for page 1 it hides the list and spinner and shows the no-data
     * message. Each view is null-checked, so a call before bindViews changes nothing on screen.
     */
    @Override
    public void showFilterTitle(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        LogUtil.logError(tag + "->" + "onSearchResultNotFound");
        isLoading = false;
        isPageLoading = false;
        isSearchPending = false;
        // Example: pageNumber 3 means earlier pages already showed rows, so only finishLoading
        // runs.
        if (pageNumber > 1) {
            LoadMoreRecyclerView loadMoreRecyclerView = productListView;
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.finishLoading();
                return;
            }
            return;
        }
        LoadMoreRecyclerView listView = productListView;
        if (listView != null) {
            listView.setVisibility(View.INVISIBLE);
        }
        ProgressBar bar = progressBar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        TextView textView = noDataView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given text as a long toast centred on screen.
     */
    @Override
    public void setQuery(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        ToastHelper.showCenterToastLong(getActivity(), str);
    }

    /**
     * Receives a batch of products: shows the list, hides the no-data message and spinner, and
     * appends the batch to productList before recomputing isMoreDataAvailable.
     */
    @Override
    public void showBrands(List<? extends ProductInfo> products) {
        Intrinsics.checkNotNullParameter(products, "products");
        LoadMoreRecyclerView loadMoreRecyclerView = productListView;
        Intrinsics.checkNotNull(loadMoreRecyclerView);
        loadMoreRecyclerView.setVisibility(View.VISIBLE);
        TextView textView = noDataView;
        Intrinsics.checkNotNull(textView);
        textView.setVisibility(View.GONE);
        showProgress(false);
        productList.addAll(products);
        ResultListener resultListener = presenter;
        Intrinsics.checkNotNull(resultListener);
        boolean sameSize = true;
        // More data exists while the presenter's count differs from the rows gathered so far; a
        // count of 45 with 20 rows gives true, and with 45 rows gives false.
        if (!(resultListener.getCount() == productList.size())) {
            sameSize = false;
        }
        isMoreDataAvailable = !sameSize;
        LogUtil.logFailure(Intrinsics.stringPlus("onListReceived product.size-> ", Integer.valueOf(productList.size())) + " isMoreDataAvailable-> " + isMoreDataAvailable);
        ProductListAdapter productListAdapter = productAdapter;
        // The first batch ever creates the adapter, layout manager and load-more listener; they
        // stay for later queries, which clearAdapter empties, so later batches take the else
        // branch.
        if (productListAdapter == null) {
            productAdapter = new ProductListAdapter(getContext(), products);
            ProductListAdapter adapter = productAdapter;
            Intrinsics.checkNotNull(adapter);
            adapter.setListener(this);
            LoadMoreRecyclerView listView = productListView;
            Intrinsics.checkNotNull(listView);
            listView.setAdapter(productAdapter);
            if (productListView != null) {
                LoadMoreRecyclerView managedView = productListView;
                Intrinsics.checkNotNull(managedView);
                managedView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            if (productListView != null) {
                LoadMoreRecyclerView pagedView = productListView;
                Intrinsics.checkNotNull(pagedView);
                // Each load-more raises pageNumber before building the URL, so the request asks
                // for the next page of the current trimmed text.
                pagedView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // When offline or when all rows are loaded, only the loading indicator is
                        // stopped and pageNumber stays unchanged.
                        if (NetworkUtils.isOnline(getContext()) && isMoreDataAvailable) {
                            pageNumber++;
                            presenter.onFailure(buildSearchUrl(getSearchText()));
                            return;
                        }
                        LoadMoreRecyclerView view = productListView;
                        if (view != null) {
                            view.finishLoading();
                        }
                    }
                });
            }
        } else {
            if (productListAdapter != null) {
                productListAdapter.addProducts(products);
            }
            if (productListView != null) {
                LoadMoreRecyclerView countView = productListView;
                Intrinsics.checkNotNull(countView);
                ProductListAdapter currentAdapter = productAdapter;
                // Tells the list how many rows it now holds, or 0 without an adapter, before the
                // load-more indicator stops.
                countView.setItemCount(currentAdapter != null ? currentAdapter.getItemCount() : 0);
            }
            if (productListView != null) {
                LoadMoreRecyclerView loadingView = productListView;
                Intrinsics.checkNotNull(loadingView);
                loadingView.finishLoading();
            }
        }
        // Hides the keyboard after every batch, the same as showSalts.
        CommonUtils.hideKeyboardFromFocus(getContext());
    }

    /**
     * Checks its argument and otherwise ignores the groups.
     */
    @Override
    public void setSelectedGroups(Set<String> data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    /**
     * Receives a further page. A non-empty batch is appended and the has-more flag recomputed;
     * when no adapter exists yet the rows go into productList only. An empty batch ends paging by
     * setting isMoreDataAvailable to false.
     */
    @Override
    public void showSalts(List<? extends ProductInfo> product) {
        Intrinsics.checkNotNullParameter(product, "product");
        if (!product.isEmpty()) {
            productList.addAll(product);
            ResultListener resultListener = presenter;
            Intrinsics.checkNotNull(resultListener);
            boolean hasMore = false;
            // Same rule as showBrands: differing sizes mean more pages remain.
            if (!(resultListener.getCount() == productList.size())) {
                hasMore = true;
            }
            isMoreDataAvailable = hasMore;
            LogUtil.logFailure(
                    Intrinsics.stringPlus("onMoreReceived product.size-> ", Integer.valueOf(productList.size())) + " isMoreDataAvailable-> " + isMoreDataAvailable);
            if (productAdapter != null) {
                ProductListAdapter adapter = productAdapter;
                Intrinsics.checkNotNull(adapter);
                adapter.addProducts(product);
                ProductListAdapter notifyAdapter = productAdapter;
                Intrinsics.checkNotNull(notifyAdapter);
                // A full refresh of the list follows the append.
                notifyAdapter.notifyDataSetChanged();
                LoadMoreRecyclerView loadMoreRecyclerView = productListView;
                Intrinsics.checkNotNull(loadMoreRecyclerView);
                loadMoreRecyclerView.finishLoading();
            }
        } else {
            isMoreDataAvailable = false;
            LoadMoreRecyclerView listView = productListView;
            Intrinsics.checkNotNull(listView);
            listView.finishLoading();
        }
        CommonUtils.hideKeyboardFromFocus(getContext());
    }

    /**
     * Returns the field text with characters at or below a space removed from both ends, by the
     * same loop as performSearch; " tab " gives "tab". The load-more listener uses it so further
     * pages keep the current query.
     */
    public final String getSearchText() {
        EditText searchField = searchEditText;
        Intrinsics.checkNotNull(searchField);
        String searchText = searchField.getText().toString();
        int blank = 0;
        boolean startFound = false;
        int end = searchText.length() - 1;
        int i = 0;
        while (i <= end) {
            if (Intrinsics.compare(searchText.charAt(startFound ? end : i), 32) <= 0) {
                blank = 1;
            } else {
                blank = 0;
            }
            if (!startFound) {
                if (blank == 0) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (blank == 0) {
                break;
            } else {
                end--;
            }
        }
        return searchText.subSequence(i, end + 1).toString();
    }

    /**
     * Returns the tag string also used in log messages.
     */
    public final String getDialogTag() {
        return tag;
    }

    /**
     * Stores the product type sent as ptype in later search URLs.
     */
    public final void setPType(String pType) {
        Intrinsics.checkNotNullParameter(pType, "pType");
        this.pType = pType;
    }

    /**
     * Makes the dialog window transparent with color 0 and stretches it to full screen in both
     * directions.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates the main-thread Handler used by showProgress and the presenter that takes this
     * fragment as its view; both must exist before the first search fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler(Looper.getMainLooper());
        presenter = new ProductSearchPresenter(this);
    }

    /**
     * Builds a plain Dialog with the fragment's theme whose back key hides the keyboard and
     * dismisses, as the close button does.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        int theme = getTheme();
        return new Dialog(activity, theme) {
            @Override
            public void onBackPressed() {
                Dialog dialog = SearchProductDialogFragment.this.getDialog();
                Intrinsics.checkNotNull(dialog);
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Dialog currentDialog = SearchProductDialogFragment.this.getDialog();
                Intrinsics.checkNotNull(currentDialog);
                currentDialog.dismiss();
            }
        };
    }

    /**
     * Inflates fragment_cart_elastic_search and picks up bbugId; the views are bound later, in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // FEATURE_NO_TITLE removes the dialog title. It has to be requested before any content is added
        // to the window, which is why it comes before inflation.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_cart_elastic_search, container, false);
        FragmentActivity checkedActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(checkedActivity, "requireActivity()");
        // bbugId keeps its empty default unless AppUtils.hasValue accepts the stored payment type.
        if (AppUtils.hasValue(AppConstants.getPaymentType(checkedActivity))) {
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            bbugId = AppConstants.getPaymentType(activity);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting on the timer would otherwise run after the dialog is gone, with
        // no context to build its URL.
        searchTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard whenever the dialog resumes, so the user can type straight
        // away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Binds views and listeners once the inflated layout is passed in.
        bindViews(view);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new fragment whose pType stays empty until setPType is called.
         */
        public final SearchProductDialogFragment newInstance() {
            return new SearchProductDialogFragment();
        }
    }
}
