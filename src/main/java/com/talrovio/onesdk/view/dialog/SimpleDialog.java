/*
 * An AlertDialog that uses a given view as its whole content, cannot be cancelled, is sized to the
 * width from ViewTools and centred, and has its bottom navigation hidden through DialogUtil.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talrovio.android.framework.common.util.DialogUtil;
import com.talrovio.onesdk.view.layout.ViewTools;

public class SimpleDialog extends AlertDialog {
    private View view;
    private Context mContext;

    public SimpleDialog(Context context, View view) {
        super(context);
        this.view = view;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no view at creation time, the content can be supplied later through setView.
        if (view != null) {
            setContentView(view);
        }
        setCancelable(false);
        getWindow().setLayout(ViewTools.getLayoutWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        DialogUtil.hideBottomNav(this);
    }

    @Override
    public void setView(View view) {
        // The view is set as the whole content, bypassing AlertDialog's own view area.
        this.view = view;
        setContentView(view);
    }
}
