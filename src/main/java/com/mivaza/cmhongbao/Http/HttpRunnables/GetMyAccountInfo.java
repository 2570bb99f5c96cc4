/*
 * Builds a MyAccountInfo from five numeric keys of the account response and posts it as message
 * 101. It posts null when the result is null or any key is missing.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户账户信息
 */
public class GetMyAccountInfo extends HttpBaseRunnable {

	public GetMyAccountInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		MyAccountInfo info = null;
		if (jsobj != null) {
			try {
				info = new MyAccountInfo();
				info.balance = (float) jsobj.getDouble("balance");
				// Counts are read as doubles and cast to int, which truncates, so 12.0 gives 12
				// and 12.7 also gives 12.
				info.totalAcquiredRedpCount = (int) jsobj.getDouble("totalAcquiredRedpCount");
				info.totalRedpMoneyAcquired = (float) jsobj.getDouble("totalRedpMoneyAcquired");
				info.totalSentRedpCount = (int) jsobj.getDouble("totalSentRedpCount");
				info.totalRedpMoneySent = (float) jsobj.getDouble("totalRedpMoneySent");
			} catch (JSONException e) {
				info = null;
			}
		}

		if (handler != null) {
			handler.obtainMessage(101, info).sendToTarget();
		}
	}

}
