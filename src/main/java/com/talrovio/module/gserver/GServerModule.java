/*
 * Singleton module registered under the name "server_sdk". attachBaseContext parses the module's
 * JSON config and keeps app_id and app_key for the getters to read later. callFunc routes each
 * named function and its parameter map to GServerHandler through OsClassUtils.invoke. The reported
 * version is a fixed string.
 */
package com.talrovio.module.gserver;

import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.Map;

public class GServerModule extends BaseModule {

    public static final String MODULE_NAME = "server_sdk";

    private volatile static GServerModule mInstance = null;
    private String mAppId;
    private String mAppKey;

    private GServerModule() {
    }

    public static GServerModule getInstance() {
        if (null == mInstance) {
            synchronized (GServerModule.class) {
                if (null == mInstance) {
                    mInstance = new GServerModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * app_id and app_key come from the entries of the module's sdk_list; the last entry wins.
     */
    @Override
    public void attachBaseContext(Application application, Context base, String moduleConfig) {
        super.attachBaseContext(application, base, moduleConfig);
        // The config must parse to a JSON object; without an sdk_list entry, app_id and app_key
        // stay null.
        JSONArray sdkList = JsonUtils.parseObject(moduleConfig).getJSONArray("sdk_list");
        if (sdkList != null) {
            for (Object item : sdkList) {
                // Each item is turned into a string and parsed again. A later item overwrites both
                // values, and sets one to null if that key is missing.
                JSONObject sdk = JsonUtils.parseObject(StringUtil.toString(item));
                mAppId = sdk.getString("app_id");
                mAppKey = sdk.getString("app_key");
            }
        }
    }

    @Override
    public Object callFunc(String func, Map<String, Object> params) {
        return OsClassUtils.invoke(GServerHandler.getInstance(), MODULE_NAME, func, params);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
