/*
 * Calls YXTPlatform.login right after launch, before the init dialog is confirmed, then taps its
 * confirm button and expects LoginActivity on top.
 */
package com.zalterix.game.sdk.service;

import static org.junit.Assert.assertEquals;

import com.zalterix.game.sdk.YXTPlatform;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.ILoginListener;
import com.zalterix.game.sdk.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

/** A login asked for before init waits for it, then opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginBeforeInitTest {

    @Test
    public void loginBeforeInitWaitsForInit() throws Exception {
        Host.launch();
        YXTPlatform.getInstance().login(Host.top(), new ILoginListener() {
            // Both callbacks are empty: the result is judged only by the top activity.
            @Override
            public void onLoginSuccess(UUser user) {
            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {
            }
        });
        Host.perform("tap yxt_confirm_ok");
        assertEquals(LoginActivity.class, Host.top().getClass());
    }
}
