/*
 * Drives the login screen with Robolectric against the backend that BackendTest provides, and
 * checks where each kind of user is sent next. Each test starts with no stored user. It types a
 * phone number, asks for an SMS code, reads the issued code back from the backend, then types the
 * code and logs in. Results are read from UserManager's token and nickname, the next started
 * intent and the latest toast.
 */
package com.mivaza.cmhongbao.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.MainActivity;

import backend.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    private static final String PHONE = "13800138000";

    private LoginActivity activity;

    @Before
    public void setUp() {
        // A stored user makes the login screen go straight on to the main screen, as the last test
        // shows, so the user is cleared before the screen is built.
        UserManager.getInstance().setUser(null);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String requestCode(String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_getCode).performClick();
        // Both conditions are needed. The backend holding a code shows only that the request
        // arrived, while the changed button text shows that its reply reached the screen.
        waitFor(() -> backend.lastCode(phone) != null && activity.mGetCheckCodeTV.getText().toString().startsWith("已发送"));
        return backend.lastCode(phone);
    }

    private void logIn(String code) {
        ((EditText) activity.findViewById(R.id.et_checkCode)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void registeredUserLogsInWithPhoneAndSmsCode() throws Exception {
        // The backend's state is changed under its lock. Giving the number a profile with a
        // nickname makes it a registered user rather than a new one.
        synchronized (backend.state()) {
            backend.state().userByMobileOrNew(PHONE).userInfo = new State.UserInfo(null, "小红");
        }

        logIn(requestCode(PHONE));

        // A non-empty token marks the login as done; the nickname then comes from the seeded
        // profile.
        waitFor(() -> !UserManager.getInstance().getToken().isEmpty());
        assertEquals("小红", UserManager.getInstance().getNickName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newPhoneUserGoesOnToEnterPersonalInfo() throws Exception {
        // A number with no profile still gets a token, but it is sent on to fill in its personal
        // info instead of to the main screen.
        logIn(requestCode("13900139000"));

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EnterPersonalInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void qqUserWithoutPhoneGoesOnToBindPhoneWithTheProfile() throws Exception {
        // This login brings no phone, so the next screen is phone binding. Its intent carries type
        // 1, a non-empty openId and the nickname already stored in UserManager.
        activity.findViewById(R.id.tv_login_qq).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(next.getStringExtra("openId").length() > 0);
        assertEquals(UserManager.getInstance().getNickName(), next.getStringExtra("nickName"));
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndLogsNobodyIn() throws Exception {
        String code = requestCode(PHONE);

        // Picks a code sure to differ from the one sent: a sent 000000 gives 000001, and any other
        // code gives 000000.
        logIn(code.equals("000000") ? "000001" : "000000");

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server's message shows as a toast, while no token is stored and no screen is
        // started.
        assertTrue(UserManager.getInstance().getToken().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badTokenClearsTheUserAndReturnsToLogin() throws Exception {
        User stale = new User();
        stale.token = "expired";
        stale.mobile = PHONE;
        // The backend is expected to refuse this token; the stored user alone still makes the
        // login screen move on.
        UserManager.getInstance().setUser(stale);
        // a stored user goes straight on to the main screen
        assertEquals(MainActivity.class.getName(),
                shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity().getComponent().getClassName());

        // The tips screen sends a request as soon as it starts. Its refusal clears the user, shows
        // the toast and starts the login screen from the tips screen.
        CompletePersonalTipsActivity tips = Robolectric.buildActivity(CompletePersonalTipsActivity.class).setup().get();

        waitFor(() -> UserManager.getInstance().getToken().isEmpty());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
    }
}
