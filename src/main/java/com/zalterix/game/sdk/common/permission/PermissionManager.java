package com.zalterix.game.sdk.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zalterix.game.sdk.common.log.Log;

/**
 * Receives the activity's permission results; the SDK asks for no permission through it, so the
 * results are only logged.
 */
public class PermissionManager {

    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Log.d("TSDK", "permission result. requestCode:" + requestCode + ";permission:" + permissions[i]
                    + ";granted:" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
