// Stand-in for the Alipay app-payment SDK (PayTask), which Maven Central does not serve.
// No Alipay app or service is reachable here: every payment answers unpaid (resultStatus "6001", cancelled by the
// user). Only a test's own call to setTestPaid(true) makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean testPaid;

    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testPaid ? "9000" : "6001");
        result.put("memo", testPaid ? "paid" : "no Alipay service available");
        result.put("result", "");
        return result;
    }
}
