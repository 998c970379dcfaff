/*
 * Wraps an activity and a callback so a screen can check runtime permissions, list the denied
 * ones, request them and send the user to the app settings page. Methods with an Activity
 * parameter use that argument; hasPermissions and findDeniedPermissions use the stored one.
 * Request results arrive in the activity's own permission callback, where isAllGranted can read
 * the grant array.
 */
package com.zalterix.game.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests for one activity.
 */
public class PermissionHelper {

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean hasPermissions(String[] permissions) {
        return checkPermissions(activity, permissions);
    }

    /**
     * true when every permission is granted; below Android 6 there is nothing to ask at run time.
     */
    public boolean checkPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array passes the loop and returns true.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public String[] findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checking one permission at a time keeps only the denied ones, in input order; below
            // Android 6 the result is always empty.
            if (!checkPermissions(activity, new String[]{permission})) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On older versions nothing is requested, so no result callback follows.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * An empty array counts as all granted, which is also what arrives when a request is
     * interrupted, so callers may need to check the length first.
     */
    public boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's settings page so the user can grant the permissions there, then reports
     * the end of the permission flow to the callback.
     */
    public void handlePermissionsDenied(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        if (callback != null) {
            // Fires as soon as startActivity returns, before the user acts on the settings page,
            // so it cannot tell whether anything was granted.
            callback.onPermissionResult();
        }
    }

    public interface PermissionCallback {
        void onPermissionResult();
    }
}
