/*
 * Keeps one shared registry of advertisement plugins and passes each ad call on to them.
 * registerPlugin accepts only IAdvertisement instances and adds each class name once. The other
 * methods loop over the plugins in registration order, catching and logging any exception so that
 * one plugin's failure does not stop the rest. With no plugins registered, every call does nothing
 * and isRewardAdEnable returns false.
 */
package com.zalterix.game.sdk.plugin.advertisement;

import android.app.Activity;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YXTAdvertisement {
    private static YXTAdvertisement instance;
    /**
     * Keyed by plugin class name and used only to reject a second registration of the same class.
     */
    private Map<String, PluginInfo> plugins = new HashMap<String,PluginInfo>();
    private List<IAdvertisement> advertisementPlugins = new ArrayList<IAdvertisement>();
    public static YXTAdvertisement getInstance(){
        if(instance == null){
            instance = new YXTAdvertisement();
        }
        return instance;
    }
    private YXTAdvertisement(){

    }
    /**
     * Returns the answer of the first plugin that does not throw, and later plugins are not asked.
     * Example: with plugins A and B, if A throws, B's answer is returned; if A returns false, B is
     * never asked.
     */
    public boolean isRewardAdEnable(){
        for(IAdvertisement plugin:advertisementPlugins){
            try {
                return plugin.isRewardAdEnable();
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInit failed."+ plugin.getClass().getName());
            }
        }
        return false;
    }
    /**
     * Every plugin receives the same listener, so with two plugins it can be called once for each
     * plugin.
     */
    public void loadRewardAd( Activity context,ILoadAdListener iLoadAdListener){
        for(IAdvertisement plugin:advertisementPlugins){
            try {
                plugin.loadRewardAd(context,iLoadAdListener);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInit failed."+ plugin.getClass().getName());
            }
        }
    }

    public void registerPlugin(PluginInfo pluginInfo){
        if(pluginInfo == null || pluginInfo.getInstance() == null){
            Log.w("TSDK","registerPlugin in TSAdvertisement failed. plugin is null");
            return;
        }
        if(!(pluginInfo.getInstance() instanceof IAdvertisement)){
            Log.w("TSDK","registerPlugin in TSAdvertisement failed. plugin is not implement IAnalytics");
            return;
        }
        // A second PluginInfo with an already registered class name is ignored, and the first
        // instance stays in use.
        if(!plugins.containsKey(pluginInfo.getClassName())){
            plugins.put(pluginInfo.getClassName(),pluginInfo);
            advertisementPlugins.add((IAdvertisement) pluginInfo.getInstance());
        }
    }
    public void setITrackListenter(ITrackListenter iTrackListenter){
        for(IAdvertisement plugin:advertisementPlugins){
            try {
                plugin.setITrackListenter(iTrackListenter);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInit failed."+ plugin.getClass().getName());
            }
        }
    }
    /**
     * Every registered plugin is asked to show an ad, and each gets the same listener.
     */
    public void showRewardAd(Activity activity, IShowAdListenter iShowAdListenter){
        for(IAdvertisement plugin:advertisementPlugins){
            try {
                plugin.showRewardAd(activity,iShowAdListenter);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TSDK","analytic plugin onInit failed."+ plugin.getClass().getName());
            }
        }
    }
}
