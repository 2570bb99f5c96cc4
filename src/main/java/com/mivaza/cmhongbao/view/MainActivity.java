package com.mivaza.cmhongbao.view;

import android.os.Bundle;
import android.view.View;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.CrowdFund.fragment.CrowdFundFragment;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * 主页：红包页（卡片列表）和夺宝页两个标签。标题栏左边进入个人中心，右边在红包页发红包、在夺宝页看夺宝说明。
 * 打开时发出 "register_succ"，登录和注册各页收到后关闭。
 */
public class MainActivity extends BaseActivity {

    private View mRedpacketTab;
    private View mCrowdFundTab;
    private CrowdFundFragment mCrowdFundFragment = new CrowdFundFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(R.string.app_name);
        titleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleLeft.setText(R.string.me);
        mRedpacketTab = findViewById(R.id.tv_tab_redpacket);
        mCrowdFundTab = findViewById(R.id.tv_tab_crowdfund);
        mRedpacketTab.setOnClickListener(this);
        mCrowdFundTab.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_crowd_fund, mCrowdFundFragment).commit();
        showTab(mRedpacketTab);
        BusProvider.getInstance().post(BusProvider.SIGNAL_REGISTER_SUCC);
    }

    /** Shows the red packet page or the crowd fund page. */
    private void showTab(View tab) {
        mRedpacketTab.setSelected(tab == mRedpacketTab);
        mCrowdFundTab.setSelected(tab == mCrowdFundTab);
        findViewById(R.id.fl_feed).setVisibility(tab == mRedpacketTab ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_crowd_fund).setVisibility(tab == mCrowdFundTab ? View.VISIBLE : View.GONE);
        titleRight.setText(tab == mRedpacketTab ? R.string.send_redpacket : R.string.crowd_fund_explain);
        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        (tab == mCrowdFundTab ? t.show(mCrowdFundFragment) : t.hide(mCrowdFundFragment)).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // the personal centre
                return;
            case R.id.title_right:
                // on the red packet page: send a red packet; on the crowd fund page: its explanation
                if (mCrowdFundTab.isSelected()) mCrowdFundFragment.onClick(v);
                return;
            case R.id.tv_tab_redpacket:
            case R.id.tv_tab_crowdfund:
                showTab(v);
                return;
        }
        super.onClick(v);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
