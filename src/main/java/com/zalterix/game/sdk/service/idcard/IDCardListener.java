/*
 * Callback pair through which ID card verification reports a cancel or a pass, each with the
 * current user.
 */
package com.zalterix.game.sdk.service.idcard;

import com.zalterix.game.sdk.data.UUser;

public interface IDCardListener {
    void onIdCardCancel(UUser user);
    void onIdCardPass(UUser user);
}
