/*
 * Parses the "redpList" entry of a response into a List of AcquiredRedp and posts it to the
 * handler as message 0. A null result or a missing key leaves the list null, and that null is
 * still posted.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.AcquiredRedp;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取抢到的红包
 *
 */
public class GetAcquriedRedpList extends HttpBaseRunnable {
	
	public GetAcquriedRedpList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	public void onRequestData(JSONObject result) {
		List<AcquiredRedp> list = null;
		
        if (result != null) {
            Type type = new TypeToken<List<AcquiredRedp>>() {}.getType();
            try {
            	// getString returns an array value as its JSON text, which Gson then decodes with
            	// the generic list type built above.
            	String redpList = result.getString("redpList");
                Gson gson = new Gson();
                list = gson.fromJson(redpList, type);
            } catch (JSONException e) {
            }
        }
		
        if(handler!=null) {
        	handler.obtainMessage(0, list).sendToTarget();
        }
	}

}
