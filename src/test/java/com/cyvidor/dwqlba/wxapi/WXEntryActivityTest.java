package com.cyvidor.dwqlba.wxapi;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The user cancels in WeChat: the reply reaches the login page's callback, and the game hears of it
     * once its own screen is back on top (the test closes the login screen for that). Next time WeChat
     * hands back a code: /user/wxLogin turns it into an account and the game gets its login.
     */
    @Test
    public void cancelFailsTheLoginAndACodeLogsIn() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("wxAppId", "wx0001");
        Game.start();
        Game.run("tap yxt_protocol_check", "tap yxt_wx_login");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        Host.top().finish();
        Host.settle();
        assertEquals(-2, Game.code("login"));

        Game.run("call platform_sdk login {}", "tap yxt_wx_login");
        resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        Host.settle();
        assertEquals("wxcode1", server.lastParams.get("/user/wxLogin").get("code"));
        Game.realName(Game.ADULT);
        assertEquals(200, Game.code("login"));
    }
}
