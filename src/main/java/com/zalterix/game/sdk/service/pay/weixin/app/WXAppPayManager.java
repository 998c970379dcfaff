/*
 * Drives WeChat in-app payment. pay() parses a JSON order into a PayReq, creates and registers the
 * IWXAPI on the first order that parses, and sends the request to the WeChat app. The result comes
 * back through WXPayEntryActivity: it passes its intent to handleIntent, and then passes the
 * response to handleResp, which maps the error code onto the stored PayCallback. One lazily
 * created instance holds the api and the callback of the latest pay call, so handleIntent only
 * works after pay has created the api.
 */
package com.zalterix.game.sdk.service.pay.weixin.app;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.service.pay.PayCallback;

import org.json.JSONObject;

public class WXAppPayManager {
	
	public Activity activity;
	public static WXAppPayManager instance;
	public IWXAPI api;
	/**
	 * Once set, the api is never rebuilt, so every later order reuses the client registered with
	 * the first order's appId.
	 */
	public boolean registered = false;
	public PayCallback callback;
	
	public static WXAppPayManager getInstance() {
		if (instance == null) {
			instance = new WXAppPayManager();
		}
		return instance;  
	}
	
	/**
	 * Reads seven string keys; the JSON key "timestamp" fills timeStamp. Malformed JSON or any
	 * missing key is caught and gives null, which pay reports as a parse failure.
	 */
	public final PayReq parseOrder(String order) {
		JSONObject obj;
		try {
			obj = new JSONObject(order);
			PayReq req = new PayReq();
			req.appId = obj.getString("appId");
			req.partnerId = obj.getString("partnerId");
			req.prepayId = obj.getString("prepayId");
			req.packageValue = obj.getString("packageValue");
			req.nonceStr = obj.getString("nonceStr");
			req.timeStamp = obj.getString("timestamp");
			req.sign = obj.getString("sign");
			return req;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void pay(final Activity act, String openiid, String payData, PayCallback callback) {
		this.activity = act;
		// The callback is replaced on every call, so a response always goes to the most recent
		// caller.
		this.callback = callback;
		try {
			PayReq req = parseOrder(payData);
			if (req == null) {
				Log.e("TSDK", "weixin pay failed. parse order data failed:" + payData);
				callback.onFailed("parse order data failed");
			} else {
				if (!registered) {
					registered = true;
					api = WXAPIFactory.createWXAPI(act.getApplicationContext(), req.appId);
					api.registerApp(req.appId);
				}
				api.sendReq(req);
			}
		} catch (Exception e) {
			callback.onFailed("weixin pay failed with exception:" + e.getMessage());
			Log.e("TSDK", e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		api.handleIntent(intent, handler);
	}

	/**
	 * ERR_OK goes to onSuccess and a user cancel goes to onCancel; any other code, including ones
	 * unknown here, ends as onFailed.
	 */
	public void handleResp(final BaseResp resp) {
		Log.d("TSDK", "weixin pay callback resp:" + resp.errCode + ";msg:" + resp.errStr);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			callback.onSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			callback.onCancel();
			break;
		default:
			callback.onFailed("weixin pay failed");
			break;
		}
	}
}
