package com.cyvidor.dwqlba.wxapi;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat hands back a code: /user/wxLogin turns it into an account and the game gets its login. */
    @Test
    public void weChatCodeLogsIn() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("wxAppId", "wx0001");
        start();
        run("tap yxt_protocol_check", "tap yxt_wx_login");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        Host.settle();
        assertEquals("wxcode1", server.lastParams.get("/user/wxLogin").get("code"));
        realName("110101199001011234");
        assertEquals(200, login());
    }
}
