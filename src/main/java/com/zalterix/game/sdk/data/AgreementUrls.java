/*
 * Holds three agreement links (user protocol, privacy and permission), normally filled by
 * loadFromJson; each field stays null until it is loaded or set.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementUrls {

    public String userProtocolUrl;
    public String privacyUrl;
    public String permissionUrl;

    public String getPermissionUrl() {
        return permissionUrl;
    }

    /**
     * optString with an empty default turns a missing key into "" instead of throwing, so absent
     * keys do not fail here, unlike the getString-based loaders in Account and CustomerService.
     */
    public void loadFromJson(JSONObject json) throws JSONException {
        this.userProtocolUrl = json.optString("userProtocolUrl", "");
        this.privacyUrl = json.optString("privacyUrl", "");
        this.permissionUrl = json.optString("permissionUrl", "");
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }
}
