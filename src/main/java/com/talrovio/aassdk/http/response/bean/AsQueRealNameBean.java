/*
 * Holds the fields of a real-name query result: age, level, gender, country and city, whether the
 * user is real-name verified, whether login or payment requires it, and a second alert text with
 * its title. Field names are kept in snake_case, and the getters and setters follow them, which
 * gives accessor names such as isIs_real_name. It has no logic beyond storing the values and
 * printing some of them.
 */
package com.talrovio.aassdk.http.response.bean;

public class AsQueRealNameBean {

    /**
     * Numeric fields default to 0, booleans to false and strings to null until a setter or the
     * parser assigns them.
     */
    private int age;
    private String second_alert;
    private String second_alert_title;
    private boolean is_real_name;
    private int level;
    /**
     * When this flag and pay_must_real_name are unset, they read as false, meaning not required.
     */
    private boolean login_must_real_name;
    private boolean pay_must_real_name;
    private String country;
    private int gender;
    private String city;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSecond_alert() {
        return second_alert;
    }

    public void setSecond_alert(String second_alert) {
        this.second_alert = second_alert;
    }

    public String getSecond_alert_title() {
        return second_alert_title;
    }

    public void setSecond_alert_title(String second_alert_title) {
        this.second_alert_title = second_alert_title;
    }

    public boolean isIs_real_name() {
        return is_real_name;
    }

    public void setIs_real_name(boolean is_real_name) {
        this.is_real_name = is_real_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLogin_must_real_name() {
        return login_must_real_name;
    }

    public void setLogin_must_real_name(boolean login_must_real_name) {
        this.login_must_real_name = login_must_real_name;
    }

    public boolean isPay_must_real_name() {
        return pay_must_real_name;
    }

    public void setPay_must_real_name(boolean pay_must_real_name) {
        this.pay_must_real_name = pay_must_real_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "AsQueRealNameBean{" +
                "age=" + age +
                ", second_alert='" + second_alert + '\'' +
                ", second_alert_title='" + second_alert_title + '\'' +
                ", is_real_name=" + is_real_name +
                ", level=" + level +
                ", login_must_real_name=" + login_must_real_name +
                ", pay_must_real_name=" + pay_must_real_name +
                '}';
    }
}
