/*
 * Maps the whole response onto a MyLotteryOrderInfo with Gson, through its JSON string, and posts
 * it as message 4; a null result posts null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.MyLotteryOrderInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取我的抽奖详情
 */
public class GetMyLotteryOrderInfo extends HttpBaseRunnable {

	public GetMyLotteryOrderInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		MyLotteryOrderInfo info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), MyLotteryOrderInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(4, info).sendToTarget();
		}
	}

}
