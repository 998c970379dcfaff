/*
 * Plugs the tool module into the SDK's module framework as a lazily created singleton. appOnCreate
 * keeps the context for later use through getContext. init reads an optional server URL list from
 * configuration and hands its first entry to ToolsBaseParamsBuilder. callFunc forwards each named
 * call and its parameters to the ToolsHandler singleton through OsClassUtils.invoke.
 */
package com.talrovio.module.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.module.tool.http.ToolsBaseParamsBuilder;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

public class ToolsModule extends BaseModule {

    /**
     * volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private volatile static ToolsModule mInstance = null;
    /**
     * Null until appOnCreate runs.
     */
    private Context mContext;

    private ToolsModule() {
    }

    public static ToolsModule getInstance() {
        // Double-checked locking singleton
        if (null == mInstance) {
            synchronized (ToolsModule.class) {
                if (null == mInstance) {
                    mInstance = new ToolsModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void appOnCreate(Context context) {
        super.appOnCreate(context);
        mContext = context;
    }

    @Override
    public Object callFunc(String func, Map<String, Object> params) {
        return OsClassUtils.invoke(ToolsHandler.getInstance(), ToolsConst.MODULE_NAME, func, params);
    }

    public Context getContext(){
        return mContext;
    }


    @Override
    public String getModuleName() {
        return ToolsConst.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return ToolsConst.MODULE_VERSION;
    }

    @Override
    public void init(Activity context, Map<String, String> config, OnModuleListener callback) {
        super.init(context, config, callback);

        // Use the first configured server URL, if any
        String server_url = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if(!TextUtils.isEmpty(server_url)){
            // The configured value is a JSON array of strings; for ["a","b"] the URL "a" is used.
            String[] serverURLs = JsonUtils.parseObject(server_url, String[].class);
            ToolsBaseParamsBuilder.setURL(serverURLs[0]);
        }
    }
}
