package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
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
        Screens.signIn("101", "1", "110001");
        Screens.fetchConfig();
        invoice = new RecentInvoice(backend.store);
    }

    @After
    public void removeInvoice() {
        invoice.remove();
    }

    @Test
    public void submittingRecordsTheReturnAndReportsSuccess() throws Exception {
        Intent fromDetails = SROrderDetailsActivityTest.returnLine(SROrderDetailsActivityTest.openInvoice(), "Limcee 500 Chewable Tablet", 2);
        SRCompleteActivity activity = (SRCompleteActivity) AppHost.launch(fromDetails);
        assertTrue(((TextView) activity.findViewById(R.id.tvProductName)).getText().toString().contains("6 X Limcee 500 Chewable Tablet"));

        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 8000));

        List<Map<String, Object>> made = invoice.returns();
        assertEquals(1, made.size());
        assertEquals(RecentInvoice.INVOICE + "01", made.get(0).get("InvoiceItemId"));
        assertEquals("6", made.get(0).get("ReturnQty"));
        assertEquals("3", made.get(0).get("ReasonId"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your return request is placed. Our agent will collect it in 2 days.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(123, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }
}
