/*
 * Receives the final outcome of a login attempt from LoginManager: either the logged-in user or a
 * failure code and message.
 */
package com.zalterix.game.sdk.service.login;

import com.zalterix.game.sdk.data.UUser;

public interface ILoginListener {
    void onLoginSuccess(UUser User);

    void onLoginFailed(int errorCode, String msg);
}
