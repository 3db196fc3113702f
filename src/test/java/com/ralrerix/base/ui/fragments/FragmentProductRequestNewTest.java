/*
 * Exercises the request tab of the main screen, a ViewPager2 whose pages are the request form (0),
 * the products still requested (1) and those back in stock (2). Data comes from rows seeded into
 * the backend store's productRequests list. Each test configures the app, signs in as user 102,
 * launches MainActivity with the splash extra and selects the tab in the bottom navigation. page()
 * reaches a pager page through the nav host's primary fragment, and lists() checks whether any row
 * of that page's product list shows a given name.
 */
package com.ralrerix.base.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.customer_service.activity.RequestProductSearch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.productrequest.RequestProductFragment;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The request tab: the form, the products still asked for, and those back in stock. */
public class FragmentProductRequestNewTest extends BackendTest {

    /**
     * Looks up the nav host by its container id and takes its primary navigation fragment, the tab
     * now shown. It returns the first of that fragment's children of the wanted type. Pager pages
     * appear there only once created, which is why callers idle after changing page. If no child
     * matches, an AssertionError names the missing type.
     */
    private static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.mainNavHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Returns false while the list has no adapter, so it can be polled before data arrives.
     * Otherwise it scans every row and is true as soon as Screens.withText finds a view showing
     * the name in one of them.
     */
    private static boolean lists(Fragment page, String name) {
        RecyclerView list = page.requireView().findViewById(R.id.rvProducts);
        if (list.getAdapter() == null) return false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (Screens.withText(Screens.row(list, i), name) != null) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRetailerAsksForAProductAndFollowsTheRequests() throws Exception {
        AppHost.configure();
        signIn("102");
        // This is the store's live list. Rows added here are what the screens load, and the
        // request the form submits is appended to it, which the size checks below rely on.
        List<Map<String, Object>> requests = backend.store.list("productRequests");
        // Asked for earlier: one still out of stock, one back in stock.
        requests.add(new java.util.HashMap<>(Map.of("RequestId", "1", "UserId", "102", "ProductId", "1007",
                "ProductName", "Amoxil 250 Capsule", "Status", "Pending", "RequestDate", "2026-12-01 10:00:00")));
        requests.add(new java.util.HashMap<>(Map.of("RequestId", "2", "UserId", "102", "ProductId", "1015",
                "ProductName", "Cetzine 10 Tablet", "Status", "Pending", "RequestDate", "2026-12-02 10:00:00")));
        MainActivity main = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.fragmentProductRequestNew);
        AppHost.idle();

        // A signed-in retailer lands on the products asked for.
        ViewPager2 pager = main.findViewById(R.id.vp);
        // A signed-in retailer opens on page 1, the requested products, not on the form at page 0.
        assertEquals(1, pager.getCurrentItem());
        FragmentRequestedProduct requested = page(main, FragmentRequestedProduct.class);
        assertTrue(AppHost.waitFor(() -> lists(requested, "Amoxil 250 Capsule"), 5000));
        // Cetzine was requested too but is the one back in stock, so it must be missing here and
        // shown on the available page checked next.
        assertTrue(!lists(requested, "Cetzine 10 Tablet"));

        pager.setCurrentItem(2, false);
        AppHost.idle();
        FragmentAvailableProduct available = page(main, FragmentAvailableProduct.class);
        assertTrue(AppHost.waitFor(() -> lists(available, "Cetzine 10 Tablet"), 5000));

        // The form: the product comes from the search screen, name and mobile number from the profile.
        pager.setCurrentItem(0, false);
        AppHost.idle();
        View form = page(main, RequestProductFragment.class).requireView();
        EditText product = form.findViewById(R.id.requestInputProduct);
        // The product field is driven by a single ACTION_UP event at its origin, with down and up
        // times both set to now, rather than by performClick.
        long now = SystemClock.uptimeMillis();
        product.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The form starts the search screen for a result, asking for product type P. receiveResult
        // then plays back the name and id a pick would return.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RequestProductSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("P", search.getStringExtra("PRODUCT_TYPE"));
        shadowOf(main).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("PRODUCT_NAME", "Zincovit Tablet").putExtra("PRODUCT_ID", "9001"));
        AppHost.idle();
        assertEquals("Zincovit Tablet", product.getText().toString());
        // The mobile number was never typed: it is filled in from user 102's profile.
        assertEquals("9820000102", ((EditText) form.findViewById(R.id.request_input_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.etQty)).setText("20");
        ((EditText) form.findViewById(R.id.request_input_comment)).setText("Needed every month");
        int before = requests.size();
        form.findViewById(R.id.requestProductButton).performClick();
        assertTrue(AppHost.waitFor(() -> requests.size() == before + 1, 5000));
        // Index before is the first row past those present before submitting, so it holds the
        // request just sent.
        Map<String, Object> sent = requests.get(before);
        assertEquals("Zincovit Tablet", sent.get("ProductName"));
        assertEquals("20", sent.get("Quantity"));
        assertEquals("Needed every month", sent.get("Comment"));

        // Its confirmation leads back to the requested products, the new one among them.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The confirmation must offer the OK label. Pressing it is what switches the pager back to
        // page 1.
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.lbl_ok)));
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.lbl_ok)).performClick();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        // page() is called inside the poll, so each check reads the requested page shown at that
        // moment.
        assertTrue(AppHost.waitFor(() -> lists(page(main, FragmentRequestedProduct.class), "Zincovit Tablet"), 5000));
    }

    @Test
    public void selectingTheAvailableTabAgainReloadsItWithOneDivider() throws Exception {
        AppHost.configure();
        signIn("102");
        backend.store.list("productRequests").add(new java.util.HashMap<>(Map.of("RequestId", "2", "UserId", "102", "ProductId", "1015",
                "ProductName", "Cetzine 10 Tablet", "Status", "Pending", "RequestDate", "2026-12-02 10:00:00")));
        MainActivity main = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.fragmentProductRequestNew);
        AppHost.idle();
        ((ViewPager2) main.findViewById(R.id.vp)).setCurrentItem(2, false);
        AppHost.idle();
        FragmentAvailableProduct available = page(main, FragmentAvailableProduct.class);
        RecyclerView list = available.requireView().findViewById(R.id.rvProducts);
        assertTrue(AppHost.waitFor(() -> lists(available, "Cetzine 10 Tablet"), 5000));
        // Kept so the reload can be told apart: the broadcast must install a new adapter, not
        // refill this one.
        RecyclerView.Adapter<?> first = list.getAdapter();

        // A local broadcast with this action plays the part of selecting the available tab again
        // and makes the page reload.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("AVAILABLE_TAB_SELECTION"));
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != first && lists(available, "Cetzine 10 Tablet"), 5000));
        // Two loads have now run, and the list must still have exactly one item decoration, so a
        // reload may not add a second divider.
        assertEquals(1, list.getItemDecorationCount());
    }
}
