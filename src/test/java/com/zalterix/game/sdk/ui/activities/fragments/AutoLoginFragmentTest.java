/*
 * Registers and verifies alice01, then works in three rounds, each starting with a logout and a
 * login call. The first round reaches the password page, toggles the eye twice, and tries a wrong
 * and then the right password. The second registers bob0001 and picks alice01 from the account
 * list, and the third removes the shown account. Each count comes from a new AccountManager rather
 * than one held by the screens.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.store.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Game;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginFragmentTest {

    private static String text(String id) {
        return ((TextView) Host.view(id)).getText().toString();
    }

    /**
     * After a logout the saved account's page opens; the password page is filled from the last login, its
     * eye shows and hides the password, and a wrong password is refused. The saved-account list keeps each
     * account once: another account is chosen and logged in by its token; removing the shown account shows
     * the other one and the removal is kept.
     */
    @Test
    public void passwordPageAndAccountListLogInTheSavedAccounts() throws Exception {
        Game.start();
        Game.register("alice01", "secret1");
        Game.realName(Game.ADULT);
        // Other login, then password login, leads from the saved account's page to the password
        // page.
        Game.run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login", "tap yxt_password_login");
        assertEquals("alice01", text("yxt_login_username"));
        TextView password = (TextView) Host.view("yxt_login_password");
        assertEquals("secret1", password.getText().toString());
        Host.perform("tap yxt_password_switch");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Host.perform("tap yxt_password_switch");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clears the earlier login's 200 so the 0 below comes from the wrong password.
        UnityPlayer.messages.clear();
        Game.run("type yxt_login_password wrong99", "tap yxt_login_ok");
        assertEquals("用户名或密码错误", Game.toast());
        assertEquals(0, Game.code("login"));
        Game.run("type yxt_login_password secret1", "tap yxt_login_ok");
        assertEquals(200, Game.code("login"));

        Game.run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login",
                "tap yxt_password_login", "tap yxt_login_register", "type yxt_register_username bob0001",
                "type yxt_register_password secret2", "tap yxt_register_ok");
        Game.realName(Game.ADULT);
        // Item 1 of the list is alice01 here, with bob0001 the account shown after his login.
        Game.run("call platform_sdk logout {}", "call platform_sdk login {}", "tap btn_curr_account", "tap yxt_account_list 1");
        assertEquals("alice01", text("yxt_selected_account"));
        assertEquals(2, new AccountManager().getAccountCount());
        // Cleared so the 200 below answers this token login, not bob0001's.
        UnityPlayer.messages.clear();
        Host.perform("tap yxt_login_ok");
        assertEquals(200, Game.code("login"));
        assertEquals("alice01", LoginManager.getInstance().getCurrentUser().getName());

        // Removes the shown account, alice01 after the last login, and confirms the deletion.
        Game.run("call platform_sdk logout {}", "call platform_sdk login {}", "tap btn_curr_account",
                "tap yxt_btn_remove", "tap yxt_del_button");
        assertEquals("bob0001", text("yxt_selected_account"));
        assertEquals(1, new AccountManager().getAccountCount());
    }
}
