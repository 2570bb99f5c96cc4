/*
 * On success the full data object becomes a RedpDetailInfo, and the result is posted as message 0
 * with the card id and redpId. Any Gson failure is swallowed and leaves the info null.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.bean.Http.RedpDetailInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class GetRedpDetailSummaryInfo extends HttpBaseRunnable {
    private long redpId;
    private long cardId;

    public GetRedpDetailSummaryInfo(Handler handler, String url, TreeMap paramsMap, long cardId) {
        super(handler, url, paramsMap);
        // Read after super() has already added "sign" to the same map; a Long value under "redpId"
        // is required.
        redpId = (Long)paramsMap.get("redpId");
        this.cardId = cardId;
    }

    @Override
    void onRequestData(JSONObject data) {
        Gson gson = new Gson();
        RedpDetailInfo info = null;
        if (data != null) {
            try {
                info = gson.fromJson(data.toString(), RedpDetailInfo.class);
            }catch (Exception e) { }
        }
        if (handler != null) {
            // The array order is info, cardId, redpId, and receivers index into it by position.
            handler.obtainMessage(0, new Object[]{info, cardId, redpId}).sendToTarget();
        }
    }
}
