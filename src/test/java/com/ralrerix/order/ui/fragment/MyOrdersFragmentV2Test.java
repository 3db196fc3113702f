/*
 * Robolectric tests of the order list fragment, which shows the user's orders in a
 * LoadMoreRecyclerView with a row of actions for each order. Most tests host the fragment in a
 * plain AppCompatActivity and wait until orders 50001, 50002 and 49001 are shown. They then click
 * a row's action and read the intent it starts, the dialog it shows or what it changed in the
 * backend store. One test goes through MainActivity's bottom navigation so that downloads run with
 * storage permissions granted. The @Before method signs in user 101, creates the shared cart
 * manager and snapshots the user's cart and order 48107. The @After method writes both back,
 * because the reorder and cancel tests change them.
 */
package com.ralrerix.order.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.cart.ui.activity.RSCartActivityV2;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.cart.ui.activity.OrderPayOptionsActivity;
import com.ralrerix.order.ui.activity.OrderCancelActivity;
import com.ralrerix.order.ui.activity.OrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.LinkedHashMap;
import java.util.Map;

import app.cart.CartManager;
import app.util.AppUtils;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The order list of the bottom navigation: grouped orders and what each row offers. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyOrdersFragmentV2Test extends BackendTest {

    /**
     * Copy of user 101's cart entries taken before each test; it is written back after the test.
     */
    private Map<String, Object> cartBefore;
    /**
     * Copy of order 48107's fields, which the cancel-after-paging test rewrites.
     */
    private Map<String, Object> order48107;

    @Before
    public void signIn() {
        signIn("101");
        CartManager.getSharedInstance(); // as the main screen's start makes it
        // New LinkedHashMaps hold copies of the entries, so the snapshots keep their contents when
        // the store's maps are changed during the test.
        cartBefore = new LinkedHashMap<>(backend.store.cart("101"));
        order48107 = new LinkedHashMap<>(backend.store.find("orders", "OrderId", "48107"));
    }

    @After
    public void restoreCartAndOrder() {
        // The cart is cleared before it is refilled, so products the test added are removed. The
        // order only has its snapshotted fields written back.
        backend.store.cart("101").clear();
        backend.store.cart("101").putAll(cartBefore);
        backend.store.find("orders", "OrderId", "48107").putAll(order48107);
    }

    /**
     * Installs the providers, builds a plain host activity through setup and commits the fragment
     * with commitNow. The fragment's views therefore exist when this helper returns.
     */
    private AppCompatActivity host() throws Exception {
        AppHost.installProviders();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyOrdersFragmentV2()).commitNow();
        return host;
    }

    /**
     * Orders load asynchronously, so the helper polls for up to 8000 ms until all three order
     * numbers appear in the list.
     */
    private AppCompatActivity showOrders() throws Exception {
        AppCompatActivity host = host();
        LoadMoreRecyclerView list = host.findViewById(R.id.rvOrders);
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "50001") != null && Screens.withText(list, "50002") != null
                && Screens.withText(list, "49001") != null, 8000));
        return host;
    }

    @Test
    public void reorderPutsTheOrdersProductsInTheCartAndOpensIt() throws Exception {
        AppCompatActivity host = showOrders();
        View root = host.findViewById(android.R.id.content);

        // Clicks the reorder action in the row whose text includes 50002.
        Screens.inRowOf(root, "50002", R.id.tvReorder).performClick();
        // Reorder reaches the server before it opens the cart, so the test waits until an activity
        // has been started.
        assertTrue(AppHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 8000));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RSCartActivityV2.class.getName(), next.getComponent().getClassName());
        // The store now holds a quantity of 6 for product 1016 in user 101's cart. Reading it as a
        // Number accepts any numeric type the store uses.
        assertEquals(6L, ((Number) backend.store.cart("101").get("1016")).longValue());
        assertTrue(CartManager.getInstance().getProductCount(host, "1016") > 0);
    }

    @Test
    public void detailsOpenTheOrderByItsEncodedId() throws Exception {
        AppCompatActivity host = showOrders();

        Screens.inRowOf(host.findViewById(android.R.id.content), "50001", R.id.tvDetails).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the id encoded with AppUtils.base64Encode, the same form that
        // OrderDetailsActivityTest opens it with.
        assertEquals(AppUtils.base64Encode("50001"), next.getStringExtra("ORDER_ID"));
    }

    @Test
    public void eachOrderActionReadsAsWhatItDoes() throws Exception {
        View root = showOrders().findViewById(android.R.id.content);
        // Pairs each of the seven action view ids with the string resource it must show. Map.of
        // fixes no iteration order, and the loop does not depend on one.
        Map<Integer, Integer> words = Map.of(R.id.tvDetails, R.string.lbl_odr_details, R.id.tvReorder, R.string.lbl_reorder,
                R.id.tvCancel, R.string.cancel, R.id.tvTrack, R.string.lbl_track_order, R.id.tvServiceRequest, R.string.lbl_service_request,
                R.id.tvInvoice, R.string.lbl_purchase_invoice, R.id.tvCsvDownload, R.string.lbl_download_csv);
        for (Map.Entry<Integer, Integer> action : words.entrySet()) {
            TextView view = (TextView) Screens.inRowOf(root, "50002", action.getKey());
            assertEquals(AppHost.app().getString(action.getValue()), view.getText().toString());
        }
    }

    /** A billed order offers its purchase invoice and CSV, each downloaded from its own link with the user's id; an unbilled one neither. */
    @Test
    public void aBilledOrdersInvoiceAndCsvAreDownloaded() throws Exception {
        assertTrue(AppHost.configure());
        // Both storage permissions are granted first, so the download clicks queue requests
        // instead of asking for permission.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test starts from MainActivity, launched with SPLASH_ACTIVITY true, and waits for its
        // home screen before switching to the orders tab.
        MainActivity main = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        assertTrue(AppHost.waitForHome(main));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.myOrdersFragment);
        View root = main.findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> Screens.withText(root, "50001") != null && Screens.withText(root, "50002") != null, 8000));
        // Order 50002 is not billed, so its invoice and CSV actions are hidden.
        assertEquals(View.GONE, Screens.inRowOf(root, "50002", R.id.tvInvoice).getVisibility());
        assertEquals(View.GONE, Screens.inRowOf(root, "50002", R.id.tvCsvDownload).getVisibility());

        Screens.inRowOf(root, "50001", R.id.tvInvoice).performClick();
        Screens.inRowOf(root, "50001", R.id.tvCsvDownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // The two clicks queue two requests, in click order: the invoice first and the CSV second.
        assertTrue(AppHost.waitFor(() -> downloads.getRequestCount() == 2, 8000));
        String invoice = "https://nw-prod-api.shop.example/index.php/retail/invoice/download";
        // Both requests use invoice 70001 and the encoded id of user 101. The CSV link differs
        // only by "_csv" added to the path.
        assertEquals(invoice + "?InvoiceId=70001&UserId=" + AppUtils.base64Encode("101"), shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals(invoice + "_csv?InvoiceId=70001&UserId=" + AppUtils.base64Encode("101"), shadowOf(downloads.getRequest(1)).getUri().toString());
    }

    @Test
    public void cancelAsksFirstAndPayDueOpensPaymentForTheDue() throws Exception {
        AppCompatActivity host = showOrders();
        View root = host.findViewById(android.R.id.content);
        // Order 50001 offers no cancel action.
        assertEquals(View.GONE, Screens.inRowOf(root, "50001", R.id.tvCancel).getVisibility());

        Screens.inRowOf(root, "50002", R.id.tvCancel).performClick();
        // Idling lets the confirmation dialog show. Only its positive button goes on to start the
        // cancel screen.
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent cancel = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderCancelActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("50002", cancel.getStringExtra("ORDER_ID"));

        // The pay button of order 49001 opens the payment options with that order's id and its
        // amount, "1230.00".
        Screens.inRowOf(root, "49001", R.id.btnPay).performClick();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderPayOptionsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("49001", pay.getStringExtra("ORDER_ID"));
        assertEquals("1230.00", pay.getStringExtra("ORDER_AMOUNT"));
    }

    @Test
    public void cancellingAfterTheSecondPageRebuildsTheListFromTheFirst() throws Exception {
        signIn("103"); // 7 orders: 48107 to 48103 on page 1, 48102 and 48101 on page 2
        assertTrue(AppHost.configure());
        AppCompatActivity host = host();
        LoadMoreRecyclerView list = host.findViewById(R.id.rvOrders);
        // The first page holds five orders: 48107 to 48103.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 8000));
        // Reaching row 4, the last order of page 1, brings the list's end into view, which loads
        // page 2 and brings the count to 7.
        Screens.row(list, 4);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7, 8000));

        Screens.inRowOf(Screens.row(list, 0), "48107", R.id.tvCancel).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The fragment starts the cancel screen for a result. The test launches that intent itself
        // and later feeds the result back to the host.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        OrderCancelActivity cancel = (OrderCancelActivity) AppHost.launch(asked);
        View reasons = cancel.findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> Screens.withText(reasons, "Ordered by mistake") != null, 8000));
        Screens.withText(reasons, "Ordered by mistake").performClick();
        assertTrue(AppHost.waitFor(cancel::isFinishing, 8000));
        // The current adapter is kept so the test can detect that the list is rebuilt with a new
        // adapter after the result.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(host).receiveResult(asked, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());

        // A new adapter means the list was rebuilt. Its row 0 now shows 48107 as cancelled, and
        // row 4 is 48103 again, so the list starts over from page 1.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != before, 8000));
        assertEquals("Cancelled", ((TextView) Screens.inRowOf(Screens.row(list, 0), "48107", R.id.tvOrderStatus)).getText().toString());
        assertTrue(Screens.withText(Screens.row(list, 4), "48103") != null);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7, 8000)); // its end in view loads page 2 again
    }

    @Test
    public void aChildUserChangeAfterSomeResumesReloadsTheOrdersOnce() throws Exception {
        AppHost.installProviders();
        // A controller is kept so the test can drive pause and resume on the host activity.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyOrdersFragmentV2()).commitNow();
        LoadMoreRecyclerView list = screen.get().findViewById(R.id.rvOrders);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000));
        int orders = list.getAdapter().getItemCount();
        // Two pause and resume cycles run before the broadcast, so the reload is checked after
        // several resumes.
        screen.pause().resume().pause().resume();
        RecyclerView.Adapter<?> before = list.getAdapter();

        // CHILD_USER_CHANGE is sent through LocalBroadcastManager, and the fragment answers it by
        // replacing the adapter.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(new Intent("CHILD_USER_CHANGE"));
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != before, 8000));
        // Waiting 2000 ms more gives any further reloads time to run; the count must still equal
        // the first load's count, so the orders were not loaded twice.
        AppHost.settle(2000);
        assertEquals(orders, list.getAdapter().getItemCount());
    }
}
