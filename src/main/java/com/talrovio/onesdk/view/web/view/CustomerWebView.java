/*
 * A LinearLayout that shows one web page, with an optional white title bar above it, and swaps in
 * an error page with a reload button when loading fails or times out. A Builder sets options on a
 * new instance, and show() then builds the view tree from most of them. Attaching to a window
 * loads mUrl and starts a timeout timer. Detaching destroys the WebView and cancels the timers, so
 * a later attach rebuilds and reloads it. The WebViewClient callbacks and the timer set the shared
 * isWebFailed flag, and onPageFinished reads it to choose between the page and the error view.
 */
package com.talrovio.onesdk.view.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.bean.ScreenConstant;
import com.talrovio.onesdk.utils.ProgressBarUtil;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：web页面管理类
 * 功能：①白色顶部导航栏的加载
 *       ②webview的配置
 *       ③网络加载异常页面
 */
public class CustomerWebView extends LinearLayout {
    /*
    btn_reload 重载按钮背景
    love_guest_return 返回 按钮
    onesdk_web_close 关闭 按钮
     */
    //当前的Activity
    private Activity mActivity;
    //加载网页的WebView
    protected WebView mWebView;

    /**
     * Name under which mJSWebObj is exposed to page scripts; when it is null or empty, initWebView
     * uses "H5SDK" instead.
     */
    private String mJSWebName;
    // 加载错误页面
    private LinearLayout mErrorPage;

    /**
     * Created by initErrorPage; its click handler reruns the load when the device is online.
     */
    private Button mReloadButton;
    //顶部导航的title
    private TextView mTitleView;
    //顶部导航栏实现类型0是默认 1：自己实现：顶部条导航样式
    private int mTitleViewType = 0;
    //顶部条导航样式  3-白色主题，其他-黑色
    private int mThemeViewType = 3;
    //返回按钮 0：不显示 1正常添加
    private int mBackViewType = 1;
    //关闭按钮 0：不显示 1正常添加
    private int mCloseViewType = 0;
    //网页超时时间
    private int mTimeOut = 10;
    //网页失败消息
    private String mErrorCon;
    ///网页失败消息按钮
    private String mErrorBntCon;

    /**
     * Content container built in show(); the WebView sits at child index 0, which
     * onAttachedToWindow relies on when it swaps in a rebuilt WebView.
     */
    private RelativeLayout mRlMain;

    /**
     * Custom script bridge; when it is null, initWebView registers a JSWebObject wrapping
     * mJsHandler instead.
     */
    private Object mJSWebObj;

    /**
     * Static, so all instances share one handler: each constructor replaces it, and
     * onDetachedFromWindow sets it to null.
     */
    public static JSHandler mJsHandler;

    /**
     * Loaded on every attach, and by the reload button when the WebView has no current URL.
     */
    private String mUrl;

    /**
     * Every listener is optional; each call site checks for null and then skips the call or falls
     * back to built-in behaviour.
     */
    private onWebChromeClientListener mOnWebChromeClientListener;
    private onBackListener mOnBackListener;
    private onCloseListener mOnCloseListener;
    private onReloadListener mOnReloadListener;

    /**
     * Set by the main-frame error callbacks and by the timeout, and cleared only by a successful
     * reload click; onPageFinished and onReceivedTitle read it.
     */
    private boolean isWebFailed;
    /**
     * Guards setTimerWorking so only one timeout is pending at a time; it is reset when the task
     * fires and in removeAllMsg.
     */
    private boolean isTimerWorking;
    private Timer mTimer;
    private TimerTask tTask;

