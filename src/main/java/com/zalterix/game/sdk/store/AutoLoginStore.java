/*
 * Holds the auto-login switch as an int in preferences, 1 for on and 0 for off. Each call reads or
 * writes it directly, with no in-memory copy.
 */
package com.zalterix.game.sdk.store;

import com.zalterix.game.sdk.app.YXTApplicationWrapper;
import com.zalterix.game.sdk.common.utils.StoreUtils;

public class AutoLoginStore {

    public static AutoLoginStore m_instance;

    public final String USER_KEY = "yxt.store.user";
    public final String AUTO_LOGIN_KEY = "yxt.store.autoLogin";

    public AutoLoginStore() {
    }

    public static AutoLoginStore getInstance() {
        if (null == m_instance) {
            m_instance = new AutoLoginStore();
        }
        return m_instance;
    }

    public void setAutoLogin(boolean flag) {
        StoreUtils.putInt(YXTApplicationWrapper.getCurrApplication(), AUTO_LOGIN_KEY, flag ? 1 : 0);
    }

    public boolean isAutoLogin() {
        // Defaults to 1 when never set, so auto login counts as on until setAutoLogin(false) is
        // called.
        return StoreUtils.getInt(YXTApplicationWrapper.getCurrApplication(), AUTO_LOGIN_KEY, 1) == 1;
    }
}
