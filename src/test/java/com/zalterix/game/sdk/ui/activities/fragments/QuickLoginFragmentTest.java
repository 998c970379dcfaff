package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginFragmentTest {

    /** The fresh account fills the page; refusing the storage permission still registers it. */
    @Test
    public void quickRegisterEndsInLogin() throws Exception {
        start();
        run("tap yxt_quick_login");
        String name = ((TextView) Host.view("yxt_login_username")).getText().toString();
        run("tap yxt_protocol_check", "tap yxt_login_ok", "tap yxt_confirm_cancel");
        assertEquals(name, StandInServer.start().lastParams.get("/user/registerWithName").get("username"));
        realName("110101199303031234");
        assertEquals(200, login());
    }
}
