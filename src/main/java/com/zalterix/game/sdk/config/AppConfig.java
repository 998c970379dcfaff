/*
 * Holds the SDK's base settings: login and binding switches, floating button display and opacity,
 * web addresses, customer service contacts, identifiers and keys for third-party services, online
 * reporting settings and an optional update notice. parseFromJson overwrites the fields from one
 * JSON object, and the getters and setters then read or override single values. Keys read with
 * getString or getInt are required. The first missing one throws JSONException partway through,
 * leaving earlier fields overwritten and later ones at their previous values. The initializers on
 * the fields apply only to an object that has not been parsed.
 */
package com.zalterix.game.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * SDK的基础配置。
 * </pre>
 *
 */
public class AppConfig {
    /**
     * 0 until parsed; parseFromJson sets it to 1 when the key is absent.
     */
    public int loginNormalState;
    /**
     * 0 both before parsing and when the JSON lacks the key.
     */
    public int bindState;
    /**
     * "normal" holds only before parseFromJson, where this key is required and a missing one
     * throws.
     */
    public String loginType = "normal";
    /**
     * The 1 here applies only before parsing; the JSON must supply this key.
     */
    public int showFloatingView = 1;
    /**
     * This flag and the next three are required keys in parseFromJson; their 0 initializers matter
     * only for an unparsed object.
     */
    public int rnState = 0;
    public int rnLimitState = 0;
    public int rnLoginState = 0;
    public int rnPayState = 0;
    /**
     * Optional in JSON; an absent key reads as 0.
     */
    public int coinSupport = 0;
    //个人中心地址
    public String userCenterURL;
    //用户注册协议地址
    public String userProtocolURL;
    //隐私协议取址
    public String privacyProtocolURL;
    //悬浮按钮图标地址
    public String floatIconURL;
    //logo地址
    public String logoURL;
    public String kefuQQ;
    public String kefuUrl;
    /**
     * 0 before any parse, and 100 when parsed JSON lacks the key.
     */
    public int floatingOpacity;
    //抖音
    public String dyAppId;
    public String dyClientKey;
    //微信appid
    public String wxAppId;
    public String oeAppID;
    //快手开放平台
    public String ksAppID;
    public String ksAppName;
    //广点通（腾讯广告）
    public String gdtUseActionSetId;
    public String gdtAppSecretKey;
    //UC合作商
    public String ucAppID;
    public String ucAppName;
    public String ucAppChannel;
    public String geAccessToken;
    public String geChannel;

    //穿山甲
    public String csjAppID;
    public String csjPlacementID;

    //TopOn
    public String topOnAppID;
    public String topOnAppKey;
    public String topOnPlacementID;
    public String topOnSenarioID;
    public String toBidAppID;
    public String toBidAdID;

    public String buglyAppID;
    /**
     * Read with optInt, so an absent key or text that is not a number becomes 0.
     */
    public int adverECPM;
    /**
     * Unlike most string fields, this field and tapClientToken are read with optString's own
     * fallback rather than an explicit one.
     */
    public String tapClientID;
    public String tapClientToken;

    /**
     * Required in parseFromJson, as is the interval below.
     */
    public int onlineReportState;
    /**
     * Stored as given, with no check for zero or negative values.
     */
    public int onlineReportIntervalMinutes;

    /**
     * Held as a long, unlike gdtUseActionSetId, which is a string; optLong gives 0 when the key is
     * absent.
     */
    public long baiduUserActionSetId;
    public String baiduAppSecretKey;

    /**
     * Null until a parsed JSON object carries a version key. A later parse without that key keeps
     * the old notice rather than clearing it.
     */
    public VersionInfo version;

