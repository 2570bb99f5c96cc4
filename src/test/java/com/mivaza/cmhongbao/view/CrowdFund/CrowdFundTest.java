/*
 * End-to-end tests of the crowd-fund screens against the in-process backend seeded with known
 * products and sections. Each test logs a user in, launches screens with Robolectric and drives
 * the main looper by hand. waitUntil and settle run tasks one at a time while moving the virtual
 * clock, because replies come from HttpController's thread pool and pull-to-refresh animations
 * repost themselves by the clock. The pool's completed task count tells when a reply has been
 * queued. Holding the backend state's lock holds back replies, which lets a test fix the order two
 * replies arrive in.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import in.srain.cube.views.ptr.PtrFrameLayout;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.ShoppingAddress;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.cmhongbao.view.personalcenter.SecretActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;

import backend.State;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The crowd fund against the stand-in, whose lottery.json starts these sections: 保温杯 (6) 1 drawn,
 * all 10 shares 小夺宝's; 运动手环 (5) 1 won by 阿福 and 2 by 幸运星, 3 open; 100元话费充值卡 (4) 2
 * with 7 shares left; 无线蓝牙耳机 (2) 1 with 8 left, 12 of them 小夺宝's; 电饭煲 4L (3) 1 unsold.
 */
public class CrowdFundTest extends BackendTest {

    /**
     * Mobiles of two seeded users whose existing orders and sections the list tests expect; logIn
     * reuses the seeded user for a known mobile.
     */
    private static final String XIAODUOBAO = "17700000002";
    private static final String AFU = "17700000003";

    /**
     * Runs the main looper task by task while the clock moves, until the condition holds: replies
     * arrive from pool threads, and pull to refresh scrolls by the clock, posting itself anew.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Up to 20000 steps, each moving at least 1 ms of virtual time; the final assert fails the
        // test with the condition still false instead of letting it hang.
        for (int i = 0; i < 20000 && !condition.call(); i++) {
            // When nothing is due, the clock jumps 10 ms so delayed tasks come due, and the real
            // thread sleeps 1 ms so pool threads can post their replies.
            if (looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(1);
            } else {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
        assertTrue(condition.call());
    }

    /**
     * Starts an activity once the screens before have settled: setting one up runs every task that
     * is due, and a pull-to-refresh scroll still going would post itself without end.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Settling first keeps setup from running a previous screen's reposting scroll forever.
        settle();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper while the clock moves, until it has had nothing to do for 3 s. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idle counts consecutive idle steps; 300 of them at 10 ms each make the 3 s quiet spell,
        // and any busy step resets it to 0. The 5000-step cap ends a looper that never goes quiet.
        for (int i = 0, idle = 0; i < 5000 && idle < 300; i++) {
            idle = looper.isIdle() ? idle + 1 : 0;
            if (idle == 0) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(idle == 0 ? 1 : 10));
        }
    }

    /** How many requests have had their replies queued on the main looper. */
    private static long answered() {
        // The completed count only grows, so callers compare it against a value read earlier.
        return ((ThreadPoolExecutor) HttpController.getInstance().cacheThreadPool).getCompletedTaskCount();
    }

    /** Waits, without running the main looper, until {@code count} requests have had their replies queued. */
    private static void awaitAnswered(long count) throws Exception {
        // Gives up silently after about 5 s; the caller's later asserts catch a reply that never
        // came.
        for (int i = 0; i < 500 && answered() < count; i++) {
            Thread.sleep(10);
        }
    }

