/*
 * Tests the two-tab flash-sale screen against sale 7 in the backend's store. onSale counts the
 * sale's products that should appear in a tab, optionally for one manufacturer group. The list
 * helper reaches a tab's RecyclerView through its fragment. The test compares both tab counts with
 * onSale, then opens the filter from the OTC tab and picks the first brand. It passes the filter's
 * result back by hand and waits for the OTC tab to show only that brand's products.
 */
package com.ralrerix.flash_sale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.FilterActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.flash.FlashMedicineFragment;
import app.flash.FlashOtcFragment;
import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

/** The older flash-sale screen: medicine and OTC tabs of the running sale and their filter. */
public class FlashSaleActivityTest extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        // Not a PTR buyer, so the sale's medicines are shown too.
        signIn("102");
        // Makes sure the shared cart exists before the screen opens.
        CartManager.getSharedInstance();
    }

    /**
     * Counts products of sale 7 whose PrescriptionOTC being "P" matches rx and, when mfgGroup is
     * given, whose MfgGroup equals it exactly. onSale(true, null) counts the sale's "P" products;
     * onSale(false, "X") counts its other products of group X.
     */
    private int onSale(boolean rx, String mfgGroup) {
        int n = 0;
        for (Object id : ((Map<?, ?>) backend.store.find("flashSales", "FlashSaleId", "7").get("Products")).keySet()) {
            Map<String, Object> p = backend.store.find("products", "ProductId", id.toString());
            if ("P".equals(p.get("PrescriptionOTC")) == rx && (mfgGroup == null || mfgGroup.equals(p.get("MfgGroup")))) n++;
        }
        return n;
    }

    /**
     * Returns null while no fragment of that tab is attached, which the final poll allows for.
     * Otherwise it lays the list out so its rows exist.
     */
    private static RecyclerView list(FragmentActivity activity, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.requireView().findViewById(R.id.rvProductList);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        return null;
    }

    @Test
    public void showsTheSaleInTabsAndFiltersTheOtcTabByBrand() throws Exception {
        FragmentActivity sale = (FragmentActivity) AppHost.launch(new Intent(AppHost.app(), FlashSaleActivity.class));
        ViewPager pager = sale.findViewById(R.id.viewPager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10_000));
        // The sale shows exactly two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        AppHost.idle();
        assertEquals(onSale(true, null), list(sale, FlashMedicineFragment.class).getAdapter().getItemCount());
        assertEquals(onSale(false, null), list(sale, FlashOtcFragment.class).getAdapter().getItemCount());

        // The second tab is the one whose filter opens for OTC items, as the ITEM_TYPE of "O"
        // checked below shows.
        pager.setCurrentItem(1);
        AppHost.idle();
        sale.findViewById(R.id.ivFilter).performClick();
        // Peeked, not taken, so the intent stays both for follow and for receiveResult.
        Intent started = shadowOf(AppHost.app()).peekNextStartedActivity();
        Activity filter = AppHost.follow(sale);
        assertTrue(filter instanceof FilterActivity);
        assertEquals("O", filter.getIntent().getStringExtra("ITEM_TYPE"));
        assertTrue(AppHost.waitFor(() -> ((RecyclerView) filter.findViewById(R.id.rvFilterData)).getAdapter() != null, 10_000));
        RecyclerView brands = filter.findViewById(R.id.rvFilterData);
        brands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 1080, 1920);
        TextView brand = brands.getChildAt(0).findViewById(R.id.tvBrandName);
        String name = brand.getText().toString();
        // Chooses the first brand listed.
        brand.performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // Apply must close the filter with result code 119, the code the sale screen is then given
        // back.
        assertEquals(119, shadowOf(filter).getResultCode());

        shadowOf(sale).receiveResult(started, 119, shadowOf(filter).getResultIntent());
        // Only OTC products whose MfgGroup equals the brand text exactly are expected.
        int expected = onSale(false, name);
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView otc = list(sale, FlashOtcFragment.class);
            return otc != null && otc.getAdapter() != null && otc.getAdapter().getItemCount() == expected;
        }, 10_000));
    }
}
