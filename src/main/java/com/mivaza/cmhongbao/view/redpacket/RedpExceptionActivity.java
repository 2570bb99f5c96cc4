/*
 * Shows the red packet detail title over an explanation text. Only the value "deleted" of the
 * exception extra changes that text; any other value, or none, leaves the layout's default text.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

/**
 * Says why a red packet can't be shown: extra "exception" = "deleted" for a packet its sender
 * deleted.
 */
public class RedpExceptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_exception);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.redpacket_detail);
        if ("deleted".equals(getIntent().getStringExtra("exception"))) {
            ((TextView) findViewById(R.id.tv_exception)).setText(R.string.redpacket_deleted);
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
