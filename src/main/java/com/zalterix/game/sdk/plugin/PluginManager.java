/*
 * Loads the plugins listed in the asset file yxt_plugins.json and starts them. registerAll calls
 * readPluginConfigs, which parses a JSON array and turns each object into a PluginInfo through
 * parsePlugin, creating the instance by reflection. Each plugin that has an instance goes to
 * AnalyticsManager when its type is "analytics" or to YXTAdvertisement when it is "advertisement",
 * and its init is then called. Finally, ad show events from the advertisement side are forwarded
 * to analytics.
 */
package com.zalterix.game.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;
import com.zalterix.game.sdk.common.utils.ReflectUtils;
import com.zalterix.game.sdk.data.AdInfo;
import com.zalterix.game.sdk.data.UParams;
import com.zalterix.game.sdk.plugin.advertisement.ITrackListenter;
import com.zalterix.game.sdk.plugin.advertisement.YXTAdvertisement;
import com.zalterix.game.sdk.plugin.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static PluginManager instance;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }

        return instance;
    }

    /**
     * Returns null when anything throws, including a reflective creation failure or a
     * ClassCastException from a class that does not implement IPlugin, and readPluginConfigs then
     * drops the entry entirely.
     */
    public final PluginInfo parsePlugin(JSONObject json) {
        try {
            PluginInfo info = new PluginInfo();

            // A missing type, class or name becomes an empty string through optString.
            info.setType(json.optString("type"));
            info.setClassName(json.optString("class"));
            info.setName(json.optString("name"));

            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                UParams up = new UParams();

                Iterator<String> t = params.keys();
                while (t.hasNext()) {
                    String key = t.next();
                    // Non-string values are turned into their string form, so a number 5 is stored
                    // as "5".
                    String value = params.optString(key, null);
                    up.put(key, value);
                }

                info.setParams(up);
            }

            // instantiate the plugin class by name
            if (!TextUtils.isEmpty(info.getClassName())) {
                // An empty class name skips creation and leaves instance null, which registerAll
                // logs and skips.
                IPlugin plugin = (IPlugin) ReflectUtils.createInstance(info.getClassName());
                info.setInstance(plugin);
            }

            return info;
        } catch (Exception ex) {
            ex.printStackTrace();

            Log.e("TSDK", "parse plugin with exception:" + json.toString());
        }

        return null;
    }

    public void registerAll(Context context) {
        List<PluginInfo> pluginList = readPluginConfigs(context);
        // A type matching neither branch below is registered with no manager, but its init still
        // runs.
        for (PluginInfo plugin : pluginList) {

            if (plugin.getInstance() == null) {
                Log.e("TSDK", "plugin instance failed." + plugin.getClassName());
                continue;
            }

            Log.d("TSDK", "begin to register a new plugin type:" + plugin.getType() + "; class:" + plugin.getClassName());
            // Registration comes before init, so the manager already holds the plugin when its
            // init runs.
            if ("analytics".equals(plugin.getType())) {
                AnalyticsManager.getInstance().registerPlugin(plugin);
            }
            if ("advertisement".equals(plugin.getType())) {
                YXTAdvertisement.getInstance().registerPlugin(plugin);
            }

            // An exception from one plugin's init is caught and logged so the remaining plugins
            // are still processed; the plugin stays registered with its manager even though init
            // failed.
            try {
                plugin.getInstance().init(context, plugin.getParams());
            } catch (Exception ex) {
                Log.e("TSDK", "plugin " + plugin.getName() + " init failed with exception." + ex.getMessage(), ex);
                ex.printStackTrace();
            }

        }

        // Installed after the loop, and even when no plugins loaded; it passes each ad show event
        // to analytics through dispatchAdShowEvent.
        YXTAdvertisement.getInstance().setITrackListenter(new ITrackListenter() {
            @Override
            public void onTrackAdShowEvent(AdInfo adInfo) {
                AnalyticsManager.getInstance().dispatchAdShowEvent(adInfo);
            }
        });
    }

    /**
     * A missing or empty asset yields an empty list. If the text is not a JSON array, or an
     * element is not an object, the JSONException ends the loop and the plugins parsed so far are
     * still returned: with three entries and a bad second one, only the first comes back.
     */
    public final List<PluginInfo> readPluginConfigs(Context context) {
        String content = AppInfoUtils.readAssetText(context, "yxt_plugins.json");
        if (TextUtils.isEmpty(content)) {
            Log.w("TSDK", "there is no plugin in yxt_plugins.json");
            return new ArrayList<PluginInfo>();
        }

        List<PluginInfo> pluginList = new ArrayList<PluginInfo>();

        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                PluginInfo info = parsePlugin(obj);
                if (info != null) {
                    pluginList.add(info);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return pluginList;
    }

}
