/*
 * Drives the sending side of red packets through the app's screens under Robolectric, then checks
 * the backend State. The full flow goes from the main screen through the writing screen with album
 * photos and the preview, then a target choice by tags or by phone numbers, the amount screen, and
 * the cashier, where the balance is paid with the pay password. sent() then finds the resulting
 * packet for assertions. Other tests open one screen directly from the Intent made by packet() to
 * check its rules: amount limits, the minimum audience, decimal input, number chips, failed
 * payments and password masking. Picker screens are built by hand from the Intent their parent
 * started, and returnResult() hands their result back, since Robolectric does not run that round
 * trip itself.
 */
package com.mivaza.cmhongbao.view.redpacket;

import static com.mivaza.cmhongbao.Screens.find;
import static com.mivaza.cmhongbao.Screens.next;
import static com.mivaza.cmhongbao.Screens.started;
import static com.mivaza.cmhongbao.Screens.tap;
import static com.mivaza.cmhongbao.Screens.tapInDialog;
import static com.mivaza.cmhongbao.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.mivaza.cmhongbao.BackendTest;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.ChooseTagFolderActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.MultiOptionActivity;

import backend.State;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts logged in as the sender from setUp, with a known balance and pay password.
 */
public class SendRedpacketTest extends BackendTest {

    /**
     * The backend user whose balance and packets the tests check; sent() matches packets to it by
     * identity.
     */
    private State.User sender;

    @Before
    public void setUp() {
        sender = logIn("13600000001", "开店的人");
        // Balance is in hundredths of a yuan, so 1000 * 100 is 1000 yuan; the full flows below pay
        // 100, 10 and 12 yuan from it.
        synchronized (backend.state()) {
            sender.balance = 1000 * 100;
            // Stored as an MD5 hash. The tests type the plain form as the correct password and any
            // other string as a wrong one.
            sender.payPassword = MD5Coder.getMD5Code("123456");
        }
    }

    /** From the main screen: title and five album photos, uploaded, then the preview's menu. */
    private RedPacketPreviewActivity writePacket(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // title_right on the main screen opens the writing screen.
        main.findViewById(R.id.title_right).performClick();
        SendRedpacketActivity send = next(main, SendRedpacketActivity.class);
        type(send, R.id.et_rp_desc, title);
        RecyclerView photos = (RecyclerView) send.findViewById(R.id.photosRecyclerView);
        // The grid starts with one item, whose image view opens the picture source dialog.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.imageView).performClick();
        tapInDialog("从相册选择");
        // Choosing from the album fills the grid with five photos, and the upload assertions
        // expect exactly five.
        waitFor(() -> photos.getAdapter().getItemCount() == 5);
        send.findViewById(R.id.btn_nextStep).performClick();
        return next(send, RedPacketPreviewActivity.class);
    }

