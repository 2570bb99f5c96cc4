/*
 * Routes the pay-password flow from a single getPayPasswordInfo reply (what 2). If the reply's
 * flag is 1 and its question list is non-empty, the first question is preselected and the answer
 * form is shown. Otherwise SecurityQuestionActivity opens with "setQAForPwd" and this screen
 * closes. Submitting sends the chosen question and trimmed answer to ValidateSecretQA. Its Boolean
 * reply (what 1) either opens SetPwdActivity with both, so that screen can send them along with
 * the new password, or shows an error and keeps the form.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 支付密码：asks whether a pay password is set. Without one the user sets the security questions
 * first (SecurityQuestionActivity, which goes on to SetPwdActivity); with one the user answers one
 * of his questions and goes on to SetPwdActivity to change it.
 */
public class SecretActivity extends BaseActivity {

    /**
     * Hidden until a reply brings questions to answer.
     */
    private View mValidateLL;
    private TextView tvQuestion;
    private EditText etAnswer;
    /**
     * The questions from the reply. mQuestion is the one currently chosen, starting with the
     * first.
     */
    private List<String> mQuestions;
    private String mQuestion;
    private SecretHandler mHandler = new SecretHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.pay_pwd);
        mValidateLL = findViewById(R.id.ll_validate);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        tvQuestion.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        loading(null);
        HttpController.getInstance().getPayPasswordInfo(mHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_question:
                // The picker offers mQuestions, and the confirmed entry becomes the question sent
                // with the answer.
                PopupWindowUtils.showListPickerWindow(this, "请选择问题", mQuestions, new PopupWindowUtils.OnConfirmBtnClickListener() {
                    @Override
                    public void onClick(PopupWindow popupWindow, int position, Object result) {
                        mQuestion = (String) result;
                        tvQuestion.setText(mQuestion);
                    }
                });
                break;
            case R.id.btn_submit:
                String answer = etAnswer.getText().toString().trim();
                // A blank answer, after trim, is rejected before any request.
                if (TextUtils.isEmpty(answer)) {
                    Toast.makeText(this, "请输入密保答案", Toast.LENGTH_SHORT).show();
                } else {
                    loading(null);
                    HttpController.getInstance().ValidateSecretQA(mHandler, mQuestion, answer);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    private static class SecretHandler extends Handler {
        WeakReference<SecretActivity> reference;

        SecretHandler(SecretActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SecretActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Both replies come from requests that started the progress, so it ends before any
            // branch.
            activity.loadingComplete();
            switch (msg.what) {
                case 2:
                    // The reply is an array holding the Integer flag at index 0 and the question
                    // list at index 1.
                    Object[] info = (Object[]) msg.obj;
                    List<String> questions = (List<String>) info[1];
                    // Any other flag, or a null or empty list, leads to setting questions first.
                    // For example, flag 1 with an empty list still opens SecurityQuestionActivity.
                    if ((Integer) info[0] == 1 && questions != null && !questions.isEmpty()) {
                        activity.mQuestions = questions;
                        activity.mQuestion = questions.get(0);
                        activity.tvQuestion.setText(activity.mQuestion);
                        activity.mValidateLL.setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(activity, SecurityQuestionActivity.class);
                        intent.putExtra("setQAForPwd", true);
                        activity.startActivity(intent);
                        // Finishing removes this screen, so going back from the question setup
                        // does not return here.
                        activity.finish();
                    }
                    break;
                case 1:
                    if ((Boolean) msg.obj) {
                        Intent intent = new Intent(activity, SetPwdActivity.class);
                        intent.putExtra("secretQuestion", activity.mQuestion);
                        // The answer is read from the field again when the reply arrives, trimmed
                        // the same way as when it was sent.
                        intent.putExtra("secretAnswer", activity.etAnswer.getText().toString().trim());
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        // A wrong answer keeps the form open for another try.
                        Toast.makeText(activity, "密保答案错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
