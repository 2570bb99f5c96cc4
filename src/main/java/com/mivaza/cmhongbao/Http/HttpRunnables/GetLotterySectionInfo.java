/*
 * Decodes the whole response into a LotterySectionInfo with Gson, via its JSON string, and posts
 * it as message 3. With a null result the message carries null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.LotterySectionInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 夺宝期数信息
 */
public class GetLotterySectionInfo extends HttpBaseRunnable {

	public GetLotterySectionInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		LotterySectionInfo info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), LotterySectionInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(3, info).sendToTarget();
		}
	}

}
