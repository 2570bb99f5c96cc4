/*
 * Gson parses the "tagList" field of the success data into TagInFolder objects, and the list goes
 * to the handler as message 0. The list is null when no data or no field came back.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.Tag.TagInFolder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取投放对象标签组及该标签组当前标签
 */
public class GetTagFolderInfo extends HttpBaseRunnable{

    public GetTagFolderInfo(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        List<TagInFolder> tagList = null;
        if (data != null) {
            Type type = new TypeToken<List<TagInFolder>>() {}.getType();
            try {
                // An empty JSON array yields an empty list, not null, so receivers must handle
                // both cases.
                tagList = new Gson().fromJson(data.getString("tagList"), type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(0, tagList).sendToTarget();
        }
    }
}
