package com.ralrerix.integrated_search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.cart.CartManager;
import app.search5.SearchHistoryStore;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class BelveRoActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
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

    /** An out-of-stock result's request button records the retailer's stock request and tells them so. */
    @Test
    public void outOfStockResultIsRequested() throws Exception {
        BelveRoActivity activity = (BelveRoActivity) AppHost.launch(
                new Intent(AppHost.app(), BelveRoActivity.class).putExtra("SEARCH_QUERY", "amoxil"));
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ISProductFragment") != null
                && results(activity).getChildCount() == 1, 15_000));
        // Only medicines match, so no type choice is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchType).getVisibility());
        results(activity).getChildAt(0).findViewById(R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15_000));
        assertEquals("We will let you know when Amoxil 250 Capsule is available.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("productRequests", "UserId", "101").stream()
                .anyMatch(r -> "1007".equals(r.get("ProductId")) && "Pending".equals(r.get("Status"))));
    }

    /** In-stock and out-of-stock results in one list: each row shows only its own state's views. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void eachResultShowsOnlyItsStockState() throws Exception {
        BelveRoActivity activity = (BelveRoActivity) AppHost.launch(
                new Intent(AppHost.app(), BelveRoActivity.class).putExtra("SEARCH_QUERY", "amoxicillin"));
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ISProductFragment") != null
                && results(activity).getChildCount() == 2, 15_000));
        View list = results(activity);
        String inStock = "Moxikind CV 625 Tablet", outOfStock = "Amoxil 250 Capsule";
        assertTrue(Screens.inRowOf(list, inStock, R.id.tvOfferPrice).isShown());
        TextView add = (TextView) Screens.inRowOf(list, inStock, R.id.btnPlus);
        assertTrue(add.isShown());
        assertEquals(activity.getString(R.string.lbl_add), add.getText().toString());
        assertFalse(Screens.inRowOf(list, inStock, R.id.tvOutOfStockMsg).isShown());
        assertFalse(Screens.inRowOf(list, inStock, R.id.btnRequest).isShown());

        assertTrue(Screens.inRowOf(list, outOfStock, R.id.tvOutOfStockMsg).isShown());
        assertTrue(Screens.inRowOf(list, outOfStock, R.id.btnRequest).isShown());
        assertFalse(Screens.inRowOf(list, outOfStock, R.id.tvOfferPrice).isShown());
        assertFalse(Screens.inRowOf(list, outOfStock, R.id.btnPlus).isShown());
    }

    /** Opened empty, search offers the recent searches: one tapped becomes the query, one deleted is forgotten. */
    @Test
    public void recentSearchesFillOrAreDeleted() throws Exception {
        SearchHistoryStore.addSearch(AppHost.app(), "crocin");
        SearchHistoryStore.addSearch(AppHost.app(), "dolo");
        BelveRoActivity activity = (BelveRoActivity) AppHost.launch(new Intent(AppHost.app(), BelveRoActivity.class));
        RecyclerView hints = activity.getSupportFragmentManager().findFragmentByTag("ISDefaultFragment").requireView()
                .findViewById(R.id.rvRecentSearches);
        assertTrue(AppHost.waitFor(() -> hints.getAdapter() != null && hints.getAdapter().getItemCount() == 3, 5_000));
        hints.measure(0, 0);
        hints.layout(0, 0, 1080, 1920);
        // Newest first, under the header.
        assertEquals("dolo", ((TextView) hints.getChildAt(1).findViewById(R.id.tvSearchQuery)).getText().toString());
        hints.getChildAt(2).findViewById(R.id.ivDelete).performClick();
        assertEquals(List.of("dolo"), SearchHistoryStore.getSearchHistory(activity));
        hints.getChildAt(1).findViewById(R.id.tvSearchQuery).performClick();
        assertEquals("dolo", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
    }
}
