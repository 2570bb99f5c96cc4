/*
 * Reads two lists of SuperTag from one response, the "tagBoardItemList" and "moreItemList"
 * entries. Each is posted as its own message 0, with arg1 0 for the board list and 1 for the more
 * list.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.Tag.SuperTag;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商户主页上显示的TagBoard和更多列表
 * 
 */
public class GetMerchantTagBoardRunnable extends HttpBaseRunnable {

	public GetMerchantTagBoardRunnable(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
		
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		List<SuperTag> tagBoardList = null;
		List<SuperTag> tagMoreList = null;
		Gson gson = new Gson();
        Type type = new TypeToken<List<SuperTag>>(){}.getType();
		
		if(jsobj!=null) {
			// Separate try blocks let one list decode even when the other key is missing.
			try {
				String tagBoardItemList = jsobj.getString("tagBoardItemList");
				tagBoardList = gson.fromJson(tagBoardItemList, type);
			} catch (JSONException e) {
			}
			
			try {
				String moreItemList = jsobj.getString("moreItemList");
				tagMoreList = gson.fromJson(moreItemList, type);
			} catch (JSONException e) {
			}
		}
		
		if(handler!=null) {
			// Whenever a handler exists both messages are sent, board first then more. Each
			// carries null if its list could not be read.
			handler.obtainMessage(0, 0, 0, tagBoardList).sendToTarget();
			handler.obtainMessage(0, 1, 0, tagMoreList).sendToTarget();
		}
	}

}
