/*
 * Collects a real name and an ID card number and rejects empty input through
 * ActivityHelper.checkEmptyInput. It then calls UserApi.verifyIdCard for the user held by
 * LoginManager. On success it updates that same user object, clearing the real-name flag and
 * setting an age derived from the entered ID number, then passes the returned flag to
 * RealNameListener.onVerified. Failures only hide progress and show the server message.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AgeUtils;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.service.login.LoginManager;
import com.zalterix.game.sdk.ui.base.BaseFragment;
import com.zalterix.game.sdk.ui.utils.ActivityHelper;
import com.zalterix.game.sdk.ui.widgets.ExtendEditText;

public class RealNameFragment extends BaseFragment {

    public RealNameFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceID(hostActivity, "R.layout.yxt_real_name_view"), container, false);
        nameEdit = ResourceUtils.getViewByParent(rootView, "R.id.yxt_real_name");
        idCardEdit = ResourceUtils.getViewByParent(rootView, "R.id.yxt_real_name_card");
        Button okBtn = ResourceUtils.getViewByParent(rootView, "R.id.yxt_real_name_ok");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the ID card, so when both are empty only the name
                // message appears. Note the argument order in the call below: ID card first, then
                // name.
                if (ActivityHelper.checkEmptyInput(hostActivity, nameEdit, "R.string.yxt_real_name_empty")) {
                    return;
                }
                if (ActivityHelper.checkEmptyInput(hostActivity, idCardEdit, "R.string.yxt_id_card_empty")) {
                    return;
                }
                verifyIdCard(idCardEdit.getText().toString(), nameEdit.getText().toString());
            }
        });
        return rootView;
    }

    public View rootView;
    public ExtendEditText nameEdit;
    public ExtendEditText idCardEdit;

    public interface RealNameListener {
        void onVerified(boolean isBind);

        void onRealNameCancel();
    }

    /**
     * Notified on the UI thread after a successful verification. Null is allowed and simply skips
     * the notification.
     */
    public RealNameListener listener;

    public void setListener(RealNameListener listener) {
        this.listener = listener;
    }

    public final void verifyIdCard(final String idCard, String name) {
        showActivityProgress();
        // Requires a logged-in user, since getCurrentUser() is dereferenced without a null check.
        // Progress stays visible until one of the callbacks hides it.
        UserApi.verifyIdCard(LoginManager.getInstance().getCurrentUser().getUid(), LoginManager.getInstance().getCurrentUser().getAccountType(), idCard, name, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean isBind) {
                Log.d("TSDK", "sdk verify id card success");
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ResourceUtils.showTip(hostActivity, "R.string.yxt_verify_id_card_suc");
                        //刷新当前用户信息
                        UUser user = LoginManager.getInstance().getCurrentUser();
                        // Changes the cached user in place, so anything holding the same object
                        // sees the cleared flag at once. The age comes from the entered ID number,
                        // not from the server.
                        user.setNeedRealName(false);
                        user.setAge(AgeUtils.getAgeByIdCard(idCard));
                        if (listener != null) {
                            listener.onVerified(isBind);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                Log.e("TSDK", "sdk verify id card failed. code:" + code + ";msg:" + msg);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
