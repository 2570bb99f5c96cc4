/*
 * Maps the whole response onto a WinningInfo with Gson by converting it back to a JSON string. It
 * posts the result as message 10, or null when no result arrived.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.WinningInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取最新中奖详情
 */
public class GetLatestWinningInfo extends HttpBaseRunnable {

	public GetLatestWinningInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		WinningInfo info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), WinningInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(10, info).sendToTarget();
		}
	}

}
