/*
 * Exercises the new-pharmacy screen, whose tabs show medicines ("P") and household items ("O") in
 * separate tagged fragments. Each list is ranked by how many distinct retailers bought a product
 * in the stored orders. Tabs are switched by laying out the type strip and clicking an item. Lists
 * are read through either adapter class. bought also serves as the expected ranking in the filter
 * and keyword tests. The tests cover loading, recreation, paging after tab switches (tracked
 * through a store counter) and the total count a page reports through a proxy view.
 */
package com.ralrerix.product_listing.new_pharmacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.cart.CartManager;
import app.cart2.ProductListAdapter2;
import app.contract3.ProductListView;
import app.order.ProductInfo;
import app.presenter3.ProductListPresenter;
import com.ralrerix.product_listing.trending.activity.TrendingActivityTest;
import standin.AppHost;
import standin.BackendTest;

public class NewPharmacyActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * Null until the tagged fragment has a view, so waitFor can poll it.
     */
    static RecyclerView list(FragmentActivity activity, String tag) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvProductList);
    }

    /** The products of one type that the stored orders' retailers bought, most buyers first. */
    static List<String> bought(String type) {
        // Maps each product id to the set of customer ids that ordered it, so repeat orders by one
        // retailer count once; LinkedHashMap keeps first-seen order.
        Map<String, Set<Object>> buyers = new LinkedHashMap<>();
        for (Map<String, Object> o : backend.store.list("orders")) {
            for (Object i : (List<?>) o.get("Items")) {
                // ProductId goes through String.valueOf, so numeric and text ids give the same
                // key.
                buyers.computeIfAbsent(String.valueOf(((Map<?, ?>) i).get("ProductId")), k -> new HashSet<>()).add(o.get("CustUserId"));
            }
        }
        // Only products whose PrescriptionOTC equals the type stay. The sort is descending by
        // buyer count and stable, so ties keep first-seen order. For example, A ordered twice by
        // 101 and once by 102 has 2 buyers and comes before B, ordered by 103 alone with 1.
        return buyers.keySet().stream().filter(id -> type.equals(backend.store.find("products", "ProductId", id).get("PrescriptionOTC")))
                .sorted((a, b) -> buyers.get(b).size() - buyers.get(a).size()).collect(Collectors.toList());
    }

    private static List<String> ids(RecyclerView rows) {
        // ProductListAdapter2 is tried first; otherwise the adapter must be
        // app.cart2.ProductAdapter.
        List<ProductInfo> items = rows.getAdapter() instanceof ProductListAdapter2 ? ((ProductListAdapter2) rows.getAdapter()).getItems()
                : ((app.cart2.ProductAdapter) rows.getAdapter()).getItems();
        return items.stream().map(ProductInfo::getProductId).collect(Collectors.toList());
    }

    private static void showHousehold(FragmentActivity activity) {
        showTab(activity, 1);
    }

    private static void showTab(FragmentActivity activity, int position) {
        RecyclerView types = activity.findViewById(R.id.hlvSearchType);
        // The type strip is scrolled, measured and laid out by hand so a view holder exists at the
        // position. findViewHolderForAdapterPosition returns null for a position that is not laid
        // out, and the click would then throw.
        types.scrollToPosition(position);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 200);
        // The click goes to the item's inner llItem view, not to the holder's root.
        types.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llItem).performClick();
    }

    /** Lays the list out on a screen, which shows its end. */
    private static void showEnd(RecyclerView rows) {
        // Exact 1080 by 1920 specs give the list a full screen, so a short list has its last row
        // laid out and any end-of-list loading can start.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** Listings the stand-in has opened (each page 1 without a data token opens one). */
    private static Object listingsOpened() {
        // Reads the datatoken entry of the store's counters map; the tests compare snapshots of it
        // rather than any particular value.
        return backend.store.map("counters").get("datatoken");
    }

    /** New pharmacy (as its action URL opens it for a signed-in retailer): medicines, then household supplies, most bought first. */
    @Test
    public void startersByTypeMostBoughtFirst() throws Exception {
        NewPharmacyActivity activity = (NewPharmacyActivity) AppHost.launch(new Intent(AppHost.app(), NewPharmacyActivity.class));
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyFragment") != null
                && list(activity, "NewPharmacyFragment").getAdapter() != null, 15_000));
        // The medicines tab shows first, in bought("P") order.
        assertEquals(bought("P"), ids(list(activity, "NewPharmacyFragment")));

        showHousehold(activity);
        // The grid asks for a next page at once (a loading row), which comes back empty.
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyOTCFragment") != null
                && list(activity, "NewPharmacyOTCFragment").getAdapter() != null
                && bought("O").equals(ids(list(activity, "NewPharmacyOTCFragment"))), 15_000));
    }

    /** Turning the device on the household tab, then on the medicines it opens again, shows the medicines each time. */
    @Test
    public void medicinesShownAfterTurning() throws Exception {
        NewPharmacyActivity activity = (NewPharmacyActivity) AppHost.launch(new Intent(AppHost.app(), NewPharmacyActivity.class));
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyFragment") != null, 15_000));
        showHousehold(activity);
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyOTCFragment") != null
                && list(activity, "NewPharmacyOTCFragment").getAdapter() != null, 15_000));
        // The activity is recreated while the household tab is current, yet the medicines fragment
        // must come back with its list.
        FragmentActivity again = (FragmentActivity) TrendingActivityTest.recreated(activity);
        assertTrue(AppHost.waitFor(() -> list(again, "NewPharmacyFragment") != null && list(again, "NewPharmacyFragment").getAdapter() != null
                && bought("P").equals(ids(list(again, "NewPharmacyFragment"))), 15_000));
        // Recreated again, this time from the medicines tab.
        FragmentActivity third = (FragmentActivity) TrendingActivityTest.recreated(again);
        assertTrue(AppHost.waitFor(() -> list(third, "NewPharmacyFragment") != null && list(third, "NewPharmacyFragment").getAdapter() != null
                && bought("P").equals(ids(list(third, "NewPharmacyFragment"))), 15_000));
    }

    /** Back on a tab shown before, its next page goes on with the listing its first page opened. */
    @Test
    public void nextPageAfterSwitchingTabsKeepsItsListing() throws Exception {
        NewPharmacyActivity activity = (NewPharmacyActivity) AppHost.launch(new Intent(AppHost.app(), NewPharmacyActivity.class));
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyFragment") != null
                && list(activity, "NewPharmacyFragment").getAdapter() != null, 15_000));
        showHousehold(activity);
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyOTCFragment") != null
                && list(activity, "NewPharmacyOTCFragment").getAdapter() != null
                && bought("O").equals(ids(list(activity, "NewPharmacyOTCFragment"))), 15_000));
        // Snapshot taken after each tab has loaded its first page once.
        Object opened = listingsOpened();
        showTab(activity, 0);
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyFragment") != null
                && list(activity, "NewPharmacyFragment").getAdapter() != null, 15_000));
        showEnd(list(activity, "NewPharmacyFragment"));
        // waitFor must time out with the counter unchanged, so reaching the end of the medicines
        // list reuses its first listing rather than opening another.
        assertFalse(AppHost.waitFor(() -> !opened.equals(listingsOpened()), 3000));
        showHousehold(activity);
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyOTCFragment") != null
                && list(activity, "NewPharmacyOTCFragment").getAdapter() != null, 15_000));
        showEnd(list(activity, "NewPharmacyOTCFragment"));
        // The same must hold for the household tab when it is shown again.
        assertFalse(AppHost.waitFor(() -> !opened.equals(listingsOpened()), 3000));
    }

    /** A page of the medicines comes with the count of all of them, not of the page. */
    @Test
    public void aPageCarriesTheCountOfAllTheMedicines() throws Exception {
        NewPharmacyActivity activity = (NewPharmacyActivity) AppHost.launch(new Intent(AppHost.app(), NewPharmacyActivity.class));
        assertTrue(AppHost.waitFor(() -> list(activity, "NewPharmacyFragment") != null
                && list(activity, "NewPharmacyFragment").getAdapter() != null, 15_000));
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("NewPharmacyFragment");
        // One-element array that the proxy writes the reported total into; -1 means nothing has
        // been reported yet.
        int[] total = {-1};
        // The page's own view, asking for pages of one product.
        ProductListView onePerPage = (ProductListView) Proxy.newProxyInstance(ProductListView.class.getClassLoader(),
                new Class<?>[]{ProductListView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSize")) return 1;
                    if (method.getName().equals("showProducts")) {
                        // Returning without forwarding leaves the fragment's own list untouched.
                        total[0] = (Integer) args[1];
                        return null;
                    }
                    return method.invoke(page, args);
                });
        // A fresh presenter bound to the proxy reloads the first page.
        new ProductListPresenter(onePerPage).reload();
        assertTrue(AppHost.waitFor(() -> total[0] >= 0, 10_000));
        // With one product per page, the total must still count every bought medicine: five bought
        // medicines give 5, not 1.
        assertEquals(bought("P").size(), total[0]);
    }
}
