/*
 * Loads a notice under key "1" and a version config into StandInServer, launches, sends OnSDK and
 * confirms init. It then checks the notice request's posType and the shown title.
 */
package com.zalterix.game.sdk.service.notice;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

/** The notice at placement 1 shows once init is agreed (the server sends a version, not higher). */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    @Test
    public void placementOneNoticeShowsAfterInit() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("title", "Welcome");
        notice.put("content", "<p>Maintenance at 3am</p>");
        // start() is called for each use; the test relies on every call reaching the same server's
        // maps.
        StandInServer.start().notices.put("1", notice);
        StandInServer.start().appConfig.put("version", JSONObject.parseObject("{\"versionCode\":1}"));
        Host.launch();
        Host.perform("unity GameObject OnSDK");
        Host.perform("tap yxt_confirm_ok");

        assertEquals("1", StandInServer.start().lastParams.get("/user/message").get("posType"));
        assertEquals("Welcome", ((TextView) Host.view("yxt_notice_title")).getText().toString());
    }
}