    /** Drags a finger down the pull-to-refresh frame far enough to refresh, and lets go. */
    private static void pull(View frame) {
        // Every event uses the same time; the finger goes down at y 10, moves in 20-pixel steps
        // from 30 to 590 and lifts at 600.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * On a list screen showing its rows, scrolls to the end, which asks for the next page, and
     * back; then pulls to refresh, takes the page reply during the refresh and the refresh reply
     * only once the header has had time to close.
     */
    private static void refreshWhileANextPageIsPending(Activity a) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        PtrFrameLayout frame = (PtrFrameLayout) a.findViewById(R.id.store_house_ptr_frame);
        // The list must sit at the top and have content taller than itself, or scrolling to the
        // end asks for nothing; the callers use a short h300dp screen for this.
        waitUntil(() -> list.getTop() == 0 && list.computeVerticalScrollRange() > list.getHeight());
        // Baseline of finished requests: the next-page reply makes it answered + 1, and the
        // refresh reply makes it answered + 2.
        long answered = answered();
        list.scrollBy(0, list.computeVerticalScrollRange());
        // The page reply is only waited for, not run, so it stays queued on the looper until
        // settle runs it during the refresh.
        awaitAnswered(answered + 1);
        // Back at the top, so the pull reaches the refresh header instead of scrolling the list.
        list.scrollBy(0, -list.computeVerticalScrollRange());
        synchronized (backend.state()) {   // the stand-in answers the refresh once this is left
            pull(frame);
            // The refresh must have begun before settle delivers the queued page reply, so that
            // reply lands while refreshing.
            assertTrue(frame.isRefreshing());
            settle();
        }
        // Leaving the lock lets the refresh reply through; settling then delivers it after the
        // header has had time to close.
        awaitAnswered(answered + 2);
        settle();
    }

