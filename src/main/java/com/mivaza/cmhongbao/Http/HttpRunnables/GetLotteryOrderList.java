/*
 * Extracts the "lotteryOrderList" entry of a response as a List of LotteryOrder and posts it as
 * message 9. A null result or an absent key yields a null list, which is still posted.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.LotteryOrder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取抽奖订单列表
 */
public class GetLotteryOrderList extends HttpBaseRunnable {

	public GetLotteryOrderList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		Type type = new TypeToken<List<LotteryOrder>>() {
        }.getType();

        List<LotteryOrder> infoList = null;
        if (jsobj != null) {
            try {
            	// getString throws JSONException when the key is missing, which leaves infoList
            	// null. Otherwise Gson decodes the returned text with the list type above.
            	String lotteryOrderList = jsobj.getString("lotteryOrderList");
				Gson gson = new Gson();
				infoList = gson.fromJson(lotteryOrderList, type);
            } catch (JSONException e) {
            }
        }

        if(handler!=null) {
        	handler.obtainMessage(9, infoList).sendToTarget();
        }
	}

}
