/*
 * On the first fetch, lazily creates an OaidHelper as the shared static provider and delegates
 * every fetch to it; loadNativeLib loads the msaoaidsec library.
 */
package com.zalterix.game.sdk.support.oaid;

import android.content.Context;

public class OaidManager {


    public static OaidProvider provider;



    public static void loadNativeLib() {
        System.loadLibrary("msaoaidsec");
    }

    public static void fetchOaid(Context context, OaidCallback callback) {
        if (provider == null) {
            provider = new OaidHelper();
        }
        provider.fetchOaid(context, callback);
    }


}
