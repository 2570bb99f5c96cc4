/*
 * Runs as an HttpBaseRunnable whose success callback takes the "lotterySectionList" field from the
 * response data. Gson turns that field into a list of LotterySection, and the list goes to the
 * handler as message 8.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.LotterySection;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductLotterySectionList extends HttpBaseRunnable {

    public GetProductLotterySectionList(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        List<LotterySection> infoList = null;
        if (data != null) {
            Type type = new TypeToken<List<LotterySection>>() {}.getType();
            try {
                // A missing field leaves the list null. Malformed list JSON makes Gson throw an
                // exception that is not a JSONException, so it escapes to the base parser, which
                // then sends 90003.
                infoList = new Gson().fromJson(data.getString("lotterySectionList"), type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(8, infoList).sendToTarget();
        }
    }

}
