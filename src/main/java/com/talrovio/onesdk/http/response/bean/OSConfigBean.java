/*
 * Plain holder for the config reply data: agreement and privacy links, migrate settings, the
 * privacy intro and version, an expired flag, and the upgrade payload kept as raw text.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * Data of the config reply. Field names follow the server's snake_case keys.
 */
public class OSConfigBean {

    private String license_url; // 用户协议地址
    private String policy_url; // 隐私政策地址
    private String children_policy_url; // 儿童隐私地址
    private String url; // 迁移登录页地址
    private String migrate_content; // 数据迁移提示语
    private String url_content;
    private String migrate_config_id; // 数据迁移配置id
    private String pp_intro; // 隐私内容
    /**
     * An int, so a missing version reads as 0, while ReqConfigParams sends its own pp_v as text.
     */
    private int pp_v; // 隐私版本号
    private String pp_upgrade_h5; // 隐私更新页面
    /**
     * An int, so a reply without this key reads as 0.
     */
    private int expired; // 软件是否升级
    /**
     * Not bound to objects here: callers must parse the text themselves, and a null means the
     * reply had no upgrade value.
     */
    private String upgrade; // JSON text with a splash array

    public String getLicense_url() {
        return license_url;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getChildren_policy_url() {
        return children_policy_url;
    }

    public void setChildren_policy_url(String children_policy_url) {
        this.children_policy_url = children_policy_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMigrate_content() {
        return migrate_content;
    }

    public void setMigrate_content(String migrate_content) {
        this.migrate_content = migrate_content;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getMigrate_config_id() {
        return migrate_config_id;
    }

    public void setMigrate_config_id(String migrate_config_id) {
        this.migrate_config_id = migrate_config_id;
    }

    public String getPp_intro() {
        return pp_intro;
    }

    public void setPp_intro(String pp_intro) {
        this.pp_intro = pp_intro;
    }

    public int getPp_v() {
        return pp_v;
    }

    public void setPp_v(int pp_v) {
        this.pp_v = pp_v;
    }

    public String getPp_upgrade_h5() {
        return pp_upgrade_h5;
    }

    public void setPp_upgrade_h5(String pp_upgrade_h5) {
        this.pp_upgrade_h5 = pp_upgrade_h5;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
