/*
 * Checks the shop-by-margin screen as user "101". One test moves the ViewPager2 to page 2 and
 * finds that page by the tag "f2", which FragmentStateAdapter gives the page with item id 2. It
 * then compares the page's list with the stored OTC products whose discount lies between 10 and 20
 * inclusive, highest first. The other test checks that the POSITION extra picks the page the
 * screen opens on.
 */
package com.ralrerix.product_listing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

public class ShopByMarginActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * AppDiscount is used when it is present and not empty, otherwise DiscountPercent; for example
     * AppDiscount "" with DiscountPercent 15 gives 15.0, and a value that does not parse throws.
     */
    private static double discount(Map<String, Object> p) {
        Object app = p.get("AppDiscount");
        return Double.parseDouble(String.valueOf(app == null || "".equals(app) ? p.get("DiscountPercent") : app));
    }

    /** Shop by margin (as its action URL opens it): the 10-20 % tab lists household products of that discount, highest first. */
    @Test
    public void marginTabListsThatDiscountBand() throws Exception {
        ShopByMarginActivity activity = (ShopByMarginActivity) AppHost.launch(new Intent(AppHost.app(), ShopByMarginActivity.class));
        ViewPager2 pager = activity.findViewById(R.id.id_viewpager);
        pager.setCurrentItem(2, false);
        AppHost.idle();
        // The one-element array lets the polling lambda hand the found list back to the test.
        RecyclerView[] rows = new RecyclerView[1];
        assertTrue(AppHost.waitFor(() -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f2");
            rows[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.lvList);
            return rows[0] != null && rows[0].getAdapter() != null;
        }, 15_000));
        List<Map<String, Object>> band = backend.store.list("products").stream()
                .filter(p -> "O".equals(p.get("PrescriptionOTC")) && discount(p) >= 10 && discount(p) <= 20)
                .sorted(Comparator.comparingDouble(p -> -discount(p))).collect(Collectors.toList());
        assertEquals(band.size(), rows[0].getAdapter().getItemCount());
        // Idling again lets the first row be laid out before its title is read.
        AppHost.idle();
        assertEquals(band.get(0).get("DisplayName"), ((TextView) rows[0].getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Opened on a given tab (POSITION), the screen shows that tab. */
    @Test
    public void opensOnTheTabItIsGiven() throws Exception {
        Intent intent = new Intent(AppHost.app(), ShopByMarginActivity.class);
        intent.putExtra("POSITION", 2);
        ShopByMarginActivity activity = (ShopByMarginActivity) AppHost.launch(intent);
        AppHost.idle();
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.id_viewpager)).getCurrentItem());
    }
}
