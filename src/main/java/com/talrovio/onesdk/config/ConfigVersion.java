/*
 * Turns a version JSON into display strings. init reads the sections third_version, plugin_version
 * and frame_version, each holding a login_version object and a pay_version array, and stores one
 * login string and one pay string per section. The getters return these, and the plugin and frame
 * getters combine login and pay. Every string starts as "", and a section missing from a later
 * init call keeps its earlier values.
 */
package com.talrovio.onesdk.config;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;

public class ConfigVersion {

    private String thirdLoginVersion = "";
    private String thirdPayVersion = "";
    private String pluginLoginVersion = "";
    private String pluginPayVersion = "";
    private String frameLoginVersion = "";
    private String framePayVersion = "";

    private ConfigVersion() {

    }

    private static volatile ConfigVersion mInstance;

    public static ConfigVersion getInstance() {
        if (mInstance == null) {
            synchronized (ConfigVersion.class) {
                if (mInstance == null) {
                    mInstance = new ConfigVersion();
                }
            }
        }
        return mInstance;
    }

    /**
     * Formats an object as channel_name(channel_version), such as a(1.0); a null object gives "".
     */
    private String parseLoginName(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.getString("channel_name") + "(" + jsonObject.getString("channel_version") + ")";
    }

    /**
     * Joins each object element as name(version) with "|" between them, so two entries give
     * "a(1.0)|b(2.0)". Elements that are not objects are skipped, and a null array gives "".
     */
    private String parsePayName(JSONArray jsonArray) {
        if (jsonArray == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Object o : jsonArray) {
            if (o instanceof JSONObject) {
                JSONObject subObj = (JSONObject) o;
                // The separator is added only once the buffer holds text, which prevents a leading
                // "|".
                if (stringBuffer.length() <= 0) {
                    stringBuffer.append(subObj.getString("channel_name") + "(" + subObj.getString("channel_version") + ")");
                } else {
                    stringBuffer.append("|" + subObj.getString("channel_name") + "(" + subObj.getString("channel_version") + ")");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * A null section returns early, leaving both of its strings as they were.
     */
    private void parseThirdVersion(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        thirdLoginVersion = parseLoginName(jsonObject.getJSONObject("login_version"));
        thirdPayVersion = parsePayName(jsonObject.getJSONArray("pay_version"));
    }

    private void parsePluginVersion(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        pluginLoginVersion = parseLoginName(jsonObject.getJSONObject("login_version"));
        pluginPayVersion = parsePayName(jsonObject.getJSONArray("pay_version"));
    }

    private void parseFrameVersion(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        frameLoginVersion = parseLoginName(jsonObject.getJSONObject("login_version"));
        framePayVersion = parsePayName(jsonObject.getJSONArray("pay_version"));
    }

    public void init(String versionInfo) {
        // A null parse result stops init before any section is read, so all six strings keep their
        // values.
        JSONObject jsonObject = JsonUtils.parseObject(versionInfo);
        if (jsonObject == null) {
            LogUtils.w("init version config failed, ignored");
            return;
        }
        parseThirdVersion(jsonObject.getJSONObject("third_version"));//第三方 login_version、pay_version
        parsePluginVersion(jsonObject.getJSONObject("plugin_version"));//插件 login_version、pay_version
        parseFrameVersion(jsonObject.getJSONObject("frame_version"));//框架 login_version、pay_version
    }

    /**
     * Returns the login string exactly as stored, which is "" before any successful init.
     */
    public String getThirdLoginVersion() {
        return thirdLoginVersion;
    }

    public String getThirdPayVersion() {
        return thirdPayVersion;
    }

    /**
     * Joins login and pay with "|" only when both are non-empty, so login "a(1)" with an empty pay
     * string returns just "a(1)".
     */
    public String getPluginVersion() {
        if (TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)) {
            return "";
        }
        if (TextUtils.isEmpty(pluginLoginVersion)) {
            return pluginPayVersion;
        }
        if (TextUtils.isEmpty(pluginPayVersion)) {
            return pluginLoginVersion;
        }
        return pluginLoginVersion + "|" + pluginPayVersion;
    }

    /**
     * Follows the same rules as getPluginVersion, applied to the frame strings.
     */
    public String getFrameVersion() {
        if (TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)) {
            return "";
        }
        if (TextUtils.isEmpty(frameLoginVersion)) {
            return framePayVersion;
        }
        if (TextUtils.isEmpty(framePayVersion)) {
            return frameLoginVersion;
        }
        return frameLoginVersion + "|" + framePayVersion;
    }

}
