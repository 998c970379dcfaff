/*
 * Sends analytics events out to every registered IAnalytics plugin. registerPlugin adds each
 * plugin class once and keeps registration order in analyticsPlugins. Each dispatch method then
 * calls the matching callback on every plugin in that order, passing the arguments unchanged. Each
 * call has its own try/catch, so an exception in one plugin is printed and logged with that
 * plugin's class name while the other plugins still receive the event. With no plugins registered,
 * every dispatch does nothing.
 */
package com.zalterix.game.sdk.plugin.analytics;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.AdInfo;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Maps class name to PluginInfo and is consulted only to drop duplicate registrations.
     */
    public Map<String, PluginInfo> plugins = new HashMap<String,PluginInfo>();
    /**
     * Sets the iteration order of every dispatch. The field is public and mutable, so code outside
     * this class can change which plugins receive events.
     */
    public List<IAnalytics> analyticsPlugins = new ArrayList<IAnalytics>();
    public static AnalyticsManager instance;
    /**
     * Creates the shared instance on the first call. Because the constructor is public, other
     * instances with their own plugin lists can also exist.
     */
    public static AnalyticsManager getInstance(){
        if(instance == null){
            instance = new AnalyticsManager();
        }
        return instance;
    }
    public AnalyticsManager(){

    }
    /**
     * Example: with plugins A, B and C where B throws, A and C still get onInitBegin, and one
     * error naming B's class is logged.
     */
    public void dispatchInitBegin( ){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onInitBegin();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInitBegin failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchInitSuccess( ){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onInitSuc();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInitSuc failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchLoginBegin( ){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onLoginBegin();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onLoginBegin failed."+ plugin.getClass().getName());
            }
        }
    }

    /**
     * method and isAutoLogin are passed through as given, and this class does not interpret them.
     */
    public void dispatchLogin(int method, UUser user, boolean isAutoLogin){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onLogin(method,user,isAutoLogin);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onLogin failed."+ plugin.getClass().getName());
            }
        }
    }

    /**
     * Takes the same arguments as dispatchLogin but routes them to onRegister.
     */
    public void dispatchRegister(int method,UUser user,boolean isAutoLogin){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onRegister(method,user,isAutoLogin);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onRegister failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchLogout(){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onLogout();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onLogout failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchEnterGame(URoleData role){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onEnterGame(role);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onEnterGame failed."+ plugin.getClass().getName());
            }
        }
    }

    /**
     * dispatchPurchaseBegin and dispatchPurchase forward a UOrder to separate callbacks, and this
     * class does not enforce that one is called before the other.
     */
    public void dispatchPurchaseBegin(UOrder order){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onPurchaseBegin(order);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onPurchaseBegin failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchPurchase(UOrder order){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onPurchase(order);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onPurchase failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchCreateRole(URoleData role){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onCreateRole(role);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onCreateRole failed."+ plugin.getClass().getName());
            }
        }
    }

    public void dispatchLevelUp(URoleData role){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onLevelUp(role);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onLevelUp failed."+ plugin.getClass().getName());
            }
        }
    }

    /**
     * step and name reach each plugin unchanged.
     */
    public void dispatchCompleteTutorial(int step,String name){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onCompleteTutorial(step,name);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onCompleteTutorial failed."+ plugin.getClass().getName());
            }
        }
    }
    /**
     * Each plugin receives the same AdInfo object reference.
     */
    public void dispatchAdShowEvent(AdInfo adInfo){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onAdShowEvent(adInfo);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onAdShowEvent failed."+ plugin.getClass().getName());
            }
        }
    }

    /**
     * A null PluginInfo, a null instance or an instance that is not IAnalytics is rejected with a
     * warning, while a repeated class name is silently ignored.
     */
    public void registerPlugin(PluginInfo pluginInfo){
        if(pluginInfo == null || pluginInfo.getInstance() == null){
            Log.w("TSDK","registerPlugin in TSAnalytics failed. plugin is null");
            return;
        }
        if(!(pluginInfo.getInstance() instanceof IAnalytics)){
            Log.w("TSDK","registerPlugin in TSAnalytics failed. plugin is not implement IAnalytics");
            return;
        }
        if(!plugins.containsKey(pluginInfo.getClassName())){
            plugins.put(pluginInfo.getClassName(),pluginInfo);
            analyticsPlugins.add((IAnalytics) pluginInfo.getInstance());
        }
    }

    /**
     * The same eventData map is handed to every plugin in turn, so any change one plugin makes to
     * it is seen by the plugins after it.
     */
    public void   dispatchCustomEvent(String eventName,Map<String,Object> eventData){
        for(IAnalytics plugin:analyticsPlugins){
            try {
                plugin.onCustomEvent(eventName,eventData);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onCustomEvent failed."+ plugin.getClass().getName());
            }
        }
    }

}
