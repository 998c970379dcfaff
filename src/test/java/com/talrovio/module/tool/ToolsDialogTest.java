package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Game;
import start.Host;

/** tool_sdk dialogs: alert toasts without buttons and reports the tapped label; alertUrl's 确认 opens the browser chooser. */
@RunWith(RobolectricTestRunner.class)
public class ToolsDialogTest {

    private static boolean b(String func, String json) {
        return GDKPlatform.callBool("tool_sdk", func, json);
    }


    @Test
    public void alertsReportTheTappedLabel() throws Exception {
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        assertFalse(b("alert", "{\"tools_content\":\"no title\"}"));
        assertTrue(b("alert", "{\"tools_title\":\"Hi\",\"tools_content\":\"toast only\"}"));
        Host.settle();
        assertEquals("Hi: toast only", ShadowToast.getTextOfLatestToast());
        assertTrue(b("alert", "{\"tools_title\":\"Quit?\",\"tools_content\":\"Leave\",\"tools_button\":\"确认|取消\"}"));
        Host.perform("tap 取消");
        assertEquals("取消", Game.result("alert").getString("data"));
        assertEquals(200, Game.result("alert").getIntValue("code"));

        assertFalse(b("alertUrl", "{\"tools_url\":\"http://a.example/h\",\"tools_title\":\"T\",\"tools_content\":\"C\"}"));
        assertTrue(b("alertUrl", "{\"tools_url\":\"http://a.example/h\",\"tools_title\":\"T\",\"tools_content\":\"C\",\"tools_button\":\"确认|取消\"}"));
        Host.settle();
        Host.view("确认").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://a.example/h", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals("确认", Game.result("alertUrl").getString("data"));
    }
}
