/*
 * Lets the user pick up to three security questions from a server-supplied list, type an answer
 * for each and submit at least two complete pairs. onCreate requests the question list,
 * SecurityQuestionHandler stores it in mQuestions, and clicks do nothing until it has arrived.
 * Slots 0 to 2 are kept in step by index across mSelectedQuestions, etAnswers and the three
 * labels. The same handler receives the save reply and closes the screen, first opening
 * SetPwdActivity when asked to by the launching intent.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.bean.SecretQA;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_question_1)
    TextView tvQuestion1;
    @BindView(R.id.et_answer_1)
    EditText etAnswer1;
    @BindView(R.id.tv_question_2)
    TextView tvQuestion2;
    @BindView(R.id.et_answer_2)
    EditText etAnswer2;
    @BindView(R.id.tv_question_3)
    TextView tvQuestion3;
    @BindView(R.id.et_answer_3)
    EditText etAnswer3;

    /**
     * Full question list from the server; null until the first reply with what == 0 arrives.
     */
    private List<String> mQuestions;

    private EditText[] etAnswers = new EditText[3];

    private String secretAnswer;

    private String secretQuestion;

    /**
     * Read from the launching intent; when true, a what == 666 reply opens SetPwdActivity before
     * finishing.
     */
    private boolean setQAForPwd = false;

    private SecurityQuestionHandler mHandler = new SecurityQuestionHandler(this);

    //选中的问题标识
    private String[] mSelectedQuestions = new String[]{"", "", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        // secretQuestion and secretAnswer stay null when the intent has no such extras; they are
        // passed on unchanged to saveSecretQA and to SetPwdActivity.
        Intent intent = getIntent();
        secretAnswer = intent.getStringExtra("secretAnswer");
        secretQuestion = intent.getStringExtra("secretQuestion");
        setQAForPwd = intent.getBooleanExtra("setQAForPwd", false);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);

        // Indexing the answer fields lets submitQuestion pair mSelectedQuestions[i] with
        // etAnswers[i].
        etAnswers[0] = etAnswer1;
        etAnswers[1] = etAnswer2;
        etAnswers[2] = etAnswer3;

        titleCenter.setText(R.string.set_question);
        tvQuestion1.setText(getString(R.string.question_1, "请点击选择问题"));
        tvQuestion2.setText(getString(R.string.question_2, "请点击选择问题"));
        tvQuestion3.setText(getString(R.string.question_3, "请点击选择问题"));
        tvQuestion1.setOnClickListener(this);
        tvQuestion2.setOnClickListener(this);
        tvQuestion3.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The spinner shown here is hidden by SecurityQuestionHandler when the question list reply
        // comes back.
        loading(null);
        HttpController.getInstance().getSecurityQuestions(mHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until mQuestions is loaded every click, including the submit button, is ignored.
        if (mQuestions != null) {
            // Removes every question already chosen in any slot, including the clicked slot's own
            // current pick, so no question can be chosen twice; with questions A, B, C, D, A in
            // slot 1 and B in slot 2, clicking slot 1 offers only C and D.
            List<String> enableQuestions = new ArrayList<>(mQuestions);
            for (String q : mSelectedQuestions) {
                enableQuestions.remove(q);
            }

            switch (v.getId()) {
                case R.id.btn_submit:
                    submitQuestion();
                    break;
                case R.id.tv_question_1:
                    PopupWindowUtils.showListPickerWindow(this, "请选择问题", enableQuestions, new PopupWindowUtils.OnConfirmBtnClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow, int position, Object result) {
                            tvQuestion1.setText(getString(R.string.question_1, result));
                            // Recording the pick is what makes it count in submitQuestion and
                            // hides it from the other slots' lists.
                            mSelectedQuestions[0] = (String) result;
                            etAnswer1.setEnabled(true);
                        }
                    });
                    break;
                case R.id.tv_question_2:
                    PopupWindowUtils.showListPickerWindow(this, "请选择问题", enableQuestions, new PopupWindowUtils.OnConfirmBtnClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow, int position, Object result) {
                            tvQuestion2.setText(getString(R.string.question_2, result));
                            mSelectedQuestions[1] = (String) result;
                            etAnswer2.setEnabled(true);
                        }
                    });
                    break;
                case R.id.tv_question_3:
                    PopupWindowUtils.showListPickerWindow(this, "请选择问题", enableQuestions, new PopupWindowUtils.OnConfirmBtnClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow, int position, Object result) {
                            tvQuestion3.setText(getString(R.string.question_3, result));
                            mSelectedQuestions[2] = (String) result;
                            etAnswer3.setEnabled(true);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    //提交密保问题
    private void submitQuestion() {
        List<SecretQA> secretQAs = new ArrayList<>();
        // A slot counts only when both its question and its answer are non-empty; an answer typed
        // under an unchosen question is dropped.
        for (int i = 0; i < 3; i++) {
            String question = mSelectedQuestions[i];
            if (!TextUtils.isEmpty(question)) {
                String answer = etAnswers[i].getText().toString();
                if (!TextUtils.isEmpty(answer)) {
                    SecretQA secretQA = new SecretQA();
                    secretQA.secretQuestion = question;
                    secretQA.secretAnswer = answer;
                    secretQAs.add(secretQA);
                }
            }
        }

        // For example, slots 1 and 3 complete plus slot 2 with a question but a blank answer gives
        // two pairs, which are saved; a single complete pair only shows the toast.
        if (secretQAs.size() < 2) {
            ToastUtils.showMsg("至少需设置2个密保问题");
        } else {
            loading(null);
            HttpController.getInstance().saveSecretQA(mHandler, secretQAs, secretQuestion, secretAnswer);
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    /**
     * Holds the activity weakly so a pending reply does not keep a closed activity alive; when the
     * activity is gone the message is dropped.
     */
    private static class SecurityQuestionHandler extends Handler {
        WeakReference<SecurityQuestionActivity> reference;

        public SecurityQuestionHandler(SecurityQuestionActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SecurityQuestionActivity activity = reference.get();
            if (activity != null) {
                // The spinner is hidden for every reply, before the message code is examined.
                activity.loadingComplete();
            } else {
                return;
            }

            switch (msg.what) {
                case 0://success 设置问题列表
                    // From here on onClick builds its picker lists from this list.
                    activity.mQuestions = (List) msg.obj;
                    break;
                case 666:
                    // The original question and answer are forwarded so SetPwdActivity receives
                    // the same values this screen was given.
                    if (activity.setQAForPwd) {
                        Intent intent = new Intent(activity, SetPwdActivity.class);
                        intent.putExtra("secretQuestion", activity.secretQuestion);
                        intent.putExtra("secretAnswer", activity.secretAnswer);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                    break;

                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
