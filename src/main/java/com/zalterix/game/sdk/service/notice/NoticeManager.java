/*
 * Fetches the notice for a placement id from the server and shows it in a dialog, telling an
 * optional callback when the flow is over. When there is no notice or the request fails, the
 * callback runs at once; when a notice is shown, the callback is handed to the dialog instead.
 */
package com.zalterix.game.sdk.service.notice;

import android.app.Activity;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.UserApi;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.NoticeMessage;
import com.zalterix.game.sdk.ui.activities.dialog.NoticeDialog;

public class NoticeManager {
    public static NoticeManager instance;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }

        return instance;
    }

    public void checkAndShowNotice(final Activity activity, final int placement) {
        // Passes no callback, so nothing runs after the notice.
        fetchAndShowNotice(activity, placement, null);
    }

    public void fetchAndShowNotice(final Activity activity, final int placement, final NoticeCallback callback) {
        UserApi.fetchMessage(placement, new ResultCallback<NoticeMessage>() {
            @Override
            public void onSuccess(final NoticeMessage notice) {
                Log.d("TSDK", "YXT get notice success." + (notice==null?"":notice.toString()));
                if (notice == null) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                } else {
                    // Dialog creation is posted to the activity's UI thread, whichever thread
                    // delivers this result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NoticeDialog.show(activity, notice.getTitle(), notice.getContent(), callback);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("TSDK", "checkAndShowNotice failed. code:" + code + ";msg:" + msg);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /// 公告显示结束回调
    public interface NoticeCallback {
        void onFinished();
    }
}