    public String getPrivacyProtocolURL() {
        return privacyProtocolURL;
    }
    public void setPrivacyProtocolURL(String privacyProtocolURL) {
        this.privacyProtocolURL = privacyProtocolURL;
    }
    public String getTopOnSenarioID() {
        return topOnSenarioID;
    }
    public void setTopOnSenarioID(String topOnSenarioID) {
        this.topOnSenarioID = topOnSenarioID;
    }
    public int getRnLimitState() {
        return rnLimitState;
    }
    public void setRnLimitState(int rnLimitState) {
        this.rnLimitState = rnLimitState;
    }
    public String getUcAppChannel() {
        return ucAppChannel;
    }
    public void setUcAppChannel(String ucAppChannel) {
        this.ucAppChannel = ucAppChannel;
    }
    public int getRnLoginState() {
        return rnLoginState;
    }
    public void setRnLoginState(int rnLoginState) {
        this.rnLoginState = rnLoginState;
    }
    public String getUcAppID() {
        return ucAppID;
    }
    public void setUcAppID(String ucAppID) {
        this.ucAppID = ucAppID;
    }
    public int getRnPayState() {
        return rnPayState;
    }
    public void setRnPayState(int rnPayState) {
        this.rnPayState = rnPayState;
    }
    public String getUcAppName() {
        return ucAppName;
    }
    public void setUcAppName(String ucAppName) {
        this.ucAppName = ucAppName;
    }
    public int getRnState() {
        return rnState;
    }
    public void setRnState(int rnState) {
        this.rnState = rnState;
    }
    public String getUserCenterURL() {
        return userCenterURL;
    }
    public void setUserCenterURL(String userCenterURL) {
        this.userCenterURL = userCenterURL;
    }
    public int getShowFloatingView() {
        return showFloatingView;
    }
    public String getUserProtocolURL() {
        return userProtocolURL;
    }
    public void setUserProtocolURL(String userProtocolURL) {
        this.userProtocolURL = userProtocolURL;
    }
    public String getTapClientID() {
        return tapClientID;
    }
    public String getWxAppId() {
        return wxAppId;
    }
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
    public String getTapClientToken() {
        return tapClientToken;
    }
    public String getToBidAdID() {
        return toBidAdID;
    }
    public String getToBidAppID() {
        return toBidAppID;
    }
    public String getTopOnAppID() {
        return topOnAppID;
    }
    public String getTopOnAppKey() {
        return topOnAppKey;
    }
    public String getTopOnPlacementID() {
        return topOnPlacementID;
    }
    public long getBaiduUserActionSetId() {
        return baiduUserActionSetId;
    }
    public void setBaiduUserActionSetId(long baiduUserActionSetId) {
        this.baiduUserActionSetId = baiduUserActionSetId;
    }

    public VersionInfo getVersion() {
        return version;
    }

    public void setVersion(VersionInfo version) {
        this.version = version;
    }

    public String getBaiduAppSecretKey() {
        return baiduAppSecretKey;
    }
    public void setBaiduAppSecretKey(String baiduAppSecretKey) {
        this.baiduAppSecretKey = baiduAppSecretKey;
    }
    public int getAdverECPM() {
        return adverECPM;
    }
    public void setAdverECPM(int adverECPM) {
        this.adverECPM = adverECPM;
    }
    /**
     * Update notice built from the nested version object; its Integer fields stay null on an
     * instance whose setters were never called.
     */
    public static final class VersionInfo{
        public String versionName;
        public String versionDesc;
        public Integer versionCode;
        public Integer forceUpdate;//是否强制更新 1是
        public String url;