    /**
     * productId and sectionNumber travel as long extras.
     */
    private static <T extends Activity> T start(Class<T> type, long productId, long sectionNumber) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("productId", productId).putExtra("sectionNumber", sectionNumber));
    }

    /**
     * The intent has no component; launch builds the activity of the class given, so only the
     * extras matter.
     */
    private static LotteryCashierDeskActivity cashier(int buyAmount, long productId, long sectionNumber) {
        return launch(LotteryCashierDeskActivity.class, new Intent().putExtra("buyAmount", buyAmount)
                .putExtra("productId", productId).putExtra("sectionNumber", sectionNumber));
    }

    /** The next activity {@code from} starts, checked for its class. */
    private static Intent next(Activity from, Class<?> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        return launch(type, next(from, type));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row not laid out, so callers first wait
        // until the row exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static State.User payer(String mobile, long balanceFen) {
        // Amounts are in fen, so 2550 is shown as 25.5 yuan.
        State.User u = logIn(mobile, "夺宝人");
        synchronized (backend.state()) {
            u.balance = balanceFen;
            // Stored as its MD5, the form held for users; the correct password in these tests is
            // 123456.
            u.payPassword = MD5Coder.getMD5Code("123456");
        }
        return u;
    }

    /** Edits the address on the cashier desk: the address screen answers with a complete one. */
    private static void giveAddress(LotteryCashierDeskActivity cashier) throws Exception {
        // the cashier's own address reply comes first: arriving later, it would clear this one
        awaitAnswered(((ThreadPoolExecutor) HttpController.getInstance().cacheThreadPool).getTaskCount());
        // Settling delivers that address reply before the edit starts.
        settle();
        click(cashier, R.id.tv_edit_address_btn);
        ShoppingAddress a = new ShoppingAddress();
        a.name = "王五";
        a.mobile = "13912345678";
        a.province = "浙江省";
        a.city = "杭州市";
        a.district = "西湖区";
        a.address = "文三路 90 号";
        // The address screen's result is fed straight back, with the parcelable address under the
        // ShoppingAddress extra.
        shadowOf(cashier).receiveResult(next(cashier, LotteryAddressActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("ShoppingAddress", a));
    }

    /** Picks a count in the chooser of a detail screen whose join button shows, and confirms it. */
    private static Intent join(CrowdFundDetailActivity detail, int adds, int subs) throws Exception {
        // The join button shows only after the section has loaded as ongoing.
        waitUntil(() -> shown(detail, R.id.btn_join_now));
        click(detail, R.id.btn_join_now);
        // The chooser is a popup window, so it is reached through the application's shadow and not
        // the activity's view tree.
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < adds; i++) {
            chooser.findViewById(R.id.tv_add).performClick();
        }
        for (int i = 0; i < subs; i++) {
            chooser.findViewById(R.id.tv_sub).performClick();
        }
        TextView count = (TextView) chooser.findViewById(R.id.et_count);
        assertFalse(count.onCheckIsTextEditor());   // nothing can be typed: the count shown is the one bought
        chooser.findViewById(R.id.btn_crowed_fund).performClick();
        Intent desk = next(detail, LotteryCashierDeskActivity.class);
        // The count shown in the chooser must be the buyAmount passed to the cashier desk.
        assertEquals(count.getText().toString(), String.valueOf(desk.getIntExtra("buyAmount", 0)));
        return desk;
    }

    private static Dialog payDialog(LotteryCashierDeskActivity cashier, String password) throws Exception {
        // Paying waits until the balance box is checked, which happens once the balance reply is
        // in.
        waitUntil(() -> ((CheckBox) cashier.findViewById(R.id.cb_balance_pay)).isChecked());
        click(cashier, R.id.btn_pay);
        // The latest dialog may be an older one, so it must also be showing and hold the password
        // field.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_payPwd)).setText(password);
        dialog.findViewById(R.id.balance_pay_btn).performClick();
        return dialog;
    }

    @Test
    public void browsesTheProductsWithTheBalanceAndOpensOne() throws Exception {
        // 2550 fen is expected in the header as ￥25.5.
        payer("13500000001", 2550);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_crowdfund);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Six products are seeded; row 1 must be laid out before its texts are read.
        waitUntil(() -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(1) != null
                && text(main, R.id.tv_balance).equals("￥25.5"));

        // the ones shown on top come first
        assertEquals("智能手机 64G", text(row(grid, 0), R.id.tv_product_title));
        // Row 1 is product 4 at section 2, with 3 of 10 shares sold.
        assertEquals("已参与 3 / 10 人次", text(row(grid, 1), R.id.tv_product_progress));
        row(grid, 1).performClick();
        Intent detail = next(main, CrowdFundDetailActivity.class);
        assertEquals(4, detail.getLongExtra("productId", 0));
        assertEquals(2, detail.getLongExtra("sectionNumber", 0));

        // The title's right button opens the rules page in a WebActivity.
        click(main, R.id.title_right);
        assertEquals("夺宝说明", next(main, WebActivity.class).getStringExtra("title"));
    }

    @Test
    public void showsAProductAndItsOngoingSection() throws Exception {
        logIn("13500000002", "看客");
        // Product 3 section 1 is the 电饭煲 4L section with no share sold, so all 30 are left.
        CrowdFundDetailActivity detail = start(CrowdFundDetailActivity.class, 3, 1);

        // the product and its section arrive in two replies
        waitUntil(() -> shown(detail, R.id.btn_join_now) && !text(detail, R.id.tv_product_title).isEmpty());
        assertEquals("电饭煲 4L", text(detail, R.id.tv_product_title));
        assertEquals("期号:00001", text(detail, R.id.tv_section_number));
        assertEquals("总共需30人次", text(detail, R.id.tv_totalManTime));
        assertEquals("还差30人", text(detail, R.id.tv_leftManTime));
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void buysSharesWithTheBalance() throws Exception {
        State.User u = payer("13500000003", 10000);
        CrowdFundDetailActivity detail = start(CrowdFundDetailActivity.class, 2, 1);
        // Two adds from the starting count of 1 give 3 shares.
        Intent desk = join(detail, 2, 0);
        assertEquals(3, desk.getIntExtra("buyAmount", 0));
        LotteryCashierDeskActivity cashier = launch(LotteryCashierDeskActivity.class, desk);
        giveAddress(cashier);
        assertEquals("浙江省杭州市西湖区文三路 90 号", text(cashier, R.id.tv_address));

        payDialog(cashier, "123456");

        Activity result = open(cashier, LotteryPayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertTrue(cashier.isFinishing());
        synchronized (backend.state()) {
            // The 3 shares cost 300 fen, taken from the 10000-fen balance.
            assertEquals(10000 - 300, u.balance);
            // The purchase is the newest wallet entry, checked by its type and amount.
            State.Record record = u.records.get(u.records.size() - 1);
            assertEquals(4, record.recordType);
            assertEquals(300, record.amount);
        }
        // the product screen now counts the user's shares
        waitUntil(() -> shown(detail, R.id.ll_add_lottery));
        assertEquals("您已参与 3 人次", text(detail, R.id.tv_join_count));
        // The earphone section had 8 shares left; the 3 bought leave 5.
        assertEquals("还差5人", text(detail, R.id.tv_leftManTime));
        click(result, R.id.btn_my_crowed_fund);
        next(result, MyCrowdFundActivity.class);
    }

    @Test
    public void wrongPayPasswordLeadsToTheFailPageAndTakesNothing() throws Exception {
        State.User u = payer("13500000004", 1000);
        // Two shares of product 3 section 1 against a 1000-fen balance.
        LotteryCashierDeskActivity cashier = cashier(2, 3, 1);
        giveAddress(cashier);

        payDialog(cashier, "654321");

        Activity result = open(cashier, LotteryPayResultActivity.class);
        assertEquals("支付失败", text(result, R.id.tv_result));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // The desk stays open so the user can try again.
        assertTrue(!cashier.isFinishing());
        synchronized (backend.state()) {
            // The wrong password leaves the balance and the wallet entries untouched.
            assertEquals(1000, u.balance);
            assertTrue(u.records.isEmpty());
        }

        // trying again, the user shows the password typed and hides it again
        click(cashier, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.et_payPwd);
        // The input type is kept to check that hiding the password restores it exactly.
        int masked = password.getInputType();
        dialog.findViewById(R.id.cb_pwd_visiable).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.cb_pwd_visiable).performClick();
        assertEquals(masked, password.getInputType());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void setsTheShippingAddressFromTheTab() throws Exception {
        logIn("13500000005", "看客");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_crowdfund);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The tab's list must have loaded before the address button is used.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        click(main, R.id.myShippingAddressBtn);
        LotteryAddressActivity address = open(main, LotteryAddressActivity.class);

        click(address, R.id.title_right);
        ((EditText) address.findViewById(R.id.et_shoping_name)).setText("李四");
        ((EditText) address.findViewById(R.id.et_mobile)).setText("13811112222");
        click(address, R.id.ll_address);
        Intent area = next(address, AmapAdressChooseActivity.class);
        assertTrue(area.getBooleanExtra("fromShopping", false));
        // The area chooser answers with a JSON string under the TagValue extra.
        shadowOf(address).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("TagValue",
                "{\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"community\":\"西溪花园\"}"));
        ((EditText) address.findViewById(R.id.et_address_detail)).setText("西溪花园 3 幢");
        click(address, R.id.title_right);
        // Saving finishes the address screen once the reply is in.
        waitUntil(address::isFinishing);

        // the tab got the saved address, and the stand-in gives it to the cashier desk
        click(main, R.id.myShippingAddressBtn);
        // The tab now passes the saved address to the address screen it opens.
        ShoppingAddress saved = next(main, LotteryAddressActivity.class).getParcelableExtra("ShoppingAddress");
        assertEquals("李四", saved.name);
        LotteryCashierDeskActivity cashier = cashier(1, 3, 1);
        waitUntil(() -> text(cashier, R.id.tv_address).length() > 0);
        // Name and mobile are joined by eight spaces on the desk.
        assertEquals("李四        13811112222", text(cashier, R.id.tv_name_mobile));
        assertEquals("浙江省杭州市西湖区西溪花园 3 幢", text(cashier, R.id.tv_address));
    }

    @Test
    public void listsMyLotteryOrders() throws Exception {
        logIn(XIAODUOBAO, "小夺宝");
        MyCrowdFundActivity mine = Robolectric.buildActivity(MyCrowdFundActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // The seeded user has orders in two sections.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            // Row order is not asserted, so each row is checked by its title.
            if (text(row, R.id.tv_title).equals("保温杯")) {
                assertEquals("本期参与 10 人次", text(row, R.id.tv_count));
                // iv_tag shows on the drawn section that the user took all 10 shares of.
                assertEquals(View.VISIBLE, row.findViewById(R.id.iv_tag).getVisibility());
            } else {
                assertEquals("无线蓝牙耳机", text(row, R.id.tv_title));
                assertEquals("夺宝中", text(row, R.id.tv_status));
            }
        }
        row(list, 0).findViewById(R.id.tv_view_detail).performClick();
        next(mine, JoinDetailActivity.class);
    }

    /**
     * The short screen makes the two rows overflow the list, so scrolling to the end asks for a
     * next page.
     */
    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void aRefreshWhileTheNextPageIsAskedForReplacesMyOrders() throws Exception {
        logIn(XIAODUOBAO, "小夺宝");
        MyCrowdFundActivity mine = launch(MyCrowdFundActivity.class, new Intent());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        refreshWhileANextPageIsPending(mine);

        // The refresh replaced the list instead of adding the late page to it: still 2 rows and no
        // empty view.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shown(mine, R.id.tv_empty_view));
    }

    @Test
    public void showsTheWinnerAndTheNumbersOfADrawnSection() throws Exception {
        logIn("13500000006", "看客");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinDetailActivity.class)
                .putExtra("productId", 6L).putExtra("sectionNumber", 1L).putExtra("productName", "保温杯");
        JoinDetailActivity detail = launch(JoinDetailActivity.class, intent);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);

        // The label prefix is stripped, leaving the bare number to compare with the marked part of
        // the winner's numbers.
        String winning = text(detail, R.id.tv_lucky_num).replace("本期幸运号码：", "");
        View winner = row(list, 0);
        assertEquals("小夺宝", text(winner, R.id.tv_name));
        assertEquals(View.VISIBLE, winner.findViewById(R.id.tv_lucky_tag).getVisibility());
        assertEquals("参与 10 人次", text(winner, R.id.tv_join_count));
        // the winning number is marked among the winner's
        Spanned numbers = (Spanned) ((TextView) winner.findViewById(R.id.tv_numbers)).getText();
        ForegroundColorSpan[] marks = numbers.getSpans(0, numbers.length(), ForegroundColorSpan.class);
        StringBuilder marked = new StringBuilder();
        for (ForegroundColorSpan mark : marks) {
            // Only spans in this colour count as the winning mark; other coloured spans are
            // ignored.
            if (mark.getForegroundColor() == 0xFFE8453C) {
                marked.append(numbers.subSequence(numbers.getSpanStart(mark), numbers.getSpanEnd(mark)));
            }
        }
        assertEquals(winning, marked.toString());
    }

    /** The past sections of the wristband, product 5, seen from its section 3. */
    private static TimeyCrowdFundListActivity pastSections() {
        return launch(TimeyCrowdFundListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimeyCrowdFundListActivity.class)
                .putExtra("productId", 5L).putExtra("sectionNumber", 3L).putExtra("productName", "运动手环"));
    }

    @Test
    public void listsThePastSectionsOfAProduct() throws Exception {
        logIn(AFU, "阿福");
        TimeyCrowdFundListActivity past = pastSections();
        RecyclerView list = (RecyclerView) past.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        // The newest past section comes first: section 2, then section 1.
        assertEquals("期号：00002", text(row(list, 0), R.id.tv_section));
        assertEquals("幸运儿：幸运星", text(row(list, 0), R.id.tv_name));
        // iv_i_joined_tag marks only sections the logged-in user took part in.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_i_joined_tag).getVisibility());
        assertEquals("幸运儿：阿福", text(row(list, 1), R.id.tv_name));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_i_joined_tag).getVisibility());
        row(list, 1).findViewById(R.id.tv_view_detail).performClick();
        // The detail screen opened from a row gets that row's section number.
        assertEquals(1, next(past, JoinDetailActivity.class).getLongExtra("sectionNumber", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void aRefreshWhileTheNextPageIsAskedForReplacesThePastSections() throws Exception {
        logIn(AFU, "阿福");
        TimeyCrowdFundListActivity past = pastSections();
        RecyclerView list = (RecyclerView) past.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        refreshWhileANextPageIsPending(past);

        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shown(past, R.id.tv_empty_view));
    }

    @Test
    public void aSectionNoLongerOngoingShowsAsEndedWithTheWayToTheNewOne() throws Exception {
        logIn(AFU, "阿福");
        // Section 1 of the wristband is drawn, and the product has moved on to section 3.
        CrowdFundDetailActivity detail = start(CrowdFundDetailActivity.class, 5, 1);

        waitUntil(() -> shown(detail, R.id.ll_new_section) && shown(detail, R.id.tv_join_count_tip));
        assertEquals("本期已结束", text(detail, R.id.tv_leftManTime));
        assertTrue(!shown(detail, R.id.btn_join_now) && !shown(detail, R.id.ll_add_lottery));
        // The tip shows the user's 25 shares in the section and congratulates the user, who won
        // it.
        assertTrue(text(detail, R.id.tv_join_count_tip).startsWith("您参与了 25 人次，恭喜"));
        click(detail, R.id.btn_new_section);
        assertEquals(3, next(detail, CrowdFundDetailActivity.class).getLongExtra("sectionNumber", 0));
        // Going to the new section replaces this screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theShareCountStaysBetweenOneAndTheSharesLeft() throws Exception {
        logIn("13500000007", "看客");
        CrowdFundDetailActivity detail = start(CrowdFundDetailActivity.class, 4, 2);
        // Adding 20 times stops at the 7 shares left; after 3 adds, subtracting 20 times stops at
        // 1.
        assertEquals(7, join(detail, 20, 0).getIntExtra("buyAmount", 0));
        assertEquals(1, join(detail, 3, 20).getIntExtra("buyAmount", 0));
    }

    @Test
    public void payingNeedsAnAddressAPayMethodTheAgreementAndAPayPassword() throws Exception {
        State.User u = payer("13500000008", 1000);
        // Five shares of product 3 with 1000 fen, and no address given yet.
        LotteryCashierDeskActivity cashier = cashier(5, 3, 1);
        waitUntil(() -> ((CheckBox) cashier.findViewById(R.id.cb_balance_pay)).isChecked());
        click(cashier, R.id.btn_pay);
        // The address check comes first, before the agreement.
        assertEquals("请先完善收货地址", ShadowToast.getTextOfLatestToast());

        giveAddress(cashier);
        // The agreement box starts checked, so this click unchecks it and the next payment stops
        // at the agreement.
        click(cashier, R.id.checkBox_sa);
        click(cashier, R.id.btn_pay);
        assertEquals("您必须同意服务协议才能参与夺宝", ShadowToast.getTextOfLatestToast());

        // without a pay password the user is led to set one
        synchronized (backend.state()) {
            // Clearing the pay password makes the desk offer to set one.
            u.payPassword = null;
        }
        // Re-checking the agreement leaves only the missing password to stop the payment.
        click(cashier, R.id.checkBox_sa);
        click(cashier, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn).performClick();
        next(cashier, SecretActivity.class);

        // 10 yuan can't pay 20 shares: the balance is no pay method then
        LotteryCashierDeskActivity tooMuch = cashier(20, 3, 1);
        // The balance must be in, 1000 fen shown as 10.0, before the disabled balance option is
        // checked.
        waitUntil(() -> text(tooMuch, R.id.tv_balance_pay).contains("10.0"));
        assertTrue(!tooMuch.findViewById(R.id.rl_balance_pay_btn).isEnabled());
        giveAddress(tooMuch);
        click(tooMuch, R.id.btn_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With no pay method chosen, no activity may be started.
        assertTrue(shadowOf(tooMuch).peekNextStartedActivity() == null);
    }
}
