/*
 * Lists the products of one category as brand tabs over a ViewPager, taking the category id,
 * toolbar title and starting tab from the intent. On each onResume while online, it hides the
 * pager and tabs and asks the presenter to load the category. The request uses a URL built from
 * configuration and stored user settings. The presenter answers through the CartView methods:
 * showCartItems fills the pager with one page per item and restores the selected tab, while an
 * empty list or showCartMessage shows the no-data text instead. selectedTabPosition is shared by
 * the pager listener, saved instance state and the restore step.
 */
package com.ralrerix.product_listing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BrandPagerAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ProductListingBinding;
import app.feedback.ToastHelper;
import app.order.KeyValueItem;
import app.order.ProductInfo;
import app.product2.ProductTypePresenter;
import app.product2.RequestProductContract;
import app.productsearch.contract.CartView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import config.ConfigStore;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShopByCategoryProductListActivity extends BaseActivity implements CartView {

    /**
     * Holder with no members, created once as a static field.
     */
    public static final ShopByCategoryProductListActivity.Companion Companion = new ShopByCategoryProductListActivity.Companion((DefaultConstructorMarker) null);
    /**
     * Created in onCreate; addToCart checks it for null before use.
     */
    private RequestProductContract presenter;
    private String categoryId;
    /**
     * Index of the visible brand tab. It is seeded from the POSITION extra, saved and restored
     * across state changes, and updated by the pager listener.
     */
    private int selectedTabPosition;
    private String productName;
    /**
     * Set by hideLoading and cleared by clearCart; while set, the search menu item does nothing.
     */
    private boolean searchBlocked;
    private ProductListingBinding binding;
    /**
     * Kept so that a later showCartItems can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ProductListingBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding != null ? binding.getRootView() : null);
        presenter = new ProductTypePresenter(this);
        Intent intent = this.getIntent();
        // Missing extras fall back to an empty string or to tab 0.
        this.categoryId = intent.hasExtra("PRODUCT_CATEGORY_ID") ? intent.getStringExtra("PRODUCT_CATEGORY_ID") : "";
        this.productName = intent.hasExtra("PRODUCT") ? intent.getStringExtra("PRODUCT") : "";
        this.selectedTabPosition = intent.hasExtra("POSITION") ? intent.getIntExtra("POSITION", 0) : 0;
        // A blank category id closes the screen before any logging or toolbar setup.
        if (AppUtils.isBlankValue(this.categoryId)) {
            this.finish();
        } else {
            FirebaseAnalyticsLogger.shared.logScreenView(this, "ShopByCategoryProductListActivity", "ShopByCategoryProductListActivity");
            LogUtil.log("ShopByCategoryProductListActivity->" + this.productName + "->" + this.categoryId + "->" + this.selectedTabPosition);
            this.setupToolbar(this.productName);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.health_product_list_menu, menu);
        return true;
    }

    /**
     * Home closes the screen, and search opens the search screen unless searchBlocked is set. The
     * filter item matches neither branch. Every item is still passed to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
        } else if (itemId != R.id.action_filter && itemId == R.id.action_search && !this.searchBlocked) {
            this.startActivity(new Intent(this, BelveRoActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the tab index saved by onSaveInstanceState under the same key; showCartItems later
     * resets it to 0 if it is past the last tab.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        this.selectedTabPosition = savedInstanceState.getInt("mVisible_Position");
        LogUtil.log("restore_tab_Position " + this.selectedTabPosition);
    }

    protected void onResume() {
        super.onResume();
        LogUtil.log("ShopByCategoryProductListActivity->onResume");
        // Products are requested again on every resume, not only after creation.
        this.loadProducts();
    }

    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        LogUtil.log("onsave_tab_Position " + this.selectedTabPosition);
        outState.putInt("mVisible_Position", this.selectedTabPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * The base URL from ConfigStore is followed directly by "groupby=", so its value must supply
     * the query separator. The category id, payment type, app version, pan-India flag, warehouse
     * id and pin code are appended as read, without encoding. Sorting is fixed to product name,
     * ascending.
     */
    private final String buildProductListUrl() {
        return ConfigStore.getValue(this, "SHOP_BY_CATEGORY_BASE_URL") + "groupby=brand&price=&MfgGroup=&selectedDosage=&category=&category_id=" + this.categoryId + "&bbug=" + AppConstants.getPaymentType(this) + "&prefix=0&device=2&mtype=0&app_version=" + DeviceInfo.getVersionName(this) + "&panindia=" + AppConstants.getPanIndia(this) + "&wh=" + AppConstants.getWarehouseId(this) + "&pincode=" + AppConstants.getPincode(this) + "&m=0&format=1&sortby=ProductName&sortorder=asc&key_sort_by=alphabetical&key_sort_order=asc";
    }

    private final void loadProducts() {
        // Offline, only a toast appears, and the pager keeps whatever it showed before.
        if (NetworkUtils.isConnected(this)) {
            View view = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (view != null) {
                // INVISIBLE: pager and tabs keep their space but stay hidden until
                // showCartItems or showCartMessage decides what to show.
                view.setVisibility(View.INVISIBLE);
            }

            view = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            RequestProductContract currentPresenter = this.presenter;
            // presenter and categoryId are set in onCreate; checkNotNull throws if either is null
            // here.
            Intrinsics.checkNotNull(currentPresenter);
            String currentCategoryId = this.categoryId;
            Intrinsics.checkNotNull(currentCategoryId);
            currentPresenter.logRequest(this, currentCategoryId, this.buildProductListUrl());
        } else {
            ToastHelper.showBottomToast(this, this.getString(R.string.txt_no_internet));
        }

    }

    /**
     * Installs the binding's toolbar as the action bar, then enables the up button and sets the
     * title. Each step reads the action bar again and is skipped when it is null.
     */
    private final void setupToolbar(String title) {
        this.setSupportActionBar(binding != null && binding.mainContainer != null ? binding.mainContainer.toolbar : null);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }

    }

    /**
     * Presenter errors are shown as a long centered toast.
     */
    @Override
    public void showCartError(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ToastHelper.showCenterToastLong(this, msg);
    }

    @Override
    public void showCartItems(List<KeyValueItem> productTypes) {
        Intrinsics.checkNotNullParameter(productTypes, "productTypes");
        // A non-empty list shows pager and tabs and removes the no-data text. An empty list does
        // the reverse.
        if (!productTypes.isEmpty()) {
            View view = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = binding != null ? binding.noDataTextView : null;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            // A new BrandPagerAdapter is built on every call, with one page per item in
            // productTypes.
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            BrandPagerAdapter adapter = new BrandPagerAdapter(supportFragmentManager);
            adapter.setBrands(productTypes);
            ViewPager viewPager = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
            TabLayout tabLayout = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (tabLayout != null) {
                tabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(android.R.color.white));
            }
            tabLayout = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (tabLayout != null) {
                // Scrollable mode, so many brand tabs scroll instead of being
                // squeezed to fit.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            tabLayout = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (tabLayout != null) {
                ViewPager tabsPager = binding.mainContainer.viewPager;
                Intrinsics.checkNotNull(tabsPager);
                // setupWithViewPager links the tabs to the pager, so the tabs follow the adapter's
                // pages and selecting a tab switches the page.
                tabLayout.setupWithViewPager(tabsPager);
            }
            viewPager = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (viewPager != null) {
                // showCartItems can run after each resume's reload. Removing the earlier listener
                // keeps listeners from piling up on the same pager.
                if (this.pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(this.pageChangeListener);
                }
                this.pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Also updated while dragging, so the index follows the page under the
                        // scroll, not only the settled page.
                        selectedTabPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        selectedTabPosition = position;
                    }
                };
                viewPager.addOnPageChangeListener(this.pageChangeListener);
            }
            // The restored index may exceed the new list; for example, index 5 with three brands
            // is reset to 0.
            if (this.selectedTabPosition >= productTypes.size()) {
                this.selectedTabPosition = 0;
            }

            LogUtil.log("mVisible_Position " + this.selectedTabPosition);
            viewPager = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (viewPager != null) {
                // Passing false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(this.selectedTabPosition, false);
            }
        } else {
            View view = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            view = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            view = binding != null ? binding.noDataTextView : null;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sends the product to the presenter only when a presenter exists, the device is online and a
     * user id is stored. Without a user id the login screen opens instead, and offline a toast is
     * shown.
     */
    public void addToCart(ProductInfo product) {
        if (this.presenter != null) {
            if (NetworkUtils.isConnected(this)) {
                if (AppUtils.hasValue(AppConstants.getUserId(this))) {
                    RequestProductContract currentPresenter = this.presenter;
                    Intrinsics.checkNotNull(currentPresenter);
                    Intrinsics.checkNotNull(product);
                    currentPresenter.insertProduct(this, product);
                } else {
                    this.startActivity(new Intent(this, LoginSignUpActivity.class));
                }
            } else {
                ToastHelper.showBottomToast(this, this.getString(R.string.txt_no_internet));
            }

        }
    }

    /**
     * Hides the pager and tabs and shows the no-data text, the same result as an empty list in
     * showCartItems.
     */
    @Override
    public void showCartMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        View view = binding != null && binding.mainContainer != null ? binding.mainContainer.viewPager : null;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        view = binding != null && binding.mainContainer != null ? binding.mainContainer.tabs : null;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        view = binding != null ? binding.noDataTextView : null;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void hideLoading() {
        // Hides progress through postShowProgress(false).
        this.postShowProgress(false);
        // Blocks the search menu item until clearCart clears it.
        this.searchBlocked = true;
    }

    @Override
    public void clearCart() {
        // Re-enables the search item, then dismisses progress.
        this.searchBlocked = false;
        this.postDismissProgress();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
