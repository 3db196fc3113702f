/*
 * Writes messages to Logcat under the tag "log " and, separately, to standard output, each gated
 * by its own DebugConfig flag. A null message becomes "" for Logcat but prints as "null" on the
 * console. logError and logFailure both write at error level. The short names at the end forward
 * to the debug, info and error writers.
 */
package app.util;

import android.util.Log;

/**
 * Safe logging utility that routes messages to Android's Logcat
 * and optionally to System.out, controlled by {@link DebugConfig}.
 */
public final class LogUtil {

  public static final LogUtil instance = new LogUtil();

  private LogUtil() {}

  /**
   * Both flags are checked on every call, and either, both or neither output may run.
   */
  public static void logError(String message) {
    if (DebugConfig.instance.isLogEnabled()) {
      if (message == null) {
        Log.e("log ", "");
      } else {
        Log.e("log ", message);
      }
    }
    if (DebugConfig.instance.isConsoleEnabled()) {
      System.out.println(message);
    }
  }

  public static void logInfo(String message) {
    if (DebugConfig.instance.isLogEnabled()) {
      if (message == null) {
        Log.i("log ", "");
      } else {
        Log.i("log ", message);
      }
    }
    if (DebugConfig.instance.isConsoleEnabled()) {
      System.out.println(message);
    }
  }

  public static void logFailure(String message) {
    if (DebugConfig.instance.isLogEnabled()) {
      if (message == null) {
        Log.e("log ", "");
      } else {
        Log.e("log ", message);
      }
    }
    if (DebugConfig.instance.isConsoleEnabled()) {
      System.out.println(message);
    }
  }

  public static void logDebug(String message) {
    if (DebugConfig.instance.isLogEnabled()) {
      Log.d("log ", message == null ? "" : message);
    }
    if (DebugConfig.instance.isConsoleEnabled()) {
      System.out.println(message);
    }
  }

  // The same three levels under the other names that callers use.
  public static void debug(String message) { logDebug(message); }
  /**
   * log and logMessage write at debug level, not error.
   */
  public static void log(String message) { logDebug(message); }
  public static void logMessage(String message) { logDebug(message); }
  public static void info(String message) { logInfo(message); }
  public static void e(String message) { logError(message); }
  public static void error(String message) { logError(message); }
  public static void logE(String message) { logError(message); }
}
