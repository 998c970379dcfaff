/*
 * Static access point for the framework: the Application and base Context recorded by Ext.init,
 * one lazily made HttpManager, and DbManager instances cached by database name. When Ext.init has
 * not run, app() falls back to reflection on ActivityThread, so callers such as ToastUtils can
 * still reach the application. Ext.setDebug passes the debug switch on to LogUtils.
 */
package com.talrovio.android.framework;

import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.DbException;
import com.talrovio.android.framework.http.HttpManager;

import java.util.HashMap;

/**
 * 框架入口：应用上下文、网络请求与数据库
 */
public final class os {
    private static Application app;
    private static Context context;
    private static HttpManager httpManager;
    private static final HashMap<String, DbManager> DB_MAP = new HashMap<>();

    private os() {
    }

    /**
     * Before Ext.init the current application is taken from the running process.
     */
    public static Application app() {
        if (app == null) {
            try {
                // Calls the hidden static currentApplication through reflection. Any failure is
                // only logged and app stays null, so the next call tries again.
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable e) {
                LogUtils.e("os.app() " + e);
            }
        }
        return app;
    }

    /**
     * The base context given to Ext.init, else the application.
     */
    public static Context context() {
        return context != null ? context : app();
    }

    /**
     * synchronized so that concurrent first calls share one HttpManager.
     */
    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * One DbManager per database name; the open listener runs when it is first opened.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) throws DbException {
        synchronized (DB_MAP) {
            // The cache is keyed by name alone, so a later DaoConfig with the same name gets the
            // existing manager and its own settings go unused.
            DbManager db = DB_MAP.get(daoConfig.getDbName());
            if (db == null) {
                db = new DbManager(daoConfig);
                DB_MAP.put(daoConfig.getDbName(), db);
            }
            return db;
        }
    }

    public static class Ext {
        private Ext() {
        }

        /**
         * 在 Application.attachBaseContext 中调用
         */
        public static void init(Application application, Context base) {
            app = application;
            context = base;
        }

        public static void setDebug(boolean debug) {
            LogUtils.setDebug(debug);
        }
    }
}
