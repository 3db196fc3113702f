/*
 * Checks the return report for user 101 against two returns added to the store before each test
 * and removed after it. The first is a normal return and the second an expiry return made from a
 * copy of it. The first test checks the five status tabs, then clicks the normal return's download
 * icon and expects its PdfLink to be enqueued unchanged. The second shows that the expiry return
 * is hidden from the default list until the expiry radio button is pressed.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The return report: a tab per return status, each listing the user's returns, with their slips to download. */
@Config(qualifiers = "w360dp-h1600dp")
public class ReturnHistoryActivityTest extends BackendTest {

    private final Map<String, Object> requested = new LinkedHashMap<>();
    private final Map<String, Object> expiry = new LinkedHashMap<>();

    @Before
    public void returnsAskedToday() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        requested.put("ReturnId", "9901");
        requested.put("UserId", "101");
        requested.put("OrderId", "50001");
        requested.put("InvoiceId", "70001");
        requested.put("InvoiceItemId", "7000102");
        requested.put("ProductId", "1005");
        requested.put("ReturnQty", "1");
        requested.put("AcceptedQty", "0");
        requested.put("ReasonId", "1");
        requested.put("IsExpiryReturn", "N");
        requested.put("StatusId", "1");
        // Stamped with the current time, in the yyyy-MM-dd HH:mm:ss form.
        requested.put("ReturnDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        requested.put("PdfLink", "https://www.shop.example/returns/9901.pdf");
        backend.store.list("salesReturns").add(requested);
        // The expiry return starts as a full copy of the requested one, with StatusId "1", and
        // then changes its ids, product and expiry flag.
        expiry.putAll(requested);
        expiry.put("ReturnId", "9902");
        expiry.put("OrderId", "49001");
        expiry.put("InvoiceId", "70002");
        expiry.put("InvoiceItemId", "7000201");
        expiry.put("ProductId", "1010");
        expiry.put("IsExpiryReturn", "Y");
        backend.store.list("salesReturns").add(expiry);
    }

    @After
    public void removeThem() {
        backend.store.list("salesReturns").remove(requested);
        backend.store.list("salesReturns").remove(expiry);
    }

    @Test
    public void listsTheRequestedReturnUnderItsStatusAndDownloadsItsSlip() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReturnHistoryActivity activity = (ReturnHistoryActivity) AppHost.launch(new Intent(AppHost.app(), ReturnHistoryActivity.class));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs are built asynchronously, so the test waits until all five exist.
        assertTrue(AppHost.waitFor(() -> tabs.getTabCount() == 5, 8000));
        assertEquals("Requested", tabs.getTabAt(0).getText().toString());

        View page = activity.findViewById(R.id.vp2);
        assertTrue(AppHost.waitFor(() -> Screens.containing(page, "Moxikind CV 625 Tablet") != null, 8000));
        // The row is found by the full text of the view that contains the product name, and its
        // download icon is clicked.
        Screens.inRowOf(page, Screens.containing(page, "Moxikind CV 625 Tablet").getText().toString(), R.id.ivDownload).performClick();
        AppHost.idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The slip's URL is enqueued exactly as stored in PdfLink.
        assertEquals("https://www.shop.example/returns/9901.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void expiryReturnListsTheExpiryReturns() throws Exception {
        ReturnHistoryActivity activity = (ReturnHistoryActivity) AppHost.launch(new Intent(AppHost.app(), ReturnHistoryActivity.class));
        View page = activity.findViewById(R.id.vp2);
        assertTrue(AppHost.waitFor(() -> Screens.containing(page, "Moxikind CV 625 Tablet") != null, 8000));
        // The expiry return must not appear in the default view.
        assertNull(Screens.containing(page, "Amaryl 1 mg Tablet"));

        activity.findViewById(R.id.rbExpiryReturn).performClick();

        assertTrue(AppHost.waitFor(() -> Screens.containing(page, "Amaryl 1 mg Tablet") != null, 8000));
    }
}
