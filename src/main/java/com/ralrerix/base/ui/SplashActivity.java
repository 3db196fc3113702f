/*
 * Startup screen that requests the app configuration and then picks the next screen. onCreate
 * advances the stored theme index. initView then starts fetchAppConfig and stores a matching deep
 * link. A successful fetch, or a failure without maintenance mode, schedules navigateNext one
 * second later; maintenance mode opens the maintenance screen instead. With no network the attempt
 * is parked in networkState, and the first onConnected callback from ConnectivityNotifier retries
 * it. A local "LOCATION_CHANGE" broadcast opens MainActivity while registered. The main-thread
 * handler carries posted and delayed UI work, and onDestroy drops whatever is still queued on it.
 */
package com.ralrerix.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.R;
import com.ralrerix.base.app_on_boarding.activity.OnBoardingActivity;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.home.activity.UnderMaintenanceActivity;

import app.user.api.UserApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.feedback.ToastHelper;
import app.location.LocationPrefs;
import config.ConfigStore;
import connectivity.ConnectivityNotifier;
import connectivity.ConnectivityServiceListener;
import connectivity.NetworkUtils;
import app.shorturl.ShortUrlManager;
import helper.AmountLimitHelper;

import java.util.Arrays;
import java.util.List;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Splash screen that decides navigation at startup.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Fetch app configuration</li>
 *   <li>Handle deep links</li>
 *   <li>Navigate to onboarding / pincode / main screens</li>
 *   <li>Handle maintenance mode</li>
 * </ul>
 */
public final class SplashActivity extends AppCompatActivity implements ConnectivityServiceListener {

    /*──────────────────────────
     * Constants
     *──────────────────────────*/

    private static final int STATE_IDLE = 0;
    /**
     * Values for networkState; only STATE_NO_NETWORK changes behaviour, in onConnected.
     */
    private static final int STATE_FETCHING = 1;
    private static final int STATE_NO_NETWORK = 2;

    private static final long SPLASH_DELAY_MS = 1000L;

    /*──────────────────────────
     * Views
     *──────────────────────────*/

    private ProgressBar progressBar;

    /*──────────────────────────
     * State
     *──────────────────────────*/

    private final List<Integer> themeIds = Arrays.asList(1, 2, 3, 4, 5);

