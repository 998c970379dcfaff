package com.talrovio.onesdk.http.request;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.onesdk.http.BaseParamsBuilder;

/**
 * Sent through BaseParamsBuilder to the "os_url" host with path "payOther".
 */
@HttpRequest(
        builder = BaseParamsBuilder.class,
        host = BaseParamsBuilder.SERVER_A,
        path = "payOther"
)
public class ReqPayOther extends RequestParams {

    public String order_id;
    public String extend;

}
