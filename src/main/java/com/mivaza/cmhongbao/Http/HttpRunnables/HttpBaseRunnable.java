/*
 * Base class for every request in this package. The constructor signs the parameter map and
 * serializes it to JSON, run() posts it and parses the reply, and subclasses only implement
 * onRequestData for the success case. The reply must be a JSON object with an integer "code". Code
 * 200 forwards the "data" object or null, other codes become handler messages 90004 or 90005, and
 * any parse failure becomes 90003. Every outcome goes through the optional Handler, so results
 * reach whichever thread owns it.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaza.cmhongbao.Http.GetData;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求基类
 */
public abstract class HttpBaseRunnable implements Runnable {

    private String url;

    /**
     * The JSON body is built once in the constructor, so later changes to paramsMap do not alter
     * what is sent.
     */
    private String params;

    protected Handler handler;

    /**
     * This is the same map instance the caller passed in, now including "sign". Subclasses read
     * from it or, as SimpleRunnable does, add to it.
     */
    protected Map<String, Object> paramsMap;

    public boolean isNeedCache ;

    public HttpBaseRunnable(Handler handler, String url, TreeMap paramsMap) {
        this.handler = handler;
        this.url = url;

        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        // The digest covers the parameters before "sign" is added. A TreeMap iterates in key
        // order, so the JSON, and therefore the MD5, depends only on the contents, not on
        // insertion order. The same HTML-unescaped Gson produces both the signed text and the sent
        // body.
        String sign = MD5Coder.getMD5Code(gson.toJson(paramsMap) + "YOUR_SIGN_SECRET");
        // This mutates the caller's map, so reusing one map for a second request would sign a body
        // that already contains the earlier sign.
        paramsMap.put("sign", sign);

        params = gson.toJson(paramsMap);
        this.paramsMap = paramsMap;
    }

    @Override
    public void run() {
        // A blocking call on whichever thread executes run(); results come back only through the
        // handler.
        String json = GetData.post(url, params);
        jsonParser(json);
    }

    /**
     * 服务器数据以json字符串形式返回
     */
    private boolean isStateOK(int state) {
        return (state == 200);
    }

    private boolean isStateRequestError(int state) {
        return (state == 400);
    }

    private boolean isStateServerError(int state) {
        return (state == 500);
    }

    private boolean isBadToken(int state) {return (state == 600);}

    /**
     * A top-level value that is not an object fails the JSONObject cast, and a missing "code"
     * throws; both end in 90003. Exceptions thrown from a subclass's onRequestData land in the
     * same catch.
     */
    private void jsonParser(String json) {
        try {
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            int state = jsonObject.getInt("code");
            if (isStateOK(state)) {
                JSONObject jsonData = null;
                // isNull is true both for a missing "data" key and for a JSON null, so every
                // subclass must accept a null argument.
                if (!jsonObject.isNull("data")) {
                    jsonData = jsonObject.getJSONObject("data");
                }
                onRequestData(jsonData);
            }else if (isStateServerError(state)) {
                // Code 500 sends this fixed text instead of the server's "msg" field.
                String errorMsg = "啊哦，出错了，请稍候再试";
                if (handler != null) {
                    handler.obtainMessage(90004, errorMsg).sendToTarget();
                }
            }else if (isBadToken(state)) {
                // Code 600 forwards the server's "msg" under what 90005. A missing "msg" throws
                // and becomes 90003.
                String errorMsg = jsonObject.getString("msg");
                if (handler != null) {
                    handler.obtainMessage(90005, errorMsg).sendToTarget();
                }
            }else {
                // Any other code, including 400, reports the server's "msg" under 90004, the same
                // what code used for 500.
                String errorMsg = jsonObject.getString("msg");
                if (handler != null) {
                    handler.obtainMessage(90004, errorMsg).sendToTarget();
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                // Sent without an object, so obj is null for this what code.
                handler.obtainMessage(90003).sendToTarget();
            }
        }
    }

    abstract void onRequestData(JSONObject data);
}
