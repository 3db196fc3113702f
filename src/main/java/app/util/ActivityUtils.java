package app.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Asks the system about the app's own activities.
 */
public final class ActivityUtils {

  private ActivityUtils() {}

  /**
   * True when one of the app's tasks has an activity of this class at its bottom or top, that is,
   * when the screen still stands in a task the user can return to.
   */
  public static boolean isActivityRunning(Context context, Class<?> activityClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) return false;
    for (ActivityManager.AppTask task : manager.getAppTasks()) {
      ActivityManager.RecentTaskInfo info = task.getTaskInfo();
      if (isClass(info.baseActivity, activityClass) || isClass(info.topActivity, activityClass)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isClass(ComponentName component, Class<?> activityClass) {
    return component != null && activityClass.getName().equals(component.getClassName());
  }
}
