/*
 * Tracks a player's online session with the server. startGame registers the session and, on
 * success, starts a repeating timer that reports online time; stopGame cancels the timer and
 * reports the end of the session. The user given to startGame is kept in a shared field that the
 * timer thread and stopGame both read, so stopGame needs an earlier startGame. The timer runs only
 * when the global config enables reporting with a positive interval.
 */
package com.zalterix.game.sdk.service.login;

import android.app.Activity;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.OnlineApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.LoginSession;
import com.zalterix.game.sdk.data.UUser;

import java.util.Timer;
import java.util.TimerTask;

/// 在线时长管理类
public class OnlineManager {
    public static final int DEFAULT_REPORT_INTERVAL = 60; // 默认上报间隔
    /// 单例
    public static OnlineManager instance;

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static OnlineManager getInstance() {
        if (instance == null) {
            instance = new OnlineManager();
        }

        return instance;
    }

    /// 开始游戏
    public void startGame(Activity activity, UUser user) {
        // A null activity or user returns without storing anything, so any previous user and
        // running timer stay in place.
        if (activity == null || user == null)   return;
        // Stored before the request so the timer task and stopGame read this user.
        this.user = user;

        try {
            OnlineApi.startGame(this.user.getUid(), this.user.getAccountType(), new ResultCallback<LoginSession>() {
                @Override
                public void onSuccess(final LoginSession session) {
                    user.setOnlineInfo(session);

                    // 启动本地计时器
                    startLocalTimer();
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    Log.e("TSDK", "startGame failed.code:" + code + ";msg:" + msg);
                }
            });

        } catch (Exception e) {
            Log.e("TSDK", "startGame failed.e:"  + e.getMessage());
        }
    }

    /// 停止游戏
    public void stopGame() {
        Log.d("TSDK", "OnlineManager stopGame.");

        // 结束本地计时器
        stopLocalTimer();

        try {
            // Without a uid there is no session to close; the timer has already been stopped
            // above.
            if(this.user.getUid() == null) return;

            // 上传服务端结束计时器，设置最后的在线时长
            OnlineApi.stopGame(this.user.getUid(), this.user.getAccountType(),
                    this.user.getOnlineInfo() == null ? "" : this.user.getOnlineInfo().getSessionId(),
                    new ResultCallback<LoginSession>() {
                @Override
                public void onSuccess(final LoginSession session) {
                    Log.d("TSDK", "stopGame success." );
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    Log.d("TSDK", "stopGame failed.code:" + code + ";msg:" + msg);
                }
            });

        } catch (Exception e) {
            Log.e("TSDK", "startGame failed.e:"  + e.getMessage());
        }
    }

    /// 启动本地在线时长计时器
    public final void startLocalTimer() {
        if (!GlobalConfig.getInstance().isOnlineReportOpen()) {
            Log.d("TSDK", "online report is closed");
            return;
        }

        int interval = GlobalConfig.getInstance().getOnlineReportIntervalSecs();
        if (interval <= 0) {
            Log.d("TSDK", "online report interval is invalid." + interval);
            return;
        }
        // Cancels any earlier timer first, so calling this twice leaves one reporting task, not
        // two.
        stopLocalTimer();
        Log.d("TSDK", "begin start local online timer to check online time.");

        try {
            // 按配置的间隔（秒）定时上报在线时长
            timer = new Timer();
            // Delay and period are both the interval converted to milliseconds, e.g. 60 gives a
            // first report after 60000 ms and then one every 60000 ms, on the timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    OnlineApi.updateOnlineTime(user.getUid(), user.getAccountType(),
                            user.getOnlineInfo() == null ? "" : user.getOnlineInfo().getSessionId(),
                            new ResultCallback<LoginSession>() {
                        @Override
                        public void onSuccess(final LoginSession session) {
                            // Replacing the online info lets the next tick and stopGame send the
                            // session id this report returned.
                            user.setOnlineInfo(session);
                        }

                        @Override
                        public void onFailed(final int code, final String msg) {
                            Log.e("TSDK", "online time timer upload failed.code:" + code + ";msg:" + msg);
                        }
                    });
                }
            }, interval * 1000, interval * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 结束本地在线时长计时器
    public final void stopLocalTimer() {
        Log.d("TSDK", "begin stop local online timer.");

        // Does nothing when no timer exists; clearing the field lets startLocalTimer build a new
        // Timer, since a cancelled Timer cannot schedule again.
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();

                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volatile so the timer thread and the caller's thread see each other's writes to these
     * fields.
     */
    public volatile Timer timer = null;
    public volatile UUser user;
}
