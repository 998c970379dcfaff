package com.talrovio.platform.yxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Map;

import standin.StandInServer;
import start.Game;
import start.Host;

/** login: the YXT login screens, the server's login verify (with the transfer params), then the game's login. */
@RunWith(RobolectricTestRunner.class)
public class YxtLoginTest {

    @Test
    public void loginOnTheScreensReachesTheGameWithTheTicket() throws Exception {
        Host.launch();
        GDKPlatform.call("platform_sdk", "setLoginTransferParams", "{\"from\":\"ad\"}");
        Game.login("player01");

        JSONObject login = Game.result("login");
        assertEquals(200, login.getIntValue("code"));
        assertNotNull(login.getJSONObject("data").getString("osdk_ticket"));
        Map<String, String> verify = StandInServer.start().lastParams.get("/os/loginVerify");
        assertEquals("{\"from\":\"ad\"}", new String(Base64.getDecoder().decode(verify.get("data"))));
        assertEquals("10001", verify.get("user_id"));
    }
}
