package com.zalterix.game.sdk.ui.activities.dialog;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class KefuAndProtocolDialogTest {
    static final String AT = "http://127.0.0.1:18080/";

    /** The service button of the phone and the password page opens the configured service page; close shuts it. */
    @Test
    public void serviceButtonsOpenTheServicePage() throws Exception {
        StandInServer.start().appConfig.put("kefuUrl", AT + "customer/kefu");
        start();
        service();
        run("tap yxt_password_login");
        service();
    }

    private static void service() throws Exception {
        run("tap yxt_login_kf");
        assertEquals("联系客服", ((TextView) Host.view("yxt_notice_title")).getText().toString());
        assertEquals(AT + "customer/kefu", url());
        run("tap yxt_btn_close");
        assertTrue(Host.dialogs().isEmpty());
    }

    /** Each name in the protocol line opens its own agreement page from /user/agreement. */
    @Test
    public void protocolWordsOpenTheirPages() throws Exception {
        start();
        assertEquals(AT + "agreement/user", tapWord("用户协议"));
        run("tap yxt_btn_close");
        assertEquals(AT + "agreement/privacy", tapWord("隐私政策"));
    }

    private static String tapWord(String word) throws Exception {
        TextView line = (TextView) Host.view("yxt_protocol_txt");
        int at = line.getText().toString().indexOf(word);
        ((Spanned) line.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(line);
        Host.settle();
        assertEquals(word, ((TextView) Host.view("yxt_protocol_title")).getText().toString());
        return url();
    }

    private static String url() {
        return shadowOf((WebView) Host.view("yxt_webview")).getLastLoadedUrl();
    }
}
