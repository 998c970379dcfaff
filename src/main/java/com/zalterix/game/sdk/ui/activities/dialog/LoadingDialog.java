/*
 * A progress dialog that, once created, shows a frame-animated spinner image and, if asked, a text
 * message under it. Its style, layout, views and drawable are looked up by name at runtime through
 * ResourceUtils.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;

public class LoadingDialog extends Dialog {

	public Context context;

	/**
	 * Uses the named common dialog style; the other constructor takes an explicit theme id
	 * instead.
	 */
	public LoadingDialog(Context context) {
		super(context, ResourceUtils.getResourceID(context, "R.style.yxt_common_dialog"));
		this.context = context;
	}
	
	public LoadingDialog(Context context, int attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * The message view exists only after onCreate has set the layout; if the lookup finds nothing,
	 * the text is silently dropped.
	 */
	public void setMessage(String msg) {

		int resourceID = ResourceUtils.getResourceID(context, "R.id.yxt_loading_msg");
		TextView msgView = findViewById(resourceID);
		if (msgView != null) {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		int resourceID = ResourceUtils.getResourceID(context, "R.layout.yxt_progress_dialog");
		setContentView(resourceID);
		
		int resourceID2 = ResourceUtils.getResourceID(context, "R.id.yxt_loading_image");
		ImageView imageView = findViewById(resourceID2);
		imageView.setImageResource(ResourceUtils.getResourceID(context, "R.drawable.yxt_progress_round"));
		// The cast requires the drawable resource to be an animation list; any other drawable type
		// throws here.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
	}
}
