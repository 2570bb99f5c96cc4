package com.mivaza.cmhongbao.Http;

import android.os.Handler;
import android.os.Looper;

import com.mivaza.cmhongbao.app.UserManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片。文件原样提交到服务器的 upload/head 或 upload/ad，token 放在查询参数中。
 */
public class UploadUtils {

    private static final String FAIL_MSG = "图片上传失败";

    /**
     * Uploads a head image. The listener is told once, on the main thread; on success the result
     * is JSON with "url", a path the caller prefixes with its image host. The progress listener is
     * not used.
     */
    public static void uploadHeadImage(File file, UpCompleteListener completeListener, UpProgressListener progressListener) {
        List<File> files = new ArrayList<>();
        files.add(file);
        upload("upload/head", files, completeListener);
    }

    /**
     * Uploads the advertisement images one after another; the listener is told once per file, in
     * the order of the list. The progress listener is not used.
     */
    public static void uploadAdImage(List<File> files, UpCompleteListener completeListener, UpProgressListener progressListener) {
        upload("upload/ad", new ArrayList<>(files), completeListener);
    }

    private static void upload(final String apiName, final List<File> files, final UpCompleteListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpController.getInstance().cacheThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    final String[] result = new String[1];
                    final boolean isSuccess = post(apiName, file, result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(isSuccess, result[0]);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the file's bytes and puts into result[0] the reply's data (JSON with "url") on success,
     * else the error text.
     */
    private static boolean post(String apiName, File file, String[] result) {
        result[0] = FAIL_MSG;
        try {
            String token = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
            String reply = GetData.post(apiName + "?token=" + token, "application/octet-stream", GetData.readAll(new FileInputStream(file)));
            if (reply == null) {
                return false;
            }
            JSONObject json = new JSONObject(reply);
            JSONObject data = json.optJSONObject("data");
            if (json.getInt("code") == 200 && data != null && data.has("url")) {
                result[0] = data.toString();
                return true;
            }
            result[0] = json.optString("msg", FAIL_MSG);
        } catch (Exception e) {
            // result[0] stays the failure text
        }
        return false;
    }
}
