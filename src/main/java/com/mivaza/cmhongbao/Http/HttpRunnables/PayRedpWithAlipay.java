/*
 * Requests payment order details and passes the "alipayOrderString" field of the success data,
 * unchanged, to the handler as message 0.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付宝支付红包的订单信息
 */
public class PayRedpWithAlipay extends HttpBaseRunnable{
    public PayRedpWithAlipay(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        String alipayOrderString = null;
        if (data != null) {
            try {
                // The value stays null when data is null or the field is missing, so the receiver
                // must check it before use.
                alipayOrderString = data.getString("alipayOrderString");
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(0, alipayOrderString).sendToTarget();
        }
    }
}
