package com.zalterix.game.sdk.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginDialogTest {

    /**
     * Real name is not asked at login here, so the saved account still needs it: at the next start
     * the dialog logs in by token, the real-name screen is passed, and the game gets its login.
     */
    @Test
    public void nextStartLogsInTheSavedAccountAfterRealName() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("rnLoginState", 0);
        server.appConfig.put("rnLimitState", 0);
        Game.start();
        Game.register("alice01", "secret1");
        assertEquals(200, Game.code("login"));

        Host.launch();
        Game.run("unity GameObject OnSDK");
        UnityPlayer.messages.clear();
        Host.perform("call platform_sdk login {}");
        Host.settle();
        Host.settle();
        assertTrue(server.seen.contains("/user/autoLogin"));
        Game.realName(Game.ADULT);
        assertEquals(200, Game.code("login"));
    }
}
