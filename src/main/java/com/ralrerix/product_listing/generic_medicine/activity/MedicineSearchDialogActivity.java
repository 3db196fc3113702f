/*
 * Runs a search screen for generic medicines, or for medicines by brand when the ITEM_TYPE extra
 * is non-zero. Typed text is trimmed, and once it has at least three characters a one-second Timer
 * debounces it before the presenter is asked for page 1. Results and status come back through
 * callbacks such as showItems, hideProgress, showLoading and showMessage, which post their UI work
 * to the main thread. Scrolling to the end requests the next page until the adapter holds
 * totalItems rows. The shared CartManager, registered in onResume, triggers list redraws, and taps
 * open detail, brand-listing or login screens.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.customwidgets.DeviceBackHideKeyBoardEditText;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.alphabet.ProductAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.ui.binding.ViewBindingKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import connectivity.NetworkUtils;
import app.decoration.DividerItemDecoration;
import app.feedback.ToastHelper;
import kotlin.Lazy;
import app.order.ProductInfo;
import app.returns.ui.ReturnScreenPresenter;
import presenter2.GenericProductPresenter;
import returns.view.ReturnItemView;
import kotlin.text.StringsKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class MedicineSearchDialogActivity extends BaseActivity implements ProductAdapter.ProductActionListener, CartUpdateListener, ReturnItemView {
    
    private final String TAG = MedicineSearchDialogActivity.class.getSimpleName();
    /**
     * Each view is held as a Lazy and read through a typed getter at the bottom of the class; a
     * Lazy produces its value on the first getValue call.
     */
    private final Lazy searchEditText;
    private final Lazy recyclerView;
    private final Lazy crossButton;
    private final Lazy backButton;
    private final Lazy progressBar;
    private final Lazy noDataView;
    /**
     * Zero selects the generic-medicine search; any other value selects the by-brand variant. It
     * picks the hint, the no-data text and which presenter method runs.
     */
    private int itemType;
    private CartManager navigator = CartManager.Companion.getInstance();
    /**
     * One-based page sent to the presenter through getPage. It goes back to 1 on a new query or a
     * cross tap and rises by one for each load-more, and hideProgress uses it to tell a first page
     * from a later one.
     */
    private int page;
    /**
     * Total count reported with the latest result; load-more stops once the adapter's item count
     * equals it.
     */
    private int totalItems;
    /**
     * Cancelled before each new search and replaced, because a cancelled java.util.Timer cannot
     * schedule again. It is also cancelled in onDestroy.
     */
    private Timer searchTimer = new Timer();
    /**
     * The Timer runs its tasks on its own background thread, so every view update from a callback
     * is posted here to reach the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The search waits for typing to pause this long and needs at least minSearchLength trimmed
     * characters.
     */
    private final long debounceDelayMs = 1000;
    private final int minSearchLength = 3;
    private ReturnScreenPresenter presenter;
    private ProductAdapter adapter;

    public MedicineSearchDialogActivity() {
        page = 1;
        this.searchEditText = ViewBindingKt.bindActivityViewLazy(R.id.etSearchMedicine, this);
        this.recyclerView = ViewBindingKt.bindActivityViewLazy(R.id.rv, this);
        this.crossButton = ViewBindingKt.bindActivityViewLazy(R.id.ibCross, this);
        this.backButton = ViewBindingKt.bindActivityViewLazy(R.id.backButton, this);
        this.progressBar = ViewBindingKt.bindActivityViewLazy(R.id.progressBar, this);
        this.noDataView = ViewBindingKt.bindActivityViewLazy(R.id.tvNoData, this);
    }

    /**
     * Clearing the text fires afterTextChanged, so performSearch then runs with an empty query and
     * also hides the list.
     */
    private void resetSearch() {
        if (isFinishing()) {
            return;
        }
        ProductAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.clearProducts();
        }
        getProgressBar().setVisibility(View.INVISIBLE);
        getCrossButton().setVisibility(View.INVISIBLE);
        getSearchEditText().setText("");
    }

    /**
     * Must run after itemType and presenter are set in onCreate, since the hint and the scheduled
     * search both read them.
     */
    private final void setupViews() {
        getSearchEditText().setHint(itemType == 0 ?
                getString(R.string.hint_search_generic_medicine) :
                getString(R.string.hint_search_generic_medicine_by_brand));
        getSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                performSearch();
            }
        });

        // Resets page before clearing, so the next typed query starts again from page 1.
        getCrossButton().setOnClickListener(v -> {
            page = 1;
            resetSearch();
        });

        getBackButton().setOnClickListener(v -> finish());
        getProgressBar().setVisibility(View.INVISIBLE);
        getCrossButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Every edit clears the current rows. A blank query hides everything, and a non-blank one
     * shows the cross button. Any pending search is cancelled first, so typing "par" then "para"
     * within a second runs only "para". A two-letter query like "pa" cancels the pending search
     * and schedules nothing.
     */
    private void performSearch() {
        CharSequence charSequence = String.valueOf(this.getSearchEditText().getText());
        var start = 0;
        var end = charSequence.length() - 1;
        var startFound = false;

        // trims leading and trailing whitespace
        while (start <= end) {
            // Checks the leading edge until the first visible character is found, then moves
            // inward from the trailing edge. Anything at or below a space, including control
            // characters, counts as blank. For "  abc " start ends at 2 and end at 4.
            var isBlankChar = charSequence.charAt(!startFound ? start : end) <= ' ';
            if (!startFound) {
                if (!isBlankChar) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isBlankChar) {
                break;
            } else {
                end--;
            }
        }

        // An all-blank text leaves start past end, so end + 1 equals start and the query is empty.
        var query = charSequence.subSequence(start, end + 1).toString();
        var adapter = this.adapter;
        if (adapter != null) {
            adapter.clearProducts();
        }

        boolean isEmpty = query.length() == 0;
        if (isEmpty) {
            this.getRecyclerView().setVisibility(View.GONE);
            this.getProgressBar().setVisibility(View.INVISIBLE);
            this.getCrossButton().setVisibility(View.INVISIBLE);
        } else {
            this.getCrossButton().setVisibility(View.VISIBLE);
            if (!this.isNetworkAvailable()) {
                ToastHelper.showCenterToastLong(this, this.getString(R.string.txt_no_internet));
            } else {
                Timer searchTimer = this.searchTimer;
                if (searchTimer != null) {
                    searchTimer.cancel();
                }

                // debounce: search only after typing pauses
                if (query.length() >= this.minSearchLength) {
                    this.page = 1;
                    // A fresh Timer is needed because the previous one was cancelled above.
                    this.searchTimer = new Timer();
                    this.searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread after the delay, and reads itemType at that
                            // moment to pick the presenter call.
                            if (MedicineSearchDialogActivity.this.itemType == 0) {
                                presenter.onCartClosed(MedicineSearchDialogActivity.this);
                            } else {
                                presenter.onCartOpened(MedicineSearchDialogActivity.this);
                            }
                        }
                    }, this.debounceDelayMs);
                }
            }
        }
    }

    /**
     * Redraws every row, so quantities and prices changed elsewhere in the cart show up in the
     * list.
     */
    private final void refreshAdapter() {
        if (this.adapter != null) {
            ProductAdapter adapter = this.adapter;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onMfgGroupSelected(String brand) {
        // Blank brand values are ignored. Otherwise the brand is passed both as the group to list
        // and as the screen title.
        if (!AppUtils.isBlankValue(brand)) {
            var intent = new Intent(this, ObvaVanProductListingActivity.class);
            intent.putExtra("SHOP_BRAND_MFG_GROUP", brand);
            intent.putExtra("SHOP_BRAND_TITLE", brand);
            this.startActivity(intent);
        }

    }

    @Override
    public String getPincode() {
        return AppConstants.getPincode(this);
    }

    @Override
    public boolean isNetworkAvailable() {
        // Also reports no network while the activity is finishing, which stops searches and
        // load-more during shutdown.
        return !this.isFinishing() && NetworkUtils.isConnected(this);
    }

    @Override
    public String getTitle2() {
        // Returns the app's version code as a string.
        return String.valueOf(DeviceInfo.getVersionCode(this));
    }

    @Override
    public String getWarehouseId() {
        return AppConstants.getWarehouseId(this);
    }

    @Override
    public void onPriceUpdated(int totalQtyInCart, float totalPriceInCart) {
        refreshAdapter();
    }

    @Override
    public String getPanIndia() {
        return AppConstants.getPanIndia(this);
    }

    @Override
    public void showItems(List<ProductInfo> items, int totalItems) {
        // May be called from the Timer thread, so all adapter and view work is posted to the main
        // thread.
        if (!this.isFinishing()) {
            this.mainHandler.post(() -> {

                this.totalItems = totalItems;
                this.getNoDataView().setVisibility(View.GONE);
                this.getRecyclerView().setVisibility(View.VISIBLE);
                // The adapter is created only once. Later results, including page 1 of a new
                // search, go to the else branch and are appended to the list that performSearch
                // already cleared.
                if (this.adapter == null) {
                    this.adapter = new ProductAdapter(this, items, itemType);
                    final ProductAdapter adapter = this.adapter;
                    adapter.setListener(this);
                    this.getRecyclerView().setAdapter(this.adapter);
                    this.getRecyclerView().addItemDecoration(new DividerItemDecoration(this));
                    final var linearLayoutManager = new LinearLayoutManager(this);
                    this.getRecyclerView().setLayoutManager(linearLayoutManager);
                    CommonUtils.hideKeyboard(this, this.getSearchEditText());
                    // This listener is created once, so it reads the total of the latest result
                    // from the field.
                    this.getRecyclerView().setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            if (!isNetworkAvailable()) {
                                getRecyclerView().loadMoreComplete();
                            } else {
                                // With page size 100 and a total of 250, a count of 100 loads page
                                // 2 and a count of 200 loads page 3. At 250 it just ends the
                                // load-more state.
                                if (MedicineSearchDialogActivity.this.totalItems == adapter.getItemCount()) {
                                    getRecyclerView().loadMoreComplete();
                                } else {
                                    page++;
                                    if (itemType == 0) {
                                        presenter.onCartClosed(MedicineSearchDialogActivity.this);
                                    } else {
                                        presenter.onCartOpened(MedicineSearchDialogActivity.this);
                                    }
                                }
                            }
                        }
                    });
                    this.getRecyclerView().setOnRecyclerViewScrollListener(new LoadMoreRecyclerView.OnRecyclerViewScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // dragging or settling
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                                CommonUtils.hideKeyboardFromFocus(MedicineSearchDialogActivity.this);
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        }
                    });

                } else {
                    if (this.adapter != null) {
                        this.adapter.addProducts(items);
                    }

                    // Keeps the recycler's own count in step with the adapter after appending.
                    this.getRecyclerView().setItemCount(this.adapter != null ? this.adapter.getItemCount() : 0);

                    // Ends the load-more state so the next scroll to the end can ask again.
                    this.getRecyclerView().loadMoreComplete();
                }

            });
        }

    }

    @Override
    public void showMessageRes(int resId) {
        // The text is resolved here, and showMessage then posts the toast to the main thread.
        if (this.isFinishing()) {
            return;
        }
        String resString = this.getString(resId);
        showMessage(resString);
    }

    @Override
    public void onQuantityUpdated(int pos, float updatedQty) {
        refreshAdapter();
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public void showMessage(String res) {
        if (!this.isFinishing()) {
            this.mainHandler.post(() -> {
                ToastHelper.showBottomToast(this, res);
            });
        }
    }

    @Override
    public void showSubmitResult(Map<String, String> map) {
    }

    @Override
    public void hideProgress() {
        if (!this.isFinishing()) {
            this.mainHandler.post(() -> {
                // Past page 1, only the load-more spinner is ended and the rows already shown
                // stay. On page 1 the list is hidden and a not-found text for the current itemType
                // is shown.
                if (this.page > 1) {
                    this.getRecyclerView().loadMoreComplete();
                } else {
                    this.getRecyclerView().setVisibility(View.GONE);
                    this.getNoDataView().setText(this.itemType == 0 ?
                            this.getString(R.string.lbl_generic_med_not_found) :
                            this.getString(R.string.lbl_generic_med_not_found_for_brand));
                    this.getNoDataView().setVisibility(View.VISIBLE);
                }

            });
        }

    }

    @Override
    public void onNotifyRequested(ProductInfo p) {
        // A stored user id is required. Without one, the login screen opens instead of the
        // presenter handling the product.
        if (AppUtils.hasValue(AppConstants.getUserId(this))) {
            ReturnScreenPresenter presenter = this.presenter;
            presenter.onItemSelected(p);
        } else {
            var intent = new Intent(this, LoginSignUpActivity.class);
            this.startActivity(intent);
        }

    }

    @Override
    public void onQuantityChanged(ProductInfo p) {
        if (!this.isFinishing()) {
            // Products whose type matches pTypeCode, ignoring case, update through the medicine
            // path, and all others through the general product path. onProductClick uses the same
            // test to choose its detail screen.
            if (StringsKt.equals(AppConstants.pTypeCode, p.getProductType(), true)) {
                this.navigator.updateMedicineQuantity(this, p);
            } else {
                this.navigator.updateProductQuantity(this, p);
            }

        }
    }

    @Override
    public void onItemRemoved(String id) {
        // Removal goes to the cart manager; the list is redrawn when the manager calls
        // onItemRemoved(int, float) back.
        this.navigator.removeItem(this, id);
    }

    @Override
    public Map<String, String> getRequestParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public int getPage() {
        return this.page;
    }

    @Override
    public void onItemRemoved(int position, float ref) {
        refreshAdapter();
    }

    @Override
    public int getPageSize() {
        // Fixed page size sent with every request; it sets how far each load-more step advances
        // the item count.
        return 100;
    }

    @Override
    public String getReason() {
        return "";
    }

    @Override
    public String getInvoiceId() {
        // Returns the stored payment type.
        return AppConstants.getPaymentType(this);
    }

    @Override
    public void onProductClick(ProductInfo p) {
        Intent intent;
        if (StringsKt.equals(AppConstants.pTypeCode, p.getProductType(), true)) {
            intent = new Intent(this, MedicineDetailsActivity.class);
        } else {
            intent = new Intent(this, OtcProductDetailsActivity.class);
        }

        intent.putExtra("PRODUCT_ID", p.getProductId());
        intent.putExtra("PRODUCT_TITLE", p.getProductDisplayName());
        this.startActivity(intent);
    }

    @Override
    public String getOrderId() {
        // Returns the app's version name.
        return DeviceInfo.getVersionName(this);
    }

    @Override
    public void onActionUrl(String actionUrl) {
        // Sends two local broadcasts in order: the first carries only its action name, and the
        // second carries the action URL with an empty source. The screen then closes.
        Intent intent = new Intent("ActivityStackClearBroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        intent = new Intent("HOME_SCREEN_BROAD_CAST");
        intent.putExtra(AppConstants.actionUrlKey, actionUrl);
        intent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_search_dialog_activity);
        // A missing extra defaults to 0, the generic-medicine search.
        this.itemType = this.getIntent().getIntExtra("ITEM_TYPE", 0);
        LogUtil.logError(TAG + " " + this.itemType);
        FirebaseAnalyticsLogger.INSTANCE.logScreenView(this, TAG, TAG);
        this.presenter = new GenericProductPresenter(this);
        this.setupViews();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounced search so it does not fire after the screen is gone.
        this.searchTimer.cancel();
        // Pairs with the addListener in onResume.
        this.navigator.removeListener(this);
        ReturnScreenPresenter presenter = this.presenter;

        presenter.refresh();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for cart updates each time the screen resumes, so list redraws follow cart
        // changes made while it is visible.
        this.navigator.addListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showLoading() {
        if (!this.isFinishing()) {
            this.mainHandler.post(() -> {
                // Blocks all touches on the window while loading, until hideLoading clears the
                // flag.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                this.getProgressBar().setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public String getStatusText() {
        return "";
    }

    @Override
    public void hideLoading() {
        if (!this.isFinishing()) {
            this.mainHandler.post(() -> {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                this.getProgressBar().setVisibility(View.GONE);
            });
        }
    }

    /**
     * Trims the field text the same way performSearch does, so the text that passes the length
     * check is the text sent to the presenter.
     */
    @Override
    public String getSearchQuery() {
        CharSequence charSequence = String.valueOf(this.getSearchEditText().getText());
        var index = 0;
        var len = charSequence.length() - 1;
        var flag = false;

        // trims leading and trailing whitespace
        while (index <= len) {
            boolean ref;
            if (!flag) {
                ref = charSequence.charAt(index) <= ' ';
            } else {
                ref = charSequence.charAt(len) <= ' ';
            }

            if (!flag) {
                if (!ref) {
                    flag = true;
                } else {
                    ++index;
                }
            } else if (!ref) {
                break;
            } else {
                --len;
            }
        }

        return charSequence.subSequence(index, len + 1).toString();
    }

    private ImageButton getBackButton() {
        // The cast relies on each bound id in the layout having the matching view type.
        return (ImageButton)this.backButton.getValue();
    }

    private DeviceBackHideKeyBoardEditText getSearchEditText() {
        return (DeviceBackHideKeyBoardEditText)this.searchEditText.getValue();
    }

    private ImageButton getCrossButton() {
        return (ImageButton)this.crossButton.getValue();
    }

    private ProgressBar getProgressBar() {
        return (ProgressBar)this.progressBar.getValue();
    }

    private LoadMoreRecyclerView getRecyclerView() {
        return (LoadMoreRecyclerView)this.recyclerView.getValue();
    }

    private TextView getNoDataView() {
        return (TextView)this.noDataView.getValue();
    }
}
