/*
 * Forwards the game SDK's callbacks to GravityEngineSDK. init reads the access token and channel
 * from GlobalConfig, starts the SDK in normal mode and enables auto-tracking. Reporting is still
 * gated until onLogin or onRegister calls initialize with the user's uid and name and the success
 * callback sets inited. The inited flag, the SDK instance and the stored token and channel are
 * shared across init, those callbacks and later events. Ad show, enter game, purchase and logout
 * return silently while inited is false. An empty access token makes init and most callbacks log
 * and return early.
 */
package com.zalterix.game.sdk.plugin.analytics.ge;

import android.app.Activity;
import android.content.Context;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GEAnalytics implements IAnalytics {
    /**
     * Becomes true only inside the InitializeCallback success handlers of onLogin and onRegister,
     * and nothing here sets it back to false.
     */
    private boolean inited = false;
    /**
     * Null until init reaches setupAndStart. onLogin and onRegister use it directly, so init must
     * have got that far before either is called.
     */
    private GravityEngineSDK gravityEngineSDKInstance;

    /**
     * Copied from GlobalConfig during init and reused on every initialize call, together with
     * geChannel.
     */
    private String geAccessToken;
    private String geChannel;

    public void customEvent(String event, JSONObject params){
    }

    /**
     * Same pay type mapping as the BDConvert plugin. For example, 3 gives "weixin" and any value
     * outside 1 to 7 gives "unknown".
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
        // This local shadows the field. An empty token returns before anything else, so neither
        // the SDK instance nor the lifecycle listener is set up.
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }

        try{
            this.geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
            this.geChannel = GlobalConfig.getInstance().getGeChannel();

            GEConfig geConfig = GEConfig.getInstance(context, this.geAccessToken);
            geConfig.setMode(GEConfig.ModeEnum.NORMAL);
            // The instance returned here is stored and used by every later call, and it must exist
            // before enableAutoTrack below.
            this.gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(geConfig);

            // 启用 SDK 自动追踪
            List<GravityEngineSDK.AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();
            // Six auto-tracked types are enabled: install, start, end, crash, screen view and
            // click.
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_START);
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_END);
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH);
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            autoTrackEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);
            this.gravityEngineSDKInstance.enableAutoTrack(autoTrackEventTypes);
            Log.d("TSDK",  "GEAnalytics setupAndStart end.");
        }catch (Exception e){
            Log.e("TSDK",  "GEAnalytics::init failed with exception:" + e.getMessage(), e);
            e.printStackTrace();
        }

        ActivityLifeCycleManager.getInstance().addListener(GEAnalytics.class.getName(), new ActivityLifeCycleWrapper(){
            @Override
            public void onPause(Activity act) {
                Log.d("TSDK", "GEAnalytics::onPause");
            }

            @Override
            public void onResume(Activity act) {
                // The token is re-read only to choose which line to log, and no SDK call is made
                // on resume either way.
                String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
                if (geAccessToken.isEmpty()){
                    Log.d("TSDK", "GEAnalytics geAccessToken is empty");
                    return;
                }

                Log.d("TSDK", "GEAnalytics::onResume");
            }
        });
    }

    @Override
    public void onAdShowEvent(AdInfo adInfo) {
        // Ad impressions that arrive before a successful initialize are dropped.
        if (!this.inited) {
            return;
        }
        // Six AdInfo values are passed positionally, so their order must match trackAdShowEvent's
        // parameter order.
        this.gravityEngineSDKInstance.trackAdShowEvent(adInfo.getAdUnionType(), adInfo.getAdPlacementId(), adInfo.getAdSourceId(), adInfo.getAdType(), adInfo.getAdnType(), adInfo.getEcpm());
    }

    @Override
    public void onEnterGame(URoleData uRoleData) {
        if (!this.inited) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("roleID", uRoleData.getRoleID());
            params.put("serverID", uRoleData.getServerID());

            // Role ID, server ID, role level, role name and server name are registered as super
            // properties on the SDK instance each time a role enters the game.
            JSONObject superProperties = new JSONObject();
            superProperties.put("roleID", uRoleData.getRoleID());
            superProperties.put("serverID", uRoleData.getServerID());
            superProperties.put("roleLevel", uRoleData.getRoleLevel());
            superProperties.put("roleName", uRoleData.getRoleName());
            superProperties.put("serverName", uRoleData.getServerName());
            gravityEngineSDKInstance.setSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.customEvent("yxt_event_enter_game", params);
    }

    @Override
    public void onCreateRole(URoleData uRoleData) {
        // Only checks the token and logs when it is empty, and no role-creation event is reported
        // to the SDK.
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }
    }

    @Override
    public void onCompleteTutorial(int level, String extra) {

    }

    @Override
    public void onLevelUp(URoleData uRoleData) {
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }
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
        // As with role creation and level up, the token check is the only work done, so no
        // purchase-begin event reaches the SDK.
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }
    }

    @Override
    public void onPurchase(UOrder uOrder) {
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }

        // A zero report price in GlobalConfig disables pay tracking, as in the BDConvert plugin.
        if (GlobalConfig.getInstance().getReportPrice() == 0){
            return;
        }
        // The configured value is passed whole, so 648 is reported as 648 rather than divided by
        // 100.
        int reportPrice = GlobalConfig.getInstance().getReportPrice();
        if (inited){
            // Sent with the CP order ID, the product description and the mapped pay type. It is
            // skipped silently until initialize has succeeded.
            gravityEngineSDKInstance.trackPayEvent(reportPrice, "CNY", uOrder.getCpOrderID(), uOrder.getProductDesc(), getPayType(uOrder.getPayType()));
        }
    }

    @Override
    public void onLogin(int loginType, UUser uUser, boolean isSuc) {
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }

        Log.d("TSDK", "GEAnalytics init begin");
        // Initializes the SDK with the stored token and channel plus this user's uid and name.
        // onFailed only logs and leaves inited unchanged, so events stay gated until a later login
        // or register succeeds.
        gravityEngineSDKInstance.initialize(this.geAccessToken, uUser.getUid(), uUser.getName(), this.geChannel, new InitializeCallback() {
            @Override
            public void onFailed(String message, JSONObject resultInfo) {
                Log.d("TSDK", "initialize failed " + message);
            }

            @Override
            public void onSuccess(JSONObject resultInfo, JSONObject result) {
                Log.d("TSDK", "initialize success");
                // Set before any tracking in the handler, so every inited-gated callback starts
                // reporting from here even if the property code below throws.
                inited = true;

                gravityEngineSDKInstance.trackFragmentAppViewScreen();
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("name", uUser.getName());
                    properties.put("uid", uUser.getUid());
                    properties.put("age", uUser.getAge());
                    properties.put("loginName", uUser.getLoginName());
                    // Name, uid, age and loginName are written with user_set, and the same fields
                    // are then sent with the "$AppLogin" event.
                    gravityEngineSDKInstance.user_set(properties);

                    JSONObject properties2 = new JSONObject();
                    properties2.put("name", uUser.getName());
                    properties2.put("uid", uUser.getUid());
                    properties2.put("age", uUser.getAge());
                    properties2.put("loginName", uUser.getLoginName());
                    gravityEngineSDKInstance.track("$AppLogin", properties2);
                    Log.d("TSDK", "GEAnalytics onLogin.");
                } catch (Exception e) {
                }
            }
        }, false);
        Log.d("TSDK", "GEAnalytics init end.");
    }

    @Override
    public void onRegister(int loginType, UUser uUser, boolean isSuc) {
        String geAccessToken = GlobalConfig.getInstance().getGeAccessToken();
        if (geAccessToken.isEmpty()){
            Log.d("TSDK", "GEAnalytics geAccessToken is empty");
            return;
        }

        Log.d("TSDK", "GEAnalytics init begin");
        // Same initialize call as onLogin, so whichever of login or register succeeds first
        // enables reporting.
        gravityEngineSDKInstance.initialize(this.geAccessToken, uUser.getUid(), uUser.getName(), this.geChannel, new InitializeCallback() {
            @Override
            public void onFailed(String message, JSONObject resultInfo) {
                Log.d("TSDK", "initialize failed " + message);
            }

            @Override
            public void onSuccess(JSONObject resultInfo, JSONObject result) {
                Log.d("TSDK", "initialize success");
                inited = true;

                gravityEngineSDKInstance.trackFragmentAppViewScreen();
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("name", uUser.getName());
                    properties.put("uid", uUser.getUid());
                    properties.put("loginName", uUser.getLoginName());
                    // user_setOnce receives name, uid and loginName but not age, unlike the
                    // user_set call in onLogin.
                    gravityEngineSDKInstance.user_setOnce(properties);
                } catch (Exception e) {
                }
                // Called outside the try, so the register event is tracked even when building or
                // setting the user properties throws.
                gravityEngineSDKInstance.trackRegisterEvent();
                Log.d("TSDK", "GEAnalytics onRegister.");
            }
        }, false);
        Log.d("TSDK", "GEAnalytics init end.");
    }

    @Override
    public void onLogout() {
        // Logout is tracked only after initialize has succeeded, and inited is not cleared here.
        if (!this.inited) {
            return;
        }
        try {
            gravityEngineSDKInstance.track("$AppLogout", null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCustomEvent(String eventName, Map<String, Object> valueMap) {
        JSONObject params = new JSONObject();
        // A null or empty map yields an empty JSONObject. A failing put is printed and skipped
        // while the remaining keys are still added.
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
