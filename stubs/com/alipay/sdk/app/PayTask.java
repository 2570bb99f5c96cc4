// Stand-in for the billing SDK's payment call (Alipay PayTask). Not the real SDK: it never pays.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

/**
 * There is no billing here, so every payment comes back unpaid: 6001 (cancelled by the user) for
 * an order, 4000 (order failed) when the order string is empty. The answer has the form
 * resultStatus={...};memo={...};result={...}.
 */
public class PayTask {

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once with the unpaid result for orderInfo; the app calls it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        String memo;
        if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
            memo = "订单参数错误";
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
