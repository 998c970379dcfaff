/*
 * Keeps one loading dialog in a static field shared by all callers. Each show call first dismisses
 * and drops any earlier dialog, then builds and shows a new one. dismissDialog closes the current
 * dialog only if it is showing. Exceptions in either path are caught and printed, not thrown.
 */
package com.zalterix.game.sdk.ui.utils;

import android.content.Context;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.activities.dialog.LoadingDialog;

public class DialogManager {

    public static LoadingDialog dialog;
    
    public static void dismissDialog(){
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showDialog(Context context){
        showDialogWithMask(context,true);
    }

    public static void showDialogWithMask(Context context,boolean withMask) {
        try {
            if(dialog != null){
                dismissDialog();
                dialog = null;
            }
            // With a mask, the style resource is looked up by name at run time; without one, the
            // dialog's default constructor is used.
            if (withMask){
                dialog = new LoadingDialog(context, ResourceUtils.getResourceID(context, "R.style.yxt_dialog_with_mask"));
            }else {
                dialog = new LoadingDialog(context);
            }
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
