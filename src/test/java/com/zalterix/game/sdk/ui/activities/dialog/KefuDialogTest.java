package com.zalterix.game.sdk.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalterix.game.sdk.ui.activities.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/** The login page's service button opens KefuDialog on the configured page; the pay page's help shows the /user/kefu contacts. */
@RunWith(RobolectricTestRunner.class)
public class KefuDialogTest {

    private static String text(String id) {
        return ((TextView) Host.view(id)).getText().toString();
    }

    @Test
    public void serviceDialogLoadsTheKefuPageAndPayHelpShowsTheContacts() throws Exception {
        StandInServer.start().appConfig.put("kefuUrl", "http://127.0.0.1:18080/kefu");
        LoginFlow.start();
        Host.perform("tap yxt_login_kf");
        Dialog kefu = Host.dialogs().get(0);
        assertEquals("联系客服", text("yxt_notice_title"));
        assertEquals("http://127.0.0.1:18080/kefu", shadowOf((WebView) Host.view("yxt_webview")).getLastLoadedUrl());
        Host.perform("tap yxt_btn_close");
        assertFalse(kefu.isShowing());

        LoginFlow.register("player01", "secret123");
        LoginFlow.realName("110101199001011234");
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        Host.perform("call platform_sdk pay {\"price\":600,\"product_id\":\"gem\",\"product_name\":\"gems\",\"product_desc\":\"gems\",\"order_title\":\"gems\",\"point_rate\":\"10\"}");
        Host.perform("tap yxt_pay_help");
        assertEquals("kefu_wx 10000 400-000-0000", text("yxt_help_wx") + " " + text("yxt_help_qq") + " " + text("yxt_help_phone"));
    }
}
