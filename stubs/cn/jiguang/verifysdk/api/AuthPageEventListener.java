// Stand-in for the JiGuang verification SDK (not served by Maven Central): auth page events.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
