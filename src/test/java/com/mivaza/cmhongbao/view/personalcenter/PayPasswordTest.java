package com.mivaza.cmhongbao.view.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.R;

import backend.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordTest extends BackendTest {

    /** Waits for the activity that {@code from} starts, checks its class and starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void setPassword(SetPwdActivity setPwd, String pwd) throws Exception {
        type(setPwd, R.id.et_pwd, pwd);
        type(setPwd, R.id.et_pwd_again, pwd);
        setPwd.findViewById(R.id.btn_submit).performClick();
        waitFor(setPwd::isFinishing);
    }

    @Test
    public void setsSecurityQuestionsAndPayPasswordThenChangesItWithAnAnswer() throws Exception {
        State.User user = logIn("13700000001", "小明");
        SecretActivity secret = Robolectric.buildActivity(SecretActivity.class).setup().get();

        SecurityQuestionActivity questions = next(secret, SecurityQuestionActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int[][] slots = {{R.id.tv_question_1, R.id.et_answer_1}, {R.id.tv_question_2, R.id.et_answer_2}};
        for (int[] slot : slots) {
            questions.findViewById(slot[0]).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.btn_confirm).performClick();
            type(questions, slot[1], "答案" + slot[0]);
        }
        questions.findViewById(R.id.btn_submit).performClick();
        setPassword(next(questions, SetPwdActivity.class), "123456");
        assertEquals(MD5Coder.getMD5Code("123456"), user.payPassword);
        assertEquals(2, user.secretQA.size());

        // with a password set, a wrong answer keeps the user here and a right one lets him change it
        secret = Robolectric.buildActivity(SecretActivity.class).setup().get();
        SecretActivity changing = secret;
        String question = user.secretQA.keySet().iterator().next();
        waitFor(() -> question.equals(((TextView) changing.findViewById(R.id.tv_question)).getText().toString()));
        type(secret, R.id.et_answer, "不对");
        secret.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()));
        type(secret, R.id.et_answer, user.secretQA.get(question));
        secret.findViewById(R.id.btn_submit).performClick();
        setPassword(next(secret, SetPwdActivity.class), "654321");
        assertEquals(MD5Coder.getMD5Code("654321"), user.payPassword);
        assertTrue(secret.isFinishing());
    }
}
