/*
 * Drives the cart screen against the test backend: each test seeds the local cart through Shop's
 * helpers, launches the screen with open(), then waits on the product list or other sections. It
 * checks results through serverQty or the backend store. setUp clears the summary manager and cart
 * database singletons and calls openShop, so each test starts with empty carts and no state left
 * by an earlier screen. rows() and rowCount() read the product RecyclerView, and chooseQuantity
 * drives the quantity dialog that cart rows and deal lists open.
 */
package com.ralrerix.cart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.binding.CartItemBinding;
import alnoro.AlnoRoDao;
import app.api.parser3.OrderSummaryManager;
import app.cart.CartManager;
import standin.AppHost;

public class RSCartActivityV2Test extends Shop {

    /**
     * Set by open(); a second call in the same test points every later lookup at the new screen.
     */
    private RSCartActivityV2 cart;

    @Before
    public void setUp() throws Exception {
        // Each test starts as a new process would: no summary listeners or open cart database left
        // from the previous test's screen.
        OrderSummaryManager.setInstance(null);
        AlnoRoDao.setInstance(null);
        // Signs in retailer 101 and empties both the server and the local cart, so each test seeds
        // only the items it asserts on.
        openShop("101");
    }

    private void open() throws Exception {
        // Launched through AppHost so the screen runs its lifecycle; the cast holds because the
        // intent names RSCartActivityV2.
        cart = (RSCartActivityV2) AppHost.launch(new Intent(AppHost.app(), RSCartActivityV2.class));
    }

    /** The cart products' rows (the cart-products section's own list). */
    private RecyclerView rows() {
        return cart.findViewById(R.id.lvProduct);
    }

