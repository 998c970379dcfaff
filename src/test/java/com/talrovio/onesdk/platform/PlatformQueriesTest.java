package com.talrovio.onesdk.platform;

import static com.obrifen.GDKPlatform.callBool;
import static com.obrifen.GDKPlatform.callInt;
import static com.obrifen.GDKPlatform.callString;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** The platform_sdk and config_sdk queries, and the calls YXT leaves as no-ops. */
@RunWith(RobolectricTestRunner.class)
public class PlatformQueriesTest {

    @Test
    public void queriesAnswerWhatTheConfigAndPlatformSay() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        String p = "platform_sdk";
        assertEquals("true false false false false false true true",
                callBool(p, "hasFloatWindow", null) + " " + callBool(p, "hasUserCenter", null) + " " + callBool(p, "hasForum", null)
                        + " " + callBool(p, "hasFastLogin", null) + " " + callBool(p, "hasGuest", null) + " " + callBool(p, "hasRemoveUser", null)
                        + " " + callBool(p, "hasCustomerService", null) + " " + callBool(p, "hasLogout", null));
        assertEquals(1, callInt(p, "hasProtocol", null));
        assertEquals(1, callInt(p, "isAutoOpenFloatWindow", null));
        assertEquals("1001", callString(p, "getChannel", null));
        assertEquals("1", callString(p, "getPlatformSdkId", null));
        assertEquals("", callString(p, "queryLastRealNameState", null)); // no real-name query yet
        assertEquals("{}", callString(p, "syncOtherFunction", "{\"other_func_name\":\"getPublicData\"}"));
        assertEquals("", callString(p, "syncOtherFunction", "{\"other_func_name\":\"other\"}"));

        String c = "config_sdk";
        assertEquals("1001 1001 1 1", callString(c, "getGameId", null) + " " + callString(c, "getGameAppId", null)
                + " " + callString(c, "getOpId", null) + " " + callString(c, "getOpGroup", null));
        assertEquals("1", callString(c, "getChannelId", null)); // no Walle channel in the package
        Host.perform("call config_sdk setLanguage {\"language_key\":\"en\"}");
        assertEquals("en", callString(c, "getValue", "{\"key\":\"language_key\"}"));
        assertEquals("", callString(c, "getValue", "{\"key\":\"nothing\"}"));

        int before = UnityPlayer.messages.size();
        for (String f : new String[]{"openForum", "openHomePage", "openLoginPage", "openUserCenter", "guestUpgrade",
                "removeUser", "getProductsInfo", "fastLogin", "setLanguage"}) {
            Host.perform("call platform_sdk " + f + " {}");
        }
        assertEquals(before, UnityPlayer.messages.size());
        assertEquals("GDKActivity", Host.top().getClass().getSimpleName());
    }
}
