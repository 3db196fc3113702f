package app.util;

/**
 * The debug-logging switch that LogUtil reads: Logcat on, the console copy off.
 */
public final class DebugConfig {

  public static final DebugConfig instance = new DebugConfig();

  private DebugConfig() {}

  public boolean isLogEnabled() {
    return true;
  }

  public boolean isConsoleEnabled() {
    return false;
  }
}
