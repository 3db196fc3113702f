/*
 * Tests the filter screen that starts a normal sales return. Each test signs a user in, configures
 * the host and launches the screen through open. The first test waits for the returnable-share
 * text, then searches by invoice id and checks the extras handed to the order-details screen. The
 * second waits for the alert shown to a user with nothing to return and checks that confirming it
 * finishes the screen.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import helper.AmountLimitHelper;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Starting a normal sales return: eligibility, the returnable share, and searching an invoice. */
public class SRFilterActivityV2Test extends BackendTest {

    /**
     * Signs in first, requires AppHost.configure to report success, then launches the filter
     * screen and casts the result, so the intent must name this class.
     */
    private SRFilterActivityV2 open(String userId) throws Exception {
        signIn(userId);
        assertTrue(AppHost.configure());
        return (SRFilterActivityV2) AppHost.launch(new Intent(AppHost.app(), SRFilterActivityV2.class));
    }

    @Test
    public void searchesAnInvoiceWithinTheLastHalfYear() throws Exception {
        SRFilterActivityV2 activity = open("101");
        TextView percent = activity.findViewById(R.id.tvReturnPercent);
        // The share text shows up asynchronously after launch, so the test polls for up to 8000
        // ms; a false result from waitFor fails the test.
        assertTrue(AppHost.waitFor(() -> percent.getVisibility() == View.VISIBLE, 8000));
        assertTrue(percent.getText().toString().startsWith("You have asked back"));
        assertTrue(AmountLimitHelper.INSTANCE.getReturnableAmount(activity).length() > 0);

        // The invoice-id radio button is selected before the number is typed into the second input
        // and the search runs.
        activity.findViewById(R.id.rbInvoiceId).performClick();
        ((EditText) activity.findViewById(R.id.etInput2)).setText("RS/2526/00041");
        activity.findViewById(R.id.btnSearch).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SROrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RS/2526/00041", next.getStringExtra("INVOICE_ID"));
        // Only the dd-MM-yyyy shape of the start date is checked, because the actual day depends
        // on the current date.
        assertTrue(next.getStringExtra("StartDate").matches("\\d\\d-\\d\\d-\\d{4}"));
        // The flag is passed as the string "0", not as a boolean extra.
        assertEquals("0", next.getStringExtra("isPanIndiaUser"));
    }

    @Test
    public void aUserWithNothingToReturnIsToldAndLeaves() throws Exception {
        SRFilterActivityV2 activity = open("103");
        // For this user the screen raises an AlertDialog instead of showing the share text, so the
        // test polls for the latest dialog.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Returns are not available for this order.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's click handling run before the test checks that
        // the screen is finishing.
        AppHost.idle();
        assertTrue(activity.isFinishing());
    }
}
