/*
 * Reads device facts used as request parameters: the Android id, screen size and density from the
 * context's display metrics, manufacturer and model, the OS release, the app's version code and
 * name, and a non-loopback IP address. Some readers are static and others go through the shared
 * instance, so callers mix DeviceInfo.x and DeviceInfo.instance.x. Failures in the package and
 * network readers are caught and turn into 0 or "".
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Collects device metadata such as model, OS version, screen resolution,
 * density, IP address, and version codes.
 */
public final class DeviceInfo {

  public static final DeviceInfo instance = new DeviceInfo();

  private DeviceInfo() {}

  /**
   * Upper-cases the first letter at the start and after any whitespace. Non-letters before that
   * letter are copied and leave the flag set, so "  3rd gen" becomes "  3Rd Gen". Null or empty
   * text is returned as is.
   */
  private final String capitalizeWords(String text) {
    if (TextUtils.isEmpty(text)) {
      return text;
    } else {
      String result = "";
      boolean capitalizeNext = true;
      char[] chars = text.toCharArray();
      char[] source = chars;
      int index = 0;
      int length = chars.length;

      while (index < length) {
        char current = source[index];
        index++;
        if (capitalizeNext && Character.isLetter(current)) {
          result = result + Character.toUpperCase(current);
          capitalizeNext = false;
        } else {
          if (Character.isWhitespace(current)) {
            capitalizeNext = true;
          }
          result = result + current;
        }
      }
      return result;
    }
  }

  public static String getAndroidId(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    return androidId;
  }

  public final int getScreenHeight(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int widthPixels = metrics.widthPixels;
    return metrics.heightPixels;
  }

  public static int getScreenWidth(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.widthPixels;
  }

  /**
   * When the model already starts with the manufacturer, ignoring case, only the model is
   * capitalised. Otherwise the capitalised manufacturer, a space and the raw model are joined.
   * Example: manufacturer "abc" and model "Z9" give "Abc Z9".
   */
  public final String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    return kotlin.text.StringsKt.startsWith(model, manufacturer, false)
        ? this.capitalizeWords(model)
        : this.capitalizeWords(manufacturer) + ' ' + model;
  }

  /**
   * Returns the first non-loopback address of the requested family, in interface order. Text with
   * no colon counts as IPv4. An IPv6 result is upper-cased after cutting at '%', so fe80::1%wlan0
   * becomes FE80::1. No match, or any exception while listing interfaces, gives "".
   */
  public static String getIpAddress(boolean useIPv4) {
    try {
      List<NetworkInterface> interfaces = Collections.<NetworkInterface>list(
              NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        List<InetAddress> addrs = Collections.<InetAddress>list(intf.getInetAddresses());
        for (InetAddress addr : addrs) {
          if (!addr.isLoopbackAddress()) {
            String sAddr = addr.getHostAddress();
            boolean isIPv4 = (kotlin.text.StringsKt.indexOf(sAddr, ':', 0, false) < 0);
            if (useIPv4) {
              if (isIPv4) return sAddr;
            } else {
              if (!isIPv4) {
                // strip the IPv6 zone suffix
                int delim = kotlin.text.StringsKt.indexOf(sAddr, '%', 0, false);
                return (delim < 0) ? sAddr.toUpperCase(Locale.getDefault())
                        : sAddr.substring(0, delim).toUpperCase(Locale.getDefault());
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // no address could be read
    }
    return "";
  }

  /**
   * Looks up the app's own package with no flags. If the lookup throws, the stack trace is printed
   * and 0 is returned.
   */
  public static int getVersionCode(Context context) {
    int versionCode = 0;
    try {
      PackageManager packageManager = context.getApplicationContext().getPackageManager();
      String packageName = context.getApplicationContext().getPackageName();
      versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * The "" prefix turns a null versionName into the text "null"; a failed lookup leaves "".
   */
  public static String getVersionName(Context c) {
    String version = "";
    try {
      PackageManager pm = c.getApplicationContext().getPackageManager();
      String packageName = c.getApplicationContext().getPackageName();
      version = "" + pm.getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // ignore
    }
    return version;
  }

  public final String getOsVersion() {
    String release = Build.VERSION.RELEASE;
    return release;
  }

  public final String getDensityDpi(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.densityDpi + "";
  }

  /**
   * Maps the exact standard density values to bucket names. Any other dpi, such as 213 or 420,
   * falls to "xhdpi".
   */
  public final String getDensityBucket(Context context) {
    String bucket;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    switch (metrics.densityDpi) {
      case 120:
        bucket = "ldpi";
        break;
      case 160:
        bucket = "mdpi";
        break;
      case 240:
        bucket = "hdpi";
        break;
      case 320:
        bucket = "xhdpi";
        break;
      case 480:
        bucket = "xxhdpi";
        break;
      case 640:
        bucket = "xxxhdpi";
        break;
      default:
        bucket = "xhdpi";
    }
    return bucket;
  }
}
