/*
 * Launches SplashActivity in several ways and checks which activity it hands over to and what
 * config it stored. It is started from the launcher intent, after a pause and resume, offline,
 * under maintenance, with a failing config request, and from full and short links. The start
 * helper takes the next screen from AppHost.launched, the activities in launch order, as the entry
 * after the splash; open takes the screen on top after a link. Onboarding state and a saved
 * location are set beforehand through AmountLimitHelper and LocationPrefs. Backend overrides are
 * undone in finally blocks so later tests see the default backend.
 */
package com.ralrerix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.LocationPrefs;
import com.ralrerix.base.app_on_boarding.activity.OnBoardingActivity;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.home.activity.UnderMaintenanceActivity;
import com.ralrerix.offer.ui.activity.OfferListActivity;
import config.ConfigStore;
import helper.AmountLimitHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

/** The start: the splash fetches the config and sends the user on by what is stored. */
public class SplashActivityTest extends BackendTest {

    private final Context context = AppHost.app();

    /** Launches the splash (as the launcher or a link would) and returns the screen it hands over to. */
    private Activity start(Intent intent) throws Exception {
        Activity splash = AppHost.launch(intent);
        AppHost.run(splash, 3000);
        // The handed-over screen is the entry right after the splash in launch order; if the
        // splash is the last entry, get runs past the list and throws.
        return AppHost.launched.get(AppHost.launched.indexOf(splash) + 1);
    }

    /** The screen on top once a link has had its time to open. */
    private Activity open(String link) throws Exception {
        // The link arrives as an ACTION_VIEW intent, the way the system opens an app from a link,
        // and AppHost.run gives it up to five seconds before returning the top screen.
        return AppHost.run(AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))), 5000);
    }

    private Intent launcher() {
        // The package's own launch intent starts the splash through its launcher entry.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Saves a warehouse, pincode and city as the user's location; with onboarding done, a stored
     * location sends the splash to MainActivity instead of pincode selection.
     */
    private void storeLocation() {
        Map<String, String> location = new HashMap<>();
        location.put("WarehouseId", "1");
        location.put("Pincode", "110001");
        location.put("CityName", "New Delhi");
        LocationPrefs.saveUserLocation(context, location);
    }

    @Test
    public void freshInstallFetchesTheConfigThenOpensOnboarding() throws Exception {
        Activity next = start(launcher());

        // The search URL being present in ConfigStore shows the config was fetched and stored
        // before the handover.
        assertEquals("https://search.shop.example/", ConfigStore.getValue(context, "APP_SEARCH_API_URL"));
        assertTrue(next instanceof OnBoardingActivity);
    }

    @Test
    public void afterOnboardingTheStoredLocationOrUserDecidesBetweenPincodeAndHome() throws Exception {
        // With onboarding done and no location saved, the splash must go to pincode selection with
        // SPLASH_ACTIVITY set; after a location is saved, a second start must go home.
        AmountLimitHelper.setOnBoardingDone(context, true);
        Activity next = start(launcher());
        assertTrue(next instanceof PincodeSelectionActivity);
        assertTrue(next.getIntent().getBooleanExtra("SPLASH_ACTIVITY", false));

        storeLocation();
        assertTrue(start(launcher()) instanceof MainActivity);
    }

    @Test
    public void offlineShowsNoInternetAndFetchesOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is replaced by a disconnected Wi-Fi info, while the original stays in
        // online for restoring later.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity splash = AppHost.launch(launcher());
        AppHost.settle(2000);
        assertEquals(context.getString(com.ralrerix.R.string.txt_no_internet), AppHost.toastText());
        assertFalse(splash.isFinishing());
        // With no fetch, the search URL key still reads as the empty string.
        assertEquals("", ConfigStore.getValue(context, "APP_SEARCH_API_URL"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network info and sending CONNECTIVITY_ACTION must let the splash fetch and
        // finish, with onboarding following.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.waitFor(splash::isFinishing, 3000));
        assertTrue(AppHost.follow(splash) instanceof OnBoardingActivity);
    }

    /** A splash paused and resumed (a dialog, an app switch) before it moves on starts home once on a location event. */
    @Test
    public void aLocationEventAfterAPauseStartsHomeOnce() throws Exception {
        Activity splash = AppHost.launch(launcher());
        // A bare Instrumentation drives the pause and resume callbacks directly on the running
        // splash.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(splash);
        host.callActivityOnResume(splash);
        // sendBroadcastSync delivers LOCATION_CHANGE to registered receivers before it returns, so
        // the started intents can be drained right after.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("LOCATION_CHANGE"));
        int homes = 0;
        // Every started intent is drained and MainActivity starts counted; across the pause and
        // resume exactly one is allowed.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) homes++;
        }
        assertEquals(1, homes);
    }

    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreen() throws Exception {
        // The maintenance flag is cleared in finally so a failing assertion cannot leave it on for
        // other tests.
        backend.setMaintenance(true);
        try {
            assertTrue(start(launcher()) instanceof UnderMaintenanceActivity);
        } finally {
            backend.setMaintenance(false);
        }
    }

    /** A config request the server fails (an outage, not maintenance) still leads on from the splash. */
    @Test
    public void aFailedConfigRequestStillLeadsToOnboarding() throws Exception {
        // The handler throws IOException for the index_v2/get path; setting the handler back to
        // null in finally removes the override.
        backend.onPath("index_v2/get", call -> {
            throw new IOException("server down");
        });
        try {
            Activity splash = AppHost.launch(launcher());
            assertTrue(AppHost.run(splash, 3000) instanceof OnBoardingActivity);
        } finally {
            backend.onPath("index_v2/get", null);
        }
    }

    @Test
    public void aLinkIsKeptAndOpenedOnceHomeIsShown() throws Exception {
        AmountLimitHelper.setOnBoardingDone(context, true);
        storeLocation();
        // The offer list must be on top, with MainActivity the screen launched just before it, so
        // the link opens only after home is shown.
        assertTrue(open("https://www.shop.example/offers") instanceof OfferListActivity);
        assertTrue(AppHost.launched.get(AppHost.launched.size() - 2) instanceof MainActivity);
    }

    @Test
    public void aShortLinkIsResolvedByTheBackendThenOpened() throws Exception {
        AmountLimitHelper.setOnBoardingDone(context, true);
        storeLocation();
        Map<String, Object> link = backend.store.find("shortUrls", "UniqueCode", "OFR25");
        // When Opened is absent the count starts at zero, and one resolution must add exactly one,
        // so 0 becomes 1.
        int opened = link.containsKey("Opened") ? (Integer) link.get("Opened") : 0;

        assertTrue(open("https://short.example/OFR25") instanceof OfferListActivity);
        assertTrue(AppHost.launched.get(AppHost.launched.size() - 2) instanceof MainActivity);
        assertEquals(opened + 1, link.get("Opened"));
    }
}
