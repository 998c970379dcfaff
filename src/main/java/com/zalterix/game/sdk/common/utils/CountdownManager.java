/*
 * Runs per-key second countdowns on one shared daemon Timer and keeps the live ones in a
 * concurrent map for lookup by key. start cancels and drops any countdown under the same key, then
 * schedules a task that decrements once a second. On reaching zero the task removes itself and
 * calls onFinish. Listener calls run on the timer thread, not the UI thread.
 */
package com.zalterix.game.sdk.common.utils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Countdowns keyed by scene name, so a rebuilt view can pick up a running count. Ticks come once
 * a second from a timer thread. Starting a key again replaces its running countdown.
 */
public class CountdownManager {

    private static CountdownManager instance;

    private final Map<String, CountdownInfo> countdowns = new ConcurrentHashMap<>();
    /**
     * A daemon timer does not keep the process alive; all countdowns share its one thread, so a
     * slow listener delays the others.
     */
    private final Timer timer = new Timer("yxt-countdown", true);

    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public void start(final String key, int seconds, final CountdownListener listener) {
        CountdownInfo old = countdowns.remove(key);
        if (old != null) {
            old.task.cancel();
        }
        final CountdownInfo info = new CountdownInfo(seconds);
        info.task = new TimerTask() {
            @Override
            public void run() {
                // Example: start with 3 gives onTick at 2, then at 1, then onFinish after 3
                // seconds; a start of 0 or less finishes on the first tick.
                if (info.remaining.decrementAndGet() <= 0) {
                    cancel();
                    // The two-argument remove deletes the entry only if it still maps to this
                    // info, so a countdown started later under the same key stays.
                    countdowns.remove(key, info);
                    listener.onFinish();
                } else {
                    listener.onTick(info);
                }
            }
        };
        countdowns.put(key, info);
        // The first tick fires one second after start, not at once.
        timer.scheduleAtFixedRate(info.task, 1000, 1000);
    }

    public void startCountdown(String key, int seconds, CountdownListener listener) {
        start(key, seconds, listener);
    }

    /**
     * null when no countdown runs for the key.
     */
    public CountdownInfo get(String key) {
        return countdowns.get(key);
    }

    public CountdownInfo getCountdown(String key) {
        return get(key);
    }

    public CountdownInfo getCountdownInfo(String key) {
        return get(key);
    }

    /**
     * The same object is passed to listeners and returned by the getters, so all of them read the
     * live count from remaining.
     */
    public static class CountdownInfo {
        public final AtomicInteger remaining;
        TimerTask task;

        CountdownInfo(int seconds) {
            remaining = new AtomicInteger(seconds);
        }

        public int getRemainingSeconds() {
            return remaining.get();
        }

        public int getSeconds() {
            return remaining.get();
        }
    }

    public interface CountdownListener {
        void onTick(CountdownInfo info);

        void onFinish();
    }
}
