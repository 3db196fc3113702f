/*
 * Exercises MainActivity for a signed-in user or a guest, each test building the screen through
 * the home helper. The screen's data is then checked against the backend store: drawer groups
 * against leftMenu, the cart badge against the user's cart lines, pushed tokens and logouts
 * against their lists. Other tests cover tab navigation and back, switching to a child store,
 * drawer and location clicks, and what a guest gets saved to preferences. Backend calls finish
 * asynchronously, so assertions poll with AppHost.waitFor and its timeouts instead of reading
 * state at once.
 */
package com.ralrerix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.Cart;
import app.notify.FcmPrefs;
import app.prefs.PreferenceManager2;
import app.session.SessionManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.offer.ui.activity.OfferListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

/** The shell: drawer menu from the backend, bottom tabs, cart badge, child stores, logout, guests' groups. */
public class MainActivityTest extends BackendTest {

    /**
     * A null userId leaves the session signed out, which is how the guest tests get their drawer.
     * The SPLASH_ACTIVITY extra marks the launch as coming from the splash. The helper returns
     * once the drawer adapter is set or five seconds pass, and the wait's result is ignored, so a
     * timeout here does not fail the test by itself.
     */
    private MainActivity home(String userId) throws Exception {
        AppHost.configure();
        if (userId != null) signIn(userId);
        MainActivity home = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        ExpandableListView drawer = home.findViewById(R.id.drawerList);
        AppHost.waitFor(() -> drawer.getExpandableListAdapter() != null, 5000);
        return home;
    }