    /**
     * Each attempt in fetchAppConfig sets this to STATE_FETCHING or STATE_NO_NETWORK; it is
     * STATE_IDLE only until the first attempt from initView.
     */
    private int networkState = STATE_IDLE;
    /**
     * Counts onConnected callbacks since the last attempt that found no network, so only the
     * first connect after such an attempt triggers a retry.
     */
    private int reconnectCount = 0;
    /**
     * Main-looper handler shared by the progress, navigation and maintenance posts, so one
     * removeCallbacksAndMessages call in onDestroy cancels them all.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean listenersRegistered = false;

    /**
     * Receiver for location-ready events.
     * Sends user to MainActivity once location is updated.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens MainActivity without the SPLASH_ACTIVITY extra that navigateNext adds, and
            // clears the notifier's listeners before finishing, as navigateNext does.
            Intent next = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(next);

            ConnectivityNotifier.Companion.getInstance().clearListeners();
            finish();
        }
    };

    /*──────────────────────────
     * Lifecycle
     *──────────────────────────*/

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Theme rotation
        if ("1".equalsIgnoreCase(ConfigStore.getConfigValue(getBaseContext(), "shouldSetTheme"))) {

            // Rotation example: themeIds run from 1 to 5, so maxTheme is 5. A stored index of 3
            // becomes 4, 5 wraps to 1, and 0 (stored while rotation is off) becomes 1. Each
            // onCreate with the flag set advances one step.
            int currentTheme =
                    AmountLimitHelper.INSTANCE.getThemeIndex(this);

            int maxTheme = themeIds.get(themeIds.size() - 1);

            int nextTheme = (currentTheme == maxTheme)
                    ? themeIds.get(0)
                    : currentTheme + 1;

            LogUtil.logError("theme - choosen  from pref " + nextTheme + " last " + maxTheme);

            AmountLimitHelper.INSTANCE
                    .setThemeIndex(getApplicationContext(), nextTheme);

        } else {
            // With rotation off, 0 is stored; it lies outside themeIds, so the next rotated start
            // picks 1.
            AmountLimitHelper.INSTANCE
                    .setThemeIndex(getApplicationContext(), 0);
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, which initView does
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers only on the first resume, since onDestroy removes the listener and hands
        // locationReceiver back only once, at the end of the activity.
        if (listenersRegistered) return;
        listenersRegistered = true;
        ConnectivityNotifier.Companion.getInstance().addListener(this);

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(locationReceiver, new IntentFilter("LOCATION_CHANGE"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each onStart begins a Firebase App Indexing VIEW action built from the app name and the
        // URL string resource; success only logs through onAppIndexed.
        Action action = new Action.Builder(Action.Builder.VIEW_ACTION)
                .setObject(getString(R.string.app_name),
                getString(R.string.ralrerix_url_with_scheme))
                .build();

        Task task =
                FirebaseUserActions.getInstance(this).start(action);

        task.addOnSuccessListener((OnSuccessListener<Void>) unused -> onAppIndexed());
    }

    @Override
    protected void onDestroy() {
        // Drops pending navigateNext, maintenance and progress runnables so none of them runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(locationReceiver);

        ConnectivityNotifier.Companion.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back on this screen closes the whole app through CommonUtils.exitApp, not only this
        // activity.
        finish();
        CommonUtils.exitApp();
    }

    /*──────────────────────────
     * Network callbacks
     *──────────────────────────*/

    @Override
    public void onConnected() {
        reconnectCount++;

        LogUtil.logError("SplashActivityonNetworkConnected#");
        LogUtil.logError("SplashActivitynetworkState#" + networkState);
        LogUtil.logError("SplashActivityreconnectState#" + reconnectCount);

        // Retries only when the last attempt found no network and this is the first connect
        // callback since that attempt.
        if (networkState == STATE_NO_NETWORK && reconnectCount == 1) {
            fetchAppConfig();
        }
    }

    @Override
    public void onDisconnected() {
        // Only a toast; networkState and reconnectCount are left as they are.
        ToastHelper.showCenterToastLong(
                this,
                getString(R.string.txt_no_internet)
        );
    }

    /*──────────────────────────
     * App initialization
     *──────────────────────────*/

    private void initView() {
        new Handler(Looper.getMainLooper());
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.pb);

        // fetchAppConfig runs before handleDeepLink, but its callbacks reach navigation only
        // through posts to the main-thread handler. The deep link is therefore saved before any
        // next screen starts.
        fetchAppConfig();
        handleDeepLink();
    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        if (intent == null) return;

        String action = intent.getAction();
        Uri data = intent.getData();

        // Only intents that carry both a non-empty action and a data URI go further.
        if (!AppUtils.hasValue(action) || data == null) return;

        String actionUrl = data.toString();
        if (!AppUtils.hasValue(actionUrl)) return;

        LogUtil.logError("ActionUrl=>" + actionUrl);

        // Only VIEW intents whose URL contains one of the two listed hosts are kept, saved under
        // the type "LINK".
        if ("android.intent.action.VIEW".equals(action)) {
            if (actionUrl.contains("www.shop.example")
                    || actionUrl.contains("short.example")) {

                ShortUrlManager.saveActionUrl(this, actionUrl, "LINK");
            }
        }
    }

    /*──────────────────────────
     * Config fetch
     *──────────────────────────*/

    private void fetchAppConfig() {
        if (NetworkUtils.isConnected(this)) {
            // Marks the attempt as in flight, so a connect callback during the fetch does not
            // start a second one.
            networkState = STATE_FETCHING;

            // Posted through the shared handler, so onDestroy can still cancel it.
            handler.post(() -> progressBar.setVisibility(View.VISIBLE));

            new UserApi().fetchConfig(this, new UserApi.Callback() {

                @Override
                public void onSuccess() {
                    LogUtil.logError("FetchAppConfigIntercept#fetchConfig in SplashActivity");
                    scheduleNavigation();
                }

                @Override
                public void onFailure(boolean maintenanceMode) {
                    // A failure without maintenance mode moves on as a success does; home fetches
                    // the config again while none is stored.
                    if (maintenanceMode) {
                        navigateToMaintenance();
                    } else {
                        scheduleNavigation();
                    }
                    LogUtil.logError("FetchAppConfigIntercept#error");
                }

            });

        } else {
            // Resetting to 0 makes the next onConnected raise the count to 1 and retry. Connects
            // 2, 3 and later are ignored until another attempt finds no network.
            networkState = STATE_NO_NETWORK;
            reconnectCount = 0;
            ToastHelper.showCenterToastLong(
                    this,
                    getString(R.string.txt_no_internet)
            );
        }
    }

    /*──────────────────────────
     * Navigation logic
     *──────────────────────────*/

    private void scheduleNavigation() {
        // Navigation waits SPLASH_DELAY_MS (1000 ms) after a config fetch that did not find
        // maintenance mode, not after the activity started.
        handler.postDelayed(this::navigateNext, SPLASH_DELAY_MS);
    }

    private void navigateNext() {
        // navigateNext can fire after back or locationReceiver has already finished the activity;
        // the guard keeps it from opening a second screen.
        if (isFinishing()) return;
        // Clears the connectivity listeners before leaving, so a late onConnected cannot restart
        // the fetch.
        ConnectivityNotifier.Companion.getInstance().clearListeners();

        Intent intent;

        // Logged-out users go to onboarding. Logged-in users with neither a stored warehouse id
        // nor a user id go to pincode selection, and all others go to MainActivity. Only the two
        // logged-in routes carry SPLASH_ACTIVITY = true.
        if (!AmountLimitHelper.INSTANCE.isLoggedIn(this)) {
            intent = new Intent(this, OnBoardingActivity.class);

        } else {
            boolean isGuestUser =
                    !AppUtils.hasValue(LocationPrefs.getLocationValue(this, "WarehouseId"))
                            && !AppUtils.hasValue(AppConstants.getUserId(this));

            intent = isGuestUser
                    ? new Intent(this, PincodeSelectionActivity.class)
                    : new Intent(this, MainActivity.class);

            intent.putExtra("SPLASH_ACTIVITY", true);
        }

        startActivity(intent);
        finish();
    }

    private void navigateToMaintenance() {
        // Same finishing guard as navigateNext; the start itself is posted, so it runs after the
        // current callback returns.
        if (isFinishing()) return;

        handler.post(() -> {
            startActivity(new Intent(this, UnderMaintenanceActivity.class));
            finish();
        });
    }

    /*──────────────────────────
     * Utils
     *──────────────────────────*/

    private static void onAppIndexed() {
        LogUtil.logError("App Indexed");
    }
}
