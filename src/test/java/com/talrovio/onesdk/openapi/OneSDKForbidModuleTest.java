package com.talrovio.onesdk.openapi;

import static org.junit.Assert.assertEquals;

import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/** forbidModule: the module's calls then answer nothing, and the game gets NoSuchModule (-1000). */
@RunWith(RobolectricTestRunner.class)
public class OneSDKForbidModuleTest {

    @Test
    public void aForbiddenModuleAnswersNoSuchModule() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        assertEquals("com.cyvidor.dwqlba", GDKPlatform.callString("tool_sdk", "getPackageName", null));
        OneSDK.forbidModule("tool_sdk");
        assertEquals("", GDKPlatform.callString("tool_sdk", "getPackageName", null));
        Host.settle();
        assertEquals(-1000, Game.result("getPackageName").getIntValue("code"));
    }
}
