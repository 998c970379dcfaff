/*
 * Prompts the user to update the app to a newer version and opens its download link through an
 * ACTION_VIEW intent. Optional updates can be declined and muted for later launches through a
 * checkbox stored under isNeverShow, while forced updates hide both the cancel button and the
 * checkbox and ignore that setting. A class-wide shown flag keeps a second prompt from opening
 * until dismiss() clears it; back presses and outside touches cannot close the dialog.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.config.AppConfig;

public class UpdateDialog {

	/**
	 * Set by showContent() and cleared only in dismiss(), which a forced prompt never reaches
	 * through its own buttons.
	 */
	public static boolean shown;

	public AppConfig.VersionInfo updateInfo;
	public AlertDialog dialog;
	public Boolean neverShow;
	public TextView contentView;
	public Activity activity;
	public LinearLayout notShowLayout;
	public CheckBox notShowCheck;

	public UpdateDialog(Activity activity, AppConfig.VersionInfo updateInfo) {

		this.updateInfo = updateInfo;
		this.activity = activity;
		this.dialog = new AlertDialog.Builder(activity).create();
		this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	public static void show(Activity activity, AppConfig.VersionInfo updateInfo) {

		UpdateDialog dialog = new UpdateDialog(activity, updateInfo);
		dialog.showContent();
	}

	public static void startDownload(UpdateDialog dialog) {
		dialog.openDownloadUrl();
	}

	public static Activity getActivity(UpdateDialog dialog) {
		return dialog.activity;
	}

	public void dismiss() {

		shown = false;
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void openDownloadUrl() {

		// A null or empty URL shows an error tip instead of starting an intent.
		if (TextUtils.isEmpty(this.updateInfo.getUrl())) {
			ResourceUtils.showTip(activity, "R.string.yxt_update_url_error");
			return;
		}

		Uri uri = Uri.parse(this.updateInfo.getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(intent);
	}

	public void showContent() {

		// The stored mute setting is read only for optional updates and is checked before shown,
		// so a muted prompt leaves the flag untouched.
		if (!this.updateInfo.isForceUpdate()) {
			this.neverShow = StoreUtils.getBoolean(this.activity, "isNeverShow", false);
			if (neverShow) return;
		}

		if (shown) return;
		shown = true;

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(color);

		int resourceID = ResourceUtils.getResourceID(this.activity, "R.layout.yxt_layout_update_dialog");
		View contentView = View.inflate(this.activity, resourceID, null);

		window.setContentView(contentView);
		this.contentView = ResourceUtils.getViewByWindow(window, "R.id.yxt_update_content");

		this.notShowLayout = ResourceUtils.getViewByWindow(window, "R.id.yxt_ll_not_show");
		this.notShowCheck = ResourceUtils.getViewByWindow(window, "R.id.yxt_not_show_check");

		String content;
		if (this.updateInfo.isForceUpdate()) {
			notShowLayout.setVisibility(View.GONE);
			content = ResourceUtils.getString(this.activity, "R.string.yxt_update_content_force");
			// The version name is formatted into the resource text; String.format ignores it if
			// the text has no placeholder.
			content = String.format(content, this.updateInfo.getVersionName());
		} else {
			notShowLayout.setVisibility(View.VISIBLE);
			content = ResourceUtils.getString(this.activity, "R.string.yxt_update_content");
			content = String.format(content, this.updateInfo.getVersionName());
		}
		this.contentView.setText(content);

		TextView desc = ResourceUtils.getViewByWindow(window, "R.id.yxt_update_desc");

		// The description view is optional in the layout; an empty description hides it.
		if(desc != null) {
			if (TextUtils.isEmpty(this.updateInfo.getVersionDesc())) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setText(this.updateInfo.getVersionDesc());
			}
		}

		final Button negative = ResourceUtils.getViewByWindow(window, "R.id.yxt_update_cancel");
		final Button positive = ResourceUtils.getViewByWindow(window, "R.id.yxt_update_ok");

		if (!this.updateInfo.isForceUpdate()) {
			negative.setVisibility(View.VISIBLE);
		} else {
			negative.setVisibility(View.GONE);
		}
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the link does not dismiss the dialog, so a forced prompt is still there
				// when the user returns.
				openDownloadUrl();
			}
		});

		notShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The setting is written on every toggle and read by the next showContent(), so
				// unchecking before closing undoes it.
				if (isChecked) {
					StoreUtils.putBoolean(activity, "isNeverShow", true);
				} else {
					StoreUtils.putBoolean(activity, "isNeverShow", false);
				}

			}
		});
	}
}
