/*
 * Plain holder for one role's fields, filled by setters and read back by getters with no checks or
 * conversion.
 */
package com.zalterix.game.sdk.data;

/**
 * Role data the game submits. type: 1 create role, 2 enter game, 3 level up (others go to the
 * server only). Times are unix seconds.
 */
public class URoleData {

    /**
     * Boxed, so getType returns null until setType is called, while setType itself only accepts a
     * plain int.
     */
    private Integer type;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Level and vip are kept as text, so a value such as "10" passes through unchanged rather than
     * being parsed.
     */
    private String roleLevel;
    private String vip;
    /**
     * Both times read as 0 when never set.
     */
    private long createTime;
    private long lastLevelUpTime;

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastLevelUpTime() {
        return lastLevelUpTime;
    }

    public void setLastLevelUpTime(long lastLevelUpTime) {
        this.lastLevelUpTime = lastLevelUpTime;
    }
}
