/*
 * Turns map-based role calls into GSController calls and reports results as JSON strings through
 * GSCallback. Each public entry point checks its map first: createRole and updateRole use
 * isRoleParamsMatch, while the others test single keys and may report through paramsError. Role
 * maps become GSGameRole objects via getGameRole, and every controller call passes the mix flag
 * true. Deletion and queries answer through normalCallback under the method name, with code 200 on
 * success and -1 otherwise.
 */
package com.talrovio.module.gserver;

import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.module.gserver.entity.GSDBRole;
import com.talrovio.module.gserver.http.response.bean.GSGameRole;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class GServerHandler {

    private static volatile GServerHandler mInstance = null;

    /**
     * Keys checked in this order by isRoleParamsMatch; the first bad identifier stops the check.
     */
    private String[] mCreateUpdateParamsKey = new String[] {"server_id", "role_id", "uuid", "op_group", "name","offline_time"};

    private GServerHandler() {

    }

    /**
     * Every role call passes this constant; the public methods cannot change it.
     */
    private final boolean isMix = true;

    /**
     * Answers under "deleteRole" with JSON holding code 200 and "delete success" when
     * GSController.deleteRole returns true, otherwise -1 and "delete failed".
     */
    private void deleteRole(Context mContext, GSGameRole role, boolean isMix) {

        boolean deleteRole = GSController.getInstance().deleteRole(mContext, role, isMix);

        JSONObject object = new JSONObject();
        object.put("msg", deleteRole ? "delete success" : "delete failed");
        object.put("code", deleteRole ? 200 : -1);

        GSCallback.getInstance().normalCallback("deleteRole", object.toString());

    }

    /**
     * app_id always comes from GServerModule, not from the map. vip and level may be any number
     * or numeric text. Any exception, such as a non-numeric offline_time, is caught. The role is
     * then returned with only the fields set before it.
     */
    private GSGameRole getGameRole(Map<String, Object> param) {
        GSGameRole role = new GSGameRole();

        try {

            role.setApp_id(GServerModule.getInstance().getAppId());

            role.setOp_group(StringUtil.toString(param.get("op_group")));
            role.setServer_id(StringUtil.toString(param.get("server_id")));
            role.setUser_id(StringUtil.toString(param.get("role_id")));
            role.setUuid(StringUtil.toString(param.get("uuid")));
            role.setVip(toInteger(param.get("vip")));
            role.setLevel(toInteger(param.get("level")));
            role.setName(StringUtil.toString(param.get("name")));
            role.setExtend(StringUtil.toString(param.get("extend")));
            String offline_time = StringUtil.toString(param.get("offline_time"));
            // Thirteen characters are read as milliseconds, so "1234567890123" becomes 1234567890;
            // any other length is stored as seconds, and non-digit text throws, leaving
            // offline_time unset.
            if (!TextUtils.isEmpty(offline_time)) {
                if (13 == offline_time.length()) {//毫秒时间戳
                    role.setOffline_time(Long.parseLong(offline_time) / 1000);
                } else { //秒时间戳
                    role.setOffline_time(Long.parseLong(offline_time));
                }
            }
            return role;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return role;
    }

    /**
     * Numbers are truncated by intValue (3.9 gives 3); text is trimmed and parsed, so " 12 " gives
     * 12, while empty or non-numeric text such as "abc" gives null instead of throwing.
     */
    private static Integer toInteger(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        String s = StringUtil.toString(o);
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The field is volatile, so a thread that skips the lock still sees a fully built instance.
     */
    public static GServerHandler getInstance() {
        if (mInstance == null) {
            synchronized (GServerHandler.class) {
                if (mInstance == null) {
                    mInstance = new GServerHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns false only for a null map or a bad server_id, role_id or uuid; problems with
     * op_group, name or offline_time are just logged and the role still passes.
     */
    private boolean isRoleParamsMatch(String funcName, Map<String, Object> param) {
        if (null == param) {
            LogUtils.w(String.format("%s map is null", "Params Must!!!"));
            return false;
        }

        for (int i = 0; i < mCreateUpdateParamsKey.length; i++) {
            String s = mCreateUpdateParamsKey[i];
            Object o = param.get(s);
            switch (s) {
                case "server_id":
                case "role_id":
                case "uuid":
                    // Empty text or the string "0" rejects the whole call.
                    if (TextUtils.isEmpty(StringUtil.toString(o)) || "0".equals(StringUtil.toString(o))) {
                        LogUtils.w(String.format("%s %s %s", "Params Illegal!!!", funcName, s));
                        return false;
                    }
                    break;
                case "op_group":
                case "name":
                    if (TextUtils.isEmpty(StringUtil.toString(o))) {
                        LogUtils.w(String.format("%s %s %s", "Params Illegal!!!", funcName, s));
                    }
                    break;
                case "offline_time":
                    // Only Integer or Long values are checked further; a String such as
                    // "1234567890" logs the type warning even though getGameRole would parse it.
                    if (o instanceof Long || o instanceof Integer) {
                        String time = StringUtil.toString(o);
                        //毫秒时间长度肯定大于10，而且移动设备没那么旧数据
                        if (!(Long.parseLong(time) > 0) || !(time.length() == 10)) {
                            LogUtils.w(String.format("%s %s %s can not less then 1 and length should be 10", "Params Illegal!!!", funcName, s));
                        }
                    } else {
                        LogUtils.w(String.format("%s %s %s should be int or long", "Params Illegal!!!", funcName, s));
                    }
                    break;
            }
        }
        return true;
    }

    private void queryGameRoles(final Context mContext, final String app_id, final String op_group, String uuid, String sign, final boolean isMix) {
        // The controller is asked with mix true, not with the isMix argument.
        GSController.getInstance().queryGameRoles(mContext, app_id, op_group, uuid, sign, true, new GSRolesCallBack() {
            @Override
            public void onFailure(int code, String msg) {

                // The controller's error code is replaced by -1; only its message is kept.
                JSONObject object = new JSONObject();
                object.put("msg", msg);
                object.put("code", -1);

                GSCallback.getInstance().normalCallback("queryGameRoles", object.toString());

            }

            @Override
            public void onSuccess(List<GSDBRole> datas) {

                // One object per non-null row; "user_id" holds the row's role id, "uuid" its user
                // id and "offline_time" its login time.
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < datas.size(); i++) {
                    GSDBRole d2 = datas.get(i);
                    if (null == d2) {

                    } else {

                        JSONObject o = new JSONObject();
                        o.put("op_group", datas.get(i).getOpGroupId());
                        o.put("server_id", datas.get(i).getServerId());
                        o.put("user_id", datas.get(i).getRoleId());
                        o.put("uuid", datas.get(i).getUserId());
                        o.put("vip", datas.get(i).getRoleVip());
                        o.put("level", datas.get(i).getRoleLevel());
                        o.put("name", datas.get(i).getRoleName());
                        o.put("offline_time", datas.get(i).getLoginTime());
                        o.put("extend", datas.get(i).getExtend());

                        jsonArray.add(o);
                    }

                }

                JSONObject p = new JSONObject();
                // The array is stored as its serialized string, so receivers must parse "data" a
                // second time.
                p.put("data", jsonArray.toString());
                p.put("msg", "query success");
                p.put("code", 200);

                GSCallback.getInstance().normalCallback("queryGameRoles", p.toJSONString());
            }
        });
    }

    /**
     * Always logs. When callBack is true, the error is sent under funcName.
     */
    private void paramsError(String mustOrIllegal, String funcName, String key, String reason, boolean callBack) {
        String result = String.format("%s %s %s %s", mustOrIllegal, funcName, key, reason);
        LogUtils.w(result);
        if (callBack) {
            GSCallback.getInstance().callBackParamsError(funcName, result);
        }
    }

    /**
     * The map is ignored; the whole cache is cleared.
     */
    public void clearCache(Map<String, Object> param) {
        GSController.getInstance().clearCache(os.context());
    }

    /**
     * An invalid map returns with only a log line and no callback.
     */
    public void createRole(Map<String, Object> param) {

        boolean roleParamsMatch = isRoleParamsMatch("createRole", param);
        if (!roleParamsMatch) {
            return;
        }

        GSController.getInstance().createRole(os.context(), getGameRole(param), isMix);

    }

    public void deleteRole(Map<String, Object> param) {
        if (null == param) {
            paramsError("Params Must!!!", "deleteRole", "", "map is null", true);
            return;
        }

        // Missing server_id or role_id is only logged; deletion still runs with whatever
        // getGameRole builds.
        if (StringUtil.checkIsEmpty(param, "server_id")) {
            paramsError("Params Must!!!", "deleteRole", "server_id", "is empty", false);
        }
        if (StringUtil.checkIsEmpty(param, "role_id")) {
            paramsError("Params Must!!!", "deleteRole", "role_id", "is empty", false);
        }

        deleteRole(os.context(), getGameRole(param), isMix);

    }

    public void queryGameRoles(Map<String, Object> param) {

        if (null == param) {
            paramsError("Params Must!!!", "queryGameRoles", "", "map is null", true);
            return;
        }

        // A null map, empty uuid or empty op_group each send a params error under "queryGameRoles"
        // and stop.
        if (StringUtil.checkIsEmpty(param, "uuid")) {
            paramsError("Params Must!!!", "queryGameRoles", "uuid", "is empty", true);
            return;
        }

        if (StringUtil.checkIsEmpty(param, "op_group")) {
            paramsError("Params Must!!!", "queryGameRoles", "op_group", "is empty", true);
            return;
        }

        // The module's app key is passed as the sign argument.
        queryGameRoles(os.context(),
                GServerModule.getInstance().getAppId(),
                StringUtil.toString(param.get("op_group")),
                StringUtil.toString(param.get("uuid")),
                GServerModule.getInstance().getAppKey(),
                isMix);
    }

    public void queryLastLogin(Map<String, Object> param) {

        // A null map returns without a log line or callback.
        if (null == param) {
            return;
        }
        // Fixed "gameid" and "opid" values are passed with the map's uuid, converted to text.
        GSController.getInstance().queryLastLogin(os.context(), "gameid", "opid", StringUtil.toString(param.get("uuid")), isMix);

    }

    public void setUpdateInterval(Map<String, Object> param) {
        if (null != param) {
            try {
                // Reads "interval" in seconds, e.g. "120" or 120 gives 120.0; a missing key or
                // non-numeric text throws inside the try, is printed, and leaves the interval
                // unchanged.
                double time = Double.parseDouble(param.get("interval").toString());
                GSController.getInstance().setUpdateInterval(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same validation as createRole, logged under "updateRole"; a valid role overwrites its stored
     * row.
     */
    public void updateRole(Map<String, Object> param) {

        boolean roleParamsMatch = isRoleParamsMatch("updateRole", param);
        if (!roleParamsMatch) {
            return;
        }

        GSController.getInstance().updateRole(os.context(), getGameRole(param), isMix);

    }

}