    private int rowCount() {
        RecyclerView rows = rows();
        // -1 means no list or no adapter yet. No count check in these tests matches it, so the
        // waits keep polling until the adapter is set.
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    @Test
    public void localCartIsSyncedShownWithItsSummaryAndARemovedRowLeavesTheServerCart() throws Exception {
        // Only the local cart gets items, and the server cart was emptied by openShop, so the
        // server quantities asserted below can only come from the screen's sync.
        addToLocalCart("1001", 3);
        addToLocalCart("1016", 2);
        open();
        assertTrue(AppHost.waitFor(() -> rowCount() == 2, 30000));
        assertEquals(3L, serverQty("101", "1001"));
        assertEquals(2L, serverQty("101", "1016"));

        // The result is not asserted; the wait only gives the list time to lay out row 1 before it
        // is bound.
        AppHost.waitFor(() -> rows().findViewHolderForAdapterPosition(1) != null, 2000);
        CartItemBinding row = CartItemBinding.bind(rows().findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Limcee 500 Chewable Tablet", row.titleTextView.getText().toString());
        row.countLayout.plusButton.performClick();
        assertTrue(AppHost.waitFor(() -> rowCount() == 1, 30000));
        // Removing the row takes product 1016 off the server cart, while 1001 keeps its quantity
        // of 3.
        assertNull(serverQty("101", "1016"));
        assertEquals(3L, serverQty("101", "1001"));
        // The summary follows: 3 x 24.50 = 73.50 plus 50 shipping is paid as 124; the cart shows
        // it without the shipping.
        TextView payable = cart.findViewById(R.id.tvTotalPrice);
        assertTrue(AppHost.waitFor(() -> "₹74".contentEquals(payable.getText()), 30000));
    }

    @Test
    public void clearingTheCartEmptiesItOnTheServerAndShowsTheEmptyCartSections() throws Exception {
        addToLocalCart("1001", 1);
        open();
        assertTrue(AppHost.waitFor(() -> rowCount() == 1, 30000));
        cart.findViewById(R.id.ibClearCart).performClick();
        AppHost.idle();
        // The clear button asks first, so the looper is idled and then the latest dialog's
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView sections = cart.findViewById(R.id.rvOtherSections);
        // Three other sections loading is the sign that the empty-cart layout is up; the server
        // cart is checked only after that wait.
        assertTrue(AppHost.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3, 30000));
        assertTrue(backend.store.cart("101").isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.rvCartItems).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_empty).getVisibility());
    }

    /** Picks the quantity in the quantity dialog every product list opens. */
    private static void chooseQuantity(int qty) {
        // Takes whatever dialog was shown last, so it must be called right after the click that
        // opens the quantity dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.etQty)).setText(String.valueOf(qty));
        dialog.findViewById(R.id.ibSubmitQty).performClick();
    }

    @Test
    public void aSyncThatLeavesTheServerCartEmptyLeavesNoItemInTheLocalCart() throws Exception {
        addToLocalCart("1001", 1);
        open();
        assertTrue(AppHost.waitFor(() -> rowCount() == 1, 30000));
        Map<String, Object> product = backend.store.find("products", "ProductId", "1001");
        // The product map is changed in place in the backend's table; the finally block sets it
        // back so other tests reading the same store find the product in stock.
        product.put("IsOutOfStock", "Y");
        try {
            // Empties the server cart while the local cart still holds the item, then opens a
            // second screen so its sync meets an empty server cart.
            backend.store.cart("101").clear();
            open();
            RecyclerView sections = cart.findViewById(R.id.rvOtherSections);
            assertTrue(AppHost.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3, 30000));
            AppHost.idle();
            assertTrue(CartManager.Companion.getInstance().getAllItems(AppHost.app()).isEmpty());
        } finally {
            product.put("IsOutOfStock", "N");
        }
    }

    @Test
    public void aQuantityPickedForACartRowIsSetOnTheServer() throws Exception {
        addToLocalCart("1001", 3);
        open();
        assertTrue(AppHost.waitFor(() -> rows() != null && rows().findViewHolderForAdapterPosition(0) != null, 30000));
        CartItemBinding.bind(rows().findViewHolderForAdapterPosition(0).itemView).countLayout.itemCount.performClick();
        chooseQuantity(7);
        // serverQty returns the stored object, so the expected 7 is boxed as a Long to compare
        // equal.
        assertTrue(AppHost.waitFor(() -> Long.valueOf(7).equals(serverQty("101", "1001")), 30000));
    }

    @Test
    public void aCartAtTheDealValueOffersTheDealsAndATakenDealJoinsTheCart() throws Exception {
        addToLocalCart("1025", 3);
        open();
        // One-element array so the lambda can keep the list it finds; a lambda can only capture
        // effectively final locals.
        RecyclerView[] deals = new RecyclerView[1];
        // Three units of product 1025 bring the cart to the deal value; the deals list is filled
        // only after the cart has synced.
        assertTrue(AppHost.waitFor(() -> (deals[0] = cart.findViewById(R.id.rvList)) != null
                && deals[0].getAdapter() != null && deals[0].getAdapter().getItemCount() > 0, 30000));
        AppHost.waitFor(() -> deals[0].findViewHolderForAdapterPosition(0) != null, 5000);
        deals[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPlus).performClick();
        chooseQuantity(1);
        // Two server lines: the original product plus the deal that was taken.
        assertTrue(AppHost.waitFor(() -> backend.store.cart("101").size() == 2, 30000));
    }

    @Test
    public void aProductFoundInTheCartSearchIsAddedToTheServerCart() throws Exception {
        addToLocalCart("1001", 1);
        open();
        assertTrue(AppHost.waitFor(() -> rowCount() == 1, 30000));
        cart.findViewById(R.id.tvSearch).performClick();
        AppHost.idle();
        // The search opens as a dialog fragment, found by its tag; its dialog holds the search
        // field and the results list.
        android.app.Dialog search = ((app.cart.search.CartSearchDialogFragment) cart.getSupportFragmentManager()
                .findFragmentByTag("CartSearchDialogFragment")).getDialog();
        ((android.widget.EditText) search.findViewById(R.id.etSearch)).setText("Dolo");
        RecyclerView results = search.findViewById(R.id.lvProductList);
        assertTrue(AppHost.waitFor(() -> results.getAdapter() != null && results.findViewHolderForAdapterPosition(0) != null, 30000));
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPlus).performClick();
        // The server line for 1002 is checked first, then the cart must also show it as a second
        // row.
        assertTrue(AppHost.waitFor(() -> serverQty("101", "1002") != null, 30000));
        assertTrue(AppHost.waitFor(() -> rowCount() == 2, 30000));
    }
}
