/*
 * Robolectric tests of the reorder screen, which lists products from the user's past orders for a
 * number of months and sends the picked ones to the cart. The @Before method signs in user 101 and
 * creates the shared cart manager before any screen opens. The first test picks one of two listed
 * products and checks that only that product reaches the cart, that the cart screen starts and
 * that the reorder screen finishes. The second test signs in a user with no orders and checks that
 * a one-month window ends on the no-data view.
 */
package com.ralrerix.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrerix.R;
import com.ralrerix.cart.ui.activity.RSCartActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Past orders' products into the cart, for the months the user picks. */
@Config(qualifiers = "w360dp-h1600dp")
public class ReOrderActivityTest extends BackendTest {

    @Before
    public void signInTheRetailer() {
        signIn("101");
        CartManager.getSharedInstance(); // as the main screen's start makes it
    }

    @Test
    public void movesThePickedProductsIntoTheCart() throws Exception {
        ReOrderActivity activity = (ReOrderActivity) AppHost.launch(new Intent(AppHost.app(), ReOrderActivity.class));
        // The test waits until at least two items are both in the adapter and laid out as child
        // rows, so both row 0 and item 1 can be used.
        ListView list = activity.findViewById(R.id.lvOrderList);
        // The products of the shipped orders of the last three months.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && list.getChildCount() > 1, 8000));

        View first = list.getChildAt(0).findViewById(R.id.tvTitle);
        // Both product ids are read before the click, so the checks below can tell the picked
        // product apart from the one left alone.
        String picked = ((app.order.ProductInfo) list.getAdapter().getItem(0)).getProductId();
        String other = ((app.order.ProductInfo) list.getAdapter().getItem(1)).getProductId();
        // Clicking a row's title selects the product, and the order bar llOrder appears as soon as
        // one product is selected.
        first.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOrder).getVisibility());
        activity.findViewById(R.id.btnOrderNow).performClick();

        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSCartActivityV2.class.getName(), cart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Only the picked product has a count in the cart; the other listed product stays at 0.
        assertTrue(CartManager.getInstance().getProductCount(activity, picked) > 0);
        assertEquals(0, CartManager.getInstance().getProductCount(activity, other));
    }

    @Test
    public void monthsWithoutOrdersShowNoData() throws Exception {
        // This sign-in replaces the one made in @Before, so the screen loads as user 103.
        signIn("103"); // who has ordered nothing
        // NO_OF_MONTHS is passed as a string, here a window of one month.
        Intent intent = new Intent(AppHost.app(), ReOrderActivity.class).putExtra("NO_OF_MONTHS", "1");
        ReOrderActivity activity = (ReOrderActivity) AppHost.launch(intent);

        // The layout shows both views until the answer comes; the progress bar goes with it.
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE, 8000));
        // Once loading ends, only the no-data text stays visible and the data container is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llDataContainer).getVisibility());
    }
}
