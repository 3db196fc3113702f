/*
 * Checks the category product listing for category "1" as user "101". It waits for the pager
 * adapter, then visits each tab in turn and compares the visible list's row count with a count
 * taken from the backend store. Tab 0 holds the whole category. Each later tab holds one brand,
 * named by the tab title without its trailing count. The brand names collected across the tabs
 * must match a fixed A-to-Z sequence.
 */
package com.ralrerix.product_listing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.cart.CartManager;
import app.medicine2.ProductListingFragment;
import standin.AppHost;
import standin.BackendTest;

public class ShopByCategoryProductListActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * Counts the stored products of a category whose MfgGroup equals the brand ignoring case; a
     * null brand counts the whole category.
     */
    private static long products(String category, String brand) {
        return backend.store.list("products").stream().filter((Map<String, Object> p) ->
                category.equals(p.get("CategoryId")) && (brand == null || brand.equalsIgnoreCase(String.valueOf(p.get("MfgGroup"))))).count();
    }

    /** A category's products (as the category grid opens them): all, then a tab per brand, A to Z. */
    @Test
    public void categoryProductsByBrand() throws Exception {
        ShopByCategoryProductListActivity activity = (ShopByCategoryProductListActivity) AppHost.launch(
                new Intent(AppHost.app(), ShopByCategoryProductListActivity.class).putExtra("PRODUCT_CATEGORY_ID", "1")
                        .putExtra("PRODUCT", "Pain Relief").putExtra("POSITION", 0));
        ViewPager pager = activity.findViewById(R.id.id_viewpager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 15_000));
        assertEquals("Pain Relief", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.id_tabs);
        StringBuilder brands = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Switching without smooth scrolling and then idling lets that tab's fragment build
            // its list before the list is read.
            pager.setCurrentItem(i, false);
            AppHost.idle();
            String title = tabs.getTabAt(i).getText().toString();
            // The regex strips only a trailing space and parenthesised digits, so "Abbott (3)"
            // becomes "Abbott"; tab 0 maps to null, meaning all products.
            String brand = i == 0 ? null : title.replaceFirst(" \\(\\d+\\)$", "");
            if (brand != null) brands.append(brand).append('|');
            RecyclerView rows = null;
            // The visible page is the ProductListingFragment whose user-visible hint is set; if
            // none matches, rows stays null and the count read below throws.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductListingFragment && f.getUserVisibleHint() && f.getView() != null) rows = f.getView().findViewById(R.id.rvProductList);
            }
            assertEquals(title, products("1", brand), rows.getAdapter().getItemCount());
        }
        // Lowercasing makes the order check ignore the case of the tab titles.
        assertEquals("abbott|dr reddys|glenmark|sun pharma|", brands.toString().toLowerCase());
    }
}