    /** Taps the board row of this tag. */
    private static void tapRow(ChooseTagsActivity tags, String name) throws Exception {
        ListView list = (ListView) tags.findViewById(R.id.plv_my_tips);
        // The list fills asynchronously, so the row is looked up only after it appears.
        waitFor(() -> row(list, name) != null);
        View row = row(list, name);
        // performItemClick with the adapter position and id fires the list's item-click listener,
        // which a plain performClick on the row does not.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_tag_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Hands the result the picker finished with back to the screen that started it. */
    private static void returnResult(Activity parent, Intent started, Activity picker) {
        // The picker must have finished itself, so its result code and Intent are final.
        assertTrue(picker.isFinishing());
        // receiveResult delivers the pair to the parent's onActivityResult for the Intent it
        // started.
        shadowOf(parent).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The target-user estimate label. Tests compare its text before and after a change to know a
     * new estimate arrived.
     */
    private static String count(ChooseTagsActivity tags) {
        return ((TextView) tags.findViewById(R.id.tv_TargetUserCount)).getText().toString();
    }

    /** Amount and count on the packing screen, then the balance and the pay password at the cashier's. */
    private static CashierDeskActivity pay(RedpacketActivity pack, String money, String count, String password) throws Exception {
        CashierDeskActivity cashier = toCashier(pack, money, count);
        // Picks balance payment before tapping pay, so the password dialog opens.
        cashier.findViewById(R.id.rl_balance_pay_btn).performClick();
        cashier.findViewById(R.id.btn_pay).performClick();
        // The dialog is built after the tap, so the field is looked up in the newest dialog once
        // it exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_pay_btn).performClick();
        // Returns without waiting for the payment result; callers wait on the balance or on the
        // cashier finishing.
        return cashier;
    }

    private static CashierDeskActivity toCashier(RedpacketActivity pack, String money, String count) throws Exception {
        type(pack, R.id.et_money, money);
        type(pack, R.id.et_count, count);
        pack.findViewById(R.id.redpacket_btn).performClick();
        CashierDeskActivity cashier = next(pack, CashierDeskActivity.class);
        // Waits for the balance label to be filled before anything is paid.
        waitFor(() -> ((TextView) cashier.findViewById(R.id.tv_balance_pay)).getText().toString().contains("余额:"));
        return cashier;
    }

    /** A written packet for the rules' screens, sent to one phone. */
    private static Intent packet() {
        // A RedpInfo with a title, one picture and one target mobile, enough to open the rule
        // screens without the writing and preview steps.
        RedpInfo info = new RedpInfo();
        info.title = "规则";
        info.photosUrl = "http://ad.image.sample-app.example/ad/1.png";
        info.targetMobiles = "13900000001";
        return new Intent().putExtra("RedpInfo", info);
    }

    /** Sets a range tag of the board to the ruler's starting value at both ends. */
    private static void rangeAtDefault(ChooseTagsActivity tags, String name) throws Exception {
        tapRow(tags, name);
        // Builds the range picker from the Intent the board launched for this row.
        Intent started = started(tags, MaxMinValueChooseActivity.class);
        MaxMinValueChooseActivity range = Robolectric.buildActivity(MaxMinValueChooseActivity.class, started).setup().get();
        for (int bound : new int[]{R.id.tv_min, R.id.tv_max}) {
            // Each bound opens a popup ruler. Confirming without moving it keeps the starting
            // value, so both ends get the default.
            range.findViewById(bound).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        }
        range.findViewById(R.id.btn_save).performClick();
        returnResult(tags, started, range);
    }

    /** Logs in as {@code mobile} and waits for the home feed to show the card titled {@code title}. */
    private static void feedShows(String mobile, String title) throws Exception {
        // Logs in as the recipient, so the feed is requested for that user rather than the sender.
        logIn(mobile, "收红包的人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.findViewById(R.id.lv_cards), title) != null);
    }

    /** The packet the sender sent last, or null. */
    private State.Redp sent() {
        State.Redp sent = null;
        // Compares senders by identity and keeps the last match in the map's iteration order.
        for (State.Redp r : backend.state().redps.values()) {
            if (r.sender == sender) {
                sent = r;
            }
        }
        return sent;
    }

    @Test
    public void sendsAPacketTargetedByTagsAndPaysWithTheBalance() throws Exception {
        synchronized (backend.state()) {
            // Gives this user sex and age tag values before sending. The test later expects her
            // feed to show the packet.
            State.User her = backend.state().userByMobileOrNew("13600000011");
            backend.state().saveTagValue(her, State.TAG_SEX, "2");
            backend.state().saveTagValue(her, State.TAG_AGE, String.valueOf(State.TAG_AGE * 100 + 3));
        }
        RedPacketPreviewActivity preview = writePacket("新店开业，全场八折");
        preview.findViewById(R.id.btn_choose_group).performClick();
        tapInDialog("根据个人标签选择人群");
        WhoIAmActivity who = next(preview, WhoIAmActivity.class);
        // The category list loads asynchronously.
        waitFor(() -> find(who.getWindow().getDecorView(), "服装鞋包") != null);
        tap(who, "服装鞋包");
        who.findViewById(R.id.btn_nextStep).performClick();
        ChooseTagsActivity tags = next(who, ChooseTagsActivity.class);

        tapRow(tags, "性别");
        tapInDialog("女");
        waitFor(() -> count(tags).startsWith("预计覆盖"));
        // Keeps the estimate after the sex choice, so the later wait can tell the estimate after
        // the age choice from this one.
        String women = count(tags);
        // The age row is tapped only after the age options are in the local table.
        waitFor(() -> !TagOptionDao.getOptions(State.TAG_AGE).isEmpty());
        tapRow(tags, "年龄");
        Intent started = started(tags, MultiOptionActivity.class);
        MultiOptionActivity ages = Robolectric.buildActivity(MultiOptionActivity.class, started).setup().get();
        tap(ages, "25-30岁");
        tap(ages, "31-40岁");
        ages.findViewById(R.id.btn_save).performClick();
        returnResult(tags, started, ages);
        waitFor(() -> !count(tags).equals(women) && count(tags).startsWith("预计覆盖"));
        tags.findViewById(R.id.btn_nextStep).performClick();

        // 100 yuan in 20 shares without the normal option. The balance drops by the whole 100
        // yuan, from 1000 to 900, so here the amount is the total.
        pay(next(tags, RedpacketActivity.class), "100", "20", "123456");
        waitFor(() -> sender.balance == 900 * 100);

        synchronized (backend.state()) {
            State.Redp sent = sent();
            assertEquals("新店开业，全场八折", sent.title);
            // 100 * 100 hundredths is the 100 yuan typed on the amount screen.
            assertEquals(100 * 100, sent.totalFee);
            assertEquals(20, sent.redpCount);
            assertEquals(5, sent.photosUrl.split(",").length);
            // Two conditions, matching the sex and age choices made above.
            assertEquals(2, sent.conditionList.size());
            List<String> picked = preview.getIntent().getStringArrayListExtra("pic_uri");
            String[] photos = sent.photosUrl.split(",");
            for (int i = 0; i < photos.length; i++) {
                // Strips the picture host prefix to get the key the backend stored the upload
                // under.
                byte[] uploaded = backend.state().uploads.get(photos[i].substring("http://ad.image.sample-app.example".length()));
                // The i-th upload must equal the i-th picked file byte for byte, so the pictures
                // keep their order through upload.
                assertArrayEquals(Files.readAllBytes(Paths.get(picked.get(i).substring("file://".length()))), uploaded);
            }
        }
        feedShows("13600000011", "新店开业，全场八折");
    }

    @Test
    public void sendsAPacketToPhoneNumbers() throws Exception {
        RedPacketPreviewActivity preview = writePacket("老客户回馈");
        preview.findViewById(R.id.btn_choose_group).performClick();
        tapInDialog("导入手机号选择人群");
        ImportPhoneNumActivity phones = next(preview, ImportPhoneNumActivity.class);
        // Numbers are typed comma-separated into the box.
        type(phones, R.id.et_phone_numbers, "13900000001,13900000002");
        phones.findViewById(R.id.btn_nextStep).performClick();
        RedpacketActivity pack = next(phones, RedpacketActivity.class);
        // With the normal option the amount is per share: 5 yuan times 2 shares is 10 yuan, so the
        // balance goes from 1000 to 990 yuan and the packet gets type 2.
        pack.findViewById(R.id.rb_normal_rp).performClick();
        pay(pack, "5", "2", "123456");
        waitFor(() -> sender.balance == 990 * 100);

        synchronized (backend.state()) {
            assertEquals(Arrays.asList("13900000001", "13900000002"), sent().targetMobiles);
            assertEquals(2, sent().redpType);
            assertEquals(10 * 100, sent().totalFee);
            // Phone targeting adds no tag conditions.
            assertEquals(0, sent().conditionList.size());
        }
        feedShows("13900000002", "老客户回馈");
    }

    @Test
    public void sendsAnEndedPacketAgain() throws Exception {
        State.Redp old;
        synchronized (backend.state()) {
            old = backend.state().newRedp(sender);
            old.title = "周末特惠";
            old.photosUrl = "http://ad.image.sample-app.example/ad/2.png";
            old.redpType = 2;
            old.redpCount = 2;
            old.totalFee = 200;
            // Expired one second before now. The test then expects the owner's detail screen to
            // offer sending again.
            old.expirationTime = new Date(System.currentTimeMillis() - 1000);
            old.targetMobiles.add("13900000003");
        }
        RedpAcquiredDetailActivity detail = Robolectric.buildActivity(RedpAcquiredDetailActivity.class,
                new Intent().putExtra("redpId", old.redpId).putExtra("fromOwner", true)).setup().get();
        View again = detail.findViewById(R.id.tv_sent_again_btn);
        waitFor(() -> again.isShown() && again.isEnabled());
        again.performClick();
        // The method reference evaluates pay(...) once, right here, then polls isFinishing on the
        // returned cashier until the payment closes it.
        waitFor(pay(next(detail, RedpacketActivity.class), "12", "4", "123456")::isFinishing);

        synchronized (backend.state()) {
            // The 12 yuan typed came off in full: 1000 - 12 = 988 yuan.
            assertEquals(988 * 100, sender.balance);
            State.Redp copy = sent();
            // The resend creates a new packet instead of reusing the old one.
            assertTrue(copy != old);
            assertEquals("周末特惠", copy.title);
            assertEquals(old.photosUrl, copy.photosUrl);
            assertEquals(old.targetMobiles, copy.targetMobiles);
            // The normal option was not tapped, so the copy has type 1 and the 12 yuan is its
            // total across 4 shares, not the amount per share.
            assertEquals(1, copy.redpType);
            assertEquals(4, copy.redpCount);
            assertEquals(12 * 100, copy.totalFee);
        }
    }

    @Test
    public void fewerThanFiftyTargetUsersStopTheNextStep() throws Exception {
        // With only height and weight set to their defaults, the test expects the estimate to stay
        // under fifty users.
        ChooseTagsActivity tags = Robolectric.buildActivity(ChooseTagsActivity.class, packet().putExtra("merchantId", 8)).setup().get();
        rangeAtDefault(tags, "身高");
        waitFor(() -> count(tags).startsWith("预计覆盖"));
        String height = count(tags);
        rangeAtDefault(tags, "体重");
        // Waits until the estimate after the weight change differs from the one after the height
        // change.
        waitFor(() -> !count(tags).equals(height) && count(tags).startsWith("预计覆盖"));

        tags.findViewById(R.id.btn_nextStep).performClick();
        assertEquals("发红包的目标人数要不少于50人哦!\n请重新编辑筛选条件~", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the user on the board and starts no screen.
        assertNull(shadowOf(tags).getNextStartedActivity());
    }

    @Test
    public void amountAndCountStayWithinTheLimits() throws Exception {
        RedpacketActivity pack = Robolectric.buildActivity(RedpacketActivity.class, packet()).setup().get();
        // Each triple is amount, count and expected toast: a zero amount, zero shares, 1 yuan over
        // 11 shares (under 0.1 each), 101 yuan in one share, and 1001 yuan in all.
        String[][] refused = {{"0", "5", "红包金额不能为0"}, {"5", "0", "红包个数至少为1"}, {"1", "11", "单个红包金额不能小于0.1"},
                {"101", "1", "单个红包最大100元"}, {"1001", "20", "红包总金额最大1000元"}};
        for (String[] c : refused) {
            type(pack, R.id.et_money, c[0]);
            type(pack, R.id.et_count, c[1]);
            pack.findViewById(R.id.redpacket_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A refused input never reaches the cashier.
            assertNull(shadowOf(pack).getNextStartedActivity());
        }
        // In normal mode 100 yuan per share times 10 shares is exactly 1000 yuan, the largest
        // total allowed, and it is accepted.
        pack.findViewById(R.id.rb_normal_rp).performClick();
        type(pack, R.id.et_money, "100");
        type(pack, R.id.et_count, "10");
        pack.findViewById(R.id.redpacket_btn).performClick();
        RedpInfo paid = started(pack, CashierDeskActivity.class).getParcelableExtra("RedpInfo");
        // RedpInfo.totalFee holds yuan as a float here, unlike the backend's hundredths.
        assertEquals(1000f, paid.totalFee, 0);
        assertEquals(2, paid.redpType);
    }

    @Test
    public void aWrongPayPasswordShowsTheServersMessageInTheDialog() throws Exception {
        // Read before paying, to show that a refused payment adds no packet.
        int packets = backend.state().redps.size();
        CashierDeskActivity cashier = pay(Robolectric.buildActivity(RedpacketActivity.class, packet()).setup().get(), "10", "2", "654321");

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_err_msg);
        // The server's error text shows in the dialog, which stays open.
        waitFor(() -> "支付密码错误".equals(message.getText().toString()));
        assertEquals(1000 * 100, sender.balance);
        assertEquals(packets, backend.state().redps.size());
        // The cashier stays open so the payment can be tried again.
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void anUnpaidAlipayResultDoesNotSend() throws Exception {
        int packets = backend.state().redps.size();
        CashierDeskActivity cashier = toCashier(Robolectric.buildActivity(RedpacketActivity.class, packet()).setup().get(), "10", "2");
        // Chooses the Alipay route instead of the balance. The test expects it to end unpaid, with
        // the failure toast.
        cashier.findViewById(R.id.rl_alipay_pay_btn).performClick();
        cashier.findViewById(R.id.btn_pay).performClick();

        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment creates no packet and takes no money.
        assertEquals(packets, backend.state().redps.size());
        assertEquals(1000 * 100, sender.balance);
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void phoneNumbersMakeNoBlankChipAndLeaveTheBoxEmpty() throws Exception {
        ImportPhoneNumActivity phones = Robolectric.buildActivity(ImportPhoneNumActivity.class, packet()).setup().get();
        ViewGroup chips = (ViewGroup) phones.findViewById(R.id.keyWordLayout);
        TextView box = (TextView) phones.findViewById(R.id.et_phone_numbers);
        // A typed number becomes a chip in keyWordLayout.
        type(phones, R.id.et_phone_numbers, "13900000001");
        // Deleting the only chip must bring the box back, empty.
        chips.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertTrue(box.isShown());
        assertEquals("", box.getText().toString());

        // A leading comma must not create a blank chip ahead of the number.
        type(phones, R.id.et_phone_numbers, ",13900000002");
        assertEquals(2, chips.getChildCount());
        assertEquals("13900000002", ((TextView) chips.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void theAmountTakesNoMoreThanTwoDecimalPlaces() {
        RedpacketActivity pack = Robolectric.buildActivity(RedpacketActivity.class, packet()).setup().get();
        EditText money = (EditText) pack.findViewById(R.id.et_money);
        money.setText("12345");
        // A dot at index 2 would give 12.345, with three decimals, so the edit is refused and the
        // text stays 12345.
        money.getText().insert(2, ".");
        assertEquals("12345", money.getText().toString());
        // A dot at index 3 gives 123.45, with two decimals, which is kept.
        money.getText().insert(3, ".");
        assertEquals("123.45", money.getText().toString());

        money.setText("1.2");
        // Appending keeps only two decimals: 1.2345 becomes 1.23.
        money.getText().append("345");
        assertEquals("1.23", money.getText().toString());
        // Replacing a digit within the limit is allowed: 1.23 becomes 1.25.
        money.getText().replace(3, 4, "5");
        assertEquals("1.25", money.getText().toString());
    }

    @Test
    public void thePayPasswordIsMaskedAgainAfterShowingIt() throws Exception {
        CashierDeskActivity cashier = toCashier(Robolectric.buildActivity(RedpacketActivity.class, packet()).setup().get(), "10", "2");
        cashier.findViewById(R.id.rl_balance_pay_btn).performClick();
        cashier.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd) != null);
        TextView password = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_payPwd);
        View show = ShadowDialog.getLatestDialog().findViewById(R.id.cb_pwd_visiable);

        // The checkbox shows the password by dropping the password transformation; a second tap
        // brings the mask back.
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** The family folder's conditions with children: a boy of at least the ruler's starting age. */
    private static ChooseTagFolderActivity boyOfAge() throws Exception {
        // Opens the family folder directly with its title and folder id.
        ChooseTagFolderActivity family = Robolectric.buildActivity(ChooseTagFolderActivity.class,
                new Intent().putExtra("title", "家庭").putExtra("tagFolderId", State.FOLDER_FAMILY)).setup().get();
        ViewGroup rows = (ViewGroup) family.findViewById(R.id.ll_tags);
        // The three rows load asynchronously, and the code below reaches the second and third by
        // index.
        waitFor(() -> rows.getChildCount() == 3);
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.kw_options)).getChildAt(0).performClick();
        // The third row holds the child sex and age buttons.
        rows.getChildAt(2).findViewById(R.id.rl_childsex_btn).performClick();
        tapInDialog("男");
        childAge(family, false);
        return family;
    }

    /** Sets the children's lowest age to the ruler's start, or clears the ages. */
    private static void childAge(ChooseTagFolderActivity family, boolean clear) {
        ((ViewGroup) family.findViewById(R.id.ll_tags)).getChildAt(2).findViewById(R.id.rl_childage_btn).performClick();
        // Takes the Intent the age button started for a result and builds the range picker from
        // it.
        Intent started = shadowOf(family).getNextStartedActivityForResult().intent;
        MaxMinValueChooseActivity age = Robolectric.buildActivity(MaxMinValueChooseActivity.class, started).setup().get();
        if (!clear) {
            // Confirming the min popup without moving the ruler keeps its starting value, which
            // the test below expects to be 20.
            age.findViewById(R.id.tv_min).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        }
        // Clearing drops the age range; saving keeps the chosen minimum.
        age.findViewById(clear ? R.id.btn_clear_config : R.id.btn_save).performClick();
        returnResult(family, started, age);
    }

    /** Saves the folder's conditions and returns the one on children. */
    private static String childCondition(ChooseTagFolderActivity family) {
        family.findViewById(R.id.btn_save).performClick();
        // The folder's result Intent carries its conditions as a parcelable list under "result".
        for (RedpInfo.Condition c : shadowOf(family).getResultIntent().<RedpInfo.Condition>getParcelableArrayListExtra("result")) {
            if (c.tagCode == State.TAG_CHILDREN) {
                return c.tagCondition;
            }
        }
        // Returns null when no children condition was saved.
        return null;
    }

    @Test
    public void childConditionsKeepOnlyTheSexOrTheAgesThatAreStillSet() throws Exception {
        ChooseTagFolderActivity ageCleared = boyOfAge();
        childAge(ageCleared, true);
        // With the ages cleared only the sex is kept, and the boy choice is saved as sex 1.
        assertEquals("{\"sex\":1}", childCondition(ageCleared));

        ChooseTagFolderActivity anySex = boyOfAge();
        ((ViewGroup) anySex.findViewById(R.id.ll_tags)).getChildAt(2).findViewById(R.id.rl_childsex_btn).performClick();
        tapInDialog("不限");
        // With the sex set to the unrestricted choice, only the age minimum from the ruler's start
        // remains.
        assertEquals("{\"min\":20}", childCondition(anySex));
    }
}
