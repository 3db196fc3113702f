/*
 * Stores and reads small app settings and cached server strings in named SharedPreferences files,
 * opening each file by name on every call rather than holding a handle. Writers use the androidx
 * edit block, which applies the change in memory at once and writes to disk in the background, so
 * a getter called right after a save sees the new value. Every getter except getRegistration
 * returns a fallback when the context is null; getRegistration dereferences it with !! instead.
 * File and key names are repeated as literals in each save and get pair, so a reader must spell
 * them exactly as its writer does.
 */
package app.prefs;

import android.content.Context;

import androidx.core.content.edit;

import app.util.LogUtil;

/**
 * Each helper opens a SharedPreferences file with Context.MODE_PRIVATE (private to the app). Several files hold
 * more than one key, so clearing a file affects every key in it.
 */
object PreferenceManager2 {
    @JvmStatic
    fun getRegistration(c: Context?, key: String?): String {
        // A missing key reads as an empty string, and the elvis covers the nullable return type of
        // getString, so callers always get non-null text.
        return c!!.getSharedPreferences("PrefRegistration", Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    @JvmStatic
    fun saveReferCode(context: Context?, referCode: String) {
        if (context == null) {
            return
        }
        // Shares the PrefInvitation file with shopName, so clearInvitationReferCode removes both
        // values.
        context.getSharedPreferences("PrefInvitation", Context.MODE_PRIVATE).edit {
            putString("referCode", referCode)
        }
        LogUtil.logDebug("saveReferCode->$referCode")
    }

    fun saveAppTheme(context: Context?, value: String) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefAppTheme", Context.MODE_PRIVATE).edit {
            putString("AppTheme", value)
        }
        LogUtil.logDebug("AppTheme->$value")
    }

    fun saveLanguage(context: Context?, value: Boolean) {
        if (context == null) {
            return
        }
        // Stored as a boolean under PREF_LANG; isLanguageEnabled reads it back with false as the
        // default, so a setting never saved counts as off.
        context.getSharedPreferences("HPPrefLang", Context.MODE_PRIVATE).edit { putBoolean("PREF_LANG", value) }
    }

    /**
     * This writer and the two sale popup writers touch different keys of the FlashSale file, and
     * each call is its own edit, so none of them overwrites the others.
     */
    fun saveFlashSaleActive(c: Context, isFlashSaleActive: String?) {
        c.getSharedPreferences("FlashSale", Context.MODE_PRIVATE).edit {
            putString("isFlashSaleActive", isFlashSaleActive)
        }
    }

    /**
     * The caller chooses the key, so this file can hold any number of entries; getRegistration
     * reads them back one by one and clearRegistration drops them all together.
     */
    fun saveRegistration(c: Context, key: String?, value: String?) {
        c.getSharedPreferences("PrefRegistration", Context.MODE_PRIVATE)
            .edit { putString(key, value) }
    }

    /** Forgets every value the registration form kept. */
    @JvmStatic
    fun clearRegistration(c: Context) {
        c.getSharedPreferences("PrefRegistration", Context.MODE_PRIVATE).edit { clear() }
    }

    fun saveSalePopupImage(c: Context, salePopupImage: String?) {
        c.getSharedPreferences("FlashSale", Context.MODE_PRIVATE).edit {
            putString("salePopupImage", salePopupImage)
        }
    }

    fun saveSalePopupUrl(c: Context, salePopupUrl: String?) {
        c.getSharedPreferences("FlashSale", Context.MODE_PRIVATE).edit { putString("salePopupUrl", salePopupUrl) }
    }

    fun clearDynamicExtraData(context: Context?) {
        if (context == null) {
            return
        }
        // Wipes every key saveDynamicExtraData wrote, whatever names its map used.
        context.getSharedPreferences("PrefDynamicExtraData", Context.MODE_PRIVATE).edit { clear() }
        LogUtil.logDebug("PrefDynamicExtraData...")
    }

    @JvmStatic
    fun clearInvitationReferCode(context: Context?) {
        if (context == null) {
            return
        }
        // Also drops shopName, which saveShopName keeps in the same file.
        context.getSharedPreferences("PrefInvitation", Context.MODE_PRIVATE).edit { clear() }
        LogUtil.logDebug("clearInvitationReferCode...")
    }

