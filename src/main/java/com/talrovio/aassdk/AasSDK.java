package com.talrovio.aassdk;

import android.app.Activity;

/**
 * A thin facade where every call forwards to the AasSDKHandler singleton, so both share one state.
 */
public class AasSDK {

    private static volatile AasSDK mInstance = null;

    private AasSDK() {
    }

    public static AasSDK getInstance() {
        if (mInstance == null) {
            synchronized (AasSDK.class) {
                if (mInstance == null) {
                    mInstance = new AasSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否可以支付
     *
     * @param amount :
     */
    public void canPay(String amount) {
        // The result arrives through the listener's onCanPayStateSuccess.
        AasSDKHandler.getInstance().canPay(amount);
    }

    /**
     * 是否可以支付
     *
     * @param amount :
     */
    public String canPaySync(String amount) {
        // Blocks for the request and returns the response as JSON, or null when no response comes
        // back.
        return AasSDKHandler.getInstance().canPaySync(amount);
    }


    /**
     * sdk初始化
     *
     * @param app_id 应用id
     * @param app_key 应用key
     * @param host 服务器地址
     * @param sdk sdk标识
     */
    public boolean init(Activity activity, String app_id, String app_key, String sdk_id, String host,String sdk, AasSDKListener listener) {
        // Returns false if activity, host, listener, app_id, app_key or sdk_id is missing. Call
        // this first.
        return AasSDKHandler.getInstance().init(activity, app_id, app_key, sdk_id, host,sdk, listener);
    }

    /**
     * 查询实名状态
     *
     * @param user_id 用户id
     * @param is_guest 是否游客
     */
    public void queryRealNameState(String user_id, String is_guest) {
        AasSDKHandler.getInstance().queryRealNameInfo(user_id, is_guest);
    }

    /**
     * 同步查询实名状态
     *
     * @param user_id 用户id
     * @param is_guest 是否游客
     */
    public String queryRealNameStateSync(String user_id, String is_guest) {
        // A non-200 server code comes back as -1 in the JSON.
        return AasSDKHandler.getInstance().queryRealNameInfoSync(user_id, is_guest);
    }

    /**
     * 设置实名认证状态
     *
     * @param user_id 用户id
     * @param name 姓名
     * @param id_card 身份证号
     * @param version 为"1"时才会传递is_second
     * @param is_second 仅在version为"1"时使用
     */
    public void setRealNameState(String user_id, String name, String id_card, String version, String is_second) {
        AasSDKHandler.getInstance().setRealNameInfo(user_id, name, id_card, version, is_second);
    }

    /**
     * 根据年龄获取level
     *
     * @param age 年龄
     */
    public void getRealNameLevel(int age) {
        AasSDKHandler.getInstance().getRealNameLevel(age);
    }

    /**
     * 同步根据年龄获取level
     *
     * @param age 年龄
     */
    public String getRealNameLevelSync(int age) {
        return AasSDKHandler.getInstance().getRealNameLevelSync(age);
    }

    /**
     * 开始心跳
     * @param is_guest 是否游客，不能为null
     */
    public void startHeartBeat(String is_guest, String level, String user_id) {
        // Ignored while a heartbeat loop is running; call quit() before restarting with new
        // values.
        AasSDKHandler.getInstance().startHeartBeat(is_guest, level, user_id);
    }

    /**
     * 设置心跳时间间隔
     *
     * @param heartTime ms
     */
    public void setPerHeartTime(long heartTime) {
        // Takes effect at the next scheduled beat.
        AasSDKHandler.getInstance().setPerHeartTime(heartTime);
    }

    /**
     * 查询本地保存的实名信息
     */
    public String queryLastRealNameState() {
        // Empty string until an asynchronous query or set succeeds.
        return AasSDKHandler.getInstance().queryLocalRealNameInfo();
    }

    /**
     * 停止心跳
     */
    public void quit() {
        AasSDKHandler.getInstance().quit();
    }

}
