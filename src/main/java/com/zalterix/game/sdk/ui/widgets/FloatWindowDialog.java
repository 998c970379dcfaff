/*
 * Base class for full-screen dialogs that hide the system bars and slide in from the left or from
 * the bottom. The constructor runs initWindow. initWindow removes the title, sets full-screen
 * flags and applies cutout or navigation-bar handling based on the Android version. It then calls
 * setupContent, sizes the window to wrap its content, and picks gravity and animation from
 * position. Dismissal is forwarded to onDialogDismissed. setupContent runs inside the base
 * constructor, so subclass field initialisers have not yet run at that point.
 */
package com.zalterix.game.sdk.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.support.floatingview2.FloatingViewManager;

public abstract class FloatWindowDialog extends Dialog{

    public static final String LEFT = "left";
    public static final String BOTTOM = "bottom";

    /**
     * Read only in initWindow, just after setupContent; any value other than BOTTOM, null
     * included, gets the left placement.
     */
    public String position = LEFT;

    public FloatWindowDialog(Context context) {
        super(context);
        initWindow();
    }

    /**
     * android P 以上 处理刘海屏
     */
    public final void enableCutoutMode(){
        // Lets the window extend into display cutout areas on the short edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);

        final View decorView = getWindow().getDecorView();

        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(option);

        // On every system UI visibility change, for example when the bars come back after a swipe,
        // the listener reapplies a wider flag set with immersive sticky so they hide again.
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
        // At first only the navigation bar is hidden; the listener below switches to the full
        // immersive flag set on the first visibility change.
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

        //隐藏状态栏
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Cutout mode needs API 28, so older versions only get the navigation bar hiding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            enableCutoutMode();
        }else {
            hideNavigationBar();
        }
        
        // Called before the layout attributes are read, so setupContent can still set position in
        // time. The requestFeature call above must come before any setContentView the subclass
        // makes here.
        setupContent();

        //填充控件和窗体之间空隙
        window.getDecorView().setPadding(0,0,0,0);

        //设置布局及动画
        WindowManager.LayoutParams lp = window.getAttributes();
        if (BOTTOM.equals(position)){
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = ResourceUtils.getResourceID(
                    getContext(),"R.style.yxt_bottom_in_out_style");
            lp.gravity = Gravity.BOTTOM;
        }else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = ResourceUtils.getResourceID(
                    getContext(),"R.style.yxt_left_in_out_style");
            // Left placement anchors to the top-left and takes its vertical offset from the
            // floating view manager's reported value, so the dialog opens at that height.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            Log.i("TSDK","FloatWindowService.getInstance().getLastY(): "+ FloatingViewManager.getInstance().getMoreY());
            lp.y = FloatingViewManager.getInstance().getMoreY();
        }

        window.setAttributes(lp);
        //设置背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Dismiss and cancel both end in onDismiss, so the subclass hook sees every way the dialog
        // closes.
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
