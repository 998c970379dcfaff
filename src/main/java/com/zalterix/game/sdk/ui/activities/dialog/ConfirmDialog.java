/*
 * Wraps an AlertDialog that shows a title, a message, an OK button and an optional cancel button
 * from a layout found by name, forwarding clicks to a ConfirmCallback. A static showing flag plus
 * a weak reference to the last shown instance keep a second confirm from stacking on one still
 * visible in a live activity, while letting a new one show once the old dialog or its activity is
 * gone. Each call to show first opens the window, then sets its content and wires the buttons.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalterix.game.sdk.common.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class ConfirmDialog {
    Activity activity;

    /**
     * Created in the constructor with its window type set to TYPE_APPLICATION.
     */
    private AlertDialog dialog;
    private ConfirmCallback callback;
    private TextView contentView;
    private TextView titleView;

    private String content;
    private String title;

    /**
     * Static, so it is shared by all instances. While it is set and the instance that set it is
     * still up in a live activity, show() on any instance returns without showing; dismiss() clears it.
     */
    private static boolean showing = false;

    /**
     * Weak, so this static does not keep a closed dialog or its activity in memory.
     */
    private static WeakReference<ConfirmDialog> shownDialog;

    public ConfirmDialog(Activity activity, String title, String content) {
        this.content = content;
        this.title = title;
        this.activity = activity;
        this.dialog = new AlertDialog.Builder(activity).create();
        this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public void dismiss() {
        // Cleared before dismissing so the flag resets even if dismiss throws.
        showing = false;

        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void show(final boolean showCancel, final boolean dismissOnClick) {
        ConfirmDialog shown = shownDialog != null ? shownDialog.get() : null;
        // All five checks must hold to skip; if the earlier dialog's activity is finishing, for
        // example, this instance shows and takes its place.
        if (showing && shown != null && shown.dialog.isShowing()
                && !shown.activity.isFinishing() && !shown.activity.isDestroyed()) {
            return;
        } else {
            showing = true;
            shownDialog = new WeakReference<ConfirmDialog>(this);
        }

        try {
            // If show throws, the flag is reset before rethrowing so later calls are not blocked.
            this.dialog.show();
        } catch (RuntimeException e) {
            showing = false;
            throw e;
        }
        this.dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps do not close it, so the buttons are the only way out.
        this.dialog.setCancelable(false);
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(View.inflate(this.activity, ResourceUtils.getResourceID(this.activity,
                "R.layout.yxt_layout_confirm_dialog"), null));
        this.titleView = (TextView) ResourceUtils.getViewByWindow(window,
                "R.id.yxt_common_title");
        titleView.setText(this.title);
        this.contentView = (TextView) ResourceUtils.getViewByWindow(window,
                "R.id.yxt_confirm_content");
        contentView.setText(this.content);
        final Button cancelView = (Button) ResourceUtils.getViewByWindow(window, "R.id.yxt_confirm_cancel");
        final Button confirmView = (Button) ResourceUtils.getViewByWindow(window, "R.id.yxt_confirm_ok");

        if (showCancel) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnClick false the dialog stays up and the callback decides when to
                // call dismiss.
                if (dismissOnClick) {
                    dismiss();
                }

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick) {
                    dismiss();
                }

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public void showWithCancel() {
        // Cancel is visible and either button closes the dialog before the callback runs.
        show(true, true);
    }


    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
