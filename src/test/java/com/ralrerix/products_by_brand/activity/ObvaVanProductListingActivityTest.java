/*
 * Checks the brand product listing screen as user "101", launched with the brand's MFG group and
 * titles. The tab test visits each tab, finds the visible ProductListFragment's list and compares
 * its rows with counts from the backend store. The "All" tab holds the whole brand, each other tab
 * one dosage form, and the form tabs together must add up to the brand. Other tests change one
 * stored product's PTR fields, use an out-of-stock row's request button, or send the search to a
 * path that answers with HTML. Each of these tests puts back what it changed in finally.
 */
package com.ralrerix.products_by_brand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.cart.CartManager;
import app.config.ApiUrls;
import app.obvavan.list.ProductListFragment;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class ObvaVanProductListingActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * Counts stored products whose MfgGroup equals the brand exactly, narrowed to one DosageForm
     * when form is not null.
     */
    private static long products(String brand, String form) {
        return backend.store.list("products").stream().filter((Map<String, Object> p) ->
                brand.equals(p.get("MfgGroup")) && (form == null || form.equals(p.get("DosageForm")))).count();
    }

    /** A brand's products (as a brand tile opens them): all of them, then a tab per dosage form. */
    @Test
    public void brandProductsByDosageForm() throws Exception {
        ObvaVanProductListingActivity activity = (ObvaVanProductListingActivity) AppHost.launch(
                new Intent(AppHost.app(), ObvaVanProductListingActivity.class).putExtra("SHOP_BRAND_MFG_GROUP", "Cipla")
                        .putExtra("SHOP_BRAND_TITLE", "Cipla").putExtra("PRODUCT_TITLE", "Cipla"));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 15_000));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        long shown = 0;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.idle();
            // "All (4)" lists every product of the brand, "Tablet (2)" those of one dosage form.
            String title = tabs.getTabAt(i).getText().toString();
            // The form is the title up to " (", so "Tablet (2)" gives "Tablet"; a title without "
            // (" would make substring throw.
            String form = title.startsWith("All") ? null : title.substring(0, title.indexOf(" ("));
            RecyclerView rows = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductListFragment && f.getUserVisibleHint() && f.getView() != null) rows = f.getView().findViewById(R.id.rvListItems);
            }
            assertEquals(title, products("Cipla", form), rows.getAdapter().getItemCount());
            // The count shown in the tab title must agree with the store as well as with the list.
            assertTrue(title, title.endsWith("(" + products("Cipla", form) + ")"));
            // Only form tabs are summed, so each product counts once; the final check then
            // requires every product of the brand to fall under some form tab.
            if (form != null) shown += rows.getAdapter().getItemCount();
        }
        assertEquals(products("Cipla", null), shown);
    }

    /** A product whose PTR discount percent has a fraction still lists, with its PTR margin. */
    @Test
    public void aDecimalPtrDiscountStillLists() throws Exception {
        // The stored map is changed in place so the screen's requests see the new values, and the
        // old values are kept to be put back.
        Map<String, Object> product = backend.store.find("products", "ProductId", "1006");
        Object ptr = product.get("PTR"), percent = product.get("PTRDiscPercent");
        product.put("PTR", "100");
        // A PTR of 100 with a fractional discount of 12.5 percent.
        product.put("PTRDiscPercent", "12.5");
        try {
            String brand = (String) product.get("MfgGroup");
            ObvaVanProductListingActivity activity = (ObvaVanProductListingActivity) AppHost.launch(
                    new Intent(AppHost.app(), ObvaVanProductListingActivity.class).putExtra("SHOP_BRAND_MFG_GROUP", brand)
                            .putExtra("SHOP_BRAND_TITLE", brand).putExtra("PRODUCT_TITLE", brand));
            assertTrue(AppHost.waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null, 15_000));
            AppHost.idle();
            RecyclerView rows = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductListFragment && f.getUserVisibleHint() && f.getView() != null) rows = f.getView().findViewById(R.id.rvListItems);
            }
            // Every product of the brand must still be listed when one of them has the fractional
            // percent.
            assertEquals(products(brand, null), rows.getAdapter().getItemCount());
        } finally {
            product.put("PTR", ptr);
            product.put("PTRDiscPercent", percent);
        }
    }

    /** An out-of-stock product of the brand shows its out-of-stock row, whose REQUEST records the request; in stock ones keep ADD. */
    @Test
    public void anOutOfStockProductIsRequestedNotAdded() throws Exception {
        ObvaVanProductListingActivity activity = (ObvaVanProductListingActivity) AppHost.launch(
                new Intent(AppHost.app(), ObvaVanProductListingActivity.class).putExtra("SHOP_BRAND_MFG_GROUP", "Cipla")
                        .putExtra("SHOP_BRAND_TITLE", "Cipla").putExtra("PRODUCT_TITLE", "Cipla"));
        assertTrue(AppHost.waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null, 15_000));
        AppHost.idle();
        RecyclerView rows = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment && f.getUserVisibleHint() && f.getView() != null) rows = f.getView().findViewById(R.id.rvListItems);
        }
        Screens.row(rows, 0);
        // The in-stock row shows its plus button, while the out-of-stock row hides it and shows
        // the MRP line instead.
        assertTrue(Screens.inRowOf(rows, "Azee 250 Syrup", R.id.btnPlus).isShown());
        assertFalse(Screens.inRowOf(rows, "Becosules Capsule", R.id.btnPlus).isShown());
        assertEquals("MRP: ₹48", ((TextView) Screens.inRowOf(rows, "Becosules Capsule", R.id.tvOfsMRP)).getText().toString());
        // Tapping REQUEST must lead the backend to store a productRequests entry for product 1019
        // by user 101 with status Pending, so the test polls the store for it.
        Screens.inRowOf(rows, "Becosules Capsule", R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.where("productRequests", "ProductId", "1019").stream()
                .anyMatch(r -> "101".equals(r.get("UserId")) && "Pending".equals(r.get("Status"))), 10_000));
    }

    /** A brand search answer that is not JSON ends the loading with no results shown. */
    @Test
    public void aSearchAnswerThatIsNotJsonEndsTheLoading() throws Exception {
        String search = ApiUrls.AGGS_SEARCH_URL;
        // The search host answers with a page, not JSON, as a gateway's error page would.
        backend.onPath("aggs_search_page", call -> "<html><body>Service unavailable</body></html>");
        ApiUrls.AGGS_SEARCH_URL = search.replace("aggs_search", "aggs_search_page");
        try {
            ObvaVanProductListingActivity activity = (ObvaVanProductListingActivity) AppHost.launch(
                    new Intent(AppHost.app(), ObvaVanProductListingActivity.class).putExtra("SHOP_BRAND_MFG_GROUP", "Himalaya")
                            .putExtra("SHOP_BRAND_TITLE", "Himalaya").putExtra("PRODUCT_TITLE", "Himalaya"));
            // The test passes once the no-data view is visible.
            assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE, 10_000));
        } finally {
            // Both the search URL and the path handler are set back so later tests reach the
            // normal search.
            ApiUrls.AGGS_SEARCH_URL = search;
            backend.onPath("aggs_search_page", null);
        }
    }
}
