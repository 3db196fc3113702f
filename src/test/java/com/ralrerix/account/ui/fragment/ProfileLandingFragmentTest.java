/*
 * Opens the main screen with Robolectric, waits for its home tab, then switches the bottom
 * navigation to the profile tab. The profile fragment is found as the current destination of the
 * navigation host. The tests read the tab's details, change a consent through its bottom sheet and
 * log out. The main screen's controller is kept in main so tearDown can end it. When a test takes
 * a copy of user 101's consents, tearDown writes that copy back into the row.
 */
package com.ralrerix.account.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.SessionManager;
import backend.Json;
import standin.AppHost;
import standin.BackendTest;

/** The "You" tab of the main screen for the stand-in's users. */
public class ProfileLandingFragmentTest extends BackendTest {

    /**
     * A JSON copy of user 101's consent list, set only by the consent test; while it is null,
     * tearDown leaves the row alone.
     */
    private Object consents;
    private ActivityController<MainActivity> main;

    /** The main screen ends with the test, so its listeners of the login state go with it. */
    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        // The copy replaces the list the sheet changed.
        if (consents != null) backend.store.find("users", "UserId", "101").put("ConsentList", consents);
    }

    private ProfileLandingFragment openProfileTab() throws Exception {
        return openProfileTab("101", "Ravi Kumar");
    }

    private ProfileLandingFragment openProfileTab(String userId, String fullName) throws Exception {
        assertTrue(AppHost.configure());
        signIn(userId);
        AppHost.installProviders();
        // setup() creates, starts and resumes the main screen; the controller is kept for
        // tearDown.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)).setup();
        // The home tab loads first, as on a device, before the user turns to the "You" tab.
        assertTrue(AppHost.waitForHome(main.get()));
        ((BottomNavigationView) main.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.profileLandingFragment);
        // Runs the tab switch so the profile fragment exists.
        AppHost.idle();
        // The navigation host is the activity's primary navigation fragment, and the host's own
        // primary one is the destination being shown, which must be the profile tab for the cast
        // to hold.
        Fragment host = main.get().getSupportFragmentManager().getPrimaryNavigationFragment();
        ProfileLandingFragment tab = (ProfileLandingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TextView name = tab.requireView().findViewById(R.id.tvProfileName);
        // The name appears once the profile has loaded, and the wait allows up to ten seconds.
        assertTrue(AppHost.waitFor(() -> fullName.contentEquals(name.getText()), 10_000));
        return tab;
    }

    @Test
    public void profileTabShowsTheDetailsTheCompletionAndTheSavings() throws Exception {
        View tab = openProfileTab().requireView();
        assertEquals("07ABCDE101F1Z5", ((TextView) tab.findViewById(R.id.tvGST)).getText().toString());
        assertEquals("01-01-2030", ((TextView) tab.findViewById(R.id.tvDlExpDate)).getText().toString());
        TextView savings = tab.findViewById(R.id.tvTotalSaving);
        // The same number check as on the dashboard: the total must end in a number with a nonzero
        // digit.
        assertTrue(AppHost.waitFor(() -> savings.getText().toString().matches(".*[1-9][0-9.]*$"), 5000));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cardConsent).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void consentsChangedFromTheSheet() throws Exception {
        Map<String, Object> user = backend.store.find("users", "UserId", "101");
        // Written to JSON and parsed back, so the saved copy shares no maps or lists with the row
        // the sheet edits.
        consents = Json.parse(Json.write(user.get("ConsentList")));
        ProfileLandingFragment tab = openProfileTab();
        tab.requireView().findViewById(R.id.tvConsentList).performClick();
        AppHost.idle();
        DialogFragment sheet = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("ConsentReceiveBottomSheetDialog");
        RecyclerView list = sheet.requireView().findViewById(R.id.rvList);
        // Measuring and laying out the list makes it bind its rows; without this,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        Map<String, String> before = new HashMap<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) user.get("ConsentList")) before.put((String) c.get("Key"), (String) c.get("Val"));
        // Tapping the name of the second consent toggles it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBrandName).performClick();
        sheet.requireView().findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(() -> !sheet.isAdded(), 5000));
        List<Map<String, Object>> after = (List<Map<String, Object>>) user.get("ConsentList");
        // Values are matched by Key, so a change in order does not matter: the first consent keeps
        // its value and the second flips, 1 to 0 and anything else to 1.
        assertEquals(before.get(after.get(0).get("Key")), after.get(0).get("Val"));
        assertEquals("1".equals(before.get(after.get(1).get("Key"))) ? "0" : "1", after.get(1).get("Val"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        ProfileLandingFragment tab = openProfileTab("103", "Kiran Rao");
        tab.requireView().findViewById(R.id.btnLogOut).performClick();
        AppHost.idle();
        Object dialog = ShadowDialog.getLatestDialog();
        // The logout confirmation may be an AppCompat or a framework AlertDialog; in either case
        // its positive button confirms.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(AppHost.waitFor(() -> !SessionManager.INSTANCE.isUserLoggedIn(), 5000));
        assertFalse(SessionManager.INSTANCE.isUserLoggedIn());
    }
}
