/*
 * Holds crash details as public string fields that callers set directly, and serializes them into
 * a JSON object with snake_case keys. Fields left null are dropped, because JSONObject.put with a
 * null value removes the key.
 */
package app.analytics2;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReport {
    public String timestamp, appId, packageName, androidId, stack, cause, networkType,
            platform, sdkVersion, deviceName, deviceModel, osVersion;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The source is a fixed value, unlike SessionInfo, where the caller supplies it.
            json.put("source", "app-sdk");
            json.put("ts", timestamp);
            json.put("app_id", appId);
            json.put("package", packageName);
            json.put("android_id", androidId);
            json.put("platform", platform);
            json.put("os_version", osVersion);
            json.put("device_model", deviceModel);
            json.put("device_name", deviceName);
            json.put("sdk_version", sdkVersion);
            json.put("network_type", networkType);
            json.put("stack", stack);
            json.put("cause", cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
