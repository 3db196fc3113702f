/*
 * Tests the order-details screen, which lists an invoice's returnable lines. A RecentInvoice is
 * written to the backend store before each test and removed after it. The static helpers run in
 * sequence: search builds the filter screen's intent, openInvoice launches it by invoice number
 * and waits for both known products, and returnLine picks one line and a reason and presses
 * Continue. Tests then check the intent started for the completion screen, or that no intent was
 * started at all.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.salesreturn.ReturnItemData;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The returnable lines of an invoice: picking one, its quantity and reason, on to submitting. */
@Config(qualifiers = "w360dp-h1600dp")
public class SROrderDetailsActivityTest extends BackendTest {

    private RecentInvoice invoice;

    @Before
    public void invoiced() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        invoice = new RecentInvoice(backend.store);
    }

    @After
    public void removeInvoice() {
        invoice.remove();
    }

    /** The filter screen's search over its last 180 days; the caller adds what is searched. */
    static Intent search() {
        // The start date is 180 days back from now: 180 × 86400000 = 15552000000 ms, which only
        // fits because the literals are long. Both dates use dd-MM-yyyy, and today is the end
        // date.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        return new Intent(AppHost.app(), SROrderDetailsActivity.class)
                .putExtra("StartDate", day.format(new Date(System.currentTimeMillis() - 180L * 86400000L)))
                .putExtra("EndDate", day.format(new Date()))
                .putExtra("isPanIndiaUser", "0");
    }

    static SROrderDetailsActivity openInvoice() throws Exception {
        // The wait requires both products to be in the list, so the row lookups that follow can
        // find their rows.
        SROrderDetailsActivity activity = (SROrderDetailsActivity) AppHost.launch(search().putExtra("INVOICE_ID", RecentInvoice.INVOICE_NO));
        View list = activity.findViewById(R.id.rvSalesReturn);
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "Limcee 500 Chewable Tablet") != null
                && Screens.withText(list, "Glycomet 500 Tablet") != null, 8000));
        return activity;
    }

    /** Picks the line and the reason at the given place of its list, then continues. */
    static Intent returnLine(SROrderDetailsActivity activity, String product, int reason) {
        View list = activity.findViewById(R.id.rvSalesReturn);
        // Tapping the product name selects the line. Idling lets the row update before its reason
        // view is tapped, and the reason is then chosen by position in the dialog that tap opens.
        Screens.inRowOf(list, product, R.id.tvProductName).performClick();
        AppHost.idle();
        Screens.inRowOf(list, product, R.id.tvReason).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, reason, reason);
        AppHost.idle();
        activity.findViewById(R.id.btnContinue).performClick();
        // Returns null when pressing Continue started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePickedLineGoesOnToSubmitWithItsValue() throws Exception {
        SROrderDetailsActivity activity = openInvoice();
        View list = activity.findViewById(R.id.rvSalesReturn);
        // The status view is what marks this line as one that cannot be returned.
        assertEquals(View.VISIBLE, Screens.inRowOf(list, "Glycomet 500 Tablet", R.id.tvStatus).getVisibility());
        // A line that cannot be returned shows no return quantity or reason.
        assertEquals(View.GONE, Screens.inRowOf(list, "Glycomet 500 Tablet", R.id.llReturning).getVisibility());

        // Reason position 2 is a reason that lets the return go on to the completion screen.
        Intent next = returnLine(activity, "Limcee 500 Chewable Tablet", 2);

        assertEquals(SRCompleteActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ReturnItemData> picked = (ArrayList<ReturnItemData>) next.getSerializableExtra("SELECTED_ITEMS");
        assertEquals(1, picked.size());
        // The picked item's brand is the invoice constant followed by "01".
        assertEquals(RecentInvoice.INVOICE + "01", picked.get(0).getBrand());
        assertEquals(6, picked.get(0).getAmount());
        assertEquals("3", picked.get(0).getScore());
        // The total is passed as a string formatted from a double.
        assertEquals("132.0", next.getStringExtra("totalReturningAmount"));
        // The default of true means a missing extra fails this check, so the screen must send
        // false when only one line is picked.
        assertFalse(next.getBooleanExtra("allItemSelection", true));
    }

    @Test
    public void aReasonThatNeedsPicturesHoldsTheReturnBack() throws Exception {
        SROrderDetailsActivity activity = openInvoice();

        // Reason position 0 needs pictures, so Continue starts nothing and the line's image
        // section is shown instead.
        Intent next = returnLine(activity, "Limcee 500 Chewable Tablet", 0);

        assertEquals(null, next);
        View list = activity.findViewById(R.id.rvSalesReturn);
        assertEquals(View.VISIBLE, Screens.inRowOf(list, "Limcee 500 Chewable Tablet", R.id.llImageSec).getVisibility());
    }

    @Test
    public void afterAReturnSelectAllAsksForAReasonAgain() throws Exception {
        // This test searches by order id rather than invoice number.
        SROrderDetailsActivity activity = (SROrderDetailsActivity) AppHost.launch(search().putExtra("ORDER_ID", RecentInvoice.ORDER));
        RecyclerView list = activity.findViewById(R.id.rvSalesReturn);
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "Limcee 500 Chewable Tablet") != null, 8000));
        // Select-all plus the shared reason field picks every line with one reason.
        activity.findViewById(R.id.ibAllCheckBox).performClick();
        activity.findViewById(R.id.tvAllReason).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppHost.idle();
        activity.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The current adapter is kept so the wait below can tell when the screen has replaced it
        // after receiving the success result.
        RecyclerView.Adapter<?> returned = list.getAdapter();
        shadowOf(activity).receiveResult(next, 123, new Intent().putExtra("STATUS", "success"));
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != returned && list.getAdapter().getItemCount() > 0, 8000));

        // Selecting all again without choosing a new reason must leave Continue refused, which
        // shows up as no started intent.
        activity.findViewById(R.id.ibAllCheckBox).performClick();
        activity.findViewById(R.id.btnContinue).performClick();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullReturnTakesOverFromSelectAll() throws Exception {
        // The invoice from the before-hook is swapped for one built with false; the test then
        // waits for the full-return option to appear.
        invoice.remove();
        invoice = new RecentInvoice(backend.store, false);
        SROrderDetailsActivity activity = (SROrderDetailsActivity) AppHost.launch(search().putExtra("ORDER_ID", RecentInvoice.ORDER));
        View full = activity.findViewById(R.id.llFullReturn);
        assertTrue(AppHost.waitFor(() -> full.getVisibility() == View.VISIBLE, 8000));
        activity.findViewById(R.id.ibAllCheckBox).performClick();
        activity.findViewById(R.id.ibFullReturn).performClick();
        activity.findViewById(R.id.tvAllReason).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppHost.idle();
        activity.findViewById(R.id.btnContinue).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<ReturnItemData> picked = (ArrayList<ReturnItemData>) next.getSerializableExtra("SELECTED_ITEMS");
        // With full return on, both lines of the invoice are sent on.
        assertEquals(2, picked.size());
    }
}
