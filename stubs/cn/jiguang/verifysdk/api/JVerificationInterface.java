// Stand-in for the JiGuang verification SDK (JVerificationInterface), which Maven Central does not serve.
// There is no SIM card and no carrier gateway here: init succeeds, but the network never supports verification,
// so prefetch and one-tap login fail with an error code through their callbacks. No auth page is ever shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final String NO_SIM = "no SIM card: carrier verification is not available";
    private static volatile boolean initSuccess;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initSuccess = true;
        callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSecureControl(Context context, boolean enable) {
    }

    public static void enableNetworkMonitoringOptimizer(boolean enable) {
    }

    public static void setCollectControl(Context context, JVerifyCollectControl control) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(7001, NO_SIM, null);
    }

    public static void clearPreLoginCache() {
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        listener.onResult(2001, NO_SIM, null, null);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(6001, NO_SIM, null, null);
    }

    public static void dismissLoginAuthActivity(boolean needAnim, RequestCallback<String> callback) {
        callback.onResult(0, "no auth page shown");
    }
}
