/*
 * Receives the Douyin app's reply intent and hands it to the open SDK through handleIntent, which
 * calls back onReq, onResp or onErrorIntent on this activity. Authorization responses go to
 * DouYinHelper.handleAuthResponse, and the activity then finishes. An unusable intent also
 * finishes it.
 */
package com.zalterix.game.sdk.support.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class SDKDouYinEntryActivity extends Activity implements IApiEventHandler {

    private DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TSDK", "SDKDouYinEntryActivity onCreate: ");

        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("TSDK", "SDKDouYinEntryActivity onNewIntent: ");

        // setIntent keeps getIntent in step with the latest reply, and the API is created here if
        // onCreate has not set it.
        setIntent(intent);
        if (douYinOpenApi == null) {
            douYinOpenApi = DouYinOpenApiFactory.create(this);
        }

        douYinOpenApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("TSDK", "SDKDouYinEntryActivity onReq: ");

    }

    @Override
    public void onErrorIntent(Intent intent) {
        Log.d("TSDK", "SDKDouYinEntryActivity onErrorIntent: bad intent");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("TSDK", "SDKDouYinEntryActivity onResp: ");
        // 2: 授权响应
        if (resp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                Log.d("TSDK", "SDKDouYinEntryActivity onResp: auth success " + response.grantedPermissions);
            } else {
                Log.d("TSDK", "SDKDouYinEntryActivity onResp: auth failed " + response.grantedPermissions);
            }

            handleAuthResponse(resp);
        }
    }

    /**
     * Passes this activity to DouYinHelper for UI-thread posting and the device id lookup, then
     * closes the entry screen.
     */
    private void handleAuthResponse(BaseResp resp) {
        DouYinHelper.handleAuthResponse(this, resp);
        finish();
    }

}
