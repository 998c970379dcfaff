/*
 * Contract for OAID sources: version, cached OAID, asynchronous fetch.
 */
package com.zalterix.game.sdk.support.oaid;

import android.content.Context;

public interface OaidProvider {


    String getVersion();

    String getOAID();

    void fetchOaid(Context ctx, OaidCallback callback);
}
