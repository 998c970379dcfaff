/*
 * Holds one shared GameParams for the session in a lazily created singleton. updateLoginData fills
 * account and token fields from a login response whose ticket and custom data are Base64-encoded
 * JSON. updateRoleData copies role and server fields from a map, and clear swaps in a fresh object
 * that keeps only the switch, URL and migrate settings. PlatformTmp.purchase and the real-name
 * queries read the current values through getGameData.
 */
package com.talrovio.onesdk.platform.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.Map;

public class PlatformData {

    private static volatile PlatformData mInatace;
    /**
     * Never null: the constructor sets it, and clear replaces it instead of emptying it, so
     * references obtained before a clear keep the old values.
     */
    private GameParams mGameParams;

    private PlatformData() {
        this.mGameParams = new GameParams();
    }

    private JSONObject base64ToJson(String base64 ) {

        // Base64-decodes the string and then parses the result as JSON; the callers treat a null
        // result as a signal to stop.
        return JsonUtils.parseObject(EncryptUtils.deBase64fromString(base64));

    }

    public static PlatformData getInstance(){
        if (mInatace == null) {
            synchronized (PlatformData.class) {
                if (mInatace == null) {
                    mInatace = new PlatformData();
                }
            }
        }
        return mInatace;
    }

    public void clear(){

        GameParams mNewParams = new GameParams();
        mNewParams.setLoginRealNameSwitch(this.mGameParams.isLoginRealNameSwitch());
        mNewParams.setLoginAddictionSwitch(this.mGameParams.isLoginAddictionSwitch());
        mNewParams.setPayRealNameSwitch(this.mGameParams.isPayRealNameSwitch());
        mNewParams.setPayAddictionSwitch(this.mGameParams.isPayAddictionSwitch());
        mNewParams.setUrl(this.mGameParams.getUrl());
        mNewParams.setUrl_content(this.mGameParams.getUrl_content());

        mNewParams.setMigrate_content(this.mGameParams.getMigrate_content());
        mNewParams.setMigrate_config_id(this.mGameParams.getMigrate_config_id());

        this.mGameParams = mNewParams;

    }

    public GameParams getGameData(){

        return this.mGameParams;

    }

    public void updateLoginData(String pLoginData, String pSharedKey){

        // Each stage returns on a parse failure and keeps what earlier stages set. For example, a
        // ticket without usable custom_data updates the account fields but leaves the previous
        // guest flag in place.
        JSONObject jsonObject = JsonUtils.parseObject(pLoginData);

        if(null == jsonObject){
            return;
        }

        JSONObject respData = JsonUtils.parseObject(jsonObject.getString("data"));
        if(null == respData){
            return;
        }
        String osdk_ticket = respData.getString("osdk_ticket");

        // The raw ticket is committed synchronously under pSharedKey before it is decoded, so it
        // is stored even if decoding fails; this needs PlatformModule to hold an Activity.
        SharedPreferences sp = PlatformModule.getInstance().getActivity()
                .getSharedPreferences("verifyToken", Context.MODE_PRIVATE);
        sp.edit().putString(pSharedKey, osdk_ticket).commit();

        JSONObject dataobject = base64ToJson(osdk_ticket);

        if(null == dataobject){
            return;
        }

        this.mGameParams.setAccountId(dataobject.getString("user_id"));
        this.mGameParams.setRealUuid(dataobject.getString("sdk_uuid"));
        this.mGameParams.setUuid(dataobject.getString("uuid"));
        this.mGameParams.setAasToken(dataobject.getString("aas_token"));
        this.mGameParams.setUserToken(dataobject.getString("user_token"));

        JSONObject customObject = base64ToJson(dataobject.getString("custom_data"));

        if(null == customObject){
            return;
        }

        // An empty or missing is_guest is stored as "2".
        this.mGameParams.setIsGuest(TextUtils.isEmpty(customObject.getString("is_guest"))
                ? "2" : customObject.getString("is_guest"));

    }

    public void updateRoleData(Map<String,Object> roleData){

        if(null == roleData){
            LogUtils.w("data params is null, update failed");
            return;
        }

        // Recognised keys go to their own fields, "level" sets the role level, and any other key
        // goes to setData under its own name. Every value is converted with StringUtil.toString.
        for (Map.Entry<String, Object> data: roleData.entrySet()) {
            String key = data.getKey() ;
            if("role_id".equals(key)){
                this.mGameParams.setRoleId(StringUtil.toString(data.getValue()));
            } else if("role_name".equals(key)){
                this.mGameParams.setRoleName(StringUtil.toString(data.getValue()));
            }else if("level".equals(key)){
                this.mGameParams.setRoleLevel(StringUtil.toString(data.getValue()));
            }else if("server_id".equals(key)){
                this.mGameParams.setServerId(StringUtil.toString(data.getValue()));
            }else if("server_name".equals(key)){
                this.mGameParams.setServerName(StringUtil.toString(data.getValue()));
            }else if("sp_server_id".equals(data.getKey())) {
                this.mGameParams.setSpServerId(StringUtil.toString(data.getValue()));
            }else if("server_open_time".equals(key)){
                this.mGameParams.setsOpenTime(StringUtil.toString(data.getValue()));
            } else {
                this.mGameParams.setData(key, StringUtil.toString(data.getValue()));
            }
        }

    }

}
