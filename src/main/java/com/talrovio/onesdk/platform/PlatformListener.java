package com.talrovio.onesdk.platform;

/**
 * Callbacks used between OneSDK and the platform adapters.
 */
public interface PlatformListener {

    /** 平台初始化完成 */
    interface initCallBack {
        void finish();
    }

    /** 协议流程结束 */
    interface protocolCallBack {
        void finish();
    }

    /** 查询实名状态结果 */
    interface QueryCertifyListener {
        void onSuccess(int code, String result);

        void onFailed(String msg);
    }

    /** 实名认证结果 */
    interface ICertifyResultListener {
        void onSuccess(String data);

        void onFailed(String msg);
    }
}
