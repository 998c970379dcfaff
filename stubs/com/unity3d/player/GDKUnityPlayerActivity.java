// Stand-in for the Unity engine's player activity (the engine itself is not rebuilt here): an
// Activity that holds a UnityPlayer stand-in and starts it when asked.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class GDKUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    protected boolean shouldStartUnityPlayerOnCreate() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldStartUnityPlayerOnCreate()) {
            startUnityPlayer();
        }
    }

    protected void startUnityPlayer() {
        if (mUnityPlayer == null) {
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            mUnityPlayer.resume();
            System.out.println("unity player started");
        }
    }

    public boolean isUnityPlayerStarted() {
        return mUnityPlayer != null;
    }
}
