package com.talrovio.module.gserver.entity;

import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;

/**
 * A cached game role. userId is the account (uuid), roleId the role; loginTime and modifyTime are
 * in seconds.
 */
@Table(name = "gs_role")
public class GSDBRole {

    /**
     * Holds the int default 0 in a new object; autoGen marks it as assigned by the database.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "g_id")
    private String gameId;

    @Column(name = "o_id")
    private String opGroupId;

    @Column(name = "u_id")
    private String userId;

    @Column(name = "s_id")
    private String serverId;

    @Column(name = "r_id")
    private String roleId;

    @Column(name = "r_name")
    private String roleName;

    /**
     * Primitive int columns default to 0, so an unset level or VIP value reads as 0 rather than
     * null.
     */
    @Column(name = "r_level")
    private int roleLevel;

    @Column(name = "r_vip")
    private int roleVip;

    @Column(name = "extend")
    private String extend;

    @Column(name = "l_t")
    private long loginTime;

    @Column(name = "m_t")
    private long modifyTime;

    /**
     * Boolean fields start false in a new object, so legal, updated, created and mix stay false
     * until their setters run.
     */
    @Column(name = "is_legal")
    private boolean legal;

    @Column(name = "up")
    private boolean updated;

    @Column(name = "created")
    private boolean created;

    @Column(name = "s_info")
    private String serverInfo;

    @Column(name = "d_id")
    private String deviceId;

    @Column(name = "mix")
    private boolean mix;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpGroupId() {
        return opGroupId;
    }

    public void setOpGroupId(String opGroupId) {
        this.opGroupId = opGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Uses the JavaBean is-form for the boolean field legal, which is stored in the is_legal
     * column.
     */
    public boolean isLegal() {
        return legal;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMix(boolean mix) {
        this.mix = mix;
    }
}
