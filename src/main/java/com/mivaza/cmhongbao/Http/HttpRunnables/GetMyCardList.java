/*
 * Parses the "cardList" entry of a response into a List of IndexPageCard, hands it to
 * IndexPageCardDao.saveCards, then posts it to the handler as message 0.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.database.dao.IndexPageCardDao;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

 /**
 * 获取我的卡券列表
 */
public class GetMyCardList extends HttpBaseRunnable {

	public GetMyCardList(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	void onRequestData(JSONObject jsobj) {
		Type type = new TypeToken<List<IndexPageCard>>() {
        }.getType();

        List<IndexPageCard> list = null;
        if (jsobj != null) {
            try {
            	String cardList = jsobj.getString("cardList");
				Gson gson = new Gson();
				list = gson.fromJson(cardList, type);
            } catch (JSONException e) {
            }
        }

        // Runs before the message is posted and whatever parsing produced. So saveCards can
        // receive null when the result was null or the key was missing.
        IndexPageCardDao.saveCards(list);

        if(handler!=null) {
        	handler.obtainMessage(0, list).sendToTarget();
        }
	}

}
