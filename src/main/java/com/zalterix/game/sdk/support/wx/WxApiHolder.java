/*
 * Process-wide holder for one IWXAPI. init builds it once and registers the app id; getInstance
 * hands it out and throws until init has run.
 */
package com.zalterix.game.sdk.support.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {

    public String appId;
    public IWXAPI wxApi;
    public static WxApiHolder instance = null;

    /**
     * Double-checked under the class lock so concurrent first calls create a single holder; later
     * calls, even with a different appId, change nothing.
     */
    public static void init(Context ctx, String appId) {
        if (instance == null) {
            synchronized (WxApiHolder.class) {
                if (instance == null) {
                    instance = new WxApiHolder(ctx);
                    instance.appId = appId;
                    // Uses the application context so the API does not keep the passed context
                    // alive.
                    instance.wxApi = WXAPIFactory.createWXAPI(ctx.getApplicationContext(), appId, true);
                    instance.wxApi.registerApp(appId);
                }
            }
        }
    }

    public static synchronized WxApiHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("");
        }
        return instance;
    }

    public WxApiHolder(Context ctx) {
    }

    public IWXAPI getApi() {
        return wxApi;
    }
}
