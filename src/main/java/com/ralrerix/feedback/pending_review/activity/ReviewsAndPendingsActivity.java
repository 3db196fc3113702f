/*
 * Hosts a pager with one fragment type at page 0 and another at every other position, with tab
 * labels read from a string array resource. onCreate inflates the view binding, reads the starting
 * page from the "POSITION" extra, logs a screen view, and then sets up the toolbar before the
 * pager, because the pager's title logic reads the support action bar that setupToolbar installs.
 * The page count equals the length of the title array. The toolbar title follows the selected page
 * through a page-change callback, and it is also set once directly for the starting page.
 */
package com.ralrerix.feedback.pending_review.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.Objects;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ProductReviewedPendingBinding;

import review.ui.PendingReviewFragment;
import review.ui.ReviewedProductFragment;

/**
 * Activity host for the "Reviewed" and "Pending Review" product tabs.
 *
 * <p>Owns the ViewPager2 + TabLayout (Reviewed / Pending) and pushes the
 * matching toolbar title on page-change.
 */
public final class ReviewsAndPendingsActivity extends BaseActivity {

    private final String tag = "ReviewsAndPendingsActivity";
    @Nullable
    private ProductReviewedPendingBinding binding;
    private int initialPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductReviewedPendingBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        Intent intent = getIntent();
        // A null intent or a missing "POSITION" extra yields 0, so the screen opens on the reviews
        // page.
        initialPosition = intent != null ? intent.getIntExtra("POSITION", 0) : 0;

        FirebaseAnalyticsLogger.shared.logScreenView(this, tag, tag);
        setupToolbar();
        setupViewPager();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupToolbar() {
        // The toolbar must be the support action bar before setupViewPager runs, since every title
        // update goes through getSupportActionBar().
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupViewPager() {
        String[] data_pager = getResources().getStringArray(R.array.reviewed_pending_array);
        ViewPager2 viewPager = binding != null ? binding.viewPager : null;
        if (viewPager != null) {
            // Using the title array's length as the item count keeps every page position a valid
            // index into that array in configureTab.
            viewPager.setAdapter(new PendingsPagerAdapter(data_pager.length));
        }
        TabLayout tabLayout = binding != null ? binding.tabs : null;
        viewPager = binding != null ? binding.viewPager : null;
        TabLayoutMediator.TabConfigurationStrategy configureTabs = (tab, position) -> configureTab(data_pager, tab, position);
        (new TabLayoutMediator(Objects.requireNonNull(tabLayout), Objects.requireNonNull(viewPager), configureTabs)).attach();

        viewPager = binding != null ? binding.viewPager : null;
        if (viewPager != null) {
            // This runs after attach(), so the mediator also moves the tab strip to the starting
            // page. For example, "POSITION" = 1 opens the pending page.
            viewPager.setCurrentItem(initialPosition);
        }

        viewPager = binding != null ? binding.viewPager : null;
        if (viewPager != null) {
            // This callback handles later page changes; the title for the starting page is set
            // explicitly below, so it does not depend on whether this callback fires for the
            // earlier setCurrentItem.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Position 0 gets the reviews title; any other position gets the pending
                    // title, matching the fragment split in createFragment.
                    if (position == 0) {
                        if (getSupportActionBar() == null) return;
                        getSupportActionBar().setTitle(getString(R.string.lbl_my_reviews));
                    } else {
                        if (getSupportActionBar() == null) return;
                        getSupportActionBar().setTitle(getString(R.string.lbl_pending_review));
                    }
                }
            });
        }

        ActionBar actionBar = getSupportActionBar();
        viewPager = binding != null ? binding.viewPager : null;
        // The current item is read after setCurrentItem, so the title matches the starting page.
        boolean isReviewedTab = viewPager != null && viewPager.getCurrentItem() == 0;
        if (isReviewedTab) {
            // Returning here only skips the title, because this is the last step of
            // setupViewPager.
            if (actionBar == null) return;
            actionBar.setTitle(getString(R.string.lbl_my_reviews));
        } else {
            if (actionBar == null) return;
            actionBar.setTitle(getString(R.string.lbl_pending_review));
        }
    }

    /**
     * Called by the mediator once per page; position stays below the array length because
     * getItemCount returns that length.
     */
    private static void configureTab(String[] pageTitleArray, TabLayout.Tab tab, int position) {
        tab.setText(pageTitleArray[position]);
    }

    private final class PendingsPagerAdapter extends FragmentStateAdapter {

        private final int pageCount;

        public PendingsPagerAdapter(int pageCount) {
            super(ReviewsAndPendingsActivity.this);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment createFragment(int position) {
            // Only position 0 gets the reviewed list; every other position, including any beyond
            // 1, gets a new pending fragment.
            if (position == 0) {
                return new ReviewedProductFragment();
            } else {
                return new PendingReviewFragment();
            }
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }
}
