/*
 * Calls tool_sdk functions directly and through taps, then checks their effects on the Robolectric
 * device: stored values, clipboard, saved image, brightness settings, vibration and dialog
 * results.
 */
package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import start.Game;
import start.Host;

/** tool_sdk jobs that act: stored data, clipboard, album, brightness, vibration, alert dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsActionTest {

    /**
     * Calls a tool_sdk function that answers with a boolean.
     */
    private static boolean b(String func, String json) {
        return GDKPlatform.callBool("tool_sdk", func, json);
    }

    @Test
    public void actionsKeepWhatTheGameGaveAndAlertsReportTheTappedLabel() throws Exception {
        // These three steps launch the game, deliver the Unity start message and confirm the
        // privacy dialog before any tool call.
        Activity activity = Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        assertTrue(b("saveData", "{\"key\":\"best\",\"value\":\"42\"}"));
        // saveData without a value is refused.
        assertFalse(b("saveData", "{\"key\":\"best\"}"));
        assertEquals("42", GDKPlatform.callString("tool_sdk", "getData", "{\"key\":\"best\"}"));
        // An unknown key reads back as "".
        assertEquals("", GDKPlatform.callString("tool_sdk", "getData", "{\"key\":\"none\"}"));
        assertTrue(b("copyToClipboard", "{\"value\":\"code-7\"}"));
        // The clipboard is read only after pending work settles.
        Host.settle();
        assertEquals("code-7", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());

        String png = activity.getCacheDir() + "/shot.png";
        Host.screen(png);
        assertEquals(1, GDKPlatform.callInt("tool_sdk", "saveImageToAlbum", "{\"image_path\":\"" + png + "\"}"));
        // A path with .txt appended names no written image, and the call answers 0.
        assertEquals(0, GDKPlatform.callInt("tool_sdk", "saveImageToAlbum", "{\"image_path\":\"" + png + ".txt\"}"));

        // A phone has a brightness mode; Robolectric's settings start without one.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertTrue(b("setScreenLight", "{\"value\":\"0.5\"}"));
        // 0.5 becomes system brightness 127, half of 255 rounded down, and the automatic mode set
        // above is switched to manual.
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(b("setScreenLight", "{\"value\":\"3\"}"));
        // A value above 1 is capped: the window brightness ends at 1.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        assertTrue(b("vibrate", "{\"value\":\"200\",\"amplitude\":\"100\"}"));
        // The shadow vibrator records the 200 ms duration.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // alert toasts without buttons and reports the tapped label; alertUrl's 确认 opens the browser chooser.
        assertFalse(b("alert", "{\"tools_content\":\"no title\"}"));
        // The toast text joins the title and the content with a colon and a space.
        assertTrue(b("alert", "{\"tools_title\":\"Hi\",\"tools_content\":\"toast only\"}"));
        Host.settle();
        assertEquals("Hi: toast only", Game.toast());
        // Button labels are separated by |, and the reply carries code 200.
        assertTrue(b("alert", "{\"tools_title\":\"Quit?\",\"tools_content\":\"Leave\",\"tools_button\":\"确认|取消\"}"));
        Host.perform("tap 取消");
        assertEquals(200, Game.code("alert"));
        assertEquals("取消", Game.result("alert").getString("data"));
        // alertUrl without buttons is refused.
        assertFalse(b("alertUrl", "{\"tools_url\":\"http://a.example/h\",\"tools_title\":\"T\",\"tools_content\":\"C\"}"));
        assertTrue(b("alertUrl", "{\"tools_url\":\"http://a.example/h\",\"tools_title\":\"T\",\"tools_content\":\"C\",\"tools_button\":\"确认|取消\"}"));
        Host.settle();
        Host.view("确认").performClick();
        // The browser chooser wraps an intent whose data is the given URL.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://a.example/h", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The tapped 确认 is also reported as alertUrl's result data.
        assertEquals("确认", Game.result("alertUrl").getString("data"));
    }
}
