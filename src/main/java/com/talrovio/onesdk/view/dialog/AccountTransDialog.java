/*
 * Shows a full-screen dialog that hosts a CustomerWebView loading the "url" argument and exposes
 * an AccountTrans object to its page under the name "Android". onCreateView sets up the window and
 * back-key handling, then builds the web view in initView; onStart stretches the window over the
 * screen. When the page calls bindCode, the code goes to askBind, whose callback answers the page
 * by loading a javascript: URL that calls the page-supplied function with the result.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.view.imp.AskBindCallback;
import com.talrovio.onesdk.view.web.view.CustomerWebView;

public class AccountTransDialog extends BaseDialog {
    private Activity mActivity;
    private View mView;
    private CustomerWebView mCustomerWebView;
    /**
     * Taken from mCustomerWebView in initView; used by the back-key listener and the JS callback.
     */
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.update_privacy);//固定

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//固定
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Back is always consumed, so it only steps back through web history and never closes the
        // dialog; with no history it does nothing.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView!=null&&mWebView.canGoBack()){
                        mWebView.goBack();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Must be set before initView, because the web view builder is given this activity.
        mActivity = getActivity();
        this.mView = initView();
        return mView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the reference to the web view wrapper once the dialog is dismissed.
        if (mCustomerWebView != null) {
            mCustomerWebView = null;
        }
    }

    @Override
    public void onStart() {
        LogUtils.d("onStart");
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.privacy_dialog);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mView.measure(0, 0);
            // Full width and height with zero offsets and centred gravity make the window cover
            // the screen; the zero decor padding above removes the default inset.
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        getDialog().setCanceledOnTouchOutside(false);
    }


    private View initView() {
        // Requires arguments holding a "url" entry; without arguments getArguments() returns null
        // and this line throws.
        String url = getArguments().getString("url");
        mCustomerWebView = new CustomerWebView.Builder(mActivity)
                .url(url)
                .backViewType(0)
                .JSWebObj(new AccountTrans())
                .JSWebObjName("Android")
                .createWebView();
        mCustomerWebView.show();
        mWebView = mCustomerWebView.getWebView();
        return mCustomerWebView;
    }

    public void askBind(String union,AskBindCallback  bindCallback){

    }

    class AccountTrans {
        /**
         * Called from page JavaScript, so it runs on a WebView bridge thread rather than the UI
         * thread.
         */
        @JavascriptInterface
        public void bindCode(String unionCode,final String jsFunc){
            LogUtils.d("bindCode unionCode"+unionCode+"jsFunc "+jsFunc);
            askBind(unionCode, new AskBindCallback() {
                @Override
                public void onFinish(String result) {
                    //等待回调通知 结果 及 js 回调功能
                    // escape the result so it stays inside the single-quoted JS string
                    String safeResult = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped; in the other order the
                    // backslash added before each quote would be doubled too and the quote would
                    // end the string. Example: it's becomes it\'s, giving javascript:fn('it\'s');
                    // a null result becomes the text null.
                    String callback = "javascript:" + jsFunc + "('" + safeResult + "')";
                    // Resets the scroll position to the top before the callback runs.
                    mWebView.scrollTo(0, 0);
                    mWebView.loadUrl(callback);
                }
            });
        }
    }

}
