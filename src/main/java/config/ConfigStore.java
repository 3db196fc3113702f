package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app-config key/value store. The config fetch (UserApi.fetchConfig) replaces its content with
 * the server's config; every screen reads messages, flags and URL bases from it by key. Values
 * are strings, and a key that is not stored reads as "".
 */
public final class ConfigStore {

    private static final String PREFS_NAME = "AppConfig";

    private ConfigStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored config with the keys of the given object; JSON arrays and objects are
     * kept as their JSON text.
     */
    public static void saveConfig(Context context, JSONObject config) {
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, config.optString(key));
        }
        editor.apply();
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getConfigData(Context context, String key) {
        return getValue(context, key);
    }

    public static String getConfigValue(Context context, String key) {
        return getValue(context, key);
    }

    public static String getConfig(Context context, String key) {
        return getValue(context, key);
    }

    public static String getString(Context context, String key) {
        return getValue(context, key);
    }

    public static String getConfigString(Context context, String key) {
        return getValue(context, key);
    }

    public static String getUrl(Context context, String key) {
        return getValue(context, key);
    }

    /**
     * All stored keys and values; empty before the first successful fetch.
     */
    public static Map<String, String> getConfigMap(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static Map<String, String> getConfig(Context context) {
        return getConfigMap(context);
    }

    public static void clearConfig(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void clear(Context context) {
        clearConfig(context);
    }
}
