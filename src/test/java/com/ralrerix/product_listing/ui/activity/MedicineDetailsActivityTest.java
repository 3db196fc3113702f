package com.ralrerix.product_listing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

/** An Rx medicine's details from a product list: price, cart, delivery check, substitutes, salt info. */
public class MedicineDetailsActivityTest extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        AppHost.signIn(backend.store.find("users", "UserId", "102"));
    }

    private MedicineDetailsActivity open(String productId) throws Exception {
        Intent intent = new Intent(AppHost.app(), MedicineDetailsActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        intent.putExtra("PRODUCT_TITLE", "");
        MedicineDetailsActivity activity = (MedicineDetailsActivity) AppHost.launch(intent);
        TextView title = activity.findViewById(R.id.tvTitle);
        assertTrue(AppHost.waitFor(() -> title.getText().length() > 0, 10_000));
        return activity;
    }

    @Test
    public void showsTheMedicineAddsItAndChecksDelivery() throws Exception {
        MedicineDetailsActivity activity = open("1001");
        assertEquals("Crocin 500 Tablet", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.btnPlus).performClick();
        assertEquals(1, CartManager.getInstance().getProductCount(activity, "1001"));

        ((TextView) activity.findViewById(R.id.etDeliveryPin)).setText("110001");
        activity.findViewById(R.id.tvCheck).performClick();
        TextView status = activity.findViewById(R.id.tvDeliveryStatus);
        assertTrue(AppHost.waitFor(() -> status.getText().length() > 0, 10_000));
        assertTrue(status.getText().toString().contains("110001"));

        RecyclerView substitutes = activity.findViewById(R.id.rvSubstituteList);
        assertTrue(AppHost.waitFor(() -> substitutes.getAdapter() != null && substitutes.getAdapter().getItemCount() > 0, 10_000));
    }
}
