/*
 * Keeps the user's location as strings in the private user_loc_pref preferences file.
 * saveUserLocation writes a fixed set of keys in a single edit, and the two getters read either
 * one key or a copy of every entry.
 */
package app.location

import android.content.Context
import app.util.AppUtils
import app.util.LogUtil

/**
 * Reads and writes the user's location fields in the `user_loc_pref` shared preferences.
 */
object LocationPrefs {

    @JvmStatic
    fun getLocationValue(context: Context?, key: String): String {
        // A null context returns an empty string. A missing key falls back to the empty default
        // before being passed through setNullTextToBlank.
        if (context == null) return ""
        val pref = context.getSharedPreferences("user_loc_pref", Context.MODE_PRIVATE)
        return AppUtils.setNullTextToBlank(pref.getString(key, ""))
    }

    @JvmStatic
    fun getAllLocations(context: Context?): Map<String, String> {
        if (context == null) return emptyMap()
        val pref = context.getSharedPreferences("user_loc_pref", Context.MODE_PRIVATE)
        val raw = pref.all
        if (raw == null) return emptyMap()
        val map = LinkedHashMap<String, String>()
        // Every stored value must be a String, because each one is cast with as String and any
        // other type throws ClassCastException. The result is a read-only copy in the order
        // pref.all iterates.
        for ((key, value) in raw) map[key] = value as String
        return map.toMap()
    }

    @JvmStatic
    fun saveUserLocation(context: Context?, location: Map<String, String>) {
        if (context == null) return
        if (location.isEmpty()) return
        // Nothing is written unless the incoming map has a value for WarehouseId. In that case all
        // eleven keys are written, each passed through setNullTextToBlank.
        if (AppUtils.hasValue(location["WarehouseId"])) {
            val editor = context.getSharedPreferences("user_loc_pref", Context.MODE_PRIVATE).edit()
            editor.putString("WarehouseId", AppUtils.setNullTextToBlank(location["WarehouseId"]))
            // The input keys IsPanIndia and StateCode are stored as PanIndia and RegStateCode, so
            // readers must use the stored names.
            editor.putString("PanIndia", AppUtils.setNullTextToBlank(location["IsPanIndia"]))
            editor.putString("Pincode", AppUtils.setNullTextToBlank(location["Pincode"]))
            editor.putString("CityId", AppUtils.setNullTextToBlank(location["CityId"]))
            editor.putString("CityName", AppUtils.setNullTextToBlank(location["CityName"]))
            editor.putString("StateId", AppUtils.setNullTextToBlank(location["StateId"]))
            editor.putString("RegStateCode", AppUtils.setNullTextToBlank(location["StateCode"]))
            editor.putString("StateName", AppUtils.setNullTextToBlank(location["StateName"]))
            editor.putString("IsGuestPTR", AppUtils.setNullTextToBlank(location["IsGuestPTR"]))
            editor.putString("Latitude", AppUtils.setNullTextToBlank(location["Latitude"]))
            editor.putString("Longitude", AppUtils.setNullTextToBlank(location["Longitude"]))
            // apply makes the values visible in memory at once and writes them to disk in the
            // background.
            editor.apply()
            LogUtil.logError("saveUserLocation:$location")
        }
    }
}