    public CustomerWebView(Context context){
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException; it is
        // used for the window, resources and the UI thread.
        mActivity = (Activity) context;
        mJsHandler = new JSHandler(mActivity);
    }
    /*
    失败页面消失显示网页
     */
    private void errorPageDismiss(){
        LogUtils.d("errorPageDismiss time" + System.currentTimeMillis());
        // The error page and the WebView fill the same RelativeLayout, so exactly one of them is
        // made visible.
        mErrorPage.setVisibility(INVISIBLE);
        mWebView.setVisibility(VISIBLE);
        // Hides the spinner that loadingPageShow started, since the load has ended either way.
        ProgressBarUtil.hideProgressBar();
        LogUtils.d("errorPageDismiss");
    }
    /*
    失败页面显示清空网页
     */
    private void errorPageShow(){
        LogUtils.d("errorPageShow time" + System.currentTimeMillis());
        mErrorPage.setVisibility(VISIBLE);
        // Hiding the WebView keeps a half-loaded page from showing behind the message.
        mWebView.setVisibility(INVISIBLE);
        ProgressBarUtil.hideProgressBar();
        LogUtils.d("errorPageShow");
    }
    /*
    获取重试按钮
     */
    private Button getBtn() {
        // A 140 x 50 dp button with a 25 dp top margin, placed below the message text.
        LayoutParams params = new LayoutParams(
                ConvertUtils.dip2px(mActivity, 140),
                ConvertUtils.dip2px(mActivity, 50));
        params.setMargins(0, ConvertUtils.dip2px(mActivity, 25), 0, 0);

        Button btn = new Button(mActivity.getApplicationContext());
        btn.setGravity(Gravity.CENTER);
        btn.setLayoutParams(params);
        // Falls back to the reload string resource when setErrorMsg gave null or empty button
        // text.
        btn.setText(!TextUtils.isEmpty(mErrorBntCon) ? mErrorBntCon : mActivity.getResources().getString(R.string.reload));//重新加载
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        btn.setTextColor(Color.WHITE);
        // The background drawable is looked up at runtime by the name "btn_reload".
        btn.setBackgroundResource(ResourceIdUtil.getDrawable(mActivity, "btn_reload"));
        return btn;
    }

    public static JSHandler getJsHandler() {
        // Returns null after a detach, until a new instance is built or a re-attach recreates the
        // handler.
        return mJsHandler;
    }

