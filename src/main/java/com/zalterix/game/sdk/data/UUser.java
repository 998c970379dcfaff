/*
 * Logged-in user record, filled either by the constructor or by buildFromJSON. In both, the
 * newAccount, needBind and needRealName flags arrive as ints and only 1 maps to true. Session info
 * and the floating-button flag are set separately through their setters and never come from JSON.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UUser {
    //用户登陆名
    private String loginName;
    //用户昵称
    private String name;
    //用户ID
    private String uid;
    //是否是新注册的用户，true，新用户 ，false=老用户
    private boolean newAccount;
    //账号类型
    private int accountType;
    //是否需要绑定， true=是；false=否
    private boolean needBind;
    //是否要实名制，true=是；false=否
    private boolean needRealName;
    //用户token
    private String token;
    //年龄
    private int age;
    //在线信息
    private LoginSession onlineInfo;
    //是否隐藏悬浮按钮，true=是；false=否
    private boolean hideFloatingView = false;

    public UUser() {

    }

    /**
     * Each int flag becomes true only when it equals 1, so 2 or -1 read as false. accountType is
     * not taken here and stays 0.
     */
    public UUser(String uid, String name, String loginName, int newAccount, int needBind, int needRealName, int age, String token) {
        this.uid = uid;
        this.name = name;
        this.loginName = loginName;
        this.newAccount = newAccount == 1;
        this.needBind = needBind == 1;
        this.needRealName = needRealName == 1;
        this.token = token;
        this.age = age;

    }

    /**
     * uid is read first and name second, both as required keys. A missing uid throws before
     * anything changes, while a missing name throws after uid is already stored. Other keys fall
     * back to 0 or an empty string. e.g. {"uid":"9","name":"a","needBind":2} leaves needBind
     * false. onlineInfo and hideFloatingView are left untouched.
     */
    public void buildFromJSON(JSONObject json) throws JSONException {
        this.setUid(json.getString("uid"));
        this.setName(json.getString("name"));
        this.setLoginName(json.optString("loginName",""));
        this.setNewAccount(json.optInt("newAccount",0));
        this.setNeedBind(json.optInt("needBind",0));
        this.setNeedRealName(json.optInt("needRealName",0));
        this.setAccountType(json.optInt("accountType",0));
        this.setToken(json.optString("token",""));
        this.setAge(json.optInt("age",0));
    }
    public int getAccountType() {
        return accountType;
    }
    public int getAge() {
        return age;
    }
    public String getLoginName() {
        return loginName;
    }
    public String getName() {
        return name;
    }
    public LoginSession getOnlineInfo() {
        return onlineInfo;
    }
    public String getToken() {
        return token;
    }
    public String getUid() {
        return uid;
    }
    public boolean isHideFloatingView() {
        return hideFloatingView;
    }
    public boolean isNeedBind() {
        return needBind;
    }
    public boolean isNeedRealName() {
        return needRealName;
    }
    public boolean isNewAccount() {
        return newAccount;
    }
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setHideFloatingView(boolean hideFloatingView) {
        this.hideFloatingView = hideFloatingView;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Int form for values read from JSON: only 1 gives true, so 0 or 2 give false. The boolean
     * overload below stores its argument directly.
     */
    public void setNeedBind(int needBind) {
        this.needBind = (needBind==1);
    }
    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }
    public void setNeedRealName(int needRealName) {
        this.needRealName = (needRealName==1);
    }
    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }
    /**
     * Only an int form exists for this flag; 1 gives true and any other number gives false.
     */
    public void setNewAccount(int newAccount) {
        this.newAccount = (newAccount == 1);
    }
    public void setOnlineInfo(LoginSession onlineInfo) {
        this.onlineInfo = onlineInfo;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
