/*
 * Holds a username and password pair, filled either through the setters or by loadFromJson from a
 * JSON object with "username" and "password" keys.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {


    /**
     * 用户名
     */
    public String username;

    /**
     * 密码
     */
    public String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Uses getString, so a missing key throws JSONException; the username is already overwritten
     * when a missing password makes the read fail.
     */
    public void loadFromJson(JSONObject json) throws JSONException{
        setUsername(json.getString("username"));
        setPassword(json.getString("password"));
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "Account{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