    @Override
    public LinearLayout getRootView(){
        // Overrides View.getRootView to build and return a new full-size, white, vertical
        // LinearLayout on each call.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        LinearLayout rootView = new LinearLayout(mActivity.getApplicationContext());
        rootView.setLayoutParams(params);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        return rootView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /*
    获取网络异常提示文字
     */
    private TextView getTextView(){
        TextView textView = new TextView(mActivity.getApplicationContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 18 dp side margins keep long messages off the screen edges.
        params.setMargins(ConvertUtils.dip2px(mActivity.getApplicationContext(), 18), 0, ConvertUtils.dip2px(mActivity.getApplicationContext(), 18), 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // Falls back to the network-error string resource when no message was set through
        // setErrorMsg.
        textView.setText(!TextUtils.isEmpty(mErrorCon) ? mErrorCon : mActivity.getResources().getString(R.string.network_week_try_again));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.BLACK);
        return textView;
    }
    /*
    获取顶部导航条view
     */
    private RelativeLayout getTitleView(){
        // The bar is 44 dp tall and pinned to the top of its parent.
        RelativeLayout.LayoutParams mMainParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 44));
        mMainParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout relativeLayout = new RelativeLayout(mActivity.getApplicationContext());
        relativeLayout.setLayoutParams(mMainParams);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        //添加顶部导航正常返回按钮
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28),
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The back icon is 28 dp square, 18 dp from the left edge and vertically centred.
        backViewParams.setMargins(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 18),
                0,0,0);
        ImageView backView = new ImageView(mActivity.getApplicationContext());
        backView.setMaxHeight(ConvertUtils.dip2px(mActivity.getApplicationContext(),28));
        backView.setMaxWidth(ConvertUtils.dip2px(mActivity.getApplicationContext(),28));
        backView.setImageResource(
                ResourceIdUtil.getDrawable(
                        mActivity.getApplicationContext(), "love_guest_return"));
        backView.setLayoutParams(backViewParams);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no back listener set, tapping the icon does nothing; this view does no back
                // navigation of its own.
                if(mOnBackListener != null){
                    mOnBackListener.backListener(mWebView);
                }
            }
        });
        // Type 0 uses INVISIBLE, so the icon keeps its space; any other value shows it.
        if(mBackViewType == 0){
            backView.setVisibility(INVISIBLE);
        }else { //默认就是正常显示
            backView.setVisibility(VISIBLE);
        }

        //添加顶部导航正常关闭按钮
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28),
                ConvertUtils.dip2px(mActivity.getApplicationContext(), 28));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Mirrors the back icon: 18 dp from the right edge.
        closeViewParams.setMargins(
                0,
                0, ConvertUtils.dip2px(mActivity.getApplicationContext(), 18),0
               );
        ImageView closeView = new ImageView(mActivity.getApplicationContext());

        closeView.setMaxHeight(ConvertUtils.dip2px(mActivity.getApplicationContext(),28));
        closeView.setMaxWidth(ConvertUtils.dip2px(mActivity.getApplicationContext(),28));
        closeView.setImageResource(
                ResourceIdUtil.getDrawable(
                        mActivity.getApplicationContext(), "onesdk_web_close"));
        closeView.setLayoutParams(closeViewParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnCloseListener != null){
                    mOnCloseListener.closeListener(mWebView);
                }
            }
        });
        // mCloseViewType defaults to 0, so the close icon stays hidden unless the builder sets a
        // nonzero value.
        if(mCloseViewType == 0){
            closeView.setVisibility(INVISIBLE);
        }else { //默认就是正常显示
            closeView.setVisibility(VISIBLE);
        }
        relativeLayout.addView(closeView);

        //添加标题
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Centred in the bar; the field is kept so GuestChromeWebClient can write the page title
        // into it.
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView = new TextView(mActivity.getApplicationContext());
        mTitleView.setLayoutParams(titleViewParams);
        // An alpha of 204 out of 255 gives black at 80% opacity.
        mTitleView.setTextColor(Color.argb(204, 0, 0, 0));
        mTitleView.setTextSize(18);
        relativeLayout.addView(backView);
        relativeLayout.addView(mTitleView);
        return relativeLayout;
    }

    /**
     * 配置WebView 设置
     *
     * @param webView
     */
    private void initWebViewSetting(WebView webView) {
        //设置WebView属性
        WebSettings webSettings = webView.getSettings();
        // Lays the page out at the width its viewport tag asks for, then zooms out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //允许从当前webview访问已注册的ContentProviders
        webSettings.setAllowContentAccess(true);
        //允许webview加载文件
        webSettings.setAllowFileAccess(true);
        //打开javascript支持
        webSettings.setJavaScriptEnabled(true);//js 方法
        //不支持缩放
        webSettings.setSupportZoom(false);
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // them all.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    private RelativeLayout initContentView(){
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        //基础盛放的容器
        RelativeLayout contentRoot = new RelativeLayout(mActivity.getApplicationContext());
        contentRoot.setLayoutParams(params);
        contentRoot.setBackgroundColor(Color.WHITE);
        // 加载网页
        mWebView = initWebView();
        initWebViewSetting(mWebView);
        // 网络异常加载
        mErrorPage = initErrorPage();

        contentRoot.addView(mWebView);
        contentRoot.addView(mErrorPage);

        return contentRoot;
    }

    /**
     * Builds a WebView that starts GONE; loadingPageShow and errorPageDismiss make it visible
     * later.
     */
    private WebView initWebView(){
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Uses the application context rather than the Activity for the WebView.
        WebView webview = new WebView(mActivity.getApplicationContext());
        webview.setVisibility(GONE);
        webview.setLayoutParams(params);
        webview.setBackgroundColor(Color.WHITE);
        webview.setPadding(0, 0, 0, 0); //去除WebView padding
        // Both clients are inner classes, so their callbacks read and write this instance's
        // fields.
        webview.setWebChromeClient(new GuestChromeWebClient());//webview辅助
        webview.setWebViewClient(new GuestWebViewClient());//webview辅助
        // The bridge is chosen once per WebView, so JSWebObj and JSWebObjName must be set before
        // show() or a re-attach.
        if (mJSWebObj == null) {
            webview.addJavascriptInterface(
                    new JSWebObject(mJsHandler), "H5SDK");//js 方法
        }else{
            webview.addJavascriptInterface(
                    mJSWebObj, !TextUtils.isEmpty(mJSWebName) ? mJSWebName : "H5SDK");
        }
        return webview;
    }

    private LinearLayout initErrorPage() {
        LayoutParams mMainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout vDialog = new LinearLayout(mActivity.getApplicationContext());
        vDialog.setLayoutParams(mMainParams);
        vDialog.setOrientation(LinearLayout.VERTICAL);
        vDialog.setGravity(Gravity.CENTER);
        // Starts GONE; the first visibility change comes from onAttachedToWindow.
        vDialog.setVisibility(GONE);

        TextView text = getTextView();
        mReloadButton = getBtn();
        mReloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload listener is notified on every click, even when the device is offline.
                if(mOnReloadListener != null){
                    mOnReloadListener.reloadListener(mWebView);
                }
                // When offline, nothing else happens and the error page stays visible.
                if (DeviceUtil.isNetworkConnected()) {
                    // Cancels any pending timeout first, so a timer from the failed load cannot
                    // fire during the new one; this also resets isTimerWorking, so setTimerWorking
                    // below schedules again.
                    removeAllMsg();
                    // Clears the failure before loading, otherwise onPageFinished would show the
                    // error page again.
                    isWebFailed = false;
                    loadingPageShow();
                    // If the first load never committed a URL, getUrl is null or empty and reload
                    // would have nothing to repeat, so mUrl is loaded instead.
                    if(TextUtils.isEmpty(mWebView.getUrl())){
                        mWebView.loadUrl(mUrl);
                    }else{
                        mWebView.reload();
                    }
                    //重新开始超时检测
                    setTimerWorking();
                }
            }
        });
        vDialog.addView(text);
        vDialog.addView(mReloadButton);
        return vDialog;
    }
    /*
    移除所有的时间检测消息
     */
    private void removeAllMsg() {
        if(mJsHandler != null){
            // Also drops queued handler messages, such as a pending load-URL message (what 0).
            mJsHandler.removeCallbacksAndMessages(null);
        }
        if(mTimer != null){
            // A cancelled Timer cannot schedule again, so it is set to null and setTimerWorking
            // creates a new one.
            mTimer.cancel();
            mTimer = null;
        }
        if(tTask != null){
            tTask.cancel();
            tTask = null;
        }
        isTimerWorking = false;
    }

    /*
    加载进度显示loading效果
     */
    private void loadingPageShow(){
        LogUtils.d("loadingPageShow time" + System.currentTimeMillis());
        // Both panes are hidden while the spinner runs; onPageFinished or the timeout decides
        // which pane shows next.
        mErrorPage.setVisibility(INVISIBLE);
        mWebView.setVisibility(INVISIBLE);

        ProgressBarUtil.showProgressBar(mActivity);
        LogUtils.d("loadingPageShow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Tears everything down so a later onAttachedToWindow finds mWebView null and rebuilds it.
        super.onDetachedFromWindow();
        if(mJsHandler != null){
            mJsHandler.removeCallbacksAndMessages(null);
            // Setting the static handler to null also affects every other caller of getJsHandler.
            mJsHandler = null;
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(tTask != null){
            tTask.cancel();
            tTask = null;
        }

        ProgressBarUtil.hideProgressBar();
        if(mWebView != null){
            // The WebView is destroyed and set to null after it leaves the window.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        isTimerWorking = false;
    }

    protected void hideBottomNav() {
        Window window = mActivity.getWindow();
        // Applies the immersive flags now, and the listener re-applies them whenever system UI
        // visibility changes, for example after the user swipes the bar back in.
        hideBottomNavInner();
        View decorView = window.getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomNavInner();
            }
        });
    }

    private void hideBottomNavInner() {
        View decorView = mActivity.getWindow().getDecorView();
        // ORs with the current flags so other system UI settings stay in place.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setTimerWorking(){
        // Starts a one-shot timeout; a call made while one is pending does nothing.
        if(!isTimerWorking){
            isTimerWorking = true;
            if(mTimer == null){
                mTimer = new Timer();
            }
            if(tTask == null){
                tTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the check is posted to the
                        // UI thread, where the WebView and other views must be touched.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress below 100 after the timeout counts as a failure; the
                                // null check covers a detach in the meantime. Example: at 10 s
                                // with progress 70, loading is stopped and the error page shows.
                                if(mWebView != null && mWebView.getProgress() < 100){
                                    LogUtils.d("mWebView.getProgress()=" + mWebView.getProgress());
                                    mWebView.stopLoading();
                                    isWebFailed = true;
                                    errorPageShow();
                                }
                                isTimerWorking = false;
                                // A TimerTask cannot be scheduled twice, so it is set to null here
                                // and the next call creates a new one on the same Timer.
                                tTask = null;
                                LogUtils.d("isTimerWorking=" + isTimerWorking);
                            }
                        });
                    }
                };
            }
            // mTimeOut is in seconds; the default of 10 gives a delay of 10 * 1000 = 10000 ms.
            mTimer.schedule(tTask, mTimeOut*1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mWebView is null only after a detach; mRlMain is non-null only after show(), so show()
        // must run before attach because mWebView is used below.
        if(mWebView == null && mRlMain != null){ //重新挂载时重建网页
            if(mJsHandler == null){
                mJsHandler = new JSHandler(mActivity);
            }
            // Child 0 is the destroyed WebView, and the new one goes back into the same slot,
            // under the error page.
            mRlMain.removeViewAt(0);
            mWebView = initWebView();
            initWebViewSetting(mWebView);
            mRlMain.addView(mWebView, 0);
        }
        LogUtils.d("webview time" + System.currentTimeMillis());
        // When offline, the error page shows at once and no timer starts.
        if(!DeviceUtil.isNetworkConnected()){ //没有网络
            errorPageShow();
        }else{ //请求网页数据
            // Every attach, including a re-attach, starts a fresh load of mUrl with a new timeout.
            loadingPageShow();
            mWebView.loadUrl(mUrl);
            setTimerWorking();
        }
    }

    /*
    最后加载的必杀技
     */
    public void show(){
        // Must run before the view is attached, because onAttachedToWindow uses the WebView it
        // creates.
        mRlMain = initContentView();
        //判断是否为异形屏
        NotchUtils.initNotch(mActivity);
        NotchUtils.isNotch(new NotchUtils.NotchCallback() {
            @Override
            public void isNotch(boolean notch) {
                // A top spacer the height of the status bar is added only for a notched screen in
                // portrait; in every other case the spacer height is 0.
                if (notch && NotchUtils.isPortrait(mActivity)){ //有异形屏|竖屏
                    setContentView(true);
                }else{
                    setContentView(false);
                }
            }
        });
        //隐藏底部导航栏
        hideBottomNav();
    }

    private void setContentView(boolean isIsNotch){
        // Keeps any layout params the caller already set, otherwise falls back to wrap_content.
        ViewGroup.LayoutParams params =
                this.getLayoutParams() != null ?
                        this.getLayoutParams() :
                        new ViewGroup.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        // Being clickable makes this view consume touches, so taps do not reach views behind it.
        this.setClickable(true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        int padding=0;
        if(isIsNotch){
            // The status-bar height becomes the spacer height, so content starts below the notch
            // area.
            int navigationBarHeight = NotchUtils.getStatusBarHeight();
            LogUtils.d("view NotchUtils.getStatusBarHeight()"+ navigationBarHeight);
            padding = navigationBarHeight;
        }

        View view=new View(mActivity.getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,padding);
        view.setLayoutParams(layoutParams);
        // Theme 3 (the default) gives a white spacer; any other value gives black.
        if (mThemeViewType==3)
            view.setBackgroundColor(Color.WHITE);
        else {
            view.setBackgroundColor(Color.BLACK);
        }

        this.addView(view);
        // 添加顶部导航条
        if(mTitleViewType == 0)
            this.addView(getTitleView());
        // The content is added after the optional title bar, so the order is spacer, bar, then
        // content.
        this.addView(mRlMain);
        //横竖屏适配
        int with = ScreenConstant.getInstance().getSafeLeft()>0?
                ScreenConstant.getInstance().getSafeLeft():ScreenConstant.getInstance().getSafeRight();
        // The same padding goes on both sides: the left safe inset if it is positive, otherwise
        // the right one. Example: left 0 and right 88 give 88 on each side.
        setPadding(with,0,with,0);
    }

    private class GuestWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("shouldOverrideUrlLoading" +url);
            // The default returns false, so the WebView itself loads every URL; this override only
            // logs.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /*
        网页加载失败，显示失败页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older error callback reports only main-frame failures, so it always shows the
            // error page.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.e("onReceivedError");
            isWebFailed = true;
            errorPageShow();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The newer callback also fires for subresources such as images; only a main-frame
            // failure shows the error page.
            if(!request.isForMainFrame()){
                return;
            }
            LogUtils.e("onReceivedError");
            isWebFailed = true;
            errorPageShow();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // An HTTP error status only sets the flag; the error page appears when onPageFinished
            // reads it.
            if(request.isForMainFrame()){
                isWebFailed = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("onPageFinished url:" + url +"\nisWebFailed = " +isWebFailed);
            // This also runs after a failed load, so the flag decides the final pane; on success
            // it is the only place that reveals the WebView.
            if(isWebFailed){
                errorPageShow();
            }else{
                errorPageDismiss();
            }
        }
    }

    private class GuestChromeWebClient  extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.d("onReceivedTitle:" + title);
            // When a listener is set, it takes over titles entirely and receives the failure flag
            // and the title view.
            if (mOnWebChromeClientListener != null) {
                mOnWebChromeClientListener.onReceivedTitle(view,title,isWebFailed,mTitleView);
            } else {
                if (mTitleView == null) return;
                if (isWebFailed) {
                    mTitleView.setText("");//如果有失败就没有标题
                } else if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                    mTitleView.setText(title);
                } else{
                    mTitleView.setText("");
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means the listener now owns filePathCallback and must complete it;
            // false tells the WebView that no chooser is shown.
            if (mOnWebChromeClientListener != null) {
                mOnWebChromeClientListener.onShowFileChooser(webView,filePathCallback,fileChooserParams);
                return true;
            }
            return false;
        }
    }

    //JS的解析方法标识
    public class JSHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the Activity alive; messages are
         * ignored once it is gone.
         */
        private final WeakReference<Activity> mActivity;

        public JSHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity != null) {
                // Message codes: 0 loads the URL in msg.obj, 1 restarts timeout detection, and any
                // other code is ignored.
                switch (msg.what) {
                    case 0: //加载指定网址
                        String url = (String) msg.obj;
                        if (mWebView != null) {
                            // Scrolls to the top before the new page replaces the current one.
                            mWebView.scrollTo(0, 0);
                            mWebView.loadUrl(url);
                        }
                        break;
                    case 1: //开始超时检测
                        // Does nothing if a timeout is already pending.
                        setTimerWorking();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /*
    失败回调-自己fragment处理logic
     */
    public interface  onReloadListener{
        void reloadListener(WebView webView);
    }
    /*
    关闭回调-自己fragment处理logic
     */
    public interface onCloseListener{
        void closeListener(WebView webView);
    }
    /*
     后退回调-自己fragment处理logic
     */
    public interface onBackListener{
        void backListener(WebView webView);
    }
    /*
     标题回调-自己fragment处理logic
     */
    public  interface onWebChromeClientListener{
        void onReceivedTitle(WebView view, String title, boolean isWebFailed, TextView titleView);
        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Each Builder makes one instance in its constructor, and every setter writes straight into
     * that instance. Most options are read when show() builds the views; the listeners are read at
     * the time of each event.
     */
    public static class Builder{

        private CustomerWebView mCustomerWebView ;

        /*
        创建web窗口
         */
        public Builder(Activity activity){
            mCustomerWebView = new CustomerWebView(activity);
        }

        /*
        创建完成
         */
        public CustomerWebView createWebView(){
            // Returns the same instance on every call, so later setter calls still change it.
            return mCustomerWebView;
        }

        /**
         *  设置js方法
         * @param obj
         * @return
         */
        public Builder JSWebObj(Object obj) {
            // Replaces the default JSWebObject bridge in WebViews built after this call.
            mCustomerWebView.mJSWebObj = obj;
            return this;
        }

        /**
         * @param name  设置名称-js方法-可能别人用
         */
        public Builder JSWebObjName(String name){
            mCustomerWebView.mJSWebName = name;
            return this;
        }

        public Builder titleViewType(int type){
            // Type 0 (the default) adds the built-in title bar; any other value leaves it out.
            mCustomerWebView.mTitleViewType = type;
            return this;
        }

        public Builder backViewType(int type){
            // Type 0 hides the back icon; any other value shows it.
            mCustomerWebView.mBackViewType = type;
            return this;
        }

        public Builder closeViewType(int type){
            mCustomerWebView.mCloseViewType = type;
            return this;
        }

        public Builder url(String url){
            // Read on each attach, so it must be set before the view is added to a window.
            mCustomerWebView.mUrl = url;
            return this;
        }

        public Builder backListener(onBackListener listener){
            mCustomerWebView.mOnBackListener = listener;
            return this;
        }

        public Builder themeViewType(int type){
            // Only the value 3 gives a white top spacer; other values give black.
            mCustomerWebView.mThemeViewType = type;
            return this;
        }

        public Builder closeListener(onCloseListener listener){
            mCustomerWebView.mOnCloseListener = listener;
            return this;
        }

        public Builder reloadListener(onReloadListener listener){
            mCustomerWebView.mOnReloadListener = listener;
            return this;
        }
        //@note 错误信息显示对话框
        public Builder setErrorMsg(String errorMsg,String showMsg){
            // The first argument is the message text and the second is the button text; null or
            // empty values fall back to the string resources.
            mCustomerWebView.mErrorCon = errorMsg;
            mCustomerWebView.mErrorBntCon = showMsg;
            return this;
        }

        public Builder WebChromeClientListener(onWebChromeClientListener listener){
            mCustomerWebView.mOnWebChromeClientListener = listener;
            return this;
        }
    }

}
