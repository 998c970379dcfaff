/*
 * Lazily created singleton, built with double-checked locking on a volatile field, that hands each
 * GET request and its listener to the shared HttpManager from os.http().
 */
package com.talrovio.module.gserver.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

public class GserverHttpManager {
    private volatile static GserverHttpManager mInstance;

    public static GserverHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (GserverHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new GserverHttpManager();
                }
            }
        }
        return mInstance;
    }

    //异步
    public void sendGet(RequestParams requestParams, HttpBackListener callBack) {
        os.http().get(requestParams, callBack);
    }
}
