package com.mivaza.cmhongbao.view.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.Http.HttpRunnables.AccountRecord;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Login.LoginActivity;

import backend.Seeds;
import backend.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterTest extends BackendTest {

    private static final String PHONE = "13700137000";

    /** The screen {@code from} started last, which must be a {@code type}, started. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void pageTheWalletHistory() throws Exception {
        State.User u = logIn(PHONE, "小明");
        synchronized (backend.state()) {
            u.records.clear();
            for (int day = 1; day <= 25; day++) {
                Seeds.record(u, String.format("2024-03-%02d 12:00:00", day), day % 2 == 0 ? 2 : 1, day * 100, "红包" + day);
            }
        }
        WealthActivity screen = Robolectric.buildActivity(WealthActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.ptrlv_wealth);
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);   // the header, then the newest 20
        AccountRecord newest = (AccountRecord) list.getAdapter().getItem(1);
        assertEquals("红包25", newest.subject);

        list.setSelection(20);

        waitFor(() -> list.getAdapter().getCount() == 1 + 25);
        assertEquals("红包1", ((AccountRecord) list.getAdapter().getItem(25)).subject);
    }

    /** The settings screen, opened from the personal centre's person row. */
    private PersonalInfoActivity settings() {
        return Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @Test
    public void changeNickname() throws Exception {
        State.User u = logIn(PHONE, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_setNickName).performClick();
        ChangeNickNameActivity screen = next(settings, ChangeNickNameActivity.class);
        assertEquals("小明", text(screen, R.id.et_nickName));

        type(screen, R.id.et_nickName, "大明");
        screen.findViewById(R.id.title_right).performClick();

        waitFor(screen::isFinishing);
        assertEquals("大明", text(settings, R.id.tv_nickName));
        synchronized (backend.state()) {
            assertEquals("大明", u.userInfo.nickname);
        }
    }

    /** Asks for a code for {@code newPhone} on the change-phone screen and answers it with that code, or a wrong one. */
    private ChangeMobileActivity changePhone(PersonalInfoActivity settings, String newPhone, boolean rightCode) throws Exception {
        settings.findViewById(R.id.rl_setPhone).performClick();
        ChangeMobileSureActivity sure = next(settings, ChangeMobileSureActivity.class);
        assertEquals("当前手机号：" + PHONE, text(sure, R.id.tv_current_mobile));
        sure.findViewById(R.id.btn_change_mobile).performClick();
        ChangeMobileActivity screen = next(sure, ChangeMobileActivity.class);
        type(screen, R.id.et_new_mobile, newPhone);
        screen.findViewById(R.id.textView13).performClick();
        waitFor(() -> backend.lastCode(newPhone) != null);
        String sent = backend.lastCode(newPhone);
        type(screen, R.id.et_checkCode, rightCode ? sent : sent.equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.button2).performClick();
        return screen;
    }

    @Test
    public void changePhone() throws Exception {
        State.User u = logIn(PHONE, "小明");

        PersonalInfoActivity settings = settings();
        ChangeMobileActivity screen = changePhone(settings, "13700137001", true);

        waitFor(screen::isFinishing);
        assertEquals("13700137001", text(settings, R.id.tv_phone));
        synchronized (backend.state()) {
            assertEquals("13700137001", u.mobile);
            assertEquals(u, backend.state().usersByMobile.get("13700137001"));
        }
    }

    @Test
    public void wrongCodeForTheNewPhoneKeepsTheOldOne() throws Exception {
        State.User u = logIn(PHONE, "小明");

        PersonalInfoActivity settings = settings();
        ChangeMobileActivity screen = changePhone(settings, "13700137002", false);

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(PHONE, text(settings, R.id.tv_phone));
        synchronized (backend.state()) {
            assertEquals(PHONE, u.mobile);
        }
    }

    @Test
    public void bindQQ() throws Exception {
        State.User u = logIn(PHONE, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_thirdPartBind).performClick();
        ThirdPartBindActivity screen = next(settings, ThirdPartBindActivity.class);
        waitFor(() -> "未绑定".equals(text(screen, R.id.tv_qq_status)));

        screen.findViewById(R.id.rl_QQ_bind).performClick();

        waitFor(() -> "已绑定".equals(text(screen, R.id.tv_qq_status)));
        assertEquals("未绑定", text(screen, R.id.tv_wx_status));
        synchronized (backend.state()) {
            assertTrue(u.bindings.containsKey(1));
        }
    }

    @Test
    public void sendFeedback() throws Exception {
        logIn(PHONE, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_feedBack).performClick();
        FeedBackActivity screen = next(settings, FeedBackActivity.class);
        type(screen, R.id.et_content, "红包太少了");
        type(screen, R.id.et_qq, "12345");

        screen.findViewById(R.id.btn_submit).performClick();

        waitFor(screen::isFinishing);
        assertEquals("反馈已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsContentAndAPhoneOrQQ() {
        logIn(PHONE, "小明");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(screen, R.id.et_phone, PHONE);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_content, "红包太少了");
        type(screen, R.id.et_phone, "");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请留下您的电话(或QQ)以便我们及时联系您解决问题哦", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        logIn(PHONE, "小明");
        String token = UserManager.getInstance().getToken();
        PersonalInfoActivity settings = settings();

        settings.findViewById(R.id.tv_exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn).performClick();

        waitFor(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserManager.getInstance().getToken());
        synchronized (backend.state()) {
            assertFalse(backend.state().sessions.containsKey(token));
        }
    }

    @Test
    public void setTheInvitersCode() throws Exception {
        State.User inviter;
        synchronized (backend.state()) {
            inviter = backend.state().userByMobileOrNew("13700137099");
        }
        State.User u = logIn(PHONE, "小明");
        MyInviteCodeActivity screen = Robolectric.buildActivity(MyInviteCodeActivity.class).setup().get();
        assertEquals(u.myInviteCode, text(screen, R.id.tv_my_invite_code));
        waitFor(() -> screen.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_share_description).contains(u.myInviteCode));

        type(screen, R.id.et_invite_code, inviter.myInviteCode);
        screen.findViewById(R.id.tv_set_invite_code).performClick();

        waitFor(() -> inviter.myInviteCode.equals(UserManager.getInstance().getInviteCode()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_inviter_code).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_set_inviter_code).getVisibility());
        synchronized (backend.state()) {
            assertEquals(inviter.myInviteCode, u.inviteCode);
        }
    }
}
