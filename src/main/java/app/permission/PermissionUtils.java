/*
 * Holds checks on whether the camera and storage permissions are granted, and on whether Android
 * advises showing a rationale for them. It is a stateless singleton reached through INSTANCE. Each
 * check joins per-permission results with &&, so it returns true only when every listed permission
 * passes. Evaluation stops at the first permission that fails.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

/**
 * Utility class for checking app permissions.
 */
public final class PermissionUtils {

    /**
     * The single shared instance. The private constructor stops any other instance from being
     * made.
     */
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    /**
     * True only if a rationale is advised for camera, read storage and write storage together. If
     * the camera result is false, the storage permissions are not checked.
     */
    public final boolean shouldShowPermissionRationale(Activity activity) {
        Objects.requireNonNull(activity);
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * For example, with camera granted but read storage denied, this returns false without
     * checking write storage.
     */
    public final boolean hasAllPermissions(Context context) {
        Objects.requireNonNull(context);
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The same rule as shouldShowPermissionRationale, limited to the two storage permissions.
     */
    public final boolean shouldShowStorageRationale(Activity activity) {
        Objects.requireNonNull(activity);
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                &&
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only if both read and write storage are granted. Camera is not checked here.
     */
    public final boolean hasStoragePermissions(Context context) {
        Objects.requireNonNull(context);
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }
}
