/*
 * Collects analytics for one session. The constructor passes the app, SDK and order identifiers,
 * the device's root status and its free internal storage up to SessionInfo. Each recordEvent call
 * appends one EventEntry, capturing the current time, free RAM, network type and transaction id
 * from the SessionStore singleton. toString serializes the session fields and every recorded event
 * into one JSON string. The activity is used to reach system services, so recordEvent needs it
 * non-null.
 */
package app.analytics2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import v2.DeviceInfo;
import m2.SessionStore;
import z2.Analytics.EventType;

public class SessionReport extends SessionInfo {
    public Activity activity;
    public List<EventEntry> events;
    public SimpleDateFormat dateFormat;

    public SessionReport(String appId, String sdkVersion, String orderId, Activity activity, String source) {
        // availableStorage is static, so it can be evaluated inside the super call before any
        // instance field is set.
        super(appId, sdkVersion, orderId, DeviceInfo.isDeviceRooted(), SessionReport.availableStorage(), source);
        events = new ArrayList();
        // Timestamps come out as day-month-year followed by hours, minutes, seconds and
        // milliseconds, with the separators given here.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.getDefault());
        this.activity = activity;
    }

    public void recordEvent(EventType eventType, String object, Map<String, String> extras) {

        SessionStore store = SessionStore.getInstance();

        NetworkInfo activeNetwork = ((ConnectivityManager) activity.getSystemService
                (Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as not connected, and isConnectedOrConnecting also counts a
        // connection that is still being set up.
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        String networkType = "NOT CONNECTED";

        // The store's network type is used only while connected. "NOT AVAILABLE" means connected
        // but the store holds no value.
        if(isConnected) {
            networkType = store.values.get("network_type");
            if(networkType == null)
                networkType = "NOT AVAILABLE";
        }

        // A null transactionId is passed through and left out by EventEntry. The extras map is
        // kept by reference, so later changes to it show up when the session is serialized.
        events.add(new EventEntry(
                eventType.toString(),
                object,
                dateFormat.format(Calendar.getInstance().getTimeInMillis()),
                freeRamInMB(),
                networkType,
                store.values.get("transactionId"),
                extras));
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("source", source);
            json.put("appId", appId);
            json.put("orderId", orderId);
            json.put("sdkVersion", sdkVersion);
            json.put("isDeviceRooted", isDeviceRooted);
            json.put("availableInternalSpace", availableInternalSpace);

            JSONArray array = new JSONArray();
            for(EventEntry entry: events) {
                // Each entry is re-parsed from its JSON text so that it nests as an object rather
                // than as a quoted string.
                array.put(new JSONObject(entry.toString()));
            }
            json.put("events", array);
        } catch (JSONException e) {
            // On a JSONException, the fields already put are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }


    private String freeRamInMB() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts availMem from bytes to mebibytes by dividing by 2^20. For example, 536870912
        // bytes gives "512.0 MB".
        return String.valueOf(((double)memoryInfo.availMem/(double)1048576)).concat(" MB");
    }

    public static String availableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The long product gives bytes before the division. For example, 1000 available blocks of
        // 4096 bytes give 4096000 / 1048576.0 = "3.90625 MB".
        return String.valueOf(availableBlocks * blockSize / 1048576.0).concat(" MB");
    }

}
