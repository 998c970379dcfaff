// Stand-in for the GravityEngine analytics SDK (not served by Maven Central): result of naming the user.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String message, JSONObject resultInfo);

    void onSuccess(JSONObject responseJson, JSONObject resultInfo);
}
