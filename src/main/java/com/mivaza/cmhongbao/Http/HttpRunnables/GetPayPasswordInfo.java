/*
 * Reads from the response whether a pay password is set and the list of secret questions. Both are
 * posted as message 2 in a two-element Object array: an Integer flag, then a List of String.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class GetPayPasswordInfo extends HttpBaseRunnable {

	public GetPayPasswordInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	public void onRequestData(JSONObject result) {
		int isPayPasswordSet = 0;
		List<String> questionList = null;
		
		if(result!=null) {
			// Catching Exception also covers Gson failures. Since the flag is read first, a
			// failure on the question list still posts the real flag with a null list; with no
			// result the flag stays 0.
			try {
				isPayPasswordSet = result.getInt("isPayPasswordSet");
				Type type = new TypeToken<List<String>>() {}.getType();
				Gson gson = new Gson();
				String data = result.getString("secretQuestionList");
				questionList = gson.fromJson(data, type);
			} catch (Exception e) {
			}
		}
		
		if(handler!=null) {
			// Stores the raw result, which may be null, under "JSONData" in the inherited
			// paramsMap, but only when a handler exists.
			paramsMap.put("JSONData", result);
			handler.obtainMessage(2, new Object[]{isPayPasswordSet, questionList}).sendToTarget();
		}
	}

}
