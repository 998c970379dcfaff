// Stand-in for the JiGuang verification SDK (not served by Maven Central): result callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
