/*
 * Maps the whole success data object onto an UpdateInfo with Gson and posts it as message 1, or
 * posts null when the data field is null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.UpdateInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class GetUpdateInfo extends HttpBaseRunnable {

    public GetUpdateInfo(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        UpdateInfo info = null;
        if (data != null) {
            // There is no try block here, so a Gson parse failure propagates to jsonParser, which
            // sends 90003 instead of message 1.
            info = new Gson().fromJson(data.toString(), UpdateInfo.class);
        }
        if (handler != null) {
            handler.obtainMessage(1, info).sendToTarget();
        }
    }
}
