/*
 * Signs the user in with a phone number and SMS check code, or through QQ, WeChat or Weibo
 * authorisation using the UMeng share API, and goes straight to the main screen when a token is
 * already stored. Both paths send their request through HttpController with mLoginHandler, whose
 * reply of what 0 carries a User to onLogin, which chooses the next screen. The third-party
 * profile values are kept in fields so onLogin can pass them on to the phone-binding or profile
 * screens. Check code requests reply on a second handler that starts or resets the countdown
 * label. The screen closes itself when the "register_succ" signal arrives on the bus.
 */
package com.mivaza.cmhongbao.view.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ClockTextView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页：手机号加验证码登录，或QQ、微信、微博登录。已登录过的用户直接进入主页。
 */
public class LoginActivity extends BaseActivity {

    EditText mPhoneET;
    EditText mCheckCodeET;
    /**
     * Disabled while a check code request is out; CheckCodeHandler either starts its countdown or
     * enables it again.
     */
    ClockTextView mGetCheckCodeTV;

    private UMShareAPI mShareAPI;
    /**
     * Both handlers hold this activity only weakly, so a reply that arrives after the screen is
     * gone is dropped instead of keeping the screen in memory.
     */
    private LoginHandler mLoginHandler = new LoginHandler(this);
    private CheckCodeHandler mCheckCodeHandler = new CheckCodeHandler(this);

    /* 三方登录取得的资料，没有手机号的新用户绑定手机时使用 */
    private String headImgUrl = null;
    /**
     * These stay null after a phone-number login and are passed on to the next screen unchanged.
     */
    private String openId = null;
    private String nickName = null;
    /**
     * 1 for QQ, 2 for WeChat, 3 for Weibo, matching the codes sent to thirdPartLogin; 0 while no
     * third-party login has run.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return comes before setContentView, so none of the views below are created when the
        // stored token sends the user directly to the main screen.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        // Window.setStatusBarColor exists only from API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setBackground(R.drawable.bg_main_red);

        mPhoneET = (EditText) findViewById(R.id.et_phone);
        mCheckCodeET = (EditText) findViewById(R.id.et_checkCode);
        mGetCheckCodeTV = (ClockTextView) findViewById(R.id.tv_getCode);
        mGetCheckCodeTV.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_weibo).setOnClickListener(this);
        // The same instance starts the authorisation and receives the platform's result in
        // onActivityResult.
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login: {
                // Both values are only trimmed and checked for emptiness; no format check is made
                // here.
                String phone = mPhoneET.getText().toString().trim();
                String code = mCheckCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // LoginHandler dismisses this for every reply, success or failure.
                loading(null);
                // The device's JPush registration id is sent with the code and phone number.
                String registerId = JPushInterface.getRegistrationID(AppContext.appBaseContext);
                HttpController.getInstance().login(mLoginHandler, code, phone, registerId);
                break;
            }
            case R.id.tv_getCode: {
                String phone4Code = mPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone4Code)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                HttpController.getInstance().getIdentifyCode(mCheckCodeHandler, phone4Code);
                // Turned off before any reply, so repeated taps cannot send a second code request
                // while one is pending.
                mGetCheckCodeTV.setEnabled(false);
                mGetCheckCodeTV.setText("发送中...");
                break;
            }
            case R.id.tv_login_qq:
                // Only authorises; umAuthListener then fetches the profile and performs the actual
                // login.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.tv_login_wx:
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.tv_login_weibo:
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
        }
    }

    /**
     * Two steps: authorisation, then a profile fetch. Failures in the first step only show a
     * toast, because no loading indicator is shown until authorisation succeeds.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Dismissed by the inner onError or onCancel, or by LoginHandler once the
            // thirdPartLogin reply arrives.
            loading(null);
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // 各平台资料的键不同：1 QQ，2 微信，3 微博（资料是 "result" 中的JSON）
                    if (share_media.equals(SHARE_MEDIA.QQ)) {
                        headImgUrl = map.get("profile_image_url");
                        openId = map.get("openid");
                        nickName = map.get("screen_name");
                        type = 1;
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                        headImgUrl = map.get("headimgurl");
                        openId = map.get("openid");
                        nickName = map.get("nickname");
                        type = 2;
                    } else {
                        // The else branch covers every platform other than QQ and WeChat, which is
                        // SINA here; its profile comes as a JSON string under "result" and is
                        // parsed into a map before the keys are read.
                        Map<String, String> sinaMap = new Gson().fromJson(map.get("result"), HashMap.class);
                        headImgUrl = sinaMap.get("profile_image_url");
                        openId = sinaMap.get("idstr");
                        nickName = sinaMap.get("screen_name");
                        type = 3;
                    }
                    String registerId = JPushInterface.getRegistrationID(AppContext.appBaseContext);
                    // Replies on the same handler as phone login, so both paths end in onLogin.
                    HttpController.getInstance().thirdPartLogin(mLoginHandler, headImgUrl, nickName, registerId, openId, type);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    loadingComplete();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    loadingComplete();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录被取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the platform authorisation screen's result back to the share API so it can call
        // the listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        // Lets the base class handle the signal first; the check below adds only the closing
        // behaviour.
        super.onReciveSignal(signal);
        // 注册完成（主页打开）时关闭
        if ("register_succ".equals(signal))
            finish();
    }

    /**
     * 登录成功后：没有手机号的三方用户去绑定手机，没有个人资料的新用户去填写资料，
     * 未完成标签的用户去完善标签，其余进入主页。
     */
    private void onLogin(User user) {
        Intent intent;
        // The phone check comes first, so a third-party user without a phone number binds a phone
        // even when the profile is also missing. For example, a user with a mobile number and null
        // userInfo goes to EnterPersonalInfoActivity.
        if (TextUtils.isEmpty(user.mobile)) {
            intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("headImgUrl", headImgUrl);
            intent.putExtra("openId", openId);
            intent.putExtra("nickName", nickName);
            intent.putExtra("type", type);
        } else if (user.userInfo == null) {
            intent = new Intent(this, EnterPersonalInfoActivity.class);
            intent.putExtra("headImgUrl", headImgUrl);
            intent.putExtra("nickName", nickName);
        } else if (getSharedPreferences("Register", Context.MODE_PRIVATE).getBoolean("TipsNeeded", false)) {
            intent = new Intent(this, CompletePersonalTipsActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // This screen is not finished here; it stays open until the "register_succ" signal
        // arrives.
        startActivity(intent);
    }

    /**
     * Hides the loading indicator for every reply. What 0 with a User goes to onLogin; what 0 with
     * a null object does nothing more; other codes go to the base class's default handling.
     */
    private static class LoginHandler extends Handler {
        WeakReference<LoginActivity> reference;

        public LoginHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = reference.get();
            // The activity has been collected, so the reply is ignored.
            if (activity == null) {
                return;
            }
            activity.loadingComplete();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        activity.onLogin((User) msg.obj);
                    }
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }

    /**
     * What 666 means the code was sent; any other reply puts the label back so the user can
     * request a code again.
     */
    private static class CheckCodeHandler extends Handler {
        WeakReference<LoginActivity> reference;

        public CheckCodeHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 666:
                    // Starts the label's countdown, keeping it from being tapped again at once.
                    activity.mGetCheckCodeTV.start();
                    Toast.makeText(AppContext.appBaseContext, R.string.identity_code_succ, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Restores the label disabled and relabelled when the request went out.
                    activity.mGetCheckCodeTV.setEnabled(true);
                    activity.mGetCheckCodeTV.setText(R.string.get_check_code);
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