        public Integer getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(Integer forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        public Integer getVersionCode() {
            return versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionDesc() {

            return versionDesc;
        }

        public String getVersionName() {
            return versionName;
        }
        //forceUpdate等于1时为强制更新
        public boolean isForceUpdate() {
            // The comparison unboxes forceUpdate, so it throws NullPointerException while the
            // field is null. parseFromJson always sets it, using 0 when the key is missing, so a
            // parsed notice gives true only for 1.
            return forceUpdate == 1;
        }
    }
    /**
     * Assigns fields in the order written. The getString and getInt reads throw JSONException when
     * a key is missing or cannot be read as that type. The opt reads fall back to the defaults
     * passed in, or to the library's own default when none is given.
     */
    public void parseFromJson(JSONObject json) throws JSONException {
        // An absent key counts as 1, not 0; e.g. JSON without loginNormalState gives 1, and
        // "loginNormalState":0 gives 0.
        loginNormalState = json.optInt("loginNormalState",1);
        bindState = json.optInt("bindState",0);
        // From here through rnPayState every key is required; the first one missing stops parsing
        // with JSONException.
        loginType = json.getString("loginType");
        showFloatingView = json.getInt("showFloatingView");
        onlineReportState = json.getInt("onlineReportState");
        onlineReportIntervalMinutes = json.getInt("onlineReportIntervalMinutes");
        rnState = json.getInt("rnState");
        rnLimitState = json.getInt("rnLimitState");
        rnLoginState = json.getInt("rnLoginState") ;
        rnPayState = json.getInt("rnPayState");
        // optInt with no fallback gives 0 for an absent key.
        coinSupport = json.optInt("coinSupport");

        // The optional strings from here on use an explicit empty fallback, so an absent key never
        // leaves these fields null.
        userCenterURL = json.optString("userCenterURL", "");
        userProtocolURL = json.optString("userProtocolURL", "");
        privacyProtocolURL = json.optString("privacyProtocolURL", "");
        floatIconURL = json.optString("floatIconURL", "");
        logoURL = json.optString("logoURL", "");
        kefuQQ = json.optString("kefuQQ", "");
        kefuUrl = json.optString("kefuUrl", "");
        // Without the key the opacity is 100; with "floatingOpacity":60 it is 60.
        floatingOpacity = json.optInt("floatingOpacity", 100);
        dyAppId = json.optString("dyAppId", "");
        dyClientKey = json.optString("dyClientKey", "");
        wxAppId = json.optString("wxAppId", "");
        oeAppID = json.optString("oeAppID", "");
        ksAppID = json.optString("ksAppID", "");
        ksAppName = json.optString("ksAppName", "");
        gdtUseActionSetId = json.optString("gdtUseActionSetId", "");
        gdtAppSecretKey = json.optString("gdtAppSecretKey", "");
        ucAppID = json.optString("ucAppID", "");
        ucAppName = json.optString("ucAppName", "");
        ucAppChannel = json.optString("ucAppChannel", "");
        geAccessToken = json.optString("geAccessToken", "");
        geChannel = json.optString("geChannel", "");


        csjAppID = json.optString("csjAppID", "");
        csjPlacementID = json.optString("csjPlacementID", "");

        topOnAppID = json.optString("topOnAppID", "");
        topOnAppKey = json.optString("topOnAppKey", "");
        topOnPlacementID = json.optString("topOnPlacementID", "");
        topOnSenarioID = json.optString("topOnSenarioID", "");
        toBidAdID = json.optString("toBidAdID", "");
        toBidAppID = json.optString("toBidAppID", "");

        buglyAppID = json.optString("buglyAppID", "");

        // An absent key gives 0, and so does a value that cannot be read as a number.
        adverECPM = json.optInt("adverECPM");


        tapClientID = json.optString("tapClientID");
        tapClientToken = json.optString("tapClientToken");

        // 0 when the key is absent.
        baiduUserActionSetId = json.optLong("baiduUserActionSetId");
        baiduAppSecretKey = json.optString("baiduAppSecretKey");
        // A present version key replaces the notice; if its value is not a JSON object,
        // getJSONObject throws.
        if (json.has("version")){
            JSONObject version = json.getJSONObject("version");
            // A new VersionInfo is built on each parse, so nothing carries over from an earlier
            // notice. Each missing inner key becomes 0 or an empty string.
            this.version = new VersionInfo();
            this.version.setVersionCode(version.optInt("versionCode", 0));
            this.version.setVersionName(version.optString("versionName", ""));
            this.version.setUrl(version.optString("url", ""));
            this.version.setForceUpdate(version.optInt("forceUpdate", 0));
            this.version.setVersionDesc(version.optString("versionDesc", ""));
        }
    }

    public int getOnlineReportIntervalMinutes() {
        return onlineReportIntervalMinutes;
    }
    public void setOnlineReportIntervalMinutes(int onlineReportIntervalMinutes) {
        this.onlineReportIntervalMinutes = onlineReportIntervalMinutes;
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public void setBuglyAppID(String buglyAppID) {
        this.buglyAppID = buglyAppID;
    }

    public String getBuglyAppID() {
        return buglyAppID;
    }

    public void setLoginNormalState(int loginNormalState) {
        this.loginNormalState = loginNormalState;
    }

    public int getLoginNormalState() {
        return loginNormalState;
    }

    public int getCoinSupport() {
        return coinSupport;
    }
    public void setCoinSupport(int coinSupport) {
        this.coinSupport = coinSupport;
    }

    public void setCsjAppID(String csjAppID) {
        this.csjAppID = csjAppID;
    }

    public String getCsjAppID() {
        return csjAppID;
    }
    public void setCsjPlacementID(String csjPlacementID) {
        this.csjPlacementID = csjPlacementID;
    }

    public String getCsjPlacementID() {
        return csjPlacementID;
    }

    public void setDyAppId(String dyAppId) {
        this.dyAppId = dyAppId;
    }

    public String getDyAppId() {
        return dyAppId;
    }
    public void setDyClientKey(String dyClientKey) {
        this.dyClientKey = dyClientKey;
    }

    public String getDyClientKey() {
        return dyClientKey;
    }

    public void setFloatIconURL(String floatIconURL) {
        this.floatIconURL = floatIconURL;
    }

    public String getFloatIconURL() {
        return floatIconURL;
    }

    public void setFloatingOpacity(int floatingOpacity) {
        this.floatingOpacity = floatingOpacity;
    }

    public int getFloatingOpacity() {
        return floatingOpacity;
    }

    public void setGdtAppSecretKey(String gdtAppSecretKey) {
        this.gdtAppSecretKey = gdtAppSecretKey;
    }

    public String getGdtAppSecretKey() {
        return gdtAppSecretKey;
    }

    public void setGdtUseActionSetId(String gdtUseActionSetId) {
        this.gdtUseActionSetId = gdtUseActionSetId;
    }

    public String getGdtUseActionSetId() {
        return gdtUseActionSetId;
    }

    public void setGeAccessToken(String geAccessToken) {
        this.geAccessToken = geAccessToken;
    }

    public String getGeAccessToken() {
        return geAccessToken;
    }

    public void setGeChannel(String geChannel) {
        this.geChannel = geChannel;
    }

    public String getGeChannel() {
        return geChannel;
    }

    public void setKefuQQ(String kefuQQ) {
        this.kefuQQ = kefuQQ;
    }

    public String getKefuQQ() {
        return kefuQQ;
    }

    public void setKefuUrl(String kefuUrl) {
        this.kefuUrl = kefuUrl;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    public void setKsAppID(String ksAppID) {
        this.ksAppID = ksAppID;
    }

    public String getKsAppID() {
        return ksAppID;
    }

    public void setKsAppName(String ksAppName) {
        this.ksAppName = ksAppName;
    }

    public String getKsAppName() {
        return ksAppName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setOeAppID(String oeAppID) {
        this.oeAppID = oeAppID;
    }

    public String getOeAppID() {
        return oeAppID;
    }

    public void setOnlineReportState(int onlineReportState) {
        this.onlineReportState = onlineReportState;
    }

    public int getOnlineReportState() {
        return onlineReportState;
    }

    public void setShowFloatingView(int showFloatingView) {
        this.showFloatingView = showFloatingView;
    }
    public void setTapClientID(String tapClientID) {
        this.tapClientID = tapClientID;
    }

    public void setTapClientToken(String tapClientToken) {
        this.tapClientToken = tapClientToken;
    }

    public void setToBidAdID(String toBidAdID) {
        this.toBidAdID = toBidAdID;
    }

    public void setToBidAppID(String toBidAppID) {
        this.toBidAppID = toBidAppID;
    }


    public void setTopOnAppID(String topOnAppID) {
        this.topOnAppID = topOnAppID;
    }

    public void setTopOnAppKey(String topOnAppKey) {
        this.topOnAppKey = topOnAppKey;
    }

    public void setTopOnPlacementID(String topOnPlacementID) {
        this.topOnPlacementID = topOnPlacementID;
    }
}
