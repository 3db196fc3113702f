/*
 * Turns incoming Firebase data messages into local notifications and stores refreshed push tokens.
 * onMessageReceived passes a non-empty data map to handleData, then also forwards it to the
 * WebEngage SDK when its "source" value is "webengage". handleData drops messages without an
 * ActionURL. It picks the tap target by whether MainActivity is running, tags the intent with the
 * URL and the source "FCM_PUSH", and chooses an image, big-text or plain notification. Each show
 * helper sets the launch flags before handing off to NotificationUtils. onNewToken saves the new
 * token and marks it as not yet sent.
 */
package com.ralrerix.push_notification.fcm_push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.push_notification.PushDummyActivity;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

import app.notify.FcmPrefs;
import app.notify.NotificationUtils;
import app.util.ActivityUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RSFirebaseMessagingService extends FirebaseMessagingService {

    public RSFirebaseMessagingService(){
        super();
    }

    /**
     * Reads the payload by exact, case-sensitive keys, so a key sent as "title" instead of "Title"
     * yields null. The next step: with ActionURL present, the tap target is PushDummyActivity when
     * MainActivity is live, which forwards by broadcast. Otherwise it is MainActivity directly.
     */
    private void handleData(Map<String, String> data) {
        try {
            String title      = data.get("Title");
            String message    = data.get("Message");
            String timestamp  = data.get("TimeStamp");
            String actionUrl  = data.get("ActionURL");
            String imageUrl   = data.get("ImageUrl");
            String bigText    = data.get("BigText");

            // A message without an ActionURL shows nothing. Control still returns to
            // onMessageReceived, so a WebEngage-sourced payload is forwarded regardless.
            if (!AppUtils.hasValue(actionUrl)) return;

            LogUtil.logError("title=>" + title);
            LogUtil.logError("message=>" + message);
            LogUtil.logError("imageUrl=>" + imageUrl);
            LogUtil.logError("timestamp=>" + timestamp);
            LogUtil.logError("action_url=>" + actionUrl);
            LogUtil.logError("big_text=>" + bigText);

            Intent intent;
            // Checked when the message arrives, not when the notification is tapped, so the app's
            // state can change in between.
            boolean isAppRunning = ActivityUtils.isActivityRunning(this, MainActivity.class);
            LogUtil.logError("RSFirebaseMessagingService isAppRunning " + isAppRunning);
            if (isAppRunning) {
                LogUtil.logError("RSFirebaseMessagingServiceNotification Attached With=>PushDummyActivity");
                intent = new Intent(this, PushDummyActivity.class);
            } else{
                LogUtil.logError("RSFirebaseMessagingServiceNotification Attached With=>MainActivity");
                intent = new Intent(this, MainActivity.class);
            }

            // Unique action so each notification keeps its own pending intent
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra(AppConstants.actionUrlKey, actionUrl);
            // Marks the origin so the receiving screen can tell a push tap from other sources of
            // an action URL.
            intent.putExtra(AppConstants.actionUrlSourceKey, "FCM_PUSH");
            // Image wins over big text, which wins over plain. For example, a payload with both
            // ImageUrl and BigText gets the image style, and its BigText is not shown.
            if (AppUtils.hasValue(imageUrl)) {
                showImageNotification(this, title, message, timestamp, intent, imageUrl);
            } else if (AppUtils.hasValue(bigText)) {
                showBigTextNotification(this, title, message, bigText, timestamp, intent);
            } else {
                showNotification(this, title, message, timestamp, intent);
            }

        } catch (Exception e) {
            // Any exception from parsing or building the notification is logged and swallowed, so
            // onMessageReceived still reaches the WebEngage forwarding step.
            LogUtil.logError("RSFirebaseMessagingServiceException: " + e.getMessage());
        }
    }

    private void showBigTextNotification(Context context, String title, String message, String bigText, String timeStamp, Intent intent) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // setFlags replaces any flags already on the intent; the action and extras set in
        // handleData are kept.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showBigTextNotification(title, message, bigText, timeStamp, intent);
    }

    private void showImageNotification(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // Same flags as the other two helpers, so the tap behaves the same whichever notification
        // style was chosen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationWithImage(title, message, timeStamp, intent, imageUrl);
    }

    private void showNotification(Context context, String title, String message, String timeStamp, Intent intent) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotification(title, message, timeStamp, intent);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.logError("RSFirebaseMessagingService =>onDeletedMessages");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogUtil.logError("RSFirebaseMessagingService => onMessageReceived");
        LogUtil.logError("RSFirebaseMessagingService#From=>" + remoteMessage.getFrom());

        // The notification payload's body is only logged; only the data payload drives what is
        // shown here.
        if (remoteMessage.getNotification() != null) {
            LogUtil.logError("RSFirebaseMessagingService#Notification Body=>" + remoteMessage.getNotification().getBody());
        }
        Map<String, String> dataPayload = remoteMessage.getData();
        // Messages with an empty data map produce no notification and are not forwarded.
        if (!dataPayload.isEmpty()) {
            LogUtil.logError("RSFirebaseMessagingService#Data Payload=> " + dataPayload);
            handleData(dataPayload);
            // handleData runs first, so a WebEngage message that also carries ActionURL gets this
            // app's notification as well as being passed to the SDK.
            if(dataPayload.containsKey("source")){
                String source = dataPayload.get("source");
                if("webengage".equals(source)){
                    WebEngage.get().receive(dataPayload);
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String refreshedToken) {
        super.onNewToken(refreshedToken);
        LogUtil.logError("RSFirebaseMessagingService =>onNewToken");
        // The saved-status flag is cleared before the new token is stored, so the stored token
        // always counts as not yet sent.
        FcmPrefs.saveFcmIdSavedStatus(this, false);
        FcmPrefs.saveFcmToken(this, refreshedToken);
        LogUtil.logError("RSFirebaseMessagingServiceFCMKey=>" + refreshedToken);
    }

    public static final class Companion{
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final RSFirebaseMessagingService.Companion companion = new RSFirebaseMessagingService.Companion(null);
}
