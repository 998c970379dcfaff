/*
 * Lazily created shared entry point that forwards GET and POST requests, with their listener, to
 * the framework's http service. The volatile field plus a second null check inside the lock keep
 * two threads from each building an instance.
 */
package com.talrovio.onesdk.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

public class OSHttpManager {

    private volatile static OSHttpManager osHttpManager = null;

    public static OSHttpManager getInstance() {
        if (null == osHttpManager) {
            synchronized (OSHttpManager.class) {
                if(null == osHttpManager){
                    osHttpManager = new OSHttpManager();
                }
            }
        }
        return osHttpManager;
    }

    public void sendGet(final RequestParams requestParams, HttpBackListener httpBackListener) {
        os.http().get(requestParams, httpBackListener);
    }

    public void sendPost(final RequestParams requestParams, HttpBackListener httpBackListener) {
        os.http().post(requestParams, httpBackListener);
    }

}
