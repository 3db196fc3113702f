/*
 * Opens the keyword results screen the way the filter's apply does, for medicines ("P") and for
 * household items ("O"). It checks that the shown product ids equal the bought ranking both before
 * and after the activity is recreated. Each type renders into its own tagged fragment, and
 * shownIds reads that fragment's adapter whichever of the two adapter classes it uses.
 */
package com.ralrerix.product_listing.new_pharmacy.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.product_listing.trending.activity.TrendingActivityTest;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import app.cart.CartManager;
import app.cart2.ProductAdapter;
import app.cart2.ProductListAdapter2;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class MSKeywordActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * Null until the tagged fragment has a view with an adapter, so waitFor keeps polling instead
     * of failing on a missing list.
     */
    private static List<String> shownIds(Activity activity, String tag) {
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rows = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvProductList);
        if (rows == null || rows.getAdapter() == null) return null;
        // ProductListAdapter2 is tried first; any other adapter is cast to ProductAdapter, and the
        // cast fails if it is neither.
        List<ProductInfo> items = rows.getAdapter() instanceof ProductListAdapter2 ? ((ProductListAdapter2) rows.getAdapter()).getItems()
                : ((ProductAdapter) rows.getAdapter()).getItems();
        return items.stream().map(ProductInfo::getProductId).collect(Collectors.toList());
    }

    /** Opens the filtered list of one type (as the filter's apply does), turns the device and checks it shows again. */
    private static void shownAgainAfterTurning(String itemType, String tag) throws Exception {
        Activity activity = AppHost.launch(new Intent(AppHost.app(), MSKeywordActivity.class).putExtra("ITEM_TYPE", itemType)
                .putExtra("SEARCH_SOURCE", "FILTER").putExtra("FILTER_STATUS", true));
        // Expected ids are the products of this type from the stored orders, most buyers first.
        List<String> bought = NewPharmacyActivityTest.bought(itemType);
        // The non-empty guard stops the check from passing on two empty lists.
        assertTrue(!bought.isEmpty() && AppHost.waitFor(() -> bought.equals(shownIds(activity, tag)), 15_000));
        // The recreated activity is a new instance, so ids are read from it rather than from the
        // old one.
        Activity again = TrendingActivityTest.recreated(activity);
        assertTrue(AppHost.waitFor(() -> bought.equals(shownIds(again, tag)), 15_000));
    }

    @Test
    public void medicinesShownAgainAfterTurning() throws Exception {
        shownAgainAfterTurning("P", "MSProductFilterFragment");
    }

    @Test
    public void householdShownAgainAfterTurning() throws Exception {
        shownAgainAfterTurning("O", "MSOtcProductFilterFragment");
    }
}
