/*
 * Gson deserializes the "redpList" field of the success data into SentRedp objects, and the list
 * is posted as message 0. The list is null when data or the field is absent.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.SentRedp;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发出红包记录
 */
public class GetSentRedpList extends HttpBaseRunnable{

    public GetSentRedpList(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        List<SentRedp> redpList = null;
        if (data != null) {
            Type type = new TypeToken<List<SentRedp>>() {}.getType();
            try {
                // Only JSONException is caught here. A Gson syntax error escapes to jsonParser and
                // is reported as 90003.
                redpList = new Gson().fromJson(data.getString("redpList"), type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(0, redpList).sendToTarget();
        }
    }
}
