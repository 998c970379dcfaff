package com.talrovio.onesdk.aas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import start.Host;

/** OneSDK anti-addiction in migrate mode: certify after login, can-pay, heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKAASManagerTest {
    private static final String ROLE = "\"role_id\":\"r1\",\"role_name\":\"hero\",\"sp_server_id\":\"s1\",\"server_name\":\"one\",\"level\":1,\"vip_grade\":0";

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static String last(String func) {
        String found = "";
        for (String m : UnityPlayer.messages) {
            found = m.contains("\"funcName\":\"" + func + "\"") ? m : found;
        }
        return found;
    }

    @Test
    public void migrateLoginCertifiesAMinorWhoseBigPayIsRefusedAndHeartbeatWarns() throws Exception {
        StandInServer server = StandInServer.start();
        server.clock = Clock.fixed(Instant.parse("2026-12-18T20:10:00Z"), ZoneId.systemDefault());
        server.oneSdkConfig.put("url", "http://127.0.0.1:" + StandInServer.PORT + "/customer/migrate");
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        Host.perform("call platform_sdk login {}");
        WebView web = find(Host.top().getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        JSWebObject page = (JSWebObject) shadowOf(web).getJavascriptInterface("H5SDK");
        page.loginSuccess(new String[]{"{\"token\":\"t\",\"user_name\":\"u\",\"sign\":\"s\",\"user_id\":\"501\"}"});
        page.closeH5View();
        Host.settle();
        assertTrue(server.seen.contains("/aas/queryRealName"));

        View form = Host.dialogs().get(0).getWindow().getDecorView();
        List<EditText> fields = find(form, EditText.class, new ArrayList<>());
        Button submit = find(form, Button.class, new ArrayList<>()).get(0);
        submit.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("王五");
        fields.get(1).setText("110101201406011234");
        submit.performClick();
        Host.settle();
        assertTrue(last("login").contains("login success"));

        Host.perform("call platform_sdk enterGame {" + ROLE + "}");
        assertEquals("0", server.lastParams.get("/aas/heartBeat").get("seq"));
        assertTrue(find(Host.dialogs().get(0).getWindow().getDecorView(), TextView.class, new ArrayList<>())
                .stream().anyMatch(t -> t.getText().toString().startsWith("未成年人本时段还可游戏")));
        server.clock = Clock.offset(server.clock, Duration.ofHours(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.settle();
        assertEquals("1", server.lastParams.get("/aas/heartBeat").get("seq"));

        Host.perform("call platform_sdk pay {\"product_id\":\"d600\",\"product_name\":\"d\",\"product_desc\":\"d\",\"order_title\":\"d\",\"price\":6000,\"point_rate\":\"10\"," + ROLE + "}");
        assertTrue(last("pay").contains("-1") && last("pay").contains("未满16周岁的用户单次充值不能超过50元"));
    }
}
