/*
 * Checks the complete screen of a sales return against a RecentInvoice added before each test and
 * removed after it. One test returns a single line and reads the recorded return, the dialog
 * message and the result sent back. The other replaces the invoice with a two-line one and returns
 * the whole order from the details screen with one reason for all lines.
 * SROrderDetailsActivityTest's static helpers open the details screen and give the intent that
 * leads here.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Confirming a sales return of picked lines: the request the server records and the answer shown. */
@Config(qualifiers = "w360dp-h1600dp")
public class SRCompleteActivityTest extends BackendTest {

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

    @Test
    public void submittingRecordsTheReturnAndReportsSuccess() throws Exception {
        // The intent the details screen records after the OTC line is picked for return.
        Intent fromDetails = SROrderDetailsActivityTest.returnLine(SROrderDetailsActivityTest.openInvoice(), "Limcee 500 Chewable Tablet", 2);
        SRCompleteActivity activity = (SRCompleteActivity) AppHost.launch(fromDetails);
        // The summary shows the line's full ordered quantity of 6 in front of the product name.
        assertTrue(((TextView) activity.findViewById(R.id.tvProductName)).getText().toString().contains("6 X Limcee 500 Chewable Tablet"));

        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 8000));

        List<Map<String, Object>> made = invoice.returns();
        assertEquals(1, made.size());
        // Line "01" is the first line of the invoice, recorded with quantity 6 and reason "3".
        assertEquals(RecentInvoice.INVOICE + "01", made.get(0).get("InvoiceItemId"));
        assertEquals("6", made.get(0).get("ReturnQty"));
        assertEquals("3", made.get(0).get("ReasonId"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your return request is placed. Our agent will collect it in 2 days.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Result code 123 with STATUS "success" is what the caller receives once the dialog is
        // confirmed.
        assertEquals(123, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }

    @Test
    public void aWholeOrderGoesBackInFullForOneReason() throws Exception {
        // The default invoice is removed first, so the store never holds two orders with the same
        // OrderId. The replacement has no near-expiry line, which lets the full-return option
        // show.
        invoice.remove();
        invoice = new RecentInvoice(backend.store, false);
        SROrderDetailsActivity details = (SROrderDetailsActivity) AppHost.launch(SROrderDetailsActivityTest.search()
                .putExtra("ORDER_ID", RecentInvoice.ORDER));
        View full = details.findViewById(R.id.llFullReturn);
        assertTrue(AppHost.waitFor(() -> full.getVisibility() == View.VISIBLE, 8000));
        details.findViewById(R.id.ibFullReturn).performClick();
        details.findViewById(R.id.tvAllReason).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppHost.idle();
        details.findViewById(R.id.btnContinue).performClick();

        SRCompleteActivity activity = (SRCompleteActivity) AppHost.launch(shadowOf(details).getNextStartedActivity());
        activity.findViewById(R.id.btnSubmit).performClick();
        // One return is recorded per line, so two lines give two returns.
        assertTrue(AppHost.waitFor(() -> invoice.returns().size() == 2, 8000));

        for (Map<String, Object> r : invoice.returns()) assertEquals("3", r.get("ReasonId"));
        // The returns follow line order, and each has that line's whole ordered quantity: 6 for
        // the first line, 10 for the second.
        assertEquals("6", invoice.returns().get(0).get("ReturnQty"));
        assertEquals("10", invoice.returns().get(1).get("ReturnQty"));
    }
}
