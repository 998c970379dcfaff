/*
 * Starts the ID card verification screen and relays its outcome. start stores the listener and
 * launches IDCardActivity. notifyCancel or notifyPass later hand LoginManager's current user to
 * that listener.
 */
package com.zalterix.game.sdk.service.idcard;

import android.app.Activity;
import android.content.Intent;

import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.activities.IDCardActivity;

public class IDCardManager {
    public static IDCardManager instance;
    public IDCardListener listener;

    public static IDCardManager getInstance() {
        if (instance == null) {
            instance = new IDCardManager();
        }
        return instance;
    }

    /**
     * Only the latest listener is kept, so a second start replaces the first; it also stays stored
     * after a notify call.
     */
    public void start(Activity activity, IDCardListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, IDCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳过实名认证
     */
    public void notifyCancel() {
        // Does nothing if start was never called.
        if (listener != null) {
            listener.onIdCardCancel(LoginManager.getInstance().getCurrentUser());
        }
    }

    /**
     * 实名认证通过
     */
    public void notifyPass() {
        if (listener != null) {
            listener.onIdCardPass(LoginManager.getInstance().getCurrentUser());
        }
    }
}
