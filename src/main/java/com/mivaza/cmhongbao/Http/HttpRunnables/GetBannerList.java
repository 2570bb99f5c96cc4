/*
 * Reads the "bannerList" entry of a response as a List of Banner and posts it to the handler as
 * message 0, or null when the result is null or the key is absent.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Banner;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner列表
 */
public class GetBannerList extends HttpBaseRunnable {

	public GetBannerList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);

	}

	@Override
	void onRequestData(JSONObject jsobj) {
		// The anonymous TypeToken subclass keeps the List<Banner> element type at runtime, so Gson
		// builds Banner objects rather than maps.
		Type type = new TypeToken<List<Banner>>() {
        }.getType();

        List<Banner> list = null;
        if (jsobj != null) {
            try {
            	String bannerList = jsobj.getString("bannerList");
				Gson gson = new Gson();
				list = gson.fromJson(bannerList, type);
            } catch (JSONException e) {
            }
        }

        if(handler!=null) {
        	handler.obtainMessage(0, list).sendToTarget();
        }
	}

}
