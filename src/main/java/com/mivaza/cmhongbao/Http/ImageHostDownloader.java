/*
 * Rewrites image addresses before the image loader opens them: when an address's host is one of
 * the image_hosts entries, its encoded path is moved onto the image_server_url prefix, and any
 * other address passes through unchanged. The base downloader does the rest of the download.
 */
package com.mivaza.cmhongbao.Http;

import android.content.Context;
import android.net.Uri;

import com.mivaza.cmhongbao.R;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

/**
 * 读取上传的图片：图片服务器（设置 image_hosts）上的图片从设置 image_server_url 所指的地址读取。
 */
public class ImageHostDownloader extends BaseImageDownloader {

    private final List<String> mHosts;
    private final String mServerUrl;

    public ImageHostDownloader(Context context) {
        super(context);
        mHosts = Arrays.asList(context.getResources().getStringArray(R.array.image_hosts));
        mServerUrl = context.getString(R.string.image_server_url);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        Uri uri = Uri.parse(url);
        if (mHosts.contains(uri.getHost())) {
            url = mServerUrl + uri.getEncodedPath();
        }
        return super.createConnection(url, extra);
    }
}
