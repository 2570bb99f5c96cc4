package com.mivaza.cmhongbao.view.Common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

/**
 * A web page under a title bar: extras "title" and "url". A red packet's shop ("openShop" true) shows
 * the sender's head image ("headImg") and the packet's title ("redpTitle") above the page.
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        Intent intent = getIntent();
        titleCenter.setText(intent.getStringExtra("title"));
        if (intent.getBooleanExtra("openShop", false)) {
            findViewById(R.id.ll_shop_header).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(intent.getStringExtra("headImg"),
                    (ImageView) findViewById(R.id.iv_shop_headImg), AppContext.head_options);
            ((TextView) findViewById(R.id.tv_shop_redpTitle)).setText(intent.getStringExtra("redpTitle"));
        }
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // links open inside this page instead of a browser
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
