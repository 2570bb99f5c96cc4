/*
 * Checks a security question answer and reports the result as a Boolean in message 1.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证密码保护问题
 */
public class ValidateSecretQA extends HttpBaseRunnable {
    public ValidateSecretQA(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        boolean isValidated = false;
        if (data != null) {
            try {
                // Only the value 1 counts as validated; 0, 2, a missing field or null data all
                // give false.
                isValidated = (data.getInt("isValidated") == 1 ? true : false);
            } catch (JSONException e) { }
        }
        if (handler != null) {
            handler.obtainMessage(1, isValidated).sendToTarget();
        }
    }

}
