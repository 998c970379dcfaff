/*
 * Holds the session's account, role, server, link and real-name / anti-addiction values as plain
 * fields with getters and setters. The only logic is needMigrate, which derives migrate mode from
 * url. Each value is set one at a time by whoever reads the server replies. Until its setter runs,
 * a String field stays null, a boolean switch stays false and realNameLevel keeps its -1
 * initializer. The class holds no checks or conversions, so values come back exactly as they were
 * stored.
 */
package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

/**
 * Account, role, anti-addiction and migrate state of the current game session. Extra role keys
 * go to the BaseData map.
 */
public class GameParams extends BaseData {
    private String url; // 迁移登录页地址，非空即迁移模式
    private String url_content;
    private String migrate_content;
    private String migrate_config_id;
    private String uuid;
    private String realUuid;
    private String aasToken;
    private String userToken;
    /**
     * A String rather than a boolean, so callers compare its text; it is null until setIsGuest
     * runs.
     */
    private String isGuest; // 是否游客
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String spServerId;
    private String license_url;
    private String policy_url;
    private String child_url;
    private String accountId;
    private String sOpenTime; // 开服时间
    /**
     * Login and pay each have their own real-name and addiction switch, and every one starts
     * false, so a flow counts as off until its setter is called with true.
     */
    private boolean loginRealNameSwitch;
    private boolean loginAddictionSwitch;
    private boolean payRealNameSwitch;
    private boolean payAddictionSwitch;
    private boolean realName;
    /**
     * These are independent of the switches above: a must-flag and its matching switch are
     * separate fields, so any mix of values can be stored.
     */
    private boolean loginMustRealName;
    private boolean payMustRealName;
    private int realNameLevel = -1; // 实名等级，-1 为未查询
    /**
     * A primitive int, so it reads 0 until assigned, unlike realNameLevel, which starts at -1.
     */
    private int userAge;

    /**
     * The config reply gives a url only to games that moved to the web login, so a non-empty url
     * means migrate mode.
     */
    public boolean needMigrate() {
        // TextUtils.isEmpty treats null and "" alike, so an unset url and an empty one both give
        // false, and any non-empty string gives true.
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    /**
     * needMigrate reads url on every call, so setting null or "" here turns migrate mode off
     * again.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRealUuid() {
        return realUuid;
    }

    public void setRealUuid(String realUuid) {
        this.realUuid = realUuid;
    }

    public String getAasToken() {
        return aasToken;
    }

    public void setAasToken(String aasToken) {
        this.aasToken = aasToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Returns the raw stored text, or null before setIsGuest; nothing here converts it to a
     * boolean.
     */
    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSpServerId() {
        return spServerId;
    }

    public void setSpServerId(String spServerId) {
        this.spServerId = spServerId;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public void setChild_url(String child_url) {
        this.child_url = child_url;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The opening time comes back exactly as stored; nothing here parses it or checks its format.
     */
    public String getsOpenTime() {
        return sOpenTime;
    }

    public void setsOpenTime(String sOpenTime) {
        this.sOpenTime = sOpenTime;
    }

    public boolean isLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public void setLoginRealNameSwitch(boolean loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public boolean isLoginAddictionSwitch() {
        return loginAddictionSwitch;
    }

    public void setLoginAddictionSwitch(boolean loginAddictionSwitch) {
        this.loginAddictionSwitch = loginAddictionSwitch;
    }

    public boolean isPayRealNameSwitch() {
        return payRealNameSwitch;
    }

    public void setPayRealNameSwitch(boolean payRealNameSwitch) {
        this.payRealNameSwitch = payRealNameSwitch;
    }

    public boolean isPayAddictionSwitch() {
        return payAddictionSwitch;
    }

    public void setPayAddictionSwitch(boolean payAddictionSwitch) {
        this.payAddictionSwitch = payAddictionSwitch;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isLoginMustRealName() {
        return loginMustRealName;
    }

    public void setLoginMustRealName(boolean loginMustRealName) {
        this.loginMustRealName = loginMustRealName;
    }

    public boolean isPayMustRealName() {
        return payMustRealName;
    }

    public void setPayMustRealName(boolean payMustRealName) {
        this.payMustRealName = payMustRealName;
    }

    public int getRealNameLevel() {
        return realNameLevel;
    }

    public void setRealNameLevel(int realNameLevel) {
        this.realNameLevel = realNameLevel;
    }

    public int getUserAge() {
        return userAge;
    }
}
