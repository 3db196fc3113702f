/*
 * Checks the return approval sheet screen for user 101. Typing a docket number and pressing
 * download either enqueues one download of the sheet, or shows a toast and enqueues nothing. Setup
 * signs in, requires AppHost.configure() to succeed and grants storage permissions. It then
 * launches the activity and keeps the shadow of its DownloadManager, which both tests read.
 */
package com.ralrerix.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The approval sheet of a picked-up return, found by its docket number and downloaded. */
public class ReturnApprovalSheetActivityTest extends BackendTest {

    private ReturnApprovalSheetActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void open() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = (ReturnApprovalSheetActivity) AppHost.launch(new Intent(AppHost.app(), ReturnApprovalSheetActivity.class));
        // The shadow is taken from the activity's own DownloadManager, so it sees every request
        // the screen enqueues.
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Fills the docket field and presses download. The answer arrives asynchronously, so callers
     * wait for it.
     */
    private void ask(String docket) {
        ((EditText) activity.findViewById(R.id.etTrackingNo)).setText(docket);
        activity.findViewById(R.id.btnDownload).performClick();
    }

    @Test
    public void downloadsTheSheetOfAKnownDocket() throws Exception {
        // The surrounding spaces are expected to be dropped, because the URL below carries the
        // bare docket in both the file name and DocketNo.
        ask(" BD4471093 ");

        assertTrue(AppHost.waitFor(() -> downloads.getRequestCount() == 1, 8000));
        // The user id is not sent as plain "101": it is base64-encoded by AppUtils.
        assertEquals("https://nw-prod-api.shop.example/index.php/retail/reverse_pickup/download?filename=return_sheet_BD4471093.pdf"
                        + "&DocketNo=BD4471093&UserId=" + AppUtils.base64Encode("101"),
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void anUnknownDocketIsToldAndNothingDownloads() throws Exception {
        ask("XX000");

        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 8000));
        assertTrue(Screens.withText(ShadowToast.getLatestToast().getView(), "No return of yours was picked up under docket XX000.") != null);
        // An unknown docket must enqueue nothing at all, not even a failed download.
        assertEquals(0, downloads.getRequestCount());
    }
}
