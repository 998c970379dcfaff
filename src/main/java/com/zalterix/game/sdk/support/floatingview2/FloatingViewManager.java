/*
 * Shows two draggable floating windows over an activity: a main icon, and a "more" panel with a
 * close button. Both are added to the WindowManager as attached-dialog windows. One shared
 * instance holds the views, their window params, the WindowManager and a single dragging flag used
 * by both touch handlers. Dragging an icon moves its window, and releasing after a drag schedules
 * a snap to the nearer screen edge 1.5 seconds later; a short touch fires the matching click
 * listener instead. In the methods that take a type, 1 selects the main window and 2 the more
 * window; show methods remove and then rebuild a window, while hide methods remove it on the UI
 * thread.
 */
package com.zalterix.game.sdk.support.floatingview2;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.DensityUtils;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.support.floatingview2.utils.ImageAlphaUtils;
import com.zalterix.game.sdk.utils.ScreenUtils;

/**
 * 悬浮框管理器
 */
public class FloatingViewManager {

    /**
     * The single shared instance. getInstance creates it on first call, with no locking.
     */
    public static FloatingViewManager instance;
    /**
     * Resting alpha passed to ImageAlphaUtils.setAlpha. It starts at 100, and only createFloatView
     * reloads it from GlobalConfig, so a more window built before any main window starts at 100.
     * Drags raise alpha to FULL_ALPHA, and release restores this value.
     */
    public static int floatingOpacity = 100;
    public static final int FULL_ALPHA = 255;

    /**
     * The last activity given to a create or show call. The hide methods post their removal
     * through it, and snapToEdge needs it for the dp conversion.
     */
    public Activity activity;
    //悬浮框位置变量
    public WindowManager windowManager;
    /**
     * Position of the main window. Null means the window is not added, which is the test
     * createFloatView uses before adding it again.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Position of the more window, with the same null-means-not-added rule that
     * createMoreFloatView checks.
     */
    public WindowManager.LayoutParams moreLayoutParams;
    //是否正在拖动悬浮框的锁
    public boolean dragging = false;
    //悬浮框控制是否可以拖动
    public boolean touchDisabled = false;
    public OnFloatClickListener clickListener;
    public OnMoreFloatClickListener moreClickListener;

    public RelativeLayout mainView; //主UI部分
    public RelativeLayout iconParent; //主UI部分父布局
    public ImageView iconView;  //主UI部分主图
    public ImageView closeView;  //更多UI部分关闭按钮

    public RelativeLayout moreView; //更多UI部分
    public LinearLayout moreParent; //更多UI部分父布局
    public ImageView moreIconView; //更多UI部分主图

    /**
     * Set only by createFloatView when the main icon is first wired. Both release handlers compare
     * the finger x with half of it, so the more window uses 0 here until a main window has been
     * created.
     */
    public int screenWidth;
    /**
     * Returned by getMoreY. It is set to the more window's starting y on creation, then to 50 px
     * above its y after every drag step.
     */
    public int moreY;


    public static FloatingViewManager getInstance() {
        if (instance == null) {
            instance = new FloatingViewManager();
        }
        return instance;
    }

    public static int getFloatingOpacity2() {
        return floatingOpacity;
    }

