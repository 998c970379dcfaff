/*
 * Carries a login result (session id, platform user id and timestamp), filled by loadFromJson from
 * the keys sessionID, uid and currTimeStamp.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSession {

    /**
     * 当前时间
     */
    public Long timestamp;
    /**
     * 登陆返回的sessionId
     */
    public String sessionId;

    /**
     * 平台用户ID
     */
    public String uid;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Any missing key throws JSONException, and getLong also rejects a value that cannot be read
     * as a number; the boxed timestamp stays null until this succeeds or setTimestamp is called.
     */
    public void loadFromJson(JSONObject json) throws JSONException{
        setSessionId(json.getString("sessionID"));
        setUid(json.getString("uid"));
        setTimestamp(json.getLong("currTimeStamp"));
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
