/*
 * Tests ProductReviewRatingActivity for product 1001 against the backend's reviews. setUp opens
 * the screen as user 101, and allReviews digs the all-reviews list out of the pager's fragments.
 * The tests compare the average, the five-star count and the row count with the stored reviews,
 * and check votes through the stored counters and the latest toast. They also check that scrolling
 * loads a second page and that only a user who ordered the product gets the review form. Writing a
 * review must store the rating, the trimmed title and the text. Reviews added for paging are
 * removed afterwards, so later tests see the original data.
 */
package com.ralrerix.feedback.product_review_rating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.review.CustomerReviewsFragment;
import app.review.WriteReviewDialog;
import standin.AppHost;
import standin.BackendTest;

/** A product's ratings and reviews: the summary, the review tabs, a vote and writing a review. */
public class ProductReviewRatingActivityTest extends BackendTest {

    /**
     * Screen opened by setUp for product 1001 as user 101; some tests replace it by launching the
     * screen again.
     */
    private ProductReviewRatingActivity activity;

    @Before
    public void openReviewsOfAnOrderedProduct() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        Intent intent = new Intent(AppHost.app(), ProductReviewRatingActivity.class);
        intent.putExtra("PRODUCT_ID", "1001");
        activity = (ProductReviewRatingActivity) AppHost.launch(intent);
    }

    /**
     * Waits for the pager's adapter and runs posted work so the tab fragments exist. It then picks
     * the CustomerReviewsFragment whose POSITION argument is 0 and lays its list out so rows can
     * be clicked. The test fails if no such tab is attached.
     */
    private RecyclerView allReviews() throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10_000));
        AppHost.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerReviewsFragment && f.getArguments().getInt("POSITION") == 0) {
                RecyclerView list = f.requireView().findViewById(R.id.rvRatingReviews);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        throw new AssertionError("no review tab");
    }

    @Test
    public void showsTheSummaryAndTheReviewsAndTakesAVote() throws Exception {
        java.util.List<Map<String, Object>> stored = backend.store.where("reviews", "ProductId", "1001");
        double sum = 0;
        int fives = 0;
        for (Map<String, Object> r : stored) {
            sum += ((Number) r.get("Rating")).doubleValue();
            if (((Number) r.get("Rating")).intValue() == 5) fives++;
        }
        // Builds the average as the screen should show it, rounded to one decimal. Ratings 5, 4
        // and 4 give 13 / 3 = 4.333; times 10 that is 43.33, which rounds to 43, giving "4.3". A
        // whole average prints as "4.0".
        String expected = String.valueOf(Math.round(sum / stored.size() * 10) / 10.0);
        TextView average = activity.findViewById(R.id.tvAvgRating);
        assertTrue(AppHost.waitFor(() -> expected.contentEquals(average.getText()), 10_000));
        // The five-star label must equal the number of stored ratings of exactly 5.
        assertEquals(String.valueOf(fives), ((TextView) activity.findViewById(R.id.tvRatingCount5)).getText().toString());
        RecyclerView reviews = allReviews();
        assertEquals(stored.size(), reviews.getAdapter().getItemCount());

        // The first row is taken to be review 1. Its stored map is live, so the poll below sees
        // the like counter change.
        Map<String, Object> first = backend.store.find("reviews", "ReviewId", "1");
        long likes = ((Number) first.get("PositiveFeedbackCnt")).longValue();
        reviews.getChildAt(0).findViewById(R.id.ivLike).performClick();
        assertTrue(AppHost.waitFor(() -> ((Number) first.get("PositiveFeedbackCnt")).longValue() == likes + 1, 10_000));
        // A counted vote shows the thanks toast.
        assertTrue(AppHost.waitFor(() -> activity.getString(R.string.thanks_for_vote).equals(toast()), 10_000));

        // A second vote on the same review is refused; signed out, no vote is sent.
        reviews.getChildAt(0).findViewById(R.id.ivLike).performClick();
        // A second like on the same review shows the already-voted toast instead of counting.
        assertTrue(AppHost.waitFor(() -> activity.getString(R.string.you_have_voted).equals(toast()), 10_000));
        // After sign-out, a dislike may only show the voting prompt and must change neither
        // counter.
        app.session.SessionManager.INSTANCE.clearUserSession(activity);
        reviews.getChildAt(0).findViewById(R.id.ivDislike).performClick();
        AppHost.settle(500);
        assertEquals(activity.getString(R.string.voting_txt), toast());
        assertEquals(likes + 1, ((Number) first.get("PositiveFeedbackCnt")).longValue());
        assertEquals(0L, ((Number) first.get("NegativeFeedbackCnt")).longValue());
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOfReviews() throws Exception {
        java.util.List<Map<String, Object>> added = new java.util.ArrayList<>();
        // Twenty copies of review 2, with new ids 900 to 909 and 9010 to 9019, give the product
        // more reviews than one page holds.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> r = new java.util.LinkedHashMap<>(backend.store.find("reviews", "ReviewId", "2"));
            r.put("ReviewId", "90" + i);
            added.add(r);
        }
        backend.store.list("reviews").addAll(added);
        // The copies are taken out again in finally, so later tests see the original reviews even
        // if this one fails.
        try {
            Intent intent = new Intent(AppHost.app(), ProductReviewRatingActivity.class);
            intent.putExtra("PRODUCT_ID", "1001");
            activity = (ProductReviewRatingActivity) AppHost.launch(intent);
            int total = backend.store.where("reviews", "ProductId", "1001").size();
            RecyclerView reviews = allReviews();
            // The first page holds 15 reviews.
            assertEquals(15, reviews.getAdapter().getItemCount());
            // Scrolling to the bottom must load pages until every review of the product is listed.
            reviews.scrollBy(0, 100_000);
            assertTrue(AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == total, 10_000));
        } finally {
            backend.store.list("reviews").removeAll(added);
        }
    }

    /**
     * Returns the text of the newest toast's message view, or null when no toast has been shown.
     */
    private static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.razorpay.R.id.message)).getText().toString();
    }

    @Test
    public void offersNoReviewFormForAProductTheUserNeverOrdered() throws Exception {
        // User 104 has no order of product 1001.
        signIn("104");
        Intent intent = new Intent(AppHost.app(), ProductReviewRatingActivity.class);
        intent.putExtra("PRODUCT_ID", "1001");
        activity = (ProductReviewRatingActivity) AppHost.launch(intent);
        TextView status = activity.findViewById(R.id.tvReviewStatus);
        // The status line is visible from the start; the answer is in when it reads the rule.
        assertTrue(AppHost.waitFor(() -> status.getVisibility() == View.VISIBLE
                && "You can review products you have ordered.".contentEquals(status.getText()), 10_000));
        // A user without an order gets no write button.
        assertEquals(View.GONE, activity.findViewById(R.id.btnWriteReview).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void writesTheUsersReview() throws Exception {
        View write = activity.findViewById(R.id.btnWriteReview);
        // A click listener on the button shows that the eligibility answer has arrived.
        assertTrue(AppHost.waitFor(write::hasOnClickListeners, 10_000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llWriteReview).getVisibility());
        write.performClick();
        AppHost.idle();
        // The form is the dialog fragment added under the ProductReviewDialog tag.
        WriteReviewDialog dialog = (WriteReviewDialog) activity.getSupportFragmentManager().findFragmentByTag("ProductReviewDialog");
        View form = dialog.requireView();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.etReviewTitle)).setText("  Reliable  ");
        ((EditText) form.findViewById(R.id.etFeedback)).setText("Always in stock.");
        form.findViewById(R.id.btnSend).performClick();

        // A one-slot generic array, hence the unchecked suppression, lets the poll keep user 101's
        // review of product 1001.
        Map<String, Object>[] mine = new Map[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Map<String, Object> r : backend.store.where("reviews", "ProductId", "1001")) if ("101".equals(r.get("CustUserId"))) mine[0] = r;
            return mine[0] != null;
        }, 10_000));
        assertEquals(4, ((Number) mine[0].get("Rating")).intValue());
        // The title is stored trimmed.
        assertEquals("Reliable", mine[0].get("ReviewTitle"));
        assertEquals("Always in stock.", mine[0].get("Review"));
        // The author name comes from the signed-in user's profile, not from the form.
        assertEquals("Ravi Kumar", mine[0].get("CustFullName"));
    }
}
