/*
 * Supplies a ViewPager with one product-list tab per KeyValueItem held in the items list. The
 * pager asks for the tab count, each tab's title and each tab's fragment, and all three read the
 * same list by position. The list is set from outside through setItems, so it must be set before
 * the pager first asks for a count or title.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.order.KeyValueItem;
import app.obvavan.list.ProductListFragment;
import app.util.AppUtils;
import app.util.LogUtil;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<KeyValueItem> items;

    private final FragmentManager mFragmentManager;
    private boolean dirty;

    public TabPagerAdapter(FragmentManager mFragmentManager) {
        super(mFragmentManager);
        this.mFragmentManager = mFragmentManager;
    }

    // Number of tabs
    @Override
    public int getCount() {
        // Catches IllegalStateException from the refresh or size call and reports zero tabs
        // instead.
        LogUtil.logFailure("getItemQuantity()");
        try {
            if (this.dirty) {
                dirty = false;
                notifyDataSetChanged();
            }
            return items.size();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Tab title, followed by the label in brackets when the label is a positive number
    @Override
    public CharSequence getPageTitle(int position) {
        String amount = "";
        if (AppUtils.isPositiveNumber(this.items.get(position).getLabel())) {
            // For example, a label of 3 adds " (3)" to the hint.
            amount = " (" + this.items.get(position).getLabel() + ")";
        }
        return AppUtils.capitalize(this.items.get(position).getHint()) + amount;
    }

    // Fragment shown in the tab at the given position
    @Override
    public Fragment getItem(int position) {
        KeyValueItem item = this.items.get(position);
        // Each fragment is built fresh from the position, tag and hint of the item at that index.
        return ProductListFragment.FACTORY.newInstance(position, item.getTag(), item.getHint());
    }

    /**
     * The list is kept as given, not copied.
     */
    public final void setItems(List<KeyValueItem> items) {
        this.items = items;
    }
}
