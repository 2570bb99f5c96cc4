/*
 * Cashier screen for paying for a red packet, either a new one passed as a RedpInfo parcel or a
 * copy described by count, id, type and fee extras. onCreate checks the extras, shows the total
 * and asks the server for account info. onClick handles choosing between balance and Alipay,
 * opening the agreement page, and the pay actions. Server replies come back through three static
 * handlers that hold weak references to the activity. The Alipay SDK result comes back through
 * mHandler. Each success path posts "send_redp", and this activity answers that signal by
 * finishing.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.bean.PayResult;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.personalcenter.SecretActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.lang.ref.WeakReference;
import java.util.List;

public class CashierDeskActivity extends BaseActivity{

    /**
     * Message code that the Alipay worker thread in pay uses to tag its result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;
    @BindView(R.id.cb_balance_pay)
    CheckBox cbBalancePay;
    @BindView(R.id.rl_balance_pay_btn)
    RelativeLayout rlBalancePayBtn;
    @BindView(R.id.cb_alipay_pay)
    CheckBox cbAlipayPay;
    @BindView(R.id.rl_alipay_pay_btn)
    RelativeLayout rlAlipayPayBtn;
    @BindView(R.id.checkBox_sa)
    ToggleButton saCB;
    @BindView(R.id.tv_sa)
    TextView saTV;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_balance_pay)
    TextView balancePayTV;

    /**
     * Set only in copy mode. Otherwise the fee is read from redpInfo.totalFee, and every fee
     * lookup branches on copy.
     */
    private float totalFee;
    private RedpInfo redpInfo;

    /**
     * The balance-dialog views stay null until showBalancePayDlg first builds the dialog.
     * PayHandler and the balance_pay_btn click both read them.
     */
    private TextView mErrMsgTV;
    private EditText mPayPwdEt;
    private View mForgetPwdBtn;
    private CheckBox mPwdVisibleCB;
    private Button mBalancePayBtn;
    private Dialog mBalanceDlg;
    private List<String> secretQuestionList;
    /**
     * true means the copy extras (redpCount, redpId, redpType, totalFee) drive the payment; false
     * means redpInfo does.
     */
    private boolean copy;
    private int redpCount;
    private long redpId;
    private int redpType;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // "alipay_pay_succ" is for other bus subscribers. "send_redp" also reaches
                        // onReciveSignal here, which closes this screen.
                        BusProvider.getInstance().post("alipay_pay_succ");
                        BusProvider.getInstance().post("send_redp");
                        TalkingDataAppCpa.onCustEvent2();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(CashierDeskActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                        BusProvider.getInstance().post("alipay_pay_succ");
                        BusProvider.getInstance().post("send_redp");
                        TalkingDataAppCpa.onCustEvent2();

                    } else {
                        // 该笔订单取消，或者支付失败
                        Toast.makeText(CashierDeskActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * The handlers are static and hold only weak references, so a pending HttpController reply
     * does not keep a destroyed activity alive. A reply that arrives after the activity is
     * collected is dropped.
     */
    private AlipayInfoHandler mAlipayInfoHandler = new AlipayInfoHandler(this);
    private SecurityHandler mSecurityHandler = new SecurityHandler(this);
    private PayHandler mPayHandler = new PayHandler(this);

    private static class PayHandler extends Handler{
        WeakReference<CashierDeskActivity> reference;

        public PayHandler(CashierDeskActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CashierDeskActivity activity = reference.get();
            if(activity != null){
                // Runs before the switch, so the loading indicator is cleared and the dialog's pay
                // button is re-enabled whatever code the server returned.
                activity.loadingComplete();
                activity.mBalancePayBtn.setEnabled(true);
                switch (msg.what){
                    // Success path. It hides the keyboard that showBalancePayDlg forced visible,
                    // first through the dialog's soft input mode and then directly from the
                    // focused view's window. It then dismisses the dialog, records the event and
                    // posts the bus signals.
                    case 666:
                        ToastUtils.showMsg("支付成功");
                        activity.mBalanceDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        View currentFocusView = activity.mBalanceDlg.getCurrentFocus();
                        if (currentFocusView != null) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        activity.mBalanceDlg.dismiss();
                        TalkingDataAppCpa.onCustEvent3();
                        BusProvider.getInstance().post("balance_pay_succ");
                        BusProvider.getInstance().post("send_redp");
                        break;
                    case 90004:
                        // The server's message is shown in the dialog's error line, and the dialog
                        // stays open so the user can retry.
                        activity.mErrMsgTV.setText((CharSequence) msg.obj);
                        break;
                    default:
                        // Any other code goes to the base activity's shared handling.
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    private static class SecurityHandler extends Handler{
        WeakReference<CashierDeskActivity> reference;

        public SecurityHandler(CashierDeskActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CashierDeskActivity activity = reference.get();
            if(activity != null){
                // Re-enables the pay button that onClick disabled before the request. The
                // account-info reply from onCreate also arrives here.
                activity.btnPay.setEnabled(true);
                activity.loadingComplete();
                switch (msg.what){
                    case 2:
                        // obj is an Object[] whose first element is an Integer status. A status of
                        // 1 opens the password dialog; any other value asks the user to set a pay
                        // password in SecretActivity.
                        Object[] objects = (Object[])msg.obj;
                        int payStatus = (Integer) objects[0];
                        if (payStatus == 1) {
                            activity.showBalancePayDlg();
                        } else {
                            activity.showConfirmDlg("设置支付密码后才可使用余额支付",
                                    "<font color='#F55B5B'>去设置<font>", new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.mConfirmDlg.dismiss();
                                            Intent intent = new Intent(activity, SecretActivity
                                                    .class);
                                            activity.startActivity(intent);
                                        }
                                    });
                        }
                        break;
                    case 101:
                        MyAccountInfo info = (MyAccountInfo) msg.obj;
                        // Compares the balance with the fee of the current mode. For example, a
                        // balance of 5.0 against a fee of 10.0 makes the balance row disabled and
                        // unclickable; a balance of 10.0 or more enables it.
                        if (info.balance < (activity.copy ? activity.totalFee : activity.redpInfo.totalFee)) {
                            activity.rlBalancePayBtn.setClickable(false);
                            activity.rlBalancePayBtn.setEnabled(false);
                        } else {
                            activity.rlBalancePayBtn.setEnabled(true);
                        }
                        activity.balancePayTV.setText("余额支付(余额:￥" + info.balance + ")");
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    private static class AlipayInfoHandler extends Handler{
        WeakReference<CashierDeskActivity> reference;
        AlipayInfoHandler(CashierDeskActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CashierDeskActivity activity = reference.get();
            if(activity != null){
                activity.btnPay.setEnabled(true);
                activity.loadingComplete();
                switch (msg.what) {
                    case 0:
                        // obj is the order string for the SDK. When it is empty, the code shows an
                        // "order creation failed" toast and returns without starting payment.
                        String alipayOrderInfo = (String) msg.obj;

                        if (TextUtils.isEmpty(alipayOrderInfo)) {
                            ToastUtils.showMsg("创建订单失败");
                            return;
                        }

                        activity.pay(alipayOrderInfo);

                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The copy flag picks which set of extras must be present.
        copy = intent.getBooleanExtra("copy", false);
        if (copy) {
            redpCount = intent.getIntExtra("redpCount", 0);
            redpId = intent.getLongExtra("redpId", -1);
            redpType = intent.getIntExtra("redpType", 0);
            totalFee = intent.getFloatExtra("totalFee", 0f);

            // If any of the four values is zero, the screen shows a parameter-error toast and
            // finishes before any layout is set.
            if (redpCount == 0 || redpId == 0 || redpType == 0 || totalFee == 0f) {
                ToastUtils.showMsg("参数错误");
                finish();
                return;
            }
        } else {
            // Without copy, a RedpInfo parcel is required; when it is missing, the screen finishes
            // with no message.
            redpInfo = getIntent().getParcelableExtra("RedpInfo");
            if (redpInfo == null) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_cashierdesk);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.cashierdesk);
        // The label uses the fee for the current mode; for example, a fee of 10.5 shows as
        // "￥10.5".
        tvTotalFee.setText("￥" + (copy ? totalFee : redpInfo.totalFee));

        // 点击事件
        rlAlipayPayBtn.setOnClickListener(this);
        rlBalancePayBtn.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        // The last listener opens the agreement page. After this, the account-info request gets
        // its reply in SecurityHandler's 101 case, which sets up the balance row.
        saTV.setOnClickListener(this);

        // 获取余额数据
        HttpController.getInstance().getMyAccountInfo(mSecurityHandler);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_balance_pay_btn:
                // The two rows behave like a radio group: checking one unchecks the other. Tapping
                // an already checked row unchecks it, which leaves no method chosen, and pressing
                // pay then asks the user to choose one.
                cbBalancePay.toggle();
                if (cbAlipayPay.isChecked()) cbAlipayPay.toggle();
                break;

            case R.id.rl_alipay_pay_btn:
                cbAlipayPay.toggle();
                if (cbBalancePay.isChecked()) cbBalancePay.toggle();
                break;
            case R.id.tv_sa:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                // The current time is appended as the t parameter, so the page URL differs on each
                // open.
                intent.putExtra("url", String.format("http://app.res.redpacket.example/static/agreement.html?t=%s",System.currentTimeMillis() + ""));
                startActivity(intent);
                break;
            case R.id.btn_pay:
                // The checks run in this order: a payment method is chosen, then the agreement is
                // accepted. Only then are the loading indicator shown and the button disabled
                // until a handler reply re-enables it.
                if(cbAlipayPay.isChecked() || cbBalancePay.isChecked()){
                    if(saCB.isChecked()){
                        loading(null);
                        v.setEnabled(false);
                        // Alipay asks the server for an order string, answered in
                        // AlipayInfoHandler. Balance first asks for the pay-password status,
                        // answered in SecurityHandler's case 2.
                        if(cbAlipayPay.isChecked()){
                            if(copy){
                                HttpController.getInstance().copyAndPayRedpWithAlipay(mAlipayInfoHandler, redpCount, redpId, redpType, totalFee);
                            }else{
                                HttpController.getInstance().payRedpWithAlipay(mAlipayInfoHandler, redpInfo);
                            }
                        }else if(cbBalancePay.isChecked()){
                            HttpController.getInstance().getPayPasswordInfo(mSecurityHandler);
                        }
                    }else{
                        ToastUtils.showMsg("您必须同意服务协议才能发红包");
                    }
                }else{
                    ToastUtils.showMsg("请选择支付方式");
                }
                break;
            // This id and balance_pay_btn belong to views inside the balance dialog;
            // showBalancePayDlg registers this activity as their listener.
            case R.id.tv_forget_pwd:
                // 跳转到设置支付密码页面
                intent = new Intent(this, SecretActivity.class);
                startActivity(intent);
                break;
            case R.id.balance_pay_btn:
                // 获取密码
                String pwd = mPayPwdEt.getText().toString();
                // An empty password shows an error inside the dialog and sends no request.
                if (TextUtils.isEmpty(pwd)) {
                    mErrMsgTV.setText("请输入支付密码");
                } else {
                    // Stays disabled until PayHandler handles the reply.
                    mBalancePayBtn.setEnabled(false);
                    //调用服务器支付
                    if (copy) {
                        HttpController.getInstance().copyAndPayRedpWithBalance(mPayHandler, redpCount, redpId, redpType, totalFee, pwd);
                    } else {
                        HttpController.getInstance().payRedpWithBalance(mPayHandler, redpInfo, pwd);
                    }
                }
                break;
        }
    }


    /**
     * PayTask.pay blocks until the SDK flow ends, so it runs on a new thread, and the result
     * string is sent to mHandler on the main thread.
     */
    public void pay(final String payInfo ) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierDeskActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private void showBalancePayDlg() {
        // The first call builds the dialog and its listeners, and later calls only show it again.
        // Both paths then clear the error line and the password, and force the keyboard visible.
        if (mBalanceDlg == null) {
            mBalanceDlg = DialogUtils.showDlg(this, R.layout.dlg_balance_pay, false, true);
            mPayPwdEt = (EditText) mBalanceDlg.findViewById(R.id.et_payPwd);
            mForgetPwdBtn = mBalanceDlg.findViewById(R.id.tv_forget_pwd);
            mPwdVisibleCB = (CheckBox) mBalanceDlg.findViewById(R.id.cb_pwd_visiable);
            mBalancePayBtn = (Button) mBalanceDlg.findViewById(R.id.balance_pay_btn);
            mErrMsgTV = (TextView) mBalanceDlg.findViewById(R.id.tv_err_msg);

            // 设置dialog允许软键盘输入
            Window window = mBalanceDlg.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            mForgetPwdBtn.setOnClickListener(this);
            mBalancePayBtn.setOnClickListener(this);


            mPwdVisibleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When checked, the password is shown as visible text; when unchecked, the
                    // input goes back to a masked numeric password.
                    if (isChecked) {
                        mPayPwdEt.setInputType(
                                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mPayPwdEt.setInputType(
                                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }
                }
            });
        } else {
            mBalanceDlg.show();
        }

        mErrMsgTV.setText("");
        mPayPwdEt.setText("");

        Window window = mBalanceDlg.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if one was ever built. The reference is then cleared, so a later
        // showBalancePayDlg call would rebuild it.
        if (mBalanceDlg != null) {
            mBalanceDlg.dismiss();
        }
        mBalanceDlg = null;
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        // "send_redp" is posted by both the balance and the Alipay success paths and closes the
        // cashier. Any other signal goes to the base class.
        if("send_redp".equals(signal)){
            finish();
        }else{
            super.onReciveSignal(signal);
        }
    }
}
