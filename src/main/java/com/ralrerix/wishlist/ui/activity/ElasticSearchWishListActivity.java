/*
 * Runs a product search screen whose results can be added to a wish list, a shopping list or the
 * shared cart store. Each edit in the search box cancels the pending timer task and, once the
 * trimmed text has at least three characters, schedules a request one second later; that request
 * builds a paged query URL and hands it to the search presenter. Results come back through
 * showBrands and showSalts, which append to the shared products list, feed the single adapter and
 * set hasMoreData by comparing the list size with the presenter's count. Empty results go through
 * showFilterTitle. Adapter actions go to the cart store or to the two presenters, and the activity
 * listens to the cart store from onResume until onDestroy.
 */
package com.ralrerix.wishlist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ActivityElasticSearchBinding;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.config.ApiUrls;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.presenter.ProductSearchPresenter;
import app.view.ProductSearchListener;
import app.product.list.ProductAdapter;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.view3.FilterView;
import app.wishlist.WishlistPresenter;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import webengage.WebEngageEvents;

public final class ElasticSearchWishListActivity extends BaseActivity implements FilterView, ProductSearchListener, ProductAdapter.ProductActionListener, CartUpdateListener
{

    /**
     * Used as the analytics screen name, the page-view name and a log prefix.
     */
    private final String TAG = "ElasticSearchWishListActivity";
    private ActivityElasticSearchBinding binding;
    private ProductSearchPresenter searchPresenter;
    private WishlistPresenter cartPresenter;
    /**
     * Debounce delay: a search fires only after one second with no further text change.
     */
    private final long searchDelayMillis =1000;
    /**
     * One-based page number; resetSearchState sets it back to 1, load-more increments it, and
     * getFilterCount reports it.
     */
    private int page = 1;
    /**
     * Set to 50 inside buildSearchUrl; the URL itself carries the literal size=50.
     */
    private int pageSize;
    private String productType = "";
    /**
     * Replaced by a new Timer for each scheduled search, because a cancelled java.util.Timer
     * cannot schedule further tasks.
     */
    private Timer searchTimer = new Timer();
    /**
     * Stays true until the accumulated list size equals the presenter's count, or until a
     * load-more page comes back empty.
     */
    private boolean hasMoreData = true;
    private ProductAdapter adapter;
    /**
     * Holds every page received for the current query; resetSearchState clears it on each text
     * change.
     */
    private List<ProductInfo> products = new ArrayList<>();
    private CartStore wishListManager;
    /**
     * Moves UI updates from the Timer's background thread onto the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Session user id, or an empty string when the session has none; sent as UpdatedBy.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every later view access goes through this binding, which is why it is inflated before
        // anything else touches the views.
        binding = ActivityElasticSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String sessionUserId = SessionManager.INSTANCE.getUserId();
        userId = (sessionUserId != null) ? sessionUserId : "";

        // Shared cart store; this activity is added as its listener in onResume.
        wishListManager = CartManager.Companion.getInstance();
        searchPresenter = new ProductSearchPresenter(this);
        cartPresenter = new WishlistPresenter(this);
        productType = getIntent().hasExtra("PRODUCT_TYPE") ? String.valueOf(getIntent().getStringExtra("PRODUCT_TYPE")) : "";

        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
        // Listeners are bound only after both presenters exist, because the text watcher can start
        // a search right away.
        bindListeners();

        WebEngageEvents.INSTANCE.trackPageViewed(this,TAG);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from the store and cancels any pending search so that neither calls back
        // into a destroyed activity.
        wishListManager.removeListener(this);
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

     private String buildSearchUrl(String query) {

        try {
            // Trims and URL-encodes the query, so "para cet" becomes "para+cet". If the charset
            // lookup fails, the original untrimmed text is used unchanged.
            query = URLEncoder.encode(query.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        pageSize = 50;
        // Reads page at call time, so a load-more call made after page += 1 yields "&page=2".
        // Payment type, pan-India flag, warehouse and pincode come from AppConstants.
        String url = ApiUrls.SEARCH_LIST_URL
                + "ptype=" + productType
                + "&q=" + query
                + "&page=" + page
                + "&size=50"
                + "&bbug=" + AppConstants.getPaymentType(this)
                + "&m=1&prefix=0&device=2&mtype=0"
                + "&app_version=" + DeviceInfo.getVersionName(this)
                + "&panindia=" + AppConstants.getPanIndia(this)
                + "&wh=" + AppConstants.getWarehouseId(this)
                + "&pincode=" + AppConstants.getPincode(this)
                + "&fallback=0";

        LogUtil.logFailure("search url "+url);

        return  url;
    }


    @Override
    public void onError(@NonNull String error)
    {
        ToastHelper.showCenterToastShort(this ,error);
    }

    @Override
    public void onAddedToWishList(@NonNull String message)
    {
        // After a successful wish-list add, order-sheet receivers are told to refresh, then this
        // screen closes.
        ToastHelper.showCenterToastShort(this ,message);
        sendOrderSheetBroadcast();
        finish();
    }

    /**
     * Only empties the adapter's items; it does not touch any request already sent.
     */
    private void cancelPendingRequest()
    {
        if(adapter != null)
        {
            adapter.clearProducts();
        }
    }

