/*
 * Registers configuration as the module named config_sdk, version 1.0.0, and forwards each call to
 * the ConfigHandler singleton, whose map holds the loaded settings.
 */
package com.talrovio.onesdk.config;

import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.utils.OsClassUtils;

import java.util.Map;

public class ConfigModule extends BaseModule {

    private ConfigModule() {

    }

    private static volatile ConfigModule mInstance;

    public static ConfigModule getInstance() {
        if (mInstance == null) {
            synchronized (ConfigModule.class) {
                if (mInstance == null) {
                    mInstance = new ConfigModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getModuleName() {

        return "config_sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void attachBaseContext(Application application, Context context, String configFile) {

        // Merges the given config string's sdk_list entries into the handler's map, which
        // initConfigFile must already have created.
        ConfigHandler.getInstance().attachBaseContext(configFile);
    }

    @Override
    public Object callFunc(String funcName, Map<String, Object> params) {
        // Hands the handler, the module name, funcName and params to OsClassUtils.invoke and
        // returns its result unchanged.
        return OsClassUtils.invoke(ConfigHandler.getInstance(), "config_sdk", funcName, params);
    }

    /**
     * Returns the per-module configs keyed by module_name, empty when either asset file fails to
     * load.
     */
    public Map<String, JSONObject> initConfigFile(Context context) {

        return ConfigHandler.getInstance().initConfigFile(context);
    }
}
