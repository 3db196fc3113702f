/*
 * Checks the closed-returns screen for user 101. Both date fields are picked through their
 * DatePickerDialog, the search lists the returns closed in that range, and the menu item enqueues
 * the range's CSV report as a download. A second test leaves the start date unpicked and expects
 * the screen to ask for the dates by toast.
 */
package com.ralrerix.sales_return.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util.AppUtils;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Closed returns between two picked days, and their report as a CSV download. */
@Config(qualifiers = "w360dp-h1600dp")
public class RequestReturnClosedActivityTest extends BackendTest {

    /**
     * Clicking the field opens a DatePickerDialog, taken here as the latest dialog. The month is
     * 0-based, as Calendar gives it. Confirming and then idling lets the field take the date
     * before the next step.
     */
    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void listsTheReturnsClosedInTheRangeAndDownloadsTheirReport() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        // Permissions are granted before the download menu click below.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestReturnClosedActivity activity = (RequestReturnClosedActivity) AppHost.launch(
                new Intent(AppHost.app(), RequestReturnClosedActivity.class));

        // The stand-in's closed return of Crocin, with five days either side.
        Calendar from = Calendar.getInstance();
        // The range runs from five days before return 1's closing day to five days after it. A
        // return closed on the 20th gives the 15th to the 25th.
        from.setTime(new SimpleDateFormat("yyyy-MM-dd").parse((String) backend.store.find("salesReturns", "ReturnId", "1").get("ClosedDate")));
        from.add(Calendar.DAY_OF_MONTH, -5);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 10);
        pick(activity.findViewById(R.id.tvFromDate), from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        pick(activity.findViewById(R.id.tvToDate), to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.btnSearch).performClick();
        ListView list = activity.findViewById(R.id.lvSalesReturn);
        // Waits until the list is visible and holds exactly one row.
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1, 8000));
        assertTrue(Screens.containing(list, "Crocin 500 Tablet") != null);

        // On this screen the action_search menu item is what enqueues the report download.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        AppHost.idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are sent as yyyy-MM-dd, and the user id is base64-encoded into BBId.
        assertEquals("https://nw-prod-api.shop.example/index.php/retail/sales_return_closed/download?StartDate=" + day.format(from.getTime())
                        + "&EndDate=" + day.format(to.getTime()) + "&BBId=" + AppUtils.encodeBase64("101") + "&filename=SR_Close_Report.csv",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void aSearchWithOnlyTheEndDayAsksForTheDates() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        RequestReturnClosedActivity activity = (RequestReturnClosedActivity) AppHost.launch(
                new Intent(AppHost.app(), RequestReturnClosedActivity.class));
        // Opens the start-date picker and cancels it, so only the end date is set.
        activity.findViewById(R.id.tvFromDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Calendar today = Calendar.getInstance();
        pick(activity.findViewById(R.id.tvToDate), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        activity.findViewById(R.id.btnSearch).performClick();
        AppHost.idle();
        // The expected text comes from the choose_date_alert string resource, so it follows the
        // app's locale.
        assertEquals(activity.getString(R.string.choose_date_alert), AppHost.toastText());
    }
}