    @Test
    public void aSignedInUserGetsTheBackendsMenuTabsAndCartCount() throws Exception {
        MainActivity home = home("101");
        TextView badge = home.findViewById(R.id.cart_item_count);
        // The expected badge text is the size of user 101's cart-line list as a string; three
        // lines would have to show "3".
        int cartLines = backend.store.cartLines("101").size();
        assertTrue(AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals(String.valueOf(cartLines), badge.getText().toString());

        ExpandableListView drawer = home.findViewById(R.id.drawerList);
        List<Map<String, Object>> menu = (List<Map<String, Object>>) backend.store.map("leftMenu").get("en");
        assertEquals(menu.size(), drawer.getExpandableListAdapter().getGroupCount());
        // Drawer groups are Cart objects whose getCurrency holds the menu title, so the first
        // backend entry's title must match group 0.
        assertEquals(menu.get(0).get("title"), ((Cart) drawer.getExpandableListAdapter().getGroup(0)).getCurrency());
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());

        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        // Five tabs are expected, and the profile tab carries the first part of the name shown in
        // the drawer header.
        assertEquals(5, tabs.getMenu().size());
        assertEquals("Ravi", tabs.getMenu().findItem(R.id.profileLandingFragment).getTitle().toString());
        tabs.setSelectedItemId(R.id.myOrdersFragment);
        // Idling the main looper lets the tab selection reach the navigation controller before the
        // current destination is read.
        AppHost.idle();
        assertEquals(R.id.myOrdersFragment, Navigation.findNavController(home, R.id.mainNavHostFragment).getCurrentDestination().getId());
        // On the orders tab the toolbar's call action must be visible.
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_call).isVisible());
    }

    /** Back from another tab goes to the home tab instead of asking to exit. */
    @Test
    public void backFromATabReturnsToHome() throws Exception {
        MainActivity home = home("101");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.orderSheetFragment);
        AppHost.idle();
        // Back is pressed directly after switching tabs; the destination must return to
        // homeFragment.
        home.onBackPressed();
        AppHost.idle();
        assertEquals(R.id.homeFragment, Navigation.findNavController(home, R.id.mainNavHostFragment).getCurrentDestination().getId());
    }

    @Test
    public void aParentSwitchesToItsChildStore() throws Exception {
        MainActivity home = home("101");
        // The child-store item only has data once the child users are saved in preferences, so the
        // test waits for that list before opening it.
        assertTrue(AppHost.waitFor(() -> !PreferenceManager2.INSTANCE.getChildUsers(home).isEmpty(), 5000));

        shadowOf(home).clickMenuItem(R.id.action_child_user);
        AppHost.idle();
        RecyclerView stores = ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        // The dialog's RecyclerView is measured and laid out at 600 by 600 here so view holders
        // exist for positions 0 and 1 before a row is clicked.
        stores.measure(0, 0);
        stores.layout(0, 0, 600, 600);
        assertEquals(2, stores.getAdapter().getItemCount());
        // Clicking the second row (position 1) must make 104 the session's child user id.
        stores.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llMainView).performClick();

        assertTrue(AppHost.waitFor(() -> "104".equals(SessionManager.INSTANCE.getChildUserId()), 5000));
    }

    @Test
    public void theStoredPushTokenAndTheRunningSaleAreExchangedAtStart() throws Exception {
        // The token is saved before launch so the start-up exchange finds it; the backend must
        // then hold it under user 101 in fcmTokens.
        FcmPrefs.saveFcmToken(AppHost.app(), "push-token-101");
        MainActivity home = home("101");

        assertTrue(AppHost.waitFor(() -> FcmPrefs.instance.isFcmIdSaved(home), 5000));
        assertEquals("push-token-101", backend.store.map("fcmTokens").get("101"));
        // A running sale is stored as the string "1".
        assertTrue(AppHost.waitFor(() -> "1".equals(PreferenceManager2.INSTANCE.getFlashSaleActive(home)), 5000));
    }

    @Test
    public void logoutIsTrackedThenTheSessionCleared() throws Exception {
        MainActivity home = home("102");
        // Logouts are counted before the call, so the new record is the one at index before,
        // whatever earlier tests left in the list.
        int before = backend.store.list("logouts").size();
        home.trackLogout();

        assertTrue(AppHost.waitFor(() -> backend.store.list("logouts").size() == before + 1, 5000));
        assertEquals("102", backend.store.list("logouts").get(before).get("UserId"));
        // The session is expected to clear only after the tracked record exists, so this wait
        // comes after the backend check.
        assertTrue(AppHost.waitFor(() -> SessionManager.INSTANCE.getUserId().isEmpty(), 3000));
    }

    @Test
    public void drawerItemsAndTheLocationHeaderOpenTheirScreens() throws Exception {
        MainActivity home = home(null);
        ExpandableListView drawer = home.findViewById(R.id.drawerList);
        // Index 2 is the guest drawer's Offers group; the title check fails first if the backend
        // menu order changes.
        int offers = 2;
        assertEquals("Offers", ((Cart) drawer.getExpandableListAdapter().getGroup(offers)).getCurrency());
        // getGroupView builds the row view and performClick runs the row's click handler as a tap
        // would.
        drawer.getExpandableListAdapter().getGroupView(offers, false, null, drawer).performClick();
        // The started intent is read only after AppHost.settle(300) has let pending work run.
        AppHost.settle(300);
        assertEquals(OfferListActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.tvLocationInfo).performClick();
        AppHost.settle(300);
        Intent pincode = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PincodeSelectionActivity.class.getName(), pincode.getComponent().getClassName());
        // The pincode screen must receive NAVIGATION_DRAWER set to true, marking it as opened from
        // the drawer.
        assertTrue(pincode.getBooleanExtra("NAVIGATION_DRAWER", false));
    }

    @Test
    public void aGuestGetsTheGroupListAndPopupBannersStored() throws Exception {
        MainActivity home = home(null);

        // For a guest, the stored user groups must come to contain "grouplist" and the stored
        // popup info the quoted key "PG", both written once start-up requests finish.
        assertTrue(AppHost.waitFor(() -> PreferenceManager2.INSTANCE.getUserGroups(home).contains("grouplist"), 5000));
        assertTrue(AppHost.waitFor(() -> PreferenceManager2.INSTANCE.getPopupInfo(home).contains("\"PG\""), 5000));
    }
}
