/*
 * Changes the user's phone number in two steps: a check code is requested for the number typed in,
 * then the number and code are sent with changeMobile. Each request has its own weak-reference
 * handler. CheckCodeHandler only drives the code button and its countdown. ChangeMobileHandler
 * re-enables the submit button and, on code 666, stores the new number in UserManager and closes
 * the screen.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.ClockTextView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 修改手机号界面
 */

public class ChangeMobileActivity extends BaseActivity {
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;

    @BindView(R.id.et_checkCode)
    EditText etCheckCode;

    @BindView(R.id.textView13)
    ClockTextView tvGetCheckCode;

    @BindView(R.id.button2)
    Button btnChange;

    /**
     * Kept apart from mHandler, so a code reply only touches the code button and a change reply
     * only the submit button.
     */
    private CheckCodeHandler mCheckCodeHandler = new CheckCodeHandler(this);

    private ChangeMobileHandler mHandler = new ChangeMobileHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);

        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.change_mobile);

        btnChange.setOnClickListener(this);
        tvGetCheckCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its clicks first; the switch ignores any id it does not list.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView13:
                String mobile = etNewMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showMsg("请输入新手机号码");
                    etNewMobile.requestFocus();
                    return;
                }
                // The code button stays disabled and shows "sending" until CheckCodeHandler either
                // starts the countdown or restores it, which blocks repeated requests.
                tvGetCheckCode.setEnabled(false);
                tvGetCheckCode.setText("发送中...");
                HttpController.getInstance().getIdentifyingCodeForChangeMobile(mCheckCodeHandler,mobile);
                break;
            case R.id.button2:
                String newMobile = etNewMobile.getText().toString();
                if (TextUtils.isEmpty(newMobile)) {
                    ToastUtils.showMsg("请输入新手机号码");
                    etNewMobile.requestFocus();
                    return;
                }
                String checkCode = etCheckCode.getText().toString();
                if (TextUtils.isEmpty(checkCode)) {
                    ToastUtils.showMsg("请输入验证码");
                    etCheckCode.requestFocus();
                    return;
                }
                loading(null);
                // v is the submit button here; it stays disabled until ChangeMobileHandler
                // re-enables it on any reply.
                v.setEnabled(false);
                HttpController.getInstance().changeMobile(mHandler, newMobile, checkCode);
                break;
        }
    }

    private static class ChangeMobileHandler extends Handler {
        WeakReference<ChangeMobileActivity> reference;

        public ChangeMobileHandler(ChangeMobileActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeMobileActivity activity = reference.get();
            if (activity != null) {
                // Both run before the switch, so after an error the user can submit again.
                activity.loadingComplete();
                activity.btnChange.setEnabled(true);
                switch (msg.what) {
                    case 666:
                        // On success the payload is a map; the number stored comes from its
                        // "newMobile" entry, not from the edit text.
                        Map<String,String> map = (Map<String, String>) msg.obj;
                        String newMobile = map.get("newMobile");
                        UserManager.getInstance().setPhoneNumber(newMobile);
                        activity.finish();
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    private static class CheckCodeHandler extends Handler {
        WeakReference<ChangeMobileActivity> reference;
        public CheckCodeHandler(ChangeMobileActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeMobileActivity activity = reference.get();
            switch (msg.what) {
                case 666:
                    if (activity != null) {
                        // On success the countdown starts, and the button stays disabled.
                        activity.tvGetCheckCode.start();
                    }
                    // Uses the application context, so the toast also shows when the screen is
                    // already gone.
                    Toast.makeText(AppContext.appBaseContext, R.string.identity_code_succ, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (activity != null) {
                        // On failure the button is enabled again and gets its normal label back
                        // before the default error handling runs.
                        activity.tvGetCheckCode.setEnabled(true);
                        activity.tvGetCheckCode.setText(AppContext.appBaseContext.getString(R.string.get_check_code));
                        activity.handlerDefaultMsg(msg);
                    }
                    break;
            }
        }
    }
}
