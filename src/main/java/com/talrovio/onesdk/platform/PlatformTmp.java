/*
 * Defines the base class that each channel platform extends. It keeps the current Activity given
 * by init or resetActivity. It offers empty defaults for login, payment, float window, customer
 * service and lifecycle hooks, and leaves the capability queries abstract. purchase turns a map of
 * item fields into two calls: the legacy pay call, and a ReqSDKOrderParams order filled with role
 * and account data read from the PlatformData singleton. openProtocol runs the privacy consent
 * flow and reports the outcome through PlatformCallback, while the real-name methods hand off to
 * OneSDKAASManager or AasSDK.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.aassdk.AasSDK;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.PrivacyListener;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.view.dialog.SwitchPrivacyListener;
import com.talrovio.onesdk.view.dialog.UpdatePrivacyDialog;
import com.talrovio.onesdk.view.dialog.UserPrivacyDialog;

import java.util.Map;

public abstract class PlatformTmp {

    /**
     * Activity the platform works on; in this class only init and resetActivity assign it, so it
     * stays null until one of them has run.
     */
    protected Activity mActivity;

    //返回版本号
    public String getModuleVersion() {
        // Module version string; purchase also sends it as the order's version field.
        return "2.3.1.0";
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    public void resetActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void onEnterGame(){}

    public void onCreateRole(){}

    public void onLevelUp(){}

    public void onExitGame(){}

    /**
     * Puts the code in brackets after the message, e.g. msg "login failed" with code 2 gives
     * "login failed[2]".
     */
    protected String getCallBackMsg(int resultCode,String msg){
        return String.format("%1$s[%2$s]", msg, resultCode);
    }

    public void appOnCreate(Context applicationContext) {
    }

    public void attachBaseContext(Context mContext){

    }

    /**
     * Forwards to the one-argument overload and drops the map, so a subclass that only overrides
     * the single-argument form still receives this call.
     */
    public void attachBaseContext(Context mContext, Map<String, String> pMap){
        attachBaseContext(mContext);
    }

    /**
     * 打开登陆界面
     */
    public void openLoginPage() {
    }


    /**
     * 若支持快速登陆则直接调此接口
     * 否则执行 openLoginPage()
     * @param pData
     */
    public void login(Map<String, Object> pData) {
    }

    /**
     * 快速登录
     * @param pData
     */
    public void fastLogin(Map<String, Object> pData){}


    /**
     * 支付界面
     */
    public void openMainPage() {
    }

    /**
     * 支付界面2
     * @param pData
     */
    public void purchase(Map<String, Object> pData) {
        // Price is parsed with Integer.parseInt, so it must be a whole-number string in the
        // smallest currency unit: "600" gives 600, while "6.00" throws NumberFormatException
        // before any pay call runs.
        int amount = Integer.parseInt(StringUtil.toString(pData.get("price")));
        String product_id = StringUtil.toString(pData.get("product_id"));
        String product_name = StringUtil.toString(pData.get("product_name"));
        String product_desc = StringUtil.toString(pData.get("product_desc"));
        String point_rate = StringUtil.toString(pData.get("point_rate"));
        String point_name = StringUtil.toString(pData.get("point_name"));
        String order_title = StringUtil.toString(pData.get("order_title"));
        String pay_extra = StringUtil.toString(pData.get("pay_extra"));
        // The default getChannel returns "0", so channel is 0 unless a subclass overrides it; an
        // override must return an integer string or parseInt throws here.
        int channel = Integer.parseInt(getChannel(null));

        // 兼容旧接口
        this.pay(amount, product_id, product_name, product_desc, point_rate, point_name, order_title, pay_extra, channel);


        // The legacy pay overload has already been called with the same values, and this order
        // then goes to pay(ReqSDKOrderParams). A subclass that overrides either overload is
        // reached, and one that overrides both gets two calls for a single purchase.
        ReqSDKOrderParams paramsAPI = new ReqSDKOrderParams();
        paramsAPI.setAmount(amount);
        paramsAPI.setProductId(product_id);
        paramsAPI.setProductName(product_name);
        paramsAPI.setProductDesc(product_desc);
        paramsAPI.setPointRate(point_rate);
        paramsAPI.setCustomData(pay_extra);
        paramsAPI.setChannelId(channel);
        paramsAPI.setDevice();
        paramsAPI.setVersion(getModuleVersion());

        // Account fields (uuid, real uuid) come from PlatformData.updateLoginData, and server and
        // role ids from updateRoleData; if neither has run yet, the order carries whatever fresh
        // GameParams holds.
        GameParams gameParams = PlatformData.getInstance().getGameData();
        String uuid = gameParams.getUuid();

        String sdk_uuid = gameParams.getRealUuid();
        String serverId = gameParams.getServerId();
        String roleId = gameParams.getRoleId();

        paramsAPI.setUuid(uuid);
        paramsAPI.setSdk_uuid(sdk_uuid);
        paramsAPI.setServer_id(serverId);
        paramsAPI.setRole_id(roleId);
        paramsAPI.setSign();
        paramsAPI.setV(1);

        // TextUtils.isEmpty is true for both null and "", so the order's open time is never null:
        // it is "" when no role data supplied one.
        if(TextUtils.isEmpty(gameParams.getsOpenTime())){
            paramsAPI.setServer_open_time("");
        } else {
            paramsAPI.setServer_open_time(gameParams.getsOpenTime());
        }



        this.pay(paramsAPI);


    }

    /**
     * Receives the order built by purchase; the default does nothing, so a channel subclass
     * overrides it to start payment.
     */
    public void pay(ReqSDKOrderParams pParams){}


    /**
     *
     * @param amount 单位是分
     * @param product_id 游戏商品id(可选)
     * @param product_name 游戏商品名字
     * @param product_desc 游戏商品描述(可选)
     * @param point_rate 游戏充值比率(可选)
     * @param point_name 游戏货币名称
     * @param order_title 订单标题(可选)
     * @param customData 游戏自定义数据(可选)
     * @param channel 支付渠道
     *
     */
    public void pay(final int amount,
                    final String product_id,
                    final String product_name,
                    final String product_desc,
                    final String point_rate,
                    final String point_name,
                    final String order_title,
                    final String customData,
                    final int channel
    ) {
        // The default only logs, yet purchase still calls it before building the order.
        LogUtils.d("pay");
    }

    /**
     * 关闭浮窗
     */
    public void closeFloatWindow(){
    }

    /**
     * 开启浮窗
     */
    public void openFloatWindow(Map<String,Object> pData){

    }

    public int isAutoOpenFloatWindow() {
        return 1;
    }

    public abstract boolean hasFloatWindow();

    /**
     * 禁用浮窗
     */
    public void forbidFloatWindow(){
    }

    /**
     * 打开客服
     */
    public void openCustomerService(){

    }

    public void openChannelCustomerService(){

    }

    /**
     * 是否有客服
     * @return
     */
    public abstract boolean hasCustomerService();

    /**
     * 停留在个人信息页（区别于openMainPage方法，该方法独立打开个人信息页）
     */
    public void openUserCenter() {

    }

    /**
     * 是否有用户中心
     * @return
     */
    public abstract boolean hasUserCenter();

    /**
     * 打开论坛
     */
    public void openForum() {

    }

    /**
     * 是否有论坛
     * @return
     */
    public abstract boolean hasForum();

    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void openAntiAddiction() {
        LogUtils.d("openAntiAddiction");
    }

    public abstract int hasAntiAddiction();

    /**
     * PrivacyManager picks one of the three listener branches below. Each outcome is sent to
     * PlatformCallback.protocolResult as "1" for agree or "0" for decline.
     */
    public void openProtocol(Activity activity, PlatformListener.protocolCallBack callBack){
        PrivacyManager.showPrivacy(new SwitchPrivacyListener() {
            @Override
            public void defaultPrivacy() {

                // First-time dialog: agreeing reports "1" and calls callBack.finish, while
                // declining reports "0" only, and finish is not called.
                UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog();
                userPrivacyDialog.setmPrivacyListener(new PrivacyListener() {
                    @Override
                    public void onClickResult(boolean isAgree) {
                        if(isAgree) {
                            PlatformCallback.getInstance().protocolResult("1");
                            callBack.finish();
                        } else {
                            PlatformCallback.getInstance().protocolResult("0");
                        }
                    }
                });
                // Shown through the activity argument's framework FragmentManager, not through
                // mActivity.
                userPrivacyDialog.show(activity.getFragmentManager(),"UserPrivacyDialog");

            }

            // Updated-policy dialog, given the policy URL under the "url" argument key.
            @Override
            public void updatePrivacy(String pp_url, int version) {
                Bundle bundle = new Bundle();
                bundle.putString("url",pp_url);
                UpdatePrivacyDialog updatePrivacyDialog = new UpdatePrivacyDialog();
                updatePrivacyDialog.setArguments(bundle);
                updatePrivacyDialog.setmPrivacyListener(new PrivacyListener() {
                    @Override
                    public void onClickResult(boolean isAgree) {
                        if(isAgree) {
                            // Only an agreement stores the accepted version, under "pp_v" in the
                            // "ONESDK_EXPIRED" preferences; declining leaves the stored version
                            // unchanged.
                            SPUtils.getInstance("ONESDK_EXPIRED").put("pp_v",version);
                            PlatformCallback.getInstance().protocolResult("1");
                        }else {
                            PlatformCallback.getInstance().protocolResult("0");
                        }
                        // Unlike the first-time dialog, finish runs here on both agree and
                        // decline.
                        callBack.finish();
                    }
                });
                updatePrivacyDialog.show(activity,updatePrivacyDialog,"UpdatePrivacyDialog");
            }

            // Branch where no dialog is shown: it reports "1" and finishes at once.
            @Override
            public void agreePrivacy() {
                PlatformCallback.getInstance().protocolResult("1");
                callBack.finish();
            }
        });


    }

    /**
     * 是否有自定义协议
     *
     * 0：无
     * 1：有
     * 未获取到后台数据
     * -1：游戏有协议 只有“同意并继续”
     *
     * @return
     */
    public abstract int hasProtocol();

    /**
     * 注销是有切换没有
     * @return
     */
    public abstract int getLogoutType();

    /**
     * 切换账号
     */
    public void logout() {
    }
    /**
     * 退出游戏
     */
    public void exit() {
    }
    /**
     * 获取商品信息
     */
    public void getProductsInfo(Map<String,String> params){
    }

    /**
     * 是否确认快速登陆
     * @return
     */
    public boolean hasFastLogin(){
        return false;
    }

    /**
     * 是否有移除用户列表
     * @return
     */
    public boolean hasRemoveUser() {
        return false;
    }

    /**
     * 移除用户列表
     */
    public void removeUser(){

    }

    /**
     * 是否是Guest模式，
     * 注意： 此方法为非必要实现接口，
     *      游戏必须需要根据渠道是否是guest模式才使用的话，再进行实现
     * @return
     */
    public Boolean isGuest(){
        return false;
    }

    /**
     * 设置语言
     */
    public void setLanguage(Map<String,Object> pData) {

    }

    /**
     * 获取用户年龄
     * @return
     */
    public int getUserAge() {
        return 0;
    }

    /**
     * 转正
     */
    public void upGradeGuest() {

    }

    /**
     * 是否需要实名
     * 是否要实名制信息：0无需注册成功后调用checkrealname接口获取实名制信息，
     * 1需要（服务器无需调用checkrealname接口获取实名制信息,客户端调用）
     * @return 0 或 1
     */
    public abstract int getRealNameType();
    /**
     * 设置实名认证
     * @param fill_certify_id
     * @param fill_certify_name
     */
    public void setRealNameState(String fill_certify_id, String fill_certify_name, PlatformListener.ICertifyResultListener mListener) {
        // Passes both fields and the listener unchanged to OneSDKAASManager.
        OneSDKAASManager.getInstance().setRealNameState(fill_certify_id,fill_certify_name,mListener);
    }
    /**
     * 查询实名认证
     */
    public void queryRealNameState(PlatformListener.QueryCertifyListener mQueryCertifyListener) {

        OneSDKAASManager.getInstance().queryRealNameState(mQueryCertifyListener);
    }
    /**
     * aas query sync
     * @return
     */
    public String queryRealNameStateSync() {
        // Uses the AAS token and guest flag that PlatformData.updateLoginData set, and returns
        // AasSDK's string directly, or null without game data.
        GameParams lGameParams = PlatformData.getInstance().getGameData();
        if(null != lGameParams){

            return AasSDK.getInstance().queryRealNameStateSync(lGameParams.getAasToken(),lGameParams.getIsGuest());

        }
        return null;

    }
    /**
     * aas query last
     * @return
     */
    public String queryLastRealNameState() {
        return AasSDK.getInstance().queryLastRealNameState();
    }

    //生命週期

    public void onRestart() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    public void otherFunction(String eventName,String params){

    }

    public String syncOtherFunction(String eventName,String params){
        // The default result is an empty string, not null.
        return "";
    }

    /**
     * 获取渠道号
     * @return
     */
    public String getChannel(Map<String, String> pData){
        // purchase calls this with null and parses the result as an int, so overrides must accept
        // a null map.
        return "0";
    }

    public void dispatchTouchEvent(MotionEvent ev) {

    }
}
