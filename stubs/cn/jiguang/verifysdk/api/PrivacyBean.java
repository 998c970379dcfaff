// Stand-in for the JiGuang verification SDK (not served by Maven Central): one agreement link on the auth page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public String name;
    public String url;
    public String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
