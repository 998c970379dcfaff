/*
 * Tracks whether the app is in the foreground by watching activity pause and resume events through
 * a single instance registered with the Application. A pause schedules a delayed check on the main
 * thread, and a resume cancels it, so switching between activities never counts as leaving the
 * app. Only a pause with no resume within CHECK_DELAY flips the shared static foreground flag to
 * false and notifies listeners of the background change. The next resume flips it back and
 * notifies them of the foreground change.
 */
package com.talrovio.aassdk.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class keeps tracks of the life-cycles of Activities in an application.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = ForegroundCallbacks.class.getName();
    /**
     * Milliseconds to wait after a pause before treating the app as backgrounded.
     */
    public static final long CHECK_DELAY = 600;
    /**
     * Static state that the callbacks and the delayed check share. foreground starts true, so the
     * first resume after launch does not fire onBecameForeground.
     */
    public static boolean foreground = true, paused;
    /**
     * Created in init on the main looper, so both the posted checks and the lifecycle callbacks
     * run on the main thread.
     */
    public static Handler handler;
    private static ForegroundCallbacks instance;
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * iterating it.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /**
     * The most recently posted background check. It is kept so that a later pause or resume can
     * cancel it.
     */
    private Runnable check;

    /**
     * Returns null until one of the init paths has run.
     */
    public static ForegroundCallbacks get() {
        return instance;
    }

    public static ForegroundCallbacks get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Falls back to the application context to initialise lazily, and throws if that context is
     * not an Application.
     */
    public static ForegroundCallbacks get(Context ctx) {
        if (instance == null) {
            Context appContext = ctx.getApplicationContext();
            if (appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException(
                    "Foreground is not initialised and " +
                            "cannot obtain the Application object");
        }
        return instance;
    }

    /**
     * Repeated calls return the existing instance without registering the callbacks a second time.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            handler = new Handler(Looper.getMainLooper());
            application.registerActivityLifecycleCallbacks(instance = new ForegroundCallbacks());
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Cancels any earlier pending check so that only one is ever queued.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        // Only report background if no activity resumes within the delay
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // For example, if a pause happens at t=0 and no resume follows, at t=600 paused is
                // still true, so listeners hear onBecameBackground once. If a resume happens at
                // t=300, it removes this check first.
                if (foreground && paused) {
                    foreground = false;
                    if (listeners != null) {
                        for (Listener listener : listeners) {
                            // Each listener is called in its own try block, so an exception from
                            // one does not stop the rest.
                            try {
                                listener.onBecameBackground();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Captured before foreground is set true, so listeners are told only on a real return from
        // the background.
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancels a pending background check, so a quick pause and resume produces no events.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        if (wasBackground) {
            if (listeners != null) {
                for (Listener l : listeners) {
                    try {
                        l.onBecameForeground();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Both methods are called on the main thread from the handler or the lifecycle callbacks.
     */
    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }
}
