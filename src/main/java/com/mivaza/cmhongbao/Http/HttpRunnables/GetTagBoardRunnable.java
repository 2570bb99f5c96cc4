/*
 * Turns the "tagBoardItemList" field of a successful response into a list of SuperTag via Gson and
 * delivers it as message 0. When the server returns null data, the handler still gets message 0,
 * carrying a null list.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.Tag.SuperTag;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTagBoardRunnable extends HttpBaseRunnable {
    public GetTagBoardRunnable(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        List<SuperTag> tagList = null;
        if (data != null) {
            Type type = new TypeToken<List<SuperTag>>() {}.getType();
            try {
                // On Android, getString also succeeds when the field is a JSON array: it returns
                // the array's text, which Gson then parses.
                tagList = new Gson().fromJson(data.getString("tagBoardItemList"), type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(0, tagList).sendToTarget();
        }
    }
}
