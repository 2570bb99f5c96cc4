/*
 * Links a third-party account to a phone number. The screen takes the account's head image URL,
 * open id, nickname and type from the starting intent and lets the user request a verification
 * code for the typed number. It then sends the number, the code, the push registration id and the
 * account data to the server. Two static Handlers take the replies: one starts or resets the code
 * button, and the other opens the next screen based on the returned User. Both hold the activity
 * weakly, so a late reply changes none of its views.
 */
package com.mivaza.cmhongbao.view.Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ClockTextView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_nickName)
    EditText mPhoneET;
    @BindView(R.id.et_checkCode)
    EditText mCheckCodeET;
    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;
    @BindView(R.id.tv_getCode)
    ClockTextView mGetCheckCodeTV;

    private UMShareAPI mShareAPI;
    private LoginHandler mLoginHandler = new LoginHandler(this);
    private CheckCodeHandler mCheckCodeHandler = new CheckCodeHandler(this);

    private String headImgUrl = null;
    private String openId = null;
    private String nickName = null;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        init();
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.WHITE);
        }

        //保存传递的参数在调用相应的三方账号登录
        Intent intent = getIntent();
        headImgUrl = intent.getStringExtra("headImgUrl");
        openId = intent.getStringExtra("openId");
        nickName = intent.getStringExtra("nickName");
        // Missing string extras come back null and a missing type comes back as 0, and these
        // values go as they are into the bind request.
        type = intent.getIntExtra("type", 0);

        setBackground(R.drawable.bg_main_red);
        // The activity is its own click listener; onClick first lets BaseActivity handle the
        // click, then dispatches by view id.
        mNextStepBtn.setOnClickListener(this);
        mGetCheckCodeTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_nextStep: {
                //提交手机号和验证码

                String phone = mPhoneET.getText().toString().trim();
                String code = mCheckCodeET.getText().toString().trim();

                // Both checks run on trimmed text, so a field holding only spaces counts as empty,
                // and break leaves the switch without sending anything.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // LoginHandler ends this progress state with loadingComplete when any reply
                // arrives, whether it succeeded or not.
                loading(null);
                String registerId = JPushInterface.getRegistrationID(AppContext.appBaseContext);
                HttpController.getInstance().thirdPartyLoginBindPhone(mLoginHandler, code, phone, registerId, headImgUrl, nickName, openId, type);
                break;
            }
            case R.id.tv_getCode: {
                String phone4Code = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone4Code)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                HttpController.getInstance().getIdentifyCode(mCheckCodeHandler, phone4Code);
                // The button is disabled until the reply, so repeated taps send no further
                // requests; CheckCodeHandler then either starts its clock or enables it again.
                mGetCheckCodeTV.setEnabled(false);
                mGetCheckCodeTV.setText("发送中...");
                break;
            }
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        // When registration finishes on a later screen, this signal on the bus closes this screen
        // as well.
        if ("register_succ".equals(signal))
            finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
        BusProvider.getInstance().post("exit");
    }

    private static class LoginHandler extends Handler {

        WeakReference<BindPhoneActivity> reference;

        public LoginHandler(BindPhoneActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneActivity activity = reference.get();

            // Progress ends before the switch, so it stops for code 0 and for every other code
            // alike.
            if (activity != null)
                activity.loadingComplete();

            switch (msg.what) {
                case 0: {
                    if (activity == null)
                        break;
                    // On code 0 the reply is a User or null. A User without userInfo leads to
                    // EnterPersonalInfoActivity, carrying the head image and nickname. A User with
                    // userInfo leads to MainActivity, and null leads to
                    // CompletePersonalTipsActivity. Each path finishes this screen.
                    User data = (User) msg.obj;

                    if (data != null) {
                        if (data.userInfo == null) {
                            Intent intent = new Intent(activity, EnterPersonalInfoActivity.class);
                            //通过奖这两个数据传递给下一个activity，用于注册
                            intent.putExtra("headImgUrl", activity.headImgUrl);
                            intent.putExtra("nickName", activity.nickName);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        Intent intent = new Intent(activity, CompletePersonalTipsActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                }
                default: {
                    if (activity != null)
                        activity.handlerDefaultMsg(msg);
                    break;
                }
            }
        }
    }

    private static class CheckCodeHandler extends Handler {
        WeakReference<BindPhoneActivity> reference;

        public CheckCodeHandler(BindPhoneActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneActivity activity = reference.get();
            switch (msg.what) {
                // Code 666 starts the clock view's countdown; the toast uses the application
                // context, so it still shows after the activity is gone.
                case 666:
                    if (activity != null)
                        activity.mGetCheckCodeTV.start();
                    Toast.makeText(AppContext.appBaseContext, R.string.identity_code_succ, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // On any other code the button is enabled again with its original label,
                    // undoing what onClick set, before shared error handling.
                    if (activity != null) {
                        activity.mGetCheckCodeTV.setEnabled(true);
                        activity.mGetCheckCodeTV.setText(AppContext.appBaseContext.getString(R.string.get_check_code));
                        activity.handlerDefaultMsg(msg);
                    }

                    break;
            }
        }
    }
}
