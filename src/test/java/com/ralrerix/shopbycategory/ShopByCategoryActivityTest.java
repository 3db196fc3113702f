/*
 * Tests the shop-by-category grid. It waits for the grid adapter to hold as many items as the
 * backend store's categories list, checks the title built for position 1, and taps that position.
 * It then checks the product-list intent's category id and name extras.
 */
package com.ralrerix.shopbycategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity;
import com.ralrerix.shopbycategory.ui.activity.ShopByCategoryActivity;

import org.junit.Test;

import java.util.List;

import standin.AppHost;
import standin.BackendTest;

public class ShopByCategoryActivityTest extends BackendTest {

    @Test
    public void theGridListsTheCategoriesAndATapOpensOnesProducts() throws Exception {
        signIn("101");
        Activity activity = launchBeforeReplies(new Intent(AppHost.app(), ShopByCategoryActivity.class));
        GridView grid = activity.findViewById(R.id.gridView);
        int categories = backend.store.list("categories").size();
        // The adapter count must equal the store's category count, so the grid shows every
        // category.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == categories, 5000));
        // getView builds the position-1 item off screen so its title can be read without a layout
        // pass.
        TextView title = grid.getAdapter().getView(1, null, grid).findViewById(R.id.shopByCateTitle);
        assertEquals("Antibiotics", title.getText().toString());

        // Clicking position 1 opens the product list for that item, carrying its category id as
        // the string "2" and its title.
        grid.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopByCategoryProductListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("PRODUCT_CATEGORY_ID"));
        assertEquals("Antibiotics", started.getStringExtra("PRODUCT"));
    }
}
