/*
 * Shows one flash sale: it fetches the sale's details, runs a countdown, and for a running sale
 * loads its products 20 per page into a load-more list. onCreate reads SALE_ID and asks the
 * presenter for the sale details. The presenter's callbacks are posted to a main-thread handler
 * and land in handleSaleInfo, handleOtcList or the error handlers. The sale status string chooses
 * which layout shows and is stored in saleType, which SaleCountdownTimer reads again when the
 * countdown ends. The scroll listener, the list callback and the error path share the paging state
 * (pageNo, loadingMore, reachedEnd), and a filter result for request 118 resets it and refetches
 * from page one.
 */
package com.ralrerix.flash_sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.medicine.ProductAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.binding.FlashSaleNewBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import kotlin.collections.CollectionsKt;
import config.ConfigStore;
import connectivity.NetworkUtils;
import app.customer.CustomerForm;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.sale.ProductPresenter;
import app.sale.ProductPresenterImpl;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.DrawableFactory;
import app.util.LogUtil;
import view.GenericProductView;
import webengage.WebEngageEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Receives presenter callbacks through GenericProductView and cart changes through
 * CartUpdateListener; the cart listener is added in onResume and removed in onDestroy.
 */
public final class FlashSaleActivityV2 extends BaseActivity
        implements GenericProductView, CartUpdateListener {

    /**
     * View binding inflated in onCreate; every view access below null-checks it before use.
     */
    private FlashSaleNewBinding binding;
    private ProductAdapter otcAdapter;
    private ProductPresenter presenter;
    private int resultCount;
    private String saleId;
    /**
     * Set when the last received page held fewer than pageSize items; while true, the load-more
     * listener stops requesting pages.
     */
    private boolean reachedEnd;
    /**
     * One-based page index sent as page= in the product URL; the load-more listener advances it, a
     * failed later page steps it back by one, and a filter result resets it to 1.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * True while a next page is being fetched; it keeps the full-screen progress bar hidden so
     * only the list's load-more footer shows.
     */
    private boolean loadingMore;
    /**
     * Sale status string copied from the sale details in handleSaleInfo; it stays "0" until
     * details arrive.
     */
    private String saleType = "0";
    /**
     * Countdown length in milliseconds, taken from the sale details' sort order, which is read as
     * seconds.
     */
    private long remainingMillis;
    private Handler handler;
    private CountDownTimer countDownTimer;
    private long tickIntervalMillis;
    private List<String> saleItemIds;
    private boolean defaultQuery;

    private boolean firstLoad;
    private String itemType;
    private String filterBrandItems;
    /**
     * The filter values come back from the filter screen in onActivityResult; the encoded string
     * is sent as MfgGroup and the price range as price.
     */
    private String filterEncoded;
    private String filterPriceRange;
    private boolean filterCleared;
    private CartManager cartHelper;
    /**
     * Holds only the most recently received page, which setupOtcList hands to the adapter.
     */
    private List<? extends ProductInfo> otcList;
    private final String logTag = "FlashSaleActivity";

    /**
     * Holds every product received since the last filter reset, accumulated across pages for the
     * sold-percent average.
     */
    private List<ProductInfo> otcItems;

    /**
     * Fields start empty so the URL and query builders never see null before onCreate and the
     * first callbacks run; the handler targets the main looper so posted callbacks change views on
     * the UI thread.
     */
    public FlashSaleActivityV2() {
        handler = new Handler(Looper.getMainLooper());
        // Countdown tick interval of 1 ms, passed to the timer in handleSaleInfo.
        tickIntervalMillis = 1L;
        saleItemIds = new ArrayList<>();
        defaultQuery = true;
        firstLoad = true;
        otcList = CollectionsKt.emptyList();
        otcItems = new ArrayList();
        filterBrandItems = "";
        filterPriceRange = "";
        filterEncoded = "";
        itemType = "";
        saleId = "";
        // Shared cart singleton; the list's add, quantity and remove actions are routed through
        // it.
        cartHelper = CartManager.Companion.getInstance();
    }

    /**
     * Builds the product-list request URL. It starts with the configured PRODUCT_FILTER prefix,
     * then adds fixed flash-sale flags, the current pageNo and pageSize, then price and MfgGroup
     * as given, and finally the user type, app version, warehouse, pincode and saleId values.
     * Callers pass empty strings for an unfiltered list; a filtered call passes the price range
     * and the encoded filter string.
     */
    private final String buildProductUrl(String price, String mfgGroup) {
        String brandParam;
        String priceParam;

        String encode = ConfigStore.getConfig(this, "PRODUCT_FILTER");
        StringBuilder sb = new StringBuilder();
        // pageNo is read when this runs, so the load-more listener must increment it before
        // building the URL.
        sb.append(encode).append("ptype=").append("").append("&").append("flash_sale=").append("1").append("&").append("only_flash_sale=").append("1").append("&").append("sortorder=").append("desc").append("&").append("page=").append(pageNo).append("&").append("size=").append(pageSize).append("&").append("price=").append(price).append("&").append("MfgGroup=").append(mfgGroup).append("&").append("include_inactive=").append("0").append("&").append("include_discontinued=").append("0").append("&").append("bbug=").append(AppConstants.getPaymentType(this)).append("&").append("m=").append("1").append("&").append("prefix=").append("0").append("&").append("device=").append("2").append("&").append("mtype=").append("0").append("&");
        brandParam = "app_version=" + DeviceInfo.getVersionName(this);
        priceParam = "&" + "panindia=" + AppConstants.getPanIndia(this);
        return sb.append(brandParam).append(priceParam).append("&").append("wh=").append(AppConstants.getWarehouseId(this)).append("&").append("pincode=").append(AppConstants.getPincode(this)).append("&format=1&flash_sale_id=" + saleId).toString();
    }

    /**
     * Collects the parameters for the sale-details request. The shared request params go in first,
     * then the fixed section keys and the user, warehouse and sale id values, which overwrite any
     * shared key with the same name.
     */
    private final Map<String, String> buildQueryParams() {
        Map params = new HashMap();
        Map<String, String> requestParams = AppConstants.buildRequestParams(this);
        params.putAll(requestParams);
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "flash_sale");
        params.put("Section", "activeflashsale");
        params.put("BBGroupId", AppConstants.getPaymentType(this));
        params.put("WarehouseId", AppConstants.getWarehouseId(this));
        params.put("UserId", AppConstants.getUserId(this));
        params.put("flashSale_id", saleId);
        return params;
    }

    /**
     * Averages maxQty over every accumulated product and shows the pie only when that average is
     * at least 50. Example: maxQty values 40, 60 and 80 give 180 / 3 = 60, so the pie shows 60.
     * Values 30 and 40 give 70 / 2 = 35 by integer division, so the pie layout is hidden. With no
     * products, the pie's state is left as it was.
     */
    private final void updateSoldPercent() {
        int totalItems = 0;
        int totalPercent = 0;
        if (!otcItems.isEmpty()) {
            int sum = totalItems + otcItems.size();
            for (ProductInfo product : otcItems) {
                totalPercent += product.maxQty;
                LogUtil.logError("med+otc totalPercent " + totalPercent);
            }
            totalItems = sum;
        }
        LogUtil.logError("totalItem " + totalItems);
        // totalItems equals otcItems.size() here, so the division below never divides by zero.
        if (totalItems > 0) {
            int soldPercent = totalPercent / totalItems;
            LogUtil.logError("sold_percent " + soldPercent);
            if (soldPercent >= 50) {
                FlashSaleNewBinding flashSaleNewBinding = binding;
                PieView pieView = flashSaleNewBinding != null ? flashSaleNewBinding.pieView : null;
                if (pieView != null) {
                    pieView.setPercentage(soldPercent);
                }
                flashSaleNewBinding = binding;
                if (flashSaleNewBinding != null) {
                    pieView = flashSaleNewBinding.pieView;
                    if (pieView != null) {
                        pieView.setPercentageTextSize(Float.parseFloat("11"));
                    }
                }
                flashSaleNewBinding = binding;
                pieView = flashSaleNewBinding != null ? flashSaleNewBinding.pieView : null;
                if (pieView != null) {
                    pieView.setPieInnerPadding(10);
                }
                flashSaleNewBinding = binding;
                View pieViewLayout = null;
                if (flashSaleNewBinding != null) {
                    pieViewLayout = flashSaleNewBinding.pieViewLayout;
                }
                if (pieViewLayout != null) {
                    pieViewLayout.setVisibility(View.VISIBLE);
                }
            } else {
                FlashSaleNewBinding flashSaleNewBinding = binding;
                View pieViewLayout = flashSaleNewBinding != null ? flashSaleNewBinding.pieViewLayout : null;
                if (pieViewLayout != null) {
                    pieViewLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Installs the binding's toolbar as the action bar with home and up enabled;
     * onSupportNavigateUp turns the up press into a back press.
     */
    private final void setupToolbar(String title) {
        FlashSaleNewBinding flashSaleNewBinding = binding;
        Toolbar toolbar = flashSaleNewBinding != null ? flashSaleNewBinding.toolbar : null;
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * True when a brand or price filter is set, as judged by AppUtils.hasValue; the encoded filter
     * string alone does not count.
     */
    private final boolean hasActiveFilter() {
        return AppUtils.hasValue(filterBrandItems) || AppUtils.hasValue(filterPriceRange);
    }

    /**
     * Requests the sale details, whose result arrives through showMedicineDetails or the error
     * callbacks. It does nothing if the presenter has not been created, so onCreate must create
     * the presenter first.
     */
    private final void loadFlashSale() {
        ProductPresenter presenterInstance = presenter;
        if (presenterInstance != null) {
            presenterInstance.fetchSaleProducts(this, this.buildQueryParams());
        }
    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds, subtracting each larger
     * unit before converting the next. Example: 90,061,000 ms is 1 day (86,400,000), leaving
     * 3,661,000. That is 1 hour, leaving 61,000, which is 1 minute and 1 second. The result is 01
     * day : 01 hour : 01 min : 01 sec, with the localized unit labels.
     */
    private final String formatDuration(long duration) {
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        // %02d pads each value to two digits; a count of 100 or more days prints all of its
        // digits.
        String formatString = "%02d " + getString(R.string.lbl_day)
                + " : %02d " + getString(R.string.lbl_hour)
                + " : %02d " + getString(R.string.lbl_min)
                + " : %02d " + getString(R.string.lbl_sec);


        String result = String.format(
                Locale.getDefault(),
                formatString,
                days, hours, minutes, seconds
        );


        return result;
    }

    /**
     * Builds the timer that updates timerText on each tick and decides at the finish whether to
     * show the expired view or reload the sale.
     */
    private final CountDownTimer createCountDownTimer(long totalTime, long interval) {
        return new SaleCountdownTimer(totalTime, interval, this);
    }

    /**
     * Presenter callbacks are posted to the main-looper handler so their view changes run on the
     * UI thread, whatever thread calls them.
     */
    @Override
    public void showInfoMessage(String error) {
        handler.post(() -> handleLoadError(this, error));
    }

    @Override
    public void showMedicines(List<? extends ProductInfo> meds) {
    }

    /**
     * Cart price, quantity and removal updates only redraw the whole list.
     */
    @Override
    public void onPriceUpdated(int position, float price) {
        refreshAdapter();
    }

    @Override
    public void onQuantityUpdated(int position, float quantity) {
        refreshAdapter();
    }

    @Override
    public void showError(String res) {
        handler.post(() -> ToastHelper.showBottomToast(this, res));
    }

    /**
     * Each received product page is handed to handleOtcList on the main thread.
     */
    @Override
    public void showProducts(List<? extends ProductInfo> otcs) {
        handler.post(() -> handleOtcList(otcs, this));
    }

    @Override
    public void onItemRemoved(int position, float totalItem) {
        refreshAdapter();
    }

    /**
     * The message text is not used; any notice switches the screen to the sale-unavailable image.
     */
    @Override
    public void showNotice(String error) {
        handler.post(() -> showSaleError(this));
    }

    /**
     * The sale details arrive here and drive the title, the timer and the status layout.
     */
    @Override
    public void showMedicineDetails(CustomerForm info) {
        handler.post(() -> handleSaleInfo(info, this));
    }

    /**
     * Hides the progress bar (GONE).
     */
    private static void hideProgressBar(FlashSaleActivityV2 activity) {
        FlashSaleNewBinding flashSaleNewBinding = activity.binding;
        View progressBar = null;
        if (flashSaleNewBinding != null) {
            progressBar = flashSaleNewBinding.progressBar;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Failure handling depends on which page failed. On the first page, the filter icon is shown
     * only if a filter is active. On a later page, pageNo is stepped back and loadingMore is
     * cleared so the next scroll retries the same page; for example, a failed page 3 leaves pageNo
     * at 2. The error text is shown as a toast in both cases.
     */
    private static void handleLoadError(final FlashSaleActivityV2 activity, String error) {
        // During paging the full-screen bar was never shown, so only a non-paging failure hides
        // it.
        if (!activity.loadingMore) {
            activity.hideProgress();
        }
        if (activity.pageNo <= 1) {
            boolean hasFilter = activity.hasActiveFilter();
            ImageView filterImage = null;
            if (hasFilter) {
                FlashSaleNewBinding flashBinding = activity.binding;
                if (flashBinding != null) {
                    filterImage = flashBinding.filterImage;
                }
                if (filterImage != null) {
                    filterImage.setVisibility(View.VISIBLE);
                }
            } else {
                FlashSaleNewBinding flashBinding = activity.binding;
                if (flashBinding != null) {
                    filterImage = flashBinding.filterImage;
                }
                if (filterImage != null) {
                    filterImage.setVisibility(View.GONE);
                }
            }
        } else {
            activity.pageNo--;
            activity.loadingMore = false;
            FlashSaleNewBinding flashBinding = activity.binding;
            if (flashBinding != null) {
                LoadMoreRecyclerView loadMoreRecyclerView = flashBinding.recyclerList;
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.hideLoadMore();
                }
            }
        }
        ToastHelper.showBottomToast(activity, error);
    }

    /**
     * Hides the timer and the list and shows an image instead: the stored sale popup image if
     * there is one, otherwise the configured FlashSale_coming image.
     */
    private static void showSaleError(FlashSaleActivityV2 activity) {
        activity.hideProgress();
        FlashSaleNewBinding flashSaleNewBinding = activity.binding;
        View visibility = null;
        View timerLayout = flashSaleNewBinding != null ? flashSaleNewBinding.timerLayout : null;
        if (timerLayout != null) {
            timerLayout.setVisibility(View.GONE);
        }
        flashSaleNewBinding = activity.binding;
        View mainLayout = flashSaleNewBinding != null ? flashSaleNewBinding.mainLayout : null;
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        String strSalePopupImage = PreferenceManager2.INSTANCE.getSalePopupImage(activity);
        if (!AppUtils.hasValue(strSalePopupImage)) {
            RequestCreator imageView = Picasso.get().load(ConfigStore.getConfig(activity, "FlashSale_coming")).placeholder(DrawableFactory.createRectDrawable());
            flashSaleNewBinding = activity.binding;
            ImageView messageImage = flashSaleNewBinding != null ? flashSaleNewBinding.messageImage : null;
            imageView.into(messageImage);
        } else {
            RequestCreator imageView = Picasso.get().load(strSalePopupImage).placeholder(DrawableFactory.createRectDrawable());
            flashSaleNewBinding = activity.binding;
            ImageView messageImage = flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage;
            imageView.into(messageImage);
        }
        flashSaleNewBinding = activity.binding;
        if (flashSaleNewBinding != null) {
            visibility = flashSaleNewBinding.messageImage;
        }
        if (visibility != null) {
            visibility.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after each page arrives. The first call creates the adapter over that page and wires up
     * the list's adapter, layout manager and load-more listener. It then returns without touching
     * the item count or the footer. Later calls append the page to the existing adapter, update
     * the list's item count and hide the load-more footer. When onActivityResult sets otcAdapter
     * to null, the next page starts a fresh adapter.
     */
    public final void setupOtcList() {
        // A page shorter than pageSize is treated as the last one. For example, 13 of 20 items
        // ends paging, while a full final page of 20 leads to one more request.
        reachedEnd = otcList.size() < pageSize;
        if (otcAdapter == null) {
            LogUtil.logError("onOTCReceive when adapter is null");
            otcAdapter = new ProductAdapter(this, otcList);
            otcAdapter.setListener(new ProductAdapter.ProductActionListener() {
                // Adding needs a network connection and a user id; without a user id the login
                // screen opens instead and nothing is added.
                @Override
                public void onAddToCart(ProductInfo o) {
                    if (NetworkUtils.isNetworkAvailable(FlashSaleActivityV2.this)) {
                        if (AppUtils.hasValue(AppConstants.getUserId(FlashSaleActivityV2.this))) {
                            ProductPresenter presenterInstance = FlashSaleActivityV2.getPresenter(FlashSaleActivityV2.this);
                            if (presenterInstance != null) {
                                FlashSaleActivityV2 activity = FlashSaleActivityV2.this;
                                Objects.requireNonNull(o);
                                presenterInstance.insertProductRequest(activity, o);
                            }
                        } else {
                            FlashSaleActivityV2.this.startActivity(new Intent(FlashSaleActivityV2.this, LoginSignUpActivity.class));
                        }
                    } else {
                        FlashSaleActivityV2 activity = FlashSaleActivityV2.this;
                        ToastHelper.showBottomToast(activity, activity.getString(R.string.txt_no_internet));
                    }
                }

                // Product types M and O go through addItem; every other type goes through
                // updateItem.
                @Override
                public void onQuantityChanged(ProductInfo o) {
                    Objects.requireNonNull(o);
                    if (!"M".equals(o.getProductType()) && !"O".equals(o.getProductType())) {
                        CartManager cartHelper = FlashSaleActivityV2.getCartHelper(FlashSaleActivityV2.this);
                        if (cartHelper != null) {
                            cartHelper.updateItem(FlashSaleActivityV2.this, o);
                            return;
                        }
                        return;
                    }
                    CartManager cartHelper = FlashSaleActivityV2.getCartHelper(FlashSaleActivityV2.this);
                    if (cartHelper != null) {
                        cartHelper.addItem(FlashSaleActivityV2.this, o);
                    }
                }


                // requireNonNull throws if either the cart helper or the product id is null.
                @Override
                public void onRemoveFromCart(String productId) {
                    CartManager cartHelper = FlashSaleActivityV2.getCartHelper(FlashSaleActivityV2.this);
                    Objects.requireNonNull(cartHelper);
                    Objects.requireNonNull(productId);
                    cartHelper.removeItem(FlashSaleActivityV2.this, productId);

                }

                @Override
                public void onProductClick(ProductInfo item) {
                    if (item != null) {
                        FlashSaleActivityV2.this.openProductDetails(item);
                    }
                }

                // Passes the action URL to the home screen through a local broadcast with an empty
                // source, then closes this screen.
                @Override
                public void onActionUrl(String actionUrl) {
                    Intent intent = new Intent("HOME_SCREEN_BROAD_CAST");
                    intent.putExtra(AppConstants.actionUrlKey, actionUrl);
                    intent.putExtra(AppConstants.actionUrlSourceKey, "");
                    LocalBroadcastManager.getInstance(FlashSaleActivityV2.this).sendBroadcast(intent);
                    FlashSaleActivityV2.this.finish();
                }
            });
            FlashSaleNewBinding flashSaleNewBinding = binding;
            if (flashSaleNewBinding != null) {
                LoadMoreRecyclerView loadMoreRecyclerView = flashSaleNewBinding.recyclerList;
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.setAdapter(otcAdapter);
                }
            }
            flashSaleNewBinding = binding;
            if (flashSaleNewBinding != null) {
                LoadMoreRecyclerView loadMoreRecyclerView = flashSaleNewBinding.recyclerList;
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                }
            }
            flashSaleNewBinding = binding;
            if (flashSaleNewBinding != null) {
                LoadMoreRecyclerView loadMoreRecyclerView = flashSaleNewBinding.recyclerList;
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        // Requests the next page only when online and not at the last page. It
                        // increments pageNo and sets loadingMore before the request, so the URL
                        // carries the new page and the full-screen bar stays hidden. The current
                        // price range and encoded filter are reused, with null treated as empty.
                        // Otherwise paging stops and the footer is hidden.
                        @Override
                        public void onLoadMore() {

                            LogUtil.logFailure("nothingToLoad " + FlashSaleActivityV2.isLastPage(FlashSaleActivityV2.this));
                            if (NetworkUtils.isNetworkAvailable(FlashSaleActivityV2.this) && !FlashSaleActivityV2.isLastPage(FlashSaleActivityV2.this)) {
                                FlashSaleActivityV2.setPageNo(FlashSaleActivityV2.this, FlashSaleActivityV2.getPageNo(FlashSaleActivityV2.this) + 1);
                                FlashSaleActivityV2.setLoadingMore(FlashSaleActivityV2.this, true);
                                ProductPresenter presenterInstance = FlashSaleActivityV2.getPresenter(FlashSaleActivityV2.this);
                                if (presenterInstance != null) {
                                    FlashSaleActivityV2 activity = FlashSaleActivityV2.this;
                                    String priceRange = FlashSaleActivityV2.getFilterPriceRange(activity);
                                    if (priceRange == null) {
                                        priceRange = "";
                                    }
                                    String encodedFilter = FlashSaleActivityV2.getFilterEncoded(FlashSaleActivityV2.this);
                                    presenterInstance.fetchOtcProducts(activity, FlashSaleActivityV2.buildFilteredUrl(activity, priceRange, encodedFilter != null ? encodedFilter : ""));

                                    return;
                                }
                                return;
                            }
                            FlashSaleActivityV2.setLoadingMore(FlashSaleActivityV2.this, false);
                            FlashSaleNewBinding activityBinding = FlashSaleActivityV2.getBinding(FlashSaleActivityV2.this);
                            if (activityBinding != null) {
                                LoadMoreRecyclerView recyclerList = activityBinding.recyclerList;
                                if (recyclerList != null) {
                                    recyclerList.hideLoadMore();
                                }
                            }
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        if (otcAdapter != null) {
            otcAdapter.appendItems(otcList);
        }
        FlashSaleNewBinding flashSaleNewBinding = binding;
        if (flashSaleNewBinding != null) {
            LoadMoreRecyclerView loadMoreRecyclerView = flashSaleNewBinding.recyclerList;
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.setItemCount(otcAdapter != null ? otcAdapter.getItemCount() : 0);
            }
        }
        flashSaleNewBinding = binding;
        if (flashSaleNewBinding != null) {
            LoadMoreRecyclerView loadMoreRecyclerView = flashSaleNewBinding.recyclerList;
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.hideLoadMore();
            }
        }
    }

    /**
     * Stores the page in two places: otcList is replaced by this page for the adapter, and
     * otcItems accumulates it for the sold-percent average. Both must be set before setupOtcList
     * and updateSoldPercent read them.
     */
    private static void handleOtcList(List otcs, FlashSaleActivityV2 activity) {
        LogUtil.logError("onOTCReceive " + otcs.size());
        activity.otcList = otcs;
        activity.otcItems.addAll(otcs);
        if (!activity.loadingMore) {
            activity.hideProgress();
        }
        activity.setupOtcList();
        activity.updateSoldPercent();
        FlashSaleNewBinding flashSaleNewBinding = activity.binding;
        ImageView filterImage = flashSaleNewBinding != null ? flashSaleNewBinding.filterImage : null;
        // The filter icon becomes visible once any product page has arrived.
        if (filterImage != null) {
            filterImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the sale details. The sort order is read as seconds remaining, the customer id
     * becomes the title, a countdown starts, and the gstin value picks the status layout. Example:
     * a sort order of 3600 gives 3,600,000 ms, so the timer starts at 00 : 01 : 00 : 00.
     * Long.parseLong throws on a non-numeric sort order, and requireNonNull throws if the action
     * bar or the status is null.
     */
    private static void handleSaleInfo(CustomerForm info, FlashSaleActivityV2 activity) {
        ImageView messageImageView = null;

        activity.saleItemIds.clear();

        long sortOrderSeconds = Long.parseLong(info.getSortOrder());
        long timeSeconds = sortOrderSeconds * 1000;
        activity.remainingMillis = timeSeconds;
        LogUtil.logError("remainingTime " + activity.remainingMillis);
        ActionBar supportActionBar = activity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(info.getCustomerId());

        long remaining = activity.remainingMillis;
        long tickInterval = activity.tickIntervalMillis;
        // The countdown starts for every status, including an expired sale, and its onFinish later
        // reads saleType to choose what happens.
        CountDownTimer createdCountDownTimerTask = activity.createCountDownTimer(remaining, tickInterval);
        activity.countDownTimer = createdCountDownTimerTask;

        createdCountDownTimerTask.start();

        String gstin = info.getGstin();
        Objects.requireNonNull(gstin);

        activity.saleType = gstin;

        // Sale status: "1" running, "2" upcoming, "3" expired
        if ("1".equals(info.getGstin())) {
            FlashSaleNewBinding flashSaleNewBinding = activity.binding;
            View timerLayout = flashSaleNewBinding != null ? flashSaleNewBinding.timerLayout : null;
            if (timerLayout != null) {
                timerLayout.setVisibility(View.VISIBLE);
            }
            flashSaleNewBinding = activity.binding;
            TextView timerText = flashSaleNewBinding != null ? flashSaleNewBinding.timerMessageText : null;
            if (timerText != null) {
                timerText.setText(activity.getString(R.string.lbl_flash_to_expire));
            }
            flashSaleNewBinding = activity.binding;
            View mainLayout = flashSaleNewBinding != null ? flashSaleNewBinding.mainLayout : null;
            if (mainLayout != null) {
                mainLayout.setVisibility(View.VISIBLE);
            }
            flashSaleNewBinding = activity.binding;
            if (flashSaleNewBinding != null) {
                messageImageView = flashSaleNewBinding.messageImage;
            }
            if (messageImageView != null) {
                messageImageView.setVisibility(View.GONE);
            }
            // Only a running sale fetches products here, and always the first unfiltered page.
            ProductPresenter presenterInstance = getPresenter(activity);
            if (presenterInstance != null) {
                presenterInstance.fetchOtcProducts(activity, activity.buildProductUrl("", ""));
            }
        } else if ("2".equals(info.getGstin())) {
            FlashSaleNewBinding flashSaleNewBinding = activity.binding;
            View timerLayout = flashSaleNewBinding != null ? flashSaleNewBinding.timerLayout : null;
            if (timerLayout != null) {
                timerLayout.setVisibility(View.VISIBLE);
            }
            flashSaleNewBinding = activity.binding;
            TextView timerText = flashSaleNewBinding != null ? flashSaleNewBinding.timerMessageText : null;
            if (timerText != null) {
                timerText.setText(activity.getString(R.string.lbl_flash_begin));
            }
            flashSaleNewBinding = activity.binding;
            View mainLayout = flashSaleNewBinding != null ? flashSaleNewBinding.mainLayout : null;
            if (mainLayout != null) {
                mainLayout.setVisibility(View.GONE);
            }

            // An upcoming sale's image URL comes from the city field, falling back to the
            // configured FlashSale_coming image.
            String city = info.getCity();
            if (AppUtils.hasValue(city)) {
                RequestCreator imageView = Picasso.get().load(city).placeholder(DrawableFactory.createRectDrawable());
                flashSaleNewBinding = activity.binding;
                ImageView messageImage = flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage;
                imageView.into(messageImage);
            } else {
                RequestCreator imageView = Picasso.get().load(ConfigStore.getConfig(activity, "FlashSale_coming")).placeholder(DrawableFactory.createRectDrawable());
                flashSaleNewBinding = activity.binding;
                ImageView messageImage = flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage;
                imageView.into(messageImage);
            }

            flashSaleNewBinding = activity.binding;
            if (flashSaleNewBinding != null) {
                messageImageView = flashSaleNewBinding.messageImage;
            }
            if (messageImageView != null) {
                messageImageView.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(info.getGstin())) {
            FlashSaleNewBinding flashSaleNewBinding = activity.binding;
            View linearLayout = flashSaleNewBinding != null ? flashSaleNewBinding.timerLayout : null;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            flashSaleNewBinding = activity.binding;
            linearLayout = flashSaleNewBinding != null ? flashSaleNewBinding.mainLayout : null;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }

            // An expired sale's image URL comes from the address field, falling back to the
            // configured FlashSale_expired image.
            String address = info.getAddress();
            if (AppUtils.hasValue(address)) {
                RequestCreator imageView = Picasso.get().load(address).placeholder(DrawableFactory.createRectDrawable());
                flashSaleNewBinding = activity.binding;
                ImageView messageImage = flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage;
                imageView.into(messageImage);
            } else {
                RequestCreator imageView = Picasso.get().load(ConfigStore.getConfig(activity, "FlashSale_expired")).placeholder(DrawableFactory.createRectDrawable());
                flashSaleNewBinding = activity.binding;
                ImageView messageImage = flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage;
                imageView.into(messageImage);
            }

            flashSaleNewBinding = activity.binding;
            if (flashSaleNewBinding != null) {
                messageImageView = flashSaleNewBinding.messageImage;
            }
            if (messageImageView != null) {
                messageImageView.setVisibility(View.VISIBLE);
            }
        }

        // Any other status value leaves the layouts untouched. For every status, the filter icon
        // is wired to open the filter screen and the progress bar is hidden.
        FlashSaleNewBinding flashSaleNewBinding = activity.binding;
        ImageView filter = null;
        if (flashSaleNewBinding != null) {
            filter = flashSaleNewBinding.filterImage;
        }
        if (filter != null) {
            filter.setOnClickListener(view -> openFilter(activity, view));
        }
        activity.hideProgress();
    }

    /**
     * Type P opens the medicine details screen and every other type opens the OTC details screen,
     * passing the id, the display name and a fixed ELASTIC_SEARCH marker.
     */
    private void openProductDetails(ProductInfo item) {
        Intent intent;
        if ("P".equals(item.getProductType())) {
            intent = new Intent(this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(this, OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", item.getProductId());
        intent.putExtra("PRODUCT_TITLE", item.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        startActivity(intent);
    }

    /**
     * Redraws every row; the position passed by the cart callbacks is not used.
     */
    private void refreshAdapter() {
        RecyclerView.Adapter adapter = otcAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when a countdown finishes for any status other than upcoming; it swaps the timer and
     * the list for the configured FlashSale_expired image.
     */
    private void showSaleExpired() {
        FlashSaleNewBinding flashSaleNewBinding = binding;
        View linearLayout = flashSaleNewBinding != null ? flashSaleNewBinding.timerLayout : null;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        flashSaleNewBinding = binding;
        linearLayout = flashSaleNewBinding != null ? flashSaleNewBinding.mainLayout : null;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        RequestCreator imageView = Picasso.get().load(ConfigStore.getConfig(this, "FlashSale_expired")).placeholder(DrawableFactory.createRectDrawable());
        flashSaleNewBinding = binding;
        imageView.into(flashSaleNewBinding == null ? null : flashSaleNewBinding.messageImage);
        flashSaleNewBinding = binding;
        ImageView messageImage = flashSaleNewBinding != null ? flashSaleNewBinding.messageImage : null;
        if (messageImage != null) {
            messageImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the cart listener added in onResume and cancels the countdown so its callbacks stop
     * reaching this screen. requireNonNull throws if the cart helper is null.
     */
    @Override
    protected void onDestroy() {
        CartManager cartHelper = this.cartHelper;
        Objects.requireNonNull(cartHelper);
        cartHelper.removeListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles the filter screen's result; only request code 118 from openFilter, result code 119
     * and non-null data are acted on. Paging restarts at page 1, accumulated products are cleared,
     * and the adapter is dropped so setupOtcList builds a new one for the first filtered page.
     * With an active filter, the price range is sent as price and the encoded string as MfgGroup.
     * Otherwise, the unfiltered first page is requested and filterCleared is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (118 != requestCode || 119 != resultCode) {
            return;
        }


        this.itemType = data.getStringExtra("ITEM_TYPE");

        this.filterBrandItems = data.getStringExtra("FILTER_BRAND_ITEMS");
        this.filterPriceRange = data.getStringExtra("FILTER_PRICE_RANGE");
        this.filterEncoded = data.getStringExtra("FILTER_ENCODED_STRING");

        LogUtil.logError("onActivityResult=>" + this.resultCount);
        LogUtil.logError("onActivityResult=>" + this.filterBrandItems);
        LogUtil.logError("onActivityResult=>" + this.filterPriceRange);
        LogUtil.logError("onActivityResult#Encoded=>" + this.filterEncoded);

        this.pageNo = 1;
        this.otcItems.clear();
        ProductAdapter productAdapter = this.otcAdapter;
        if (productAdapter != null) {
            productAdapter.clearItems();
        }

        if (this.otcAdapter != null) {
            this.otcAdapter = null;
        }

        if (hasActiveFilter()) {
            ProductPresenter presenterInstance = getPresenter(this);
            if (presenterInstance == null) {
                return;
            }
            String safePrice = this.filterPriceRange;
            if (safePrice == null) safePrice = "";
            String encoded = this.filterEncoded;
            if (encoded == null) encoded = "";
            String url = this.buildProductUrl(safePrice, encoded);
            presenterInstance.fetchOtcProducts(this, url);
        } else {
            this.filterCleared = true;
            this.defaultQuery = false;
            ProductPresenter presenterInstance = getPresenter(this);
            if (presenterInstance == null) {
                return;
            }
            String url = this.buildProductUrl("", "");
            presenterInstance.fetchOtcProducts(this, url);

        }

    }

    /**
     * Builds the view, reads SALE_ID (empty when absent), creates the presenter and toolbar, then
     * requests the sale details. The presenter and saleId must be in place before loadFlashSale:
     * it skips the request without a presenter and sends saleId as flashSale_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FlashSaleNewBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRootLayout() : null);

        saleId = getIntent().getStringExtra("SALE_ID");
        if (saleId == null) {
            saleId = "";
        }
        FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag);
        presenter = new ProductPresenterImpl(this);
        setupToolbar(getString(R.string.lbl_flash_sale_tile));
        FlashSaleNewBinding flashSaleNewBinding = binding;
        View progressBar = flashSaleNewBinding != null ? flashSaleNewBinding.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        loadFlashSale();
        WebEngageEvents.instance.trackOfferViewed(this, logTag);
        WebEngageEvents.instance.trackPageViewed(this, "flashsale");
    }

    /**
     * Registers for cart changes each time the screen resumes; unregistering happens only in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CartManager cartHelper = this.cartHelper;
        Objects.requireNonNull(cartHelper);
        cartHelper.addListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Suppressed while a next page loads, so paging shows only the list footer.
     */
    @Override
    public void showProgress() {
        if (!loadingMore) {
            FlashSaleNewBinding flashSaleNewBinding = binding;
            View progressBar = flashSaleNewBinding != null ? flashSaleNewBinding.progressBar : null;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped once the activity is finishing; otherwise the hiding is posted to the main handler
     * and runs after any callbacks already queued.
     */
    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        handler.post(() -> hideProgressBar(this));
    }

    @Override
    public void showToast(String error) {
    }

    /**
     * These static accessors and forwarders let the anonymous listeners and SaleCountdownTimer
     * read and change this activity's private state and call its private methods.
     */
    public static final String buildFilteredUrl(FlashSaleActivityV2 activity, String price, String mfgGroup) {
        return activity.buildProductUrl(price, mfgGroup);
    }

    public static final String getFilterEncoded(FlashSaleActivityV2 activity) {
        return activity.filterEncoded;
    }

    public static final String getFilterPriceRange(FlashSaleActivityV2 activity) {
        return activity.filterPriceRange;
    }

    public static final Handler getHandler(FlashSaleActivityV2 activity) {
        return activity.handler;
    }

    public static final CartManager getCartHelper(FlashSaleActivityV2 activity) {
        return activity.cartHelper;
    }

    public static final int getPageNo(FlashSaleActivityV2 activity) {
        return activity.pageNo;
    }

    public static final boolean isLastPage(FlashSaleActivityV2 activity) {
        return activity.reachedEnd;
    }

    public static final ProductPresenter getPresenter(FlashSaleActivityV2 activity) {
        return activity.presenter;
    }

    public static final FlashSaleNewBinding getBinding(FlashSaleActivityV2 activity) {
        return activity.binding;
    }

    public static final String getSaleType(FlashSaleActivityV2 activity) {
        return activity.saleType;
    }

    public static final void onOtcItemClick(FlashSaleActivityV2 activity, ProductInfo item) {
        activity.openProductDetails(item);
    }

    public static final void setLoadingMore(FlashSaleActivityV2 activity, boolean value) {
        activity.loadingMore = value;
    }

    public static final void setPageNo(FlashSaleActivityV2 activity, int value) {
        activity.pageNo = value;
    }

    public static final void onSaleEnded(FlashSaleActivityV2 activity) {
        activity.showSaleExpired();
    }

    public static final void reloadFlashSale(FlashSaleActivityV2 activity) {
        activity.loadFlashSale();
    }

    public static final String formatTime(FlashSaleActivityV2 activity, long millis) {
        return activity.formatDuration(millis);
    }

    /**
     * Opens the filter screen with the sale id and the current brand and price filters under
     * request code 118; onActivityResult handles its result.
     */
    private static final void openFilter(FlashSaleActivityV2 activity, View v) {
        Intent intent = new Intent(activity, SaleFilterActivity.class);
        intent.putExtra("SALE_ID", activity.saleId);
        intent.putExtra("FILTER_BRAND_ITEMS", activity.filterBrandItems);
        intent.putExtra("FILTER_PRICE_RANGE", activity.filterPriceRange);

        activity.startActivityForResult(intent, 118);
    }

}
