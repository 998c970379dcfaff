// Stand-in for the Douyin open SDK's API (not served by Maven Central). There is no Douyin app here, so a sign-in
// request is answered at once: the caller's entry activity receives a failed authorization (errorCode -1).
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {
    private static final String EXTRA_ERROR_CODE = "douyin_stub_error_code";
    private static final String EXTRA_ERROR_MSG = "douyin_stub_error_msg";
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(Authorization.Request request) {
        Intent intent = new Intent();
        intent.setClassName(activity, request.callerLocalEntry);
        intent.putExtra(EXTRA_ERROR_CODE, -1);
        intent.putExtra(EXTRA_ERROR_MSG, "Douyin app not available");
        activity.startActivity(intent);
        return false;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        handler.onResp(response);
        return true;
    }
}
