/*
 * Checks storage read permission, then camera, and requests only the first one missing. It returns
 * true only when both are already granted. On false, a request has started and its answer arrives
 * in the activity's onRequestPermissionsResult with code 123 for storage or 124 for camera. A
 * second call is needed after a storage grant to reach the camera check. The context must be an
 * Activity whenever a permission is missing, since it is cast.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission helper for READ_EXTERNAL_STORAGE and CAMERA.
 * Checks and requests permissions when needed.
 */
public final class PermissionHelper {

  public static final PermissionHelper instance = new PermissionHelper();

  private PermissionHelper() {}

  @TargetApi(16)
  public boolean checkAndRequestPermissions(Context context) {
    int storageState = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    boolean granted = false;
    if (storageState != PackageManager.PERMISSION_GRANTED) {
      Activity activity = (Activity) context;
      boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE");
      String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
      // Both rationale branches make the same request; no explanation is shown before asking.
      if (showRationale) {
        ActivityCompat.requestPermissions(activity, permissions, 123);
      } else {
        ActivityCompat.requestPermissions(activity, permissions, 123);
      }
    } else if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
      Activity activity = (Activity) context;
      boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA");
      String[] permissions = new String[]{"android.permission.CAMERA"};
      if (showRationale) {
        ActivityCompat.requestPermissions(activity, permissions, 124);
      } else {
        ActivityCompat.requestPermissions(activity, permissions, 124);
      }
    } else {
      granted = true;
    }
    return granted;
  }
}
