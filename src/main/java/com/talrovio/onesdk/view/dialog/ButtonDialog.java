/*
 * Builds a confirm box entirely in code and shows it through SimpleDialog. The view is a vertical
 * stack: title, message, a divider line, then a row of two equal-width buttons. The SimpleDialog
 * is created before the buttons so that both click handlers can capture that same instance and
 * close it. Either listener may be null.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.view.layout.ViewTools;

/**
 * Confirm dialog: title, message, and cancel / confirm buttons. Either button closes it first,
 * then runs its listener. Back and outside touches do not close it.
 */
public class ButtonDialog {

    /**
     * There are two interfaces with the same shape, so an object written for one cannot be passed
     * where the other is expected.
     */
    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(Activity activity, String title, String msg,
                            final onDefineListener defineListener, final onCancelListener cancelListener) {
        // 20 dp converted to pixels; the title uses it on its top and sides, the message on all
        // four sides.
        int padding = ConvertUtils.dip2px(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(ViewTools.getDrawable(activity, Color.WHITE));

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, 0);
        root.addView(tvTitle);

        TextView tvMsg = new TextView(activity);
        tvMsg.setText(msg);
        tvMsg.setTextColor(Color.parseColor("#333333"));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(padding, padding, padding, padding);
        root.addView(tvMsg);

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#eaeaea"));
        // The height of 1 is in raw pixels, not dp, so the divider is one pixel thick on every
        // screen density.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);

        // It is created after root is complete except for the buttons, and it is final so the
        // click handlers below can refer to it.
        final SimpleDialog dialog = new SimpleDialog(activity, root);

        // Selector type 1 keeps the bottom-left corner round, type 2 the bottom-right one.
        TextView btnCancel = getButton(activity, activity.getResources().getString(R.string.cancel), "#333333", 1);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        buttons.addView(btnCancel);

        TextView btnDefine = getButton(activity, activity.getResources().getString(R.string.confirm), "#0069FF", 2);
        btnDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (defineListener != null) {
                    defineListener.onClick();
                }
            }
        });
        buttons.addView(btnDefine);

        dialog.show();
    }

    private static TextView getButton(Activity activity, String text, String color, int type) {
        TextView tv = new TextView(activity);
        // Width 0 with weight 1 splits the row evenly between the two buttons; the height is a
        // fixed 48 dp.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ConvertUtils.dip2px(activity, 48), 1));
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(ViewTools.getSelector(activity, type));
        return tv;
    }
}
