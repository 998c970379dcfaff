package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talrovio.android.framework.common.util.AssetsUtils;
import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.onesdk.utils.EffectiveDisplayMetrics;

/**
 * Base of the SDK dialogs. It sets mContext and the size ratio mRate before the view is built,
 * and shows onDialogCreate's view without a title bar on a transparent window.
 */
public abstract class BaseDialog extends DialogFragment {

    private static final int WIDTH_RATIO_PAD = 576;
    private static final int WIDTH_RATIO_PHONE = 375;

    protected Context mContext;
    /** 以 375dp 手机（576dp 平板）为基准的缩放比例 */
    protected float mRate = 1f;

    protected String mTitleColor = "#333333";
    protected String mInputColor = "#333333";
    protected String mBtnLightColor = "#FFFFFF";

    /** 字体族名，交给 TypefaceUtil.create */
    protected String mInputTypeface = "sans-serif";
    protected String mBtnTypeface = "sans-serif-medium";
    protected String mOtherTypeface = "sans-serif";

    /**
     * The shorter screen side in dp against the reference width, as VerifyView does: a 360 dp
     * phone gives 0.96.
     */
    private void initRate() {
        DisplayMetrics metrics = new DisplayMetrics();
        EffectiveDisplayMetrics.applyEffectiveDisplayMetrics(mContext, metrics);
        int width = ConvertUtils.px2dip(mContext, metrics.widthPixels);
        int height = ConvertUtils.px2dip(mContext, metrics.heightPixels);
        int minLength = Math.min(width, height);
        mRate = minLength / (float) (ConvertUtils.isPad(mContext) ? WIDTH_RATIO_PAD : WIDTH_RATIO_PHONE);
    }

    /**
     * 创建弹框的视图；子类覆盖 onCreateView 时可不实现
     */
    public View onDialogCreate() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        initRate();
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return onDialogCreate();
    }

    /**
     * Reads assets/NAME.png, e.g. "back" gives back.png; null when the file is missing.
     */
    protected Drawable getAssetsDrawableByName(String name) {
        return AssetsUtils.getDrawable(mContext, name + ".png");
    }

    /**
     * Adds the dialog to the activity's fragments; allowed after the activity saved its state.
     */
    public void show(Activity activity, BaseDialog dialog, String tag) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, tag);
        ft.commitAllowingStateLoss();
    }
}
