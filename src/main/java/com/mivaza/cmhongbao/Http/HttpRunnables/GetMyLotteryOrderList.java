/*
 * Reads the "lotteryOrderList" entry as a List of MyCrowedFundInfo and posts it as message 6, null
 * when the result is null or the key is missing. GetLotteryOrderList reads the same key but
 * decodes LotteryOrder and posts message 9.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.MyCrowedFundInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我参与的夺宝列表
 */
public class GetMyLotteryOrderList extends HttpBaseRunnable {

	public GetMyLotteryOrderList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		Type type = new TypeToken<List<MyCrowedFundInfo>>() {
		}.getType();

		List<MyCrowedFundInfo> infoList = null;
		if (jsobj != null) {
			try {
				String lotteryOrderList = jsobj.getString("lotteryOrderList");
				Gson gson = new Gson();
				infoList = gson.fromJson(lotteryOrderList, type);
			} catch (JSONException e) {
			}
		}

		if (handler != null) {
			handler.obtainMessage(6, infoList).sendToTarget();
		}
	}

}
