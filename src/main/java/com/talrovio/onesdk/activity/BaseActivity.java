/*
 * Base Activity that SDK screens extend to share window and locale setup. attachBaseContext
 * rebuilds the base context with a locale from ConfigHandler. onCreate and setRequestedOrientation
 * share an Android 8.0 branch that checks the window theme by reflection. onAttachedToWindow
 * records display-cutout safe insets into the protected fields and into ScreenConstant. onResume
 * hides the navigation bar again and reapplies the stored language. Subclasses also get helpers
 * that hide system bars, and that start or finish activities with the privacy_bottom animations.
 */
package com.talrovio.onesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.bean.ScreenConstant;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.LanguageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class BaseActivity extends Activity {
    /**
     * Safe-area insets in pixels from the display cutout. They stay 0 until onAttachedToWindow
     * finds a cutout on API 28 or higher, so subclasses get real values only after the window is
     * attached.
     */
    protected int mLeft = 0;
    protected int mTop = 0;
    protected int mRight = 0;
    protected int mBottom = 0;

    /**
     * Reads Activity's private mActivityInfo field by reflection and overwrites its
     * screenOrientation with -1. It returns true when that write succeeded, and false after
     * printing the stack trace if the field is missing or inaccessible.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是悬浮状态 android 8 在悬浮的时候先修复方向
     */
    private boolean isTranslucentOrFloating() {
        // Looks up the internal Window styleable array by reflection and resolves those attributes
        // against this activity's theme. It then passes the TypedArray to ActivityInfo's static
        // isTranslucentOrFloating. Any reflection failure is printed and leaves the result false,
        // so callers then treat the window as opaque.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 内部隐藏底部导航栏
     */
    private void hideBottomNavInner() {
        // ORs the flags onto the decor view's current visibility instead of replacing it, so flags
        // set elsewhere survive. With IMMERSIVE_STICKY, a swipe shows the bar only briefly before
        // it hides again.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //沉浸式，隐藏NAVIGATION_BAR
    private void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //此代码是Android9.0及以上全面屏手机能在显示区域：需要侵略到系统区域，可以在setContentView之前调用
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Unlike hideBottomNavInner, this replaces the whole visibility value rather than adding
        // to it. It also hides the status bar through SYSTEM_UI_FLAG_FULLSCREEN.
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOption
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The status bar is made transparent so that content laid out beneath it through
        // LAYOUT_FULLSCREEN shows through whenever the bar reappears.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 获得系统当前使用的语言,如果没有使用APP内语言，那么就是系统语言
        String language = ConfigHandler.getInstance().getConfigInfo("language_key", "zh-CN");
        LogUtils.d("language" + language);
        // The locale must be applied before super.attachBaseContext so that every resource lookup
        // from this activity resolves against it. createConfigurationContext returns a new
        // context, which is why newBase is reassigned before it is passed on.
        Locale locale = LanguageUtil.getInstance().getLocalLanguage(language);
        newBase.getResources().getDisplayMetrics();
        Configuration configuration = newBase.getResources().getConfiguration();
        configuration.setLocale(locale);
        newBase = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(newBase);
    }

    /**
     * Finishes with no enter animation (0) and privacy_bottom_out as the exit.
     * overridePendingTransition has to follow finish directly to apply to this transition.
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(0, R.anim.privacy_bottom_out);
    }

    /**
     * 隐藏底部导航栏
     */
    protected void hideBottomNav() {
        //获取当前Activity所在的根视图
        Window window = this.getWindow();
        // The listener applies the flags again on every visibility change, so the bar is hidden
        // once more whenever the system shows it. Calling this repeatedly, as onResume does, just
        // replaces the single listener.
        hideBottomNavInner();
        //为DecorView添加监听事件，并各种状态下都会去执行的隐藏导航栏
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomNavInner();//内部实现
            }
        });
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // Uses plain IMMERSIVE rather than IMMERSIVE_STICKY, so a swipe that reveals the bar
        // clears these flags and the bar stays until this method runs again. It overwrites the
        // existing visibility flags and also makes the navigation bar translucent.
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cutout insets exist only from API 28, and getRootWindowInsets returns null before the
        // view is attached, which is why this runs here rather than in onCreate. Without a cutout,
        // the fields and ScreenConstant keep their previous values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    mLeft = displayCutout.getSafeInsetLeft();
                    mTop = displayCutout.getSafeInsetTop();
                    mRight = displayCutout.getSafeInsetRight();
                    mBottom = displayCutout.getSafeInsetBottom();
                    // Publishes the insets to a shared singleton so other code can read the safe
                    // area without this activity. Each BaseActivity that finds a cutout overwrites
                    // the stored values.
                    ScreenConstant.getInstance().setSafeArea(mLeft, mTop, mRight, mBottom);
                    LogUtils.d("left " + mLeft + "\n" + "top " + mTop + "\n" + "right " + mRight + "\n" + "bottom " + mBottom);
                } else {
                    LogUtils.e("displayCutout is null");
                }
            } else {
                LogUtils.e("windowInsets is null");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // *****************android 8.0 透明主题bug
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotchUtils.setDestory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 全屏状态下，每次恢复时重新隐藏导航栏
        hideBottomNav();
        // The language is reapplied on every resume so that a change made while another screen was
        // in front takes effect here. It is read through getLanguage() rather than the
        // language_key lookup used in attachBaseContext. A null or empty value leaves the locale
        // untouched.
        String language = ConfigHandler.getInstance().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            Locale locale = LanguageUtil.getInstance().getLocalLanguage(language);
            LanguageUtil.getInstance().changeLocalLanguage(this, locale);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        // *****************android 8.0 透明主题bug
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On Android 8.0 the request is dropped for translucent or floating windows; every
            // other case goes to the framework unchanged.
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Builds an explicit Intent for targetActivity, and a null bundle adds no extras. The
     * transition override must follow startActivity immediately. With isFinishSelf true, this
     * activity finishes after launching the target, so it leaves the back stack.
     */
    public void startActivity(Class<? extends Activity> targetActivity, Bundle bundle, boolean isFinishSelf) {
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.privacy_bottom_in, R.anim.privacy_bottom_out);
        if (isFinishSelf) {
            finish();
        }
    }

}
