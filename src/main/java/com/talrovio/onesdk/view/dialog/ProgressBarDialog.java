/*
 * Shows a small, non-focusable, undimmed window with a spinning image as a loading indicator.
 * onDialogCreate inflates a layout found by name, and initView starts an endless rotation on its
 * image. onStart sizes the window to 48 dp, marks it non-focusable and keeps the navigation bar
 * hidden, and onResume later clears the non-focusable flag. dismissLoading closes the dialog even
 * after state is saved and stops the animation.
 */
package com.talrovio.onesdk.view.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talrovio.android.framework.BitmapUtils;
import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.R;

public class ProgressBarDialog extends BaseDialog {

    private ImageView mIvLoading;

    private Window mWindow;
    //动画时间
    private int ANIM_DURATION = 2000;

    //具体实现旋转动画，以及对应播放属性等
    private RotateAnimation mRotate;

    //采用线性效果
    private LinearInterpolator mLin;

    private View mView;

    private void initView() {
        try {
            //找到Id 注意，这里需要使用加载后的 view来寻找
            mIvLoading = (ImageView) mView.findViewById(ResourceIdUtil.getId(mContext,"iv_loading"));
            Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "loading.png");
            mIvLoading.setImageBitmap(bitmap);
            //动画，以自身的中心位置为对称轴，从0-360进行旋转
            mRotate = new RotateAnimation(0.0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mLin = new LinearInterpolator();   //匀速
            mRotate.setInterpolator(mLin); //设置插值器
            mRotate.setDuration(ANIM_DURATION); //一个周期两秒
            mRotate.setRepeatCount(Animation.INFINITE); //无限循环
            mRotate.setFillAfter(false);    //结束后不保持最后状态
            mRotate.setStartOffset(0);   //无启动延迟
            //开始播放
            mIvLoading.startAnimation(mRotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 隐藏菊花进度条
     */
    public void dismissLoading() {
        try {
            // Allowing state loss lets this run even after the activity has saved its state, where
            // a plain dismiss would throw.
            dismissAllowingStateLoss();
            // Nulling the animation objects makes a repeated call skip this cleanup.
            if (mIvLoading != null && mRotate != null && mLin != null) {
                mIvLoading.clearAnimation();
                mRotate.cancel();
                mRotate = null;
                mLin = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏底部导航
     */
    public void hideBottomNavInner() {
        View decorView = getDialog().getWindow().getDecorView();
        // The new flags are ORed onto the current ones so other visibility flags are kept; sticky
        // immersive mode lets a swipe show the bar only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }

    /**
     * 加载进度条布局并初始化动画
     *
     * @return
     */
    @Override
    public View onDialogCreate() {

        mView = LayoutInflater.from(mContext).inflate(ResourceIdUtil.getLayout(mContext, "dialog_loading"), null);
        initView();
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // mWindow is assigned in onStart, which runs before onResume, so the flag added there
            // is cleared here.
            if (mWindow != null) {
                // 恢复弹窗可获取焦点
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to configure, so setup is skipped.
        if (getDialog() == null) {
            return;
        }
        try {
            // 去掉Dialog默认的padding
            mWindow = getDialog().getWindow();
            if (mWindow != null) {
                mWindow.setWindowAnimations(R.style.privacy_dialog);
                mWindow.getDecorView().setPadding(0, 0, 0, 0);
                // 设置Window的背景为透明
                mWindow.setBackgroundDrawable(new ColorDrawable(0X0000));
                //全透明background
                mWindow.setDimAmount(0.f);
                // 设置窗口大小
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.x = 0;
                lp.y = 0;
                // The window is 48 dp square scaled by mRate, enough to hold the spinner alone.
                lp.width = ConvertUtils.dip2px(mContext, 48 * mRate);
                lp.height = ConvertUtils.dip2px(mContext, 48 * mRate);
                mView.measure(0, 0);
                mWindow.setAttributes(lp);
                // 设置对话框的出场位置为居中
                mWindow.setGravity(Gravity.CENTER);

                // 设置不可获取焦点，并隐藏底部导航
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                hideBottomNavInner();

                // Whenever the system shows the navigation bar again, this listener hides it once
                // more.
                mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        hideBottomNavInner();
                    }
                });
            }
            getDialog().setCanceledOnTouchOutside(false); // 触碰外部不消失
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
