package com.ralrerix.product_listing.recently_purchased.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.adapters2.ProductListAdapter;
import app.cart.CartManager;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class RecentPurchaseActivityTest extends BackendTest {

    private final List<Map<String, Object>> placed = new ArrayList<>();

    /** An order of user 101 placed the given number of days ago. */
    private void order(int daysAgo, String productId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ProductId", productId);
        item.put("ItemQuantity", "2");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("OrderId", "9" + productId);
        order.put("CustUserId", "101");
        order.put("OrderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        order.put("Items", new ArrayList<>(List.of(item)));
        backend.store.list("orders").add(order);
        placed.add(order);
    }

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
        order(60, "1016");
        order(5, "1003");
    }

    @After
    public void tearDown() {
        backend.store.list("orders").removeAll(placed);
    }

    private static boolean lists(RecentPurchaseActivity activity, List<String> ids) {
        RecyclerView rows = activity.findViewById(R.id.rvProductList);
        return rows.getAdapter() != null
                && ids.equals(((ProductListAdapter) rows.getAdapter()).getItems().stream().map(ProductInfo::getProductId).collect(Collectors.toList()));
    }

    /** Recently purchased (as its action URL opens it): the last 3 months by default, newest order first; then 1 month. */
    @Test
    public void purchasesOfTheChosenMonths() throws Exception {
        RecentPurchaseActivity activity = (RecentPurchaseActivity) AppHost.launch(new Intent(AppHost.app(), RecentPurchaseActivity.class));
        assertTrue(AppHost.waitFor(() -> lists(activity, List.of("1003", "1016")), 15_000));

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        AlertDialog months = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(months).clickOnItem(0);
        assertTrue(AppHost.waitFor(() -> lists(activity, List.of("1003")), 15_000));
    }
}
