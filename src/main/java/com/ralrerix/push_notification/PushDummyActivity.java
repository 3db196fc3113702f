/*
 * Routes a tapped push notification's action URL and source, read from the launching intent's
 * extras, to the home screen, then closes itself so it leaves no screen of its own. If
 * MainActivity is already running, both extras go out as a local broadcast for the running home
 * screen to pick up; otherwise MainActivity is started with the same extras. The routing runs in
 * onResume, and the finish() call ends it after one pass.
 */
package com.ralrerix.push_notification;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.util.ActivityUtils;
import app.util.AppConstants;
import app.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PushDummyActivity extends BaseActivity{

    public PushDummyActivity(){
        super();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String actionUrl = intent.getStringExtra(AppConstants.actionUrlKey);
        String actionUrlSource = intent.getStringExtra(AppConstants.actionUrlSourceKey);

        LogUtil.logError("PushDummyActivity=>onResume=>actionUrl=>" + actionUrl);
        LogUtil.logError("PushDummyActivity=>onResume=>actionUrlSource=>" + actionUrlSource);

        // The running check decides whether a broadcast can reach a live home screen or whether a
        // fresh MainActivity must be launched.
        boolean isAppRunning = ActivityUtils.isActivityRunning(this, MainActivity.class);
        LogUtil.logError("isAppRunning=>" + isAppRunning);
        // Hand the action to the running home screen, or start it fresh if it is not running
        if (isAppRunning) {

            // Only receivers registered with LocalBroadcastManager for this exact action string
            // receive the broadcast, and only inside this app's process.
            Intent homeScreenIntent = new Intent("HOME_SCREEN_BROAD_CAST");
            homeScreenIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
            homeScreenIntent.putExtra(AppConstants.actionUrlSourceKey, actionUrlSource);
            LocalBroadcastManager.getInstance(this).sendBroadcast(homeScreenIntent);

        } else{
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
            mainIntent.putExtra(AppConstants.actionUrlSourceKey, actionUrlSource);
            startActivity(mainIntent);
        }
        // Called on both branches, so the activity never stays on the back stack behind the screen
        // that handles the action.
        finish();

    }

    /**
     * Holds no members; the only instance is the static field below.
     */
    public static final class Companion{
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final PushDummyActivity.Companion companion = new PushDummyActivity.Companion(null);
}
