/*
 * Hosts the WeChat H5 payment page in a WebView. onCreate reads url, referer and redirectUrl from
 * the intent, adds a scheme to the referer if it lacks one, appends the encoded redirect URL to
 * url, and then loads the page. The WebViewClient hands weixin pay links to the WeChat app, marks
 * payReturned when the redirect URL comes up, and reloads every other URL with the Referer header.
 * The back key, a resume after the redirect, or the page calling platform.payResult() each close
 * the activity and ask WXH5PayManager to recheck the order.
 */
package com.zalterix.game.sdk.service.pay.weixin.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.web.JsAlertListener;
import com.zalterix.game.sdk.common.web.SimpleChromeClient;
import com.zalterix.game.sdk.common.web.WebDownloadListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WXH5Activity extends Activity {

	public WebView webView;
	
	public String redirectUrl;
	public String url;
	public String referer;
	/**
	 * Set only by the WebViewClient when the redirect URL is requested; onResume reads it once the
	 * user comes back from the WeChat app.
	 */
	public boolean payReturned = false;
	
	@SuppressLint("JavascriptInterface")
	public final void loadWebPage() {
		webView = (WebView) ResourceUtils.getView(this, "R.id.yxt_wx_web_client");
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes JsInterface to page script as the global "platform", so the page can call
		// platform.payResult().
		webView.addJavascriptInterface(new JsInterface(), "platform");
		webView.setWebViewClient(new WebViewClient() {
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Newer WebViews call this overload; it delegates to the string overload so both
				// paths follow the same rules.
				return shouldOverrideUrlLoading(view, request.getUrl().toString());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TSDK", "weixin h5 pay url:" + url);
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Starting a view intent for the weixin scheme throws when no installed
						// app handles it; the catch turns that into a tip instead of a crash.
						startActivity(intent);
					} catch (Exception e) {
						Log.e("TSDK", "weixin not installed.");
						ResourceUtils.showTip(WXH5Activity.this, "R.string.yxt_weixin_not_installed");
					}
				} else if (url.equals(redirectUrl)) {
					payReturned = true;
				} else {
					Log.d("TSDK", "load url with referer............." + url);
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", referer);
					// Loading the URL here instead of returning false lets every navigation carry
					// the Referer header, not just the first one.
					view.loadUrl(url, extraHeaders);
				}
				// Returning true for every URL stops the WebView from loading by itself, so the
				// redirect page is never displayed.
				return true;
			}

		});
		// The alert listener is empty, so page alerts are dropped.
		webView.setWebChromeClient(new SimpleChromeClient(new JsAlertListener() {
			
			@Override
			public void onAlertMessage(String message, JsResult jsResult) {
			}
		}));
		
		//设置Web视图下载监听
		webView.setDownloadListener(new WebDownloadListener(this));
		
		Log.d("TSDK", "weixin h5 pay refer url:" + referer);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The first load carries the same Referer header as later navigations.
		extraHeaders.put("Referer", referer);
		
		webView.loadUrl(url, extraHeaders);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceID(this, "R.layout.yxt_wx_h5_webview"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        Intent intent = getIntent();
        redirectUrl = intent.getStringExtra("redirectUrl");
        url = intent.getStringExtra("url");
        referer = intent.getStringExtra("referer");
        // Without a url or referer nothing is shown, but a recheck still runs so the caller's
        // PayCallback gets an answer.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(referer)) {
        	Log.e("TSDK", "url and referer can not be null");
        	WXH5PayManager.getInstance().recheckOrder();
        	this.finish();
        } else {
        	referer = referer.trim();
        	if (!referer.startsWith("http")) {
        		referer = "http://" + referer;
        	}
        	try {//增加redirect_url
    			// The "&" joins the URL's existing query. Encoding keeps any ? and & in the
    			// redirect URL from splitting the outer query.
    			url += "&redirect_url=" + URLEncoder.encode(redirectUrl, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
        	Log.d("TSDK", "weixin h5 pay redirect url:" + redirectUrl
        								   + ";url:" + url + ";referer:" + referer);
        	loadWebPage();
        }
       
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The order is checked on back as well, since the user may have paid before leaving.
			finish();
			WXH5PayManager.getInstance().recheckOrder();
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("TSDK", "onPause called in WXH5Activity. enter weixin pay ");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("TSDK", "onResume called in WXH5Activity");
		// This triggers only after the redirect URL was seen, which happens when the page returns
		// from the WeChat app.
		if (payReturned) {
			finish();
			WXH5PayManager.getInstance().recheckOrder();
		}
	}
	
	public class JsInterface {
		@JavascriptInterface
		public void payResult() {
			Log.d("TSDK", "weixin h5 pay result callback called.");
			finish();
			WXH5PayManager.getInstance().recheckOrder();
		}
	}
	
}
