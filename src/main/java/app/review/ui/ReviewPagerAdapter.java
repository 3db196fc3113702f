/*
 * Supplies a three-tab review pager: the fixed titles array sets both the tab count and each tab's
 * label, and every tab gets a CustomerReviewsFragment built from its position.
 */
package app.review.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.review.CustomerReviewsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public ReviewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        String[] strArr = new String[3];
        strArr[0] = "All Reviews";
        strArr[1] = "Useful Reviews";
        strArr[2] = "Latest Reviews";
        this.titles = strArr;
        Intrinsics.checkNotNull(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles[i];
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, 1 or 2 is passed on unchanged, matching the title at the same index.
        return CustomerReviewsFragment.companion.newInstance(position);
    }


}
