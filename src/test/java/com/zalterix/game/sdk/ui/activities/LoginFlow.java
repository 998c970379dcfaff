package com.zalterix.game.sdk.ui.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowToast;

import start.Host;

/** Steps the login tests share: the start up to the first login page, and what the game got. */
public class LoginFlow {

    public static void run(String... lines) throws Exception {
        for (String line : lines) {
            Host.perform(line);
        }
    }

    /** Launch, privacy agreed, `login` called; the game's messages so far are dropped. */
    public static void start() throws Exception {
        Host.launch();
        run("unity GameObject OnSDK", "tap yxt_confirm_ok", "call platform_sdk login {}");
        UnityPlayer.messages.clear();
    }

    /** The code of the game's last `login` callback, 0 when none came. */
    public static int login() {
        int code = 0;
        for (String m : UnityPlayer.messages) {
            JSONObject o = JSON.parseObject(m);
            if ("login".equals(o.getString("funcName"))) {
                code = JSON.parseObject(o.getString("result")).getIntValue("code");
            }
        }
        return code;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the phone login page: registers by name and lands on the next page. */
    public static void register(String name, String password) throws Exception {
        run("tap yxt_password_login", "tap yxt_login_register");
        fill(name, password);
    }

    public static void fill(String name, String password) throws Exception {
        run("type yxt_register_username " + name,
                "type yxt_register_password " + password, "tap yxt_protocol_check", "tap yxt_register_ok");
    }

    public static void realName(String idCard) throws Exception {
        run("type yxt_real_name 张三", "type yxt_real_name_card " + idCard, "tap yxt_real_name_ok");
    }
}
