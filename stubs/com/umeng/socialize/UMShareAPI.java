// Stand-in for the social sign-in SDK's entry point (Umeng social UMShareAPI). Not the real SDK: no QQ/WeChat/Weibo service is reached.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to a platform at once, as the user of this device: the account id, nickname and head
 * image of a platform are made from the platform name and the device's ANDROID_ID (or the
 * package name when there is none), so they stay the same on one device. Answers go to the
 * listener on the main thread.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The API holds no state besides the application context, so each call may get its own.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Authorizes the platform; the data holds the account id ("openid", or "uid" for Sina) and an
     * "access_token".
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String accountId = accountId(platform);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", accountId);
        data.put("access_token", MD5Coder.getMD5Code("token:" + accountId));
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    /**
     * Fetches the profile, with the keys each platform uses: QQ "openid", "screen_name",
     * "profile_image_url"; WeChat "openid", "nickname", "headimgurl"; Sina a JSON string under
     * "result" with "idstr", "screen_name", "profile_image_url".
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String accountId = accountId(platform);
        String nickName = platform.name() + "用户" + accountId.substring(accountId.length() - 4);
        String headImgUrl = "http://head.image.example/" + platform.name() + "/" + accountId + ".png";
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            try {
                JSONObject result = new JSONObject();
                result.put("idstr", accountId);
                result.put("screen_name", nickName);
                result.put("profile_image_url", headImgUrl);
                data.put("result", result.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            boolean qq = platform == SHARE_MEDIA.QQ;
            data.put("openid", accountId);
            data.put(qq ? "screen_name" : "nickname", nickName);
            data.put(qq ? "profile_image_url" : "headimgurl", headImgUrl);
        }
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /**
     * Sign-ins are answered without leaving the app, so no result comes back through here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The account id of this device on the platform.
     */
    private String accountId(SHARE_MEDIA platform) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = context.getPackageName();
        }
        return MD5Coder.getMD5Code(platform.name() + ":" + id);
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
