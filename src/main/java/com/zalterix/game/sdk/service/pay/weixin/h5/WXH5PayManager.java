/*
 * Starts WeChat H5 payment and confirms the result by asking the server about the order. startPay
 * resets the shared state, checks that the JSON has webUrl, referUrl and redirectUrl, and launches
 * WXH5Activity. When that activity ends it calls recheckOrder, which queries the order through
 * OrderApi for coin charges or GameChargeApi otherwise, and the result callback reports success or
 * failure. Every field set by startPay and read by the checks is guarded by lock. checking stops
 * overlapping queries, success blocks any report after a success, and the order id tags each query
 * so answers for an older order are dropped.
 */
package com.zalterix.game.sdk.service.pay.weixin.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.GameChargeApi;
import com.zalterix.game.sdk.api.impl.OrderApi;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.data.VersionInfo;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.service.pay.PayCallback;

import org.json.JSONObject;

public class WXH5PayManager {
	
	public static WXH5PayManager instance;
	public PayCallback callback;
	public boolean coinCharge;
	public String orderId;
	/**
	 * True from the start of a query until its callback runs; while it is true, further checkOrder
	 * calls return without reporting.
	 */
	public boolean checking;
	/**
	 * Once true, it stays true until the next startPay, and all later checks and callbacks are
	 * ignored.
	 */
	public boolean success;
	public final Object lock = new Object();
	
	public static WXH5PayManager getInstance() {
		if (instance == null) {
			instance = new WXH5PayManager();
		}
		return instance;  
	}
	
	public void startPay(Activity act, boolean isCoinCharge, String orderId, String payData, PayCallback cb) {
		try {
			synchronized (lock) {
				callback = cb;
				this.orderId = orderId;
				coinCharge = isCoinCharge;
				// Resetting before the payData is checked means even a rejected startPay makes
				// orderId current. Answers still pending for the previous order then count as
				// stale.
				checking = false;
				success = false;
			}
			JSONObject obj = new JSONObject(payData);
			String webUrl = obj.optString("webUrl", "");
			String referUrl = obj.optString("referUrl", "");
			String redirectUrl = obj.optString("redirectUrl", "");
			if (TextUtils.isEmpty(webUrl) || TextUtils.isEmpty(referUrl) || TextUtils.isEmpty(redirectUrl)) {
				Log.e("TSDK", "wx h5 pay failed. url/redirectUrl/referUrl can not be null");
				cb.onFailed("wx h5 pay failed. url/redirectUrl/referUrl can not be null");
				return;
			}
			Intent intent = new Intent(act, WXH5Activity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("orderID", orderId);
	        intent.putExtra("url", webUrl);
	        intent.putExtra("referer", referUrl);
	        intent.putExtra("redirectUrl", redirectUrl);
	        act.startActivity(intent);
		} catch (Exception e) {
			cb.onFailed("wx h5 pay failed with exception:" + e.getMessage());
			Log.e("TSDK", e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void recheckOrder() {
		checkOrder();
	}
	
	/**
	 * The order id is captured when the query starts and compared with the current orderId when
	 * the answer arrives. For example: a check for A is running, then startPay for B sets orderId
	 * to B, so A's answer is dropped.
	 */
	public final ResultCallback<VersionInfo> orderCheckCallback(String checkingOrderId) {
		return new ResultCallback<VersionInfo>() {

        	@Override
        	public void onSuccess(VersionInfo data) {
        		PayCallback duplicateCallback = null;
        		synchronized (lock) {
        			if (!TextUtils.equals(orderId, checkingOrderId)) {
					    Log.d("TSDK", "wx h5 pay ignore stale order check callback.");
					    return;
				    }
					if (success) {
					    Log.d("TSDK", "wx h5 pay ignore callback after success handled.");
					    return;
				    }
        			checking = false;
					// Only a code of 3 counts as paid. Any other code ends the check as a failure
					// and leaves success false, so a later recheck can still query.
					if (data.getVersionCode() == 3) {
						success = true;
					}
        			// The callback is copied under the lock and invoked after it is released, so
        			// caller code never runs while holding lock.
        			duplicateCallback = callback;
        		}
        		if (duplicateCallback == null) {
        			return;
        		}
        		if (data.getVersionCode() == 3) {
        			duplicateCallback.onSuccess();
        		} else {
        			duplicateCallback.onFailed("order check result: not success");
        		}
        	}

        	@Override
        	public void onFailed(int errcode, String msg) {
        		PayCallback duplicateCallback = null;
        		synchronized (lock) {
        			if (!TextUtils.equals(orderId, checkingOrderId)) {
					    Log.d("TSDK", "wx h5 pay ignore stale order check failure callback.");
					    return;
				    }
					if (success) {
					    Log.d("TSDK", "wx h5 pay ignore failure callback after success handled.");
					    return;
				    }
        			// Clearing checking lets a later recheck, for example from the back key, query
        			// again.
        			checking = false;
        			duplicateCallback = callback;
        		}
        		if (duplicateCallback != null) {
        			duplicateCallback.onFailed("order check failed");
				}
        	}
        };
	}

	public void checkOrder() {
		final UUser user = LoginManager.getInstance().getCurrentUser();
		// Without a logged-in user, the failure goes straight to the callback and checking is not
		// changed.
		if (user == null) {
			Log.e("TSDK", "checkOrder failed. user is not exists. not login ? ");
			reportFailure("user not login");
			return;
		}
		PayCallback pendingFailureCallback = null;
		String checkingOrderId = null;
		boolean isCoinCharge = false;
		synchronized (lock) {
			if (success) {
				Log.d("TSDK", "wx h5 pay success already handled. ignore duplicate order check.");
				return;
			}
			if (checking) {
				Log.d("TSDK", "wx h5 pay order checking. ignore duplicate order check.");
				return;
			}
			// With no order id there is nothing to query; the callback read under the lock gets
			// the failure below.
			if (TextUtils.isEmpty(orderId)) {
				pendingFailureCallback = callback;
			} else {
				checking = true;
				checkingOrderId = orderId;
				isCoinCharge = coinCharge;
			}
		}
		if (TextUtils.isEmpty(checkingOrderId)) {
			if (pendingFailureCallback != null) {
				pendingFailureCallback.onFailed("current order id is not exists");
			}
			return;
		}
		ResultCallback<VersionInfo> cb = orderCheckCallback(checkingOrderId);
        // The coinCharge flag captured under the lock picks the server API; both take the same
        // user and order arguments and the same callback.
        if (isCoinCharge) {
        	Log.d("TSDK", "wx h5 pay begin check order for coin charge...");
        	OrderApi.queryOrder(user.getUid(), user.getAccountType(), checkingOrderId, cb);
        } else {
        	Log.d("TSDK", "wx h5 pay begin check order for game charge...");
        	GameChargeApi.queryOrder(user.getUid(), user.getAccountType(), checkingOrderId, cb);
        }	
	}
	
	/**
	 * A null callback, when startPay never ran, means the failure is not reported.
	 */
	public final void reportFailure(String msg) {
		PayCallback duplicateCallback = callback;
		if (duplicateCallback != null) {
			duplicateCallback.onFailed(msg);
		}
	}
}
