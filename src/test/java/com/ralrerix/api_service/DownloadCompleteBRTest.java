/*
 * Drives a file download started from the main screen through Robolectric's DownloadManager
 * shadow. The request is queued with the system and marked successful, then the completion
 * broadcast is sent by hand. After that, the progress dialog must close within the next few
 * seconds.
 */
package com.ralrerix.api_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.AppHost;
import standin.BackendTest;

/** A file download from home: queued with the system, its completion broadcast ends the progress. */
public class DownloadCompleteBRTest extends BackendTest {

    @Test
    public void theCompletionBroadcastEndsTheDownload() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        home.downloadFile("https://www.shop.example/invoice/49001.pdf", "49001.pdf", "Invoice");
        AppHost.idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        DownloadManager system = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(system);
        // The first queued download is the one just requested; its id ties together the request,
        // its status and the broadcast.
        Cursor queued = system.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(Uri.parse("https://www.shop.example/invoice/49001.pdf"), shadowOf(downloads.getRequest(id)).getUri());
        // The status is set before the broadcast, so the receiver finds a successful download.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        // A completed download keeps the progress up for five seconds (a failed one ends it at once).
        AppHost.settle(1000);
        // At one second the dialog is still up, and at five and a half seconds it is gone, which
        // brackets the five-second hold.
        assertTrue(progress.isShowing());
        AppHost.settle(4500);
        assertFalse(progress.isShowing());
    }
}
