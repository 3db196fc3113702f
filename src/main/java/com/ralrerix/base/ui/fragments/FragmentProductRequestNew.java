/*
 * Shows a three-page tabbed screen for product requests and keeps the selected page in step with
 * local broadcasts. onViewCreated attaches a FragmentStateAdapter to the ViewPager2, with one page
 * per title in a string array. It then links the tabs to the pager through TabLayoutMediator,
 * opens logged-in users on page 1, and badges tab 2 with the available-product count. While the
 * fragment is resumed, two receivers move the pager to page 2, or to page 1 for logged-in users.
 * Each of these switches, like every page selection, calls notifyDataSetChanged on the adapter.
 * The receivers are registered in onResume and removed in onPause, and again in onDestroy.
 */
package com.ralrerix.base.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.BadgedTabLayout;

import app.analytics.FirebaseAnalyticsLogger;
import app.productrequest.RequestProductFragment;
import app.session.SessionManager;
import app.util.AppUtils;
import app.util.LogUtil;

import helper.AmountLimitHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentProductRequestNew extends Fragment {

    /**
     * Companion has no members beyond its constructors, and its single instance is created when
     * the class loads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Both views are assigned in onViewCreated and are null before it, so every later reader goes
     * through a null check.
     */
    private BadgedTabLayout tabLayout;
    private ViewPager2 pager;

    /**
     * Handles "AVAILABLE_TAB_SELECTION" by jumping to page 2 without animation, which
     * createFragment maps to FragmentAvailableProduct. The adapter is then notified so the pages
     * rebind.
     */
    private final BroadcastReceiver availableTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            LogUtil.logError("FragmentProductRequest onReceive");
            // A broadcast that arrives before onViewCreated finds pager null and is dropped
            // without a page change.
            if (FragmentProductRequestNew.this.getPager() != null) {
                LogUtil.logError("FragmentProductRequest onReceive setCurrentItem");
                ViewPager2 pagerRef = FragmentProductRequestNew.this.getPager();
                if (pagerRef != null) {
                    pagerRef.setCurrentItem(2, false);
                }
                ViewPager2 pagerRefress = FragmentProductRequestNew.this.getPager();
                if (pagerRefress != null) {
                    RecyclerView.Adapter adapter = pagerRefress.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Handles "REQT_PRODUCT_BROAD_CAST" by jumping to page 1 (FragmentRequestedProduct).
     * Logged-out users stay on whatever page is showing.
     */
    private final BroadcastReceiver productRequestedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            LogUtil.logError("in bcrProductRequested");
            SessionManager sessionManager = SessionManager.INSTANCE;
            if (sessionManager.isUserLoggedIn()) {
                if (FragmentProductRequestNew.this.getPager() != null) {
                    LogUtil.logError("FragmentProductRequest onReceive setCurrentItem");
                    ViewPager2 pagerRef = FragmentProductRequestNew.this.getPager();
                    if (pagerRef != null) {
                        pagerRef.setCurrentItem(1, false);
                    }
                    ViewPager2 pagerRefress = FragmentProductRequestNew.this.getPager();
                    if (pagerRefress != null) {
                        RecyclerView.Adapter adapter = pagerRefress.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };


    /**
     * Fragment's default onCreateView inflates this layout, which is what lets onViewCreated find
     * R.id.tabs and R.id.vp in the view it receives.
     */
    public FragmentProductRequestNew() {
        super(R.layout.fragment_product_request);
    }

    /**
     * Builds the pages on demand: position 0 is RequestProductFragment, 1 is
     * FragmentRequestedProduct, and every higher position is FragmentAvailableProduct. With the
     * three titles the tab code expects, the pages are 0, 1 and 2, and a fourth title would repeat
     * the last page type.
     */
    private final class TabPagerAdapter extends FragmentStateAdapter {

        private final int pageCount;


        public TabPagerAdapter(int size) {
            // Passing the host fragment ties the page fragments to this fragment's child
            // FragmentManager and lifecycle.
            super(FragmentProductRequestNew.this);
            this.pageCount = size;
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new RequestProductFragment();
            } else if (1 == position) {
                return new FragmentRequestedProduct();
            } else {
                return new FragmentAvailableProduct();
            }

        }

        @Override
        public int getItemCount() {
            return this.pageCount;
        }
    }

    /**
     * The position comes from the mediator and stays below the title count, because the adapter's
     * page count is that same array length.
     */
    private static final void setTabTitle(String[] pageTitleArray, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(pageTitleArray, "pageTitleArray");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setText(pageTitleArray[position]);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        LogUtil.logError("FragmentProductRequest onAttach");
    }

    @Override
    public void onPause() {
        // Balances the registrations in onResume so each resume adds the receivers only once.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(availableTabReceiver);
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(productRequestedReceiver);
        super.onPause();
    }

    /**
     * Unregistering again covers a destroy that was not preceded by a pause, and
     * LocalBroadcastManager ignores receivers it no longer holds.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(availableTabReceiver);
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(productRequestedReceiver);
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Registering here and not in onViewCreated limits page switching to the time the screen is in
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logFailure("FragmentProductRequestonResume");
        FirebaseAnalyticsLogger.shared.logScreenView(getContext(), "FragmentProductRequest", "FragmentProductRequest");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(availableTabReceiver, new IntentFilter("AVAILABLE_TAB_SELECTION"));
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(productRequestedReceiver, new IntentFilter("REQT_PRODUCT_BROAD_CAST"));
    }

    /**
     * Returns null until onViewCreated has run, which is why every caller checks the result.
     */
    public final ViewPager2 getPager() {
        return this.pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        LogUtil.logError("FragmentProductRequest onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        this.tabLayout = view.findViewById(R.id.tabs);
        this.pager = view.findViewById(R.id.vp);
        // The length of this array sets the page count and its entries become the tab labels, so
        // adding a title also adds a page.
        String[] pageTitleArray = getResources().getStringArray(R.array.request_product_tabs);
        Intrinsics.checkNotNullExpressionValue(pageTitleArray, "resources.getStringArray…ray.request_product_tabs)");
        ViewPager2 pagerForAdapter = this.pager;
        if (pagerForAdapter != null) {
            pagerForAdapter.setAdapter(new TabPagerAdapter(pageTitleArray.length));
        }


        // Unlike the null-tolerant adapter step above, these checks throw if the layout lacks
        // either view.
        BadgedTabLayout tabs = this.tabLayout;
        Intrinsics.checkNotNull(tabs);
        ViewPager2 pagerForMediator = this.pager;
        Intrinsics.checkNotNull(pagerForMediator);

        com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy strategy = (tab, position) ->
                setTabTitle(pageTitleArray, tab, position);

        // This must come after setAdapter, since TabLayoutMediator requires the pager to already
        // have an adapter when attach is called.
        new com.google.android.material.tabs.TabLayoutMediator(tabs, pagerForMediator, strategy).attach();

        // Logged-in users land on the requested-products page instead of the request form at page
        // 0.
        if (SessionManager.INSTANCE.isUserLoggedIn()) {
            ViewPager2 pagerIfLoggedIn = this.pager;
            if (pagerIfLoggedIn != null) {
                if (pagerIfLoggedIn != null) {
                    pagerIfLoggedIn.setCurrentItem(1, false);
                }
                ViewPager2 pagerAdapterSync = this.pager;
                if (pagerAdapterSync != null) {
                    RecyclerView.Adapter adapter = pagerAdapterSync.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // The badge is set only when AppUtils.isPositiveNumber accepts this string, and it goes on
        // tab index 2, the available-products page.
        String subCategory = AmountLimitHelper.INSTANCE.getAvailableProductCount(getContext());

        if (AppUtils.isPositiveNumber(subCategory)) {
            BadgedTabLayout badgeTabs = this.tabLayout;
            if (badgeTabs != null) {
                badgeTabs.setBadgeText(2, subCategory);
            }
            BadgedTabLayout truncateTabs = this.tabLayout;
            if (truncateTabs != null) {
                // Middle truncation keeps both ends of a long badge text visible.
                truncateTabs.setBadgeTruncateAt(TextUtils.TruncateAt.MIDDLE);
            }
        }

        ViewPager2 pagerListener = this.pager;
        if (pagerListener != null) {
            // Every page selection rebinds the adapter, so a page reached by swiping also shows
            // fresh data.
            pagerListener.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    ViewPager2 pagerRef = FragmentProductRequestNew.this.getPager();
                    if (pagerRef != null) {
                        RecyclerView.Adapter adapter = pagerRef.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
