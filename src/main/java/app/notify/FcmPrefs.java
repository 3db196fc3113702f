/*
 * Stores the push token, and whether the server already has it, in two private SharedPreferences
 * files, each named after its own key. saveFcmToken writes the token together with the current app
 * version code into the token file, and saveFcmIdSavedStatus writes the boolean into the other
 * file. clearPref empties both files. With a null context the writers do nothing and the readers
 * return defaults; the readers also return defaults when nothing is stored: false, an empty string
 * and 0. The two save methods are static, while clearPref and the readers are called on the shared
 * instance.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

public final class FcmPrefs {
    private FcmPrefs(){}
    public static final FcmPrefs instance=new FcmPrefs();
    /**
     * Each string is used as both the file name and the key inside that file. versionCodeKey is
     * stored inside the token file, not in a file of its own.
     */
    private static String tokenKey="FCM_TOKEN", fcmIdSavedKey="FCM_ID_SAVED_IN_SERVER", versionCodeKey="VERSION_CODE";
    public static void saveFcmIdSavedStatus(Context context, boolean isSaved) {
        if(context==null){
            return;
        }
        LogUtil.logError("saveFcmIdSavedStatus=>"+isSaved);
        SharedPreferences.Editor editor = context.getSharedPreferences(fcmIdSavedKey, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(fcmIdSavedKey, isSaved);
        // commit writes synchronously and blocks the calling thread until the change is on disk,
        // unlike apply.
        editor.commit();
    }

    public static void saveFcmToken(Context context, String fcmToken) {
        if(context==null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(tokenKey, Activity.MODE_PRIVATE).edit();
        editor.putString(tokenKey, fcmToken);
        editor.putString(versionCodeKey, DeviceInfo.getVersionCode(context)+"");
        editor.commit();
    }
    public void clearPref(Context context) {
        if(context==null){
            return;
        }
        LogUtil.logError("clearPref");

        SharedPreferences.Editor editor = context.getSharedPreferences(tokenKey, Activity.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        editor = context.getSharedPreferences(fcmIdSavedKey, Activity.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public boolean isFcmIdSaved(Context context) {
        if(context==null){
            return false;
        }
        return context.getSharedPreferences(fcmIdSavedKey, Activity.MODE_PRIVATE).getBoolean(fcmIdSavedKey, false);
    }

    public String getFcmToken(Context context) {
        if(context==null){
            return "";
        }
        return context.getSharedPreferences(tokenKey, Activity.MODE_PRIVATE).getString(tokenKey, "");
    }



    public int getSavedVersionCode(Context context) {
        if(context==null){
            return 0;
        }
        // the version code is stored alongside the token when the token is saved
        String value=context.getSharedPreferences(tokenKey, Activity.MODE_PRIVATE).getString(versionCodeKey, "0");
        // When isPositiveNumber rejects the stored text, the result is 0. A missing entry reads as
        // the default "0" and also gives 0.
        int valueInt=AppUtils.isPositiveNumber(value)?Integer.parseInt(value):Integer.parseInt("0");
        return valueInt;
    }

}
