/*
 * Checkout screen for buying a number of lottery shares with the account balance. onCreate reads
 * the buy amount, product id and section number from the Intent and closes the screen if one is
 * missing; otherwise it asks the server for the account balance and the shipping address, and
 * SecurityHandler takes both replies. Pressing pay checks the address, the payment method and the
 * agreement, then asks whether a payment password is set. If it is, a password dialog opens whose
 * submit button sends the balance payment, and PayHandler handles that reply. Both handlers hold
 * the activity weakly and drop a reply once it has been collected.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.ShoppingAddress;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.personalcenter.SecretActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.lang.ref.WeakReference;

public class LotteryCashierDeskActivity extends BaseActivity {

    @BindView(R.id.tv_total_fee) TextView tvTotalFee;
    @BindView(R.id.cb_balance_pay) CheckBox cbBalancePay;
    @BindView(R.id.rl_balance_pay_btn) RelativeLayout rlBalancePayBtn;

    @BindView(R.id.checkBox_sa) ToggleButton saCB;
    @BindView(R.id.tv_sa) TextView saTV;
    @BindView(R.id.btn_pay) Button btnPay;

    @BindView(R.id.tv_balance_pay) TextView balancePayTV;

    @BindView(R.id.tv_edit_address_btn) TextView mEditAddressBtn;
    @BindView(R.id.tv_name_mobile) TextView mNameMobileTV;
    @BindView(R.id.tv_address) TextView mAddressTV;

    /**
     * Order parameters taken from the launching Intent; buyAmount is both the total shown and the
     * balance needed before balance pay is offered.
     */
    private long sectionNumber;
    private long productId;
    private int buyAmount;

    /**
     * Last address bound; pay is refused while it is null or has no province.
     */
    private ShoppingAddress mShoppingAddress;
    /**
     * SecurityHandler takes the account-info, password-check and address replies, and PayHandler
     * takes only the payment reply.
     */
    private SecurityHandler mSecurityHandler = new SecurityHandler(this);
    private PayHandler mPayHandler = new PayHandler(this);

    /**
     * The password dialog and its views are built on first use and reused afterwards; PayHandler
     * dismisses the dialog after every payment reply.
     */
    private Dialog mBalanceDlg;
    private EditText mPayPwdEt;
    private View mForgetPwdBtn;
    private CheckBox mPwdVisibleCB;
    private Button mBalancePayBtn;
    private TextView mErrMsgTV;

    /**
     * The address is stored even when null, which keeps pay blocked. An address with no province
     * only shows a prompt to edit it, and mAddressTV keeps whatever text it had.
     */
    private void bindAddress(ShoppingAddress address){
        mShoppingAddress = address;
        if(address != null){
            if(TextUtils.isEmpty(address.province)){
                mNameMobileTV.setText("请点击右侧编辑完善收货地址");
            }else{
                mNameMobileTV.setText(address.name + "        " + address.mobile);
                mAddressTV.setText(address.getAddressStr());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing buyAmount reads as 0 and a missing id as -1. Either case closes the screen
        // before the layout is set, so none of the bound views are used.
        buyAmount = intent.getIntExtra("buyAmount", 0);
        productId = intent.getLongExtra("productId", -1L);
        sectionNumber = intent.getLongExtra("sectionNumber", -1L);

        if(buyAmount <= 0 || productId == -1 || sectionNumber == -1){
            ToastUtils.showMsg("参数错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_lotterycashierdesk);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.cashierdesk);

        // buyAmount itself is shown as the total, so 5 shows ￥5, and the same number is compared
        // with the balance in SecurityHandler.
        tvTotalFee.setText("￥" + buyAmount);

        // The activity is the click listener for these views and for the dialog's two buttons, and
        // onClick tells them apart by id.
        rlBalancePayBtn.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        saTV.setOnClickListener(this);
        mEditAddressBtn.setOnClickListener(this);

        // Both replies arrive on SecurityHandler: what 101 carries the account info and what 7
        // carries the address.
        HttpController.getInstance().getMyAccountInfo(mSecurityHandler);
        HttpController.getInstance().getMyShippingAddress(mSecurityHandler);
    }

    @Override
    public void onClick(final View v){
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_balance_pay_btn:
                // Tapping the whole row flips the checkbox. SecurityHandler disables the row when
                // the balance is too low.
                cbBalancePay.toggle();
                break;
            case R.id.tv_sa:
                //服务协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                //每次访问时添加一个时间参数
                intent.putExtra("url", String.format("http://res.example/static/agreement.html?t=%s", System.currentTimeMillis()));
                startActivity(intent);
                break;
            case R.id.btn_pay:
                //提交订单，先查询是否设置了支付密码
                if(mShoppingAddress == null || TextUtils.isEmpty(mShoppingAddress.province)){
                    ToastUtils.showMsg("请先完善收货地址");
                    return;
                }
                if(!cbBalancePay.isChecked()){
                    ToastUtils.showMsg("请选择支付方式");
                }else if(!saCB.isChecked()) {
                    ToastUtils.showMsg("您必须同意服务协议才能参与夺宝");
                }else{
                    loading(null);
                    v.setEnabled(false);
                    HttpController.getInstance().getPayPasswordInfo(mSecurityHandler);
                }
                break;
            case R.id.tv_edit_address_btn:
                //编辑地址
                Intent intent2edit = new Intent(this, LotteryAddressActivity.class);
                // The current address, which may be null, is passed to the edit screen, and the
                // edited one comes back in onActivityResult.
                intent2edit.putExtra("ShoppingAddress", mShoppingAddress);
                startActivityForResult(intent2edit, REQUEST_CODE_SHOPPING_ADDRESS);
                break;
            case R.id.tv_forget_pwd:
                //跳转到重置支付密码界面
                Intent intent2 = new Intent(this, SecretActivity.class);
                startActivity(intent2);
                break;
            case R.id.balance_pay_btn:
                // An empty password only shows an error inside the dialog. Otherwise the dialog's
                // button stays disabled until PayHandler gets the reply.
                String payPwd = mPayPwdEt.getText().toString();
                if(TextUtils.isEmpty(payPwd)){
                    mErrMsgTV.setText("请输入支付密码");
                    return;
                }
                mBalancePayBtn.setEnabled(false);
                HttpController.getInstance().payLotteryOrderWithBalance(mPayHandler, buyAmount, payPwd, productId, sectionNumber);
                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the dialog through DialogUtils.showDlg and wires its views; later
     * calls just show it again. In both cases the error text and password field are cleared and
     * the soft keyboard is set to show.
     */
    private void showBalancePayDlg(){
        if(mBalanceDlg == null){
            mBalanceDlg = DialogUtils.showDlg(this, R.layout.dlg_balance_pay);

            mPayPwdEt = (EditText) mBalanceDlg.findViewById(R.id.et_payPwd);
            mForgetPwdBtn = mBalanceDlg.findViewById(R.id.tv_forget_pwd);
            mPwdVisibleCB = (CheckBox) mBalanceDlg.findViewById(R.id.cb_pwd_visiable);
            mBalancePayBtn = (Button) mBalanceDlg.findViewById(R.id.balance_pay_btn);
            mErrMsgTV = (TextView) mBalanceDlg.findViewById(R.id.tv_err_msg);

            // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field in the dialog bring up the
            // soft keyboard.
            mBalanceDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mForgetPwdBtn.setOnClickListener(this);
            mBalancePayBtn.setOnClickListener(this);
            mPwdVisibleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //切换密码明文/密文显示
                    if(isChecked) {
                        // Checked shows the characters with a text keyboard, and unchecked goes
                        // back to a numeric password keyboard with hidden input.
                        mPayPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mPayPwdEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }
                }
            });
        }else{
            mBalanceDlg.show();
        }
        mErrMsgTV.setText("");
        mPayPwdEt.setText("");
        mBalanceDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        // Either signal closes this screen, and the signal is still passed to the base class
        // afterwards.
        if("lottery_succ".equals(signal) || "lottery_complete".equals(signal)){//支付成功或者夺宝结束则关闭支付界面
            finish();
        }
        super.onReciveSignal(signal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address editor with an address in it rebinds, so a
        // cancelled edit keeps the current address.
        if(requestCode == REQUEST_CODE_SHOPPING_ADDRESS && resultCode == RESULT_OK){
            ShoppingAddress address = data.getParcelableExtra("ShoppingAddress");
            if(address != null){
                bindAddress(address);
            }
        }
    }

    /**
     * Every reply, errors included, enables the pay button again and ends the loading state before
     * the message is dispatched on what.
     */
    private static class SecurityHandler extends Handler{

        WeakReference<LotteryCashierDeskActivity> reference;

        public SecurityHandler(LotteryCashierDeskActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LotteryCashierDeskActivity activity = reference.get();
            if(activity != null){
                activity.btnPay.setEnabled(true);
                activity.loadingComplete();
                switch (msg.what){
                    case 101://账户信息
                        MyAccountInfo info = (MyAccountInfo) msg.obj;
                        // When the balance is below the amount, the row is disabled and balance
                        // pay is unchecked, so pressing pay stops at the payment-method check. For
                        // example, a balance of 3 against a buyAmount of 5 does this.
                        if(info.balance < activity.buyAmount){
                            activity.rlBalancePayBtn.setEnabled(false);
                            activity.cbBalancePay.setChecked(false);
                        }else{
                            activity.rlBalancePayBtn.setEnabled(true);
                            activity.cbBalancePay.setChecked(true);
                        }
                        activity.balancePayTV.setText("余额支付(￥" + info.balance + ")");

                        break;
                    case 2://查询是否设置了支付密码
                        Object[] args = (Object[]) msg.obj;
                        // An args[0] of 1 means a password is set and opens the dialog; any other
                        // value offers to go and set one.
                        Integer isPayPasswordSet = (Integer) args[0];
                        if(isPayPasswordSet == 1){
                            activity.showBalancePayDlg();
                        }else{
                            activity.showConfirmDlg("设置支付密码后才可使用余额支付", "<font color='#F55B5B'>去设置<font>", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The confirm button closes the prompt and opens the password
                                    // settings screen.
                                    activity.mConfirmDlg.dismiss();
                                    Intent intent = new Intent(activity, SecretActivity.class);
                                    activity.startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 7://收货地址
                        ShoppingAddress address = (ShoppingAddress) msg.obj;
                        activity.bindAddress(address);
                        break;
                    default:
                        // Other codes go to the base activity's default handling.
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    /**
     * After any reply, success or not, the dialog's keyboard is hidden and the dialog dismissed,
     * so another attempt has to go through btn_pay again.
     */
    private static class PayHandler extends Handler{

        WeakReference<LotteryCashierDeskActivity> reference;

        public PayHandler(LotteryCashierDeskActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LotteryCashierDeskActivity activity = reference.get();
            if(activity != null){
                activity.loadingComplete();
                activity.mBalancePayBtn.setEnabled(true);
                switch (msg.what){
                    case 666:
                        ToastUtils.showMsg("支付成功");
                        TalkingDataAppCpa.onCustEvent4();
                        // The keyboard is set to stay hidden before the screen changes.
                        // lottery_succ is the signal this screen and the order list both listen
                        // for, and the result screen is opened with succ before this one finishes.
                        activity.mBalanceDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        BusProvider.getInstance().post("balance_pay_succ");
                        BusProvider.getInstance().post("lottery_succ");
                        //跳转到支付结果界面
                        Intent succIntent = new Intent(activity, LotteryPayResultActivity.class);
                        succIntent.putExtra("result", "succ");
                        activity.startActivity(succIntent);
                        activity.finish();
                        break;
                    // On failure the message in msg.obj is shown and the result screen is opened
                    // with fail, while this screen stays open for another attempt.
                    case 90004://支付失败

                        //跳转到支付结果界面
                        ToastUtils.showMsg((String)msg.obj);

                        Intent failIntent = new Intent(activity, LotteryPayResultActivity.class);
                        failIntent.putExtra("result", "fail");
                        activity.startActivity(failIntent);
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
                // The focused view's window token is used to close the keyboard before the dialog
                // is dismissed.
                View v = activity.mBalanceDlg.getCurrentFocus();
                if(v != null){
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                activity.mBalanceDlg.dismiss();
            }
        }
    }
}
