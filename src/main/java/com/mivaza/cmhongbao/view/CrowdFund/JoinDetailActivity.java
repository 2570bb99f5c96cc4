/*
 * Shows the result of one crowd-fund section: product name, padded section number, lucky number,
 * draw time, and a list of order groups. onCreate requests the section through mHandler, and reply
 * 3 goes to bindLotterySectionInfo. A drawn section with a winner then requests the winner's
 * orders, and reply 9 on mHandler goes to bindView. bindView may chain the current user's orders,
 * and reply 9 on mMyOrdersHandler goes to bindMyOrders. A section without a winner skips straight
 * to the user's orders. Groups are appended to mLoteryOrderListList in reply order, and the
 * adapter renders that list.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.RecyclerView.LotteryOrderListAdapter;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.LotterySectionInfo;
import com.mivaza.cmhongbao.bean.LotteryOrder;
import com.mivaza.cmhongbao.bean.LotterySectionJoinDetail;
import com.mivaza.cmhongbao.view.Common.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 众筹红包中奖详情
 */
public class JoinDetailActivity extends BaseActivity {

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_section_number)
    TextView tvSectionNumber;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_lucky_num)
    TextView tvLuckyNum;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LotteryOrderListAdapter mAdapter;

    private long productId;
    private long sectionNumber;

    private CrowdFundHandler mHandler = new CrowdFundHandler(this);
    private List<LotterySectionJoinDetail> mLoteryOrderListList = new ArrayList<>();
    private LotterySectionInfo mLotterySectionInfo;
    /**
     * Starts at -1 and is replaced by section.winningNumber only when the section has been drawn.
     */
    private int winningNumber = -1;
    /**
     * Two handlers let the same reply code 9 go to different binders: lists on mHandler are the
     * winner's orders, lists on mMyOrdersHandler are the current user's.
     */
    private CrowdFundHandler1 mMyOrdersHandler = new CrowdFundHandler1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_detail);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.crowed_fund);

        Intent intent = getIntent();

        productId = intent.getLongExtra("productId", -1);
        sectionNumber = intent.getLongExtra("sectionNumber", -1);
        String productName = intent.getStringExtra("productName");

        tvProductName.setText(productName);
        // Pads the section number, e.g. 42 gives 100042, and dropping the first character gives
        // 00042.
        tvSectionNumber.setText(Html.fromHtml(getString(R.string.section_num, String.valueOf(100000 + sectionNumber).substring(1))));
        // The adapter first sees "-1" as the winning number; bindView updates it after the draw.
        mAdapter = new LotteryOrderListAdapter(this, mLoteryOrderListList, winningNumber + "", "");
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //获取期次信息
        HttpController.getInstance().getLotterySectionInfo(mHandler, productId, sectionNumber);
    }

    /**
     * Adds the winner's entry first. Unless the current user is the winner, it then requests the
     * user's orders, which bindMyOrders appends second. A null or empty list adds nothing and
     * requests nothing more.
     */
    private void bindView(List<LotteryOrder> lotteryOrderList) {

        if (lotteryOrderList != null && lotteryOrderList.size() != 0) {
            LotterySectionJoinDetail orderDetail = new LotterySectionJoinDetail();
            // Needs mLotterySectionInfo, which is set before the winner's orders are requested.
            orderDetail.targetUserId = mLotterySectionInfo.winnerUserId;
            orderDetail.headImgUrl = mLotterySectionInfo.winnerHeadImgUrl;
            orderDetail.nickName = mLotterySectionInfo.winnerNickname;
            orderDetail.orders = lotteryOrderList;
            mLoteryOrderListList.add(orderDetail);
            mAdapter.setWinningNumber(String.valueOf(winningNumber));
            mAdapter.notifyDataSetChanged();

            //获取个人信息
            if (!UserManager.getInstance().getUserId().equals(mLotterySectionInfo.winnerUserId)) {
                HttpController.getInstance().getLotteryOrderList(mMyOrdersHandler, productId, sectionNumber, UserManager.getInstance().getUserId());
            }
        }
    }

    /**
     * Appends the current user's group labelled "我"; a null or empty list leaves the screen
     * unchanged.
     */
    private void bindMyOrders(List<LotteryOrder> lotteryOrderList) {
        if (lotteryOrderList != null && lotteryOrderList.size() != 0) {
            LotterySectionJoinDetail orderDetail = new LotterySectionJoinDetail();
            orderDetail.targetUserId = UserManager.getInstance().getUserId();
            orderDetail.headImgUrl = UserManager.getInstance().getHeadImgUrl();
            orderDetail.nickName = "我";
            orderDetail.orders = lotteryOrderList;
            mLoteryOrderListList.add(orderDetail);

            mAdapter.notifyDataSetChanged();
        }
    }

    private void bindLotterySectionInfo(LotterySectionInfo section) {
        // TextUtils.isEmpty treats both a null and an empty winnerUserId as no winner yet.
        if (section != null && !TextUtils.isEmpty(section.winnerUserId)) { //显示当期幸运儿的抽奖信息
            this.mLotterySectionInfo = section;
            mAdapter.setWinnerUserId(section.winnerUserId);
            // With a winner still in progress or awaiting the draw, only placeholder text is shown
            // and no order list is requested.
            switch (section.status) {
                case LotterySectionInfo.STATUS_ING:
                    tvLuckyNum.setText(Html.fromHtml(getString(R.string.this_section_lottery_number_str, "夺宝中")));
                    tvTime.setText(getString(R.string.timey_time, "夺宝中"));
                    break;
                case LotterySectionInfo.STATUS_COMPLETE:
                    tvLuckyNum.setText(Html.fromHtml(getString(R.string.this_section_lottery_number_str, "待开奖")));
                    tvTime.setText(getString(R.string.timey_time, "待开奖"));
                    break;

                // Any other status counts as drawn: the winning number is stored before the
                // winner's orders are requested, so bindView can pass it on.
                default:
                    tvLuckyNum.setText(Html.fromHtml(getString(R.string.this_section_lottery_number, section.winningNumber)));
                    winningNumber = section.winningNumber;

                    //加载每人抽奖信息
                    HttpController.getInstance().getLotteryOrderList(mHandler, productId, sectionNumber, section.winnerUserId);
                    tvTime.setText(Html.fromHtml(getString(R.string.timey_time, section.lotteryDrawTime)));
                    break;
            }

        } else {
            //显示个人的抽奖信息
            HttpController.getInstance().getLotteryOrderList(mMyOrdersHandler, productId, sectionNumber, UserManager.getInstance().getUserId());
        }
    }

    /**
     * Handles section replies (3) and winner order lists (9); each message first marks loading
     * complete.
     */
    private static class CrowdFundHandler extends Handler {

        WeakReference<JoinDetailActivity> reference;

        public CrowdFundHandler(JoinDetailActivity activity) {
            reference = new WeakReference<JoinDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JoinDetailActivity activity = reference.get();
            if (activity != null) {
                activity.loadingComplete();
                switch (msg.what) {
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                    case 9:
                        // The cast is unchecked and relies on code 9 carrying a List of
                        // LotteryOrder.
                        List<LotteryOrder> tempList = (List<LotteryOrder>) msg.obj;
                        activity.bindView(tempList);
                        break;
                    case 3:
                        LotterySectionInfo lotterySectionInfo = (LotterySectionInfo) msg.obj;
                        activity.bindLotterySectionInfo(lotterySectionInfo);
                        break;
                }
            }
        }
    }

    /**
     * Handles only code 9, as the current user's orders; other codes go to handlerDefaultMsg.
     */
    private static class CrowdFundHandler1 extends Handler {

        WeakReference<JoinDetailActivity> reference;

        public CrowdFundHandler1(JoinDetailActivity activity) {
            reference = new WeakReference<JoinDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JoinDetailActivity activity = reference.get();
            if (activity != null) {
                activity.loadingComplete();
                switch (msg.what) {
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                    case 9:
                        List<LotteryOrder> tempList = (List<LotteryOrder>) msg.obj;
                        activity.bindMyOrders(tempList);
                        break;
                }
            }
        }
    }

}
