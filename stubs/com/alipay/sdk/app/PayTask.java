/*
 * Billing stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): no payment can be made here,
 * so payV2 always answers unpaid (resultStatus "6001", memo "用户取消", result ""). Only a test's own
 * call to setResultForTest may change the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String sTestStatus;

    public PayTask(Activity activity) {
    }

    /** FOR TESTS ONLY: the next payV2 call (one call) answers this resultStatus, e.g. "9000". */
    public static synchronized void setResultForTest(String resultStatus) {
        sTestStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sTestStatus == null ? "6001" : sTestStatus;
            sTestStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}
