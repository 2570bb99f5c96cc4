/*
 * Reads the integer "targetUserCount" from the success data and posts it boxed as message 1.
 * Absent data, or a missing or non-numeric field, reports 0.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取满足指定标签抢红包的用户数
 */
public class GetTargetUserCount extends HttpBaseRunnable {

    public GetTargetUserCount(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        int count = 0;
        if (data != null) {
            try {
                // Android's getInt also accepts a numeric string such as "42" and truncates a
                // double such as 3.7 to 3.
                count = data.getInt("targetUserCount");
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(1, count).sendToTarget();
        }
    }
}
