// Stand-in for the Unity engine's player view: it renders nothing; UnitySendMessage prints what the
// game would receive, one line "unity OBJ.METHOD MESSAGE", and keeps the messages for tests.
package com.unity3d.player;

import android.app.Activity;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    private boolean running;

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String obj, String method, String message) {
        messages.add(message);
        System.out.println("unity " + obj + "." + method + " " + message);
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return running;
    }
}
