/*
 * Process-wide singleton that gathers the SDK's settings from several sources: a local properties
 * file and manifest meta-data (via loadLocalParams), init params (app ID, key, orientation), a
 * server-side AppConfig, role data, agreement URLs, version strings and a channel string. Most
 * getters read AppConfig and fall back to a fixed default ("" , 0, false or true, per method)
 * while it is unset, so flags only reflect server values after setConfig. loadLocalParams,
 * setInitParams, setVersion and setChannelExt must run before their matching getters, or those
 * getters return null or defaults.
 */
package com.zalterix.game.sdk.app;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.AppInfoUtils;
import com.zalterix.game.sdk.common.utils.AsyncExecutor;
import com.zalterix.game.sdk.config.AppConfig;
import com.zalterix.game.sdk.data.UInitParams;
import com.zalterix.game.sdk.data.UParams;
import com.zalterix.game.sdk.data.URoleData;
import com.zalterix.game.sdk.data.AgreementUrls;
import com.zalterix.game.sdk.utils.AppVersionUtils;

import java.util.Map;

public class GlobalConfig {

    /**
     * Created lazily on the first getInstance call; the private constructor below keeps callers
     * from making others.
     */
    private static GlobalConfig instance;

    /**
     * Null until setURoleData; isSubmitGameData treats any non-null value as submitted data.
     */
    private URoleData uRoleData;
    /**
     * Filled once by loadLocalParams; while null, getLocalConfig and getLocalConfigs log an error
     * and return null.
     */
    private UParams localParams;
    /**
     * Server-side config from setConfig; every getter that reads it returns its own fixed default
     * while this is null.
     */
    private AppConfig config;

    private int reportPrice;
    /**
     * When set, it overrides config for both protocol URL getters.
     */
    private AgreementUrls protocolInfo;

    /**
     * Boxed; starts at 0 and is replaced only by a successfully parsed manifest value.
     */
    private Integer subChannelID = 0;
    /**
     * Null until setChannelExt finds a non-empty channel from one of its three readers.
     */
    private String channelIdExt;

    /**
     * Copied from init params; 0 until setInitParams runs, which equals
     * Configuration.ORIENTATION_UNDEFINED, so isOrientationLandscape is false then.
     */
    private int orientation;
    private String appID;
    private String appKey;

