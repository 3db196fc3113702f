package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/**
 * Answers "is the device online" and "what network is it on" from the ConnectivityManager. Java
 * callers use it both statically and through INSTANCE / instance.
 */
object NetworkUtils {

    @JvmField
    val instance: NetworkUtils = this

    private fun activeNetwork(context: Context?): NetworkInfo? {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo
    }

    @JvmStatic
    fun isConnected(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isConnected(context)

    @JvmStatic
    fun isOnline(context: Context?): Boolean = isConnected(context)

    @JvmStatic
    fun checkNetwork(context: Context?): Boolean = isConnected(context)

    /**
     * The connected network's type and subtype, e.g. "WIFI" or "MOBILE LTE"; "" when offline.
     * Sent with every request as NetworkIfo.
     */
    @JvmStatic
    fun getNetworkInfo(context: Context?): String {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) return ""
        return listOfNotNull(info.typeName, info.subtypeName).filter { it.isNotBlank() }.joinToString(" ")
    }

    /**
     * Wi-Fi, Ethernet and 3.5G-or-faster mobile networks count as high speed.
     */
    @JvmStatic
    fun isHighSpeedNetwork(context: Context?): Boolean {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) return false
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> true
            ConnectivityManager.TYPE_MOBILE -> info.subtype in setOf(
                TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR
            )
            else -> false
        }
    }
}

fun isConnected(context: Context?): Boolean = NetworkUtils.isConnected(context)
