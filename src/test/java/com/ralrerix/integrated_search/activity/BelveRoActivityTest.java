package com.ralrerix.integrated_search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import app.cart.CartManager;
import app.search5.SearchHistoryStore;
import standin.AppHost;
import standin.BackendTest;

public class BelveRoActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        AppHost.signIn(backend.store.find("users", "UserId", "101"));
        // The home screen has made the cart by the time search opens.
        CartManager.getSharedInstance();
    }

    private static RecyclerView results(BelveRoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ISProductFragment").requireView()
                .findViewById(R.id.rvProductList);
    }

    /** Opened with a query (as the search action URL opens it): types first, then the first type's products. */
    @Test
    public void queryShowsTypesAndResults() throws Exception {
        BelveRoActivity activity = (BelveRoActivity) AppHost.launch(
                new Intent(AppHost.app(), BelveRoActivity.class).putExtra("SEARCH_QUERY", "tablet"));
        assertEquals("tablet", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ISProductFragment") != null
                && results(activity).getAdapter() != null, 15_000));
        // Medicines and household products both match, so both types are offered.
        RecyclerView types = activity.findViewById(R.id.hlvSearchType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchType).getVisibility());
        assertEquals(2, types.getAdapter().getItemCount());
        // Medicines come first (the best match is a medicine): every row is a tablet medicine.
        int rows = results(activity).getAdapter().getItemCount();
        long tabletMedicines = backend.store.list("products").stream()
                .filter(p -> "P".equals(p.get("PrescriptionOTC")) && String.valueOf(p.get("DisplayName")).contains("Tablet")).count();
        assertEquals(tabletMedicines, rows);
        // The query is kept as a recent search.
        assertTrue(SearchHistoryStore.getSearchHistory(activity).contains("tablet"));
    }
}