    fun clearPopupInfo(context: Context?) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefPopupInfo", Context.MODE_PRIVATE).edit { clear() }
        LogUtil.logDebug("clearPopupInfo...")
    }

    fun getChildUsers(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefChildUsers", Context.MODE_PRIVATE)
            .getString("res", "") ?: ""
    }

    fun getDynamicExtraData(context: Context?, key: String?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefDynamicExtraData", Context.MODE_PRIVATE).getString(
            key, ""
        ) ?: ""
    }
    fun getReferCode(context: Context?): String? {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefInvitation", Context.MODE_PRIVATE).getString("referCode", "")
    }

    /**
     * A missing key reads as "0" but a null context gives "", so a caller testing for "0" treats
     * these two cases differently; getSalePopupImage and getSalePopupUrl split the same way.
     */
    fun getFlashSaleActive(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("FlashSale", Context.MODE_PRIVATE)
            .getString("isFlashSaleActive", "0") ?: "0"
    }

    fun getPopupInfo(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefPopupInfo", Context.MODE_PRIVATE).getString("res", "") ?: ""
    }

    fun getSalePopupImage(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("FlashSale", Context.MODE_PRIVATE)
            .getString("salePopupImage", "0") ?: "0"
    }

    fun getSalePopupUrl(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("FlashSale", Context.MODE_PRIVATE)
            .getString("salePopupUrl", "0") ?: "0"
    }
    /**
     * Safe calls stand in for the if used elsewhere: a null context or a missing key both yield an
     * empty string.
     */
    fun getShopName(context: Context?): String {
        return context?.getSharedPreferences("PrefInvitation", Context.MODE_PRIVATE)
            ?.getString("shopName", "") ?: ""
    }


    fun getUserGroups(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefUserGroups", Context.MODE_PRIVATE).getString("res", "") ?: ""
    }

    /**
     * SelectedGrpId sits in the same file as the group list kept under res.
     */
    fun getSelectedGroupId(context: Context?): String {
        return context?.getSharedPreferences("PrefUserGroups", Context.MODE_PRIVATE)
            ?.getString("SelectedGrpId", "") ?: ""
    }

    /**
     * Reads PrefLoginBBUser, which no clear helper here touches; an unset value reads as "0".
     */
    fun getAvailSchemeFreeQty(context: Context?): String {
        return if (context == null) {
            ""
        } else context.getSharedPreferences("PrefLoginBBUser", Context.MODE_PRIVATE)
            .getString("IsAvailSchemeFreeQty", "0") ?: "0"
    }

    fun isLanguageEnabled(context: Context?): Boolean {
        return context?.getSharedPreferences("HPPrefLang", Context.MODE_PRIVATE)
            ?.getBoolean("PREF_LANG", false) ?: false
    }

    /**
     * Reads the boolean that saveWebEngageActive derives from its string argument, and it stays
     * false until that has been saved.
     */
    fun isWebEngageActive(context: Context?): Boolean {
        return context?.getSharedPreferences("PrefWebEngageEvent", Context.MODE_PRIVATE)
            ?.getBoolean("isActive", false) ?: false
    }

    fun saveChildUsers(context: Context?, res: String?) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefChildUsers", Context.MODE_PRIVATE).edit { putString("res", res) }
        LogUtil.logInfo("saveChildUsers in pref")
    }

    /**
     * All entries go into one edit, so they are applied together; a null value removes its key, as
     * putString with null does. An empty map produces an edit with no changes but is still logged.
     */
    fun saveDynamicExtraData(context: Context?, userDataMap: Map<String, String?>) {
        if (context == null) {
            return
        } else {
            context.getSharedPreferences("PrefDynamicExtraData", Context.MODE_PRIVATE).edit {
                // Keys already in the file but absent from the map are kept, so a full replace
                // needs clearDynamicExtraData first.
                for ((key, value) in userDataMap) {                     putString(key, value)
                }
            }
            LogUtil.logDebug("saveDynamicExtraData->$userDataMap")
        }
    }

    fun saveAvailSchemeFreeQty(context: Context?, value: String) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefLoginBBUser", Context.MODE_PRIVATE).edit {
            putString("IsAvailSchemeFreeQty", value)
        }
        LogUtil.logDebug("saveIsAvailSchemeFreeQty->$value")
    }

    fun saveWebEngageActive(context: Context?, isActive: String) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefWebEngageEvent", Context.MODE_PRIVATE).edit {
            // Only the exact string "1" stores true; for example "true" or " 1" both store false.
            if ("1" == isActive) {
                putBoolean("isActive", true)
            } else {
                putBoolean("isActive", false)
            }
        }
        LogUtil.logDebug("saveIsWeActive->$isActive")
    }

    fun savePopupInfo(context: Context?, res: String?) {
        if (context == null) {
            return
        }
        // Clearing first removes any other keys in PrefPopupInfo. It has to come before the write,
        // because a clear applied afterwards would wipe the new res as well.
        clearPopupInfo(context)
        context.getSharedPreferences("PrefPopupInfo", Context.MODE_PRIVATE).edit { putString("res", res) }
    }

    fun saveShopName(context: Context?, referCode: String) {
        if (context == null) { return     }
        // Stored beside referCode in PrefInvitation under shopName, the key getShopName reads.
        context.getSharedPreferences("PrefInvitation", Context.MODE_PRIVATE).edit {
            putString("shopName", referCode)
        }
        LogUtil.logDebug("saveShopName->$referCode")
    }

    fun saveUserGroups(context: Context?, res: String?) {
        if (context == null) {
            return
        }
        // Replaces only the res list; SelectedGrpId in the same file is kept, so a stored
        // selection can outlive the list it was chosen from.
        context.getSharedPreferences("PrefUserGroups", Context.MODE_PRIVATE).edit { putString("res", res) }
    }

    fun saveSelectedGroupId(context: Context?, strGroupId: String) {
        if (context == null) {
            return
        }
        context.getSharedPreferences("PrefUserGroups", Context.MODE_PRIVATE).edit {
            putString("SelectedGrpId", strGroupId)
        }
        LogUtil.logDebug("saveUserSelectedGrpId->$strGroupId")
    }
}
