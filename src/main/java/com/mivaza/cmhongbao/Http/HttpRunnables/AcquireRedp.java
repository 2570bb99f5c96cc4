/*
 * Decodes a grab-red-packet response into an AcquireRedpInfo with Gson by turning the whole
 * JSONObject back into text, and posts it to the handler as message 2; a null result posts null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.AcquireRedpInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 抢红包
 */
public class AcquireRedp extends HttpBaseRunnable {

	public AcquireRedp(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject result) {
		Gson gson = new Gson();
		AcquireRedpInfo info = null;
		if(result!=null) {
			info = gson.fromJson(result.toString(), AcquireRedpInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(2, info).sendToTarget();
		}
	}

}
