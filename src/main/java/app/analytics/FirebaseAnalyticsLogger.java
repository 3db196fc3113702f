/*
 * Logs app usage events to Firebase Analytics through one shared instance: screen views, entry
 * from a push notification, language choice, sign-up and item clicks. Each method returns at once
 * for a null context, attaches the stored user id when present, enables analytics collection, and
 * logs one event whose bundle is built from the arguments. The screen view and language events put
 * argument text into the event name itself, so each distinct screen or language becomes a separate
 * event name.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logging firebase events.
 */
public final class FirebaseAnalyticsLogger {

    /**
     * The constructor is private, so this object, also reachable through INSTANCE, instance and
     * getInstance, is the only one.
     */
    public static final FirebaseAnalyticsLogger shared = new FirebaseAnalyticsLogger();

    /** The same instance under the names other callers use. */
    public static final FirebaseAnalyticsLogger INSTANCE = shared;
    public static final FirebaseAnalyticsLogger instance = shared;

    public static FirebaseAnalyticsLogger getInstance() {
        return shared;
    }

    private FirebaseAnalyticsLogger() {
    }

    public void logScreenView(Context context, String screenId, String screenName) {
        if (context == null) return;

        // Every '#' is removed from the screen id and name before use, so "Cart#Main" becomes
        // "CartMain" in both the bundle and the event name.
        if (StringsKt.contains(screenId, "#", false)) {
            screenId = StringsKt.replace(screenId, "#", "", false);
        }
        if (StringsKt.contains(screenName, "#", false)) {
            screenName = StringsKt.replace(screenName, "#", "", false);
        }

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        String userId = AppConstants.getUserId(context);
        if (AppUtils.hasValue(userId)) {
            instance.setUserId(userId);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_category", screenId);
        bundle.putString("item_name", screenName);
        // Collection is switched on before every event in this class, so logging here also
        // re-enables analytics if it had been turned off.
        instance.setAnalyticsCollectionEnabled(true);
        // The event name is "SV_" followed by the cleaned screen name, for example "SV_CartMain".
        instance.logEvent("SV_" + screenName, bundle);
        LogUtil.logError("RSFBAnalytics#recordScreenView->" + screenName);
    }

    public void logPushNotificationEntry(Context context, String destination) {
        if (context == null) return;
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        String userId = AppConstants.getUserId(context);
        if (AppUtils.hasValue(userId)) {
            instance.setUserId(userId);
        }
        Bundle bundle = new Bundle();
        // The category and name are fixed text; only the destination varies between calls.
        bundle.putString("item_category", "EntryFromPushNotification");
        bundle.putString("item_name", "EntryFromPushNotification");
        bundle.putString("destination", destination);
        instance.setAnalyticsCollectionEnabled(true);
        instance.logEvent("EntryFromPushNotification", bundle);
    }

     public void logLanguageSelected(Context context, String lang) {
         if(context==null) return;
         FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
         String userId = AppConstants.getUserId(context);
         if(AppUtils.hasValue(userId)) instance.setUserId(userId);
         Bundle bundle = new Bundle();
         bundle.putString("item_name",lang);
         instance.setAnalyticsCollectionEnabled(true);
         // The language code becomes part of the event name, so "en" logs
         // "LanguageSelectedByUser_en".
         instance.logEvent("LanguageSelectedByUser_" +lang,bundle);
         LogUtil.logError("RSFBAnalytics#languageChosenByUser->"+lang);

     }

     public void logSignUp(Context context) {
         if(context==null) return;
         FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
         final String userId = AppConstants.getUserId(context);
         if(AppUtils.hasValue(userId)) instance.setUserId(userId);
         Bundle bundle = new Bundle();

         bundle.putString("destination","ProfileLandingFragment");
         instance.setAnalyticsCollectionEnabled(true);
         // The standard SIGN_UP event is sent with a fixed destination value and no other
         // parameters.
         instance.logEvent(FirebaseAnalytics.Event.SIGN_UP,bundle);
     }

     public void logItemClick(Context context,String id,String name,String category,String destination) {
         if(context==null) return;
         FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
         final String userId = AppConstants.getUserId(context);
         if(AppUtils.hasValue(userId)) instance.setUserId(userId);
         Bundle bundle = new Bundle();
         bundle.putString("item_id",id);
         bundle.putString("item_name",name);
         bundle.putString("item_category",category);
         // The destination argument is stored under the "origin" key.
         bundle.putString("origin",destination);
         instance.setAnalyticsCollectionEnabled(true);
         instance.logEvent("ItemClicked",bundle);
     }
}
