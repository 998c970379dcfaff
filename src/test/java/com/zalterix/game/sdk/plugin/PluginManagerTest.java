package com.zalterix.game.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;
import start.Host;

/** The plugins of yxt_plugins.json start once, after init is agreed, get the init events, and load reward ads. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void pluginsStartOnceGetTheInitEventsAndLoadAds() throws Exception {
        StandInServer.start().appConfig.put("toBidAppID", "tobid-app");
        StandInServer.start().appConfig.put("toBidAdID", "reward-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Host.launch();
            Host.perform("unity GameObject OnSDK");
            Host.perform("tap yxt_confirm_ok");
            Host.perform("call platform_sdk otherFunction {\"other_func_name\":\"rewardLoad\",\"other_func_params\":\"{}\"}");
        } finally {
            System.setOut(old);
        }
        String printed = out.toString();
        assertEquals(2, printed.split("BDConvert init\n").length);
        assertEquals(2, printed.split("WindMill start tobid-app").length);
        assertTrue(printed.contains("BDConvert yxt_event_init_suc") && printed.contains("BDConvert yxt_event_init_begin"));
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("load success"));
    }
}
