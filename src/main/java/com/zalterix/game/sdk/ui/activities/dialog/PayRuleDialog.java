/*
 * Shows a non-cancelable popup that renders rule text, given as HTML, in a WebView, with a ticket
 * or coin title chosen by type. A class-wide flag allows one such popup at a time: show() sets it
 * and returns early while it is set, and dismiss() clears it. Links inside the content are logged
 * and not followed.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;

public class PayRuleDialog {

	/**
	 * Shared by all instances, so no second popup opens until the first is closed through
	 * dismiss().
	 */
	public static boolean shown = false;

	public String content;
	public AlertDialog dialog;
	public Activity activity;
	public WebView webView;
	public int type; // 1 = 点券，其他 = 金币

	public PayRuleDialog(Activity activity, int type, String content) {

		this.activity = activity;
		this.content = content;
		this.type = type;
		this.dialog = new AlertDialog.Builder(activity).create();
		this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	public void dismiss() {

		shown = false;
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDefault() {
		this.show(true);
	}

	public void show(final boolean closable) {

		if (shown) return;
		shown = true;

		// The content view is set after show(), so it replaces the layout the AlertDialog installs
		// when first shown.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(color);

		int resourceID = ResourceUtils.getResourceID(this.activity, "R.layout.yxt_layout_pay_rule_dialog");
		View contentView = View.inflate(this.activity, resourceID, null);

		window.setContentView(contentView);
		webView = ResourceUtils.getViewByWindow(window, "R.id.yxt_rule_content");
		ImageView ivClose = ResourceUtils.getViewByWindow(window, "R.id.yxt_iv_close");
		TextView tvTitle = ResourceUtils.getViewByWindow(window, "R.id.yxt_rule_title");
		if (type == 1) {
			tvTitle.setText(ResourceUtils.getString(this.activity, "R.string.yxt_ticket_rule_title"));
		} else {
			tvTitle.setText(ResourceUtils.getString(this.activity, "R.string.yxt_coin_rule_title"));
		}
		ivClose.setClickable(true);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With closable false the close icon does nothing, and since the dialog is not
				// cancelable it then closes only when code calls dismiss().
				if (closable) {
					dismiss();
				}
			}
		});

		String contentType = "text/html";
		String charsetName = "utf-8";
		webView.loadDataWithBaseURL(null, this.content, contentType, charsetName, null);
		// A fixed text zoom keeps the HTML at its own size whatever the system font scale.
		webView.getSettings().setTextZoom(100);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TSDK", "url:" + url);
				return true;
			}
		});
	}
}