    public void setClickListener(OnFloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMoreClickListener(OnMoreFloatClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * 创建一个主悬浮框
     */
    public final void createFloatView(final Activity activity) {

        // Each piece is built only while its field is null, so repeated calls reuse the existing
        // views and window. A full inflate, wire and add happens again only after removeView(1)
        // has cleared the fields.
        Log.d("TSDK", "createFloatView called");
        // 取得浮动图标
        this.activity = activity;
        // Reloaded on every call, so later alpha restores on both icons use the configured
        // opacity.
        this.floatingOpacity = GlobalConfig.getInstance().getFloatingOpacity();
        if (mainView == null) {
            // The layout is found by resource name, then inflated with the application context and
            // no parent view.
            final int mainViewId = ResourceUtils.getResourceID(activity.getApplicationContext(), "R.layout.yxt_sdk_floating_icon_view");
            mainView = (RelativeLayout) View.inflate(activity.getApplicationContext(), mainViewId, null);
        }
        if (iconParent == null) {
            iconParent = (RelativeLayout) ResourceUtils.getViewByParent(mainView, "R.id.yxt_float_parent");
        }
        if (iconView == null) {
            iconView = (ImageView) ResourceUtils.getViewByParent(mainView, "R.id.yxt_sdk_floating_icon");
            ImageAlphaUtils.setAlpha(iconView, floatingOpacity);
            // An empty URL keeps the layout's own image. Otherwise Picasso loads the remote icon
            // and shows the bundled drawable if loading fails.
            if (!(GlobalConfig.getInstance().getFloatIconURL().equals(""))) {
                // 网络加载图标的方法
                Picasso.with(activity)
                        .load(GlobalConfig.getInstance().getFloatIconURL())
                        .error(ResourceUtils.getDrawable(activity, "R.drawable.yxt_floating_icon"))
                        .noFade()
                        .into(iconView);
            }
            // Sampled once, when the touch handler is wired, and not refreshed afterwards.
            screenWidth = ScreenUtils.getScreenWidth(activity);
            // 设置监听浮动窗口的触摸移动
            iconView.setOnTouchListener(new View.OnTouchListener() {

                // downX and downY hold the previous event's raw position for incremental moves.
                // startX and startY keep the press point for the tap-or-drag test.
                public int downX;
                public int downY;
                private int startX;
                private int startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // 手指按下时记录必要数据
                        case MotionEvent.ACTION_DOWN:
                            // Clears the shared flag and removes the negative edge margin set by
                            // snapToEdge, so the whole icon shows while it is held.
                            dragging = false;
                            resetMargins(1);
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            startX = downX;
                            startY = downY;
                            break;
                        // 手指移动的时候更新小悬浮窗的位置
                        case MotionEvent.ACTION_MOVE:
                            // 如果禁止拖动
                            if (touchDisabled) {
                                // Leaves the window in place. Since the press cleared dragging,
                                // the release that follows is handled as a tap.
                                return false;
                            } else {
                                ImageAlphaUtils.setAlpha(iconView, FULL_ALPHA);
                                int nowX = (int) event.getRawX();
                                int nowY = (int) event.getRawY();
                                // Moves are applied as deltas from the previous event. For
                                // example, raw x going from 100 to 108 adds 8 to layoutParams.x,
                                // and 108 becomes the base for the next move.
                                int movedX = nowX - downX;
                                int movedY = nowY - downY;
                                layoutParams.x += movedX;
                                layoutParams.y += movedY;
                                // Because gravity is LEFT|TOP, x and y are pixel offsets from the
                                // screen's top-left corner.
                                windowManager.updateViewLayout(mainView, layoutParams);
                                // 记录本次位置
                                downX = nowX;
                                downY = nowY;
                                // This is the squared distance from the press point, over the
                                // whole gesture. Over 20 means more than about 4.5 px: a move of
                                // 3,3 gives 18 and still counts as a tap, while 5,0 gives 25 and
                                // counts as a drag.
                                int totalX = nowX - startX;
                                int totalY = nowY - startY;
                                if ((Math.abs(totalX * totalX) + Math.abs(totalY * totalY)) > 20) {
                                    dragging = true;
                                }
                                break;
                            }

                        // 手指离开屏幕时：拖动过则自动贴边，不触发单击事件；否则触发单击事件
                        case MotionEvent.ACTION_UP:

                            // The side to snap to comes from the last finger x. On a 1080 px wide
                            // screen, 400 snaps left and 700 snaps right, while exactly 540
                            // matches neither branch, so no snap is scheduled.
                            if (dragging) {
                                dragging = false;
                                ImageAlphaUtils.setAlpha(iconView, getFloatingOpacity2());
                                // 如果手指离开屏幕时，小悬浮窗靠近屏幕左边
                                if (downX < screenWidth / 2) {
                                    snapToEdgeDelayed(1, "left");
                                }
                                // 如果手指离开屏幕时，小悬浮窗靠近屏幕右边
                                else if (downX > (screenWidth / 2)) {
                                    snapToEdgeDelayed(1, "right");
                                }
                                // A drag ends here without calling the click listener.
                                return false;
                            } else {
                                // 单击事件的回调
                                // 触发单击事件
                                Log.d("TSDK", "float view clicked");
                                // A small move may already have raised alpha to FULL_ALPHA. It is
                                // restored only when a listener is set.
                                if (clickListener != null) {
                                    ImageAlphaUtils.setAlpha(iconView, getFloatingOpacity2());
                                    clickListener.onFloatClick();
                                }
                                break;
                            }

                    }
                    // Returning true consumes the press, so the later MOVE and UP events of the
                    // gesture keep arriving here.
                    return true;
                }
            });
        }

        if (layoutParams == null) {
            // The WindowManager field is shared with the more window, and each create call
            // reassigns it from the current activity.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The window is tied to the activity through its decor view's window token, so that
            // window must already be attached when this runs.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input and touches outside the icon still
            // reach the activity.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            // Starts at the left edge, a third of the way down: on a 1920 px tall display, y is
            // 641.
            layoutParams.y = (displayMetrics.heightPixels / 3) + 1;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mainView.setVisibility(View.VISIBLE);
            // 添加悬浮球
            windowManager.addView(mainView, layoutParams);
        }
    }

