/*
 * Decodes the "tagOptionList" entry of a response into TagOption objects, stores them through
 * TagOptionDao.saveOptions, and posts the list to the handler as message 0.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOptions extends HttpBaseRunnable {

    public GetOptions(Handler handler, String url, TreeMap params) {
        super(handler, url, params);
    }

    @Override
    void onRequestData(JSONObject result) {
        List<TagOption> list = null;
        if (result != null) {
            Type type = new TypeToken<List<TagOption>>() {
            }.getType();
            try {
                String tagOptionList = result.getString("tagOptionList");
                Gson gson = new Gson();
                list = gson.fromJson(tagOptionList, type);
                // Saving happens only after the key was found and decoded, so on a missing key
                // saveOptions is skipped and null is posted.
                TagOptionDao.saveOptions(list);
            } catch (JSONException e) {
                // Makes the posted value null after any JSONException raised inside the block.
                list = null;
            }
        }

        if (handler != null) {
            handler.obtainMessage(0, list).sendToTarget();
        }
    }
}
