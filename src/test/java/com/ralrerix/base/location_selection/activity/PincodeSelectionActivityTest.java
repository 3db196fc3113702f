/*
 * Robolectric tests of the pincode screen: the caller's name goes in as a boolean extra, a pincode
 * is typed and submitted, and the AlertDialog shown in response is checked along with
 * LocationPrefs. A known pincode stores warehouse, city, pincode and coordinates, sends one
 * LOCATION_CHANGE local broadcast and, once confirmed, starts MainActivity. An unknown pincode
 * only shows a message and leaves the warehouse empty, and backing out from onboarding asks first
 * and then goes home without a warehouse.
 */
package com.ralrerix.base.location_selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.LocationPrefs;

import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import standin.AppHost;
import standin.BackendTest;

/** The pincode screen: a known pincode sets the location (warehouse) and leads on to home. */
public class PincodeSelectionActivityTest extends BackendTest {

    private Activity open(String from) throws Exception {
        // The extra's key is the caller's name, so each test picks which flow the screen follows.
        return AppHost.launch(new Intent(AppHost.app(), PincodeSelectionActivity.class).putExtra(from, true));
    }

    private void submit(Activity screen, String pincode) throws Exception {
        ((EditText) screen.findViewById(R.id.etPincode)).setText(pincode);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Waits up to 3 seconds and returns the latest dialog only if it is a showing AlertDialog,
     * otherwise null.
     */
    private AlertDialog dialogShown() throws InterruptedException {
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void aKnownPincodeSetsTheWarehouseAndOpensHome() throws Exception {
        AtomicInteger changes = new AtomicInteger();
        // Counts LOCATION_CHANGE broadcasts so the test can check exactly one was sent.
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("LOCATION_CHANGE"));
        Activity screen = open("SPLASH_ACTIVITY");
        submit(screen, "400001");

        AlertDialog confirm = dialogShown();
        // The location is already stored while the dialog is still open, before confirming.
        assertEquals("2", LocationPrefs.getLocationValue(screen, "WarehouseId"));
        assertEquals("Mumbai", LocationPrefs.getLocationValue(screen, "CityName"));
        assertEquals("400001", LocationPrefs.getLocationValue(screen, "Pincode"));
        assertEquals("18.9388", LocationPrefs.getLocationValue(screen, "Latitude"));
        assertEquals("72.8354", LocationPrefs.getLocationValue(screen, "Longitude"));
        assertEquals(1, changes.get());

        // Confirming the dialog is what leaves the screen for home.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownPincodeIsToldAndKeepsTheScreenWithoutALocation() throws Exception {
        Activity screen = open("NAVIGATION_DRAWER");
        submit(screen, "999999");

        AlertDialog told = dialogShown();
        assertEquals("Delivery is not available at 999999", ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        // An unknown pincode leaves the warehouse as an empty string.
        assertEquals("", LocationPrefs.getLocationValue(screen, "WarehouseId"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void leavingOnboardingWithoutAPincodeAsksThenGoesHomeWithoutALocation() throws Exception {
        Activity screen = open("ON_BOARDING_ACTIVITY");
        // Backing out from onboarding raises the dialog; its positive button goes on to home.
        screen.onBackPressed();
        dialogShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHost.waitFor(screen::isFinishing, 3000));
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // Home opens with no warehouse stored.
        assertEquals("", LocationPrefs.getLocationValue(screen, "WarehouseId"));
    }
}
