/*
 * Receives WeChat SDK callbacks. onCreate passes the launching intent to the shared IWXAPI, which
 * reports back through onReq or onResp. Auth responses are forwarded to WxLoginManager, and the
 * activity closes after any response.
 */
package com.zalterix.game.sdk.support.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class SDKWXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("", "WXEntryActivity onCreate: ");
        try {
            // If WxApiHolder.init has not run, getInstance throws IllegalStateException and the
            // activity closes at once.
            WxApiHolder.getInstance().getApi().handleIntent(getIntent(), this);
        } catch (IllegalStateException e) {
            finish();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("", "WXEntryActivity onReq: ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("", "WXEntryActivity onResp: ");
        // Only SendAuth responses go on to login; the cast in WxLoginManager.handleAuthResponse
        // relies on this check.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResponse(baseResp);
        }
        finish();
    }

    private void handleAuthResponse(BaseResp baseResp) {
        WxLoginManager.handleAuthResponse(this, baseResp);
        finish();
    }
}
