// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): no Alipay can be reached
// here, so a payment never completes and payV2 answers at once as a payment left unpaid
// (resultStatus "6001", which the app reads as cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
