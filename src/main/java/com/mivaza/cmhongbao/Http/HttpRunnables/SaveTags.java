/*
 * Saves tags, where only the success code matters. On 200 the handler receives an empty message
 * 666 and the data object is ignored.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 保存用户标签
 */
public class SaveTags extends HttpBaseRunnable {

    public SaveTags(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    void onRequestData(JSONObject data) {
        if (handler != null) {
            handler.obtainMessage(666).sendToTarget();
        }
    }
}
