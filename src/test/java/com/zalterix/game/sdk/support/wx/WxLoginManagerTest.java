package com.zalterix.game.sdk.support.wx;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import com.cyvidor.dwqlba.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class WxLoginManagerTest {

    /**
     * The user cancels in WeChat: the reply reaches the login page's callback, and the game hears of
     * it once its own screen is back on top (the test closes the login screen for that).
     */
    @Test
    public void cancelledWeChatAuthFailsTheLogin() throws Exception {
        StandInServer.start().appConfig.put("wxAppId", "wx0001");
        start();
        run("tap yxt_protocol_check", "tap yxt_wx_login");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        Host.top().finish();
        Host.settle();
        assertEquals(-2, login());
    }
}
