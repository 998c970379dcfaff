package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginFragmentTest {

    /**
     * The saved-account page's list: another account is chosen and logged in by its token; removing
     * the shown account shows the other one and the removal is kept.
     */
    @Test
    public void accountListChoosesAndRemoves() throws Exception {
        start();
        register("alice01", "secret1");
        realName("110101199001011234");
        run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login",
                "tap yxt_password_login", "tap yxt_login_register", "type yxt_register_username bob0001",
                "type yxt_register_password secret2", "tap yxt_register_ok");
        realName("110101199001011234");
        run("call platform_sdk logout {}", "call platform_sdk login {}", "tap btn_curr_account", "tap yxt_account_list 1");
        assertEquals("alice01", shown());
        UnityPlayer.messages.clear();
        run("tap yxt_login_ok");
        assertEquals(200, login());
        assertEquals("alice01", LoginManager.getInstance().getCurrentUser().getName());

        run("call platform_sdk logout {}", "call platform_sdk login {}", "tap btn_curr_account",
                "tap yxt_btn_remove", "tap yxt_del_button");
        assertEquals("bob0001", shown());
        assertEquals(1, new AccountManager().getAccountCount());
    }

    private static String shown() {
        return ((TextView) Host.view("yxt_selected_account")).getText().toString();
    }
}
