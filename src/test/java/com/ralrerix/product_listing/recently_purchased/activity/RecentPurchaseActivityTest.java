/*
 * Opens the recently purchased screen for user 101 and checks its product ids against the stored
 * orders. It checks the default period first, then the period chosen from the filter menu's
 * dialog. lists reads ids from the activity's list adapter and returns false until an adapter is
 * set, so waitFor can poll it.
 */
package com.ralrerix.product_listing.recently_purchased.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import app.adapters2.ProductListAdapter;
import app.cart.CartManager;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class RecentPurchaseActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    private static boolean lists(RecentPurchaseActivity activity, List<String> ids) {
        RecyclerView rows = activity.findViewById(R.id.rvProductList);
        return rows.getAdapter() != null
                && ids.equals(((ProductListAdapter) rows.getAdapter()).getItems().stream().map(ProductInfo::getProductId).collect(Collectors.toList()));
    }

    /**
     * Recently purchased (as its action URL opens it), from the shipped orders of user 101 (today, 20 and 40 days
     * ago): the last 3 months by default, newest order first; then 1 month.
     */
    @Test
    public void purchasesOfTheChosenMonths() throws Exception {
        RecentPurchaseActivity activity = (RecentPurchaseActivity) AppHost.launch(new Intent(AppHost.app(), RecentPurchaseActivity.class));
        // With the default period, the products of all three orders show, newest order first.
        assertTrue(AppHost.waitFor(() -> lists(activity, List.of("1016", "1022", "1010", "1001", "1005")), 15_000));

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // The filter action shows an AlertDialog of periods; the latest dialog shown is the one
        // just opened.
        AlertDialog months = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 chooses one month, which drops the products of the 40-day-old order, 1001 and
        // 1005.
        shadowOf(months).clickOnItem(0);
        assertTrue(AppHost.waitFor(() -> lists(activity, List.of("1016", "1022", "1010")), 15_000));
    }
}
