/*
 * Screen where the user enters an amount and a count for a red packet before being sent to the
 * cashier screen. Each edit in either input box, and each change of packet type, goes through
 * getTotalMoney, which parses the inputs and caches the amount, count and total in fields. The
 * button's click handler checks only those cached fields. The screen starts either from a RedpInfo
 * extra or, in copy mode, from a packet id, and each mode forwards different extras. An Otto
 * "send_redp" signal closes the screen.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.commonlibrary.Utils.CustormerInputFilter;
import com.squareup.otto.Subscribe;

public class RedpacketActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_count)
    TextView tvCount;

    private RedpInfo redpInfo;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both the amount box and the count box use this watcher, so editing either one recomputes the
     * displayed total.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tvTotalMoney.setText(String.format("￥%.2f", getTotalMoney()));
    }

    @BindView(R.id.rb_normal_rp)
    RadioButton rbNormalRp;
    @BindView(R.id.rb_luck_rp)
    RadioButton rbLuckRp;
    @BindView(R.id.radioButton)
    RadioGroup radioButton;
    @BindView(R.id.tv_rp_type_tip)
    TextView tvRpTypeTip;
    @BindView(R.id.tv_total_money_title)
    TextView tvTotalMoneyTitle;
    @BindView(R.id.tv_sent_rp_count)
    TextView tvRpCount;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.redpacket_btn)
    Button redpacketBtn;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_count)
    EditText etCount;

    /**
     * These three fields are written only by getTotalMoney, and the click checks rely on them
     * being current.
     */
    private float inputMoney = 0.0f;
    private int count = 0;
    private float totalMoney = 0.0f;
    // 2: normal red packet (amount per packet), 1: lucky red packet (total amount)
    private int redpType = RedpInfo.REDP_TYPE_NORMAL;


    /**
     * When true the screen works from redpId and redpInfo stays null; when false redpInfo is
     * required.
     */
    private boolean copy = false;
    private long redpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are checked before setContentView, so a missing id or RedpInfo closes the
        // screen without inflating the layout.
        copy = getIntent().getBooleanExtra("copy", false);
        if (copy) {
            redpId = getIntent().getLongExtra("redpId", -1L);
            if (redpId == -1) {
                finish();
                return;
            }
        }else {
            redpInfo = getIntent().getParcelableExtra("RedpInfo");
            if (redpInfo==null){
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_pack_redpacket);
        // A count of -1 means no count was passed, and the count label is hidden. Up to 1000 the
        // number is shown in the text, and above that a fixed string is used.
        targetCount = getIntent().getIntExtra("count",-1);
        if (targetCount==-1)
            tvCount.setVisibility(View.GONE);
        else{
            tvCount.setVisibility(View.VISIBLE);
            if (targetCount<=1000)
                tvCount.setText(Html.fromHtml(getString(R.string.push_num,targetCount)));
            else
                tvCount.setText(Html.fromHtml(getString(R.string.push_num_big)));
        }
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_IMAGE);
        titleCenter.setText(R.string.pack_redpacket);
        titleRightIV.setImageResource(R.mipmap.ic_question);
        titleRightIV.setOnClickListener(this);
        // The existing filters are copied into a longer array so the two-decimal float filter is
        // added without removing them.
        InputFilter[] filters = etMoney.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        int i = 0;
        for (; i < filters.length; i++) {
            newFilters[i] = filters[i];
        }
        newFilters[i] = new CustormerInputFilter.FloatFilter(2);
        etMoney.setFilters(newFilters);
        etMoney.addTextChangedListener(this);
        etCount.addTextChangedListener(this);
        redpacketBtn.setOnClickListener(this);
        // The label texts and redpType change together, and the total is recomputed because the
        // same input means a per-packet amount for normal packets and a total amount for lucky
        // ones.
        radioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_normal_rp) {
                    tvRpTypeTip.setText(R.string.normal_redpacket_tip);
                    tvTotalMoneyTitle.setText(R.string.redpacket_single_money);
                    redpType = RedpInfo.REDP_TYPE_NORMAL;
                } else if (checkedId == R.id.rb_luck_rp) {
                    tvRpTypeTip.setText(R.string.lucky_redpacket_tip);
                    tvTotalMoneyTitle.setText(R.string.redpacket_totle_money);
                    redpType = RedpInfo.REDP_TYPE_LUCKY;
                }
                tvTotalMoney.setText(String.format("￥%.2f", getTotalMoney()));
            }
        });
        // This runs after the listener is set, so if checking the button changes the selection,
        // the lucky labels and type are applied through the listener.
        rbLuckRp.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.redpacket_btn) {
            if (inputMoney == 0.0f) {
                ToastUtils.showMsg("红包金额不能为0");
                return;
            }
            if (count < 1) {
                ToastUtils.showMsg("红包个数至少为1");
                return;
            }
            // The count check above guarantees count is at least 1 before this division. Integer
            // division of cents gives whole cents per packet; for a total of 1.00 and 11 packets,
            // 100/11 = 9 < 10, so the packet is rejected.
            if (Math.round(totalMoney * 100) / count < 10) {
                ToastUtils.showMsg("单个红包金额不能小于0.1");
                return;
            }
            // 10000 cents is the 100 per-packet ceiling; the next check caps the total at 1000.
            if (Math.round(totalMoney * 100) / count > 10000) {
                ToastUtils.showMsg("单个红包最大100元");
                return;
            }
            if (totalMoney > 1000.0f) {
                ToastUtils.showMsg("红包总金额最大1000元");
                return;
            }

            Intent intent = new Intent(this, CashierDeskActivity.class);
            // A copy passes its fields as separate extras; otherwise the received RedpInfo is
            // updated in place and passed on.
            if (copy){
                intent.putExtra("copy",copy);
                intent.putExtra("redpId",redpId);
                intent.putExtra("redpCount",count);
                intent.putExtra("redpType",redpType);
                intent.putExtra("totalFee",totalMoney);
            }else {
                redpInfo.redpType = redpType;
                redpInfo.redpCount = count;
                redpInfo.totalFee = totalMoney;
                intent.putExtra("RedpInfo",redpInfo);
            }
            startActivity(intent);

        } else if (v.getId() == R.id.title_right) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "红包介绍");
            intent.putExtra("url", String.format("http://res.packet-app.example/static/aboutRedp2.html?t=%s", System.currentTimeMillis() + ""));
            startActivity(intent);
        }
    }

    /**
     * -1 is stored when no count extra is present.
     */
    private int targetCount = 0;

    /**
     * An empty or unparsable entry counts as 0 in either box, so validation in onClick rejects it
     * instead of crashing.
     */
    public float getTotalMoney() {
        String inputMoneyString = etMoney.getText().toString();
        if (TextUtils.isEmpty(inputMoneyString)) {
            inputMoney = 0.0f;
        } else {
            try {
                inputMoney = Float.valueOf(inputMoneyString);
            } catch (NumberFormatException e) {
                inputMoney = 0.0f;
            }
        }
        String countString = etCount.getText().toString();
        if (TextUtils.isEmpty(countString)) {
            count = 0;
        } else {
            try {
                count = Integer.valueOf(countString);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        if (redpType == RedpInfo.REDP_TYPE_NORMAL) {
            // For normal packets the per-packet amount is multiplied by the count and rounded to
            // cents; 0.35 × 3 gives 105 cents, so the total is 1.05. Any redpType other than the
            // two handled keeps the previous total.
            totalMoney = (float) Math.round(inputMoney * 100 * count) / 100;
        } else if (redpType == RedpInfo.REDP_TYPE_LUCKY) {
            totalMoney = inputMoney;
        }
        return totalMoney;
    }

    /**
     * Otto delivers bus signals here; only "send_redp" closes this screen, and every other command
     * goes to BaseActivity.
     */
    @Subscribe
    @Override
    public void onReciveSignal(String cmd) {
        if ("send_redp".equals(cmd)){
            finish();
        }else {
            super.onReciveSignal(cmd);
        }
    }
}
