/*
 * Singleton that coordinates the anti-addiction SDK for a game. init fetches server switches and
 * starts the SDK with device info and a listener; the listener turns heartbeat results into
 * dialogs and routes real-name set and query results to the stored listeners. The pay checks call
 * the SDK synchronously and report a block through callbacks. A failure counter shared by all
 * these paths triggers a refetch of the switches once several failures in a row have been counted,
 * and most successes reset it. The heartbeat starts only once a real-name level is known;
 * otherwise it waits for a successful query.
 */
package com.talrovio.onesdk.aas;

import android.app.Activity;
import android.os.Bundle;

import com.talrovio.aassdk.AasSDK;
import com.talrovio.aassdk.AasSDKListener;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqGetAasSwitch;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSAasSwitchBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.AntiAddictionDialog;

import java.util.HashMap;
import java.util.Map;

public class OneSDKAASManager {
    private static volatile OneSDKAASManager mInstance;
    /**
     * Number of failed SDK results since the last reset by clearAasFailedTime; read only by
     * checkRefreshAasSwitch.
     */
    private int mAasFailedTime = 0;
    /**
     * Set in init; the listener reads string resources from it and shows dialogs over it, so init
     * must run before any heartbeat result arrives.
     */
    private Activity mActivity;
    private PlatformListener.ICertifyResultListener mCertifyListener;
    /**
     * Holds the result of AasSDK.init; quitHeartBeat does nothing while it is false.
     */
    private boolean mInit;
    private PlatformListener.QueryCertifyListener mQueryRealNameListener;
    /**
     * Static flag: a heartbeat was requested while the real-name level was still unknown and waits
     * for a successful query.
     */
    private static boolean mHasEnterGameToOpenHeart = false;
    /**
     * Static flag: a non-mandatory real-name prompt has already been shown for a payment, so
     * payRealname does not show it again until clearData.
     */
    private static boolean mIsPaySuggestBack = false;
    /**
     * Static flag that keeps startHeartBeat from starting the SDK heartbeat twice until
     * quitHeartBeat clears it.
     */
    private static boolean mHasStartHeart = false;

    public interface AntiAddictionPayAAS {
        void finish(String str);
    }

    public interface AntiAddictionPayRealname {
        void finish(Map<String, Object> map);
    }

