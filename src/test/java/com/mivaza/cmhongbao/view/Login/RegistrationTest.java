/*
 * Walks whole registration journeys by building each screen from the intent the previous screen
 * started, so extras pass along as in the app. Helpers send and read back SMS codes, click views
 * by their text, pick a head image through the picture dialog and wait for the age options to come
 * from the server. Checks end in the backend's state, read under its lock. Holding that lock also
 * keeps the backend from answering, so a test can make a screen act before its reply arrives.
 */
package com.mivaza.cmhongbao.view.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;

import backend.State;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The registration screens, from the login screen to the main screen, as the program joins them. */
public class RegistrationTest extends BackendTest {

    @Before
    public void setUp() {
        // Without a stored user the login screen stays open instead of moving on to the main
        // screen.
        UserManager.getInstance().setUser(null);
    }

    /** Waits for the screen that {@code from} starts and starts it with that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Only peeks until a start is recorded, because getNextStartedActivity consumes the
        // intent. The next line takes it, so a later wait sees only a newer start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the started intent hands its extras, such as openId, nickName and type, to
        // the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * phoneField varies because the bind screen takes its phone in the view with id et_nickName.
     */
    private static void sendCode(Activity activity, int phoneField, String phone) throws Exception {
        ((EditText) activity.findViewById(phoneField)).setText(phone);
        activity.findViewById(R.id.tv_getCode).performClick();
        // The changed text of the code button shows the reply was handled. Only then is the
        // backend's latest code for the phone typed in.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_getCode)).getText().toString().startsWith("已发送"));
        ((EditText) activity.findViewById(R.id.et_checkCode)).setText(backend.lastCode(phone));
    }

    /** Clicks the view showing {@code text} under {@code root}; true when one was found. */
    private static boolean clickText(View root, String text) {
        // Searches depth-first in child order. A TextView, buttons included, whose whole text
        // matches is clicked. If its performClick runs no listener, it counts as not found and the
        // search goes on among its siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Neither a clicked matching text view nor a group that holds one.
        return false;
    }

    /** Picks a photo from the album through the picture menu. */
    private static void pickHeadImage(Activity activity) {
        activity.findViewById(R.id.iv_headImg).performClick();
        // Running the main looper shows the picture menu, so it becomes the latest dialog. The
        // second idle lets the album pick and the work that follows it run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForAgeOptions(Activity tips) throws Exception {
        // The age options are added as children of age_layout only once the server's reply is
        // handled, so an empty layout means they have not arrived.
        waitFor(() -> ((ViewGroup) tips.findViewById(R.id.age_layout)).getChildCount() > 0);
    }

    @Test
    public void newPhoneUserEntersProfileSexAgeAndAreaAndReachesTheMainScreen() throws Exception {
        String phone = "13600136000";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sendCode(login, R.id.et_phone, phone);
        login.findViewById(R.id.btn_login).performClick();

        EnterPersonalInfoActivity info = next(login, EnterPersonalInfoActivity.class);
        pickHeadImage(info);
        // Waits until the latest dialog has closed after the pick, before the nickname is typed
        // and the step is taken.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) info.findViewById(R.id.et_nickName)).setText("小新");
        info.findViewById(R.id.btn_nextStep).performClick();

        CompletePersonalTipsActivity tips = next(info, CompletePersonalTipsActivity.class);
        waitForAgeOptions(tips);
        tips.findViewById(R.id.rb_male).performClick();
        ((ViewGroup) tips.findViewById(R.id.age_layout)).getChildAt(1).performClick();
        tips.findViewById(R.id.btn_nextStep).performClick();

        AmapAdressChooseActivity address = next(tips, AmapAdressChooseActivity.class);
        ListView pois = (ListView) address.findViewById(R.id.lv_address);
        waitFor(() -> pois.getAdapter().getCount() > 0);
        pois.performItemClick(null, 0, 0);
        address.findViewById(R.id.btn_nextStep).performClick();

        next(address, MainActivity.class);
        // The saved user is read under the backend's lock.
        synchronized (backend.state()) {
            State.User u = backend.state().usersByMobile.get(phone);
            assertEquals("小新", u.userInfo.nickname);
            // The uploads map is keyed by the head image URL minus its host prefix, so the picked
            // picture must have been uploaded.
            assertTrue(backend.state().uploads.containsKey(u.userInfo.headImgUrl.replace("http://head.image.example", "")));
            // Male is stored as 1. The address value must contain the title of the first place
            // listed.
            assertEquals("1", u.tagValues.get(State.TAG_SEX).value);
            assertEquals("102", u.tagValues.get(State.TAG_AGE).value);
            assertTrue(u.tagValues.get(State.TAG_ADDRESS).value.contains(((PoiItem) pois.getAdapter().getItem(0)).getTitle()));
        }
    }

