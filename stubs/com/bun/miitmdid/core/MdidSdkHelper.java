// Stand-in for the MSA OAID SDK (MdidSdkHelper), which Maven Central does not serve.
// No device-ID service exists here: InitSdk reports 1008616 without a certificate and 1008612 (device not
// supported) with one, and never calls the listener itself.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static boolean certSet;
    private static long timeoutMs;

    public static boolean InitCert(Context context, String cert) {
        certSet = cert != null && !cert.trim().isEmpty();
        return certSet;
    }

    public static void setGlobalTimeout(long timeout) {
        timeoutMs = timeout;
    }

    public static int InitSdk(Context context, boolean isLog, boolean isTestDevice, boolean saveIntoFile,
                              boolean simulatorCheck, IIdentifierListener listener) {
        return certSet ? 1008612 : 1008616;
    }
}