    private String versionName;
    /**
     * Kept as a string built from the numeric version code in setVersion.
     */
    private String versionCode;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }

        return instance;
    }

    /**
     * Reads the YXT_CHANNEL_ID meta-data value from the current application and parses it as an
     * int; an empty or missing value leaves subChannelID unchanged. Example: "12" sets 12.
     */
    private void parseSubChannel() {
        String channelID = AsyncExecutor.getMetaData(YXTApplicationWrapper.getCurrApplication(),"YXT_CHANNEL_ID");
        if (!TextUtils.isEmpty(channelID)) {
            try {
                // A value such as "12a" throws NumberFormatException, which is caught and printed,
                // so subChannelID keeps its previous value (0 at start).
                subChannelID = Integer.valueOf(channelID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sub-channel is re-parsed on every call, but the properties file is read only the first
     * time; later calls keep the first UParams.
     */
    public void loadLocalParams(Context context) {
        parseSubChannel();


        if (localParams == null) {
            Map<String, String> localMap;
            localMap = AppInfoUtils.loadProperties(context, "yxt_dev.properties");
            localParams = new UParams(localMap);
        }

    }

    public void setURoleData(URoleData uRoleData) {
        this.uRoleData = uRoleData;
    }

    /**
     * Logs at debug level and returns null when no role data has been set, so callers must handle
     * null.
     */
    public URoleData getURoleData() {
        if (uRoleData == null) {
            Log.d("TSDK", "uRoleData is null");
        }

        return uRoleData;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * Returns null, with an error log, when loadLocalParams has not run yet.
     */
    public UParams getLocalConfigs() {
        if (localParams == null) {
            Log.e("TSDK", "getLocalConfigs failed. localParams is null, maybe not set YXTApplication");
        }

        return localParams;
    }

    /**
     * params must be non-null since it is dereferenced; each call overwrites the app ID, key and
     * orientation from the previous one.
     */
    public void setInitParams(UInitParams params) {
        this.appID = params.getAppID();
        this.appKey = params.getAppKey();
        this.orientation = params.getOrientation();
    }

    /**
     * Returns null both when local params are unset and when UParams has no value for the key.
     */
    public String getLocalConfig(String key) {
        String localValue = null;

        if (localParams == null) {
            Log.e("TSDK", "getLocalConfig failed. localParams is null, maybe not set YXTApplication");
        } else {
            localValue = localParams.getString(key);
        }

        return localValue;
    }



    /**
     * Returns "" when config is unset or its URL is null or empty; otherwise trims it and strips
     * every trailing slash so callers can append a path. Example: " host/api// " becomes
     * "host/api".
     */
    public String getUserCenterURL() {
        String configUrl = "";

        if (config != null) {
            configUrl = config.getUserCenterURL();

            if (!TextUtils.isEmpty(configUrl)) {
                configUrl=configUrl.trim();
                // Loops to remove repeated slashes; a value of "///" ends as "" because each pass
                // drops one character until no slash remains.
                while (configUrl.endsWith("/")) {
                    configUrl = configUrl.substring(0,configUrl.length()-1);
                }
            } else {
                configUrl = "";
            }

        }
        return configUrl;
    }

    public int getReportPrice() {
        return reportPrice;
    }

    public void setReportPrice(int reportPrice) {
        this.reportPrice = reportPrice;
    }

    /**
     * 判断是否已提交游戏数据
     * @return
     */
    public boolean isSubmitGameData() {
        // True exactly when role data has been set; it does not check the role data's contents.
        boolean isSubmit = true;

        if (uRoleData == null) {
            isSubmit = false;
            Log.d("TSDK", "uRoleData is null");
        }

        return isSubmit;
    }


    /**
     * 获取子渠道
     * @return
     */

    public int getSubChannel() {
        // Logs on every call; the null branch returns 0 instead of unboxing null.
        Log.d("TSDK","getSubChannel::curr client sub channel is " + subChannelID);
        if (subChannelID == null){
            return 0;
        }
        return subChannelID;
    }

    /**
     * Feature flags compare a config value with exactly 1, so 0, 2 or negatives read as off. With
     * config unset the defaults differ: coin support, phone bind and online report are off, while
     * normal login, ID card, its limit, floating view and both ID-card prompts are on.
     */
    public boolean isCoinSupport() {
        boolean coinSupport = false;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            coinSupport = config.getCoinSupport() == 1;
        }

        return coinSupport;
    }

    public boolean isBindOpen() {
        boolean bindOpen = true;

        if (config == null) {
            Log.d("TSDK", "config is null");
            bindOpen = false;

        } else {
            if (config.getBindState() != 1) {
                bindOpen = false;
                Log.w("TSDK", "phone auto bind is closed");
            }
        }
        return bindOpen;
    }

    public boolean isLoginNormalTypeOpen() {
        boolean normalTypeOpen = true;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            if (config.getLoginNormalState() != 1) {
                normalTypeOpen = false;
                Log.w("TSDK", "normal login type is closed");
            }
        }

        return normalTypeOpen;
    }

    public boolean isIDCardOpen() {
        boolean isOpen = true;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            if (config.getRnState() != 1) {
                isOpen = false;
                Log.w("TSDK", "id card check is closed");
            }
        }

        return isOpen;
    }

    /**
     * Gated by isIDCardOpen first: a closed ID card check forces false. With config null,
     * isIDCardOpen returns true, so this also stays true.
     */
    public boolean isIDCardLimitOpen() {
        boolean bLimitOpen = true;

        if (!isIDCardOpen()) {
            bLimitOpen = false;
        } else {
            if (config == null) {
                Log.d("TSDK", "config is null");
            } else {
                bLimitOpen = config.getRnLimitState() == 1;
            }
        }
        return bLimitOpen;

    }

    public boolean isShowFloatingView() {
        boolean showFloating = true;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            showFloating = config.getShowFloatingView() == 1;
        }
        return showFloating;
    }

    /**
     * Same gating as the limit flag: false when the ID card check is closed, true when config is
     * unset, otherwise the login-state value compared with 1.
     */
    public boolean isShowIDCardAfterLogin() {
        boolean isShowAfterLogin = true;

        if (!isIDCardOpen()) {
            isShowAfterLogin = false;
        } else {
            if (config == null) {
                Log.d("TSDK", "config is null");
            } else {
                isShowAfterLogin = config.getRnLoginState() == 1;
            }
        }
        return isShowAfterLogin;
    }

    /**
     * Same gating again, using the pay-state value; config null yields true.
     */
    public boolean isShowIDCardBeforePay() {
        boolean isShowBeforePay = true;

        if (!isIDCardOpen()) {
            isShowBeforePay = false;
        } else {
            if (config == null) {
                Log.d("TSDK", "config is null");
            } else {
                isShowBeforePay = config.getRnPayState() == 1;
            }
        }
        return isShowBeforePay;
    }

    /**
     * Unlike most flags here, a missing config turns online reporting off.
     */
    public boolean isOnlineReportOpen() {
        boolean isOpen = true;
        if (config == null) {
            Log.d("TSDK", "config is null");
            isOpen = false;
        } else {
            if (config.getOnlineReportState() != 1) {
                isOpen = false;
                Log.w("TSDK", "online report is closed");
            }
        }
        return isOpen;
    }

    /**
     * Returns 0 when config is unset or online reporting is not 1; otherwise the configured
     * minutes in seconds, or 300 when they are 1 or less.
     */
    public int getOnlineReportIntervalSecs() {
        int intervalSecs = 0;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            if (config.getOnlineReportState() == 1) {
                intervalSecs = 300;
                // Minutes above 1 are converted to seconds. Example: 10 minutes gives 600; 1 or 0
                // minutes keep the 300 default.
                if (config.getOnlineReportIntervalMinutes() > 1) {
                    intervalSecs = config.getOnlineReportIntervalMinutes() * 60;
                }

            } else {
                Log.w("TSDK", "online report is closed");
            }
        }

        return intervalSecs;

    }

    /**
     * A non-null protocolInfo wins even when its URL is null or empty, and config is then not
     * consulted; "" comes back only when both are unset.
     */
    public String getPrivacyProtocolURL() {
        String protocolURL = "";
        //优先从确认代码中返回
        if (protocolInfo != null) {
            protocolURL = protocolInfo.getPrivacyUrl();
        } else {
            if (config != null) {
                protocolURL = config.getPrivacyProtocolURL();
            }
        }
        return protocolURL;
    }

    /**
     * Same priority as the privacy URL: protocolInfo first, then config, else "".
     */
    public String getUserProtocolURL() {
        String protocolURL = "";
        //优先从确认代码中返回
        if (protocolInfo != null) {
            protocolURL = protocolInfo.getUserProtocolUrl();
        } else {
            if (config != null) {
                protocolURL = config.getUserProtocolURL();
            }
        }
        return protocolURL;
    }

    /**
     * Null when config is unset; otherwise whatever version info the config holds.
     */
    public AppConfig.VersionInfo getVersion() {
        AppConfig.VersionInfo versionInfo = null;

        if (config != null) {
            versionInfo = config.getVersion();
        }

        return versionInfo;
    }


    public String getLogoURL() {
        String logoURL = "";

        if (config != null) {
            logoURL = config.getLogoURL();
        }

        return logoURL;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Compares with Configuration.ORIENTATION_LANDSCAPE; any other value, including the 0 default,
     * counts as not landscape.
     */
    public boolean isOrientationLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The name is read without a context while the code gets one; the code is turned into a string
     * by concatenation, e.g. 37 becomes "37". Both getters return null until this runs.
     */
    public void setVersion(Context context) {
        this.versionName = AppVersionUtils.getVersionName();
        this.versionCode = AppVersionUtils.getVersionCode(context) + "";
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }


    public String getFloatIconURL() {
        String floatIconURL = "";

        if (config != null) {
            floatIconURL = config.getFloatIconURL();
        }

        return floatIconURL;
    }



    public String getKefuQQ() {
        String kefuQQ = "";

        if (config != null) {
            kefuQQ = config.getKefuQQ();
        }

        return kefuQQ;
    }

    public String getKefuUrl() {
        String kefuUrl = "";

        if (config != null) {
            kefuUrl = config.getKefuUrl();
        }

        return kefuUrl;
    }


    /**
     * Case-insensitive match on "silent"; the literal is on the left so a null login type gives
     * false.
     */
    public boolean isSilentLogin() {
        boolean silentLogin = false;

        if (config == null) {
            Log.d("TSDK", "config is null");
        } else {
            silentLogin = "silent".equalsIgnoreCase(config.getLoginType());
        }

        return silentLogin;
    }



    public String getChannelIdExt() {
        return channelIdExt;
    }

    /**
     * Queries three channel readers and keeps the first non-null, non-empty result in the order
     * HumeSDK, TurboHelper, ChannelReaderUtil. Example: an empty first value and "k1" from the
     * second give "k1" even if the third is set. If all are empty, channelIdExt keeps its previous
     * value, null at start.
     */
    public void setChannelExt(Context context) {
        String channelId = HumeSDK.getChannel(context);
        String version = HumeSDK.getVersion();
        String ksChannelId = TurboHelper.getChannel(context);
        String gdtChannelId = ChannelReaderUtil.getChannel(context);
        Log.d("TSDK","getChannelExt::curr client tt channel is " + channelId + ", version::" + version);
        Log.d("TSDK","getChannelExt::curr client ks channel is " + ksChannelId);
        Log.d("TSDK","getChannelExt::curr client gdt channel is " + gdtChannelId);
        if (channelId != null && !channelId.isEmpty()){
            channelIdExt = channelId;
        }else if(ksChannelId != null && !ksChannelId.isEmpty()){
            channelIdExt = ksChannelId;
        }else if(gdtChannelId != null && !gdtChannelId.isEmpty()){
            channelIdExt = gdtChannelId;
        }
    }

    public void setProtocolInfo(AgreementUrls protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    /**
     * 快手appid
     * @return
     */
    public String getKsAppID() {
        // Pass-through pattern used by the remaining config getters: "" while config is unset,
        // otherwise whatever AppConfig returns, which may itself be null or empty.
        String ksAppID = "";

        if (config != null) {
            ksAppID = config.getKsAppID();
        }

        return ksAppID;
    }

    /**
     * 快手appname
     * @return
     */
    public String getKsAppName() {
        String ksAppName = "";

        if (config != null) {
            ksAppName = config.getKsAppName();
        }

        return ksAppName;
    }

    /**
     * 穿山甲
     * @return
     */
    public String getCsjAppID() {
        String csjAppID = "";

        if (config != null) {
            csjAppID = config.getCsjAppID();
        }

        return csjAppID;
    }

    public String getCsjPlacementID() {
        String csjPlacementID = "";

        if (config != null) {
            csjPlacementID = config.getCsjPlacementID();
        }

        return csjPlacementID;
    }

    /**
     * 悬浮球透明度
     * @return
     */

    public int getFloatingOpacity() {
        // Returns 0 while config is unset; otherwise the config's opacity value, unchanged and
        // unchecked for range.
        int adverECPM = 0;

        if (config != null) {
            adverECPM = config.getFloatingOpacity();
        }

        return adverECPM;
    }

    /**
     * 广告价格
     * @return
     */

    public int getAdverECPM() {
        int adverECPM = 0;

        if (config != null) {
            adverECPM = config.getAdverECPM();
        }

        return adverECPM;
    }

    /**
     * 巨量引擎appid
     * @return
     */
    public String getOeAppID() {
        String oeAppID = "";

        if (config != null) {
            oeAppID = config.getOeAppID();
        }

        return oeAppID;
    }

    /**
     * 微信appid
     * @return
     */
    public String getWxAppId() {
        String wxAppId = "";

        if (config != null) {
            wxAppId = config.getWxAppId();
        }

        return wxAppId;
    }

    /**
     * 百度
     * @return
     */
    public long getBaiduUserActionSetId() {
        // The numeric getters default to 0 rather than "" when config is unset.
        long baiduUserActionSetId = 0;

        if (config != null) {
            baiduUserActionSetId = config.getBaiduUserActionSetId();
        }

        return baiduUserActionSetId;
    }

    public String getBaiduAppSecretKey() {
        String baiduAppSecretKey = "";

        if (config != null) {
            baiduAppSecretKey = config.getBaiduAppSecretKey();
        }

        return baiduAppSecretKey;
    }

    /**
     * 广点通
     * @return
     */
    public String getGdtAppSecretKey() {
        String gdtAppSecretKey = "";

        if (config != null) {
            gdtAppSecretKey = config.getGdtAppSecretKey();
        }

        return gdtAppSecretKey;
    }

    public String getGdtUseActionSetId() {
        String gdtUseActionSetId = "";

        if (config != null) {
            gdtUseActionSetId = config.getGdtUseActionSetId();
        }

        return gdtUseActionSetId;
    }

    public String getGeAccessToken() {
        String geAccessToken = "";

        if (config != null) {
            geAccessToken = config.getGeAccessToken();
        }

        return geAccessToken;
    }

    public String getGeChannel() {
        String geChannel = "";

        if (config != null) {
            geChannel = config.getGeChannel();
        }

        return geChannel;
    }

    /**
     * buggly
     * @return
     */
    public String getBuglyAppID() {
        String buglyAppID = "";

        if (config != null) {
            buglyAppID = config.getBuglyAppID();
        }

        return buglyAppID;
    }

    /**
     * UC渠道
     * @return
     */
    public String getUcAppChannel() {
        String ucAppChannel = "";

        if (config != null) {
            ucAppChannel = config.getUcAppChannel();
        }

        return ucAppChannel;
    }

    public String getUcAppID() {
        String ucAccessToken = "";

        if (config != null) {
            ucAccessToken = config.getUcAppID();
        }

        return ucAccessToken;
    }

    public String getUcAppName() {
        String ucAppName = "";

        if (config != null) {
            ucAppName = config.getUcAppName();
        }

        return ucAppName;
    }

    /**
     * TapTap
     * @return
     */
    public String getTapClientID() {
        String tapClientID = "";

        if (config != null) {
            tapClientID = config.getTapClientID();
        }

        return tapClientID;
    }

    public String getTapClientToken() {
        String tapClientToken = "";

        if (config != null) {
            tapClientToken = config.getTapClientToken();
        }

        return tapClientToken;
    }

    /**
     * 抖音
     * @return
     */
    public String getDyAppId() {
        String dyAppId = "";

        if (config != null) {
            dyAppId = config.getDyAppId();
        }

        return dyAppId;
    }

    public String getDyClientKey() {
        String dyClientKey = "";

        if (config != null) {
            dyClientKey = config.getDyClientKey();
        }

        return dyClientKey;
    }

    /**
     * ToBid
     * @return
     */
    public String getToBidAppID() {
        String toBidAppID = "";

        if (config != null) {
            toBidAppID = config.getToBidAppID();
        }

        return toBidAppID;
    }

    public String getToBidAdID() {
        String toBidAdID = "";

        if (config != null) {
            toBidAdID = config.getToBidAdID();
        }

        return toBidAdID;
    }

    /**
     * TopOn
     * @return
     */
    public String getTopOnAppID() {
        String topOnAppID = "";

        if (config != null) {
            topOnAppID = config.getTopOnAppID();
        }

        return topOnAppID;
    }

    public String getTopOnAppKey() {
        String topOnAppKey = "";

        if (config != null) {
            topOnAppKey = config.getTopOnAppKey();
        }

        return topOnAppKey;
    }

    public String getTopOnPlacementID() {
        String topOnPlacementID = "";

        if (config != null) {
            topOnPlacementID = config.getTopOnPlacementID();
        }

        return topOnPlacementID;
    }

    /**
     * Same pass-through as the other getters: "" without config, otherwise the config's value as
     * is.
     */
    public String getTopOnSenarioID() {
        String topOnSenarioID = "";

        if (config != null) {
            topOnSenarioID = config.getTopOnSenarioID();
        }

        return topOnSenarioID;
    }
}
