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
        signIn("102");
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
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GenericMedicineFragment") != null, 10_000));
        AppHost.idle();
        View info = activity.getSupportFragmentManager().findFragmentByTag("GenericMedicineFragment").requireView();
        assertEquals("Paracetamol", ((TextView) info.findViewById(R.id.tvGenericName)).getText().toString());
    }

    @Test
    public void keepsAHomeopathicMedicineOutOfTheCartWithoutTheLicence() throws Exception {
        signIn("101");
        MedicineDetailsActivity activity = open("1029");
        activity.findViewById(R.id.btnPlus).performClick();
        assertEquals(0, CartManager.getInstance().getProductCount(activity, "1029"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(backend.store.map("config").get("HomeoLCIssue"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void checksOnlySixDigitPincodesAndTellsWhereItDoesNotDeliver() throws Exception {
        MedicineDetailsActivity activity = open("1001");
        TextView pin = activity.findViewById(R.id.etDeliveryPin);
        TextView status = activity.findViewById(R.id.tvDeliveryStatus);
        pin.setText("");
        activity.findViewById(R.id.tvCheck).performClick();
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.pin_error), ((TextView) toast.findViewById(com.razorpay.R.id.message)).getText().toString());
        pin.setText("99999");
        activity.findViewById(R.id.tvCheck).performClick();
        AppHost.settle(500);
        assertEquals(0, status.getText().length());

        pin.setText("999999");
        activity.findViewById(R.id.tvCheck).performClick();
        assertTrue(AppHost.waitFor(() -> status.getText().length() > 0, 10_000));
        assertEquals(activity.getString(R.string.lbl_delivery_not_avail).replace("?", "999999"), status.getText().toString().trim());
        assertEquals(activity.getColor(R.color.red_400), status.getCurrentTextColor());
    }

    @Test
    public void asksToBeToldWhenAnOutOfStockMedicineIsBack() throws Exception {
        MedicineDetailsActivity activity = open("1007");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRequest).getVisibility());
        int before = backend.store.where("productRequests", "ProductId", "1007").size();
        activity.findViewById(R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.where("productRequests", "ProductId", "1007").size() == before + 1, 10_000));
        assertEquals("102", backend.store.where("productRequests", "ProductId", "1007").get(before).get("UserId"));
    }
}
