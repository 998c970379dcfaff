/*
 * Callback that SdkManager.logout invokes after resetting state and logging out.
 */
package com.zalterix.game.sdk.service;

public interface ILogoutListener {

    void onLogout();
}
