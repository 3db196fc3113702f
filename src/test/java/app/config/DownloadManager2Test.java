/*
 * Checks DownloadManager2 through Robolectric's shadow of the system DownloadManager. One download
 * call queues exactly one request for the given URL, and the single listener hears start, failure
 * and completion in call order.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void queuesTheUrlAndReportsStartFailureAndCompletion() {
        Context context = ApplicationProvider.getApplicationContext();
        List<String> events = new ArrayList<>();
        DownloadManager2 manager = DownloadManager2.getInstance();
        manager.setDownloadListener(new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadStarted() {
                events.add("started");
            }

            @Override
            public void onDownloadCompleted(String filepath) {
                events.add("done " + filepath);
            }

            @Override
            public void onDownloadFailure(Exception e) {
                events.add("failed");
            }
        });

        manager.download(context, "Purchase Invoice", "Invoice", "https://cdn.shop.example/inv/INV-7.pdf");
        DownloadManager system = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(system).getRequestCount());
        // The request taken from the shadow is shadowed again so its URI can be read.
        assertTrue(shadowOf(shadowOf(system).getRequest(0)).getUri().toString().endsWith("INV-7.pdf"));

        // Across this call and the download above, exactly one start and one failure are expected
        // before completion.
        manager.startDownload(context, "Report", "", "ftp://nowhere");
        // The completion must reach the listener set through getInstance(), so instance() has to
        // return that same object.
        DownloadManager2.instance().onDownloadComplete("file:///sdcard/Download/INV-7.pdf");

        assertEquals(List.of("started", "failed", "done file:///sdcard/Download/INV-7.pdf"), events);
    }
}
