// Stand-in for the GravityEngine analytics SDK (GravityEngineSDK), which Maven Central does not serve.
// There is no analytics server here: initialize names the user locally and answers success, and every event
// is printed (as "GravityEngine ...") together with the super properties.
package cn.gravity.android;

import org.json.JSONObject;

import java.util.List;

public class GravityEngineSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK }

    private static final String TAG = "GravityEngine";
    private final GEConfig config;
    private JSONObject superProperties = new JSONObject();
    private String clientId;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        System.out.println(TAG + " setupAndStart");
        return new GravityEngineSDK(config);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        System.out.println(TAG + " " + "auto track " + types);
    }

    public void initialize(String accessToken, String clientId, String nickname, String channel,
                           InitializeCallback callback, boolean syncAttribution) {
        this.clientId = clientId;
        callback.onSuccess(new JSONObject(), new JSONObject());
    }

    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void track(String event, JSONObject properties) {
        System.out.println(TAG + " " + "track " + event + " user=" + clientId + " " + properties + " super=" + superProperties);
    }

    public void user_set(JSONObject properties) {
        track("user_set", properties);
    }

    public void user_setOnce(JSONObject properties) {
        track("user_setOnce", properties);
    }

    public void trackFragmentAppViewScreen() {
        track("$AppViewScreen", null);
    }

    public void trackRegisterEvent() {
        track("$AppRegister", null);
    }

    public void trackAdShowEvent(String adUnionType, String placementId, String sourceId, String adType,
                                 String adnType, double ecpm) {
        track("$AdShow", null);
    }

    public void trackPayEvent(int amount, String currency, String orderId, String item, String payType) {
        track("$PayEvent", null);
    }
}
