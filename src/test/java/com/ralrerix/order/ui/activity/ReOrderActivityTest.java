package com.ralrerix.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrerix.R;
import com.ralrerix.cart.ui.activity.RSCartActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Past orders' products into the cart, for the months the user picks. */
@Config(qualifiers = "w360dp-h1600dp")
public class ReOrderActivityTest extends BackendTest {

    private Map<String, Object> recent;

    /** An order placed during the run; the core orders are older than any month filter. */
    @Before
    public void placeARecentOrder() {
        signIn("101");
        CartManager.getSharedInstance(); // as the main screen's start makes it
        recent = new LinkedHashMap<>();
        recent.put("OrderId", "59001");
        recent.put("ParentOrderId", "59001");
        recent.put("CustUserId", "101");
        recent.put("OrderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        recent.put("OrderType", "O");
        recent.put("OrderStatusId", "5");
        recent.put("PaymentMode", "COD");
        recent.put("Items", Arrays.asList(item("1016", "6"), item("1022", "1")));
        backend.store.list("orders").add(recent);
    }

    private static Map<String, Object> item(String productId, String qty) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("ProductId", productId);
        i.put("ItemQuantity", qty);
        i.put("OfferPrice", "1.00");
        i.put("MRP", "1.00");
        return i;
    }

    @After
    public void removeTheOrder() {
        backend.store.list("orders").remove(recent);
    }

    @Test
    public void movesThePickedProductsIntoTheCart() throws Exception {
        ReOrderActivity activity = (ReOrderActivity) AppHost.launch(new Intent(AppHost.app(), ReOrderActivity.class));
        ListView list = activity.findViewById(R.id.lvOrderList);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && list.getChildCount() == 2, 8000));

        View first = list.getChildAt(0).findViewById(R.id.tvTitle);
        String picked = ((app.order.ProductInfo) list.getAdapter().getItem(0)).getProductId();
        first.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOrder).getVisibility());
        activity.findViewById(R.id.btnOrderNow).performClick();

        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSCartActivityV2.class.getName(), cart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(CartManager.getInstance().getProductCount(activity, picked) > 0);
        String other = picked.equals("1016") ? "1022" : "1016";
        assertEquals(0, CartManager.getInstance().getProductCount(activity, other));
    }

    @Test
    public void monthsWithoutOrdersShowNoData() throws Exception {
        backend.store.list("orders").remove(recent);
        Intent intent = new Intent(AppHost.app(), ReOrderActivity.class).putExtra("NO_OF_MONTHS", "1");
        ReOrderActivity activity = (ReOrderActivity) AppHost.launch(intent);

        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, activity.findViewById(R.id.llDataContainer).getVisibility());
    }
}
