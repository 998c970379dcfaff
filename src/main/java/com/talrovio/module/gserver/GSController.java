/*
 * Serves game-role lists for one app, op group and uuid, either from a local database cache or
 * from the server, and writes role creations, updates and deletions to that cache. queryGameRoles
 * picks the source by subtracting the time of the last successful fetch, kept by GSTools, from the
 * current second. Cached rows are answered when that gap is under 300 seconds, and the server is
 * then asked unless the gap is also under the interval set by setUpdateInterval. A server reply
 * replaces the cached rows for that key, and each query answers its callback at most once.
 */
package com.talrovio.module.gserver;

import android.content.Context;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.module.gserver.entity.GSDBRole;
import com.talrovio.module.gserver.http.GserverHttpManager;
import com.talrovio.module.gserver.http.HttpBackListener;
import com.talrovio.module.gserver.http.request.ReqServerRoleParams;
import com.talrovio.module.gserver.http.response.GsRespDTO;
import com.talrovio.module.gserver.http.response.bean.GSGameRole;
import com.talrovio.module.gserver.http.response.bean.RolesBean;
import com.talrovio.module.gserver.utils.GSConvert;
import com.talrovio.module.gserver.utils.GSDBUtil;
import com.talrovio.module.gserver.utils.GSTools;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class GSController {

    /**
     * Seconds between server refreshes while cached roles are served; being static, one value
     * holds for the whole process, kept within 0 to 600 by setUpdateInterval.
     */
    private static double TAKT_TIME = 300.0;

    private static GSController mInstance;
    private GSController() {}

    /**
     * The method itself is synchronized, so the inner checks already run under that lock; the
     * instance is built once on first call.
     */
    public static synchronized GSController getInstance() {
        if (mInstance == null) {
            synchronized (GSController.class) {
                if (mInstance == null) {
                    mInstance = new GSController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends a signed GET for the roles and hands the outcome to callBack; the fetch time is
     * recorded only on a 200 reply.
     */
    private void queryGameRolesByNet(Context mContext, String app_id, String op_group, String uuid, String sign, GSHttpRequestCallBack callBack) {


        ReqServerRoleParams param = new ReqServerRoleParams();
        param.app_id = app_id;
        param.op_group = op_group;
        param.uuid = uuid;

        param.setSign(sign);

        GserverHttpManager.getInstance().sendGet(param, new HttpBackListener<GsRespDTO<RolesBean>>() {
            @Override
            public void onResult(GsRespDTO<RolesBean> response) {
                if (response.code == 200) {
                    //回调成功
                    List<GSGameRole> roles = response.data != null && response.data.getRoles() != null ? response.data.getRoles() : new ArrayList<GSGameRole>();
                    // A null data or role list becomes an empty list, so onSuccess never receives
                    // null; each returned role is stamped with the queried app_id and op_group.
                    if (roles != null && roles.size() > 0) {

                        for (GSGameRole gsGameRole : roles) {
                            gsGameRole.setApp_id(app_id);
                            gsGameRole.setOp_group(op_group);
                        }
                    }
                    callBack.onSuccess(roles);
                    //记录时间戳
                    long time = System.currentTimeMillis() / 1000;
                    // Saved in seconds after onSuccess returns; a failed request keeps the
                    // previous stamp, so the cache keeps counting as stale.
                    GSTools.saveUpdateTime(mContext, time);
                } else {
                    //回调失败
                    callBack.onFailure(response.code, response.msg);
                }
            }
            @Override
            public void onFail(GsRespDTO error) {
                callBack.onFailure(error.code, error.msg);
            }
        });
    }

    /**
     * The context is unused; the whole cache is cleared.
     */
    public void clearCache(Context mContext) {
        GSDBUtil.getInstance().clearCache();
    }

    /**
     * Stores the role with its own offline_time and the created flag set; updateRole takes the
     * same path without that flag.
     */
    public void createRole(final Context mContext, GSGameRole role, boolean isMix) {
        GSDBRole dbRole = GSConvert.gameRole2Data(role, role.getOffline_time(), OsDeviceUtil.getDeviceId(mContext), isMix, false);
        dbRole.setCreated(true);
        GSDBUtil.getInstance().saveOrUpdate(dbRole, true);
    }

    public boolean deleteRole(Context mContext, GSGameRole role, boolean isMix) {

        // Deletion uses the current second rather than the role's offline_time.
        long currentTime = System.currentTimeMillis() / 1000;

        GSDBRole gsDBRole = GSConvert.gameRole2Data(role, currentTime, OsDeviceUtil.getDeviceId(mContext), isMix, true);
        return GSDBUtil.getInstance().deleteRole(gsDBRole);

    }

    /**
     * callBack gets cached rows or fetched rows, never both; a network result that arrives after
     * cached rows only refreshes storage.
     */
    public void queryGameRoles(final Context mContext, final String app_id, final String op_group, final String uuid, String sign, final boolean isMix, final GSRolesCallBack callBack) {

        long currentTimeMillis = System.currentTimeMillis();

        long uploadTime = GSTools.getUpdateTime(mContext);
        long currentLong = currentTimeMillis / 1000;
        long compareTime = currentLong - uploadTime;

        boolean hasCallBack = false;
        List<GSDBRole> queryGServiceUploadEntity = GSDBUtil.getInstance().queryLegalData(app_id, op_group, uuid, isMix);

        // Example: with TAKT_TIME 120 and a gap of 200, cached rows are returned here (200 < 300)
        // and the refresh below still runs (200 >= 120); with a gap of 400 the cache is skipped
        // and only the network answers.
        if (compareTime < 300 && null != queryGServiceUploadEntity && queryGServiceUploadEntity.size() > 0) {
            for (int i = 0; i < queryGServiceUploadEntity.size(); i++) {
                GSDBRole dbRole = queryGServiceUploadEntity.get(i);
                dbRole.setDeviceId(OsDeviceUtil.getDeviceId(mContext));
                dbRole.setMix(isMix);
                dbRole.setUpdated(true);
            }
            callBack.onSuccess(queryGServiceUploadEntity);
            hasCallBack = true;
        }

        if (compareTime < TAKT_TIME && hasCallBack) {
            return;
        }

        // Lets the anonymous callback know whether the caller was already answered.
        final boolean isCallbackFinal = hasCallBack;
        queryGameRolesByNet(mContext, app_id, op_group, uuid, sign, new GSHttpRequestCallBack() {
            @Override
            public void onSuccess(List<GSGameRole> roles) {

                List<GSDBRole> gsdbRoles = new ArrayList<>();

                for (int i = 0; i < roles.size(); i++) {
                    GSGameRole gameRole = roles.get(i);
                    if (null == gameRole) {

                    } else {
                        GSDBRole dbRole = GSConvert.gameRole2Data(roles.get(i), roles.get(i).getOffline_time(), OsDeviceUtil.getDeviceId(mContext), isMix, true);
                        gsdbRoles.add(dbRole);
                    }
                }
                // Rows for this key are cleared against the new list before saving, so the cache
                // mirrors the reply.
                GSDBUtil.getInstance().clearRoles(app_id, op_group, uuid, isMix, gsdbRoles);
                GSDBUtil.getInstance().saveOrUpdate(gsdbRoles);

                if (isCallbackFinal) {
                    return;
                }
                callBack.onSuccess(gsdbRoles);
            }

            @Override
            public void onFailure(int api_code, String msg) {
                // On a failed fetch, non-empty cached rows are still delivered as success; only an
                // empty cache surfaces the error.
                if (null != queryGServiceUploadEntity && queryGServiceUploadEntity.size() > 0) {
                    for (int i = 0; i < queryGServiceUploadEntity.size(); i++) {
                        GSDBRole dbRole = queryGServiceUploadEntity.get(i);
                        dbRole.setDeviceId(OsDeviceUtil.getDeviceId(mContext));
                        dbRole.setMix(isMix);
                        dbRole.setUpdated(true);
                    }
                    if (isCallbackFinal) {
                        return;
                    }
                    callBack.onSuccess(queryGServiceUploadEntity);
                } else {
                    callBack.onFailure(api_code, msg);
                }
            }
        });
    }

    /**
     * Converts the first cached role for the key and only logs it; nothing is returned, and an
     * empty cache does nothing.
     */
    public void queryLastLogin(Context mContext, String game_id, String opGroup, String openId, boolean isMix) {

        List<GSDBRole> queryEntity = GSDBUtil.getInstance().queryLegalData(game_id, opGroup, openId, isMix);
        if (queryEntity != null && queryEntity.size() > 0) {
            List<GSGameRole> resultData = new ArrayList<>();
            GSGameRole data2GameRole = GSConvert.data2GameRole(queryEntity.get(0));
            resultData.add(data2GameRole);
            LogUtils.d(resultData.get(0).toString());
        }

    }

    /**
     * Clamps to 0..600 seconds: -5 becomes 0, 900 becomes 600. With 0, the early return in
     * queryGameRoles is skipped for any non-negative gap, so every query reaches the network.
     */
    public void setUpdateInterval(double takt_time) {

        if (takt_time < 0) {
            LogUtils.d("传入上报时间间隔太小： " + takt_time);
            takt_time = 0;
        }
        if (takt_time > 10 * 60) {
            LogUtils.d("传入上报时间间隔太大： " + takt_time);
            takt_time = 10 * 60;
        }
        TAKT_TIME = takt_time;
    }

    public void updateRole(Context mContext, GSGameRole role, boolean isMix) {

        GSDBRole dbRole = GSConvert.gameRole2Data(role, role.getOffline_time(), OsDeviceUtil.getDeviceId(mContext), isMix, false);

        GSDBUtil.getInstance().saveOrUpdate(dbRole, true);
    }

}
