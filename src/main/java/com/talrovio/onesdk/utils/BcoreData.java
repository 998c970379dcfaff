/*
 * Sends event reports to a stats module that is found by reflection. eventReport builds a params
 * map, resolves the StatsHandler singleton on first use and keeps it in the static stats field,
 * and then calls its report method through OsClassUtils.invoke. If the class cannot be found,
 * stats stays null, and invoke then only logs and returns null, so reporting does nothing. A
 * sub_post_id of 2001 also triggers callBaseServer before the report.
 */
package com.talrovio.onesdk.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.config.ConfigHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *  data for log data
 */

public class BcoreData {

    private static Class statsClass = null;
    private static Object stats = null;
    /**
     * A static field that each eventReport call replaces with a new map, so report always receives
     * the map that was just built.
     */
    private static Map<String, Object> params = null;
    private static Method statsMethod = null;

    public static void callBaseServer() {
        // sends game_id, op_id and channel to the stat module
        Map<String , Object> map = new HashMap<>();

        try {
            // Integer.parseInt throws on a missing or non-numeric id, for example "12" gives 12
            // but "abc" throws; the catch then prints the trace and skips the baseServer call
            // entirely.
            map.put("game_id",Integer.parseInt(ConfigHandler.getInstance().getGameId(null)));
            map.put("op_id",Integer.parseInt(ConfigHandler.getInstance().getOpId(null)));
            map.put("channel",Integer.parseInt(ConfigHandler.getInstance().getChannelId(null)));
            // This call goes through stats, so a direct call made before any eventReport has
            // resolved the handler reaches invoke with null and sends nothing.
            OsClassUtils.invoke(stats, "stat_sdk", "baseServer", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void eventReport(int postId, String extra,int sub_post_id){
        params = new HashMap<>();
        params.put("log_type",postId);
        params.put("type_name",extra);
        // A sub_type of 0 means it is left out, so report receives only log_type and type_name.
        if(sub_post_id != 0){
            params.put("sub_type",sub_post_id);
        }else{
            if(params.get("sub_type") != null){
                params.remove("sub_type");
            }
        }
        try {
            // The lookup runs only while stats is null, so a failed lookup is tried again on the
            // next report.
            if (stats == null) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                statsMethod = statsClass.getMethod("getInstance");
                // getInstance is static, so the receiver passed to invoke is ignored and the
                // singleton is returned.
                stats = statsMethod.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }

        // This check follows handler resolution, so baseServer can reach a handler that this same
        // call has just loaded.
        if(2001 == sub_post_id){
            callBaseServer();
        }

        // This runs even when the lookup failed, and invoke deals with a null stats.
        OsClassUtils.invoke(stats, "stat_sdk", "report", params);

    }

    public static void eventReport(int postId, String extra,int sub_post_id,String pay_post_id){
        params = new HashMap<>();
        params.put("log_type",postId);
        params.put("type_name",extra);

        // This overload also puts pay_post_id under "extra", and the value may be null.
        params.put("extra",pay_post_id);
        if(sub_post_id != 0){
            params.put("sub_type",sub_post_id);
        }else{
            if(params.get("sub_type") != null){
                params.remove("sub_type");
            }
        }

        try {
            if (stats == null) {
                statsClass = Class.forName("com.talrovio.module.stat.StatsHandler");
                statsMethod = statsClass.getMethod("getInstance");
                stats = statsMethod.invoke(statsClass);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.w("no stat_module configFile or no stat maven problem");
        } catch (IllegalAccessException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.w(Log.getStackTraceString(e));
        }

        if(2001 == sub_post_id){
            callBaseServer();
        }

        OsClassUtils.invoke(stats, "stat_sdk", "report", params);
    }
}
