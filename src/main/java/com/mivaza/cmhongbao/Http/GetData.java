package com.mivaza.cmhongbao.Http;

import com.mivaza.cmhongbao.R;
import com.mivaza.commonlibrary.App.AppBaseContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器提交请求。服务器地址取自设置 server_url，接口名接在其后。
 */
public class GetData {

    /**
     * Posts the JSON body to the API and returns the reply body, or null when the request fails.
     */
    public static String post(String apiName, String json) {
        try {
            return post(apiName, "application/json; charset=utf-8", json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Posts the body, of the given content type, to the API (a name, with any query after it) and
     * returns the reply body, or null when the request fails.
     */
    public static String post(String apiName, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(AppBaseContext.getAppContext().getString(R.string.server_url) + apiName);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
