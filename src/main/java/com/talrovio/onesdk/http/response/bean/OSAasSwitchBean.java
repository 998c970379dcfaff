/*
 * Plain holder for four boolean switches from the reply, with a getter and a setter for each.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * Data of the getAasSwitch reply: the four anti-addiction switches.
 */
public class OSAasSwitchBean {

    /**
     * Primitive booleans, so a key missing from the reply leaves that switch false rather than
     * null.
     */
    private boolean open_login_real_name;
    private boolean open_login_addiction;
    private boolean open_pay_real_name;
    private boolean open_pay_addiction;

    public boolean isOpen_login_real_name() {
        return open_login_real_name;
    }

    public void setOpen_login_real_name(boolean open_login_real_name) {
        this.open_login_real_name = open_login_real_name;
    }

    public boolean isOpen_login_addiction() {
        return open_login_addiction;
    }

    public void setOpen_login_addiction(boolean open_login_addiction) {
        this.open_login_addiction = open_login_addiction;
    }

    public boolean isOpen_pay_real_name() {
        return open_pay_real_name;
    }

    public void setOpen_pay_real_name(boolean open_pay_real_name) {
        this.open_pay_real_name = open_pay_real_name;
    }

    public boolean isOpen_pay_addiction() {
        return open_pay_addiction;
    }

    public void setOpen_pay_addiction(boolean open_pay_addiction) {
        this.open_pay_addiction = open_pay_addiction;
    }
}
