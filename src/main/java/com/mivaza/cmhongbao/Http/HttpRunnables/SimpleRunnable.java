/*
 * On success, returns the request's own parameter map, with the response data added under
 * "JSONData", as message 666.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 单纯需要保存额外数据的数据请求
 */
public class SimpleRunnable extends HttpBaseRunnable {
    public SimpleRunnable(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        if (handler != null) {

            // Adds to the map the caller passed in, which already holds "sign"; data may be null
            // here.
            paramsMap.put("JSONData", data);

            handler.obtainMessage(666, paramsMap).sendToTarget();
        }
    }

}
