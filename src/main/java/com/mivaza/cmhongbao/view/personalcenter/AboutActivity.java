/*
 * Shows the about screen: the title bar with the about label and a version line formatted from the
 * version_name string and the installed version name read through AppInfo.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.Utils.AppInfo;
import com.squareup.otto.Subscribe;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.row_about);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, AppInfo.getVersionName(this)));
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
