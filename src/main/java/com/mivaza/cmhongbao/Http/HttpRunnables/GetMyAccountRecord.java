/*
 * Decodes the "accountRecord" entry of a response into a List of AccountRecord and posts it as
 * message 0, or null when the result is null or the key is missing.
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
 * 获取用户的交易记录
 */
public class GetMyAccountRecord extends HttpBaseRunnable {

	public GetMyAccountRecord(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	public void onRequestData(JSONObject result) {
		List<AccountRecord> list = null;
		if(result!=null) {
            Type type = new TypeToken<List<AccountRecord>>() {}.getType();
            try {
            	// The JSON key is "accountRecord" even though the local variable is named
            	// recordList.
            	String recordList = result.getString("accountRecord");
                Gson gson = new Gson();
                list = gson.fromJson(recordList, type);
            } catch (JSONException e) {
            }
		}
		
		if(handler!=null) {
			handler.obtainMessage(0, list).sendToTarget();
		}
	}

}
