/*
 * Receives the payment result from the WeChat app. On creation or on a new intent, the activity
 * hands the intent to WXAppPayManager.handleIntent with itself as the handler, and the SDK then
 * calls onReq or onResp. onResp forwards only pay-type responses to handleResp, and it closes the
 * activity after any response.
 */
package com.zalterix.game.sdk.service.pay.weixin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalterix.game.sdk.common.log.Log;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        WXAppPayManager.getInstance().handleIntent(getIntent(), this);
    }

	@Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAppPayManager.getInstance().handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		Log.d("TSDK", "weixin app pay send req...");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("TSDK", "weixin app pay onResp:" + resp.errCode + ";msg:" + resp.errStr);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			try {
				// Exceptions from handleResp, such as when no pay call has stored a callback, are
				// caught so that finish below still runs.
				WXAppPayManager.getInstance().handleResp(resp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		finish();
	}
}
