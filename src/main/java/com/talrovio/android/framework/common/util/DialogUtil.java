/*
 * Sets system UI flags on a dialog's window decor view, so the dialog must already have a window.
 */
package com.talrovio.android.framework.common.util;

import android.app.Dialog;
import android.view.View;

public class DialogUtil {

    /**
     * 隐藏对话框的底部导航栏；上滑时只短暂显示
     */
    public static void hideBottomNav(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The new flags are ORed into the current ones, so flags already set on the decor view are
        // kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }
}
