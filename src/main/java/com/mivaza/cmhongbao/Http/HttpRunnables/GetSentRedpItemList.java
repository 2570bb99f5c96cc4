/*
 * Parses the "sentRedpItemList" field of the response data into a list of AcquriedDetail with Gson
 * and posts it as message 100. Null data or a missing field yields a null list rather than an
 * error message.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.AcquriedDetail;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发出红包的收件人列表
 */
public class GetSentRedpItemList extends HttpBaseRunnable {

    public GetSentRedpItemList(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        List<AcquriedDetail> itemList = null;
        if (data != null) {
            Type type = new TypeToken<List<AcquriedDetail>>() {}.getType();
            try {
                itemList = new Gson().fromJson(data.getString("sentRedpItemList"), type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            // The what code here is 100, while most requests in this package use 0 or 1 for
            // success.
            handler.obtainMessage(100, itemList).sendToTarget();
        }
    }
}
