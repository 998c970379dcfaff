package com.zalterix.game.sdk.ui.activities.fragments;

import static com.zalterix.game.sdk.ui.activities.LoginFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * After a logout the saved account's page opens; the password page is filled from the last login,
     * and its eye shows and hides the password.
     */
    @Test
    public void loginWithWrongThenRightPassword() throws Exception {
        start();
        register("alice01", "secret1");
        realName("110101199001011234");
        run("call platform_sdk logout {}", "call platform_sdk login {}", "tap yxt_other_login", "tap yxt_password_login");
        assertEquals("alice01", ((TextView) Host.view("yxt_login_username")).getText().toString());
        TextView password = (TextView) Host.view("yxt_login_password");
        assertEquals("secret1", password.getText().toString());
        run("tap yxt_password_switch");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        run("tap yxt_password_switch");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        UnityPlayer.messages.clear();
        run("type yxt_login_password wrong99", "tap yxt_login_ok");
        assertEquals("用户名或密码错误", toast());
        assertEquals(0, login());
        run("type yxt_login_password secret1", "tap yxt_login_ok");
        assertEquals(200, login());
    }
}
