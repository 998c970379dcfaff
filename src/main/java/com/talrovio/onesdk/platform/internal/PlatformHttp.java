/*
 * Builds and sends the SDK's server requests for login verification, order creation, product
 * lookup and payment, and turns each reply into a callback for the caller. Request objects are
 * filled from the shared game data in PlatformData, the module activity and config values. They
 * are then posted or fetched through the OSHttpManager singleton, whose listener methods deliver a
 * RespDTO. The overloads taking OnVerifyListener, OnOrderListener or RechargeWithDataCallback wrap
 * an OSCommonListener around a lower overload and reshape its result. A successful third-party
 * verification feeds into generateToken to produce the token handed back, and several calls also
 * report analytics events through BcoreData.
 */
package com.talrovio.onesdk.platform.internal;

import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.HttpBackListener;
import com.talrovio.onesdk.http.OSHttpManager;
import com.talrovio.onesdk.http.request.ReqGetProductId;
import com.talrovio.onesdk.http.request.ReqLoginLoveVerifyEx;
import com.talrovio.onesdk.http.request.ReqLoginVerify;
import com.talrovio.onesdk.http.request.ReqPayOther;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.http.response.bean.OSLoginBean;
import com.talrovio.onesdk.http.response.bean.OSLoveSDKLoginBean;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.callback.OnLoveVerifyListener;
import com.talrovio.onesdk.platform.internal.callback.OnOrderListener;
import com.talrovio.onesdk.platform.internal.callback.OnVerifyListener;
import com.talrovio.onesdk.platform.internal.callback.RechargeWithDataCallback;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * 网络
 */
public class PlatformHttp {

    /**
     * token生成算法
     * @param str
     * @return
     */
    public static String generateToken(String str) {
        //如果有用户指定的config_id，就使用指定的config_id，否则使用配置中的osdk_conf_id
        String migrate_config_id = PlatformData.getInstance().getGameData().getMigrate_config_id();
        // An empty or null migrate id falls back to the osdk_conf_id config value, with "0" passed
        // as the default for a missing key.
        if (TextUtils.isEmpty(migrate_config_id)) {
            migrate_config_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", String.valueOf(0));
        }
        return generateToken(str, migrate_config_id);
    }


    /**
     * @param str 原数据
     * @param configId 配置ID
     * @return
     */
    public static String generateToken(String str, String configId){
        //埋点
        BcoreData.eventReport(5,"SDK登录成功", 5002);

        // Besides the login event reported above on every call, the token pulls the channel from
        // the platform_sdk module through OneSDK.callString and a device string built from the
        // module activity.
        String channel = OneSDK.callString("platform_sdk", "getChannel",null);
        String deviceInfo = OsDeviceUtil.getAs(PlatformModule.getInstance().getActivity());
        // The inner payload joins Base64(str), the config id, the channel, the current Unix time
        // in seconds, the literal 2 and the device string with '&', e.g.
        // "Base64(str)&7&<channel>&<seconds>&2&<device>" for config id "7".
        String content =
                EncryptUtils.toBase64fromString(str) + "&" + configId + "&" + channel + "&" +
                        System.currentTimeMillis() / 1000 + "&2&" + deviceInfo;
        // The whole joined string is encoded a second time, so the '&' separators end up inside
        // one Base64 value.
        content = EncryptUtils.toBase64fromString(content);
        LogUtils.d("token generated");
        return content;
    }

