/*
 * Supplies a fragment pager with one ProductListingFragment page per KeyValueItem in the brands
 * list. Each tab is titled with the item's value and, when its label is a positive number, that
 * label in parentheses. setBrands must be given a non-null list before the pager asks for a count,
 * title or page, because each of those reads the list through a non-null check.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.medicine2.ProductListingFragment;
import app.order.KeyValueItem;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BrandPagerAdapter extends FragmentStatePagerAdapter {
    private List<KeyValueItem> brands;
    private final FragmentManager fragmentManager;
    /**
     * A one-shot flag read by getCount. It is cleared before notifyDataSetChanged runs, so a
     * getCount call made while the notify is handled does not notify again.
     */
    private boolean needsRefresh;

    public BrandPagerAdapter(FragmentManager mFragmentManager) {
        super(mFragmentManager);
        Intrinsics.checkNotNullParameter(mFragmentManager, "mFragmentManager");
        this.fragmentManager = mFragmentManager;
    }

    @Override
    public int getCount() {
        LogUtil.logFailure("getCount()");
        int size = 0;
        try {
            // Refresh the pager once when flagged
            if (this.needsRefresh) {
                this.needsRefresh = false;
                notifyDataSetChanged();
            }
            List<KeyValueItem> list = this.brands;
            Intrinsics.checkNotNull(list);
            size = list.size();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return size;
    }

    public final void setBrands(List<KeyValueItem> list) {
        this.brands = list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String str = "";
        List<KeyValueItem> list = this.brands;
        Intrinsics.checkNotNull(list);
        // Example: label "12" and value "x" give AppUtils.capitalize("x") followed by " (12)". A
        // label that isPositiveNumber rejects leaves only the capitalized value.
        if (AppUtils.isPositiveNumber(list.get(position).getLabel())) {
            StringBuilder sb = new StringBuilder();
            sb.append(" (");
            list = this.brands;
            Intrinsics.checkNotNull(list);
            sb.append(list.get(position).getLabel());
            sb.append(')');
            str = sb.toString();
        }
        list = this.brands;
        Intrinsics.checkNotNull(list);
        String value = list.get(position).getValue();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(AppUtils.capitalize(value));
        sb2.append(str);
        return sb2.toString();
    }

    @Override
    public Fragment getItem(int position) {
        ProductListingFragment.Companion companion = ProductListingFragment.companion;
        List<KeyValueItem> list = this.brands;
        Intrinsics.checkNotNull(list);
        String key = list.get(position).getKey();
        list = this.brands;
        Intrinsics.checkNotNull(list);
        // Builds a fresh page fragment from the position and the item's key and value. The state
        // adapter calls this only when it holds no live fragment for that position.
        return companion.newInstance(position, key, list.get(position).getValue());
    }
}
