/*
 * Gathers SDK settings into one string map and answers lookups from it. initConfigFile first reads
 * osdk_config.json from assets, which creates the map. Only then does it read
 * osdk_module_config.json: objects carrying module_name go into the returned per-module map, and
 * other entries join the base map. attachBaseContext merges the sdk_list entries of a passed
 * config string and flattens any extend1 JSON into top-level keys, so it needs the map to exist
 * already. The getters read that map, and the splash helpers parse JSON arrays stored in it or
 * cache a splash record in shared preferences.
 */
package com.talrovio.onesdk.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.AssetsUtils;
import com.talrovio.android.framework.common.util.ChannelUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.download.DownloadManager;
import com.talrovio.onesdk.http.response.bean.OSSplash;
import com.talrovio.onesdk.utils.LanguageUtil;
import com.talrovio.onesdk.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class ConfigHandler {

    /**
     * Only stored and returned through setExpired and getExpired; volatile, so a value written on
     * one thread is visible to readers on another.
     */
    private volatile int expired;

    private ConfigHandler() {

    }

    private static volatile ConfigHandler mInstance;

    public static ConfigHandler getInstance() {

        if (mInstance == null) {
            synchronized (ConfigHandler.class) {
                if (mInstance == null) {
                    mInstance = new ConfigHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every value is kept as a string. The map is null until readBaseConfigFileSuccess runs, which
     * is why the getters check it, and on a duplicate key the later put wins.
     */
    private Map<String, String> mBaseInfo;

    private boolean readBaseConfigFileSuccess(Context context) {
        String fileData = AssetsUtils.getAssetsFileData("osdk_config.json", context);
        if (TextUtils.isEmpty(fileData)) {
            LogUtils.e("init config file failed, file is empty, please check file osdk_config.json");
            return false;
        }
        // Each value is turned into text with String.valueOf, so a number 1 becomes "1" and a
        // nested object becomes its JSON text.
        Map<String, Object> baseConfigInfo = JsonUtils.parseObject(fileData, HashMap.class);
        if (mBaseInfo == null) {
            mBaseInfo = new HashMap<>();
        }
        for (Iterator<Entry<String, Object>> it = baseConfigInfo.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, Object> entry = it.next();
            mBaseInfo.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The emptiness check runs after merging, so a file holding only {} fails on the first
        // call but passes on a repeat call that still has earlier entries.
        if (mBaseInfo.isEmpty()) {
            LogUtils.e("init config file failed, convert wrong, please check file osdk_config.json");
            LogUtils.e("file content: " + fileData);
            return false;
        }
        LogUtils.d("read base config file end baseInfo:" + mBaseInfo);
        return true;
    }

    /**
     * Writes into mBaseInfo, which initConfigFile guarantees exists by reading the base file
     * first; each failure exit returns before deleteModuleMap gets any entry.
     */
    private boolean readModuleConfigFileSuccess(Context context, Map<String, JSONObject> deleteModuleMap) {
        String fileData = AssetsUtils.getAssetsFileData("osdk_module_config.json", context);
        if (TextUtils.isEmpty(fileData)) {
            LogUtils.e("init module config file failed, file is empty, please check file osdk_module_config.json");
            return false;
        }
        JSONObject modulesInfo = JsonUtils.parseObject(fileData);
        LogUtils.d("modulesInfo: " + modulesInfo);
        if (modulesInfo == null || modulesInfo.isEmpty()) {
            LogUtils.e("init module config file failed, convert wrong, please check file osdk_module_config.json");
            LogUtils.e("file content: " + fileData);
            return false;
        }
        for (Iterator<Entry<String, Object>> it = modulesInfo.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, Object> item = it.next();
            String key = item.getKey();
            Object value = item.getValue();
            if (value == null) {
                LogUtils.w("key: " + key + ", value is empty");
                continue;
            }
            // objects carrying a module_name are module configs, everything else is a base value
            if (value instanceof JSONObject) {
                JSONObject jsonObject = JsonUtils.parseObject(value.toString());
                if (jsonObject.containsKey("module_name")) {
                    String moduleName = jsonObject.getString("module_name");
                    // A repeated module_name replaces the earlier object, so the returned map
                    // holds one config per module name.
                    deleteModuleMap.put(moduleName, jsonObject);

                    // The other_resource module also copies its splash settings into the base map
                    // before being skipped.
                    if ("other_resource".equals(moduleName)) {
                        setSplashTime(jsonObject.toJSONString());
                    }
                    continue;
                } else {
                    // An object without module_name is kept as its JSON text under its own key.
                    mBaseInfo.put(key, value.toString());
                }
            } else {
                mBaseInfo.put(key, value.toString());
            }
        }
        LogUtils.d("read module config file end baseInfo:" + mBaseInfo);
        return true;
    }

    /**
     * 设置开屏时间
     */
    private void setSplashTime(String str) {

        try {

            JSONObject json = JsonUtils.parseObject(str);

            JSONArray sdk_list = json.getJSONArray("sdk_list");

            if (sdk_list == null || sdk_list.isEmpty()) {

                LogUtils.w("special module sdk_list is empty please check configFile");
            }

            for (Object object : sdk_list) {

                if (object instanceof JSONObject) {

                    JSONObject jsonObject = JsonUtils.parseObject(object.toString());

                    Map<String, String> map = StringUtil.jsonToMap(jsonObject);

                    if (map.containsKey("splash")) {

                        String splash = map.get("splash");

                        if (!TextUtils.isEmpty(splash)) {

                            mBaseInfo.put("splash", splash);
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * An empty string leaves the map unchanged; otherwise configFile is read as a JSON object
     * whose sdk_list entries are merged in order.
     */
    public void attachBaseContext(String configFile) {

        if (TextUtils.isEmpty(configFile)) {
            return;
        }
        JSONArray sdk_list = JsonUtils.parseObject(configFile).getJSONArray("sdk_list");
        if (sdk_list == null || sdk_list.isEmpty()) {
            LogUtils.w("config module sdk_list is empty please check configFile");
            return;
        }
        for (Object object : sdk_list) {
            if (object == null) {
                continue;
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = JsonUtils.parseObject(object.toString());
                Map<String, String> map = StringUtil.jsonToMap(jsonObject);
                // Needs mBaseInfo already created by initConfigFile; each entry's fields overwrite
                // same-named keys from earlier entries or from the config files.
                mBaseInfo.putAll(map);

                if (map.containsKey("extend1")) {

                    String extend1 = map.get("extend1");

                    if (extend1 != null) {

                        try {


                            // extend1 holds a JSON object as text; for example, extend1
                            // "{\"a\":\"1\"}" adds key a with value "1" and then drops extend1
                            // itself.
                            JSONObject extend1JsonObject = JsonUtils.parseObject(extend1);
                            Map<String, String> extend1Map = StringUtil.jsonToMap(extend1JsonObject);

                            mBaseInfo.putAll(extend1Map);

                            // Removal comes after the merge, so when parsing throws, the raw
                            // extend1 text stays in the map.
                            mBaseInfo.remove("extend1");

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns an empty map when either file is missing or unreadable, the same result as a module
     * file with no module_name objects.
     */
    public Map<String, JSONObject> initConfigFile(Context context) {
        LogUtils.d("read file start");
        Map<String, JSONObject> deleteModuleMap = new HashMap<>();
        //base config file
        if (!readBaseConfigFileSuccess(context)) {
            return deleteModuleMap;
        }
        //module config file
        if (!readModuleConfigFileSuccess(context, deleteModuleMap)) {
            return deleteModuleMap;
        }
        LogUtils.d("module count " + deleteModuleMap);
        LogUtils.d("init config file end");
        return deleteModuleMap;
    }

    public String getGameId(Map<String, Object> params) {
        // Gives "" only when the map is absent; with the map present but the key missing, the
        // result is null.
        return mBaseInfo != null ? mBaseInfo.get("game_id") : "";
    }

    public String getGameAppId(Map<String, Object> params) {
        // Reads the same game_id key as getGameId.
        return mBaseInfo != null ? mBaseInfo.get("game_id") : "";
    }

    public String getChannelId(Map<String, Object> params) {
        // Comes from ChannelUtils rather than from the config map.
        return ChannelUtils.getChannelId();
    }

    public String getOpId(Map<String, Object> params) {
        return mBaseInfo != null ? mBaseInfo.get("op_id") : "";
    }

    public String getOpGroup(Map<String, Object> params) {
        return mBaseInfo != null ? mBaseInfo.get("op_group") : "";
    }


    public boolean isInLand() {
        // True only for the exact text "1"; a numeric 1 in osdk_config.json also qualifies,
        // because String.valueOf turns it into "1".
        return mBaseInfo != null ? "1".equals(mBaseInfo.get("region_id")) : false;
    }


    public String getLanguage() {
        // The "zh-CN" fallback applies only before the map exists; afterwards a missing key yields
        // null.
        return mBaseInfo != null ? mBaseInfo.get("language_key") : "zh-CN";
    }

    /**
     * Stores language_key and, when an activity is available, switches its locale. ModuleManager
     * receives the params in every case, even when they are null or lack the key.
     */
    public void setLanguage(Map<String, String> params) {


        if (params != null && params.containsKey("language_key")) {

            setConfigInfo("language_key", params.get("language_key"));

            if (ModuleManager.getInstance().getActivity() != null) {

                Locale locale = LanguageUtil.getInstance().getLocalLanguage(params.get("language_key"));
                LanguageUtil.getInstance().changeLocalLanguage(ModuleManager.getInstance().getActivity(), locale);
            }

        }


        ModuleManager.getInstance().setLanguage(params);

    }

    public String getValue(Map<String, Object> params) {
        LogUtils.i("getValue");
        LogUtils.d("getValue params" + params);
        String value = null;
        // Returns null when no key is given, and "" when the key is absent or its value is empty,
        // through getConfigInfo's default.
        if (params == null || params.get("key") == null) {
            LogUtils.w("getValue failed, params is null or key is null");
            return value;
        }
        String key = StringUtil.toString(params.get("key"));
        value = getConfigInfo(key, "");
        LogUtils.d("getValue: " + key + "=" + value);
        return value;
    }

    /**
     * Falls back to defaultValue when the map is absent, the key is missing, or the stored value
     * is null or empty; for example, a stored "" with default "x" gives "x".
     */
    public String getConfigInfo(String key, String defaultValue) {
        String value = defaultValue;
        if (mBaseInfo == null) {
            return value;
        }
        if (mBaseInfo.containsKey(key)) {
            value = mBaseInfo.get(key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        }
        return value;
    }

    public void setConfigInfo(String key, String value) {
        // Before the map exists, the write is dropped silently.
        if (mBaseInfo != null) {
            mBaseInfo.put(key, value);
        }
    }


    public void setExpired(int expired) {
        this.expired = expired;
    }

    public int getExpired() {
        return expired;
    }

    /**
     * Expects the value to be a JSON array of objects with splash_time and splash_type. A parse
     * error is swallowed and the entries built before it are returned, so a failure at the third
     * element yields two entries.
     */
    public List<OSSplash> getConfigSplashInfo(String key) {


        List<OSSplash> splashList = new ArrayList<>();


        String value = null;
        if (mBaseInfo != null) {
            value = mBaseInfo.get(key);
        }

        if (!TextUtils.isEmpty(value)) {

            try {
                JSONArray jsonArray = JSONObject.parseArray(value);

                for (int i = 0; i < jsonArray.size(); i++) {
                    OSSplash osSplash = new OSSplash();
                    JSONObject obj = JSONObject.parseObject(jsonArray.getString(i));

                    osSplash.setSplash_time(obj.getIntValue("splash_time"));
                    osSplash.setSplash_type(obj.getIntValue("splash_type"));

                    splashList.add(osSplash);
                }
            } catch (Exception e) {

            }
        }
        return splashList;
    }

    /**
     * Same parsing as getConfigSplashInfo but keeps only each splash_time; an absent or empty
     * value gives an empty list.
     */
    public List<Integer> getConfigSplashTime(String key) {
        List<Integer> splashList = new ArrayList<>();

        String value = null;
        if (mBaseInfo != null) {
            value = mBaseInfo.get(key);
        }

        if (!TextUtils.isEmpty(value)) {

            try {
                JSONArray jsonArray = JSONObject.parseArray(value);

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = JSONObject.parseObject(jsonArray.getString(i));

                    splashList.add(obj.getIntValue("splash_time"));
                }
            } catch (Exception e) {

            }
        }
        return splashList;
    }


    /**
     * Only the second entry of the splash array is cached, and only when its type and time are
     * both non-zero. With fewer than two entries, or on any exception, the cached record is
     * removed; a second entry with a zero field leaves the old record in place.
     */
    public void setCacheSplashInfo(String jsonObject, Activity activity) {
        try {
            String splash = JSONObject.parseObject(jsonObject).getString("splash");
            List<OSSplash> osSplashList = JSONObject.parseArray(splash, OSSplash.class);
            if (osSplashList.size() > 1) {
                OSSplash osSplash = osSplashList.get(1);
                if (osSplash.getSplash_type() != 0 && osSplash.getSplash_time() != 0) {
                    String url = osSplash.getSplash();
                    // The file name is the last URL segment, so ".../img/a.png" is saved as
                    // filesDir/splash/a.png.
                    String[] str = url.split("/");
                    String imgName = str[str.length - 1];
                    String appName = activity.getFilesDir().getAbsolutePath() + File.separator + "splash";
                    String path = appName + File.separator + imgName;
                    File fileSplash = new File(path);
                    osSplash.setFilePath(path);
                    // The record with its local path is saved before the download starts, and the
                    // download runs only when that file is not yet on disk.
                    SPUtils.getInstance("splash_name_file").put("splash_name_key", JsonUtils.toJSONString(osSplash));
                    if (!fileSplash.exists()) {
                        DownloadManager.getInstance().startDownload(url, imgName, path, false, false);
                    }
                }
            } else {
                SPUtils.getInstance("splash_name_file").remove("splash_name_key");
            }
        }catch (Exception e){
            SPUtils.getInstance("splash_name_file").remove("splash_name_key");
        }

    }

    /**
     * Returns null when nothing is cached.
     */
    public OSSplash getCacheSplashInfo() {
        String stringValue = SPUtils.getInstance("splash_name_file").getString("splash_name_key");
        return !TextUtils.isEmpty(stringValue) ? JsonUtils.parseObject(stringValue, OSSplash.class) : null;
    }
}
