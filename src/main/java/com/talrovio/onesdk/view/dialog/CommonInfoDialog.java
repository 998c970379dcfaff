/*
 * Shows a two-button notice dialog whose body is an HTML string in a WebView, used to present
 * agreement text. A caller uses show with a title, content, both labels and a listener; these are
 * stored before the fragment is shown. onCreateView then builds the title, the WebView body and
 * the button row through createUI, and onStart sizes the window on the first start only. Either
 * button passes its own label to the listener and dismisses. A link tapped in the HTML goes to
 * onContentClick instead of being loaded.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.android.framework.common.util.TypefaceUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.config.ConfigHandler;

public class CommonInfoDialog extends BaseDialog {
    /**
     * Stays -1 until createUI sets it to 1 or 2; getBntView reads it, so createUI must set it
     * before btnListView runs.
     */
    private int mScreenOri = -1;
    /** 标题 */
    protected String mTitleContent;
    /** 左按钮 */
    protected String mBtn1;
    /** 右按钮 */
    protected String mBtn2;
    /** 提示信息 */
    protected String mTipContent = "";

    /** 展示提示内容的WebView */
    private WebView mWebView;
    /** 弹窗根视图 */
    protected View mView;

    /**
     * 创建webview.
     *
     * @return the content view
     */
    private WebView getContentView() {
        // The body has a fixed height of 70 dp scaled by mRate; longer HTML scrolls inside it with
        // the scroll bar hidden.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dip2px(mContext, 70 * mRate));
        int margin = ConvertUtils.dip2px(mContext, 30 * mRate);
        layoutParams1.setMargins(margin, ConvertUtils.dip2px(mContext, 8 * mRate), margin, 0);
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(layoutParams1);
        mWebView.setScrollBarSize(0);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.color_00ffffff));
        // loadUrl does nothing unless mWebView is set, so it must come after the assignment above.
        loadUrl();
        return mWebView;
    }

    /**
     * 获取按钮列表
     *
     * @return the btn
     */
    private LinearLayout btnListView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ConvertUtils.dip2px(mContext, 30 * mRate),
                ConvertUtils.dip2px(mContext, 19 * mRate), ConvertUtils.dip2px(mContext, 30 * mRate),
                ConvertUtils.dip2px(mContext, 47 * mRate));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutParams);

        // The left button uses the dark asset with the negative label, and the right uses the
        // light asset with the positive label.
        TextView tv1 = getBntView("btn_short_dark", mBtn1);
        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener only receives the label text, so callers tell the buttons apart by
                // comparing it; with two equal labels, such as "OK" and "OK", both clicks look the
                // same.
                mListener.onButtonClick(mBtn1);
                dismiss();
            }
        });

        TextView tv2 = getBntView("btn_short_light", mBtn2);
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onButtonClick(mBtn2);
                dismiss();
            }
        });

        layout.addView(tv1);
        layout.addView(tv2);
        return layout;
    }

    /**
     * Gets the bnt view.
     *
     * @param style the style
     * @param title the title
     * @return the bnt view
     */
    private TextView getBntView(final String style, String title) {
        LinearLayout.LayoutParams layoutParams;
        // In mode 1 each button has width WRAP_CONTENT and weight 1, so the two share the row
        // equally; otherwise each is a fixed 140 dp wide.
        if ((1 == mScreenOri)) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    ConvertUtils.dip2px(mContext, 50 * mRate),1);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dip2px(mContext, 140 * mRate),
                    ConvertUtils.dip2px(mContext, 50 * mRate));
        }
        TextView tv = new TextView(mContext);
        tv.setBackgroundResource(ResourceIdUtil.getDrawable(mContext, style));
        tv.setText(title);
        tv.setLayoutParams(layoutParams);
        // Size is given in dip multiplied by mRate, so text scales with the same rate as the
        // layout.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * mRate);
        tv.setTextColor(Color.parseColor(mBtnLightColor));

        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(TypefaceUtil.create(mContext, mBtnTypeface), Typeface.NORMAL);
        return tv;
    }

    /**
     * 获取标题
     *
     * @return
     */
    private TextView getTitleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertUtils.dip2px(mContext, 52 * mRate), 0, 0);
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * mRate);
        tv.setLayoutParams(layoutParams);
        tv.setTextColor(Color.parseColor(mTitleColor));
        tv.setText(mTitleContent);
        tv.setTypeface(TypefaceUtil.create(mContext, mOtherTypeface), Typeface.NORMAL);
        return tv;
    }

    /**
     * create ui draw
     *
     * @return layout
     */
    public LinearLayout createUI() {
        // An absent orientation setting defaults to "2", which selects mode 1 and the equal-width
        // buttons.
        String orientation = ConfigHandler.getInstance().getConfigInfo("orientation", "2");
        if ("2".equals(orientation)) {
            mScreenOri = 1;
        } else {
            mScreenOri = 2;
        }

        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundResource(ResourceIdUtil.getDrawable(mContext, "background_short"));

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        TextView title = getTitleView();

        LinearLayout btn = btnListView();
        // This local shadows the field but holds the same object, because getContentView assigns
        // the field before returning it.
        WebView mWebView = getContentView();

        ll.addView(title);
        ll.addView(mWebView);
        ll.addView(btn);

        layout.addView(ll);
        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mView = createUI();
        return mView;
    }

    /** 是否已显示过 */
    private boolean mIsShow = false;

    @Override
    public void onResume() {
        super.onResume();
        // Set after the first resume, so a later onStart, such as after returning from the
        // background, skips the window setup below.
        mIsShow = true;
    }

    @Override
    public void onStart() {
        LogUtils.d("onStart");
        super.onStart();

        if (mIsShow)
            return;

        // 去掉Dialog默认的padding
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.privacy_dialog);
            win.getDecorView().setPadding(0, 0, 0, 0);
            // 设置Window的背景为透明
            win.setBackgroundDrawable(new ColorDrawable(0X0000));
            // 设置窗口大小
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // The window is 340 by 284 dp scaled by mRate, matching the short background asset.
            lp.width = ConvertUtils.dip2px(mContext, 340 * mRate);
            lp.height = ConvertUtils.dip2px(mContext, 284 * mRate);
            mView.measure(0, 0);
            win.setAttributes(lp);
            // 设置对话框的出场位置为居中
            win.setGravity(Gravity.CENTER);
        }
        // Tapping outside does not close the dialog, so only the two buttons dismiss it.
        getDialog().setCanceledOnTouchOutside(false); // 触碰外部不消失
    }

    /** 加载H5内容，用于协议展示 */
    private void loadUrl() {
        if (mWebView != null) {
            // The content is loaded as an HTML string with no base URL, not fetched from a link.
            mWebView.loadDataWithBaseURL(null, mTipContent, "text/html", "utf-8", null);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                    // Returning true stops the WebView from navigating, leaving the caller to
                    // decide what a tapped link does.
                    mListener.onContentClick(url);
                    LogUtils.d("shouldOverrideUrlLoading" + url);
                    return true;
                }
            });
        }
    }

    /**
     * show() 为显示弹窗
     *
     * @param title     标题
     * @param content   文本
     * @param negative  左
     * @param positive  右
     * @param listener
     */
    public void show(FragmentManager manager, String title, String content, String negative, String positive,
                     onClickListener listener) {
        mTitleContent = title;
        // Null or empty content keeps the previous text, which starts as "". The regex removes
        // every backslash, so a\"b becomes a"b.
        if (!TextUtils.isEmpty(content)) {
            mTipContent = content.replaceAll("\\\\", "");
        }
        mBtn1 = negative;
        mBtn2 = positive;
        this.mListener = listener;
        // Fields are set before show so that onCreateView, run later by the FragmentManager,
        // builds the views from them.
        show(manager, "CommonDialog");
    }

    /**
     * Set only by show, so any button or link tap relies on show having been used rather than the
     * plain fragment show.
     */
    private onClickListener mListener;

    /**
     * 监听点击事件回调
     */
    public interface onClickListener {
        /**
         * 左右按钮
         */
        void onButtonClick(String buttonTitle);

        /**
         * 中间内容
         */
        void onContentClick(String url);
    }
}
