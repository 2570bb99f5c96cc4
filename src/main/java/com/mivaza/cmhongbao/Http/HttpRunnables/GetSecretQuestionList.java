/*
 * On success reads the "secretQuestionList" field of the data object as text and parses it with
 * Gson into a list of strings, then posts the list as message 0. The list is null when data is
 * absent or the field is missing.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取密码保护问题列表
 */
public class GetSecretQuestionList extends HttpBaseRunnable {

    public GetSecretQuestionList(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        List<String> secretQuestionList = null;
        if (data != null) {
            Type type = new TypeToken<List<String>>() {}.getType();
            try {
                String list = data.getString("secretQuestionList");
                // Gson parse errors are not JSONException, so they propagate to the base parser,
                // which sends 90003.
                secretQuestionList = new Gson().fromJson(list, type);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(0, secretQuestionList).sendToTarget();
        }
    }
}
