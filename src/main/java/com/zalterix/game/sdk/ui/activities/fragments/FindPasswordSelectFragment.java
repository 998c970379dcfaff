/*
 * Offers a choice between recovering a password by phone or by another way, plus a close button,
 * and forwards each tap to a FindPasswordSelectListener. The three layout views are made
 * clickable, and each handler calls its listener method only when one is set, so taps before
 * setSelectListener do nothing.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.base.BaseFragment;

public class FindPasswordSelectFragment extends BaseFragment {

    public FindPasswordSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutID = ResourceUtils.getResourceID(hostActivity,
                "R.layout.yxt_find_pwd_select_view");
        View view = inflater.inflate(layoutID, container, false);
        LinearLayout byPhone = ResourceUtils.getViewByParent(view,
                "R.id.yxt_find_by_phone");

        byPhone.setClickable(true);

        LinearLayout byOther = ResourceUtils.getViewByParent(view,
                "R.id.yxt_find_by_other");
        byOther.setClickable(true);
        LinearLayout close = ResourceUtils.getViewByParent(view,
                "R.id.yxt_btn_close");

        close.setClickable(true);
        byPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FindPasswordSelectFragment.this.listener != null) {
                    listener.onPhoneSelected();
                }
            }
        });
        byOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FindPasswordSelectFragment.this.listener != null) {
                    // getActivity is read at tap time instead of hostActivity. For a fragment that
                    // is no longer attached it can return null.
                    listener.onOtherSelected(FindPasswordSelectFragment.this
                            .getActivity());
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FindPasswordSelectFragment.this.listener != null) {
                    listener.onCloseRequested();
                }
            }
        });
        return view;
    }

    public void setSelectListener(FindPasswordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one of the three tapped views. Only onOtherSelected receives the
     * activity, so the listener can open its next step from it.
     */
    public interface FindPasswordSelectListener {
        void onPhoneSelected();

        void onOtherSelected(Activity activity);

        void onCloseRequested();
    }

}
