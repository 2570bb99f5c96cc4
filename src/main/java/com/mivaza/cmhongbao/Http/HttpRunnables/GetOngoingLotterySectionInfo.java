/*
 * Decodes the whole response into an OngoingLotterySectionInfo with Gson, through its JSON string.
 * It posts the object to the handler as message 5, or null when the result is null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.OngoingLotterySectionInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 正在进行的夺宝期信息
 */
public class GetOngoingLotterySectionInfo extends HttpBaseRunnable {

	public GetOngoingLotterySectionInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		OngoingLotterySectionInfo info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), OngoingLotterySectionInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(5, info).sendToTarget();
		}
	}

}
