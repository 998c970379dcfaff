/*
 * Inflates dialog_ensure_user_privacy, inserts the policy text into ll_content, and wires bnt_exit
 * to result(false) and bnt_read to result(true). The layout must contain those three ids, and
 * ll_content must be a LinearLayout that already has at least one child, because the text is
 * inserted at index 1, just after the first child.
 */
package com.talrovio.onesdk.view.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.onesdk.R;

/**
 * First-run privacy prompt (layout dialog_ensure_user_privacy with the policy text added under
 * its title). "Agree" and "not agree" report to the listener and close it; back does not.
 */
public class UserPrivacyDialog extends BaseDialog {

    private PrivacyListener mPrivacyListener;

    public void setmPrivacyListener(PrivacyListener privacyListener) {
        this.mPrivacyListener = privacyListener;
    }

    @Override
    public View onDialogCreate() {
        setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ensure_user_privacy, null);

        TextView content = new TextView(mContext);
        content.setText(R.string.user_privacy_policy_content);
        content.setTextColor(Color.parseColor(mTitleColor));
        // The size uses COMPLEX_UNIT_PX because getDimension already returns pixels; with SP the
        // value would be scaled a second time.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.common_dimen_dp13));
        content.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.common_dimen_dp20), 0, 0);
        ((LinearLayout) view.findViewById(R.id.ll_content)).addView(content, 1);

        view.findViewById(R.id.bnt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result(false);
            }
        });
        view.findViewById(R.id.bnt_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result(true);
            }
        });
        return view;
    }

    /**
     * Both buttons end here; with no listener set, the prompt just closes.
     */
    private void result(boolean isAgree) {
        dismissAllowingStateLoss();
        if (mPrivacyListener != null) {
            mPrivacyListener.onClickResult(isAgree);
        }
    }
}
