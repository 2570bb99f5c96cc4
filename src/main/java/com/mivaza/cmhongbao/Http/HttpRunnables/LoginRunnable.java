/*
 * On successful login, maps the data object to a User, stores it in the UserManager singleton on
 * the handler's thread, then posts it as message 0.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

import android.os.Handler;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;

import java.util.TreeMap;

import org.json.JSONObject;

public class LoginRunnable extends HttpBaseRunnable {

    public LoginRunnable(Handler handler, String url, TreeMap paramsMap) {
        super(handler, url, paramsMap);
    }

    @Override
    public void onRequestData(JSONObject data) {
        User user = null;
        if (data != null) {
            user = new Gson().fromJson(data.toString(), User.class);
        }
        if (handler != null) {
            final User finalUser = user;
            // Posted into the same queue before the message below, so setUser runs before message
            // 0 is handled. A null data response passes null to setUser.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().setUser(finalUser);
                }
            });
            handler.obtainMessage(0, user).sendToTarget();
        }
    }
}
