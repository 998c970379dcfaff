/*
 * Mutable holder for one user's identifiers, tokens and a new-user flag, with one getter and one
 * setter per field. The field names are snake_case and the boolean getter is isIs_new_user, so any
 * code that maps keys to field or bean-property names must use these exact spellings.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSUserInfo {
    private String user_id;
    private String sdk_id;
    private String sdk_uuid;
    private String channel_id;
    private String aas_token;
    private String user_token;
    /**
     * A primitive boolean, so it reads false until setIs_new_user is called.
     */
    private boolean is_new_user;

    public String getAas_token() {
        return aas_token;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public String getSdk_uuid() {
        return sdk_uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public void setAas_token(String aas_token) {
        this.aas_token = aas_token;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public void setSdk_uuid(String sdk_uuid) {
        this.sdk_uuid = sdk_uuid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    @Override
    public String toString() {
        // Quotes each string field and prints unset ones as null. is_new_user is not included in
        // the output.
        return "OSUserInfo{" +
                "user_id='" + user_id + '\'' +
                ", sdk_id='" + sdk_id + '\'' +
                ", sdk_uuid='" + sdk_uuid + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", aas_token='" + aas_token + '\'' +
                ", user_token='" + user_token + '\'' +
                '}';
    }
}
