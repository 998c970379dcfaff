package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.obrifen.GDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Host;

/** tool_sdk jobs that act: stored data, clipboard, album, brightness, vibration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsActionTest {

    private static boolean b(String func, String json) {
        return GDKPlatform.callBool("tool_sdk", func, json);
    }

    @Test
    public void actionsKeepWhatTheGameGave() throws Exception {
        Activity activity = Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        assertTrue(b("saveData", "{\"key\":\"best\",\"value\":\"42\"}"));
        assertTrue(b("saveData", "{\"key\":\"name\",\"value\":\"Ann\"}"));
        assertFalse(b("saveData", "{\"key\":\"best\"}"));
        assertEquals("42", GDKPlatform.callString("tool_sdk", "getData", "{\"key\":\"best\"}"));
        assertEquals("", GDKPlatform.callString("tool_sdk", "getData", "{\"key\":\"none\"}"));
        assertTrue(b("copyToClipboard", "{\"value\":\"code-7\"}"));
        Host.settle();
        assertEquals("code-7", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());

        String png = activity.getCacheDir() + "/shot.png";
        Host.screen(png);
        assertEquals(1, GDKPlatform.callInt("tool_sdk", "saveImageToAlbum", "{\"image_path\":\"" + png + "\"}"));
        assertEquals(0, GDKPlatform.callInt("tool_sdk", "saveImageToAlbum", "{\"image_path\":\"" + png + ".txt\"}"));

        // A phone has a brightness mode; Robolectric's settings start without one.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertTrue(b("setScreenLight", "{\"value\":\"0.5\"}"));
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(b("setScreenLight", "{\"value\":\"3\"}"));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        assertTrue(b("vibrate", "{\"value\":\"200\",\"amplitude\":\"100\"}"));
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
