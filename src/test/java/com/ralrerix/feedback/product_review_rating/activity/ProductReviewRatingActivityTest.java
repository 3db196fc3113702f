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

    private ProductReviewRatingActivity activity;

    @Before
    public void openReviewsOfAnOrderedProduct() throws Exception {
        assertTrue(AppHost.configure());
        AppHost.signIn(backend.store.find("users", "UserId", "101"));
        Intent intent = new Intent(AppHost.app(), ProductReviewRatingActivity.class);
        intent.putExtra("PRODUCT_ID", "1001");
        activity = (ProductReviewRatingActivity) AppHost.launch(intent);
    }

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
        String expected = String.valueOf(Math.round(sum / stored.size() * 10) / 10.0);
        TextView average = activity.findViewById(R.id.tvAvgRating);
        assertTrue(AppHost.waitFor(() -> expected.contentEquals(average.getText()), 10_000));
        assertEquals(String.valueOf(fives), ((TextView) activity.findViewById(R.id.tvRatingCount5)).getText().toString());
        RecyclerView reviews = allReviews();
        assertEquals(stored.size(), reviews.getAdapter().getItemCount());

        Map<String, Object> first = backend.store.find("reviews", "ReviewId", "1");
        long likes = ((Number) first.get("PositiveFeedbackCnt")).longValue();
        reviews.getChildAt(0).findViewById(R.id.ivLike).performClick();
        assertTrue(AppHost.waitFor(() -> ((Number) first.get("PositiveFeedbackCnt")).longValue() == likes + 1, 10_000));
    }

    @Test
    public void writesTheUsersReview() throws Exception {
        View write = activity.findViewById(R.id.btnWriteReview);
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.llWriteReview).getVisibility() == View.VISIBLE, 10_000));
        write.performClick();
        AppHost.idle();
        WriteReviewDialog dialog = (WriteReviewDialog) activity.getSupportFragmentManager().findFragmentByTag("ProductReviewDialog");
        View form = dialog.requireView();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.etReviewTitle)).setText("  Reliable  ");
        ((EditText) form.findViewById(R.id.etFeedback)).setText("Always in stock.");
        form.findViewById(R.id.btnSend).performClick();

        assertTrue(AppHost.waitFor(() -> backend.store.where("reviews", "ProductId", "1001").size() == 3, 10_000));
        Map<String, Object> mine = backend.store.where("reviews", "CustUserId", "101").get(0);
        assertEquals(4, ((Number) mine.get("Rating")).intValue());
        assertEquals("Reliable", mine.get("ReviewTitle"));
        assertEquals("Always in stock.", mine.get("Review"));
        assertEquals("Ravi Kumar", mine.get("CustFullName"));
    }
}
