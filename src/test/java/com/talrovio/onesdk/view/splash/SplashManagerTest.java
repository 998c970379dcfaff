package com.talrovio.onesdk.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obrifen.GDKActivity;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/**
 * The splash configured in osdk_config shows its image at the start and goes on to its second stage by
 * itself; the game's closeSplash ends that at once. Then the privacy dialog follows, and a server
 * version above the installed one shows the update dialog in place of the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    @Test
    public void configuredSplashShowsItsImageUntilClosedThenTheUpdateShows() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("version", JSONObject.parseObject("{\"versionCode\":99,\"versionName\":\"2.0\",\"url\":\"http://127.0.0.1:18080/apk\",\"versionDesc\":\"New\"}"));
        ConfigHandler.getInstance().setConfigInfo("splash", "[{\"splash_time\":2,\"splash_type\":1},{\"splash_time\":60,\"splash_type\":1}]");
        GDKActivity activity = Host.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        SplashView splash = (SplashView) content.getChildAt(content.getChildCount() - 1);
        int id = activity.getResources().getIdentifier("iv_loading", "id", activity.getPackageName());
        ImageView image = splash.findViewById(id);
        Object first = image.getDrawable();
        assertNotNull(first);

        for (int i = 0; i < 3; i++) {
            Host.settle();
        }
        assertSame(content, splash.getParent());
        assertNotSame(first, image.getDrawable());
        OneSDK.closeSplash();
        Host.settle();
        assertNull(splash.getParent());

        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");
        assertEquals("New", ((TextView) Host.view("yxt_update_desc")).getText().toString());
        assertFalse(server.seen.contains("/user/message"));
    }
}
