/*
 * Checks whether an activity holds a runtime permission, logs the permission with its status, and
 * returns that status.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import logging.Logger;

public class PermissionUtils {

  public static boolean hasPermission(Activity activity, String permission) {
    // Only an exact PERMISSION_GRANTED result counts as granted; any other result yields false.
    boolean permissionStatus =
        ContextCompat.checkSelfPermission(activity, permission)
            == PackageManager.PERMISSION_GRANTED;

    // The status is logged on every call, whether granted or not.
    Logger.log(
        "PermissionUtils", String.format("permission status {%s : %s}", permission, Boolean.valueOf(permissionStatus)));

    return permissionStatus;
  }

}
