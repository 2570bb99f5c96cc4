/*
 * Parses the "merchantList" entry of a response into a List of Merchant. It posts the list as
 * message 0, with the merchant type from the constructor in arg1, so one handler can tell apart
 * lists fetched for different types.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.bean.Http.Merchant;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商户列表
 *
 */
public class GetMerchantList extends HttpBaseRunnable {
    /**
     * Used only as arg1 of the posted message; it is passed through unchanged.
     */
    private int merchantType;

    public GetMerchantList(Handler handler, String url, TreeMap params, int merchantType) {
        super(handler, url, params);
        this.merchantType = merchantType;
    }

    @Override
    public void onRequestData(JSONObject result) {
        List<Merchant> list = null;
        if (result != null) {
            Type type = new TypeToken<List<Merchant>>() {
            }.getType();
            try {
                String merchantList = result.getString("merchantList");
                Gson gson = new Gson();
                list = gson.fromJson(merchantList, type);
            } catch (JSONException e) {
            }
        }

        if (handler != null) {
            handler.obtainMessage(0, merchantType, 0, list).sendToTarget();
        }
    }

}
