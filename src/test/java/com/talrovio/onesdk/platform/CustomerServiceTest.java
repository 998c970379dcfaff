/*
 * Walks the three customer-service entries. The kefu dialog opens from the login page on the app
 * config's kefuUrl and closes with its close button. After a registered adult enters the game,
 * openCustomerService puts the web page on top with the game's query in its url, hiding the ball
 * until two backs return to the game. Finally the pay page's help shows the contacts.
 */
package com.talrovio.onesdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrifen.GDKActivity;
import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Game;
import start.Host;

/**
 * Customer service: the login page's service button opens KefuDialog on kefuUrl; openCustomerService
 * (talrovio_customer "1") opens the web page on customer_domain with the game's query, and while it is on
 * top the ball hides (GDKActivity's pause and resume reach the platform through OneSDK.lifecycle); the pay
 * page's help shows the /user/kefu contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * Reads the text of the TextView that Host finds by its resource name.
     */
    private static String text(String id) {
        return ((TextView) Host.view(id)).getText().toString();
    }

    @Test
    public void serviceDialogCustomerPageAndPayHelpShowTheService() throws Exception {
        // Only kefuUrl is set in the app config, and the dialog's web view must load exactly that
        // url.
        StandInServer.start().appConfig.put("kefuUrl", "http://127.0.0.1:18080/kefu");
        Game.start();
        Host.perform("tap yxt_login_kf");
        Dialog kefu = Host.dialogs().get(0);
        assertEquals("联系客服", text("yxt_notice_title"));
        assertEquals("http://127.0.0.1:18080/kefu", shadowOf((WebView) Host.view("yxt_webview")).getLastLoadedUrl());
        Host.perform("tap yxt_btn_close");
        assertFalse(kefu.isShowing());

        // The ball is asserted only after register, real name and enterGame, so the hide and show
        // checks below start from a visible ball.
        Game.register("player01", "secret123");
        Game.realName(Game.ADULT);
        Host.perform("call platform_sdk enterGame " + Game.ROLE);
        assertTrue(Game.ball());
        Host.perform("call platform_sdk openCustomerService {}");
        assertTrue(Host.top() instanceof WebviewActivity);
        String url = Host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/customer?"));
        // Each pair comes from the role and config in use; token= is checked only for its key,
        // since its value differs per login.
        for (String q : new String[]{"game_id=1001", "op_id=1", "op_group_id=1", "role_id=r1", "role_name=Hero", "server_name=S1", "token="}) {
            assertTrue(url, url.contains(q));
        }
        assertFalse(Game.ball());
        Game.run("back", "back");
        assertTrue(Host.top() instanceof GDKActivity);
        assertTrue(Game.ball());

        // Price 600 with point_rate 10 is a valid order, so the pay page opens and its help button
        // can be tapped.
        Host.perform("call platform_sdk pay {\"price\":600,\"product_id\":\"gem\",\"product_name\":\"gems\",\"product_desc\":\"gems\",\"order_title\":\"gems\",\"point_rate\":\"10\"}");
        Host.perform("tap yxt_pay_help");
        assertEquals("kefu_wx 10000 400-000-0000", text("yxt_help_wx") + " " + text("yxt_help_qq") + " " + text("yxt_help_phone"));
    }
}
