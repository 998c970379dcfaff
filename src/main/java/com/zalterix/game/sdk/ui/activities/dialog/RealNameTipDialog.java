/*
 * Shows a modal tip with a message and one button, and reports the button press to a callback. In
 * ok mode the button reads as confirm and closes the dialog before the callback; otherwise it
 * reads as exit and the dialog stays open while only the callback runs. Back presses and outside
 * touches are disabled, so the button is the only control.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;

public class RealNameTipDialog {

	public interface ConfirmCallback {
		void onConfirm();
	}

	public boolean okMode;
	public ConfirmCallback callback;
	public Context context;
	public Dialog dialog;
	public String title;

	/**
	 * Every field must be set before setupViews(), which reads them and shows the dialog.
	 */
	public static void show(Context context, String title, boolean ok, ConfirmCallback callback) {

		int style = ResourceUtils.getResourceID(context, "R.style.yxt_dialog_with_mask");
		RealNameTipDialog dialog = new RealNameTipDialog(context, style);
		dialog.context = context;
		dialog.title = title;
		dialog.okMode = ok;
		dialog.callback = callback;
		dialog.setupViews();
	}

	public static boolean isOkMode(RealNameTipDialog dialog) {
		return dialog.okMode;
	}

	public static ConfirmCallback getCallback(RealNameTipDialog dialog) {
		return dialog.callback;
	}

	public void dismiss() {

		if (this.dialog != null) {
			try {
				this.dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public RealNameTipDialog(Context context, int resStyle) {

		this.context = context;
		this.dialog = new Dialog(context, resStyle);
		this.dialog.setCancelable(false);
		this.dialog.setCanceledOnTouchOutside(false);
		Window window = this.dialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public final void setupViews() {

		this.dialog.show();
		Window window = this.dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(ResourceUtils.getResourceID(this.context, "R.layout.yxt_real_name_tip_layout"));

		Button ok = ResourceUtils.getViewByWindow(window,"R.id.yxt_rn_ok");
		if (this.okMode) {
			ok.setText(ResourceUtils.getString(this.context, "R.string.yxt_rn_tip_ok"));
		} else {
			ok.setText(ResourceUtils.getString(this.context, "R.string.yxt_rn_tip_exit"));
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside ok mode nothing here dismisses the dialog, so it stays visible after the
				// callback runs.
				if (RealNameTipDialog.this.okMode) {
					dismiss();
				}
				// A null callback is allowed; the button then only dismisses, and only in ok mode.
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});

		TextView content = ResourceUtils.getViewByWindow(window,"R.id.yxt_rn_tip_content");
		// The title argument is shown as the body text of the tip.
		content.setText(this.title);
	}
}
