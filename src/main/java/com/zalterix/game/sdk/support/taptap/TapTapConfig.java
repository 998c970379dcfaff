/*
 * Holds TapTap client credentials and uses them to initialize the TapTap SDK with logging turned
 * off. It also starts the SDK's game update check, whose cancel handler does nothing. clientId and
 * clientToken start empty, so they must be set before initSdk.
 */
package com.zalterix.game.sdk.support.taptap;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

public class TapTapConfig {

    public String clientId= "";
    public String clientToken = "";


    public void initSdk(Activity context) {
        TapTapSdkOptions tapSdkOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapSdkOptions.setEnableLog(false);
        TapTapSdk.init(context, tapSdkOptions);
    }

    public void checkUpdate(Activity context) {
        TapTapUpdate.updateGame(context, new TapTapUpdateCallback() {

            @Override
            public void onCancel() {

            }
        });
    }
}
