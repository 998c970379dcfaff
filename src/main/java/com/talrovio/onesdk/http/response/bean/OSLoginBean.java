package com.talrovio.onesdk.http.response.bean;

/**
 * Data of the loginVerify reply.
 */
public class OSLoginBean {

    private String osdk_ticket; // Base64 JSON with the account ids and tokens

    public String getOsdk_ticket() {
        return osdk_ticket;
    }

    public void setOsdk_ticket(String osdk_ticket) {
        this.osdk_ticket = osdk_ticket;
    }
}