    /**
     * Copies uuid, real uuid, server id and role id from the current game data onto the request,
     * adds the module version and device info and signs it. It then delegates to the
     * OSCommonListener overload and converts its RespDTO into an org.json object for
     * OnOrderListener.
     */
    public static void getOrderIdOther(ReqSDKOrderParams request, OnOrderListener onOrderListener) {
        LogUtils.d("getOrderId");
        GameParams gameData = PlatformData.getInstance().getGameData();
        String uuid = gameData.getUuid();
        String realUuid = gameData.getRealUuid();
        String serverId = gameData.getServerId();
        String roleId = gameData.getRoleId();

        request.setUuid(uuid);
        request.setSdk_uuid(realUuid);
        request.setServer_id(serverId);
        request.setRole_id(roleId);

        // 生成jsonParams
        request.setVersion(PlatformModule.getInstance().getModuleVersion());
        request.setDevice();
        request.setSign();

        LogUtils.d("getOrderId: 拼接http参数结束，开始http请求");
        // When the order reply carries a redirect URL in resp_extra, the lower overload opens a
        // web view and returns without calling this listener, so onOrderListener is not called in
        // that case.
        PlatformHttp.getOrderIdOther(
                request,
                new OSCommonListener() {
                    @Override
                    public void onFinish(RespDTO respDTO) {
                        int state = respDTO.code;
                        if (onOrderListener != null) {
                            try {
                                // Response data is round-tripped through a JSON string to build an
                                // org.json object, and null data yields an empty object. A
                                // JSONException is only printed, and onOrderListener is then not
                                // called.
                                org.json.JSONObject jo = null;
                                if (respDTO.data != null) {
                                    jo = new org.json.JSONObject(JsonUtils.toJSONString(respDTO.data));
                                    onOrderListener.onFinish(state, respDTO.msg, jo);
                                } else {
                                    onOrderListener.onFinish(
                                            state,
                                            respDTO.msg,
                                            new org.json.JSONObject());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Receives the product id string from getProductId, and only for a reply with code 200.
     */
    public interface IProductCallback{
        public void onFinish(String result);
    }
    /**
     * Sends a signed GET request. The callback fires only when the reply code is 200, with
     * response.data as given; other codes and transport errors produce no callback at all.
     */
    public static void getProductId(IProductCallback callBack) {
        ReqGetProductId request = new ReqGetProductId();
        request.setSign();
        OSHttpManager.getInstance().sendGet(request,
                new HttpBackListener<RespDTO<String>>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResult(RespDTO<String> response) {
                        if (response.code == 200) {
                            callBack.onFinish(response.data);
                        }
                    }

                    @Override
                    public void onError(RespDTO response) {
                    }
                });

    }


    /**
     * Posts the order request with its v field raised to at least 3, e.g. v=1 is sent as 3 and v=4
     * is sent unchanged.
     */
    public static void getOrderIdOther(ReqSDKOrderParams request, final OSCommonListener osCommonListener) {

        if (request.getV() < 3) {
            request.setV(3);
        }
        BcoreData.eventReport(7, "创建订单号", 7002);
        //为Request绑定HttpBack接口
        OSHttpManager.getInstance().sendPost(request, new HttpBackListener<RespDTO<OSCreateOrderBean>>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(RespDTO response) {
                // On code 200 the data bean is re-parsed as a JSON object to read order_id,
                // real_pid and resp_extra. order_id and real_pid are reported in a success event,
                // with real_pid stored under the key real_id.
                if (response.code == 200) {
                    JSONObject orderData = JsonUtils.parseObject(JsonUtils.toJSONString(response.data));
                    JSONObject eventData = new JSONObject();

                    String order_id = orderData.getString("order_id");
                    String real_pid = orderData.getString("real_pid");
                    eventData.put("order_id", order_id);
                    eventData.put("real_id", real_pid);
                    BcoreData.eventReport(7, "请求成功", 7005, JsonUtils.toJSONString(eventData));
                    String url = null;
                    // resp_extra is itself a JSON string. If it holds a non-empty "u", the order
                    // result goes to PlatformCallback, the URL opens in a web view and the method
                    // returns before reaching osCommonListener.
                    String respExtra = orderData.getString("resp_extra");
                    if (!TextUtils.isEmpty(respExtra)) {
                        JSONObject joExtra = JsonUtils.parseObject(respExtra);
                        url = joExtra.getString("u");
                        if (!TextUtils.isEmpty(url)) {
                            PlatformCallback.getInstance().orderIdResult(order_id, real_pid);
                            PlatformModule.getInstance().migrateWebView(url, 2, null);
                            return;
                        }
                    }

                } else {
                    BcoreData.eventReport(7, "请求失败", 7006, response.msg);

                }

                // Reached on non-200 codes and on 200 replies without a redirect URL, and the raw
                // RespDTO is passed on unchanged.
                if (osCommonListener != null) {
                    osCommonListener.onFinish(response);
                }
            }

            @Override
            public void onError(RespDTO response) {
                // Transport errors report a failure event with the response message and then hand
                // the RespDTO to the listener.
                BcoreData.eventReport(7, "请求失败", 7006, response.msg);
                osCommonListener.onFinish(response);
            }
        });
    }

    /**
     * 用户验证
     *
     * @param user_id
     * @param token
     * @param type
     * @param extras
     * @param callback
     */
    public static void loginVerify(String user_id, String token, int type, Map<String, Object> extras, final OnVerifyListener callback) {
        // Adapts the lower overload for OnVerifyListener by mapping code -1 to -100 and
        // serializing the whole RespDTO to JSON as the second argument.
        loginVerify(user_id, token, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {

                int errorCode = respDTO.code;
                if (errorCode == -1) {
                    errorCode = -100;
                    respDTO.code = -100;
                }

                if (callback != null) {
                    callback.onFinish(errorCode, JsonUtils.toJSONString(respDTO));
                }
            }
        });
    }

    /**
     * Posts the user id and token, with the login transfer params Base64-encoded into data and
     * device info taken from the module activity.
     */
    public static void loginVerify(String user_id ,String token ,OSCommonListener callback){

        BcoreData.eventReport(5,"开始验证", 5005);

        ReqLoginVerify reqLoginVerify = new ReqLoginVerify();
        reqLoginVerify.user_id = user_id;
        reqLoginVerify.token = token;
        String extra = PlatformModule.getInstance().getLoginTransferParams();
        extra = EncryptUtils.toBase64fromString(extra);
        reqLoginVerify.data = extra;
        reqLoginVerify.setDevice(PlatformModule.getInstance().getActivity());
        OSHttpManager.getInstance().sendPost(reqLoginVerify, new HttpBackListener<RespDTO<OSLoginBean>>() { //发送请求
            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(RespDTO response) {
                LogUtils.v(response.toString());
                // A reply code of -1 is rewritten to -100 before the callback sees it.
                if (response.code == -1) {
                    response.code = -100;
                }
                if(callback != null) {
                    callback.onFinish(response);
                }
            }

            @Override
            public void onError(RespDTO response) {
                // Transport errors always become -100 whatever code they carried, so callers see
                // the same code for a -1 reply and for a network failure.
                response.code = -100;
                if(callback != null) {
                    callback.onFinish(response);
                }
            }
        });
    }

    // 登陆验证
    public static void  lovesdkVerify(final Map<String, Object> extras,String loveSdkUrl, OnLoveVerifyListener callback){
        // extras must hold token, user_name, app_id and app_key. A missing key throws
        // NullPointerException and a non-numeric app_id throws NumberFormatException, and both are
        // caught below and reported as onFailure(null).
        try {

            ReqLoginLoveVerifyEx reqModel = new ReqLoginLoveVerifyEx();

            reqModel.setAsJsonContent(true);
            reqModel.token = extras.get("token").toString();
            reqModel.user_name = extras.get("user_name").toString();

            reqModel.app_id = Integer.parseInt(extras.get("app_id").toString());
            reqModel.setDevice(PlatformModule.getInstance().getActivity());
            // The request is sent as JSON content and signed with the caller's app_key from
            // extras.
            reqModel.setSign(extras.get("app_key").toString());

            // A non-empty loveSdkUrl replaces the request's domain; otherwise the request keeps
            // its own domain.
            if(!TextUtils.isEmpty(loveSdkUrl)){
                reqModel.setDomain(loveSdkUrl);
            }

            OSHttpManager.getInstance().sendPost(reqModel, new HttpBackListener<RespDTO<OSLoveSDKLoginBean>>() { //发送请求
                @Override
                public void onFinish() {

                }

                @Override
                public void onResult(RespDTO response) {
                    // On code 200 the bean's sign and user id are packed into {token, user_id} and
                    // passed through generateToken, which also reports its login event. The
                    // callback receives both the bean as JSON and that token.
                    if (200 == response.getCode()) {
                        JSONObject data = new JSONObject();
                        OSLoveSDKLoginBean loveSDKLoginBean = (OSLoveSDKLoginBean) response.data;
                        data.put("token", loveSDKLoginBean.getSign());
                        data.put("user_id", loveSDKLoginBean.getUser_id());
                        callback.onSuccess(JsonUtils.toJSONString(loveSDKLoginBean), generateToken(data.toJSONString()));
                    } else {
                        // Any other code, like a transport error, yields onFailure with no detail.
                        callback.onFailure(null);
                    }
                }

                @Override
                public void onError(RespDTO response) {
                    callback.onFailure(null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }

    /**
     * callBack is called from onResult and onError, so transport errors also reach it. Exceptions
     * thrown by callBack are caught and printed.
     */
    public static void payOther(String order_id, String extend,final OSCommonListener callBack) {
        ReqPayOther request = new ReqPayOther();
        request.order_id = order_id;
        request.extend = extend;
        OSHttpManager.getInstance().sendPost(request, new HttpBackListener<RespDTO<String>>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(RespDTO response) {
                try {
                    callBack.onFinish(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RespDTO response) {
                try {
                    callBack.onFinish(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付回调接口
     * @param orderId
     * @param extend
     */
    public static void payOther(String orderId, String extend, RechargeWithDataCallback callBack) {
        // The data argument handed to callBack is always a new empty JSON object, so only the code
        // and msg carry the result.
        payOther(orderId, extend, new OSCommonListener() {
            @Override
            public void onFinish(RespDTO respDTO) {
                try {
                    callBack.onResult(respDTO.code, new org.json.JSONObject() , respDTO.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
