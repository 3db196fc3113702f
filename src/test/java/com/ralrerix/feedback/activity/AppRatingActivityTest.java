/*
 * Drives AppRatingActivity through its rating flows and checks what each flow writes to the
 * backend's appRatings list. Each test signs in user 101, notes the list's size, launches the
 * screen and acts on it. It then reads the newest entry through lastRating and waits for the
 * screen to finish. A low rating needs typed feedback; a high one skips the form and goes to the
 * store review. Back either posts a remind-later entry or, when offline, simply closes.
 */
package com.ralrerix.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

public class AppRatingActivityTest extends BackendTest {

    /**
     * Keeps one handle on the list and gives it up to 5000 ms to grow past before, then returns
     * its last entry; the test fails if nothing is added in time.
     */
    private static Map<String, Object> lastRating(int before) throws InterruptedException {
        List<Map<String, Object>> ratings = backend.store.list("appRatings");
        assertTrue(AppHost.waitFor(() -> ratings.size() > before, 5000));
        return ratings.get(ratings.size() - 1);
    }

    @Test
    public void aLowRatingIsSentWithItsFeedback() throws Exception {
        signIn("101");
        int before = backend.store.list("appRatings").size();
        AppRatingActivity activity = (AppRatingActivity) AppHost.launch(new Intent(AppHost.app(), AppRatingActivity.class));
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(2f);
        // A rating of 2 opens the feedback section, and Submit stays disabled while the text is
        // empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFeedback).getVisibility());
        View submit = activity.findViewById(R.id.btnSubmit);
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("  Search is slow  ");
        assertTrue(submit.isEnabled());
        submit.performClick();

        Map<String, Object> rating = lastRating(before);
        assertEquals("101", rating.get("UserId"));
        // RateVal holds the text form of the float, so 2f arrives as "2.0".
        assertEquals("2.0", rating.get("RateVal"));
        // The padded input is stored trimmed.
        assertEquals("Search is slow", rating.get("Message"));
        assertTrue(AppHost.waitFor(activity::isFinishing, 3000));
    }

    @Test
    public void backAsksAgainLater() throws Exception {
        signIn("101");
        int before = backend.store.list("appRatings").size();
        AppRatingActivity activity = (AppRatingActivity) AppHost.launch(new Intent(AppHost.app(), AppRatingActivity.class));
        // Back posts an entry asking to be reminded later rather than closing at once.
        activity.onBackPressed();
        assertEquals("1", lastRating(before).get("IsReminederLater"));
        assertTrue(AppHost.waitFor(activity::isFinishing, 3000));
    }

    @Test
    public void backOfflineLeavesTheScreen() throws Exception {
        signIn("101");
        AppRatingActivity activity = (AppRatingActivity) AppHost.launch(new Intent(AppHost.app(), AppRatingActivity.class));
        // With no active network, Back has nothing to post, so the screen must already be
        // finishing right after the press, with no wait.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourStarsOrMoreGoStraightToTheStoreReview() throws Exception {
        signIn("101");
        int before = backend.store.list("appRatings").size();
        // Declaring the in-app review action unbindable makes the review request fail, and that
        // failure is what brings up the dialog checked below.
        shadowOf(AppHost.app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        AppRatingActivity activity = (AppRatingActivity) AppHost.launch(new Intent(AppHost.app(), AppRatingActivity.class));
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4.5f);
        assertEquals(View.GONE, activity.findViewById(R.id.llFeedback).getVisibility());
        assertEquals("4.5", lastRating(before).get("RateVal"));
        // This host has no Play Store to take the review: the app offers the store page instead.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run before the started activity is read.
        AppHost.idle();
        // The activity started from the dialog opens the app's own store page.
        assertEquals("market://details?id=com.ralrerix", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
