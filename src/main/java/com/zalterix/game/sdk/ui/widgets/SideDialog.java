/*
 * Base class for panels shown as full-window dialogs with the status and navigation bars hidden,
 * entering from the left or from the bottom. The constructor calls initWindow. initWindow drops
 * the title, sets full-screen flags, and applies cutout handling on Android P and later or plain
 * navigation hiding before that. It lets the subclass build its content in setupContent, then
 * fills the screen in both directions and picks gravity and animation from position. Dismissal
 * reaches the subclass through onDialogDismissed. setupContent runs from within the base
 * constructor, before any subclass field initialisers.
 */
package com.zalterix.game.sdk.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalterix.game.sdk.common.utils.ResourceUtils;

public abstract class SideDialog extends Dialog {

    public static final String LEFT = "left";
    public static final String BOTTOM = "bottom";

    /**
     * Checked only in initWindow after setupContent; anything other than BOTTOM, including null,
     * gets the left style.
     */
    public String position = LEFT;
    
    public SideDialog(Context context) {
        super(context);
        initWindow();
    }

    /**
     * android P 以上 处理刘海屏
     */
    public final void enableCutoutMode(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Allows drawing into display cutout areas on the short edges of the screen.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);

        final View decorView = getWindow().getDecorView();

        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(option);

        // Reapplies the full immersive sticky flag set on each visibility change, so bars revealed
        // by the user are hidden again.
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    }
                }
        );
    }

    /**
     * 隐藏底部NavigationBar
     */
    public final void hideNavigationBar(){
        final View decorView = getWindow().getDecorView();
        // Starts by hiding only the navigation bar; the first visibility change then triggers the
        // broader flag set in the listener.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    }
                }
        );
    }

    public void initWindow(){

        Window window = getWindow();

        //隐藏标题
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        //隐藏状态栏
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // The cutout field used in enableCutoutMode exists only from API 28, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            enableCutoutMode();
        }else {
            hideNavigationBar();
        }

        // Runs before the attributes below are read, so a subclass may set position here. It must
        // also come after requestFeature, which has to precede setContentView.
        setupContent();

        //填充控件和窗体之间空隙
        window.getDecorView().setPadding(0,0,0,0);

        //设置布局及动画
        WindowManager.LayoutParams lp = window.getAttributes();
        if (BOTTOM.equals(position)){
            // Both branches fill the whole window; they differ only in animation style and
            // gravity.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = ResourceUtils.getResourceID(
                    getContext(),"R.style.yxt_bottom_in_out_style");

            lp.gravity = Gravity.BOTTOM;
        }else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = ResourceUtils.getResourceID(
                    getContext(),"R.style.yxt_left_in_out_style");

            lp.gravity = Gravity.LEFT;
        }
        
        window.setAttributes(lp);

        //设置背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        
        // Cancel also leads to dismiss, so onDialogDismissed runs for every close.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });
    }
    
    public abstract void setupContent();

    public abstract void onDialogDismissed();
}
