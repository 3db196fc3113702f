/*
 * Opens the new-pharmacy filter for household items, picks the Dabur brand on its first page and
 * applies it. It then checks that the results screen lists exactly the Dabur-made household
 * products bought in the stored orders, in most-buyers order. The expected list comes from
 * NewPharmacyActivityTest.bought, so both tests rank products the same way.
 */
package com.ralrerix.product_listing.new_pharmacy.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import app.cart.CartManager;
import app.cart2.ProductAdapter;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class MSFilterActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /** The new-pharmacy filter (as the household tab opens it): a brand picked lists that brand's starters only. */
    @Test
    public void brandFilterListsThatBrandsStarters() throws Exception {
        // Item type "O" selects household items; the second extra is passed the way the household
        // tab passes it.
        MSFilterActivity filter = (MSFilterActivity) AppHost.launch(new Intent(AppHost.app(), MSFilterActivity.class)
                .putExtra("ITEM_TYPE", "O").putExtra("INTENT_KEY_0", "INTENT_KEY_0"));
        // A one-element array lets the waiting lambda hand out the list it finds, since a lambda
        // cannot assign a local variable.
        RecyclerView[] brands = new RecyclerView[1];
        assertTrue(AppHost.waitFor(() -> {
            Fragment page = filter.getSupportFragmentManager().findFragmentByTag("f0");
            brands[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv);
            // Waits for child rows, not just the list, because rows are clicked next.
            return brands[0] != null && brands[0].getChildCount() > 0;
        }, 15_000));
        // Each laid-out row titled Dabur is clicked; rows that are not laid out are never seen.
        for (int i = 0; i < brands[0].getChildCount(); i++) {
            View row = brands[0].getChildAt(i);
            if ("Dabur".equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) row.performClick();
        }
        filter.findViewById(R.id.btnApply).performClick();

        // The cast requires the activity that Apply started to be the keyword results screen.
        MSKeywordActivity results = (MSKeywordActivity) AppHost.follow(null);
        // Keeps the bought household ids whose stored product has MfgGroup Dabur, in bought's
        // ranking order.
        List<String> dabur = NewPharmacyActivityTest.bought("O").stream()
                .filter(id -> "Dabur".equals(backend.store.find("products", "ProductId", id).get("MfgGroup"))).collect(Collectors.toList());
        // A non-empty expected list is required first, so an empty screen cannot match an empty
        // list; the adapter's ids must then equal it in order.
        assertTrue(!dabur.isEmpty() && AppHost.waitFor(() -> {
            Fragment page = results.getSupportFragmentManager().findFragmentByTag("MSOtcProductFilterFragment");
            RecyclerView rows = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvProductList);
            return rows != null && rows.getAdapter() != null
                    && dabur.equals(((ProductAdapter) rows.getAdapter()).getItems().stream().map(ProductInfo::getProductId).collect(Collectors.toList()));
        }, 15_000));
    }
}
