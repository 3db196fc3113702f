/*
 * Robolectric tests of the deals screens for user 101. The first test opens the deals grid as the
 * cart opens it and checks the title and that the grid lists exactly the store's products with a
 * non-empty DealPrice. It then opens the filter from the menu, picks a brand on the filter's
 * second page and hands the filter's result back to the grid, which must rebuild with fewer
 * products. The second test opens the filter screen directly and checks that its first page shows
 * a search bar.
 */
package com.ralrerix.product_listing.deal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import com.ralrerix.cart.ui.activity.Shop;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class DealsActivityTest extends BackendTest {

    /**
     * Returns 0 for a missing list or a list without an adapter, so polling can start before the
     * grid exists.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theDealsGridListsOnlyDealProductsAndAChosenBrandNarrowsIt() throws Exception {
        Shop.openShop("101");
        // As CartNavigator.openDeals starts it (the "rupeedeals" action URL, the cart's deal title).
        Activity deals = AppHost.launch(new Intent(AppHost.app(), DealsActivity.class)
                .putExtra("TITLE", "Deal of the day").putExtra("from_cart", "0"));
        assertEquals("Deal of the day", ((DealsActivity) deals).getSupportActionBar().getTitle());
        // A one-element array lets the polling lambda store the list it found, which a captured
        // local variable cannot do.
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(AppHost.waitFor(() -> count(grid[0] = deals.findViewById(R.id.rvProductList)) > 0, 30000));
        int all = count(grid[0]);
        // The expected count is the number of store products whose DealPrice is not the empty
        // string. For example, four such products in the store mean four grid items.
        assertEquals(backend.store.list("products").stream().filter(p -> !"".equals(p.get("DealPrice"))).count(), all);

        Shadows.shadowOf(deals).clickMenuItem(R.id.action_filter);
        // The filter intent started from the menu is read from the application's shadow and then
        // launched by the test.
        Intent next = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        DealFilterActivity filter = (DealFilterActivity) AppHost.launch(next);
        ViewPager2 pages = filter.findViewById(R.id.vp);
        assertTrue(AppHost.waitFor(() -> pages.getAdapter() != null, 30000));
        // Moves to page 1 without smooth scrolling, so the page is current at once.
        pages.setCurrentItem(1, false);
        assertTrue(AppHost.waitFor(() -> Screens.withText(pages, "Dabur") != null, 30000));
        ((View) Screens.withText(pages, "Dabur").getParent()).performClick();
        filter.findViewById(R.id.btnApply).performClick();
        ShadowActivity shadow = Shadows.shadowOf(filter);
        // The filter's result code and intent are delivered to the grid as the result of the same
        // intent that started the filter.
        Shadows.shadowOf(deals).receiveResult(next, shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView list = deals.findViewById(R.id.rvProductList);
            // The grid replaces its RecyclerView when the result arrives, so the test waits for a
            // different list instance that has items.
            return list != grid[0] && count(list) > 0;
        }, 30000));
        RecyclerView narrowed = deals.findViewById(R.id.rvProductList);
        // Applying the brand leaves fewer products than the unfiltered grid showed.
        assertTrue(count(narrowed) < all);
    }

    @Test
    public void theDosageTabOffersItsSearchBar() throws Exception {
        Shop.openShop("101");
        DealFilterActivity filter = (DealFilterActivity) AppHost.launch(new Intent(AppHost.app(), DealFilterActivity.class));
        ViewPager2 pages = filter.findViewById(R.id.vp);
        assertTrue(AppHost.waitFor(() -> pages.getAdapter() != null && pages.findViewById(R.id.llSearch) != null, 30000));
        // The filter's first page, current by default, shows the llSearch bar.
        assertEquals(View.VISIBLE, pages.findViewById(R.id.llSearch).getVisibility());
    }
}
