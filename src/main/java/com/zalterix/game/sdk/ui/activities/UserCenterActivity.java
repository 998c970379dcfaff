/*
 * Shell activity that exists only to host a UserCenterDialog. onCreate shows the dialog, and
 * dismissing it clears the field and finishes the activity. Activity results and permission
 * request 1002 are passed to the dialog so it can finish work it started, such as opening a file
 * chooser once permission is granted.
 */
package com.zalterix.game.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.ui.activities.dialog.UserCenterDialog;
import com.zalterix.game.sdk.ui.base.BaseFragmentActivity;

public class UserCenterActivity extends BaseFragmentActivity {
    public UserCenterDialog userCenterDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero animations, so the activity appears without a
        // transition and only the dialog is seen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Creates and shows a dialog only when none is held, so a second onCreate on the same
        // instance does not show a duplicate.
        if (this.userCenterDialog == null) {
            userCenterDialog = new UserCenterDialog(this);
            userCenterDialog.setDismissListener(
                    new UserCenterDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            Log.d("TSDK", "user center view closed....");
                            // The field is cleared before finish, so later activity results are no
                            // longer passed to the closed dialog.
                            userCenterDialog = null;
                            UserCenterActivity.this.finish();
                        }
                    });
            userCenterDialog.show();
        } else {
            Log.d("TSDK", "user center view already exists....");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are passed on only while the dialog is alive.
        if (userCenterDialog != null) {
            userCenterDialog.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 is the only request code handled here.
        if (requestCode == 1002) {
            // 0 equals PackageManager.PERMISSION_GRANTED. If permission was denied, a short toast
            // (Toast length 0) says permission is needed to complete the action.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                userCenterDialog.openFileChooser((WebChromeClient.FileChooserParams) null);
            } else {
                Toast.makeText(this, "需要权限以完成操作", 0).show();
            }
        }
    }

    /**
     * Assigns the dialog on the given activity and returns the value just assigned.
     */
    public static UserCenterDialog setUserCenterDialog(UserCenterActivity obj, UserCenterDialog value) {
        return obj.userCenterDialog = value;
    }
}