    private void addToShoppingList(String productId ,String qty)
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            Map<String, String> map = new HashMap<>();
            // Common request params go in first, so the fixed keys below overwrite any entry with
            // the same name.
            map.putAll(AppConstants.buildRequestParams(this));
            map.put("Group" , "garsalor_common");
            map.put("SubGroup" , "mobileApi");
            map.put("Section" , "addUpdateDeleteToShopingList_v2");
            map.put("UserId" , AppConstants.getUserId(this));
            map.put("UpdatedBy" , userId);
            // The product id is trimmed and then Base64-encoded; the quantity is sent as given.
            map.put("product_id", AppUtils.base64Encode(productId.trim()));
            map.put("qty",qty);

            if (cartPresenter != null)
            {
                cartPresenter.addToWishList(map);
            }
        }
        else
        {
           ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    private void bindListeners()
    {
        // Search TextWatcher
        if (binding != null)
        {
            // Every text change starts the debounce when the device is online; while offline,
            // edits neither search nor reset the list.
            binding.searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Search logic
                    if (NetworkUtils.isNetworkAvailable(ElasticSearchWishListActivity.this))
                    {
                        searchWithDelay();
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }

        // Clear search text
        if (binding != null) {
            // Clearing the text fires the watcher, which empties and hides the results and hides
            // this button.
            binding.crossButton.setOnClickListener(view -> clearSearchText(this, view));
        }

        // Close screen
        if (binding != null) {
            binding.backButton.setOnClickListener(view -> closeScreen(this, view));
        }
    }

    private static void clearSearchText(ElasticSearchWishListActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.searchInput.setText("");
        }
    }

    private static void closeScreen(ElasticSearchWishListActivity activity, View view) {
        activity.finish();
    }

    private void searchWithDelay() {

        final CharSequence trimmed; // get from text

        trimmed = String.valueOf(binding != null ? binding.searchInput.getText() : null).trim();
        // Empty text hides the list, spinner and status text, then still falls through to reset
        // the state and cancel the timer.
        if (TextUtils.isEmpty(trimmed))
        {
            if(adapter != null && adapter.getItemCount() > 0)
            {
                adapter.clearProducts();
                if (binding != null)
                {
                    binding.productList.setVisibility(View.INVISIBLE);
                }
            }
            if (binding != null)
            {
                binding.progressBar.setVisibility(View.GONE);
            }

            if (binding != null)
            {
                binding.statusText.setVisibility(View.GONE);
            }

        }
        // Runs for every change, even below three characters: page 1, empty list, and the cross
        // button shown only when there is text.
        resetSearchState(trimmed.toString());

        // Cancelling here means only the last change within the one-second window produces a
        // request.
        if (searchTimer != null) {
            searchTimer.cancel();
        }

        // For example, "pa" schedules nothing, while "par" sends a page-1 request 1000 ms after
        // the last keystroke.
        if (trimmed.length() >= 3) {
            searchTimer = new Timer();
            searchTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread; setLoading posts to the main thread, and
                            // buildSearchUrl reads page and the settings from here.
                            setLoading(true);
                            if (searchPresenter != null) {
                                // Load-more makes the same presenter call, passing the URL for the
                                // next page.
                                searchPresenter.onFailure(buildSearchUrl(trimmed.toString().trim()));
                            }

                        }
                    },
                    searchDelayMillis
            );
        }
    }
    private void openProductDetails(ProductInfo product)
    {
       Intent intent;

        // Only "P" opens medicine details; any other value, including null, opens the OTC details
        // screen.
        if("P".equals(product.getPrescriptionOtc()))
        {
            intent = new Intent(this, MedicineDetailsActivity.class);
        }
        else
        {
            intent = new Intent(this, OtcProductDetailsActivity.class);
        }

        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH","ELASTIC_SEARCH");
        startActivity(intent);
    }

    @Override
    public void onProductSelected(ProductInfo p)
    {
        openProductDetails(p);
    }

    @Override
    public void onProductUpdated(ProductInfo p)
    {
        // "M" and "O" products are added to the store as new items; every other type goes through
        // updateItem.
        if("M".equals(p.getPrescriptionOtc())
                || "O".equals(p.getPrescriptionOtc()))
        {
            wishListManager.addItem(this , p);
        }
        else
        {
            wishListManager.updateItem(this , p);
        }
        ToastHelper.showCenterToastShort(this ,getString(R.string.item_to_list));
    }

    @Override
    public void onAddAllowed(ProductInfo p)
    {
        // Uses the product's minimum quantity as the quantity sent to the shopping list.
        addToShoppingList(p.getProductId(), String.valueOf(p.getBbMinQty()));
    }

    /**
     * This callback and the two after it ignore their arguments and only redraw the rows so they
     * match the cart store.
     */
    @Override
    public void onItemRemoved(int itemsCount, float itemsPrice)
    {
        notifyAdapterChanged();
    }

    @Override
    public void onPriceUpdated(int originalPrice, float offerPrice)
    {
        notifyAdapterChanged();
    }

    @Override
    public void onQuantityUpdated(int quantity, float price)
    {
        notifyAdapterChanged();
    }

    @Override
    public void onRequestProduct(ProductInfo product)
    {
        // Offline shows a toast. Without a stored user id the login screen opens instead of
        // sending the request.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);

        if (isNetworkAvailable)
        {
            // Local variable taken from AppConstants; it shadows the session-based field.
            String userId = AppConstants.getUserId(this);

            boolean isUserValid = AppUtils.hasValue(userId);

            if (isUserValid)
            {
                Map<String, String> map = buildAddToListParams(product);

                if (searchPresenter != null)
                {
                    searchPresenter.onDataReceived(map);
                }
            }
            else
            {
                Intent intent = new Intent(this,
                        LoginSignUpActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            ToastHelper.showBottomToast(this,
                    getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void onProductRemoved(String id)
    {
        wishListManager.removeItem(this , id);
        ToastHelper.showCenterToastShort(this ,getString(R.string.item_remove_from_list));
    }


    @Override
    public void setSelectedGroups(@NonNull Set<String> data)
    {

    }

    /**
     * Redraws the whole list; adapter is null until the first results arrive.
     */
    private void notifyAdapterChanged()
    {
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    private Map<String ,String> buildAddToListParams(ProductInfo products)
    {
        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(this));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        map.put("UserId", AppConstants.getUserId(this));
        // The same payment-type value that buildSearchUrl sends as bbug.
        map.put("BBGroupId", AppConstants.getPaymentType(this));
        map.put("productId", products.getProductId());
        map.put("productName", products.getProductName());
        map.put("productType", products.getPrescriptionOtc());

        return map;
    }

    private void resetSearchState(String text) {
        page = 1;
        products.clear();
        // Clearing the adapter here stops old rows from sitting next to results for the new text.
        cancelPendingRequest();

        if (binding != null)
            binding.noDataText.setVisibility( View.GONE);

        if (!text.isEmpty()) {

            if (binding != null)
                binding.crossButton.setVisibility( View.VISIBLE );
        } else {

            if (binding != null)
                binding.crossButton.setVisibility( View.GONE );
        }
    }
    private void sendOrderSheetBroadcast()
    {
        // Delivered only to receivers registered for this action with LocalBroadcastManager in
        // this process.
        Intent intent = new Intent("ORDER_SHEET_BROAD_CAST");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Safely update loading UI state (ensure it runs on UI thread).
     */
    private void setLoading(final boolean loading)
    {
        // Always posts, so it can be called from the Timer thread. Hiding uses INVISIBLE here,
        // while searchWithDelay uses GONE.
        mainHandler.post(() ->
        {
            if (loading)
            {
                if (binding != null)
                    binding.progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                if (binding != null)
                    binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows the message for an empty search result.
     */
    private void showNoProductMessage()
    {
        // A blue bold heading followed by the body text; the combined string is converted again
        // with AppUtils.toSpanned before being shown.
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.toSpanned("<![CDATA[ <br /> <font color='#2196F3'><b>" + getString(R.string.no_product_found)+ "</b></font ><br />]]>"));
        sb.append(getString(R.string.no_product_txt));
        if(binding != null)
        {
            binding.noDataText.setText(AppUtils.toSpanned(sb.toString()));
        }
    }

    @Override
    public void showFilterTitle(@NonNull String msg)
    {
        LogUtil.logError(TAG + "->onSearchResultNotFound");

        // Past page 1 an empty result means paging has ended. On page 1 the list is hidden and the
        // empty-state message is shown.
        if (page > 1) {
            // No more data, stop loading more items
            hasMoreData = false;
            if(binding != null)
            {
                binding.productList.loadComplete();
            }
        } else {
            setLoading(false);

            if(binding != null)
            {

                binding.productList.setVisibility(View.GONE);
                binding.noDataText.setVisibility(View.VISIBLE );
                showNoProductMessage();

            }
        }


    }

    @Override
    public void showBrands(@NonNull List<? extends ProductInfo> products)
    {
        if (binding != null)
        {
            binding.productList.setVisibility(View.VISIBLE);
            binding.noDataText.setVisibility(View.GONE);
        }

        setLoading(false);

        // resetSearchState emptied this list on the last text change, so a first page leaves it
        // equal to this batch.
        this.products.addAll(products);

        // Evaluate whether more data is available
        hasMoreData = !(searchPresenter != null && searchPresenter.getCount() == this.products.size());

        LogUtil.logFailure("onListReceived product.size-> " + this.products.size() + " isMoreDataAvailable-> " + hasMoreData);

        // Adapter handling
        if (adapter == null)
        {
            // The adapter is created once and survives new queries, because resetSearchState only
            // clears its items; later batches, including those for new text, take the else branch.
            adapter = new ProductAdapter(this, products);
            adapter.setListener(this);

            if (binding != null)
                binding.productList.setAdapter(adapter);

            if (binding != null)
                binding.productList.setLayoutManager(new LinearLayoutManager(this));

            // Attach load more listener once
            if (binding != null) {
                // Attached once with the adapter, so there is never more than one load-more
                // listener.
                binding.productList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener()
                {
                    @Override
                    public void onLoadMore()
                    {
                        // Advances the page and requests more for the current text only while
                        // online and more data remains; otherwise it just ends the loading footer.
                        if (NetworkUtils.isNetworkAvailable(ElasticSearchWishListActivity.this) && hasMoreData)
                        {
                              page+=1;

                            if (searchPresenter != null)
                            {
                                searchPresenter.onFailure(buildSearchUrl(getSearchText()));
                            }
                        }
                        else
                        {
                            if (binding != null)
                            {
                                binding.productList.loadComplete();
                            }
                        }
                    }
                });
            }
        }
        else
        {
            adapter.addProducts(products);

            if (binding != null) {
                // Tells the list the new total so its load-more trigger fires at the real end of
                // the data.
                binding.productList.setItemCount(adapter.getItemCount());
            }

            if (binding != null)
            {
                binding.productList.loadComplete();
            }
        }

        // Hides the keyboard so the results are not covered.
        CommonUtils.hideKeyboardFromFocus(this);
    }

    @Override
    public void onOpenUrl(@NonNull String actionUrl)
    {
        // Hands the action URL to the home screen through a local broadcast, then closes this
        // screen.
        Intent closeIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        closeIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
        closeIntent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent);
        finish();
    }

    @Override
    public void setQuery(@NonNull String query)
    {
        ToastHelper.showCenterToastLong(this ,query);
    }

    @Override
    public void showProgress()
    {
    }

    @Override
    public void hideProgress()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Listener is added on every resume, and the list is redrawn to pick up cart changes made
        // on the details screens.
        wishListManager.addListener(this);
        notifyAdapterChanged();
    }

    @Override
    public int getFilterCount()
    {
        return page;
    }

    @Override
    public void showSalts(@NonNull List<? extends ProductInfo> product)
    {
        // A non-empty batch is appended and hasMoreData is recomputed as in showBrands; an empty
        // batch ends paging.
        boolean addItems =  !product.isEmpty();

        if(addItems)
        {
            this.products.addAll(product);
            hasMoreData = !(searchPresenter != null && searchPresenter.getCount() == this.products.size());

            LogUtil.logFailure("onMoreReceived product.size-> " + this.products.size() + " isMoreDataAvailable-> " + hasMoreData);

            if (adapter != null)
            {
                adapter.addProducts(product);
                // addProducts is followed by a full redraw; without an adapter the items go only
                // into the products list.
                adapter.notifyDataSetChanged();
                if (binding != null)
                {
                    binding.productList.loadComplete();
                }
            }
        }
        else
        {
            hasMoreData = false;

            if (binding != null)
            {
                binding.productList.loadComplete();
            }
        }

        CommonUtils.hideKeyboardFromFocus(this);

    }
    public String getSearchText()
    {
        // Trimmed the same way as searchWithDelay, so load-more asks for the next page of the text
        // now in the box.
        return String.valueOf(binding != null ? binding.searchInput.getText() : null).trim();
    }
}
