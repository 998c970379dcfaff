/*
 * Turns calls from page JavaScript into Handler messages: each method posts a fixed what code (0
 * open page, 2 close, 3 login result, 4 browser), and the Handler's owner acts on them on its own
 * thread.
 */
package com.talrovio.onesdk.view.web.forjs;

import android.os.Handler;
import android.os.Message;

import com.talrovio.android.framework.common.util.LogUtils;

public class JSWebObject {
    Handler mHandler;
    public JSWebObject(Handler handler){
        mHandler = handler;
    }

    @android.webkit.JavascriptInterface
    public void goOpenH5(String[] s){
        // Only the first array element is sent; an empty or null array sends nothing.
        if(mHandler!=null&&s!=null&&s.length>0){
            Message msg = mHandler.obtainMessage(0);
            msg.obj=s[0];
            msg.sendToTarget();
            LogUtils.d("goOpenH5  url"+s[0]);
        }
    }
    @android.webkit.JavascriptInterface
    public void closeH5View() {
        mHandler.obtainMessage(2).sendToTarget();
    }

    @android.webkit.JavascriptInterface
    public void loginSuccess(String[] s){
        if(s!=null&&s.length>0){
            Message msg = mHandler.obtainMessage(3);
            // The login result travels in the message Bundle under "result", not in obj.
            msg.getData().putString("result", s[0]);
            msg.sendToTarget();
        }
    }
    @android.webkit.JavascriptInterface
    public void goBroswer(String[] s){
        if(s.length>0){
            LogUtils.d("JSWebObject,goBroswer："+s[0]);
            Message msg = mHandler.obtainMessage(4);
            msg.obj=s[0];
            msg.sendToTarget();
        }else{
            // An empty array only logs; no message is posted.
            LogUtils.d("传入的数组大小不对");
        }
    }
}
