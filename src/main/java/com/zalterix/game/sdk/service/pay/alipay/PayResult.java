package com.zalterix.game.sdk.service.pay.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns; only its "resultStatus" is read.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
