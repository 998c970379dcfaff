/*
 * Builds the anti-addiction notice in code from the Bundle keys title, content and btn_content,
 * and decides the button's action by comparing its text with localized strings. showDialog
 * attaches the arguments before show, so they are present when BaseDialog calls onDialogCreate.
 * Every size is a dp value multiplied by BaseDialog's mRate, so the notice scales with the
 * screen's shorter side.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.TypefaceUtil;
import com.talrovio.onesdk.R;

/**
 * Anti-addiction notice from the heartbeat: title, content and one button whose text names the
 * action. "quit" ends the game, "conf_certify" / "exit_certify" open the real-name form, any
 * other text only closes the notice. Without a button text the notice can be closed with back.
 */
public class AntiAddictionDialog extends BaseDialog {

    /**
     * The bundle must not be null, because onDialogCreate reads it through getArguments without a
     * check.
     */
    public static void showDialog(Activity activity, Bundle bundle) {
        AntiAddictionDialog dialog = new AntiAddictionDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, dialog, "AntiAddictionDialog");
    }

    @Override
    public View onDialogCreate() {
        Bundle bundle = getArguments();
        final String btnContent = bundle.getString("btn_content");
        // When a button is present, back and outside touches are turned off, so the only way out
        // is the button's action.
        setCancelable(TextUtils.isEmpty(btnContent));

        // For example, on a 360 dp phone mRate is 0.96, so the padding is 30 × 0.96 = 28.8 dp.
        int margin = ConvertUtils.dip2px(mContext, 30 * mRate);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setBackgroundResource(R.drawable.background_short);
        ll.setPadding(margin, margin, margin, margin);
        // The card is 340 dp × mRate wide, for example 326.4 dp at mRate 0.96, and its height
        // follows the content.
        ll.setLayoutParams(new LinearLayout.LayoutParams(ConvertUtils.dip2px(mContext, 340 * mRate),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(mContext);
        title.setText(bundle.getString("title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * mRate);
        title.setTextColor(Color.parseColor(mTitleColor));
        title.setTypeface(TypefaceUtil.create(mContext, mOtherTypeface), Typeface.BOLD);
        ll.addView(title);

        TextView content = new TextView(mContext);
        content.setText(bundle.getString("content"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * mRate);
        content.setTextColor(Color.parseColor(mTitleColor));
        content.setTypeface(TypefaceUtil.create(mContext, mOtherTypeface), Typeface.NORMAL);
        // This puts 16 dp × mRate of space above and below the content text, separating it from
        // the title and the button.
        content.setPadding(0, ConvertUtils.dip2px(mContext, 16 * mRate), 0, ConvertUtils.dip2px(mContext, 16 * mRate));
        ll.addView(content);

        if (!TextUtils.isEmpty(btnContent)) {
            TextView btn = new TextView(mContext);
            btn.setText(btnContent);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * mRate);
            btn.setTextColor(Color.parseColor(mBtnLightColor));
            btn.setTypeface(TypefaceUtil.create(mContext, mBtnTypeface), Typeface.NORMAL);
            btn.setBackgroundResource(R.drawable.btn_short_light);
            btn.setLayoutParams(new LinearLayout.LayoutParams(ConvertUtils.dip2px(mContext, 140 * mRate),
                    ConvertUtils.dip2px(mContext, 50 * mRate)));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(btnContent);
                }
            });
            ll.addView(btn);
        }

        LinearLayout root = new LinearLayout(mContext);
        root.setGravity(Gravity.CENTER);
        root.addView(ll);
        return root;
    }

    /**
     * The activity is kept in a local variable because the quit and certify actions still need it
     * after this notice is dismissed.
     */
    private void onButton(String btnContent) {
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        // This is an exact, case-sensitive match against the current locale's strings, so a button
        // text in another language or with extra spaces matches none of the branches.
        if (btnContent.equals(activity.getString(R.string.quit))) {
            activity.finish();
            // System.exit ends the whole process right after finish, so nothing later on this
            // thread runs.
            System.exit(0);
        } else if (btnContent.equals(activity.getString(R.string.conf_certify))
                || btnContent.equals(activity.getString(R.string.exit_certify))) {
            Bundle bundle = new Bundle();
            // Nothing from the notice is passed on: the certify form gets an empty JSON object as
            // result and null as its third argument.
            bundle.putString("result", "{}");
            CertifyDialog.showDialog(activity, bundle, null);
        }
    }
}
