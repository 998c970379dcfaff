package com.obrifen;

import static org.junit.Assert.assertEquals;

import com.talrovio.onesdk.openapi.OneSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

/**
 * Modules come from osdk_module_config.json and are called by name; an unknown module answers -1000,
 * an unknown function -1001, and a module the game forbade (forbidModule) answers as an unknown one.
 */
@RunWith(RobolectricTestRunner.class)
public class OneSDKCallTest {

    @Test
    public void callsReachModulesByNameAndUnknownOrForbiddenNamesGetTheirCodes() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("call config_sdk setLanguage {\"language_key\":\"en\"}");
        assertEquals("en", GDKPlatform.callString("config_sdk", "getValue", "{\"key\":\"language_key\"}"));

        Host.perform("call nosuch_sdk getValue {}");
        assertEquals(-1000, Game.code("getValue"));
        Host.perform("call config_sdk noSuchFunc {}");
        assertEquals(-1001, Game.code("noSuchFunc"));

        UnityPlayer.messages.clear();
        OneSDK.forbidModule("config_sdk");
        assertEquals("", GDKPlatform.callString("config_sdk", "getValue", "{\"key\":\"language_key\"}"));
        Host.settle();
        assertEquals(-1000, Game.code("getValue"));
    }
}
