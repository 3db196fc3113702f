/*
 * Shows the generic medicine lists in two tabs of a ViewPager2, filled from a
 * GenericMedicinePresenter that calls back through the ReturnOrderView methods. onCreate builds
 * the view, wires the search line and then asks the presenter to load with onRetry. Most callbacks
 * that touch views post their work to mainHandler, and setReturnLists builds both pages and their
 * tab titles in one go. The presenter also reads location and app version values through the
 * getters. onDestroy calls the presenter's refresh before the activity is torn down.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.List;

import app.binding.GenericMedicineBinding;
import app.feedback.ToastHelper;
import app.generic.medicine.GenericMedicineFragment;
import app.generic.medicine.GenericMedicineFragment2;
import app.order.ProductInfo;
import app.returns.ui.ReturnScreenCallback;
import app.util.AppConstants;
import app.util.DeviceInfo;
import connectivity.NetworkUtils;
import kotlin.Pair;
import presenter2.GenericMedicinePresenter;
import returns.view.ReturnOrderView;

/**
 * Generic medicines: the compositions (salts) and the brands that make them, one tab each, from
 * GenericMedicinePresenter. The search line opens MedicineSearchDialogActivity for the shown tab.
 */
public final class GenericMedicineActivity extends BaseActivity implements ReturnOrderView {

    private GenericMedicineBinding binding;
    private ReturnScreenCallback presenter;
    /**
     * Callbacks that touch views are posted through this main-looper handler, so they run on the
     * UI thread whatever thread calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericMedicineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The bar stays hidden until the presenter calls showProgress.
        binding.progressBar.setVisibility(View.GONE);
        // Tab 0 lists compositions and tab 1 brands, the ITEM_TYPE values the search screen reads.
        binding.searchText.setOnClickListener(view -> {
            Intent intent = new Intent(this, MedicineSearchDialogActivity.class);
            // The page index is read at click time, so the search opens for whichever tab is shown
            // then.
            intent.putExtra("ITEM_TYPE", binding.viewPager.getCurrentItem());
            startActivity(intent);
        });
        presenter = new GenericMedicinePresenter(this);
        // The presenter is built with this activity as its view before the first load starts.
        presenter.onRetry();
    }

    @Override
    protected void onDestroy() {
        // refresh is called before super.onDestroy, while binding is still set.
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public void setReturnLists(Pair<? extends List<ProductInfo>, ? extends List<ProductInfo>> pair) {
        mainHandler.post(() -> {
            // A result that arrives after the activity started finishing is dropped, so no adapter
            // is set on a closing screen.
            if (isFinishing()) {
                return;
            }
            // The pair's first list fills the compositions page and its second list fills the
            // brands page; the casts narrow the wildcard lists.
            GenericMedicineFragment2 compositions = new GenericMedicineFragment2();
            compositions.setItems((List<ProductInfo>) pair.getFirst());
            GenericMedicineFragment brands = new GenericMedicineFragment();
            brands.setItems((List<ProductInfo>) pair.getSecond());
            Fragment[] pages = {compositions, brands};
            // createFragment hands back the instances built above, so position 0 is always
            // compositions and position 1 is always brands.
            binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public int getItemCount() {
                    return pages.length;
                }

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return pages[position];
                }
            });
            // The title order must match the order of pages, because the mediator labels each tab
            // by its position.
            int[] titles = {R.string.lbl_composition_title, R.string.lbl_brands_title};
            new TabLayoutMediator(binding.tabs, binding.viewPager,
                    (tab, position) -> tab.setText(titles[position])).attach();
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public void showMessage(int messageResId) {
        // Unlike the other callbacks, this toast is shown directly and is not posted through
        // mainHandler.
        ToastHelper.showShortToast(this, getString(messageResId));
    }

    @Override
    public void showProgress() {
        mainHandler.post(() -> binding.progressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideProgress() {
        mainHandler.post(() -> binding.progressBar.setVisibility(View.GONE));
    }

    @Override
    public void showNoData() {
        mainHandler.post(() -> ToastHelper.showShortToast(this, getString(R.string.no_generic_medicine_found)));
    }

    @Override
    public String getAuthToken() {
        // The value returned as the auth token is the stored warehouse id.
        return AppConstants.getWarehouseId(this);
    }

    @Override
    public String getDeviceId() {
        // The value returned as the device id is the stored pan-India setting.
        return AppConstants.getPanIndia(this);
    }

    @Override
    public String getPincode() {
        return AppConstants.getPincode(this);
    }

    /**
     * The app version code, sent as app_version_code.
     */
    @Override
    public String getTitle2() {
        return String.valueOf(DeviceInfo.getVersionCode(this));
    }

    /**
     * The app version name, sent as app_version.
     */
    @Override
    public String getOrderId() {
        return DeviceInfo.getVersionName(this);
    }
}
