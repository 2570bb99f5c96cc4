/*
 * Requests a verification code but ignores the response body: onRequestData here is empty and
 * sends no handler message.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取验证码
 *
 */
public class GetIdentifyCodeRunnable extends HttpBaseRunnable {

	public GetIdentifyCodeRunnable(Handler handler, String url, TreeMap params) {
		super(handler, url, params);
		
	}

	@Override
	public void onRequestData(JSONObject result) {
	}

}
