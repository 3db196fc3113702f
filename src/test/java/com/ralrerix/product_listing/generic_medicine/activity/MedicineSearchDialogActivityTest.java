/*
 * Launches the generic-medicine search dialog with item type 1, types into its search box and
 * checks the results list against the products in the backend store. setUp configures the host,
 * signs in as user 101 and obtains the shared cart before each launch. Each test then waits on
 * view state, because results appear some time after the text is typed.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

public class MedicineSearchDialogActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /** The generic search (as the brands tab's search line opens it): typed brand text finds that brand's generic medicines. */
    @Test
    public void brandSearchFindsItsGenerics() throws Exception {
        MedicineSearchDialogActivity activity = (MedicineSearchDialogActivity) AppHost.launch(
                new Intent(AppHost.app(), MedicineSearchDialogActivity.class).putExtra("ITEM_TYPE", 1));
        ((EditText) activity.findViewById(R.id.etSearchMedicine)).setText("Cipla");
        RecyclerView rows = activity.findViewById(R.id.rv);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null, 15_000));
        // Expected count: products whose MfgGroup is exactly "Cipla" and whose Salts value is a
        // map with a non-empty Id. A Cipla product with no Salts map, or with an empty salt Id, is
        // left out of the count.
        long generics = backend.store.list("products").stream().filter(p -> "Cipla".equals(p.get("MfgGroup"))
                && p.get("Salts") instanceof java.util.Map && !"".equals(((java.util.Map<?, ?>) p.get("Salts")).get("Id"))).count();
        // Only the row count is compared, not which products fill the rows.
        assertEquals(generics, rows.getAdapter().getItemCount());
    }

    /** A search that finds nothing, then one that finds generics: the not-found text gives way to them. */
    @Test
    public void aSearchWithResultsHidesTheEarlierNotFoundText() throws Exception {
        MedicineSearchDialogActivity activity = (MedicineSearchDialogActivity) AppHost.launch(
                new Intent(AppHost.app(), MedicineSearchDialogActivity.class).putExtra("ITEM_TYPE", 1));
        android.view.View notFound = activity.findViewById(R.id.tvNoData);
        ((EditText) activity.findViewById(R.id.etSearchMedicine)).setText("Qwxyz");
        // The first search must bring up the not-found view, so the second search starts from that
        // state.
        assertTrue(AppHost.waitFor(() -> notFound.getVisibility() == android.view.View.VISIBLE, 15_000));
        ((EditText) activity.findViewById(R.id.etSearchMedicine)).setText("Cipla");
        RecyclerView rows = activity.findViewById(R.id.rv);
        // Requires at least one row, not just an adapter, so the check below runs after the Cipla
        // results have arrived.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 15_000));
        // GONE rather than INVISIBLE: the not-found view must give up its space to the rows.
        assertEquals(android.view.View.GONE, notFound.getVisibility());
    }
}
