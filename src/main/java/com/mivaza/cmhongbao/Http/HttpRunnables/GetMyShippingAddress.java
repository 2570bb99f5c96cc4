/*
 * Maps the full response onto a ShoppingAddress with Gson, by way of its JSON string, and posts it
 * as message 7. With no result the message carries null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.ShoppingAddress;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取我的收货地址
 */
public class GetMyShippingAddress extends HttpBaseRunnable {

	public GetMyShippingAddress(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		ShoppingAddress info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), ShoppingAddress.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(7, info).sendToTarget();
		}
	}

}
