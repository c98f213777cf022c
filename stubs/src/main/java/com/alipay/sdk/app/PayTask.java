// Plain stand-in for the Alipay SDK (a vendor payment service, not rebuilt here): lets the app's code
// run; only the members this app calls. It never pays: every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment. There is no Alipay client or server here, so payV2 answers as if the user
 * cancelled: resultStatus "6001" (the app treats only "9000" as paid).
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
