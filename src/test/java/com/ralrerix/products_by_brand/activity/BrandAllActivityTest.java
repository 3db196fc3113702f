/*
 * Checks the brands grid screen as user "101" in the two modes the "btandType" extra selects.
 * "BrandAll" lists every brand by name and opens a brand's product listing on tap. "MSBrand" lists
 * brands by units sold, compared with a ranking recomputed from the stored orders. A third test
 * points the GET base URL at an unreachable port, expects the loading dialog to close and a toast
 * to show, and restores the URL in finally.
 */
package com.ralrerix.products_by_brand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiUrls;
import app.model2.AuthToken;
import standin.AppHost;
import standin.BackendTest;

public class BrandAllActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
    }

    /**
     * Waits for the grid adapter, then reads the token of each item, which holds the brand name
     * for these rows.
     */
    private static List<String> shown(BrandAllActivity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null, 15_000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((AuthToken) grid.getAdapter().getItem(i)).getToken());
        return names;
    }

    /** All brands (as the brands action URL opens it), by name; a brand opens its products. */
    @Test
    public void allBrandsOpenABrandsProducts() throws Exception {
        BrandAllActivity activity = (BrandAllActivity) AppHost.launch(
                new Intent(AppHost.app(), BrandAllActivity.class).putExtra("btandType", "BrandAll"));
        assertEquals(List.of("Abbott", "Cipla", "Dabur", "Dr Reddys", "Glenmark", "Himalaya", "Nestle", "Sun Pharma"), shown(activity));
        assertEquals("All brands", activity.getSupportActionBar().getTitle().toString());

        GridView grid = activity.findViewById(R.id.gridView);
        // Position 2 is the third name in the list just checked, and that name must reach the
        // listing screen as its SHOP_BRAND_MFG_GROUP extra.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObvaVanProductListingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Dabur", opened.getStringExtra("SHOP_BRAND_MFG_GROUP"));
    }

    /** Most-selling brands: only brands that sold, most units first. */
    @Test
    public void mostSellingBrandsBySales() throws Exception {
        BrandAllActivity activity = (BrandAllActivity) AppHost.launch(
                new Intent(AppHost.app(), BrandAllActivity.class).putExtra("btandType", "MSBrand"));
        List<String> names = shown(activity);
        // The title set by the screen ends in a newline, and the comparison includes it.
        assertEquals("Most Selling Brands\n", activity.getSupportActionBar().getTitle().toString());
        assertEquals(mostSold(), names);
    }

    /** A brands request that can't reach the server ends the loading and shows the error. */
    @Test
    public void aFailedRequestEndsTheLoading() throws Exception {
        String url = ApiUrls.apiGetUrl;
        // Nothing listens on port 1, so the brands request fails to connect.
        ApiUrls.apiGetUrl = url.replace("shop.example/", "shop.example:1/");
        try {
            AppHost.launch(new Intent(AppHost.app(), BrandAllActivity.class).putExtra("btandType", "BrandAll"));
            // The test passes once the latest dialog is no longer showing and a toast has been
            // shown.
            assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && AppHost.lastToast() != null, 10_000));
        } finally {
            // Restoring the static URL keeps later tests on the reachable host.
            ApiUrls.apiGetUrl = url;
        }
    }

    /** The brands of the stored orders' products, most units sold first. */
    private static List<String> mostSold() {
        // Units are summed per MfgGroup from each order item's ItemQuantity, and items whose
        // product is not in the store are skipped; for example, 2 + 3 units of one brand give 5.0.
        java.util.Map<String, Double> units = new java.util.LinkedHashMap<>();
        for (java.util.Map<String, Object> o : backend.store.list("orders")) {
            for (Object i : (List<?>) o.get("Items")) {
                java.util.Map<?, ?> item = (java.util.Map<?, ?>) i;
                java.util.Map<String, Object> p = backend.store.find("products", "ProductId", String.valueOf(item.get("ProductId")));
                if (p != null) units.merge(String.valueOf(p.get("MfgGroup")), Double.parseDouble(String.valueOf(item.get("ItemQuantity"))), Double::sum);
            }
        }
        List<String> names = new ArrayList<>(units.keySet());
        // Sorts in descending order of units; the sort is stable, so brands with equal totals keep
        // the order in which the orders first named them.
        names.sort((a, b) -> Double.compare(units.get(b), units.get(a)));
        return names;
    }
}
