/*
 * Checks the trending screen's medicine list against units summed from the stored orders, and
 * checks that the list comes back after recreation. recreated is also used by the new-pharmacy and
 * keyword tests: it recreates an activity, runs pending work and returns the resumed replacement.
 */
package com.ralrerix.product_listing.trending.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.adapters2.ProductListAdapter;
import app.cart.CartManager;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class TrendingActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /** Trending locally (as its action URL opens it for a signed-in retailer): medicines sold, most units first. */
    @Test
    public void medicinesMostSoldFirst() throws Exception {
        TrendingActivity activity = (TrendingActivity) AppHost.launch(new Intent(AppHost.app(), TrendingActivity.class));
        // One-element array so the waiting lambda can hand out the list it finds.
        RecyclerView[] rows = new RecyclerView[1];
        assertTrue(AppHost.waitFor(() -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("TrendingFragment");
            rows[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvProductList);
            return rows[0] != null && rows[0].getAdapter() != null;
        }, 15_000));
        // Sums ItemQuantity per product across every stored order and all customers, unlike the
        // distinct-buyer count in the new-pharmacy tests.
        Map<String, Double> units = new LinkedHashMap<>();
        for (Map<String, Object> o : backend.store.list("orders")) {
            for (Object i : (List<?>) o.get("Items")) {
                Map<?, ?> item = (Map<?, ?>) i;
                // Quantities are parsed from their text form, so "2" and 2 add alike; 3 units in
                // one order and 2 in another give 5.0.
                units.merge(String.valueOf(item.get("ProductId")), Double.parseDouble(String.valueOf(item.get("ItemQuantity"))), Double::sum);
            }
        }
        // Only "P" products stay, sorted by units in descending order; ties keep first-seen order
        // because the sort is stable.
        List<String> sold = units.keySet().stream().filter(id -> "P".equals(backend.store.find("products", "ProductId", id).get("PrescriptionOTC")))
                .sorted((a, b) -> Double.compare(units.get(b), units.get(a))).collect(Collectors.toList());
        // Both membership and order must match exactly.
        assertEquals(sold, ((ProductListAdapter) rows[0].getAdapter()).getItems().stream().map(ProductInfo::getProductId).collect(Collectors.toList()));
    }

    /** The activity the system makes in place of the given one, as on turning the device. */
    public static Activity recreated(Activity activity) {
        activity.recreate();
        // Pending work runs so the old instance is torn down and the new one resumed before the
        // lookup.
        AppHost.idle();
        // Takes the first activity in the RESUMED stage, which relies on the replacement being the
        // only resumed activity.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    /**
     * Null until the fragment has a view with an adapter, so polling does not fail early.
     */
    private static List<String> shownIds(Activity activity) {
        Fragment page = ((TrendingActivity) activity).getSupportFragmentManager().findFragmentByTag("TrendingFragment");
        RecyclerView rows = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvProductList);
        return rows == null || rows.getAdapter() == null ? null
                : ((ProductListAdapter) rows.getAdapter()).getItems().stream().map(ProductInfo::getProductId).collect(Collectors.toList());
    }

    /** Turning the device on the trending medicines shows them again. */
    @Test
    public void medicinesShownAgainAfterTurning() throws Exception {
        Activity activity = AppHost.launch(new Intent(AppHost.app(), TrendingActivity.class));
        assertTrue(AppHost.waitFor(() -> shownIds(activity) != null, 15_000));
        // Snapshot of the first instance's ids, to compare with what the new instance shows.
        List<String> shown = shownIds(activity);
        Activity again = recreated(activity);
        // The non-empty guard keeps two empty lists from passing.
        assertTrue(!shown.isEmpty() && AppHost.waitFor(() -> shown.equals(shownIds(again)), 15_000));
    }
}
