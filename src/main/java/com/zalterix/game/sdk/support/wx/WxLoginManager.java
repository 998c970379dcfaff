/*
 * Drives WeChat login. sendAuthRequest asks WeChat for an auth code, SDKWXEntryActivity passes the
 * response to handleAuthResponse, and a successful code is exchanged through
 * UserApi.loginWithWechat for a UUser. Results go to the one WxLoginCallback set on the lazily
 * created singleton. setWxApi must be called before sendAuthRequest, or the request is dropped.
 * Every failure reported from here passes 2 as loginWay.
 */
package com.zalterix.game.sdk.support.wx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.utils.DialogManager;
import com.zalterix.game.sdk.utils.DeviceUtils;

public class WxLoginManager {


    /**
     * Single listener: setCallback replaces any earlier one, and each notification checks it for
     * null first.
     */
    public WxLoginCallback callback;

    public static WxLoginManager instance = null;


    public static WxLoginManager getInstance() {
        if (instance == null)
            instance = new WxLoginManager();
        return instance;
    }

    public static void handleAuthResponse(Activity activity, BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("", "WXEntryHelper handleAuthResponse: ERR_OK");
                // The cast is valid because the entry activity routes only COMMAND_SENDAUTH
                // responses here.
                String code = ((SendAuth.Resp) baseResp).code;
                WxLoginManager.getInstance().requestUserLogin(activity, code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("", "WXEntryHelper handleAuthResponse: ERR_USER_CANCEL");
                // falls through: a cancel is reported as a failed login too
            default:
                // Reached by a cancel and by every other non-OK code, passing WeChat's errCode and
                // errStr on unchanged.
                Log.d("", "WXEntryHelper handleAuthResponse: default");
                if (getCallback(WxLoginManager.getInstance()) != null) {
                    getCallback(WxLoginManager.getInstance()).onLoginFailed(2, baseResp.errCode, baseResp.errStr);
                }
                break;
        }
    }


    public IWXAPI wxApi;

    public void requestUserLogin(Activity activity, String code) {

        // Sends the auth code together with this device's id. Both result branches hop to the UI
        // thread through runOnUiThread before dismissing the dialog and notifying, whatever thread
        // the result arrives on.
        UserApi.loginWithWechat(code, DeviceUtils.getDeviceId((Context) activity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(final UUser user) {
                Log.d("", "sdk login success");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog();
                        ResourceUtils.showTip(activity, "R.string.yxt_login_suc");
                        LoginManager.getInstance().saveUser(user);
                        if (getCallback(WxLoginManager.this) != null) {
                            getCallback(WxLoginManager.this).onLoginSuccess(user);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("", "sdk login failed. code:" + code + ";msg:" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog();
                        if (getCallback(WxLoginManager.this) != null) {
                            getCallback(WxLoginManager.this).onLoginFailed(2, code, msg);
                        }
                    }
                });
            }
        });
    }


    public void setWxApi(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public void setCallback(WxLoginCallback callback) {
        this.callback = callback;
    }

    public static WxLoginCallback getCallback(WxLoginManager manager) {
        return manager.callback;
    }


    public void sendAuthRequest() {
        // If no API was set through setWxApi, nothing is sent and no callback ever fires.
        if (wxApi == null) {
            Log.e("WXHelper", "");
            return;
        }

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        // The state is the send time in milliseconds, as text.
        request.state = "" + System.currentTimeMillis();
        wxApi.sendReq(request);
    }


    public interface WxLoginCallback {

        void onLoginSuccess(UUser user);

        void onLoginFailed(int loginWay, int code, String msg);

    }
}
