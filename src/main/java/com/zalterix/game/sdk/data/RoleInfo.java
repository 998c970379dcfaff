/*
 * Describes a player's game role: server id and name, role id and name, creation time, guild, VIP
 * level, power, balance, a game mode number and an extra string. Every field except gameMode is a
 * String, so numeric values such as levels or balances must be converted by the caller before
 * setting them. Fields are filled one by one through setters, and only gameMode has a non-default
 * starting value.
 */
package com.zalterix.game.sdk.data;

public class RoleInfo {


    /**
     * 角色所在的服务器ID
     */
    public String serverId;

    /**
     * 角色所在的服务器名称
     */
    public String serverName;

    /**
     * 创建角色时间
     */
    public String roleCreateTime;

    /**
     * 联盟名称
     */
    public String guildName;

    /**
     * 角色ID
     */
    public String roleId;

    /**
     * VIP等级
     */
    public String vipLevel;

    /**
     * 角色等级
     */
    public String rolePower;

    /**
     * 剩余货币
     */
    public String roleBalance;

    /**
     * 角色名称
     */
    public String roleName;

    /**
     * 游戏类型
     */
    public int gameMode = 1;

    /**
     * 额外参数
     */
    public String roleExtra;

    public String getServerName() {
        return serverName;
    }

    /**
     * gameMode starts at 1 rather than 0, so a role built without calling this setter still
     * reports mode 1.
     */
    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleExtra() {
        return roleExtra;
    }

    public void setRoleExtra(String roleExtra) {
        this.roleExtra = roleExtra;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getGameMode() {
        return gameMode;
    }


    /**
     * The argument is stored in rolePower and is what getRolePower returns.
     */
    public void setRolePower(String level) {
        this.rolePower = level;
    }

    public String getRolePower() {
        return rolePower;
    }

    /**
     * The creation time is kept exactly as the string passed in; no format is enforced here.
     */
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleBalance() {
        return roleBalance;
    }
}
