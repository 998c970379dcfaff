/*
 * Adapts the YXT game platform to the PlatformTmp contract: each entry point forwards to the
 * YXTPlatform singleton and turns its listener callbacks into PlatformCallback results with this
 * SDK's status codes. Login goes YXT login, then uid and token to PlatformHttp.loginVerify, then
 * loginResult. Payment first asks PlatformHttp for a server order and keeps it in
 * oneSdkResultData, then opens YXT pay with that order id and role data from PlatformData.
 * attachBaseContext has to run before openProtocol, because it stores the app id and key that
 * openProtocol puts into UInitParams. Activity lifecycle calls reach YXT only while mActivity is
 * non-null.
 */
package com.talrovio.platform.yxt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.framework.data.OneSdkOrderInfo;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.view.dialog.SwitchPrivacyListener;
import com.zalterix.game.sdk.YXTPlatform;
import com.zalterix.game.sdk.data.UInitParams;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.advertisement.ILoadAdListener;
import com.zalterix.game.sdk.plugin.advertisement.IShowAdListenter;
import com.zalterix.game.sdk.service.IInitListener;
import com.zalterix.game.sdk.service.ILogoutListener;
import com.zalterix.game.sdk.service.IPrivacyListener;
import com.zalterix.game.sdk.service.login.ILoginListener;
import com.zalterix.game.sdk.service.pay.IPayListener;

import java.util.HashMap;
import java.util.Map;

public class YxtImpl extends PlatformTmp {
    //=============================相关平台特色的成员变量=======================
    private String mAppId, mAppKey;
    // 下单结果, 支付成功后回传
    private RespDTO oneSdkResultData;
    private int mOrientation = 2;
    //=============================公有的参数=======================
    private Map<String, Object> mPublicParams = new HashMap<>();

    @Override
    public int getRealNameType() {
        return 2;
    }

    @Override
    public int hasProtocol() {
        return 1;
    }

    @Override
    public int hasAntiAddiction() {
        return 2;
    }

    @Override
    public boolean hasUserCenter() {
        // false here, as for forum and customer service: this class has no override that opens
        // such a page.
        return false;
    }

    @Override
    public boolean hasForum() {
        return false;
    }

    @Override
    public boolean hasCustomerService() {
        return false;
    }

    @Override
    public boolean hasFloatWindow() {
        // true because openFloatWindow and closeFloatWindow below forward to YXT's float view.
        return true;
    }

    @Override
    public int getLogoutType() {
        return 115;
    }

    @Override
    public String getModuleVersion() {
        return Constant.MODULE_VERSION;
    }

    // -----------------------------------私有方法开始-----------------------------------

    private String mOaid = "";
    private boolean mYxtContextAttached = false;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile YxtImpl mInstance;

    private YxtImpl() {
    }

