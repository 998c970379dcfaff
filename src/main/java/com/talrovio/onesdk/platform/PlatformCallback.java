/*
 * Turns results reported by the platform SDK (login, logout, pay, exit, init, real-name, order id,
 * anti-addiction and generic calls) into JSON strings, usually with code, msg and sometimes data,
 * and sends them to PlatformModule.moduleCallback under a callback name. Several handlers also
 * change shared state along the way: PlatformData login and game data, the float window through
 * OneSDK.call, and event reports through BcoreData. The single instance keeps the init result
 * code, a one-shot init callback and the re-login delay across calls. A successful login can be
 * held back until an asynchronous real-name query, and possibly a certification dialog, has
 * finished.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.view.toast.ToastUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.view.dialog.ButtonDialog;
import com.talrovio.onesdk.view.dialog.CertifyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {

    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile PlatformCallback mInstance;

    /**
     * Set through setmInitCallBack, then fired and cleared by initResult, so each registration
     * runs at most once.
     */
    private PlatformListener.initCallBack mInitCallBack;

    /**
     * Last init code, 0 until initResult runs; once it is 200, later initResult calls return
     * early, so success is latched.
     */
    private int mInitCode = 0;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PlatformCallback getInstance() {
        if (mInstance==null) {
            synchronized (PlatformCallback.class) {
                if (mInstance==null) {
                    mInstance = new PlatformCallback();
                }
            }
        }
        return mInstance;
    }

    /**
     * 登录成功，存储数据
     * @param data
     * @param ret
     */
    public boolean loginResult(String data, int ret) {
        // A plain login, not a ticket check.
        return loginResult(data, ret, false);
    }

    /**
     * Always returns true. On 200 it stores the login data (under "new_ticket" for a ticket check,
     * otherwise "token") and sends {code, data, msg}, which may wait on a real-name check. Other
     * codes send {code, msg}. Example: ret -4 with data "cancel" sends {"code":-4,"msg":"cancel"}.
     */
    public boolean loginResult(String data, int ret, boolean isCheckTicket) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        if (200 == ret) {
            if (isCheckTicket) {
                //更新ticket
                PlatformData.getInstance().updateLoginData(data, "new_ticket");
            } else {
                //保存至缓存
                PlatformData.getInstance().updateLoginData(data, "token");

                //登录成功，打开浮窗
                if (OneSDK.callBool("platform_sdk", "hasFloatWindow", null)) {
                    // The float window opens automatically only when the platform returns 1; any
                    // other value leaves it closed.
                    if (1 == OneSDK.callInt("platform_sdk", "isAutoOpenFloatWindow", null)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("position", PlatformModule.getInstance().getFloatWinDefPos());
                        OneSDK.call("platform_sdk", "openFloatWindow", params);
                    }
                }
            }
            BcoreData.eventReport(5, "请求成功", 5008);

            // Only the inner "data" object of the response is passed on; a parse failure here is
            // not caught.
            JSONObject dataObject = JsonUtils.parseObject(data);
            jsonObject.put("data", dataObject.getJSONObject("data"));
            jsonObject.put("msg", "login success");
            // The query runs when the switch is on and either the real-name type is not 2 or this
            // is a ticket check. Example: type 2 on a normal login skips the query and reaches the
            // callback below.
            if (PlatformData.getInstance().getGameData().isLoginRealNameSwitch()
                    && (2 != PlatformModule.getInstance().getRealNameType() || isCheckTicket)) {
                //查询实名状态，完成后再回调登录结果
                PlatformModule.getInstance().queryRealNameState(new PlatformListener.QueryCertifyListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // true means the player is already real-named or the response could not be
                        // read, so the login result goes out at once; false means a dialog is
                        // showing and the result waits for its outcome.
                        if (queryRealNameResultHandler(result, new CertifyDialog.DialogResult() {
                            @Override
                            public void onCertifySuccess(String result) {
                                PlatformModule.getInstance().moduleCallback("login", jsonObject.toJSONString());
                            }

                            // After a failed certification no "login" callback is sent from this
                            // path.
                            @Override
                            public void onCertifyFailed(String result) {

                            }

                            @Override
                            public void onBack() {
                                PlatformModule.getInstance().moduleCallback("login", jsonObject.toJSONString());
                            }
                        })) {
                            PlatformModule.getInstance().moduleCallback("login", jsonObject.toJSONString());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failed query does not block login; the success result is still
                        // delivered.
                        PlatformModule.getInstance().moduleCallback("login", jsonObject.toJSONString());

                    }
                });
                // Returns here so "login" is not also sent below; in this branch it is sent only
                // from the listeners.
                return true;
            }
        } else if (-4 == ret) {
            // For -4, data is used as plain message text, not parsed as JSON.
            BcoreData.eventReport(5, "SDK登录取消", 5004, data);
            jsonObject.put("msg", data);
        } else if (-100 == ret) {
            // For -100, data must be JSON with a "msg" field.
            JSONObject resObject = JsonUtils.parseObject(data);
            jsonObject.put("msg", resObject.getString("msg"));
            BcoreData.eventReport(5, "请求失败", 5009, data);
        } else if (-101 == ret) {
            JSONObject resObject = JsonUtils.parseObject(data);
            String msg = resObject.getString("msg");
            jsonObject.put("msg", msg);
            BcoreData.eventReport(5, "请求失败", 5009, data);

            // A ticket check that returns -101 always shows a toast and logs out; a normal login
            // logs out only when the platform reports hasLogout.
            if (isCheckTicket) {
                ToastUtils.show(msg);
                OneSDK.call("platform_sdk", "logout", null);
            } else {
                if (OneSDK.callBool("platform_sdk", "hasLogout", null)) {
                    OneSDK.call("platform_sdk", "logout", null);
                }
            }
        } else {
            // For any other code, msg comes from the JSON "msg" field when data parses; otherwise
            // the raw data string is used.
            try {
                JSONObject resObject = JsonUtils.parseObject(data);
                jsonObject.put("msg", resObject.getString("msg"));
            } catch (Exception e) {
                jsonObject.put("msg", data);
            }

            BcoreData.eventReport(5, "SDK登录失败", 5003, data);
        }

        // Single send point for every path except the deferred real-name branch.
        PlatformModule.getInstance().moduleCallback("login", jsonObject.toJSONString());
        return true;
    }

    /**
     *
     * @param data
     * @param ret
     * @param type
     */
    public boolean logoutResult(String data, int ret, int type) {
        // With no params, the delayTime field keeps whatever value it already has.
        return logoutResult(data, ret, type,null);
    }

    /**
     * Clears state and reports "logout" first. Then, in landscape only, for type 109 with ret 200
     * it posts a login call after delayTime ms. Example: params {"delay_time":"800"} reopens login
     * 800 ms later.
     */
    public boolean logoutResult(String data, int ret, int type, Map<String, Object> params) {
        LogUtils.d("ret=" + ret + ", type" + type + ", result=" + data);
        logoutCommonDeal(data, ret);

        //横板调用登录窗口
        if (ConfigHandler.getInstance().isInLand()) {
            if (null != params) {
                if (params.containsKey("delay_time")) {
                    // String.valueOf followed by parseLong accepts either a number or a numeric
                    // string; a non-numeric value throws NumberFormatException. The value is
                    // stored on the field and stays for later calls.
                    delayTime = Long.parseLong(String.valueOf(params.get("delay_time")));
                }
            }
            // The Handler is created inside run on the UI thread, so it binds to the main looper;
            // new Handler() needs a looper on the current thread.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (109 == type && 200 == ret) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OneSDK.call("platform_sdk", "login", null);
                            }
                        }, delayTime);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Default delay in ms before re-login in landscape; overwritten by delay_time and kept for
     * later calls.
     */
    long delayTime = 400;

    /**
     * On 200 it clears cached login and AAS data, closes the float window if one exists and calls
     * the base server; the "logout" callback is sent for every ret.
     */
    private void logoutCommonDeal(String data, int ret) {
        if (200 == ret) {
            PlatformData.getInstance().clear();
            OneSDKAASManager.getInstance().clearData();

            //关闭浮窗
            if (OneSDK.callBool("platform_sdk", "hasFloatWindow", null)) {
                OneSDK.call("platform_sdk", "closeFloatWindow", null);
            }

            BcoreData.callBaseServer();
        }

        moduleCallback("logout", ret, data);
    }

    /**
     * 支付结果
     * @param data
     * @param ret
     */
    public boolean payResult(String data, int ret) {

        // Reads "msg" from data as JSON; if parsing fails, msg becomes "" and data stays as the
        // raw string.
        JSONObject jsonData = new JSONObject();
        JSONObject result = null;
        String msg;
        try {
            result = JsonUtils.parseObject(data);
            // Because data is reassigned, a non-200 result forwards only the message text, not the
            // whole JSON.
            data = result.getString("msg");
            msg = data;
        } catch (Exception e) {
            e.printStackTrace();
            msg = "";
        }

        // Example: data {"msg":"ok","data":{...}} with ret 200 sends
        // {"data":{...},"code":200,"msg":"ok"}. If parsing failed, jsonData stays empty and "{}"
        // is sent.
        if (200 == ret) {
            if (null != result) {
                jsonData.put("data", result.getJSONObject("data"));
                jsonData.put("code", ret);
                jsonData.put("msg", msg);
            }
            payResultContrast(jsonData.toJSONString(), ret);
        } else {
            payResultContrast(data, ret);
        }

        return true;
    }

    /**
     * On 200, data is sent unchanged as "pay". Any other code first reports an event chosen by
     * code (-4, 201 or anything else) and then sends data as msg alongside the code.
     */
    public void payResultContrast(String data, int ret) {
        if (200 == ret) {
            BcoreData.eventReport(7, "第三方SDK支付成功", 7008);
            PlatformModule.getInstance().moduleCallback("pay", data);
        } else {
            if (-4 == ret) {
                BcoreData.eventReport(7, "第三方SDK支付取消", 7010);
            } else if (201 == ret) {
                BcoreData.eventReport(7, "第三方SDK支付完成", 7018);
            } else {
                BcoreData.eventReport(7, "第三方SDK支付失败", 7009, data);
            }

            moduleCallback("pay", ret, data);
        }
    }


    /**
     * 退出结果
     */
    public boolean exitResult(String msg, int code) {
        // Portrait: 103 maps to 200, 104 to -4 and anything else to -1, with no dialog. Landscape:
        // 105 shows a confirm dialog, 103 exits the game at once, and any other code sends -4 with
        // the code prefixed to msg, e.g. code 7 with msg "x" gives "7, x".
        if (!ConfigHandler.getInstance().isInLand()) {
            if (103 == code) {
                moduleCallback("exit", 200, msg);
            } else if (104 == code) {
                moduleCallback("exit", -4, msg);
            } else {
                moduleCallback("exit", -1, msg);
            }
        } else {
            if (105 == code) {
                ButtonDialog.show(
                        PlatformModule.getInstance().getActivity(),
                        PlatformModule.getInstance().getActivity().getResources().getString(R.string.quit),
                        PlatformModule.getInstance().getActivity().getResources().getString(R.string.sure_quit_game),
                        new ButtonDialog.onDefineListener() {
                            @Override
                            public void onClick() {
                                OneSDK.call("platform_sdk", "exitGame", null);
                                moduleCallback("exit", 200, "exit success");
                            }
                        },
                        new ButtonDialog.onCancelListener() {
                            @Override
                            public void onClick() {
                                moduleCallback("exit", -4, "exit cancel");
                            }
                        }
                );
            } else if (103 == code) {
                OneSDK.call("platform_sdk", "exitGame", null);
                moduleCallback("exit", 200, msg);
            } else {
                moduleCallback("exit", -4, code + ", " + msg);
            }
        }
        return true;
    }

    /**
     * Unlike exitResult, codes 103 and 104 are handled before orientation is checked; any other
     * code reports 200 in portrait and shows the confirm dialog in landscape.
     */
    public boolean exitResultNew(String msg, int code) {
        if (103 == code) {
            moduleCallback("exit", 200, msg);
        } else if (104 == code) {
            moduleCallback("exit", -4, msg);
        } else if (!ConfigHandler.getInstance().isInLand()) {
            moduleCallback("exit", 200, msg);
        } else {
            ButtonDialog.show(
                    PlatformModule.getInstance().getActivity(),
                    PlatformModule.getInstance().getActivity().getResources().getString(R.string.quit),
                    PlatformModule.getInstance().getActivity().getResources().getString(R.string.sure_quit_game),
                    new ButtonDialog.onDefineListener() {
                        @Override
                        public void onClick() {
                            OneSDK.call("platform_sdk", "exitGame", null);
                        }
                    },
                    new ButtonDialog.onCancelListener() {
                        @Override
                        public void onClick() {
                            moduleCallback("exit", -4, "exit cancel");
                        }
                    }
            );
        }
        return true;
    }

    /**
     * 通用结果返回，附带数据
     * @param funcName
     * @param ret
     * @param msg
     * @param data
     */
    public boolean extraResult(String funcName, int ret, String msg, Object data) {
        // null data goes to the three-argument form, which sends no "data" key.
        LogUtils.d("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg + ", data=" + data);

        if (null == data) {
            return extraResult(funcName, ret, msg);
        }

        // If convert gives null or an empty string, the plain form is used so a callback is still
        // sent.
        final String jsonData = convert(ret, msg, data);
        if (TextUtils.isEmpty(jsonData)) {
            extraResult(funcName, ret, msg);
        } else {
            PlatformModule.getInstance().moduleCallback(funcName, jsonData);
        }
        return true;
    }

    /**
     * Framework JSONObject or JSONArray values go through framework JSON; any other type goes
     * through org.json. It returns null when org.json throws JSONException.
     */
    private String convert(int ret, String msg, Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject json = new JSONObject();
            json.put("code", ret);
            json.put("msg", msg);
            if (null != data) {
                json.put("data", data);
            }
            return json.toJSONString();
        } else {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("code", ret);
                json.put("msg", msg);
                if (null != data) {
                    json.put("data", data);
                }
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 通用结果返回
     * @param funcName
     * @param ret
     * @param msg
     */
    public boolean extraResult(String funcName, int ret, String msg) {
        // Sends exactly code and msg.
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", msg);

        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
        return true;
    }

    /**
     * 定制渠道返回
     * @param data
     * @param ret
     */
    public void getChannelResult(String data, int ret) {
        moduleCallback("getChannel", ret, data);
    }

    /**
     * 实名认证返回
     * @param data
     * @param ret
     */
    public void setRealNameResult(String data, int ret) {
        // On 200 it parses data and copies level and is_real_name into the game params; other
        // codes leave the params unchanged, and any exception is caught and printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", ret);

            if (200 == ret) {
                JSONObject dataObject = JsonUtils.parseObject(data);
                if (dataObject != null) {
                    GameParams params = PlatformData.getInstance().getGameData();
                    params.setRealNameLevel(dataObject.getIntValue("level"));
                    params.setRealName(dataObject.getBoolean("is_real_name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置实名状态
     * @param data
     * @param dialogResult
     */
    public boolean queryRealNameResultHandler(String data, CertifyDialog.DialogResult dialogResult) {
        // Copies the real-name fields into the game params. Returns false only when is_real_name
        // is false and the certification dialog has been shown with the raw data; otherwise,
        // including unparseable data or any caught exception, it returns true.
        try {
            JSONObject dataObject = JsonUtils.parseObject(data);
            GameParams params = PlatformData.getInstance().getGameData();
            if (dataObject != null) {
                if (!dataObject.containsKey("is_pay")) {
                    dataObject.put("is_pay", false);
                }

                // If is_real_name is missing, the Boolean is null and unboxing it below throws;
                // the catch then leads to a return of true.
                Boolean isRealName = dataObject.getBoolean("is_real_name");
                params.setRealNameLevel(dataObject.getIntValue("level"));
                params.setRealName(dataObject.getBoolean("is_real_name"));
                params.setLoginMustRealName(dataObject.getBoolean("login_must_real_name"));
                params.setPayMustRealName(dataObject.getBoolean("pay_must_real_name"));

                if (!isRealName) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", data);
                    CertifyDialog.showDialog(ModuleManager.getInstance().getActivity(), bundle, dialogResult);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 订单号回调
     * @param data
     */
    public boolean orderIdResult(String data) {
        // In this form, data is the order id sent to the game.
        BcoreData.eventReport(7, "调用第三方SDK支付", 7007);

        JSONObject jsonData = new JSONObject();
        jsonData.put("code", 200);
        jsonData.put("msg", "get orderId success");
        jsonData.put("data", data);

        PlatformModule.getInstance().moduleCallback("payOrderId", jsonData.toJSONString());
        return true;
    }

    /**
     * 订单号回调 多个orderId
     * @param data
     * @param orderId
     */
    public boolean orderIdResult(String data, String orderId) {
        // Only the event report carries both ids (order_id = data, real_id = orderId); the
        // callback carries data alone.
        HashMap<String, Object> result = new HashMap<>();
        result.put("order_id", data);

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("order_id", data);
        jsonParam.put("real_id", orderId);

        BcoreData.eventReport(7, "调用第三方SDK支付", 7007, jsonParam.toJSONString());
        LogUtils.d("orderIdResult");
        LogUtils.v("orderId=" + data);

        JSONObject jsonData = new JSONObject();
        jsonData.put("code", 200);
        jsonData.put("msg", "get orderId success");
        jsonData.put("data", data);

        PlatformModule.getInstance().moduleCallback("payOrderId", jsonData.toJSONString());
        return true;
    }

    /**
     * Calls that arrive after a 200 are ignored, but a failure code can be replaced later.
     * Example: -1 then 200 sends two "init" callbacks; 200 then -1 sends only the first.
     */
    public boolean initResult(String msg, int ret) {
        if (mInitCode == 200) {
            return true;
        }
        mInitCode = ret;

        if (mInitCode == 200) {
            BcoreData.eventReport(3, "SDK初始化成功", 3002);
        } else {
            BcoreData.eventReport(3, "SDK初始化失败", 3003, msg);
        }
        moduleCallback("init", ret, msg);

        if (null != mInitCallBack) {
            mInitCallBack.finish();
            this.mInitCallBack = null;
        }

        return true;

    }

    /**
     * Reports success only if no 200 has been recorded yet.
     */
    public boolean initSuccessResult() {
        if (mInitCode != 200) {
            initResult("init success", 200);
        }

        return true;
    }

    /**
     * 用户协议回调
     * @param ordinal
     */
    public void protocolResult(Activity activity, String ordinal) {
        // The activity is not used; the call is passed on.
        protocolResult(ordinal);
    }

    /**
     * "0" means the player declined: an event is reported and "exit" is sent with code 200 and
     * data 0. Any other value, null included, counts as acceptance and stores a flag in the
     * "ONESDK_EXPIRED" preferences.
     */
    public void protocolResult(String ordinal) {
        LogUtils.v("protocolResult   "+  ordinal);
        if ("0".equals(ordinal)) {  //不同意协议，退出游戏
            BcoreData.eventReport(3, "不同意，退出游戏", 3006);
            JSONObject result = new JSONObject();
            result.put("msg","not agree protocol，exit success");
            result.put("code",200);
            result.put("data",0);
            PlatformModule.getInstance().moduleCallback("exit", result.toJSONString());
        } else {  //进入游戏
            BcoreData.eventReport(3, "同意，进入游戏", 3005);
            //存储隐私协议更新标识
            SPUtils.getInstance("ONESDK_EXPIRED").put("have_agree_privacy_1.0.0", true);
        }
    }

    /**
     * Must be set before initResult succeeds; after that, this class never calls it.
     */
    public void setmInitCallBack(PlatformListener.initCallBack callBack) {
        this.mInitCallBack = callBack;
    }

    /**
     * 游客升级回调
     */
    public boolean upGradeGuestResult(String data, int ret) {
        moduleCallback("guestUpgrade", ret, data);
        return true;
    }

    /**
     * 防沉迷信息返回
     */
    public void heartBeatResult(String data, int ret) {
        // On 200 the data, parsed as a JSON object, goes under "data" with an empty msg; otherwise
        // the raw data becomes msg.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", ret);
            if (200 == ret) {
                jsonObject.put("data", JsonUtils.parseObject(data));
                jsonObject.put("msg", "");
            } else {
                jsonObject.put("msg", data);
            }

            PlatformModule.getInstance().moduleCallback("antiAddictionInfo", jsonObject.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * data is passed through unchanged under funcName; ret is not used.
     */
    public void callOtherFunctionResult(String funcName, String data, int ret) {
        PlatformModule.getInstance().moduleCallback(funcName, data);
    }

    /**
     * Always reported as "syncOtherFunction", whatever funcName is.
     */
    public void callSyncOtherFunctionResult(String funcName, String data, int ret) {
        moduleCallback("syncOtherFunction", ret, data);
    }

    /**
     * Shared wrapper that sends {code, msg} under the given callback name.
     */
    private void moduleCallback(String callbackName, int ret, String msg) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("code", ret);
        jsonData.put("msg", msg);

        PlatformModule.getInstance().moduleCallback(callbackName, jsonData.toJSONString());
    }

    /**
     * Uses moduleCallbackDirect instead of moduleCallback; ret is not used.
     */
    public void callbackFunctionDirect(String callbackName, String data, int ret) {
        PlatformModule.getInstance().moduleCallbackDirect(callbackName, data);
    }
}
