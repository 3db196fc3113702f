/*
 * Tests the screen that attaches a picture to one return line. A 40 by 30 JPEG is written to the
 * cache and handed back as a FileProvider content uri in answer to the chooser. The test checks
 * that the preview's first row shows it, then presses Upload. It then checks that the screen
 * finishes with the product id as its result, that the backend store gained one upload for the
 * invoice, and that ReturnImageStore keeps the uploaded name and one local path for the product.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.salesreturn.ReturnImageStore;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Attaching a picture to a return line: picked from the files and shown, uploaded, kept for the line. */
public class UploadReturnImageActivityTest extends BackendTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app's start (standin.AppStart) draws
    public void showsThePickedPictureThenUploadsItAndKeepsItForTheLine() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        // Storage permissions are granted before launch, so picking a file does not wait on a
        // permission request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(AppHost.app(), UploadReturnImageActivity.class)
                .putExtra("INVOICE_ID", "70001").putExtra("PRODUCT_ID", "7000101");
        UploadReturnImageActivity activity = (UploadReturnImageActivity) AppHost.launch(open);

        activity.findViewById(R.id.tvChooseFile).performClick();
        // The choose tap starts an activity for result. Its intent is answered with RESULT_OK and
        // the picture uri, as a file picker would answer it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture("box.jpg")));
        AppHost.idle();
        RecyclerView preview = activity.findViewById(R.id.rvUploadedImagePreview);
        // Measuring and laying out the list at 1080 by 400 creates its view holders; without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        preview.measure(0, 0);
        preview.layout(0, 0, 1080, 400);
        ImageView shown = preview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // 40 is the width of the bitmap that picture writes, so the preview shows the picked image
        // at its own width.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Counting uploads first lets the check below expect exactly one more upload, whatever the
        // store already holds.
        int uploadsBefore = backend.store.list("uploads").size();
        activity.findViewById(R.id.btnUpload).performClick();

        assertTrue(AppHost.waitFor(activity::isFinishing, 8000));
        assertEquals("7000101", shadowOf(activity).getResultIntent().getStringExtra("ID"));
        List<Map<String, Object>> uploads = backend.store.list("uploads");
        assertEquals(uploadsBefore + 1, uploads.size());
        Map<String, Object> upload = uploads.get(uploads.size() - 1);
        assertEquals("70001", upload.get("InvoiceId"));
        // The store's remote paths for the product must be exactly the file name the backend
        // recorded for this upload.
        assertEquals(Collections.singletonList(upload.get("File")), ReturnImageStore.instance.getImagePathsByItem(activity, "7000101"));
        assertEquals(1, ReturnImageStore.instance.getLocalImagePathsByItem(activity, "7000101").size());
    }

    /** A picture in the app's cache, handed out as a content uri as a file picker hands it. */
    private static Uri picture(String name) throws Exception {
        File file = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap is compressed as a JPEG at quality 90 into the file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The authority must match a FileProvider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(AppHost.app(), "com.ralrerix.fileprovider", file);
    }
}
