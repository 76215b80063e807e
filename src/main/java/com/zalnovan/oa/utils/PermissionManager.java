/*
 * Wraps Android runtime permission checks, requests and result handling behind static calls.
 * checkPermission reports whether every given permission is already granted, and requestPermission
 * asks for them under a fixed request code. The activity's own result callback must forward to
 * onRequestPermissionsResult, which ignores other request codes and turns the grant array into one
 * onGranted or onDenied call. startAppSettingsByBrand opens the app's details page in system
 * settings, where a permission can be granted by hand.
 */
package com.zalnovan.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permissions of the home screen. */
public class PermissionManager {
    /**
     * Tags each request made here, so the result handler can skip results that belong to other
     * requests.
     */
    private static final int REQUEST_CODE = 0x200;

    public interface PermissionCallback {
        void onGranted();

        void onDenied(boolean shouldShowRationale);
    }

    public static boolean checkPermission(Activity activity, String[] permissions) {
        for (String p : permissions) {
            // Returns false at the first permission that is not granted; an empty array yields
            // true.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Reports only the first denied permission, passing the system's rationale flag so
                // the caller can decide between explaining the request and sending the user to
                // settings.
                callback.onDenied(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
                return;
            }
        }
        callback.onGranted();
    }

    public static void startAppSettingsByBrand(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
