/*
 * Drives the OTC product details screen against the test backend as signed-in user "102",
 * launching it with PRODUCT_ID and, where given, PRODUCT_TITLE intent extras. The screen fills its
 * views from asynchronous requests, so each check polls with AppHost.waitFor before asserting. The
 * first test goes from the loaded title through the cart, the similar-products section, the
 * gallery and the legal screen. The second opens a similar product in place and checks that the
 * review line changes, and the third checks the message for an unknown id.
 */
package com.ralrerix.product_listing.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** An OTC product's details: gallery, cart, similar products and its legal information. */
public class OtcProductDetailsActivityTest extends BackendTest {

    /**
     * configure must succeed before signIn, since the sign-in and every later launch use the host
     * it sets up.
     */
    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        signIn("102");
    }

    @Test
    public void showsTheProductItsSimilarProductsGalleryAndLegalInfo() throws Exception {
        Intent intent = new Intent(AppHost.app(), OtcProductDetailsActivity.class);
        intent.putExtra("PRODUCT_ID", "1020");
        intent.putExtra("PRODUCT_TITLE", "Himalaya Neem Face Wash 100 ml");
        Activity activity = AppHost.launch(intent);
        TextView title = activity.findViewById(R.id.tvTitle);
        assertTrue(AppHost.waitFor(() -> title.getText().length() > 0, 10_000));
        assertEquals("Himalaya Neem Face Wash 100 ml", title.getText().toString());

        // One tap of plus must give a count of exactly 1, so product 1020 has to be out of the
        // cart when this test starts.
        activity.findViewById(R.id.btnPlus).performClick();
        assertEquals(1, CartManager.getInstance().getProductCount(activity, "1020"));

        // The similar products come as an inflated child of llDynamicSection, so the test waits
        // for a child before it looks up the list inside it.
        ViewGroup similar = activity.findViewById(R.id.llDynamicSection);
        assertTrue(AppHost.waitFor(() -> similar.getChildCount() > 0, 10_000));
        RecyclerView similarList = similar.getChildAt(0).findViewById(R.id.rvProducts);
        assertTrue(similarList.getAdapter().getItemCount() > 0);
        TextView offerPrice = Screens.row(similarList, 0).findViewById(R.id.tvOfferPrice);
        assertEquals(View.VISIBLE, offerPrice.getVisibility());
        // The offer price must be the rupee sign followed only by digits and dots, for example
        // "₹123.50".
        assertTrue(offerPrice.getText().toString().matches("₹[0-9.]+"));

        // follow returns the activity the tap started; for this product the gallery holds exactly
        // one image.
        activity.findViewById(R.id.flImageFrame).performClick();
        Activity gallery = AppHost.follow(activity);
        assertTrue(gallery instanceof MultiImageViewActivity);
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.rvImages)).getAdapter().getItemCount());

        // The legal screen repeats the product title, shows its info block and lists at least four
        // info rows.
        activity.findViewById(R.id.tvCompleteInfo).performClick();
        Activity legal = AppHost.follow(activity);
        assertTrue(legal instanceof LegalProductDetailsInfo);
        assertEquals("Himalaya Neem Face Wash 100 ml", ((TextView) legal.findViewById(R.id.tvProductTitle)).getText().toString());
        assertEquals(View.VISIBLE, legal.findViewById(R.id.llLegalInfo).getVisibility());
        assertTrue(((RecyclerView) legal.findViewById(R.id.rvInfo)).getAdapter().getItemCount() >= 4);
    }

    @Test
    public void showsTheRatingsOfASimilarProductOpenedInPlace() throws Exception {
        Intent intent = new Intent(AppHost.app(), OtcProductDetailsActivity.class);
        intent.putExtra("PRODUCT_ID", "1023");
        intent.putExtra("PRODUCT_TITLE", "Dabur Chyawanprash 1 kg");
        Activity activity = AppHost.launch(intent);
        TextView title = activity.findViewById(R.id.tvTitle);
        TextView reviews = activity.findViewById(R.id.tvReviewInfo);
        // Product 1023 has no reviews, so the label shows the be-first-to-review string before any
        // similar product is opened.
        assertTrue(AppHost.waitFor(() -> activity.getString(R.string.lbl_be_first_to_review).equals(reviews.getText().toString()), 10_000));

        ViewGroup similar = activity.findViewById(R.id.llDynamicSection);
        assertTrue(AppHost.waitFor(() -> similar.getChildCount() > 0, 10_000));
        RecyclerView similarList = similar.getChildAt(0).findViewById(R.id.rvProducts);
        int honey = -1;
        // If several rows carry the wanted title, the loop keeps the index of the last one.
        for (int i = 0; i < similarList.getAdapter().getItemCount(); i++) {
            if ("Dabur Honey 500 g".equals(((TextView) Screens.row(similarList, i).findViewById(R.id.tvTitle)).getText().toString())) honey = i;
        }
        // The click replaces the shown product inside the same activity, so the title and reviews
        // views captured earlier are polled for the new values.
        Screens.row(similarList, honey).findViewById(R.id.llProductItem).performClick();
        assertTrue(AppHost.waitFor(() -> "Dabur Honey 500 g".equals(title.getText().toString()), 10_000));
        assertTrue(AppHost.waitFor(() -> reviews.getText().toString().startsWith("1 Rating"), 10_000));
    }

    @Test
    public void showsTheServersMessageForAProductThatIsNotAvailable() throws Exception {
        Intent intent = new Intent(AppHost.app(), OtcProductDetailsActivity.class);
        // No title extra is sent, and id 9999 has no product, so the text comes from the server's
        // answer.
        intent.putExtra("PRODUCT_ID", "9999");
        Activity activity = AppHost.launch(intent);
        TextView message = activity.findViewById(R.id.noDataTV);
        assertTrue(AppHost.waitFor(() -> message.getVisibility() == View.VISIBLE && message.getText().length() > 0, 10_000));
        assertEquals("This product is not available.", message.getText().toString());
        // When the product is missing, the content layout is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llParentView).getVisibility());
    }
}
