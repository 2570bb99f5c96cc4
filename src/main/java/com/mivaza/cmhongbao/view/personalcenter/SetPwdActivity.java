/*
 * Checks the new pay password locally, then sends it with savePayPassword together with the
 * question and answer taken from the intent. SetPwdHandler ends the progress. On success (666) it
 * shows a toast and closes; any other reply goes to BaseActivity's default handling.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

/**
 * 设置支付密码：the new 6-digit pay password twice, saved with the security question and answer
 * that the caller hands on ("secretQuestion", "secretAnswer"; none when it is set the first time).
 */
public class SetPwdActivity extends BaseActivity {

    private EditText etPwd;
    private EditText etPwdAgain;
    private String secretQuestion;
    private String secretAnswer;
    private SetPwdHandler mHandler = new SetPwdHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.set_pay_pwd);
        // Either extra is null when the caller did not pass it, and it is sent as it is.
        secretQuestion = getIntent().getStringExtra("secretQuestion");
        secretAnswer = getIntent().getStringExtra("secretAnswer");
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // Not trimmed, so surrounding spaces make the pattern fail rather than being dropped.
            String pwd = etPwd.getText().toString();
            // matches needs the whole string to be exactly six digits. For example, "123456"
            // passes, while "12345" or "12345a" fails.
            if (!pwd.matches("\\d{6}")) {
                Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
            } else if (!pwd.equals(etPwdAgain.getText().toString())) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                loading(null);
                HttpController.getInstance().savePayPassword(mHandler, pwd, secretQuestion, secretAnswer);
            }
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    private static class SetPwdHandler extends Handler {
        WeakReference<SetPwdActivity> reference;

        SetPwdHandler(SetPwdActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetPwdActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.loadingComplete();
            // Only 666 closes the screen. Any other reply leaves both fields as typed.
            if (msg.what == 666) {
                Toast.makeText(activity, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                activity.handlerDefaultMsg(msg);
            }
        }
    }
}
