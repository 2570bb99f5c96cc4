/*
 * Parses the "productList" entry of a response into a List of Product and posts it to the handler
 * as message 1. The list stays null when the result is null or the key is missing, and that null
 * is still sent.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.Product;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取抽奖商品列表
 * 
 */
public class GetLotteryProductList extends HttpBaseRunnable {
	
	public GetLotteryProductList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	public void onRequestData(JSONObject result) {
		List<Product> list = null;
		if(result!=null) {
            // The TypeToken is built only when a result exists, since only the Gson call needs it.
            Type type = new TypeToken<List<Product>>() {}.getType();
            try {
            	String productList = result.getString("productList");
                Gson gson = new Gson();
                list = gson.fromJson(productList, type);
            } catch (JSONException e) {
            }
		}
		
		if(handler!=null) {
			handler.obtainMessage(1, list).sendToTarget();
		}
	}

}
