// Stand-in for the JiGuang verification SDK (not served by Maven Central): one-tap login result.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
