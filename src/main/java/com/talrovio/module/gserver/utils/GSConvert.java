/*
 * Copies a role between its server shape and its database row, one field at a time, in both
 * directions.
 */
package com.talrovio.module.gserver.utils;

import com.talrovio.module.gserver.entity.GSDBRole;
import com.talrovio.module.gserver.http.response.bean.GSGameRole;

public class GSConvert {

    /**
     * offlineTime (seconds) becomes the login time; updated tells whether the row already matches
     * the server. A missing vip or level is stored as 0.
     */
    public static GSDBRole gameRole2Data(GSGameRole role, long offlineTime, String deviceId, boolean isMix, boolean updated) {
        GSDBRole data = new GSDBRole();
        data.setGameId(role.getApp_id());
        data.setOpGroupId(role.getOp_group());
        data.setServerId(role.getServer_id());
        data.setRoleId(role.getUser_id());
        data.setUserId(role.getUuid());
        data.setRoleName(role.getName());
        // Unboxing a null Integer would throw, hence the check; a vip of null stores 0, and a vip
        // of 3 stores 3.
        data.setRoleVip(role.getVip() == null ? 0 : role.getVip());
        data.setRoleLevel(role.getLevel() == null ? 0 : role.getLevel());
        data.setExtend(role.getExtend());
        data.setLoginTime(offlineTime);
        // Dividing by 1000 keeps the modify time in seconds like the login time; for example,
        // 12345 ms gives 12.
        data.setModifyTime(System.currentTimeMillis() / 1000);
        data.setDeviceId(deviceId);
        data.setMix(isMix);
        data.setUpdated(updated);
        return data;
    }

    /**
     * Rebuilds the server-shaped role from a stored row; the row's device id, mix flag, updated
     * flag and modify time are not carried over.
     */
    public static GSGameRole data2GameRole(GSDBRole data) {
        GSGameRole role = new GSGameRole();
        role.setApp_id(data.getGameId());
        role.setOp_group(data.getOpGroupId());
        role.setServer_id(data.getServerId());
        role.setUser_id(data.getRoleId());
        role.setUuid(data.getUserId());
        role.setName(data.getRoleName());
        // A vip that was missing was stored as 0 and comes back as 0, so after the round trip it
        // cannot be told apart from a real 0.
        role.setVip(data.getRoleVip());
        role.setLevel(data.getRoleLevel());
        role.setExtend(data.getExtend());
        role.setOffline_time(data.getLoginTime());
        return role;
    }
}
