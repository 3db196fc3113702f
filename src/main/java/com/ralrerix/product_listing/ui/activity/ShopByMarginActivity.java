/*
 * Shows the entries of the disc_values string array as ViewPager2 tabs, each page a
 * ShopByMarginFragment built from its position, its value and the product-type code currently
 * chosen in the radio group. onCreate inflates the binding, reads the start tab from the POSITION
 * extra, loads the array, then runs setupToolbar, setupRadioGroup and applyTabPosition in that
 * order, so the adapter exists before a page is selected. Changing the radio selection calls
 * refreshTabs, which installs a new adapter so every page is created again with the new type. The
 * tab index is saved and restored under "mVisible_Position".
 */
package com.ralrerix.product_listing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrerix.R;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.MarginProductListingBinding;
import app.medicine2.ShopByMarginFragment;
import app.util.AppConstants;
import app.util.LogUtil;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ShopByMarginActivity extends BaseActivity {

    /**
     * Used as the log prefix and as both name arguments of the analytics screen-view call.
     */
    private final String logTag = "ShopByMarginActivity";

    /**
     * Written only by onCreate, from the POSITION extra, and by onRestoreInstanceState;
     * applyTabPosition moves the pager to it.
     */
    private int tabPosition;
    private MarginProductListingBinding binding;

    private boolean searchDisabled;
    private String[] marginArray;
    /**
     * A fixed-size list over a copy of marginArray, so later writes to the array do not show here
     * and add or remove on it throws UnsupportedOperationException.
     */
    private List<String> marginValues;
    /**
     * Kept so showTabs can detach the previous mediator before binding a new one to the same
     * TabLayout and ViewPager2.
     */
    private TabLayoutMediator tabMediator;

    /**
     * Get the selected product type from the radio group.
     * "P" when the medicine option is checked, "O" otherwise.
     */
    private String readMarginSelection() {
        // Left null when there is no binding; with a binding but nothing checked,
        // getCheckedRadioButtonId gives -1, which matches neither id and falls to the default.
        Integer checkedId = null;
        if (binding != null && binding.mainContainer != null) {
            checkedId = binding.mainContainer.rgProductType.getCheckedRadioButtonId();
        }

        if (checkedId != null && checkedId == R.id.rbOtc) {
            return "O";
        } else if (checkedId != null && checkedId == R.id.rbMed) {
            return "P";
        } else {
            // Default to OTC
            return "O";
        }
    }

    private void setupToolbar(String title) {
        // The toolbar is null when the binding or its container is missing; each action-bar call
        // is guarded because getSupportActionBar can then be null.
        Toolbar toolbar = binding != null && binding.mainContainer != null
                ? binding.mainContainer.idToolbar : null;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private void setupRadioGroup() {
        // Hide the product type radio group when the stored value is "16"
        if (Intrinsics.areEqual("16", AppConstants.getPaymentType(this))) {
            RadioGroup rgProductType = binding != null && binding.mainContainer != null
                    ? binding.mainContainer.rgProductType : null;
            if (rgProductType != null) rgProductType.setVisibility(View.GONE);
        } else {
            RadioGroup rgProductType = binding != null && binding.mainContainer != null
                    ? binding.mainContainer.rgProductType : null;
            if (rgProductType != null) rgProductType.setVisibility(View.VISIBLE);
        }

        // Rebuild the tabs when the selection changes
        if (binding != null && binding.mainContainer != null) {
            RadioGroup rgProductType = binding.mainContainer.rgProductType;
            if (rgProductType != null) {
                // Every change rebuilds the adapter, and createFragment reads getMarginType again
                // for each new page.
                rgProductType.setOnCheckedChangeListener((group, checkedId) -> refreshTabs());
            }
        }

        // Initial state: show tabs if margin values are available
        refreshTabs();
    }

    /**
     * Rebuilds the tabs from the margin values, if there are any.
     */
    private void refreshTabs() {
        // Does nothing for a null or empty list, leaving the views as inflated.
        if (marginValues != null && !marginValues.isEmpty()) {
            showTabs(marginValues);
        }
    }

    private void showTabs(List<String> marginValues) {
        if (marginValues != null && !marginValues.isEmpty()) {
            // Passed to the adapter as its page count, so it always equals the list size here.
            final int count = marginValues.size();
            if (binding != null && binding.mainContainer != null) {
                binding.mainContainer.idViewpager.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.mainContainer != null) {
                binding.mainContainer.idTabs.setVisibility(View.VISIBLE);
            }
            if (binding != null) {
                binding.noDataTV.setVisibility(View.GONE);
            }
            if (binding != null && binding.mainContainer != null) {
                // A new adapter on every call discards the old pages.
                binding.mainContainer.idViewpager.setAdapter(new MarginPagerAdapter(marginValues, count));
            }
            TabLayout tabs = binding != null && binding.mainContainer != null ? binding.mainContainer.idTabs : null;
            Intrinsics.checkNotNull(tabs);
            ViewPager2 pager = binding != null && binding.mainContainer != null ? binding.mainContainer.idViewpager : null;
            Intrinsics.checkNotNull(pager);

            if (tabMediator != null) {
                tabMediator.detach();
            }
            tabMediator = new TabLayoutMediator(tabs, pager, (tab, position) -> {
                Intrinsics.checkNotNullParameter(tab, "tab");
                // Position 0 shows its value as is; later positions get " %" appended, so a value
                // "10" at position 1 is labelled "10 %".
                tab.setText(position > 0 ? (marginValues.get(position) + " %") : (marginValues.get(position)));
            });
            tabMediator.attach();
        } else {
            if (binding != null && binding.mainContainer != null) {
                binding.mainContainer.idViewpager.setVisibility(View.INVISIBLE);
            }
            if (binding != null && binding.mainContainer != null) {
                binding.mainContainer.idTabs.setVisibility(View.INVISIBLE);
            }
            TabLayout tabs = binding != null && binding.mainContainer != null ? binding.mainContainer.idTabs : null;
            if (tabs != null) {
                tabs.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Jumps without animation; it must follow setupRadioGroup so an adapter is already installed.
     */
    private void applyTabPosition() {
        if (binding != null && binding.mainContainer != null) {
            binding.mainContainer.idViewpager.setCurrentItem(tabPosition, false);
        }
    }

    /**
     * Read by the adapter each time it creates a page, so a page holds the type chosen when it was
     * created.
     */
    public final String getMarginType() {
        return readMarginSelection();
    }

    public final void sendHomeBroadcast(String actionUrl) {
        Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
        // Sends a local broadcast with the URL and an empty source, then closes this screen.
        Intent broadcastIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        broadcastIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
        broadcastIntent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MarginProductListingBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRootView() : null);

        Intent intent = getIntent();
        // Defaults to the first tab when the extra is absent.
        tabPosition = intent.hasExtra("POSITION") ? intent.getIntExtra("POSITION", 0) : 0;

        // Build margin values from the disc_values array resource
        String[] array = getResources().getStringArray(R.array.disc_values);
        Intrinsics.checkNotNullExpressionValue(array, "resources.getStringArray(R.array.disc_values)");
        marginArray = array;
        marginValues = Arrays.asList(Arrays.copyOf(marginArray, marginArray.length));
        // Logs the start tab and the values through the failure logger.
        LogUtil.logFailure(logTag + "->" + tabPosition + " : " + marginValues);

        FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag);

        String title = getString(R.string.lbl_shop_by_margin);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.lbl_shop_by_margin)");
        // Order matters: the radio group setup builds the tabs that applyTabPosition then selects.
        setupToolbar(title);
        setupRadioGroup();
        applyTabPosition();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.health_product_list_menu, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Home closes the screen; filter does nothing; search opens BelveRoActivity unless
        // searchDisabled is set; every item still goes to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_filter) {
            // The filter item has no action on this screen
        } else if (itemId == R.id.action_search && !searchDisabled) {
            Intent intent = new Intent(this, BelveRoActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is missing.
        this.tabPosition = savedInstanceState.getInt("mVisible_Position");
        LogUtil.logFailure("restore_tab_Position " + tabPosition);
        // This runs after onCreate, so the adapter is already set and the restored tab can be
        // selected.
        applyTabPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logFailure(logTag + "->onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        LogUtil.logFailure("onsave_tab_Position " + tabPosition);
        // Stored before the superclass saves its own state.
        outState.putInt("mVisible_Position", tabPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pages are managed by the activity's fragment manager; the count is given separately from the
     * list and showTabs passes its size.
     */
    private final class MarginPagerAdapter extends FragmentStateAdapter {
        private final List<String> items;
        private final int itemCount;

        public MarginPagerAdapter(List<String> items, int itemCount) {
            super(ShopByMarginActivity.this);
            this.items = items;
            this.itemCount = itemCount;
        }

        @Override
        public Fragment createFragment(int position) {
            ShopByMarginFragment.Companion companion = ShopByMarginFragment.Companion;
            Intrinsics.checkNotNull(this.items);
            String value = this.items.get(position);
            // The margin type is read now, not when the page is shown, so pages created before a
            // radio change keep the earlier type until the adapter is replaced.
            return companion.newInstance(position, value, getMarginType());
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }
    }
}
