/*
 * Shows the signed-in user's phone number from UserManager, and the change button opens
 * ChangeMobileActivity and closes this screen. Clicks go to BaseActivity.onClick before this
 * screen's own button is checked.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

/**
 * 更换手机号前的确认：显示当前手机号，确认后进入修改手机号界面
 */
public class ChangeMobileSureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_sure);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.change_mobile);
        ((TextView) findViewById(R.id.tv_current_mobile)).setText(getString(R.string.current_mobile, UserManager.getInstance().getPhoneNum()));
        findViewById(R.id.btn_change_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_change_mobile) {
            startActivity(new Intent(this, ChangeMobileActivity.class));
            // Finishing takes this confirmation off the back stack, so going back from
            // ChangeMobileActivity skips it.
            finish();
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
