/*
 * Drives startup end to end against a test server and checks the three results of init.
 */
package com.obrifen;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** The start: Application, GDKActivity, privacy agreed, platform init on the server, player started. */
@RunWith(RobolectricTestRunner.class)
public class GDKPlatformInitTest {

    @Test
    public void initReachesTheGameAfterThePrivacyIsAgreed() throws Exception {
        StandInServer server = StandInServer.start();
        GDKActivity activity = Host.launch();
        Host.perform("unity GameObject OnSDK");
        // Init is expected to finish only after this tap confirms the privacy dialog.
        Host.perform("tap yxt_confirm_ok");

        // Unity must get an init message for platform_sdk whose escaped result carries code 200,
        // the server must have seen the device init call, and the player must be running.
        assertTrue(UnityPlayer.messages.contains(
                "{\"moduleName\":\"platform_sdk\",\"funcName\":\"init\",\"result\":\"{\\\"code\\\":200,\\\"msg\\\":\\\"init success\\\"}\"}"));
        assertTrue(server.seen.contains("/user/device/init"));
        assertTrue(activity.isUnityPlayerStarted());
    }
}
