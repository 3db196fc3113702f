/*
 * Walks an expiry return through three screens against a RecentInvoice that is added before the
 * test and removed after it. First the filter screen is searched by order number. Then the details
 * screen, where the near-expiry line is ticked. Last the complete screen, where submitting records
 * a return. Each screen is launched from the intent the previous one recorded. The test then
 * checks the return written to the store field by field and confirms that accepting the dialog
 * sets result code 123.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/** An expiry return, from its filter by order number to the submitted request. */
@Config(qualifiers = "w360dp-h1600dp")
public class ExpiryReturnTest extends BackendTest {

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
    public void returnsTheLineNearItsExpiry() throws Exception {
        ExpiryReturnFilterActivity filter = (ExpiryReturnFilterActivity) AppHost.launch(
                new Intent(AppHost.app(), ExpiryReturnFilterActivity.class));
        // The order id mode must be chosen before the input is filled and searched.
        filter.findViewById(R.id.rbOrderId).performClick();
        ((EditText) filter.findViewById(R.id.etInput2)).setText(RecentInvoice.ORDER);
        filter.findViewById(R.id.btnSearch).performClick();
        // The search only records an intent, which must carry the typed order number as ORDER_ID.
        Intent toDetails = shadowOf(filter).getNextStartedActivity();
        assertEquals(RecentInvoice.ORDER, toDetails.getStringExtra("ORDER_ID"));

        ExpiryReturnDetailsActivity details = (ExpiryReturnDetailsActivity) AppHost.launch(toDetails);
        View list = details.findViewById(R.id.rvSalesReturn);
        // Waits for the near-expiry line to appear, which shows the rows have loaded.
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "Glycomet 500 Tablet") != null, 8000));
        // The line that is far from expiry shows its status view, unlike the line chosen below.
        assertEquals(View.VISIBLE, Screens.inRowOf(list, "Limcee 500 Chewable Tablet", R.id.tvStatus).getVisibility());
        Screens.inRowOf(list, "Glycomet 500 Tablet", R.id.ibCheckBox).performClick();
        details.findViewById(R.id.btnContinue).performClick();
        Intent toComplete = shadowOf(details).getNextStartedActivity();
        assertEquals(ExpiryReturnCompleteActivity.class.getName(), toComplete.getComponent().getClassName());

        ExpiryReturnCompleteActivity complete = (ExpiryReturnCompleteActivity) AppHost.launch(toComplete);
        complete.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 8000));

        List<Map<String, Object>> made = invoice.returns();
        assertEquals(1, made.size());
        // Item ids are the invoice id followed by a two-digit line number, so "03" is the third
        // line, the one expiring in 30 days.
        assertEquals(RecentInvoice.INVOICE + "03", made.get(0).get("InvoiceItemId"));
        // The recorded quantity of 5 is that line's whole ordered quantity, with reason "4" and
        // the expiry flag "Y".
        assertEquals("5", made.get(0).get("ReturnQty"));
        assertEquals("Y", made.get(0).get("IsExpiryReturn"));
        assertEquals("4", made.get(0).get("ReasonId"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handler set the result before it is read.
        AppHost.idle();
        assertEquals(123, shadowOf(complete).getResultCode());
    }
}
