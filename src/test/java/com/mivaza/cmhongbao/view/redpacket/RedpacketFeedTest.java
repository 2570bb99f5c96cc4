/*
 * Drives the app's home feed and red packet screens under Robolectric against the shared backend
 * State. Each test seeds packets with packet(), logs a user in, opens MainActivity through feed(),
 * and finds card rows by title with card(). tap() returns the Intent a tapped card would start,
 * and the test uses it to build the detail, acquired-detail or exception activity itself.
 * watchAndTapOpen() walks the detail screen's countdown and taps the open button, then tests check
 * the screen, the backend balance and the local RpRecordDao status. The fixed screen qualifier
 * matters because card() only searches rows that are laid out.
 */
package com.mivaza.cmhongbao.view.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.database.dao.RpRecordDao;
import com.mivaza.cmhongbao.view.MainActivity;

import backend.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home feed and grabbing red packets, through the screens, against the backend stand-in. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedpacketFeedTest extends BackendTest {

    /** A normal packet of {@code count} shares of 1 yuan, with one ad picture, sent to {@code mobile} only. */
    private static State.Redp packet(String mobile, String title, int count) {
        // Holds the State monitor while the packet is created and filled, the same lock the tests
        // take around other State changes. The sender is a new user from newUser(null), so the
        // packet is not sent by the user the test logs in.
        synchronized (backend.state()) {
            State.Redp r = backend.state().newRedp(backend.state().newUser(null));
            r.title = title;
            r.photosUrl = "file://" + new File("stubs/backend/feed/ad_welcome.png").getAbsolutePath();
            r.promotionUrl = "";
            r.redpType = 2;
            r.redpCount = count;
            // totalFee is in hundredths of a yuan, so count 2 gives 200; the grab tests pair one
            // share with a balance of 100 and the text ￥1.00.
            r.totalFee = 100L * count;
            // The packet expires one hour after creation, well past the end of any test here.
            r.expirationTime = new Date(System.currentTimeMillis() + 3600 * 1000);
            // Only listed mobiles get the card; feedShowsTheCardsMeantForTheUser relies on this to
            // keep a packet for another number out of the feed.
            r.targetMobiles.add(mobile);
            return r;
        }
    }

    /** {@code mobile}'s user grabs a share through the app's request. */
    private static void grabbedBy(String mobile, String nickname, State.Redp r) throws Exception {
        // A one-element array lets the anonymous handler store the reply while the captured
        // variable stays effectively final.
        Message[] reply = new Message[1];
        // Logging in switches the current user, so callers that grab for someone else log their
        // own user in again afterwards.
        logIn(mobile, nickname);
        HttpController.getInstance().acquireRedp(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the main looper recycles the original
                // once handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        }, r.redpId);
        // The caller continues only after the request has been answered.
        waitFor(() -> reply[0] != null);
    }

    private static MainActivity feed() throws Exception {
        // setup() runs create, start and resume, so the activity starts loading its feed here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView cards = (ListView) main.findViewById(R.id.lv_cards);
        // Both counts must pass one: adapter positions include header views, so a single item is
        // not enough, and card() searches only laid-out rows.
        waitFor(() -> cards.getAdapter().getCount() > 1 && cards.getChildCount() > 1);
        return main;
    }

    /** The row of the red packet card titled {@code title}, or null. */
    private static View card(MainActivity main, String title) {
        ListView cards = (ListView) main.findViewById(R.id.lv_cards);
        // A card scrolled off screen reads as absent here. Rows without a tv_rp_title view are
        // skipped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView tv = (TextView) cards.getChildAt(i).findViewById(R.id.tv_rp_title);
            if (tv != null && tv.getText().toString().equals(title)) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the card; answers the screen it opens. */
    private static Intent tap(MainActivity main, String title) throws Exception {
        card(main, title).findViewById(R.id.ll_rp_container).performClick();
        // peek leaves the Intent queued and the following get removes it, so a later tap sees only
        // its own Intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the packet's ad page, watches the countdown to the open button and taps it. */
    private static RedpacketDetailActivity watchAndOpen(Intent intent, long redpId) throws Exception {
        RedpacketDetailActivity detail = Robolectric.buildActivity(RedpacketDetailActivity.class, intent).setup().get();
        watchAndTapOpen(detail, redpId);
        // One more simulated second lets the work started by the open tap finish before the caller
        // asserts on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    /** Watches the countdown to the open button and taps it; returns as the share is recorded, while the coins fall. */
    private static void watchAndTapOpen(RedpacketDetailActivity detail, long redpId) throws Exception {
        View open = detail.findViewById(R.id.iv_open_rp_btn);
        // The clock appearing marks the start of the countdown, during which the open button must
        // stay hidden.
        waitFor(() -> detail.findViewById(R.id.tv_clock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.getVisibility());
        // the countdown ticks each second, from 2 to 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After two simulated seconds the countdown has reached zero and the open button shows.
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        // A status other than STATUS_NORMAL means the grab was answered, with or without a share,
        // which anEmptiedPacketShowsAsEnded also relies on.
        waitFor(() -> RpRecordDao.getRpStatus(redpId) != RpRecordDao.STATUS_NORMAL);
    }

    @Test
    public void feedShowsTheCardsMeantForTheUser() throws Exception {
        logIn("13600000001", "小林");
        packet("13600000001", "给小林的红包", 2);
        packet("13600000099", "给别人的红包", 2);

        MainActivity main = feed();

        assertTrue(card(main, "给小林的红包") != null);
        List<String> titles = new ArrayList<>();
        ListView cards = (ListView) main.findViewById(R.id.lv_cards);
        // Starts after the headers because adapter positions include header views, which are not
        // IndexPageCard items.
        for (int i = cards.getHeaderViewsCount(); i < cards.getAdapter().getCount(); i++) {
            IndexPageCard c = (IndexPageCard) cards.getAdapter().getItem(i);
            // Article cards keep their title in getArticleInfo and red packet cards in
            // getRedpacketInfo.
            titles.add(c.type == IndexPageCard.TYPE_REDPACKET ? c.getRedpacketInfo().title : c.getArticleInfo().title);
        }
        assertTrue(titles.containsAll(Arrays.asList("新用户见面礼", "鲜果园开业大酬宾，全场八折", "抢红包小贴士")));
        // This checks adapter items rather than laid-out rows, so the other number's packet is
        // missing from the data and not just off screen.
        assertFalse(titles.contains("给别人的红包"));
    }

    @Test
    public void grabbingShowsTheShareAndCreditsTheBalance() throws Exception {
        State.User u = logIn("13600000002", "小王");
        State.Redp r = packet("13600000002", "开业红包", 2);
        MainActivity main = feed();

        RedpacketDetailActivity detail = watchAndOpen(tap(main, "开业红包"), r.redpId);

        TextView money = (TextView) detail.findViewById(R.id.tv_total_money);
        assertEquals(View.VISIBLE, money.getVisibility());
        assertEquals("￥1.00元", money.getText().toString());
        // One share of a two-share packet: 200 / 2 = 100 hundredths, shown as ￥1.00.
        assertEquals(100, u.balance);
        TextView status = (TextView) card(main, "开业红包").findViewById(R.id.tv_rp_status);
        // The card's status changes without MainActivity being rebuilt.
        assertEquals(main.getString(R.string.acquried_succ), status.getText().toString());
    }

    @Test
    public void anArrowTappedDuringTheCountdownDoesNotKeepThePacketShut() throws Exception {
        logIn("13600000006", "小周");
        State.Redp r = packet("13600000006", "两张图的红包", 1);
        synchronized (backend.state()) {
            // Joining the URL to itself with a comma gives the packet two pictures, so the detail
            // screen has a right arrow to move between them.
            r.photosUrl += "," + r.photosUrl;
        }
        RedpacketDetailActivity detail = Robolectric.buildActivity(RedpacketDetailActivity.class, tap(feed(), "两张图的红包")).setup().get();
        View clock = detail.findViewById(R.id.tv_clock);
        waitFor(() -> clock.getVisibility() == View.VISIBLE);
        // Half a second into the countdown, before the open button could show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        detail.findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        detail.findViewById(R.id.iv_right_btn).performClick();
        // A running clock again means a countdown has started for the picture in view. Three
        // seconds is more than its two, so the open button must be showing.
        waitFor(() -> clock.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_open_rp_btn).getVisibility());
    }

    @Test
    public void aCardOfAnotherTypeLeavesTheRestOfTheFeedShown() throws Exception {
        logIn("13600000007", "小吴");
        // With cardType set to 3 the test expects this card to be absent, while the other packet's
        // card still appears.
        packet("13600000007", "新样式的卡片", 1).cardType = 3;
        packet("13600000007", "看得到的红包", 1);

        MainActivity main = feed();

        assertTrue(card(main, "看得到的红包") != null);
        assertTrue(card(main, "新样式的卡片") == null);
    }

    @Test
    public void aPictureThatCannotLoadStillCountsDownToTheOpenButton() throws Exception {
        State.User u = logIn("13600000008", "小郑");
        State.Redp r = packet("13600000008", "图片打不开的红包", 1);
        synchronized (backend.state()) {
            // Points the picture at a file that does not exist, so it cannot load.
            r.photosUrl = "file://" + new File("stubs/backend/feed/no_such_picture.png").getAbsolutePath();
        }

        // watchAndOpen still needs the clock and the open button, so a failed picture must not
        // stop the countdown.
        watchAndOpen(tap(feed(), "图片打不开的红包"), r.redpId);

        assertEquals(100, u.balance);
    }

    @Test
    public void leavingRightAfterOpeningThePacketKeepsTheShare() throws Exception {
        State.User u = logIn("13600000009", "小冯");
        State.Redp r = packet("13600000009", "马上离开的红包", 1);
        ActivityController<RedpacketDetailActivity> detail =
                Robolectric.buildActivity(RedpacketDetailActivity.class, tap(feed(), "马上离开的红包")).setup();
        watchAndTapOpen(detail.get(), r.redpId);

        // Leaves right after the open tap, while work started by it may still be running.
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        // Idles the looper so callbacks posted before the activity was destroyed still run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(100, u.balance);
        // The local record must show the packet as acquired even though the screen is gone.
        assertEquals(RpRecordDao.STATUS_ACQURIED, RpRecordDao.getRpStatus(r.redpId));
    }

    @Test
    public void anEmptiedPacketShowsAsEnded() throws Exception {
        // One share only, so a single earlier grab empties it.
        State.Redp r = packet("13600000003", "抢光了的红包", 1);
        r.targetMobiles.add("13600000033");
        grabbedBy("13600000033", "小孙", r);
        // Logs the packet's own target back in, because grabbedBy left the other user logged in.
        State.User u = logIn("13600000003", "小张");
        MainActivity main = feed();

        RedpacketDetailActivity detail = watchAndOpen(tap(main, "抢光了的红包"), r.redpId);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_rp_end).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_total_money).getVisibility());
        assertEquals(0, u.balance);
        TextView status = (TextView) card(main, "抢光了的红包").findViewById(R.id.tv_rp_status);
        // An emptied packet's card shows the same status text as an out-of-date one.
        assertEquals(main.getString(R.string.have_outofdate), status.getText().toString());
    }

    @Test
    public void aDeletedPacketOpensTheExceptionPage() throws Exception {
        logIn("13600000004", "小李");
        packet("13600000004", "删掉的红包", 2).deleted = true;
        MainActivity main = feed();

        // No countdown is needed: setup alone lets the screen learn the packet is deleted, finish,
        // and start the exception page.
        RedpacketDetailActivity detail = Robolectric.buildActivity(RedpacketDetailActivity.class, tap(main, "删掉的红包")).setup().get();

        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("deleted", next.getStringExtra("exception"));
        RedpExceptionActivity page = Robolectric.buildActivity(RedpExceptionActivity.class, next).setup().get();
        assertEquals(page.getString(R.string.redpacket_deleted), ((TextView) page.findViewById(R.id.tv_exception)).getText().toString());
    }

    @Test
    public void whoGotThePacketListsTheUserFirst() throws Exception {
        // Five shares. After two grabs the count text is expected to read 2 of 5.
        State.Redp r = packet("13600000005", "大家的红包", 5);
        r.targetMobiles.add("13600000055");
        grabbedBy("13600000055", "小钱", r);
        // This grab logs its user in last, so the feed and detail screen run as that user although
        // the other user grabbed first.
        grabbedBy("13600000005", "小赵", r);
        // Marks the packet as acquired in the local table before the feed loads, since grabbedBy
        // only sent the request.
        RpRecordDao.saveRecord(r.redpId, RpRecordDao.STATUS_ACQURIED);
        MainActivity main = feed();

        RedpAcquiredDetailActivity detail = Robolectric.buildActivity(RedpAcquiredDetailActivity.class, tap(main, "大家的红包")).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A short idle lets the RecyclerView lay out its rows so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("￥1.00", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(detail.getString(R.string.acquried_count, 2, 5), ((TextView) detail.findViewById(R.id.tv_leftCout)).getText().toString());
        // The logged-in user's entry comes first although the other user grabbed earlier.
        assertEquals("小赵", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("小钱", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(detail.isFinishing());
    }
}
