/*
 * Stores customer-service contacts for QQ, WeChat and phone, each starting as an empty string and
 * replaced by loadFromJson or the setters.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerService {

    public String qq = "";
    public String wechat = "";
    public String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * Reads kefuQQ, kefuWX and kefuPhone with getString, so a missing key throws JSONException
     * after the earlier fields have already been overwritten.
     */
    public void loadFromJson(JSONObject json) throws JSONException {
        setQq(json.getString("kefuQQ"));
        setWechat(json.getString("kefuWX"));
        setPhone(json.getString("kefuPhone"));
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