    public static YxtImpl getInstance() {
        // Unsynchronized fast path. The second null check inside the lock stops two threads that
        // both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (YxtImpl.class) {
                if (mInstance == null) {
                    mInstance = new YxtImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads YXT_CHANNEL_ID from the application's manifest meta-data and trims it. Returns "0"
     * when there is no meta-data, when the value is missing or blank, or when the lookup throws.
     * String.valueOf lets numeric meta-data work too: an integer 1024 becomes "1024".
     */
    private String readYxtChannelId(Context context) {
        try {
            // Without the GET_META_DATA flag, ApplicationInfo.metaData comes back null and the
            // channel id would always fall back to "0".
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(Constant.YXT_CHANNEL_ID);
                if (value != null) {
                    String channelId = String.valueOf(value).trim();
                    if (!TextUtils.isEmpty(channelId)) {
                        LogUtils.d(Constant.YXT_CHANNEL_ID + "=" + channelId);
                        return channelId;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("read " + Constant.YXT_CHANNEL_ID + " failed: " + e.getMessage());
        }
        return "0";
    }

    /**
     * Reports the current role from PlatformData's game data to YXT. dataType is the event code
     * picked by the hooks below: 1 create, 2 enter game, 3 level up, 4 exit. Does nothing while no
     * activity is set.
     */
    private void submitRoleData(int dataType) {
        if (mActivity == null) return;
        GameParams orderInfoBean = PlatformData.getInstance().getGameData();
        URoleData roleData = new URoleData();
        roleData.setType(dataType);
        roleData.setServerID(orderInfoBean.getSpServerId());
        roleData.setServerName(orderInfoBean.getServerName());
        roleData.setRoleID(orderInfoBean.getRoleId());
        roleData.setRoleName(orderInfoBean.getRoleName());
        roleData.setRoleLevel(orderInfoBean.getRoleLevel());
        roleData.setVip("0");
        // role_create_time defaults to "0" when absent. A non-numeric stored value makes parseLong
        // throw out of this method to the calling hook.
        roleData.setCreateTime(Long.parseLong(orderInfoBean.getData("role_create_time", "0")));
        // Converts to whole seconds, e.g. 1234567 ms becomes 1234.
        roleData.setLastLevelUpTime(System.currentTimeMillis() / 1000);
        YXTPlatform.getInstance().submit(mActivity, roleData);
    }

    /**
     * Server-side check of the YXT login. The whole RespDTO goes back to the game as JSON, and its
     * code is used as the login status, so server failure codes reach the game unchanged.
     */
    private void verify(String uid, String token) {
        String jsonParams = PluginBase.assembleLoginParam(uid, token);
        jsonParams = PlatformHttp.generateToken(jsonParams);
        PlatformHttp.loginVerify(uid, jsonParams, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO result) {
                PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(result), result.code);
            }
        });
    }

    /**
     * Copies the caller's params JSON into the reply, then sets code and msg, so these two
     * override any same-named keys from params. Empty or unparseable params give a reply with only
     * code and msg. Example: params {"slot":1,"code":9} with code 200 and "load success" gives
     * {"slot":1,"code":200,"msg":"load success"}.
     */
    private JSONObject buildOtherFunctionResult(int code, String msg, String extraJson) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject extra = JsonUtils.parseObject(extraJson);
                if (extra != null) {
                    json.putAll(extra);
                }
            } catch (Exception ignored) {
            }
        }
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }

    // -----------------------------------对外接口方法开始-----------------------------------

    @Override
    public void attachBaseContext(Context context, Map<String, String> map) {
        // The base class runs first, and then the keys are read. A missing "app_id" or "app_key"
        // leaves the field null.
        super.attachBaseContext(context, map);
        // Kept for openProtocol, which builds UInitParams from the app id and key.
        this.mAppId = map.get("app_id");
        this.mAppKey = map.get("app_key");
        YXTPlatform.getInstance().attachBaseContext(mActivity, context);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Init success is reported as 200. Any failure is reported as -2 with YXT's message, and
        // YXT's own code is dropped.
        YXTPlatform.getInstance().init(activity, new IInitListener() {
            @Override
            public void onInitSuccess() {
                PlatformCallback.getInstance().initResult("init success", 200);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                PlatformCallback.getInstance().initResult(msg, -2);
            }
        });
        // Registered once during init, so every YXT-side logout, not only one started by logout(),
        // reaches the game with codes 200 and 110.
        YXTPlatform.getInstance().setLogoutListener(new ILogoutListener() {
            @Override
            public void onLogout() {
                PlatformCallback.getInstance().logoutResult("logout success", 200, 110);
            }
        });
    }

    @Override
    public void login(Map<String, Object> map) {
        super.login(map);
        YXTPlatform.getInstance().login(mActivity, new ILoginListener() {
            @Override
            public void onLoginSuccess(UUser uUser) {
                // Any exception while reading the user or starting verification is reported as -2
                // "login failed", so the login request still gets an answer.
                try {
                    LogUtils.d("yxt login:" + uUser.getUid());
                    String uid = uUser.getUid();
                    String token = uUser.getToken();
                    verify(uid, token);
                } catch (Exception e) {
                    PlatformCallback.getInstance().loginResult("login failed", -2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // YXT's failure code only goes into the message text; the status sent to the game
                // is always -2.
                PlatformCallback.getInstance().loginResult(getCallBackMsg(code, msg), -2);
            }
        });
    }

    @Override
    public void openFloatWindow(Map<String, Object> args) {
        super.openFloatWindow(args);
        YXTPlatform.getInstance().showFloatView(mActivity);
    }

    @Override
    public void closeFloatWindow() {
        super.closeFloatWindow();
        YXTPlatform.getInstance().hideFloatView(mActivity);
    }

    @Override
    public void logout() {
        super.logout();
        // No result is sent here; it arrives through the logout listener set in init.
        YXTPlatform.getInstance().logout(mActivity);
    }

    @Override
    public String getChannel(Map<String, String> map) {
        // The base implementation runs only for its side effects, and its return value is
        // discarded. Without an activity the fallback is "0", as in readYxtChannelId.
        super.getChannel(map);
        if (mActivity == null) {
            return "0";
        }
        return readYxtChannelId(mActivity);
    }

    @Override
    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callBack) {
        // Shows this SDK's privacy dialog first. Agreeing, and the default path, then show YXT's
        // protocol, whose success or failure is reported as "1" or "0". updatePrivacy reports "1"
        // without showing YXT's protocol. Every branch ends by calling callBack.finish().
        PrivacyManager.showPrivacy(new SwitchPrivacyListener() {
            @Override
            public void agreePrivacy() {
                // Built from the app id and key stored in attachBaseContext; both are null if that
                // call has not run yet.
                UInitParams params = new UInitParams(mAppId, mAppKey);
                YXTPlatform.getInstance().showProtocol(activity, true, params, new IPrivacyListener() {
                    @Override
                    public void onSuccess() {
                        PlatformCallback.getInstance().protocolResult("1");
                        callBack.finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        PlatformCallback.getInstance().protocolResult("0");
                        callBack.finish();
                    }
                });
            }

            @Override
            public void updatePrivacy(String s, int i) {
                // YXT's protocol is not shown on this path; acceptance is reported straight away.
                PlatformCallback.getInstance().protocolResult("1");
                callBack.finish();
            }

            @Override
            public void defaultPrivacy() {
                UInitParams params = new UInitParams(mAppId, mAppKey);
                YXTPlatform.getInstance().showProtocol(activity, true, params, new IPrivacyListener() {
                    @Override
                    public void onSuccess() {
                        PlatformCallback.getInstance().protocolResult("1");
                        callBack.finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        PlatformCallback.getInstance().protocolResult("0");
                        callBack.finish();
                    }
                });
            }
        });
    }

    @Override
    public void pay(ReqSDKOrderParams reqSDKOrderParams) {
        super.pay(reqSDKOrderParams);
        // Two steps: the server creates the order, and only on code 200 is YXT pay opened for it.
        // Every failure along the way reaches payResult.
        PlatformHttp.getOrderIdOther(reqSDKOrderParams, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO result) {
                int code = result.code;
                String msg = result.msg;
                if (code == 200) {
                    try {
                        // If data is not an OSCreateOrderBean, the ClassCastException goes to the
                        // catch below and is reported as -2.
                        OSCreateOrderBean orderData = (OSCreateOrderBean) result.data;
                        String order_id = orderData.getOrder_id();
                        int amount = orderData.getAmount();
                        String pid = orderData.getReal_pid();

                        OneSdkOrderInfo oneSdkOrderInfo = new OneSdkOrderInfo();
                        oneSdkOrderInfo.setOrder_id(order_id);
                        oneSdkOrderInfo.setPrice(amount);
                        oneSdkOrderInfo.setReal_id(pid);
                        // Kept in the field so that onPaySuccess can send the order id, price and
                        // product id back to the game.
                        oneSdkResultData = new RespDTO();
                        oneSdkResultData.setData(oneSdkOrderInfo);
                        // The game gets the order id before YXT's payment UI opens.
                        PlatformCallback.getInstance().orderIdResult(order_id, pid);
                        LogUtils.d("order_id = " + order_id + "; amount = " + amount + "; pid = " + pid);
                        GameParams orderInfoBean = PlatformData.getInstance().getGameData();
                        UOrder uOrder = new UOrder();
                        // The server order id is used both as the CP order id and as extra, so
                        // YXT's payment can be matched to that order.
                        uOrder.setCpOrderID(order_id);
                        uOrder.setExtra(order_id);
                        uOrder.setPrice(amount);
                        uOrder.setCurrency("CNY");
                        uOrder.setProductID(pid);
                        uOrder.setProductName(reqSDKOrderParams.getProductName());
                        uOrder.setProductDesc(reqSDKOrderParams.getProductDesc());
                        uOrder.setRoleID(orderInfoBean.getRoleId());
                        uOrder.setRoleName(orderInfoBean.getRoleName());
                        uOrder.setRoleLevel(orderInfoBean.getRoleLevel());
                        uOrder.setServerID(orderInfoBean.getSpServerId());
                        uOrder.setServerName(orderInfoBean.getServerName());
                        uOrder.setVip("0");
                        YXTPlatform.getInstance().pay(mActivity, uOrder, new IPayListener() {
                            @Override
                            public void onPaySuccess(UOrder uOrder) {
                                // Falls back to a plain "pay success" if no stored order data is
                                // available.
                                if (oneSdkResultData != null) {
                                    oneSdkResultData.setCode(200);
                                    oneSdkResultData.setMsg("pay success");
                                    PlatformCallback.getInstance().payResultContrast(JsonUtils.toJSONString(oneSdkResultData), 200);
                                } else {
                                    PlatformCallback.getInstance().payResult("pay success", 200);
                                }
                            }

                            @Override
                            public void onPayCanceled(UOrder uOrder) {
                                // A cancel goes through payResultContrast with code -4, while a
                                // failure goes through payResult with code -2 and YXT's message.
                                PlatformCallback.getInstance().payResultContrast("pay cancel", -4);
                            }

                            @Override
                            public void onPayFailed(UOrder uOrder, String s) {
                                PlatformCallback.getInstance().payResult(s, -2);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlatformCallback.getInstance().payResult(e.getMessage(), -2);
                    }
                } else {
                    // A non-200 response from the order server is passed on with the server's own
                    // code and message.
                    PlatformCallback.getInstance().payResult(msg, code);
                }
            }
        });
    }

    @Override
    public void onCreateRole() {
        super.onCreateRole();
        submitRoleData(1);
    }

    @Override
    public void onLevelUp() {
        super.onLevelUp();
        submitRoleData(3);
    }

    @Override
    public void onEnterGame() {
        super.onEnterGame();
        submitRoleData(2);
    }

    @Override
    public void onExitGame() {
        super.onExitGame();
        submitRoleData(4);
    }

    /**
     * Handles "rewardLoad" and "rewardShow" asynchronously; any other function name gets no
     * callback. Each result echoes the caller's params, with code 200 on success, -1 on an ad
     * error, and 4 when unsupported or closed without a reward.
     */
    @Override
    public void otherFunction(String function, String params) {
        super.otherFunction(function, params);
        try {
            if ("rewardLoad".equals(function)) {
                // When YXT reports reward ads as disabled, the code-4 "unsupport" answer is sent
                // at once and nothing is loaded.
                if (YXTPlatform.getInstance().isRewardAdEnable()) {
                    YXTPlatform.getInstance().loadRewardAd(mActivity, new ILoadAdListener() {
                        @Override
                        public void onRewardVideoCached() {
                            JSONObject okJson = buildOtherFunctionResult(200, "load success", params);
                            PlatformCallback.getInstance().callOtherFunctionResult(function, okJson.toString(), 200);
                        }

                        @Override
                        public void onLoadError(String s) {
                            JSONObject errJson = buildOtherFunctionResult(-1, s, params);
                            PlatformCallback.getInstance().callOtherFunctionResult(function, errJson.toString(), -1);
                        }
                    });
                } else {
                    JSONObject json = buildOtherFunctionResult(4, "unsupport", params);
                    PlatformCallback.getInstance().callOtherFunctionResult(function, json.toString(), 4);
                }
            } else if ("rewardShow".equals(function)) {
                // A one-element array, because the anonymous listener can only capture effectively
                // final locals. The flag lets onAdClose skip its "close" result once a reward has
                // been reported, so a rewarded show does not also end with code 4.
                final boolean[] rewardArrived = {false};
                YXTPlatform.getInstance().showRewardAd(mActivity, new IShowAdListenter() {

                    @Override
                    public void onRewardArrived(boolean isRewardValid, String rewardName, int rewardAmount) {
                        rewardArrived[0] = true;
                        JSONObject okJson = buildOtherFunctionResult(200, "show success", params);
                        PlatformCallback.getInstance().callOtherFunctionResult(function, okJson.toString(), 200);
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onShowError(String s) {
                        JSONObject errJson = buildOtherFunctionResult(-1, s, params);
                        PlatformCallback.getInstance().callOtherFunctionResult(function, errJson.toString(), -1);
                    }

                    @Override
                    public void onAdComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        if (rewardArrived[0]) {
                            return;
                        }
                        JSONObject json = buildOtherFunctionResult(4, "close", params);
                        PlatformCallback.getInstance().callOtherFunctionResult(function, json.toString(), 4);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the caller gets no result for that request.
            e.printStackTrace();
        }
    }

    @Override
    public String syncOtherFunction(String function, String params) {
        super.syncOtherFunction(function, params);
        try {
            if ("getPublicData".equals(function)) {
                return JsonUtils.toJSONString(mPublicParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifecycle forwarding is skipped until an activity exists, and YXT is always given the
        // stored activity.
        if (mActivity == null) return;
        YXTPlatform.getInstance().onCreate(mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onStart(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onResume(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mActivity == null) return;
        YXTPlatform.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mActivity == null) return;
        YXTPlatform.getInstance().onRestart(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivity == null) return;
        YXTPlatform.getInstance().onConfigurationChanged(mActivity, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivity == null) return;
        YXTPlatform.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void exit() {
        super.exit();
        // Forwards to YXT; this method reports no result itself.
        YXTPlatform.getInstance().exit(mActivity);
    }

    // -----------------------------------不常用的方法开始-----------------------------------

    @Override
    public void resetActivity(Activity activity) {
        super.resetActivity(activity);
        // Set after super, so later YXT calls and the mActivity guards above use the new activity.
        this.mActivity = activity;
    }
}
