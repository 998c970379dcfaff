package com.talrovio.aassdk;

/**
 * Results of the AAS requests: the server code and msg, and the data as JSON text (or the error
 * text when the request failed).
 */
public interface AasSDKListener {
    void onHeartBeatResult(int code, String info, String data);

    void onSetRealNameStateSuccess(int code, String info, String data);

    void onQueryRealNameStateSuccess(int code, String info, String data);

    void onCanPayStateSuccess(int code, String info, String data);

    void onGetRealNameLevelStateSuccess(int code, String info, String data);
}
