/*
 * Shows support contact details. onCreateView finds the WeChat, QQ and phone text views, wires the
 * back control to UserHelpListener.onBack, then calls loadKefuInfo. That call runs
 * KefuApi.queryKefu. On success it writes the returned CustomerService values into the three views
 * on the UI thread; on failure it toasts the server message. The views must be looked up before
 * loadKefuInfo runs, because the success callback writes to them directly.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.KefuApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.CustomerService;
import com.zalterix.game.sdk.ui.base.BaseFragment;

public class UserHelpFragment extends BaseFragment {

    public TextView phoneView;
    public TextView wechatView;
    public TextView qqView;
    public UserHelpListener listener;

    public interface UserHelpListener {
        void onBack();
    }

    public void setListener(UserHelpListener listener) {
        this.listener = listener;
    }

    /**
     * Each call sends a new query, so calling it again refreshes the fields. If several answers
     * arrive, the last one to land overwrites the others.
     */
    public final void loadKefuInfo() {
        KefuApi.queryKefu(new ResultCallback<CustomerService>() {
            @Override
            public void onSuccess(final CustomerService customerService) {
                Log.d("TSDK", "sdk get kefu info success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wechatView.setText(customerService.getWechat());
                        qqView.setText(customerService.getQq());
                        phoneView.setText(customerService.getPhone());
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, final String msg) {
                Log.e("TSDK", "sdk get kefu info failed. code:" + errorCode + ";msg:" + msg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the three views keep whatever text the layout gave them.
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_find_pwd_help_view"), container, false);

        wechatView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_help_wx");
        phoneView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_help_phone");
        qqView = (TextView) ResourceUtils.getViewByParent(view, "R.id.yxt_help_qq");

        LinearLayout back =  (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.yxt_btn_back");
        back.setClickable(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        // Called only after the three views above are assigned. Calling it earlier would give the
        // success callback null views to write to.
        loadKefuInfo();

        return view;
    }
}
