package app.permission;

/**
 * Answer to BaseActivity.requestCameraPermission / requestExternalStoragePermission: true when
 * every permission asked for is granted.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean granted);
}
