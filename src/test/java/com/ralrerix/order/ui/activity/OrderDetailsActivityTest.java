/*
 * Robolectric tests of the order details screen, opened the way the order list opens it, with the
 * order id passed through AppUtils.base64Encode. The open helper waits until the details content
 * is visible. That happens only after the order has loaded, so every assertion runs against filled
 * views. The tests check the header and lines of order 50001, show that rating one of its lines
 * starts the review screen, and show that tracking order 50002 starts the web screen on a URL
 * carrying the order number.
 */
package com.ralrerix.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.base.ui.WebViewActivity;
import com.ralrerix.feedback.activity.WriteProductReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.util.AppUtils;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** One order, opened from the order list by its encoded id. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDetailsActivityTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
    }

    /**
     * The id is encoded before launch because the screen expects it encoded. The wait on contentLL
     * ensures every caller gets an activity whose order has already loaded.
     */
    private OrderDetailsActivity open(String orderId) throws Exception {
        Intent intent = new Intent(AppHost.app(), OrderDetailsActivity.class);
        intent.putExtra("ORDER_ID", AppUtils.base64Encode(orderId));
        OrderDetailsActivity activity = (OrderDetailsActivity) AppHost.launch(intent);
        View content = activity.findViewById(R.id.contentLL);
        assertTrue(AppHost.waitFor(() -> content.getVisibility() == View.VISIBLE, 8000));
        return activity;
    }

    /**
     * Reads the text of a TextView by id and fails with a cast error if the view with that id is
     * of another type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderItsLinesAndAmounts() throws Exception {
        OrderDetailsActivity activity = open("50001");

        assertEquals("50001", text(activity, R.id.tvOrderId));
        // Order 50001 has two lines in the store, so llProductList holds two child rows.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llProductList)).getChildCount());
        // Checks only the end of the text, so whatever the screen shows before the amount does not
        // affect the test.
        assertTrue(text(activity, R.id.tvNetAmount).endsWith("581.00"));
        assertEquals(activity.getString(R.string.lbl_paid), text(activity, R.id.tvDuePaid));
    }

    @Test
    public void ratingAProductOfADeliveredOrderOpensItsReview() throws Exception {
        OrderDetailsActivity activity = open("50001");
        LinearLayout lines = activity.findViewById(R.id.llProductList);
        RatingBar rating = lines.getChildAt(0).findViewById(R.id.ratingBar);
        // The rating bar is shown on the first line's row, which the review flow needs.
        assertEquals(View.VISIBLE, rating.getVisibility());

        // Setting the rating fires the bar's change listener, which is what starts the review
        // screen; no click is needed.
        rating.setRating(4f);

        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteProductReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1001", review.getStringExtra("PRODUCT_ID"));
        // A delta of 0 requires the rating to arrive unchanged as 4.
        assertEquals(4f, review.getFloatExtra("rating", 0f), 0f);
    }

    @Test
    public void trackingOpensTheReportPageForTheOrder() throws Exception {
        OrderDetailsActivity activity = open("50002");

        activity.findViewById(R.id.tvTrackCourier).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL must contain the OrderNumber parameter built with AppUtils.encodeToBase64, which
        // is a different helper from the one used to open the screen.
        assertTrue(web.getStringExtra("URL").contains("OrderNumber=" + AppUtils.encodeToBase64("50002")));
    }
}