    @Test
    public void qqUserWithoutPhoneBindsOneAndGoesOnWithItsProfile() throws Exception {
        String phone = "13500135000";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_qq).performClick();

        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        String openId = bind.getIntent().getStringExtra("openId");
        // The bind screen's phone field has the id et_nickName.
        sendCode(bind, R.id.et_nickName, phone);
        bind.findViewById(R.id.btn_nextStep).performClick();

        EnterPersonalInfoActivity info = next(bind, EnterPersonalInfoActivity.class);
        // The nickname from the third-party profile prefills the personal info screen.
        assertEquals(bind.getIntent().getStringExtra("nickName"), ((EditText) info.findViewById(R.id.et_nickName)).getText().toString());
        synchronized (backend.state()) {
            // Binding links the account, type 1 with its openId, to the phone.
            assertEquals(phone, backend.state().userByThirdParty(1, openId).mobile);
        }
    }

    @Test
    public void aBindReplyAfterTheBindScreenIsGoneStillLogsTheUserIn() throws Exception {
        String phone = "13500135001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_qq).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Kept as a controller so the screen can be paused, stopped and destroyed by hand.
        ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        sendCode(bind.get(), R.id.et_nickName, phone);

        WeakReference<BindPhoneActivity> closed;
        // the stand-in answers no request while its state is held: the user leaves before the reply
        synchronized (backend.state()) {
            // Clicked while the lock is held, so the bind request waits unanswered while the
            // screen goes away.
            bind.get().findViewById(R.id.btn_nextStep).performClick();
            // Only a weak reference survives. Dropping the controller on the next line removes the
            // test's last strong one.
            closed = new WeakReference<>(bind.pause().stop().destroy().get());
            bind = null;
            // the host keeps the last dialog shown (the closed screen's loading box) and the code countdown holds the screen until it ends
            ShadowDialog.reset();
            // Main-looper time is run forward by 31 seconds so that the countdown holding the
            // screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // Runs at most 100 rounds of a GC request and a 10 ms sleep, about a second, and stops
            // as soon as the screen is collected.
            for (int i = 0; i < 100 && closed.get() != null; i++) {
                System.gc();
                Thread.sleep(10);
            }
        }
        // The destroyed screen was collected while its request was still pending.
        assertNull(closed.get());

        // Once the lock is released, the reply arrives with no screen to take it and must still
        // store the token.
        waitFor(() -> !UserManager.getInstance().getToken().isEmpty());
        answerOpenRequests();
    }

    @Test
    public void eachStepStopsWithItsMessageUntilItsChoiceIsMade() throws Exception {
        logIn("13400134000", "小白");
        // The info screen is built directly, with no head image picked yet.
        EnterPersonalInfoActivity info = Robolectric.buildActivity(EnterPersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.btn_nextStep).performClick();
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        // the picker cannot write its picture
        assertTrue(new File(info.getCacheDir(), "galleryfinal").createNewFile());
        pickHeadImage(info);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存失败"));
        assertNull(shadowOf(info).getNextStartedActivity());

        CompletePersonalTipsActivity tips;
        // the stand-in answers no request while its state is held: the age options have not arrived
        synchronized (backend.state()) {
            tips = Robolectric.buildActivity(CompletePersonalTipsActivity.class).setup().get();
            // Sex is checked before age. With nothing chosen the sex message shows; only after
            // female is chosen does the age message show.
            tips.findViewById(R.id.btn_nextStep).performClick();
            assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
            tips.findViewById(R.id.rb_famale).performClick();
            tips.findViewById(R.id.btn_nextStep).performClick();
            assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        }
        // After the lock is released the options arrive, but none is selected.
        waitForAgeOptions(tips);
        // Clears the toasts so the next check cannot pass on the age message already shown.
        ShadowToast.reset();
        tips.findViewById(R.id.btn_nextStep).performClick();
        assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tips).getNextStartedActivity());

        // The fromRegister extra gives the address screen its registration form, whose next-step
        // button is used here.
        AmapAdressChooseActivity address = Robolectric.buildActivity(AmapAdressChooseActivity.class,
                new Intent(info, AmapAdressChooseActivity.class).putExtra("fromRegister", true)).setup().get();
        address.findViewById(R.id.btn_nextStep).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(address).getNextStartedActivity());
        synchronized (backend.state()) {
            // None of the refused steps saved any tag for this user.
            assertTrue(backend.state().usersByMobile.get("13400134000").tagValues.isEmpty());
        }
    }
}
