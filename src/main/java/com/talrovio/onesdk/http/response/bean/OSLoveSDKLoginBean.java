/*
 * Plain holder for a verified login: a credential, the user id and name, and an int account type.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * Data of the verifyEx reply.
 */
public class OSLoveSDKLoginBean {

    private String sign; // 登录凭证
    private String user_id;
    private String user_name;
    /**
     * An int, so a reply without a type reads as 0.
     */
    private int type; // 7 为手机号账号

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