    /**
     * 创建更多悬浮框
     */
    public final void createMoreFloatView(final Activity activity) {

        // Uses the same build-once steps as createFloatView. It does not reload opacity or set
        // screenWidth, so it uses whatever values those shared fields already hold.
        Log.d("TSDK", "createMoreGameFloatView called");
        // 取得浮动图标
        this.activity = activity;
        if (moreView == null) {
            final int mainViewId = ResourceUtils.getResourceID(activity.getApplicationContext(), "R.layout.yxt_sdk_floating_more_view");
            moreView = (RelativeLayout) View.inflate(activity.getApplicationContext(), mainViewId, null);
        }
        if (moreParent == null) {
            moreParent = (LinearLayout) ResourceUtils.getViewByParent(moreView, "R.id.yxt_float_more_parent");
        }
        if (moreIconView == null) {
            moreIconView = (ImageView) ResourceUtils.getViewByParent(moreView, "R.id.yxt_sdk_floating_more");
            // The close button is looked up and wired only together with the more icon, inside
            // this null check.
            closeView = (ImageView) ResourceUtils.getViewByParent(moreView, "R.id.yxt_sdk_floating_close");
            ImageAlphaUtils.setAlpha(moreIconView, floatingOpacity);
            // 关闭按钮
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is posted to the UI thread and clears the cached more views, so the
                    // next showMoreFloatView rebuilds them.
                    hideMoreFloatView();
                }
            });

            // 设置监听浮动窗口的触摸移动
            moreIconView.setOnTouchListener(new View.OnTouchListener() {

                public int downX;
                public int downY;
                private int startX;
                private int startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // 手指按下时记录必要数据
                        case MotionEvent.ACTION_DOWN:
                            // This handler shares the dragging flag with the main icon's handler.
                            dragging = false;
                            resetMargins(2);
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            startX = downX;
                            startY = downY;
                            break;
                        // 手指移动的时候更新小悬浮窗的位置
                        case MotionEvent.ACTION_MOVE:
                            // 如果禁止拖动
                            if (touchDisabled) {
                                return false;
                            } else {
                                ImageAlphaUtils.setAlpha(moreIconView, FULL_ALPHA);
                                int nowX = (int) event.getRawX();
                                int nowY = (int) event.getRawY();
                                int movedX = nowX - downX;
                                int movedY = nowY - downY;
                                moreLayoutParams.x += movedX;
                                moreLayoutParams.y += movedY;
                                windowManager.updateViewLayout(moreView, moreLayoutParams);
                                // moreY trails the window's y by 50 px after every drag step.
                                moreY = moreLayoutParams.y - 50;
                                // 记录本次位置
                                downX = nowX;
                                downY = nowY;
                                int totalX = nowX - startX;
                                int totalY = nowY - startY;
                                // Same squared-distance threshold of 20 as the main icon's
                                // handler.
                                if ((Math.abs(totalX * totalX) + Math.abs(totalY * totalY)) > 20) {
                                    dragging = true;
                                }
                                break;
                            }

                        // 手指离开屏幕时：拖动过则自动贴边，不触发单击事件；否则触发单击事件
                        case MotionEvent.ACTION_UP:

                            if (dragging) {
                                dragging = false;
                                ImageAlphaUtils.setAlpha(moreIconView, getFloatingOpacity2());
                                // 如果手指离开屏幕时，小悬浮窗靠近屏幕左边
                                if (downX < screenWidth / 2) {
                                    snapToEdgeDelayed(2, "left");
                                }
                                // 如果手指离开屏幕时，小悬浮窗靠近屏幕右边
                                else if (downX > (screenWidth / 2)) {
                                    snapToEdgeDelayed(2, "right");
                                }
                                return false;
                            } else {
                                // 单击事件的回调
                                // 触发单击事件
                                Log.d("TSDK", "float view clicked");
                                if (moreClickListener != null) {
                                    ImageAlphaUtils.setAlpha(moreIconView, getFloatingOpacity2());
                                    moreClickListener.onMoreFloatClick();
                                }
                                break;
                            }

                    }
                    return true;
                }
            });
        }

        if (moreLayoutParams == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            moreLayoutParams = new WindowManager.LayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            moreLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            moreLayoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            moreLayoutParams.format = PixelFormat.RGBA_8888;
            moreLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            moreLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            moreLayoutParams.x = 0;
            // Starts halfway down: on a 1920 px display, y is 961, which is also moreY's first
            // value.
            moreLayoutParams.y = (displayMetrics.heightPixels / 2) + 1;
            moreY = moreLayoutParams.y;
            moreLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            moreLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            moreView.setVisibility(View.VISIBLE);
            // 添加悬浮球
            windowManager.addView(moreView, moreLayoutParams);
        }
    }

    /**
     * Returns the last moreY, which is either the starting y or the latest drag y minus 50.
     */
    public int getMoreY() {
        return moreY;
    }

    /**
     * 点按悬浮球时，恢复外边距，为了不遮挡悬浮球栏
     */
    public final void resetMargins(final int type) {
        // Type 1 gives the main icon's parent, and type 2 the more panel's parent, wrap-content
        // params with zero margins. This undoes any offset from snapToEdge; other types and a null
        // parent change nothing.
        switch (type) {
            case 1:
                // 点按悬浮球时，恢复外边距，为了不遮挡悬浮球栏
                final ViewGroup.MarginLayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                final int mIconMargin = 0;
                iconLayoutParams.setMargins(mIconMargin, mIconMargin, mIconMargin, mIconMargin);
                if (iconParent != null) {
                    iconParent.setLayoutParams(iconLayoutParams);
                }
                break;
            case 2:
                // 点按悬浮球时，恢复外边距，为了不遮挡悬浮球栏
                final ViewGroup.MarginLayoutParams moreLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                final int moreMargin = 0;
                moreLayoutParams.setMargins(moreMargin, moreMargin, moreMargin, moreMargin);
                if (moreParent != null) {
                    moreParent.setLayoutParams(moreLayoutParams);
                }
                break;
        }
    }

    /**
     * 延迟1.5秒后自动贴边
     */
    public final void snapToEdgeDelayed(final int type, final String position) {
        // new Handler() binds to the calling thread's Looper, as it does for the touch handlers
        // that call this. The snap runs 1500 ms later, and any exception inside is printed and
        // swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    switch (type) {
                        case 1:
                            // The snap runs only while the params still exist. After removeView
                            // has cleared them, the delayed run does nothing.
                            if (layoutParams != null && layoutParams.x <= 50) {
                                snapToEdge(1, position);
                            } else if (layoutParams != null) {
                                snapToEdge(1, position);
                            }
                            break;
                        case 2:
                            if (moreLayoutParams != null && moreLayoutParams.x <= 50) {
                                snapToEdge(2, position);
                            } else if (moreLayoutParams != null) {
                                snapToEdge(2, position);
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * 自动贴边
     */
    public final void snapToEdge(final int type, final String position) {

        // Moves the chosen window to x 0 for "left", or to screenWidth for any other position
        // string, then adjusts the inner parent's margins.
        switch (type) {

            case 1: {
                // Returns quietly when the window was removed or never created, for example when a
                // delayed snap fires after hideFloatView.
                if (activity == null || layoutParams == null || windowManager == null || mainView == null) {
                    return;
                }
                if (position.equals("left")) {
                    layoutParams.x = 0;
                } else {
                    layoutParams.x = screenWidth;
                }
                windowManager.updateViewLayout(mainView, layoutParams);
                final ViewGroup.MarginLayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 贴边后向屏幕外偏移25dp，隐藏一部分悬浮球
                if (position.equals("left")) {
                    // A negative margin of 25 dp, converted by DensityUtils, pushes part of the
                    // icon past the left edge; a right snap applies it on the right side instead.
                    mLayoutParams.setMargins(-DensityUtils.dpToPx(activity.getResources(), 25.0F), 0, 0, 0);
                } else {
                    mLayoutParams.setMargins(0, 0, -DensityUtils.dpToPx(activity.getResources(), 25.0F), 0);
                }

                if (iconParent != null) {
                    iconParent.setLayoutParams(mLayoutParams);
                }
                break;
            }
            case 2: {
                if (activity == null || moreLayoutParams == null || windowManager == null || moreView == null) {
                    return;
                }
                if (position.equals("left")) {
                    moreLayoutParams.x = 0;
                } else {
                    moreLayoutParams.x = screenWidth;
                }
                windowManager.updateViewLayout(moreView, moreLayoutParams);
                final ViewGroup.MarginLayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The more panel gets zero margins rather than an offset, so it stays fully on
                // screen after snapping.
                mLayoutParams.setMargins(0, 0, 0, 0);

                if (moreParent != null) {
                    moreParent.setLayoutParams(mLayoutParams);
                }
                break;
            }
        }
    }

    /**
     * 重新创建并显示主悬浮框
     */
    public void showFloatView(final Activity activity) {
        // Removing first makes each call rebuild the window at its starting position. Exceptions
        // from either step are printed and not rethrown.
        try {
            removeView(1);
            createFloatView(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 改变主悬浮框隐藏，在主线程中
     */
    public void hideFloatView() {
        Log.d("TSDK", "hide float view...");
        // Does nothing if no activity was ever given. Otherwise removal runs on the UI thread,
        // which may be after this method returns.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView(1);
                }
            });
        }
    }

    /**
     * 重新创建并显示更多悬浮框
     */
    public void showMoreFloatView(final Activity activity) {
        // Same remove-then-create order as showFloatView, applied to the more window.
        try {
            removeView(2);
            createMoreFloatView(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 改变更多悬浮框隐藏，在主线程中
     */
    public void hideMoreFloatView() {
        Log.d("TSDK", "hide more float view...");
        // Needs the stored activity, just as hideFloatView does. The removal is posted to the UI
        // thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView(2);
                }
            });
        }
    }

    /**
     * 移除控制的页面
     */
    public final void removeView(final int type) {
        // removeViewImmediate detaches the view synchronously, and any failure is printed. The
        // fields are cleared in every case so the next create builds fresh ones; types other than
        // 1 and 2 do nothing.
        switch (type) {
            case 1:
                if (windowManager != null && mainView != null) {
                    try {
                        windowManager.removeViewImmediate(mainView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mainView = null;
                iconParent = null;
                iconView = null;
                layoutParams = null;
                break;
            case 2:
                if (windowManager != null && moreView != null) {
                    try {
                        windowManager.removeViewImmediate(moreView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                moreView = null;
                moreParent = null;
                moreIconView = null;
                moreLayoutParams = null;
                break;
        }
    }

    /**
     * 更多悬浮窗单击事件回调接口
     */
    public interface OnMoreFloatClickListener {
        /**
         * Called by the more icon's touch handler on a release that was not a drag.
         */
        void onMoreFloatClick();
    }

    /**
     * 悬浮窗单击事件回调接口
     */
    public interface OnFloatClickListener {
        /**
         * Called by the main icon's touch handler on a release that was not a drag.
         */
        void onFloatClick();
    }

}
