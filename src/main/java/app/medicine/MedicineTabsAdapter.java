/*
 * Supplies the pages of a tab pager from two product fragments, one for medicines and one for OTC
 * items, created once in the constructor and reused for every page. The title list sets the page
 * count and labels, and fragmentType picks which fragment each position gets. Product lists are
 * pushed in through setMedicines and setOtcs, and refreshTab asks one fragment to reload before
 * notifying the pager.
 */
package app.medicine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.flash.FlashMedicineFragment;
import app.flash.FlashOtcFragment;
import app.order.ProductInfo;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

public final class MedicineTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * Page titles; their count is the page count, so getPageTitle expects positions below that
     * size.
     */
    private List<String> TITLES = new ArrayList<>();

    private final FlashMedicineFragment medicineFragment;

    private final FlashOtcFragment otcFragment;

    /**
     * When true, the next getCount call clears it and notifies the pager once before returning the
     * count.
     */
    private boolean needsRefresh;

    private final int fragmentType;

    public MedicineTabsAdapter(FragmentManager fragmentManager, List<String> titles, int fragmentType) {
        super(Objects.requireNonNull(fragmentManager));
        medicineFragment = FlashMedicineFragment.Companion.create();
        otcFragment = FlashOtcFragment.Companion.create();

        TITLES = titles;
        this.fragmentType = fragmentType;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.logError("FRAGMENT_TYPE= "+ fragmentType);
        // Type 0 puts the medicine fragment on every page and type 1 the OTC fragment; type 2
        // splits them, so page 0 is medicines and any later page OTC; other types fall back to
        // OTC.
        if (fragmentType == 0) {
            return medicineFragment;
        } else if (1 == fragmentType) {
            return otcFragment;
        } else if (2 == fragmentType) {
            if (position == 0) {
                return medicineFragment;
            } else {
                return otcFragment;
            }
        } else {
            return otcFragment;
        }
    }

    @Override
    public int getCount() {
        if (needsRefresh) {
            needsRefresh = false;
            notifyDataSetChanged();
        }

        LogUtil.logError("TITLES.size() "+ TITLES.size());
        return TITLES.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged drop existing pages and call getItem
        // again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LogUtil.logError("TITLES= "+ TITLES.get(position));
        return TITLES.get(position);
    }

    public final void refreshTab(int tabType, String flag) {
        if (TITLES == null || TITLES.isEmpty()) {
            return;
        }
        try {
            // Flag "M" reloads medicines and "O" reloads OTC; any other flag returns without
            // notifying the pager.
            if (Intrinsics.areEqual(flag, "M")) {
                medicineFragment.reloadProducts();
            } else if (Intrinsics.areEqual(flag, "O")) {
                otcFragment.reloadProducts();
            } else {
                return;
            }
            notifyDataSetChanged();
        } catch (Exception exception) {
             exception.printStackTrace();
        }
    }

    public final void setMedicines(List<ProductInfo> list) {
        medicineFragment.setProducts(list);
    }

    public final void setOtcs(List<ProductInfo> list) {
        otcFragment.setProducts(list);
    }
}
