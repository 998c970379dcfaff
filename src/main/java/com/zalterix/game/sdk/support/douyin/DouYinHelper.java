/*
 * Runs Douyin authorization login for the SDK. initialize configures the Douyin open SDK with a
 * client key, and authorize sends a user_info request naming the entry activity that receives the
 * reply. That activity passes the reply to the static handleAuthResponse. A success code triggers
 * loginWithAuthCode, which exchanges the auth code with the SDK's server and saves the user; every
 * other outcome goes to notifyError. Both paths run on the UI thread, dismiss the dialog and
 * report to the single listener held by the singleton, so the listener must be set before the
 * reply arrives.
 */
package com.zalterix.game.sdk.support.douyin;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.open.aweme.adapter.openevent.OpenTrackerManager;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.utils.DialogManager;
import com.zalterix.game.sdk.utils.DeviceUtils;

public class DouYinHelper {

    public static DouYinHelper instance;
    public LoginListener listener;
    public String entryActivityName;

    public static DouYinHelper getInstance() {
        if (instance == null) {
            instance = new DouYinHelper();
        }
        return instance;
    }

    /**
     * Maps the response code: 0 exchanges the auth code, -2 is reported as 2 and -1 as 1, while -3
     * and any other code pass through unchanged. The cast in case 0 assumes the response is an
     * authorization response.
     */
    public static void handleAuthResponse(final Activity activity, BaseResp baseResp) {
        switch (baseResp.errorCode) {
            case 0:
                Log.d("TSDK", "DouYinHelper handleAuthResponse: ERR_OK");
                Authorization.Response response = (Authorization.Response) baseResp;
                Log.d("TSDK", "DouYinHelper handleAuthResponse authCode received");

                getInstance().loginWithAuthCode(activity, response.authCode);
                break;
            case -2:
                Log.d("TSDK", "DouYinHelper handleAuthResponse: ERROR_CANCEL");
                getInstance().notifyError(activity, 2, "douyin auth cancelled");
                break;
            case -1:
                Log.d("TSDK", "DouYinHelper handleAuthResponse: ERROR_UNKNOW");
                getInstance().notifyError(activity, 1, "douyin auth unknown error");
                break;
            case -3:
                Log.d("TSDK", "DouYinHelper handleAuthResponse: ERROR");
                getInstance().notifyError(activity, baseResp.errorCode, "douyin auth network error");
                break;
            default:
                Log.d("TSDK", "DouYinHelper handleAuthResponse: default");
                getInstance().notifyError(activity, baseResp.errorCode, "douyin auth failed");
        }
    }

    /**
     * Without a configured name, falls back to the package name plus
     * ".douyinapi.DouYinEntryActivity", e.g. com.example.game becomes
     * com.example.game.douyinapi.DouYinEntryActivity.
     */
    public final String getEntryActivityName(Activity activity) {
        if (entryActivityName == null || entryActivityName.isEmpty()) {
            return activity.getPackageName() + ".douyinapi.DouYinEntryActivity";
        }

        return entryActivityName;
    }

    /**
     * Posted to the UI thread because the dialog and listener are touched there. With no listener
     * set, only the dialog is dismissed.
     */
    public final void notifyError(final Activity activity, final int errorCode, final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog();
                if (listener != null) {
                    // 6: 抖音登录
                    listener.onError(6, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sends the auth code with this device's id. The callbacks move onto the UI thread before
     * touching the dialog or listener.
     */
    public void loginWithAuthCode(Activity activity, String authCode) {
        UserApi.loginWithDouyin(authCode, DeviceUtils.getDeviceId(activity), new ResultCallback<UUser>() {
            @Override
            public void onSuccess(final UUser data) {
                Log.d("TSDK", "sdk dy login success");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog();
                        ResourceUtils.showTip(activity, "R.string.yxt_login_suc");
                        // The user is saved before the listener runs, so it is already stored when
                        // onLogin is called, and it is saved even if no listener is set.
                        LoginManager.getInstance().saveUser(data);
                        if (listener != null) {
                            listener.onLogin(data);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("TSDK", "sdk dy login failed. code:" + code + ";msg:" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog();
                        if (listener != null) {
                            // Failures carry the server's code and message under the same login
                            // type that notifyError uses.
                            listener.onError(6, code, msg);
                        }
                    }
                });
            }
        });
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setEntryActivityName(String entryActivityName) {
        this.entryActivityName = entryActivityName;
    }

    /**
     * A null or empty key returns early and leaves the open SDK unconfigured.
     */
    public void initialize(String dyClientKey, Activity activity) {
        if (dyClientKey == null || dyClientKey.isEmpty()) {
            Log.d("TSDK", "dyClientKey is null");
            return;
        }
        DouYinOpenApiFactory.initConfig(new DouYinOpenSDKConfig.Builder()
                .context(activity)
                .clientKey(dyClientKey)
                .hostInfoService(new DouYinHostInfoProvider())
                .autoStartTracker(true)
                .build());
        OpenTrackerManager.start();
    }

    /**
     * Creates a fresh API object on each call. The request names the activity that will receive
     * the reply, taken from getEntryActivityName.
     */
    public void authorize(Activity activity) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = getEntryActivityName(activity);
        douYinOpenApi.authorize(request);
    }

    public interface LoginListener {
        void onError(int loginType, int errorCode, String errorMsg);

        void onLogin(UUser user);
    }
}
