package com.mivaza.cmhongbao.view.CrowdFund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

/**
 * The outcome of a lottery payment ("result": "succ" or "fail"). Back leads to where the user came
 * from (the product after a success, the cashier desk to retry after a failure); the other button
 * to the user's lottery orders.
 */
public class LotteryPayResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_pay_result);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.pay_result);

        boolean succ = "succ".equals(getIntent().getStringExtra("result"));
        TextView resultTV = (TextView) findViewById(R.id.tv_result);
        resultTV.setText(succ ? R.string.pay_succ : R.string.pay_fail);
        resultTV.setTextColor(getResources().getColor(succ ? R.color.orange : R.color.colorPrimary));
        ((TextView) findViewById(R.id.tv_result_tip)).setText(succ ? R.string.lottery_pay_succ_tip : R.string.lottery_pay_fail_tip);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setText(succ ? R.string.go_on_crowed_fund : R.string.back_retry);
        backBtn.setOnClickListener(this);
        findViewById(R.id.btn_my_crowed_fund).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_my_crowed_fund:
                startActivity(new Intent(this, MyCrowdFundActivity.class));
                finish();
                break;
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
