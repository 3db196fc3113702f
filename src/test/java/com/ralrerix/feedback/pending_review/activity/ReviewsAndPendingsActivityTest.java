/*
 * Exercises ReviewsAndPendingsActivity, whose POSITION extra picks the opening tab: 0 for reviewed
 * products and 1 for pending ones. The list helper finds the tab's fragment, waits for its adapter
 * and lays the list out so its rows can be reached. One test rates a pending product, writes and
 * sends the review, feeds the result back and sees the row leave the list. The other test compares
 * the reviewed list with the user's stored reviews.
 */
package com.ralrerix.feedback.pending_review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.feedback.activity.WriteProductReviewActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import review.ui.PendingReviewFragment;
import review.ui.ReviewedProductFragment;
import standin.AppHost;
import standin.BackendTest;

/** The user's reviewed and pending products (action URLs my_reviews_and_rating, pending_review). */
public class ReviewsAndPendingsActivityTest extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        // Setup fails unless configure returns true, and every test starts signed in as user 101.
        assertTrue(AppHost.configure());
        signIn("101");
    }

    private RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) throws Exception {
        // A one-slot array lets the polling lambda store the fragment it finds; if several match,
        // the last one in the list wins.
        Fragment[] found = new Fragment[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) found[0] = f;
            return found[0] != null;
        }, 10_000));
        RecyclerView list = found[0].requireView().findViewById(R.id.lvProducts);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10_000));
        // An exact 1080 by 1920 layout creates the rows, so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private FragmentActivity open(int position) throws Exception {
        Intent intent = new Intent(AppHost.app(), ReviewsAndPendingsActivity.class);
        intent.putExtra("POSITION", position);
        return (FragmentActivity) AppHost.launch(intent);
    }

    @Test
    public void reviewsAPendingProductWhichThenLeavesTheList() throws Exception {
        FragmentActivity activity = open(1);
        RecyclerView pending = list(activity, PendingReviewFragment.class);
        int before = pending.getAdapter().getItemCount();
        assertTrue(before > 0);
        int reviewed = backend.store.where("reviews", "CustUserId", "101").size();

        ((RatingBar) pending.getChildAt(0).findViewById(R.id.ratingBar)).setRating(5);
        // Setting a rating on the first pending row starts the review screen. The intent is only
        // peeked, so follow can still open that screen and the same intent can later carry the
        // result back.
        Intent started = shadowOf(AppHost.app()).peekNextStartedActivity();
        Activity write = AppHost.follow(activity);
        assertTrue(write instanceof WriteProductReviewActivity);
        ((EditText) write.findViewById(R.id.etReviewTitle)).setText("Good stock");
        ((EditText) write.findViewById(R.id.etFeedback)).setText("Delivered on time.");
        write.findViewById(R.id.btnSend).performClick();
        assertTrue(AppHost.waitFor(write::isFinishing, 10_000));

        List<Map<String, Object>> mine = backend.store.where("reviews", "CustUserId", "101");
        assertEquals(reviewed + 1, mine.size());
        // The new review must be for the product the row passed in PRODUCT_ID, and it must carry
        // the rating of 5.
        assertEquals(started.getStringExtra("PRODUCT_ID"), mine.get(mine.size() - 1).get("ProductId"));
        assertEquals(5, ((Number) mine.get(mine.size() - 1).get("Rating")).intValue());

        // Hands the writer's result code back to the list screen, which must then drop the
        // reviewed product.
        shadowOf(activity).receiveResult(started, shadowOf(write).getResultCode(), null);
        AppHost.idle();
        assertEquals(before - 1, pending.getAdapter().getItemCount());
    }

    @Test
    public void listsTheProductsTheUserReviewed() throws Exception {
        // User 102's stored reviews set the expected row count.
        List<Map<String, Object>> mine = backend.store.where("reviews", "CustUserId", "102");
        signIn("102");
        RecyclerView reviewed = list(open(0), ReviewedProductFragment.class);
        assertEquals(mine.size(), reviewed.getAdapter().getItemCount());
    }
}
