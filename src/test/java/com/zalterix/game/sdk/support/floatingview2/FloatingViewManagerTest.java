package com.zalterix.game.sdk.support.floatingview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.zalterix.game.sdk.ui.activities.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** After login and enterGame the ball and the more-games ball show; the ball drags, snaps, and opens the user center. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewManagerTest {

    @Test
    public void ballShowsSnapsAndOpensTheUserCenter() throws Exception {
        JSONObject game = JSONObject.parseObject("{\"appID\":2001,\"name\":\"G\",\"iconPath\":\"http://127.0.0.1:18080/i.png\",\"downloadUrl\":\"http://127.0.0.1:18080/dl\"}");
        StandInServer.start().moreGames.put("2001", game);
        Host.launch();
        for (String line : new String[]{"unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}",
                "tap yxt_protocol_check", "tap yxt_password_login", "tap yxt_login_register",
                "type yxt_register_username player01", "type yxt_register_password pass123456", "tap yxt_register_ok",
                "type yxt_real_name 张三", "type yxt_real_name_card 110101199001011234", "tap yxt_real_name_ok",
                "call platform_sdk enterGame {\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_name\":\"S1\",\"sp_server_id\":\"1\",\"level\":1}"}) {
            Host.perform(line);
        }
        FloatingViewManager balls = FloatingViewManager.getInstance();
        assertTrue(balls.mainView.isAttachedToWindow() && balls.moreView.isAttachedToWindow());

        Host.perform("touch yxt_sdk_floating_icon 100 30");
        Host.settle();
        assertEquals(0, balls.layoutParams.x);

        Host.perform("touch yxt_sdk_floating_icon");
        UserCenterActivity center = (UserCenterActivity) Host.top();
        String url = shadowOf(center.userCenterDialog.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/center?enterType=usercenter") && url.contains("&loginName=player01&deviceID=")
                && url.endsWith("&roleID=r1&channelName=S1&roleName=Hero&serverID=1"));
    }
}
