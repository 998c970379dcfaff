/*
 * Forwards the game SDK's lifecycle callbacks to the BDConvert conversion SDK: initialization,
 * login, registration, entering the game, purchases and custom events. init configures and starts
 * BDConvert and registers an activity listener that only logs. The other callbacks either build a
 * JSONObject and send it through customEvent, or call ConvertReportHelper's dedicated purchase and
 * register reporters. The callbacks for ad show, role creation, tutorial, level up and logout have
 * empty bodies. The class keeps no fields, and purchase reporting depends only on the report price
 * held by GlobalConfig.
 */
package com.zalterix.game.sdk.plugin.analytics.applog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.activity.ActivityLifeCycleManager;
import com.zalterix.game.sdk.common.activity.ActivityLifeCycleWrapper;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.AdInfo;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.UParams;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.analytics.IAnalytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动Analytics接口实现
 */
public class AppLogAnalytics implements IAnalytics {
    /**
     * Single path for named events. The init-begin, init-success and login-begin events pass null
     * params because they carry no fields.
     */
    private void customEvent(String event, JSONObject params){
        ConvertReportHelper.onEventV3(event, params);
    }

    /**
     * Maps the order's numeric pay type to the channel string sent with purchases. For example, 3
     * gives "weixin", while 0, negatives or anything above 7 give "unknown".
     */
    private String getPayType(int payType)
    {
        String ret;
        switch (payType){
            case 1:
                ret = "alipay";
                break;
            case 2:
                ret = "union";
                break;
            case 3:
                ret = "weixin";
                break;
            case 4:
                ret = "xcoin";
                break;
            case 5:
                ret = "appstore";
                break;
            case 6:
                ret = "weixin_h5";
                break;
            case 7:
                ret = "alipay_h5";
                break;
            default:
                ret = "unknown";
                break;
        }
        return ret;
    }

    @Override
    public void init(Context context, UParams uParams) {
        // Setup sits in one try so that any failure is logged and init still goes on to register
        // the lifecycle listener. This includes a ClassCastException when the context is not an
        // Activity.
        try{
            Log.d("TSDK", "AppLogAnalytics init begin:");
            BDConvertConfig config = new BDConvertConfig();
            config.setAutoSendLaunchEvent(true);
            config.setEnableLog(false);
            //启用游戏会话（Session）统计
            config.setPlaySessionEnable(true);
            config.setEnableOAID(true);
            // The same context is passed both as a Context and cast to Activity, so callers must
            // hand in an Activity for BDConvert to start.
            BDConvert.INSTANCE.init(context, config, (Activity) context);
            Log.d("TSDK", "AppLogAnalytics init end.");
        }catch (Exception e){
            Log.e("TSDK",  "AppLogAnalytics::init failed with exception:" + e.getMessage(), e);
            e.printStackTrace();
        }

        // The listener is keyed by this class's name, and its pause and resume hooks only write
        // log lines.
        ActivityLifeCycleManager.getInstance().addListener(AppLogAnalytics.class.getName(), new ActivityLifeCycleWrapper(){
            @Override
            public void onPause(Activity act) {
                Log.d("TSDK", "AppLogAnalytics::onPause");
            }

            @Override
            public void onResume(Activity act) {
                Log.d("TSDK", "AppLogAnalytics::onResume");
            }
        });
    }

    @Override
    public void onAdShowEvent(AdInfo adInfo) {

    }

    @Override
    public void onEnterGame(URoleData uRoleData) {
           JSONObject params = new JSONObject();
           // A JSONException is printed and the event is still sent with whatever fields were put
           // before it failed.
           try {
               params.put("roleID", uRoleData.getRoleID());
               params.put("serverID", uRoleData.getServerID());
           } catch (JSONException e) {
               e.printStackTrace();
           }
           this.customEvent("yxt_event_enter_game", params);
    }

    @Override
    public void onCreateRole(URoleData uRoleData) {

    }

    @Override
    public void onCompleteTutorial(int level, String extra) {

    }

    @Override
    public void onLevelUp(URoleData uRoleData) {

    }

    @Override
    public void onInitBegin() {
        this.customEvent("yxt_event_init_begin", null);
    }

    @Override
    public void onInitSuc() {
        this.customEvent("yxt_event_init_suc", null);
    }

    @Override
    public void onLoginBegin() {
        this.customEvent("yxt_event_login_begin", null);
    }

    @Override
    public void onPurchaseBegin(UOrder uOrder) {
        JSONObject params = new JSONObject();
        try {
            params.put("productID", uOrder.getProductID());
            params.put("productName", uOrder.getProductName());
            params.put("productDesc", uOrder.getProductDesc());
            params.put("price", uOrder.getPrice());
            params.put("count", 1);
            params.put("currency", "CNY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.customEvent( "yxt_event_pay_begin", params);
        Log.d("TSDK", "AppLogAnalytics onPurchaseBegin end.");
    }

    @Override
    public void onPurchase(UOrder uOrder) {
        // A report price of zero in GlobalConfig suppresses purchase reporting entirely. The
        // order's own price is never read here.
        if (GlobalConfig.getInstance().getReportPrice() == 0){
            return;
        }
        // Integer division drops the remainder, so a configured 648 reports 6 and 199 reports 1.
        int reportPrice = GlobalConfig.getInstance().getReportPrice() / 100;
        // Item count is fixed at 1, currency at CNY and the success flag at true, whatever the
        // order holds.
        ConvertReportHelper.onEventPurchase("game_pay", uOrder.getProductName(), uOrder.getProductID(),
                1, getPayType(uOrder.getPayType()), "CNY", true, reportPrice);
        Log.d("TSDK", "AppLogAnalytics onPurchase end.");
    }

    @Override
    public void onLogin(int loginType, UUser uUser, boolean isSuc) {
        // The payload carries only uid and loginName, and loginType and isSuc are not added to it.
        JSONObject params = new JSONObject();
        try {
            params.put("uid",uUser.getUid());
            params.put("loginName",uUser.getLoginName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.customEvent("yxt_event_login_suc", params);
        Log.d("TSDK", "AppLogAnalytics onLogin end.");
    }

    @Override
    public void onRegister(int loginType, UUser uUser, boolean isSuc) {
        // Login types 1, 2, 3 and 5 have names, so 5 yields "weixin". Type 4 and every other value
        // stay "unknown".
        String method = "unknown";
        switch (loginType){
            case 2:
                method = "phone";
                break;
            case 1:
                method = "username";
                break;
            case 3:
                method = "silent";
                break;
            case 5:
                method = "weixin";
                break;
            default:
                break;
        }

        // isSuc is forwarded unchanged, so failed registrations are reported through the same
        // call.
        ConvertReportHelper.onEventRegister(method, isSuc);
        Log.d("TSDK", "AppLogAnalytics onRegister end.");
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onCustomEvent(String eventName, Map<String, Object> valueMap) {
        JSONObject params = new JSONObject();
        // A null or empty map still sends the event, with an empty JSONObject. A failing put is
        // printed and skipped, so the remaining keys are still added.
        if (null != valueMap && valueMap.size() > 0) {
            for (String key : valueMap.keySet()) {
                try {
                    params.put(key, valueMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        this.customEvent(eventName, params);
    }
}
