package helper

import android.content.Context

/**
 * The app-state values kept between screens and runs, in the "PrefAppState" preferences: onboarding
 * done, foreground and theme flags, the update prompt's dismissed flag, the available-product count,
 * the return limits, the navigation menu cache and the images picked on the document screens.
 * A null context reads as "" (or false / 0) and writes nothing.
 */
object AmountLimitHelper {

    @JvmField
    val instance: AmountLimitHelper = this

    @JvmStatic
    fun getInstance(): AmountLimitHelper = this

    private fun prefs(context: Context) = context.getSharedPreferences("PrefAppState", Context.MODE_PRIVATE)

    private fun put(context: Context?, key: String, value: String?) {
        context?.let { prefs(it).edit().putString(key, value).apply() }
    }

    private fun get(context: Context?, key: String): String =
        context?.let { prefs(it).getString(key, "") } ?: ""

    private fun putFlag(context: Context?, key: String, value: Boolean) {
        context?.let { prefs(it).edit().putBoolean(key, value).apply() }
    }

    private fun flag(context: Context?, key: String): Boolean =
        context?.let { prefs(it).getBoolean(key, false) } ?: false

    /** Set by the onboarding screen; the splash screen shows onboarding until it is. */
    @JvmStatic
    fun setOnBoardingDone(context: Context?, done: Boolean) = putFlag(context, "OnBoardingDone", done)

    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean = flag(context, "OnBoardingDone")

    @JvmStatic
    fun setInForeground(context: Context?, inForeground: Boolean) = putFlag(context, "InForeground", inForeground)

    @JvmStatic
    fun setThemeIndex(context: Context?, index: Int) {
        context?.let { prefs(it).edit().putInt("ThemeIndex", index).apply() }
    }

    @JvmStatic
    fun getThemeIndex(context: Context?): Int = context?.let { prefs(it).getInt("ThemeIndex", 0) } ?: 0

    /** Whether the optional-update prompt was answered in this run of the app. */
    @JvmStatic
    fun isLimitReached(context: Context?): Boolean = flag(context, "UpdateDismissed")

    @JvmStatic
    fun setLimitDismissed(context: Context?, dismissed: Boolean) = putFlag(context, "UpdateDismissed", dismissed)

    /** The app is closing (task removed or back pressed twice): the run's flags are reset. */
    @JvmStatic
    fun onAppClosed(context: Context?, inForeground: Boolean) {
        setInForeground(context, inForeground)
        setLimitDismissed(context, false)
    }

    @JvmStatic
    fun onAppExit(context: Context?) = onAppClosed(context, false)

    /** Count of newly available requested products, set from the home response; badge and "seen" read it. */
    @JvmStatic
    fun getAmountLimit(context: Context?): String = get(context, "AmountLimit")

    @JvmStatic
    fun getAvailableProductCount(context: Context?): String = get(context, "AmountLimit")

    @JvmStatic
    fun setAmountLimit(context: Context?, value: String?) = put(context, "AmountLimit", value)

    @JvmStatic
    fun resetAmountLimit(context: Context?) = put(context, "AmountLimit", null)

    @JvmStatic
    fun setReturnableValue(context: Context?, value: String?) = put(context, "ReturnableValue", value)

    @JvmStatic
    fun getReturnableAmount(context: Context?): String = get(context, "ReturnableValue")

    @JvmStatic
    fun setAllowedReturnPercent(context: Context?, value: String?) = put(context, "AllowedReturnPercent", value)

    /** The last navigation-menu response that parsed to a non-empty list. */
    fun saveCache(context: Context?, response: String?) = put(context, "NavMenu", response)

    fun loadCache(context: Context?): String = get(context, "NavMenu")

    @JvmStatic
    fun getLimitValue(context: Context?): String = get(context, "NavMenu")

    /** The document screens' picked image paths, a JSON array string. */
    @JvmStatic
    fun saveSelectedImages(context: Context?, json: String?) = put(context, "SelectedImages", json)

    @JvmStatic
    fun getSelectedImagesJson(context: Context?): String = get(context, "SelectedImages")

    @JvmStatic
    fun clearSelectedImages(context: Context?) = put(context, "SelectedImages", null)

    @JvmStatic
    fun setCapturedImagePath(context: Context?, path: String?) = put(context, "CapturedImagePath", path)

    @JvmStatic
    fun getCapturedImagePath(context: Context?): String = get(context, "CapturedImagePath")

    /** Before a document-upload screen opens: no images left over from an earlier visit. */
    @JvmStatic
    fun checkLimit(context: Context?) {
        clearSelectedImages(context)
        setCapturedImagePath(context, null)
    }
}
