/*
 * Captures System.out while the host launches, receives OnSDK and confirms init, then counts the
 * printed plugin lines to show each plugin started once with the ad values put into the server's
 * app config. The reward helper sends otherFunction with its params as a JSON string nested inside
 * the JSON. It reads back slot, code and msg from the result stored under the function's name.
 */
package com.zalterix.game.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.windmill.sdk.reward.WMRewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * After init is agreed the OAID fetch finds the device not supported (no device update) and the plugins
 * of yxt_plugins.json start once and get the init events; otherFunction rewardLoad/rewardShow answer
 * through the ad's listeners under the function's name with the caller's params.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private static String reward(String func, String slot) throws Exception {
        Host.perform("call platform_sdk otherFunction {\"other_func_name\":\"" + func
                + "\",\"other_func_params\":\"{\\\"slot\\\":\\\"" + slot + "\\\"}\"}");
        return Game.result(func).getString("slot") + " " + Game.code(func) + " " + Game.result(func).getString("msg");
    }

    @Test
    public void pluginsStartOnceGetTheInitEventsAndLoadAndShowAds() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("toBidAppID", "tobid-app");
        server.appConfig.put("toBidAdID", "reward-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Restored in the finally block so a failure during launch still gives back the real
        // System.out.
        System.setOut(new PrintStream(out, true));
        try {
            Host.launch();
            Host.perform("unity GameObject OnSDK");
            Host.perform("tap yxt_confirm_ok");
        } finally {
            System.setOut(old);
        }
        String printed = out.toString();
        assertFalse(server.seen.contains("/user/device/updateForAndroid"));
        // Splitting on the marker gives 2 pieces when it is printed once with text after it; a
        // second print would give 3.
        assertEquals(2, printed.split("BDConvert init\n").length);
        assertEquals(2, printed.split("WindMill start tobid-app").length);
        assertTrue(printed.contains("BDConvert yxt_event_init_suc") && printed.contains("BDConvert yxt_event_init_begin"));

        assertEquals("a 200 load success", reward("rewardLoad", "a"));
        assertEquals("b 4 close", reward("rewardShow", "b"));
        reward("rewardLoad", "c");
        // With the flag set, the next show reports being watched to the end: 200 instead of the 4
        // seen for b.
        WMRewardAd.setTestWatchedToEnd(true);
        assertEquals("d 200 show success", reward("rewardShow", "d"));
    }
}
