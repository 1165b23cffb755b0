// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. Billing stand-in: no
// payment can be made here, so every order is answered unpaid (resultStatus 4000, payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showPayLoading are ignored here, while Alipay's payV2 sends the order, blocks
     * until the payment ends, and must not run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
