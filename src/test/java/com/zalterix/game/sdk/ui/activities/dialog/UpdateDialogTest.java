package com.zalterix.game.sdk.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** A server version code above the installed one shows the update dialog in place of the notice. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void higherVersionShowsTheUpdateDialog() throws Exception {
        StandInServer server = StandInServer.start();
        server.appConfig.put("version", JSONObject.parseObject("{\"versionCode\":99,\"versionName\":\"2.0\",\"url\":\"http://127.0.0.1:18080/apk\",\"versionDesc\":\"New\"}"));
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");

        assertEquals("New", ((TextView) Host.view("yxt_update_desc")).getText().toString());
        assertFalse(server.seen.contains("/user/message"));
    }
}
