/*
 * Checks the delivery-rating flow. A transparent entry screen receives the pending-feedback answer
 * in RESPONSE, and the user taps a face. DeliveryRatingActivity then opens to gather options and
 * post them to the backend's orderFeedback list. ratingScreen walks through the entry step and
 * returns the rating screen; lastFeedback waits for and returns the newest entry. The tests cover
 * posting with one option, refusing to save with none, rating later, leaving while offline and
 * closing when no order is given.
 */
package com.ralrerix.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class DeliveryRatingActivityTest extends BackendTest {

    /** The pending-feedback answer, which PendingFeedbackCallback hands on as RESPONSE. */
    private static final String PENDING = "{\"ResponseData\":{\"status\":2000,\"data\":{\"OrderId\":\"50001\"}}}";

    /**
     * Signs in user 101, opens the entry screen with PENDING and taps the given face row. It
     * expects the entry screen to finish and the activity it started to be DeliveryRatingActivity.
     */
    private static Activity ratingScreen(int row) throws Exception {
        signIn("101");
        Activity entry = AppHost.launch(new Intent(AppHost.app(), DeliveryRatingTransparentActivity.class).putExtra("RESPONSE", PENDING));
        entry.findViewById(row).performClick();
        assertTrue(entry.isFinishing());
        Activity rating = AppHost.follow(null);
        assertTrue(rating instanceof DeliveryRatingActivity);
        return rating;
    }

    /**
     * Gives the live orderFeedback list up to 5000 ms to grow past before, then returns its last
     * entry.
     */
    private static Map<String, Object> lastFeedback(int before) throws InterruptedException {
        List<Map<String, Object>> all = backend.store.list("orderFeedback");
        assertTrue(AppHost.waitFor(() -> all.size() > before, 5000));
        return all.get(all.size() - 1);
    }

    @Test
    public void theChosenRowsOptionsAreSentWithTheRating() throws Exception {
        int before = backend.store.list("orderFeedback").size();
        Activity activity = ratingScreen(R.id.llOK);
        RecyclerView options = activity.findViewById(R.id.rvFeedbackOption);
        // "OK" shows the options of rating 3.
        assertTrue(AppHost.waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2, 5000));
        // Selects the second of the two options; its id is the "5" that Options must hold.
        Screens.row(options, 1).findViewById(R.id.llItem).performClick();
        activity.findViewById(R.id.btnSave).performClick();

        Map<String, Object> feedback = lastFeedback(before);
        // The order id comes from PENDING.
        assertEquals("50001", feedback.get("OrderId"));
        assertEquals("3", feedback.get("Rating"));
        assertEquals(List.of("5"), feedback.get("Options"));
        assertTrue(AppHost.waitFor(activity::isFinishing, 3000));
    }

    @Test
    public void laterAsksAgainAndNoOptionBlocksSaving() throws Exception {
        int before = backend.store.list("orderFeedback").size();
        Activity activity = ratingScreen(R.id.llHappy);
        RecyclerView options = activity.findViewById(R.id.rvFeedbackOption);
        // The happy face offers three options.
        assertTrue(AppHost.waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 3, 5000));
        // Saving with no option chosen posts nothing; the half-second settle gives a post time to
        // appear before the count is compared.
        activity.findViewById(R.id.btnSave).performClick();
        AppHost.settle(500);
        assertEquals(before, backend.store.list("orderFeedback").size());

        activity.findViewById(R.id.btnLater).performClick();
        // Later posts an entry with IsRateLater set to "1".
        assertEquals("1", lastFeedback(before).get("IsRateLater"));
        assertTrue(AppHost.waitFor(activity::isFinishing, 3000));
    }

    @Test
    public void backOfflineLeavesTheScreen() throws Exception {
        Activity activity = ratingScreen(R.id.llHappy);
        // Offline, Back has nothing to post, so the screen must be finishing at once.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnOrderTheScreensClose() throws Exception {
        // Without RESPONSE the entry screen finishes straight away.
        Activity entry = AppHost.launch(new Intent(AppHost.app(), DeliveryRatingTransparentActivity.class));
        assertTrue(entry.isFinishing());
        // A RESPONSE whose data has no OrderId also makes the rating screen finish.
        Activity rating = AppHost.launch(new Intent(AppHost.app(), DeliveryRatingActivity.class)
                .putExtra("RESPONSE", "{\"ResponseData\":{\"status\":2000,\"data\":{}}}"));
        assertTrue(rating.isFinishing());
    }
}
