/*
 * Contract for analytics plugins, with one callback for each SDK event: init, login, register,
 * logout, entering the game, purchase, role creation, level-up, tutorial, ad show and custom
 * events. AnalyticsManager delivers each event to every registered implementation.
 */
package com.zalterix.game.sdk.plugin.analytics;

import com.zalterix.game.sdk.data.AdInfo;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.IPlugin;

import java.util.Map;

public interface IAnalytics extends IPlugin {
    public static final String TYPE = "analytics";
    void onInitBegin();
    void onInitSuc();
    void onLoginBegin();
    void onLogin(int method,UUser user,boolean isAutoLogin);
    void onRegister(int method,UUser user,boolean isAutoLogin);
    void onLogout();
    void onEnterGame(URoleData role);
    void onPurchaseBegin(UOrder order);
    void onPurchase(UOrder order);
    void onCreateRole(URoleData role);
    void onLevelUp(URoleData role);
    void onCompleteTutorial(int step,String name);
    void onAdShowEvent(AdInfo adInfo);

    /**
     * type is the event name and data is the map passed to AnalyticsManager.dispatchCustomEvent.
     */
    void onCustomEvent(String type, Map<String, Object> data);
}
