package com.mivaza.cmhongbao.view;

import android.os.Bundle;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * 主页。打开时发出 "register_succ"，登录和注册各页收到后关闭。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActionBar(ACTIONBAR_TYPE.CENTER_LEFT_IMG);
        titleCenter.setText(R.string.app_name);
        BusProvider.getInstance().post(BusProvider.SIGNAL_REGISTER_SUCC);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
