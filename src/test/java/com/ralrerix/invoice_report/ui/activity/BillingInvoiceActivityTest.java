/*
 * Checks the billing invoice ledger. For a user with orders, it expects one row per invoice of
 * those orders and the no-data text gone. For a user without invoices, it expects that text shown
 * and no dialog still showing. The row and list helpers come from the report activity tests.
 */
package com.ralrerix.invoice_report.ui.activity;

import static com.ralrerix.report.activity.ReportActivitiesTest.filled;
import static com.ralrerix.report.activity.ReportActivitiesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;
import standin.AppHost;
import standin.BackendTest;

public class BillingInvoiceActivityTest extends BackendTest {

    private static Activity open() throws Exception {
        return AppHost.launch(new Intent(AppHost.app(), BillingInvoiceActivity.class));
    }

    @Test
    public void ledgerListsTheInvoicesOfTheUsersOrders() throws Exception {
        signIn("101");
        List<String> invoiceNos = new ArrayList<>();
        // Collects purchase invoice numbers over every order of user 101, so the expected row
        // count is the total of invoices per order, not the order count. The first row's number
        // only has to be one of them, since row order isn't fixed here.
        for (Map<String, Object> o : backend.store.where("orders", "CustUserId", "101")) {
            for (Map<String, Object> inv : backend.store.where("invoices", "OrderId", Store.text(o.get("OrderId")))) {
                invoiceNos.add(Store.text(inv.get("PurchaseInvNo")));
            }
        }
        Activity screen = open();
        assertEquals(invoiceNos.size(), filled(screen, R.id.invoiceList).getItemCount());
        assertTrue(invoiceNos.contains(row(screen, R.id.invoiceList, 0, R.id.tvInvoiceNo).getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.tvNodata).getVisibility());
    }

    @Test
    public void aLedgerWithoutInvoicesShowsNoDataAndLeavesNoProgressUp() throws Exception {
        signIn("105");
        Activity screen = open();
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE, 5000));
        // A further 500 ms passes after the no-data text shows, so a progress dialog still open
        // after the empty result is caught by the check below.
        AppHost.settle(500);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress != null && progress.isShowing());
    }
}
