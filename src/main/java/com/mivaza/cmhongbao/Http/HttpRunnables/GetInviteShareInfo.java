/*
 * Copies five string fields of the invite-share response into a ShareInfo and posts it to the
 * handler as message 1.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.mivaza.cmhongbao.bean.Http.ShareInfo;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邀请好友分享信息
 *
 */
public class GetInviteShareInfo extends HttpBaseRunnable {
	
	public GetInviteShareInfo(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
	}

	@Override
	public void onRequestData(JSONObject result) {
		ShareInfo shareInfo = null;
		// All five keys must be present. A missing one throws JSONException, which throws away the
		// partly filled object, so null is posted instead.
		try {
			shareInfo = new ShareInfo();
			shareInfo.description = result.getString("description");
			shareInfo.shareUrl = result.getString("shareUrl");
			shareInfo.smsMessage = result.getString("smsMessage");
			shareInfo.thumbImageUrl = result.getString("thumbImageUrl");
			shareInfo.title = result.getString("title");
		} catch (JSONException e) {
			shareInfo = null;
		}
		
		if(handler!=null) {
			handler.obtainMessage(1, shareInfo).sendToTarget();
		}
	}

}
