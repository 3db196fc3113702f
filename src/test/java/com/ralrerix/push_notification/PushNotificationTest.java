/*
 * Checks push handling under Robolectric, without the test backend. The messaging service turns a
 * data message with Title, Message, TimeStamp and ActionURL into one notification whose content
 * intent starts MainActivity with the URL and the "FCM_PUSH" source. PushDummyActivity relays an
 * opened push and finishes. When an app task's base activity is MainActivity, it sends the URL in
 * a local "HOME_SCREEN_BROAD_CAST" and starts nothing; without such a task, it starts MainActivity
 * with the URL.
 */
package com.ralrerix.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.push_notification.fcm_push.RSFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppTask;

import java.util.List;

import app.util.AppConstants;
import standin.AppHost;

@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * The same URL goes in through the push and is checked on the way out.
     */
    private static final String URL = "https://www.shop.example/offers";

    @Test
    public void aPushWithAnActionUrlBecomesANotificationThatOpensTheApp() {
        RSFirebaseMessagingService service = Robolectric.setupService(RSFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com")
                .addData("Title", "Monsoon sale").addData("Message", "Up to 30% off")
                .addData("TimeStamp", "2025-06-01 10:00:00").addData("ActionURL", URL).build());

        // Robolectric's shadow NotificationManager records what was posted, and exactly one
        // notification is expected.
        List<Notification> shown = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The saved intent inside the PendingIntent is what a tap on the notification would start.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The app is not running, so the notification starts the home screen itself.
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(URL, open.getStringExtra(AppConstants.actionUrlKey));
        assertEquals("FCM_PUSH", open.getStringExtra(AppConstants.actionUrlSourceKey));
    }

    @Test
    public void theRelayHandsTheUrlToTheRunningHomeScreen() throws Exception {
        // Fakes one running app task whose base activity is MainActivity, the case in which the
        // relay is expected to broadcast rather than start anything.
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseActivity = new ComponentName(AppHost.app(), MainActivity.class);
        ActivityManager.AppTask running = ShadowAppTask.newInstance();
        shadowOf(running).setTaskInfo(task);
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(running));
        // The one-element array lets the anonymous receiver hand the broadcast intent back to the
        // test.
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("HOME_SCREEN_BROAD_CAST"));

        Activity relay = Robolectric.buildActivity(PushDummyActivity.class, new Intent(AppHost.app(), PushDummyActivity.class)
                .putExtra(AppConstants.actionUrlKey, URL).putExtra(AppConstants.actionUrlSourceKey, "FCM_PUSH")).setup().get();
        // setup runs the relay's creation, and it must already be finishing afterwards.
        assertTrue(relay.isFinishing());
        assertEquals(URL, received[0].getStringExtra(AppConstants.actionUrlKey));
        // On the broadcast route nothing may be started from the application.
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void withoutTheHomeScreenTheRelayStartsIt() {
        // No app tasks are set up here, so the relay has no running home screen to hand the URL
        // to.
        Activity relay = Robolectric.buildActivity(PushDummyActivity.class, new Intent(AppHost.app(), PushDummyActivity.class)
                .putExtra(AppConstants.actionUrlKey, URL).putExtra(AppConstants.actionUrlSourceKey, "FCM_PUSH")).setup().get();
        assertTrue(relay.isFinishing());
        Intent started = shadowOf(relay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra(AppConstants.actionUrlKey));
    }
}
