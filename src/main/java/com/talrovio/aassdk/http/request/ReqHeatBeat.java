package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.AasSDKHandler;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * POST through AasBaseParamsBuilder to the "ass_url" host with path "heartBeat". The caller
 * sets every field, timestamp included, before setSign.
 */
@HttpRequest(
        builder = AasBaseParamsBuilder.class,
        host = AasBaseParamsBuilder.SERVER_A,
        path = "heartBeat"
)
public class ReqHeatBeat extends RequestParams {

    private String app_id;
    private String user_id;
    private String level;
    private String sdk_id;
    private String is_guest;
    private String seq;
    private String timestamp;
    private String sign;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Signs the app id and timestamp with the app key, e.g. "app_id=5&timestamp=1700000000". Set
     * app_id first.
     */
    public void setSign() {
        String sign = "app_id=" + this.app_id + "&timestamp=" + this.timestamp;
        this.sign = EncryptUtils.SHA256(sign, AasSDKHandler.getInstance().getmAppKey());
    }
}
