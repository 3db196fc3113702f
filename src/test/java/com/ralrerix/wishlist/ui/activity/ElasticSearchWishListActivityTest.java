package com.ralrerix.wishlist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Searching products from the order sheet and adding one to it. */
@Config(qualifiers = "w360dp-h1600dp")
public class ElasticSearchWishListActivityTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        signIn("101");
        // The config fetch must succeed first, since the app's API bases come from it.
        assertTrue(AppHost.configure());
        // A sheet left from elsewhere would break the assertNull in the food-licence test.
        backend.store.map("orderSheets").remove("101");
    }

    @After
    public void dropTheSheet() {
        backend.store.map("orderSheets").remove("101");
    }

    private ElasticSearchWishListActivity searchFor(String query, String product) throws Exception {
        ElasticSearchWishListActivity activity = (ElasticSearchWishListActivity) AppHost.launch(
                new Intent(AppHost.app(), ElasticSearchWishListActivity.class));
        ((EditText) activity.findViewById(R.id.etSearch)).setText(query);
        View list = activity.findViewById(R.id.lvProductList);
        // Steps app time 50 ms at a time while the request threads answer; the test fails if the
        // row is not there within 8000 ms.
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, product) != null, 8000));
        Screens.inRowOf(list, product, R.id.btnWish).performClick();
        return activity;
    }

    @Test
    public void addingASearchResultPutsItOnTheSheetAndRefreshesIt() throws Exception {
        // A one-element array lets the anonymous receiver raise a counter that the test reads
        // afterwards.
        int[] refreshes = new int[1];
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("ORDER_SHEET_BROAD_CAST"));
        ElasticSearchWishListActivity activity = searchFor("Limcee", "Limcee 500 Chewable Tablet");
        // The screen finishes once the product is added, so waiting for that means the save and
        // the broadcast have happened.
        assertTrue(AppHost.waitFor(activity::isFinishing, 8000));

        Map<?, ?> sheet = (Map<?, ?>) backend.store.map("orderSheets").get("101");
        // The sheet maps product id to quantity: Limcee (1016) has quantity 1. Reading through
        // Number compares any numeric type the store holds.
        assertEquals(1L, ((Number) sheet.get("1016")).longValue());
        // Exactly one refresh broadcast, not zero or a repeat.
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void aFoodProductNeedsTheUsersFoodLicence() throws Exception {
        ElasticSearchWishListActivity activity = searchFor("Dabur", "Dabur Honey 500 g");
        AppHost.idle();

        // The dialog's message must mention FSSAI, while the sheet stays absent and the screen
        // stays open.
        assertTrue(Screens.containing(ShadowDialog.getLatestDialog().findViewById(android.R.id.message), "FSSAI") != null);
        assertNull(backend.store.map("orderSheets").get("101"));
        assertFalse(activity.isFinishing());
    }
}
