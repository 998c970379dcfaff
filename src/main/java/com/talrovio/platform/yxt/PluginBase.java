/*
 * Builds the login-verification payload: a JSON object with the platform token and uid, serialized
 * to a string that YxtImpl then passes through PlatformHttp.generateToken before the verify
 * request.
 */
package com.talrovio.platform.yxt;

import com.talrovio.android.framework.json.JSONException;
import com.talrovio.android.framework.json.JSONObject;

public class PluginBase {

    public static String assembleLoginParam(String uid, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constant.KEY_TOKEN, token);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }
}
