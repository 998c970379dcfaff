/*
 * Plain bean for one game role. It is read from the roles server reply and rebuilt from a stored
 * row by GSConvert.data2GameRole. Its snake_case names are used as they stand by every getter and
 * setter.
 */
package com.talrovio.module.gserver.http.response.bean;

/**
 * A game role as the game and the roles server describe it: user_id is the role id, uuid the
 * user id, offline_time the last login in seconds.
 */
public class GSGameRole {
    private String app_id;
    private String op_group;
    private String server_id;
    private String user_id;
    private String uuid;
    /**
     * Boxed, so a missing value stays null; GSConvert.gameRole2Data stores a null as 0, and level
     * below follows the same rule.
     */
    private Integer vip;
    private Integer level;
    private String name;
    private String extend;
    /**
     * Primitive, so an absent value reads as 0 rather than null; GSConvert copies it to and from
     * the stored login time.
     */
    private long offline_time;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOp_group() {
        return op_group;
    }

    public void setOp_group(String op_group) {
        this.op_group = op_group;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(long offline_time) {
        this.offline_time = offline_time;
    }

    @Override
    public String toString() {
        // Lists every field for logging: string fields are quoted, numbers are not, and a null
        // field prints as null.
        return "GSGameRole{app_id='" + app_id + "', op_group='" + op_group + "', server_id='" + server_id
                + "', user_id='" + user_id + "', uuid='" + uuid + "', vip=" + vip + ", level=" + level
                + ", name='" + name + "', extend='" + extend + "', offline_time=" + offline_time + "}";
    }
}
