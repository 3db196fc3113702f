/*
 * Opens the search filter screen with a query, picks a brand on its first tab and applies it. It
 * then checks that the keyword results screen lists exactly the store products of that brand whose
 * names contain the query. list() returns null while the tagged fragment or its view is missing,
 * so the waits can poll before the page exists.
 */
package com.ralrerix.integrated_search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

public class ISFilterActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    private static RecyclerView list(androidx.fragment.app.FragmentActivity activity, String tag, int id) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    /**
     * Searches only rows that are currently child views, so callers wait for children before
     * tapping. Clicks the first row whose title equals the label and throws an AssertionError
     * naming the label when none matches.
     */
    private static void tap(RecyclerView rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** Household search filter (as the search screen opens it): a brand picked gives only its products. */
    @Test
    public void brandFilterListsThatBrandOnly() throws Exception {
        ISFilterActivity filter = (ISFilterActivity) AppHost.launch(new Intent(AppHost.app(), ISFilterActivity.class)
                .putExtra("SEARCH_QUERY", "tablet").putExtra("INTENT_KEY_0", "INTENT_KEY_0"));
        // The brands of the household tablets, from the filter panel, on the first tab.
        assertTrue(AppHost.waitFor(() -> list(filter, "f0", R.id.rv) != null
                && list(filter, "f0", R.id.rv).getChildCount() > 0, 15_000));
        // Tab f0 holds the brand list; Apply must finish the filter screen, and the results open
        // as a new screen.
        tap(list(filter, "f0", R.id.rv), "Himalaya");
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(filter.isFinishing());

        // The results screen is picked up from what the finished filter started, then polled until
        // its product list has an adapter.
        ISKeywordActivity results = (ISKeywordActivity) AppHost.follow(null);
        assertTrue(AppHost.waitFor(() -> list(results, "ISProductFilterFragment", R.id.rvProductList) != null
                && list(results, "ISProductFilterFragment", R.id.rvProductList).getAdapter() != null, 15_000));
        RecyclerView rows = list(results, "ISProductFilterFragment", R.id.rvProductList);
        // The name check lowercases the display name, so both "Tablet" and "tablet" count toward
        // the expected total.
        long expected = backend.store.list("products").stream().filter((Map<String, Object> p) ->
                "Himalaya".equals(p.get("MfgGroup")) && String.valueOf(p.get("DisplayName")).toLowerCase().contains("tablet")).count();
        assertEquals(expected, rows.getAdapter().getItemCount());
    }
}
