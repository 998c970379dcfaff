package com.talrovio.onesdk.view.dialog;

import android.text.TextUtils;

import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.onesdk.openapi.OneSDKHandler;

/**
 * 协议管理器
 * 本地未记录同意协议时显示默认协议；
 * 已同意时，若协议版本高于当前版本且有更新页面，则提示协议更新，否则视为已同意。
 */
public class PrivacyManager {

    /**
     * 策略模式 去使用协议
     * @param switchPrivacyListener
     */
    public static void showPrivacy(SwitchPrivacyListener switchPrivacyListener) {
        //比较默认 或则 更新 SP 保存的 版本
        boolean hasAgreePrivacy = SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false);
        // No local record of agreement, so the default agreement flow runs.
        if(!hasAgreePrivacy)
        {
            //显示默认协议
            switchPrivacyListener.defaultPrivacy();
        }
        else
        {//更新的情况 如果 ppVer >local ppVer 显示 self 协议 ，否则 就是 跳转游戏过程
            int ppVer = OneSDKHandler.getInstance().getPpVersion();
            int curPpVer=OneSDKHandler.getInstance().getmCurPPVer();
            String selfH5 = OneSDKHandler.getInstance().getmPpUpgradeH5();
            // The update page shows only when the remote version is strictly newer and a page is
            // given. Equal versions or an empty page count as agreed.
            if (ppVer > curPpVer && !TextUtils.isEmpty(selfH5)) {
                switchPrivacyListener.updatePrivacy(selfH5,ppVer);
            }
            else
                switchPrivacyListener.agreePrivacy();
        }

    }
}
