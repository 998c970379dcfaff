/*
 * Obtains the device OAID through MdidSdkHelper and reports it to one OaidCallback. fetchOaid
 * answers at once from the cached oaid when it is non-empty. Otherwise it runs initSdkWithOptions,
 * which initializes the certificate from an asset named after the package, sets a global timeout,
 * and calls InitSdk with this object as the listener. The result then arrives in one of two ways:
 * onSupport caches the OAID and calls onSuccess, or an error code is mapped to onFailed. startTime
 * and endTime are static, so timing is shared by every instance.
 */
package com.zalterix.game.sdk.support.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zalterix.game.sdk.common.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements OaidProvider, IIdentifierListener {

    public static final String TAG = "OAIDHelper";

    /**
     * Set to true by the first successful InitCert, after which later inits skip the certificate
     * step; a failure leaves it false so the next init tries again.
     */
    public boolean certInitialized = false;

    public boolean initFlag = false;

    public static long startTime;
    public static long endTime;

    public String oaid;

    public OaidCallback callback;

    public static String loadPemFromAssets(Context ctx, String assetName) {
        // Each line is appended with '\n', so an asset holding "A\r\nB" reads back as "A\nB\n"; an
        // IOException is logged and an empty string is returned instead.
        try (InputStream is = ctx.getAssets().open(assetName)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    @Override
    public String getVersion() {
        return "2.5.0";
    }

    public final void initSdk(Context context) {
        Log.d("", "OAIDDefaultImpl.initSDK. begin.");
        initSdkWithOptions(context, true, false, false);
    }

    @Override
    public void fetchOaid(Context context, OaidCallback callback) {
        Log.d("", "begin to fetchOAID...");
        // A null callback returns before any SDK work, so nothing is initialized.
        if (callback == null) {
            return;
        }
        // Stored for the asynchronous path; a second fetch before the result arrives replaces it,
        // so only the newest caller is notified.
        this.callback = callback;
        // Only a non-empty cached value is reused; a null or empty oaid left by onSupport leads to
        // a fresh init.
        if (!TextUtils.isEmpty(oaid)) {
            Log.d("", "fetchOAID found exists oaid:" + oaid);
            callback.onSuccess(oaid);
            return;
        }
        initSdk(context);
    }


    public void initSdkWithOptions(Context context, boolean isTestDevice, boolean saveIntoFile, boolean simulatorCheck) {
        startTime = System.nanoTime();
        if (!certInitialized) {
            try {
                startTime = System.nanoTime();
                // The asset name is the package name itself. Catching Error covers linkage
                // failures such as UnsatisfiedLinkError, and certInitialized then stays false.
                certInitialized = MdidSdkHelper.InitCert(context, loadPemFromAssets(context, context.getPackageName() + ""));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!certInitialized) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }

        int errCode = 0;
        try {
            // Passing this as the listener makes an asynchronous result land in onSupport; a
            // thrown Error is mapped to 1008615, the branch that calls onFailed.
            errCode = MdidSdkHelper.InitSdk(context, initFlag, isTestDevice, saveIntoFile, simulatorCheck, this);
        } catch (Error e) {
            e.printStackTrace();
            errCode = 1008615;
        } finally {
            Log.d(TAG, "Time Consume:" + (endTime - startTime));
        }

        // error codes fall through so that every failure reports back once, as a failure
        switch (errCode) {
            // Codes 1008610 and 1008614 only log and notify no callback here.
            case 1008610:
                Log.i(TAG, "result ok (sync)");
                break;

            case 1008616:
                Log.w(TAG, "cert not init or check not pass");

            case 1008612:
                Log.w(TAG, "device not supported");

            case 1008613:
                Log.w(TAG, "failed to load config file");

            case 1008611:
                Log.w(TAG, "manufacturer not supported");

            case 1008615:
                Log.w(TAG, "sdk call error");
                if (callback != null) {
                    callback.onFailed();
                }
                break;

            case 1008614:
                Log.i(TAG, "result delay (async)");
                break;

            // Unknown codes only log and notify no callback.
            default:
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public String getOAID() {
        return this.oaid;
    }

    @Override
    public void onSupport(IdSupplier _supplier) {

        // A null supplier returns without notifying the callback.
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        endTime = System.nanoTime();
        boolean support = _supplier.isSupported();
        boolean limited = _supplier.isLimited();
        String oaid = _supplier.getOAID();
        // Cached even when null or empty; fetchOaid treats that as missing and initializes again.
        this.oaid = oaid;
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        String tostr = "";
        // Converts nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
        float f = (endTime - startTime) / 1000000.0f;

        tostr += ("support: " + (support ? "true" : "false"));
        tostr += "\nlimit: " + (limited ? "true" : "false");
        tostr += "\nOAID: " + oaid;
        tostr += "\nVAID: " + vaid;
        tostr += "\nAAID: " + aaid;
        tostr += "\nTime Consume: " + f;
        Log.d(TAG, "onSupport: ids: \n" + tostr);
        // onSuccess is called whatever isSupported or isLimited report, with the OAID exactly as
        // received.
        if (callback != null) {
            callback.onSuccess(oaid);
        }
    }

}
