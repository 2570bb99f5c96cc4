/*
 * Maps the whole product response onto a ProductInfo with Gson, via its JSON string, and posts it
 * as message 2; a null result posts null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.ProductInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取商品详情
 */
public class GetProductInfo extends HttpBaseRunnable {

	public GetProductInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		ProductInfo info = null;
		if(jsobj!=null) {
			Gson gson = new Gson();
			info= gson.fromJson(jsobj.toString(), ProductInfo.class);
		}
		
		if(handler!=null) {
			handler.obtainMessage(2, info).sendToTarget();
		}
	}

}
