/*
 * Robolectric tests of the cancel screen, launched with an order id and a fixed amount against the
 * backend store that the base class seeds. One test picks a reason and checks both the result
 * handed back to the caller and what the store now holds for the order. The other opens order
 * 50001 and checks that the screen shows a message instead of reasons, with the store left as it
 * was. Each test signs in as user 101 first, and order 50002's fields are snapshotted before each
 * test and written back after it, because the cancel test rewrites them.
 */
package com.ralrerix.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Cancelling an order from the order list: the reasons the server gives, and the cancel itself. */
@Config(qualifiers = "w360dp-h1200dp")
public class OrderCancelActivityTest extends BackendTest {

    /**
     * Snapshot of order 50002's fields, taken before each test and used to rebuild the row
     * afterwards; a LinkedHashMap keeps the fields in their stored order.
     */
    private final Map<String, Object> saved = new LinkedHashMap<>();

    @Before
    public void signIn() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        // Copies the entries rather than keeping the map, so later writes by the cancel flow to
        // the store's own map leave the snapshot untouched.
        saved.putAll(backend.store.find("orders", "OrderId", "50002"));
    }

    @After
    public void restoreOrder() {
        // Clears and refills the store's own map instead of swapping in a new one, so fields the
        // cancel added are dropped and the store keeps its instance.
        Map<String, Object> order = backend.store.find("orders", "OrderId", "50002");
        order.clear();
        order.putAll(saved);
    }

    private OrderCancelActivity open(String orderId) throws Exception {
        Intent intent = new Intent(AppHost.app(), OrderCancelActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        // The amount extra is the same for every order id this helper opens.
        intent.putExtra("ORDER_AMOUNT", "331.00");
        return (OrderCancelActivity) AppHost.launch(intent);
    }

    @Test
    public void pickingAReasonCancelsTheOrderAndReturnsItsId() throws Exception {
        OrderCancelActivity activity = open("50002");
        View root = activity.findViewById(android.R.id.content);
        // Reasons arrive from the server after launch, so the test polls for up to 8000 ms until a
        // reason's text is on screen.
        assertTrue(AppHost.waitFor(() -> Screens.withText(root, "Ordered by mistake") != null, 8000));

        Screens.withText(root, "Ordered by mistake").performClick();
        assertTrue(AppHost.waitFor(activity::isFinishing, 8000));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller receives the cancelled order's id as a one-item list under "finalOrderLists".
        assertEquals(Collections.singletonList("50002"), shadowOf(activity).getResultIntent().getStringArrayListExtra("finalOrderLists"));
        Map<String, Object> order = backend.store.find("orders", "OrderId", "50002");
        // After the cancel, the store holds status "6" and the picked reason's text as the
        // comment.
        assertEquals("6", order.get("OrderStatusId"));
        assertEquals("Ordered by mistake", order.get("CancelComment"));
    }

    @Test
    public void aDeliveredOrderShowsWhyItCannotBeCancelledAndNoReasons() throws Exception {
        OrderCancelActivity activity = open("50001");
        View reasons = activity.findViewById(R.id.llList);
        assertTrue(AppHost.waitFor(() -> reasons.getVisibility() == View.GONE, 8000));

        assertEquals(activity.getString(R.string.lbl_can_not_cancel_order),
                ((android.widget.TextView) activity.findViewById(R.id.tvMsg)).getText().toString());
        // Order 50001's status is still "5", so opening the screen changed nothing in the store.
        assertEquals("5", backend.store.find("orders", "OrderId", "50001").get("OrderStatusId"));
    }
}
