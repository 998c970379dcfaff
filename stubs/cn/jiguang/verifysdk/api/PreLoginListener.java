// Stand-in for the JiGuang verification SDK (not served by Maven Central): phone-number prefetch result.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