    /**
     * Receives the SDK's asynchronous results; this instance is passed to AasSDK in init.
     */
    AasSDKListener mAasSDKListener = new AasSDKListener() {
        @Override
        public void onHeartBeatResult(int code, String info, String data) {
            try {
                OneSDKAASManager.this.clearAasFailedTime();
                // The counter was already reset above, so even a non-200 heartbeat counts as a
                // success for switch refreshing, but it shows no dialog.
                if (code != 200) {
                    return;
                }
                JSONObject dataObj = (JSONObject) JsonUtils.parse(data);
                String title = dataObj.getString("title");
                String content = dataObj.getString("content");
                String type = dataObj.getString("type");
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                // Picks the button label by type; for example "2" or "7" gives the quit label, and
                // an unknown type leaves btn_content unset.
                switch (type) {
                    case "1":
                        bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.confirm));
                        break;
                    case "2":
                    case "7":
                        bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.quit));
                        break;
                    case "3":
                    case "5":
                        bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.conf_certify));
                        break;
                    case "4":
                    case "6":
                        bundle.putString("btn_content", OneSDKAASManager.this.mActivity.getResources().getString(R.string.exit_certify));
                        break;
                    default:
                        break;
                }
                AntiAddictionDialog.showDialog(OneSDKAASManager.this.mActivity, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetRealNameStateSuccess(int code, String info, String data) {
            if (code == 200) {
                if (OneSDKAASManager.this.mCertifyListener != null) {
                    OneSDKAASManager.this.mCertifyListener.onSuccess(data);
                }
                // Unlike the set listener, the platform callback is only told about successes.
                PlatformCallback.getInstance().setRealNameResult(data, code);
                OneSDKAASManager.this.clearAasFailedTime();
                return;
            }
            if (OneSDKAASManager.this.mCertifyListener != null) {
                OneSDKAASManager.this.mCertifyListener.onFailed(info);
            }
            // A failed set counts toward the switch refetch without resetting the counter.
            OneSDKAASManager.this.checkRefreshAasSwitch();
        }

        @Override
        public void onQueryRealNameStateSuccess(int code, String info, String data) {
            if (code == 200) {
                OneSDKAASManager.this.clearAasFailedTime();
                if (OneSDKAASManager.this.mQueryRealNameListener != null) {
                    OneSDKAASManager.this.mQueryRealNameListener.onSuccess(code, data);
                }
                // Starts the heartbeat deferred by startHeartBeat and clears the pending flag;
                // startHeartBeat re-checks the stored level, so it defers again if that level is
                // still -1.
                if (OneSDKAASManager.mHasEnterGameToOpenHeart) {
                    OneSDKAASManager.startHeartBeat();
                    OneSDKAASManager.mHasEnterGameToOpenHeart = false;
                    return;
                }
                return;
            }
            OneSDKAASManager.this.checkRefreshAasSwitch();
            if (OneSDKAASManager.this.mQueryRealNameListener != null) {
                OneSDKAASManager.this.mQueryRealNameListener.onFailed(info);
            }
        }

        @Override
        public void onCanPayStateSuccess(int code, String info, String data) {
        }

        @Override
        public void onGetRealNameLevelStateSuccess(int code, String info, String data) {
        }
    };

    /**
     * Asynchronous GET of the four login and pay switches, copied into GameParams only on code
     * 200; an error leaves the previous switch values in place.
     */
    private void getAasSwitch() {
        final ReqGetAasSwitch rgas = new ReqGetAasSwitch();
        rgas.setDevice(this.mActivity);
        rgas.setSign();
        OSHttpManager.getInstance().sendGet(rgas, new HttpBackListener<RespDTO<OSAasSwitchBean>>() {
            @Override
            public void onResult(RespDTO<OSAasSwitchBean> result) {
                if (result.code == 200) {
                    OSAasSwitchBean aasSwitchBean = result.data;
                    GameParams params = PlatformData.getInstance().getGameData();
                    params.setLoginRealNameSwitch(aasSwitchBean.isOpen_login_real_name());
                    params.setLoginAddictionSwitch(aasSwitchBean.isOpen_login_addiction());
                    params.setPayRealNameSwitch(aasSwitchBean.isOpen_pay_real_name());
                    params.setPayAddictionSwitch(aasSwitchBean.isOpen_pay_addiction());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(RespDTO result) {
            }
        });
    }

    /**
     * Example: the counter goes 0 to 1 and 1 to 2 with no fetch, 2 to 3 fetches, and each further
     * failure fetches again until clearAasFailedTime runs.
     */
    private void checkRefreshAasSwitch() {
        int i = this.mAasFailedTime + 1;
        this.mAasFailedTime = i;
        if (i > 2) {
            getAasSwitch();
        }
    }

    private void clearAasFailedTime() {
        this.mAasFailedTime = 0;
    }

    public static OneSDKAASManager getInstance() {
        if (mInstance == null) {
            synchronized (OneSDKAASManager.class) {
                if (mInstance == null) {
                    mInstance = new OneSDKAASManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A level of -1 means unknown, so only the pending flag is set and onQueryRealNameStateSuccess
     * retries later; otherwise the SDK heartbeat starts once, with guest flag, level and token
     * from GameParams.
     */
    public static void startHeartBeat() {
        GameParams data = PlatformData.getInstance().getGameData();
        if (-1 == data.getRealNameLevel()) {
            LogUtils.d("not real name wait query");
            mHasEnterGameToOpenHeart = true;
        } else if (!mHasStartHeart) {
            mHasStartHeart = true;
            if (data != null) {
                LogUtils.d("aas startHeartBeat");
                AasSDK.getInstance().startHeartBeat(data.getIsGuest(), String.valueOf(data.getRealNameLevel()), data.getAasToken());
            }
        }
    }

    /**
     * Resets the real-name state to unknown, so the next payRealname queries again and the next
     * startHeartBeat defers; it also re-enables the suggestion prompt and stops the heartbeat.
     */
    public void clearData() {
        GameParams data = PlatformData.getInstance().getGameData();
        data.setRealNameLevel(-1);
        data.setRealName(false);
        mIsPaySuggestBack = false;
        quitHeartBeat();
    }

    /**
     * The switch fetch runs asynchronously alongside SDK init. The device JSON is merged with the
     * stat module's base params, and putAll lets a stat key overwrite a device key of the same
     * name. The SDK's init result is returned and also kept in mInit.
     */
    public boolean init(Activity activity, String appId, String appKey, String gameId, String channelid) {
        this.mActivity = activity;
        getAasSwitch();
        JSONObject deviceObj = JsonUtils.parseObject(OsDeviceUtil.getDeviceJsonInfo(activity));
        Map<String, Object> statBaseParams = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
        if (statBaseParams != null) {
            deviceObj.putAll(statBaseParams);
        }
        boolean init = AasSDK.getInstance().init(activity, appId, appKey, gameId, channelid, JsonUtils.toJSONString(deviceObj), this.mAasSDKListener);
        this.mInit = init;
        return init;
    }

    public boolean payAAS(GameParams params, Map<String, Object> data) {
        // The default callback forwards the block message to the platform with code -1.
        return payAAS(params, data, new AntiAddictionPayAAS() {
            @Override
            public void finish(String info) {
                PlatformCallback.getInstance().payResultContrast(info, -1);
            }
        });
    }

    /**
     * Returns true when the payment must be blocked; a user who is real-named at level 4 is never
     * checked. Example: a code of 200 with can_pay false calls finish with info and returns true.
     * A non-200 or unparsable response counts as a failure and returns false, so SDK failures do
     * not block payment.
     */
    public boolean payAAS(GameParams params, Map<String, Object> data, AntiAddictionPayAAS antiAddictionCanPay) {
        if (params.isRealName() && params.getRealNameLevel() == 4) {
            return false;
        }
        JSONObject payResult = JsonUtils.parseObject(AasSDK.getInstance().canPaySync(StringUtil.toString(data.get("price"))));
        if (payResult != null) {
            boolean result = false;
            if (200 == payResult.getInteger("code").intValue()) {
                JSONObject jsonObjResult = JsonUtils.parseObject(payResult.getString("data"));
                boolean canPay = jsonObjResult.getBoolean("can_pay");
                result = !canPay;
                if (!canPay) {
                    antiAddictionCanPay.finish(jsonObjResult.getString("info"));
                }
                clearAasFailedTime();
            } else {
                checkRefreshAasSwitch();
            }
            return result;
        }
        checkRefreshAasSwitch();
        return false;
    }

    public boolean payRealname(GameParams params, PlatformTmp util) {
        return payRealname(params, util, new AntiAddictionPayRealname() {
            @Override
            public void finish(Map<String, Object> data) {
                PlatformCallback.getInstance().queryRealNameResultHandler(JsonUtils.toJSONString(data), null);
            }
        });
    }

    /**
     * Returns true when a real-name prompt was issued through the callback. If the level is
     * unknown (-1), a synchronous query first fills the level and the must-real-name flags from
     * the server's data.
     */
    public boolean payRealname(GameParams params, PlatformTmp util, AntiAddictionPayRealname antiAddictionRealname) {
        if (-1 == params.getRealNameLevel()) {
            JSONObject queryResult = JsonUtils.parseObject(util.queryRealNameStateSync());
            if (queryResult != null) {
                if (200 == queryResult.getInteger("code").intValue()) {
                    clearAasFailedTime();
                    JSONObject jsonObjResult = JsonUtils.parseObject(queryResult.getString("data"));
                    if (jsonObjResult != null) {
                        params.setRealNameLevel(jsonObjResult.getIntValue("level"));
                        params.setRealName(jsonObjResult.getBoolean("is_real_name"));
                        params.setLoginMustRealName(jsonObjResult.getBoolean("login_must_real_name"));
                        params.setPayMustRealName(jsonObjResult.getBoolean("pay_must_real_name"));
                    }
                } else {
                    checkRefreshAasSwitch();
                }
            }
        }
        // Example: not real-named, pay real-name not mandatory, no prompt yet, so the prompt is
        // sent and the flag below is set; the next call returns false here.
        if (params.isRealName() || (!params.isPayMustRealName() && mIsPaySuggestBack)) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("age", params.getUserAge());
        map.put("is_real_name", params.isRealName());
        map.put("level", params.getRealNameLevel());
        map.put("login_must_real_name", params.isLoginMustRealName());
        map.put("pay_must_real_name", params.isPayMustRealName());
        map.put("is_pay", true);
        antiAddictionRealname.finish(map);
        // A mandatory requirement never sets the flag, so the prompt repeats on every payment
        // until the user is real-named.
        if (!params.isPayMustRealName()) {
            mIsPaySuggestBack = true;
        }
        return true;
    }

    /**
     * The listener is stored for onQueryRealNameStateSuccess, and the result arrives there
     * asynchronously; with no game data nothing is sent and the listener is never called.
     */
    public void queryRealNameState(PlatformListener.QueryCertifyListener listen) {
        this.mQueryRealNameListener = listen;
        GameParams data = PlatformData.getInstance().getGameData();
        if (data != null) {
            String deviceJson = OsDeviceUtil.getDeviceJsonInfo(ModuleManager.getInstance().getActivity());
            Map<String, Object> statBaseParams = (Map) ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null);
            JSONObject deviceObj = JsonUtils.parseObject(deviceJson);
            if (statBaseParams != null) {
                deviceObj.putAll(statBaseParams);
            }
            AasSDK.getInstance().queryRealNameState(data.getAasToken(), data.getIsGuest());
        }
    }

    public void quitHeartBeat() {
        LogUtils.i("enter quitHeartBeat");
        if (!this.mInit) {
            return;
        }
        // Clearing the flag lets a later startHeartBeat start the heartbeat again.
        mHasStartHeart = false;
        LogUtils.d("aas quitHeartBeat");
        AasSDK.getInstance().quit();
    }

    /**
     * The listener is stored for onSetRealNameStateSuccess; with no game data the request is not
     * sent and the listener is never called.
     */
    public void setRealNameState(String realName, String idcardNum, PlatformListener.ICertifyResultListener listener) {
        this.mCertifyListener = listener;
        GameParams data = PlatformData.getInstance().getGameData();
        if (data != null) {
            AasSDK.getInstance().setRealNameState(data.getAasToken(), realName, idcardNum, "0", "false");
        }
    }
}
