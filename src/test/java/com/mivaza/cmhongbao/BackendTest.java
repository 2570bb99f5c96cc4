package com.mivaza.cmhongbao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;

import backend.Accounts;
import backend.Backend;
import backend.State;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Base of the tests that run the app against the backend stand-in, started in-process on the
 * port the app's server_url setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(8090);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Lets the replies to a test's requests arrive within it, so none reaches the next test's
     * screens. Tasks run one by one while the clock moves: a pull-to-refresh scroll still going
     * posts itself anew until its time is up, so idling at one instant would never end.
     */
    @After
    public void answerOpenRequests() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpController.getInstance().cacheThreadPool;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(10);
            for (int j = 0; j < 5000 && !looper.isIdle(); j++) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    /** Makes a user with a profile in the stand-in, opens a session for it and logs the app in as it. */
    protected static State.User logIn(String mobile, String nickname) {
        synchronized (backend.state()) {
            State.User u = backend.state().userByMobileOrNew(mobile);
            u.userInfo = new State.UserInfo(null, nickname);
            String token = backend.state().newSession(u).token;
            UserManager.getInstance().setUser(new Gson().fromJson(Accounts.userJson(u, token), User.class));
            return u;
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from pool threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
