/*
 * Robolectric tests for the personal centre and the screens it opens: the wallet history, the
 * grabbed and sent packet lists, settings (nickname, phone, QQ binding, feedback, log out) and the
 * invite code. Each test logs in a user with a phone number of its own and seeds backend.state()
 * while holding its lock. It then drives the screens by clicks and typed text, and follows each
 * started intent with next. Assertions check both the views and the backend's State. center and
 * loaded wait out the pull-to-refresh, and restart clears the UserManager singleton so that stored
 * data is read again.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.Http.HttpRunnables.AccountRecord;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Login.LoginActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.cmhongbao.view.redpacket.RedpAcquiredDetailActivity;

import backend.Seeds;
import backend.State;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterTest extends BackendTest {

    /**
     * Counts created instances. JUnit makes a new instance for each test method, so the field
     * initializer gives each test a distinct number: 13900000001 for the first, 13900000002 for
     * the second, and so on.
     */
    private static int users;

    /** Each test logs in a user of its own. */
    private final String phone = String.valueOf(13900000000L + ++users);

    /** The screen {@code from} started last, which must be a {@code type}, started. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // Takes the next started intent from Robolectric's queue, so a second call sees the
        // following launch, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target with that very intent, so its extras reach the new screen, and runs it
        // through setup.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The personal centre (the main screen's title bar opens it, see the first test), with the account info loaded. */
    private static PersonalCenterActivity center() throws Exception {
        return loaded(Robolectric.buildActivity(PersonalCenterActivity.class).setup().get());
    }

    private static PersonalCenterActivity loaded(PersonalCenterActivity center) throws Exception {
        // the refresh header stays at least 500 ms: let the clock run
        waitFor(() -> {
            // Each poll advances the paused main looper by 100 ms, which lets delayed posts run. A
            // 500 ms header therefore takes about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !center.ptrFrame.isRefreshing();
        });
        return center;
    }

    /** The app starts again: a fresh UserManager reads the stored user. */
    private static void restart() throws Exception {
        // Reflection on UserManager's private static field. The name must match the field exactly
        // or getDeclaredField throws.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The settings screen, opened from the personal centre's person row. */
    private PersonalInfoActivity settings() throws Exception {
        PersonalCenterActivity center = center();
        center.findViewById(R.id.rl_person).performClick();
        return next(center, PersonalInfoActivity.class);
    }

    @Test
    public void seeBalanceAndTotalsThenHideThem() throws Exception {
        State.User u = logIn(phone, "小明");
        // Every read and write of backend state in these tests is done while holding the state's
        // monitor.
        synchronized (backend.state()) {
            State.User sender = backend.state().userByMobileOrNew("13700137098");
            // The balance is in hundredths: 1234 shows as ￥12.34. The grab of 500 shows as 累计5.0元
            // and the sent 2000 as 累计20.0元, with one decimal.
            u.balance = 1234;
            Seeds.grab(backend.state(), Seeds.redp(backend.state(), sender, "开业大吉", 1, 1000), u, 500, new Date());
            Seeds.redp(backend.state(), u, "新品上市", 2, 2000);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title bar's left button is how the centre is reached from the main screen.
        main.findViewById(R.id.title_left).performClick();
        PersonalCenterActivity center = loaded(next(main, PersonalCenterActivity.class));

        assertEquals("小明", text(center, R.id.tv_personal_nickname));
        assertEquals(u.myInviteCode, text(center, R.id.tv_invite_code));
        assertEquals("￥12.34", text(center, R.id.tv_wealth));
        assertEquals("累计5.0元", text(center, R.id.tv_get_history_total));
        assertEquals("累计20.0元", text(center, R.id.tv_send_history_total));

        // Hiding masks all three amounts and stores visible=false in the "eye" preferences.
        center.findViewById(R.id.checkBox).performClick();

        assertEquals("￥***", text(center, R.id.tv_wealth));
        assertEquals("累计***元", text(center, R.id.tv_get_history_total));
        assertFalse(center.getSharedPreferences("eye", 0).getBoolean("visible", true));
    }

    @Test
    public void pageTheWalletHistory() throws Exception {
        State.User u = logIn(phone, "小明");
        synchronized (backend.state()) {
            u.balance = 250;
            u.records.clear();
            // Twenty-five records, one per day from the 1st to the 25th of a month, with amounts
            // of day×100. The type alternates, 2 on even days and 1 on odd ones, and the newest is
            // 红包25.
            for (int day = 1; day <= 25; day++) {
                Seeds.record(u, String.format("2024-03-%02d 12:00:00", day), day % 2 == 0 ? 2 : 1, day * 100, "红包" + day);
            }
        }
        PersonalCenterActivity center = center();
        center.findViewById(R.id.rl_wealth_btn).performClick();
        WealthActivity screen = next(center, WealthActivity.class);
        assertEquals("￥2.50", text(screen, R.id.tv_balance));
        ListView list = (ListView) screen.findViewById(R.id.ptrlv_wealth);
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);   // the header, then the newest 20
        assertEquals("红包25", ((AccountRecord) list.getAdapter().getItem(1)).subject);

        // Selecting position 20 brings the list's end into view, which is what loads the second
        // page. That page holds the remaining 5 records, for 1 + 25 rows.
        list.setSelection(20);

        waitFor(() -> list.getAdapter().getCount() == 1 + 25);
        // The last row is the oldest record.
        assertEquals("红包1", ((AccountRecord) list.getAdapter().getItem(25)).subject);

        // the balance changes: the centre's account-info reply makes the wallet load its first page again
        center.onReciveSignal("balance_change");
        // The reload has started once the count moves away from 26. answerOpenRequests runs only
        // after that.
        waitFor(() -> list.getAdapter().getCount() != 1 + 25);
        answerOpenRequests();
        Set<String> entries = new HashSet<>();
        // Every subject must be unique, so the reloaded first page must not be appended to the
        // rows already shown. Index 0 is the header and is skipped.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(entries.add(((AccountRecord) list.getAdapter().getItem(i)).subject));
        }
        assertEquals("红包25", ((AccountRecord) list.getAdapter().getItem(1)).subject);
    }

    /** Opens the list behind {@code row} of the personal centre, with its rows laid out. */
    private RecyclerView list(int row, Class<? extends Activity> type) throws Exception {
        PersonalCenterActivity center = center();
        center.findViewById(row).performClick();
        Activity screen = next(center, type);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_rp_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at an exact 720×1200 makes the RecyclerView create its row
        // views. Without this, getChildAt has no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list;
    }

    /** Taps row {@code row} of the list: it opens the packet's detail. */
    private static Intent detailOf(RecyclerView list, int row) {
        // The child index equals the adapter position only while the list is unscrolled, as it is
        // right after layout.
        list.getChildAt(row).performClick();
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(RedpAcquiredDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void listGrabbedPackets() throws Exception {
        State.User u = logIn(phone, "小明");
        State.Redp older;
        synchronized (backend.state()) {
            State.User sender = backend.state().userByMobileOrNew("13700137098");
            // The older grab, 300 made a minute ago, must sort below the newer grab of 100. The
            // list shows newest first, so row 1 is ￥3.0, and the total is 400, shown as 4.0元.
            older = Seeds.redp(backend.state(), sender, "周末特惠", 1, 1000);
            Seeds.grab(backend.state(), older, u, 300, new Date(System.currentTimeMillis() - 60000));
            Seeds.grab(backend.state(), Seeds.redp(backend.state(), sender, "新店开张", 2, 1000), u, 100, new Date());
        }

        RecyclerView list = list(R.id.rl_rp_i_get_btn, AcquiredRpListActivity.class);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("共抢到2个红包，合计4.0元", text((Activity) list.getContext(), R.id.tv_rp_total));
        assertEquals("新店开张", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString());
        assertEquals("￥3.0", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        // The detail screen receives the packet through the redpId extra.
        assertEquals(older.redpId, detailOf(list, 1).getLongExtra("redpId", -1));
    }

    @Test
    public void listSentPackets() throws Exception {
        State.User u = logIn(phone, "小明");
        State.Redp sent;
        synchronized (backend.state()) {
            sent = Seeds.redp(backend.state(), u, "会员日", 1, 5000);
            // A deleted packet still appears among sent packets, with the status 已删除, below the
            // newer one.
            sent.deleted = true;
            Seeds.redp(backend.state(), u, "限时抢购", 2, 800);
        }

        RecyclerView list = list(R.id.rl_rp_i_send_btn, SentRpListActivity.class);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("限时抢购", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString());
        assertEquals("已删除", ((TextView) list.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        Intent detail = detailOf(list, 1);
        assertEquals(sent.redpId, detail.getLongExtra("redpId", -1));
        // Packets opened from the sent list carry fromOwner=true.
        assertTrue(detail.getBooleanExtra("fromOwner", false));
    }

    @Test
    public void changeNickname() throws Exception {
        State.User u = logIn(phone, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_setNickName).performClick();
        ChangeNickNameActivity screen = next(settings, ChangeNickNameActivity.class);
        assertEquals("小明", text(screen, R.id.et_nickName));

        type(screen, R.id.et_nickName, "大明");
        // The title bar's right button saves the nickname.
        screen.findViewById(R.id.title_right).performClick();

        waitFor(screen::isFinishing);
        // The settings screen still open behind shows the new name right after the save.
        assertEquals("大明", text(settings, R.id.tv_nickName));
        synchronized (backend.state()) {
            assertEquals("大明", u.userInfo.nickname);
        }
        // After restart, a fresh centre must show the saved name, not a cached one.
        restart();
        assertEquals("大明", text(center(), R.id.tv_personal_nickname));
    }

    /** Asks for a code for {@code newPhone} on the change-phone screen and answers it with that code, or a wrong one. */
    private ChangeMobileActivity changePhone(PersonalInfoActivity settings, String newPhone, boolean rightCode) throws Exception {
        settings.findViewById(R.id.rl_setPhone).performClick();
        ChangeMobileSureActivity sure = next(settings, ChangeMobileSureActivity.class);
        assertEquals("当前手机号：" + phone, text(sure, R.id.tv_current_mobile));
        sure.findViewById(R.id.btn_change_mobile).performClick();
        ChangeMobileActivity screen = next(sure, ChangeMobileActivity.class);
        type(screen, R.id.et_new_mobile, newPhone);
        // textView13 requests the code and button2 submits it, as the layout ids stand.
        screen.findViewById(R.id.textView13).performClick();
        // The backend records the last code it sent to each number, so the test reads the real
        // code instead of guessing it.
        waitFor(() -> backend.lastCode(newPhone) != null);
        String sent = backend.lastCode(newPhone);
        // A wrong code is chosen so it can never equal the one sent: 000000 normally, or 000001
        // when the sent code is 000000.
        type(screen, R.id.et_checkCode, rightCode ? sent : sent.equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.button2).performClick();
        return screen;
    }

    @Test
    public void changePhone() throws Exception {
        State.User u = logIn(phone, "小明");

        PersonalInfoActivity settings = settings();
        ChangeMobileActivity screen = changePhone(settings, "13700137001", true);

        waitFor(screen::isFinishing);
        assertEquals("13700137001", text(settings, R.id.tv_phone));
        synchronized (backend.state()) {
            assertEquals("13700137001", u.mobile);
            // The backend's lookup map is re-keyed, so the new number finds the same user.
            assertEquals(u, backend.state().usersByMobile.get("13700137001"));
        }
        restart();
        // A settings screen built after restart must also show the new number.
        assertEquals("13700137001", text(settings(), R.id.tv_phone));
    }

    @Test
    public void wrongCodeForTheNewPhoneKeepsTheOldOne() throws Exception {
        State.User u = logIn(phone, "小明");

        PersonalInfoActivity settings = settings();
        ChangeMobileActivity screen = changePhone(settings, "13700137002", false);

        // A rejected code only shows a toast. The screen stays open, and the user's number on the
        // screen and in the backend is unchanged.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(phone, text(settings, R.id.tv_phone));
        synchronized (backend.state()) {
            assertEquals(phone, u.mobile);
        }
    }

    @Test
    public void bindQQ() throws Exception {
        State.User u = logIn(phone, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_thirdPartBind).performClick();
        ThirdPartBindActivity screen = next(settings, ThirdPartBindActivity.class);
        // The status is loaded asynchronously, so the test waits for 未绑定 before tapping.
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
        logIn(phone, "小明");
        PersonalInfoActivity settings = settings();
        settings.findViewById(R.id.rl_feedBack).performClick();
        FeedBackActivity screen = next(settings, FeedBackActivity.class);
        type(screen, R.id.et_content, "红包太少了");
        // A QQ number counts as a contact, so the phone field can stay empty.
        type(screen, R.id.et_qq, "12345");

        screen.findViewById(R.id.btn_submit).performClick();

        waitFor(screen::isFinishing);
        assertEquals("反馈已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsContentAndAPhoneOrQQ() {
        logIn(phone, "小明");
        // Built directly rather than through settings. Both checks below run on click without a
        // request, so their toasts can be asserted at once with no waiting.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Phone only and no content, so the content check fails first.
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_content, "红包太少了");
        // Now content is present, but the phone is cleared and QQ was never typed, so the contact
        // check fails.
        type(screen, R.id.et_phone, "");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请留下您的电话(或QQ)以便我们及时联系您解决问题哦", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        logIn(phone, "小明");
        // The token is kept before logging out, to check afterwards that its backend session is
        // gone.
        String token = UserManager.getInstance().getToken();
        PersonalInfoActivity settings = settings();

        settings.findViewById(R.id.tv_exit_btn).performClick();
        // Logging out asks for confirmation in a dialog, and the sure button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn).performClick();

        waitFor(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // After logout UserManager's token is the empty string, not null.
        assertEquals("", UserManager.getInstance().getToken());
        synchronized (backend.state()) {
            assertFalse(backend.state().sessions.containsKey(token));
        }
    }

    @Test
    public void setTheInvitersCode() throws Exception {
        State.User inviter;
        synchronized (backend.state()) {
            // The inviter is created before the login so that its invite code already exists.
            inviter = backend.state().userByMobileOrNew("13700137099");
        }
        State.User u = logIn(phone, "小明");
        PersonalCenterActivity center = center();
        center.findViewById(R.id.rl_my_invite_code).performClick();
        MyInviteCodeActivity screen = next(center, MyInviteCodeActivity.class);
        assertEquals(u.myInviteCode, text(screen, R.id.tv_my_invite_code));
        // The share block only becomes visible once the screen has loaded its share text, which
        // includes the user's own code.
        waitFor(() -> screen.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_share_description).contains(u.myInviteCode));

        type(screen, R.id.et_invite_code, inviter.myInviteCode);
        screen.findViewById(R.id.tv_set_invite_code).performClick();

        // Setting the code is complete once UserManager holds the inviter's code.
        waitFor(() -> inviter.myInviteCode.equals(UserManager.getInstance().getInviteCode()));
        // The screen swaps the input row for a row showing the inviter's code.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_inviter_code).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_set_inviter_code).getVisibility());
        synchronized (backend.state()) {
            assertEquals(inviter.myInviteCode, u.inviteCode);
        }
    }
}
