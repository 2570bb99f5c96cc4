/*
 * Parses the "redpList" entry of a response into a List of SentRedp and posts it as message 101,
 * or null on a null result or missing key. GetAcquriedRedpList decodes the same key as
 * AcquiredRedp, so the element type chosen here decides which fields Gson fills.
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
 * 获取我发的红包列表
 *
 */
public class GetMySentRedpList extends HttpBaseRunnable {

	public GetMySentRedpList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		Type type = new TypeToken<List<SentRedp>>() {
        }.getType();

        List<SentRedp> list = null;
        if (jsobj != null) {
            try {
            	String redpList = jsobj.getString("redpList");
				Gson gson = new Gson();
				list = gson.fromJson(redpList, type);
            } catch (JSONException e) {
            }
        }

        if(handler!=null) {
        	handler.obtainMessage(101, list).sendToTarget();
        }
	}

}
