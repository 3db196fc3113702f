/*
 * Opens a medicine's details screen by product id and checks its parts against the store. These
 * are the title, adding to the cart, the pincode delivery check, substitutes and salt info, the
 * licence block for a homeopathic product, the restock request and the replacement card. Each test
 * signs in as user 102 unless it signs in again itself. open waits for the title to load before
 * returning. One test edits a stored product in place and puts the fields back in a finally block.
 */
package com.ralrerix.product_listing.ui.activity;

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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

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

    /**
     * Passes an empty PRODUCT_TITLE, so the title that appears must come from the loaded product;
     * the method returns only once that title is non-empty.
     */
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
        // One plus tap adds exactly one unit of 1001.
        assertEquals(1, CartManager.getInstance().getProductCount(activity, "1001"));

        ((TextView) activity.findViewById(R.id.etDeliveryPin)).setText("110001");
        // A six-digit pin is checked, and the status text must contain that pin.
        activity.findViewById(R.id.tvCheck).performClick();
        TextView status = activity.findViewById(R.id.tvDeliveryStatus);
        assertTrue(AppHost.waitFor(() -> status.getText().length() > 0, 10_000));
        assertTrue(status.getText().toString().contains("110001"));

        RecyclerView substitutes = activity.findViewById(R.id.rvSubstituteList);
        // The substitutes list must fill and the salt-info fragment must be added before its view
        // is read.
        assertTrue(AppHost.waitFor(() -> substitutes.getAdapter() != null && substitutes.getAdapter().getItemCount() > 0, 10_000));
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GenericMedicineFragment") != null, 10_000));
        // Runs pending work so the fragment's view exists; requireView throws while it is null.
        AppHost.idle();
        View info = activity.getSupportFragmentManager().findFragmentByTag("GenericMedicineFragment").requireView();
        assertEquals("Paracetamol", ((TextView) info.findViewById(R.id.tvGenericName)).getText().toString());
    }

    @Test
    public void keepsAHomeopathicMedicineOutOfTheCartWithoutTheLicence() throws Exception {
        // Signs in again as 101, the user without the homeopathic licence, overriding setUp's 102.
        signIn("101");
        MedicineDetailsActivity activity = open("1029");
        activity.findViewById(R.id.btnPlus).performClick();
        // The plus tap must leave the cart at zero and show a dialog instead.
        assertEquals(0, CartManager.getInstance().getProductCount(activity, "1029"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must be the HomeoLCIssue text from the store's config.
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
        // An empty pin is rejected with a toast carrying pin_error.
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.pin_error), ((TextView) toast.findViewById(com.razorpay.R.id.message)).getText().toString());
        pin.setText("99999");
        activity.findViewById(R.id.tvCheck).performClick();
        // For five digits, after settling the status must still be empty, so no check was made.
        AppHost.settle(500);
        assertEquals(0, status.getText().length());

        pin.setText("999999");
        activity.findViewById(R.id.tvCheck).performClick();
        assertTrue(AppHost.waitFor(() -> status.getText().length() > 0, 10_000));
        // For a six-digit pin with no delivery, the status is lbl_delivery_not_avail with its "?"
        // replaced by the pin, trimmed, and shown in red_400.
        assertEquals(activity.getString(R.string.lbl_delivery_not_avail).replace("?", "999999"), status.getText().toString().trim());
        assertEquals(activity.getColor(R.color.red_400), status.getCurrentTextColor());
    }

    @Test
    public void asksToBeToldWhenAnOutOfStockMedicineIsBack() throws Exception {
        MedicineDetailsActivity activity = open("1007");
        // The request row shows for this out-of-stock product.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRequest).getVisibility());
        // Counting existing requests first means any earlier requests for 1007 do not affect the
        // check.
        int before = backend.store.where("productRequests", "ProductId", "1007").size();
        activity.findViewById(R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.where("productRequests", "ProductId", "1007").size() == before + 1, 10_000));
        // The new request is read at the old count's index and must carry the signed-in user 102.
        assertEquals("102", backend.store.where("productRequests", "ProductId", "1007").get(before).get("UserId"));
    }

    /** The name the replacement card of an out-of-stock medicine shows, once it shows. */
    private static String replacementTitle(MedicineDetailsActivity activity) {
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag("ReplacementProductDialog");
        // Null until the ReplacementProductDialog fragment has a view.
        return card == null || card.getView() == null ? null : ((TextView) card.getView().findViewById(R.id.tvTitle)).getText().toString();
    }

    /** A medicine without a price shows the product that replaces it, also after the screen is turned. */
    @Test
    public void theReplacementOfAnOutOfStockMedicineSurvivesARecreate() throws Exception {
        Map<String, Object> amoxil = backend.store.find("products", "ProductId", "1007");
        // Map.put returns the old MRP so it can be restored; MRP "0" leaves 1007 without a price,
        // and RefProductId points its replacement at 1001.
        Object mrp = amoxil.put("MRP", "0");
        amoxil.put("RefProductId", "1001");
        try {
            AppHost.installProviders();
            AppHost.bindServices();
            // Built through a Robolectric controller so the same screen can be recreated below.
            ActivityController<MedicineDetailsActivity> screen = Robolectric.buildActivity(MedicineDetailsActivity.class,
                    new Intent(AppHost.app(), MedicineDetailsActivity.class).putExtra("PRODUCT_ID", "1007").putExtra("PRODUCT_TITLE", "")).setup();
            assertTrue(AppHost.waitFor(() -> "Crocin 500 Tablet".equals(replacementTitle(screen.get())), 10_000));
            // recreate replaces the controller's activity, and screen.get() then returns the new
            // instance.
            screen.recreate();
            assertTrue(AppHost.waitFor(() -> "Crocin 500 Tablet".equals(replacementTitle(screen.get())), 10_000));
        } finally {
            // MRP gets its old value back, while RefProductId is set to empty whatever it held
            // before.
            amoxil.put("MRP", mrp);
            amoxil.put("RefProductId", "");
        }
    }
}
