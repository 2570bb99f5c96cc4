/*
 * Shows one product's crowd-fund section: an image carousel, detail images, fill progress, and
 * action buttons chosen by the section's status and the current user's purchases. onCreate sends
 * two requests through mHandler, and the replies come back by msg.what: 2 goes to bindView, and 3
 * goes to bindLotterySectionInfo. bindLotterySectionInfo stores the section, then requests the
 * user's order (reply 4 goes to bindMyLotteryOrderInfo). For a section that is not in progress it
 * also requests the ongoing section (reply 5 goes to bindLotteryInfo). Because the order request
 * is only sent after mLotterySectionInfo is set, bindMyLotteryOrderInfo can read it. Clicks open
 * the count chooser and cashier desk, the past-sections list, or a new detail screen for the
 * ongoing section.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.AdapterLinearLayout;
import com.mivaza.cmhongbao.UI.View.ImageViewPager;
import com.mivaza.cmhongbao.adapter.DetailImgsALLAdapter;
import com.mivaza.cmhongbao.adapter.ImageVPAdapter;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.LotterySectionInfo;
import com.mivaza.cmhongbao.bean.Http.MyLotteryOrderInfo;
import com.mivaza.cmhongbao.bean.Http.OngoingLotterySectionInfo;
import com.mivaza.cmhongbao.bean.Http.ProductInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CrowdFundDetailActivity extends BaseActivity {

    /**
     * The handler holds this activity only weakly, so a reply that arrives after the activity is
     * collected is dropped instead of keeping it alive.
     */
    private ProductDetailHandler mHandler = new ProductDetailHandler(this);

    /**
     * bindView clears and refills this same list and then notifies the adapter built with it in
     * onCreate, so the list object must not be replaced.
     */
    private List<String> imgUrls = new ArrayList<>();
    private ImageViewPager viewpager;

    private TextView tvProductTitle;
    private ProgressBar progressBar;
    private TextView mTotalManTimeTV;
    private TextView mLeftManTimeTV;
    private Button mJoinNowBtn;
    private long mProductId;
    private long mSectionNumber;
    private AdapterLinearLayout mDetailImgALL;
    private ImageVPAdapter mTopImgAdapter;
    //获取商品详情，循环显示
    private CirclePageIndicator mPageIndicator;
    private ProductInfo mProductInfo;
    private LotterySectionInfo mLotterySectionInfo;
    /**
     * Passed to showChooseCountWindow on a join or add click; it holds 1 until a section reply
     * sets it to leftManTime.
     */
    private int mLeftTime = 1;
    private TextView mSectionNumberTV;
    private Button mNewSectionBtn;
    private OngoingLotterySectionInfo mOngoingLotterySectionInfo;
    private View mNewSection;
    private View mAddLottery;
    private TextView mJoinedCount;
    private Button mAddLotteryBtn;
    private View mOldTimeBtn;
    private String mProductName;
    private TextView mJoinedCountTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowed_fund_detail);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.crowed_fund_detail);

        Intent intent = getIntent();

        // A missing extra leaves -1, which is sent unchanged in both requests below.
        mProductId = intent.getLongExtra("productId", -1);
        mSectionNumber = intent.getLongExtra("sectionNumber", -1);
        viewpager = (ImageViewPager) findViewById(R.id.viewpager);//顶部轮播图
        mDetailImgALL = (AdapterLinearLayout) findViewById(R.id.all_detail_imgs);
        // The assignment inside the call keeps the adapter so bindView can notify it later.
        viewpager.setAdapter(mTopImgAdapter =  new ImageVPAdapter(this, imgUrls));

        mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is attached after the adapter is set, so it follows the pager's pages.
        mPageIndicator.setViewPager(viewpager);

        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTotalManTimeTV = (TextView) findViewById(R.id.tv_totalManTime);
        mLeftManTimeTV = (TextView) findViewById(R.id.tv_leftManTime);

        mSectionNumberTV = (TextView) findViewById(R.id.tv_section_number);

        mJoinNowBtn = (Button) findViewById(R.id.btn_join_now);
        // This activity is the shared click listener; onClick tells the buttons apart by view id.
        mJoinNowBtn.setOnClickListener(this);

        mAddLottery = findViewById(R.id.ll_add_lottery);

        mJoinedCount = (TextView) findViewById(R.id.tv_join_count);

        mAddLotteryBtn = (Button) findViewById(R.id.btn_add_now);
        mAddLotteryBtn.setOnClickListener(this);

        mNewSection = findViewById(R.id.ll_new_section);

        mNewSectionBtn = (Button) findViewById(R.id.btn_new_section);
        mNewSectionBtn.setOnClickListener(this);

        mOldTimeBtn = findViewById(R.id.oldTimeyBtn);
        mOldTimeBtn.setOnClickListener(this);

        mJoinedCountTV = (TextView) findViewById(R.id.tv_join_count_tip);

        //获取商品信息
        HttpController.getInstance().getProductInfo(mHandler, mProductId);
        //获取期次信息
        HttpController.getInstance().getLotterySectionInfo(mHandler, mProductId, mSectionNumber);
    }

    /**
     * Chooses between the join button, the add area and the joined tip; a null order or a
     * buyAmount of 0 counts as not joined. It reads mLotterySectionInfo, which is set before this
     * order is requested.
     */
    private void bindMyLotteryOrderInfo(MyLotteryOrderInfo myLotteryOrderInfo) {
        // In progress: a user with no purchase sees the join button; a user with purchases sees
        // the add area and their count.
        if (mLotterySectionInfo.status == LotterySectionInfo.STATUS_ING) {
            if (myLotteryOrderInfo == null || myLotteryOrderInfo.buyAmount == 0) {
                //显示立即参与按钮
                mJoinNowBtn.setVisibility(View.VISIBLE);

                mJoinedCountTV.setVisibility(View.GONE);
            } else {
                //显示追加区域
                mJoinNowBtn.setVisibility(View.GONE);
                mAddLottery.setVisibility(View.VISIBLE);
                //根据product_id显示参与次数
                mJoinedCount.setText(Html.fromHtml(getString(R.string.crowed_fund_count_you_have_joined,myLotteryOrderInfo.buyAmount)));
            }
        } else {
            //隐藏立即参与按钮
            mJoinNowBtn.setVisibility(View.GONE);

            // Not in progress: both purchase controls are hidden and only the joined tip may show.
            mAddLottery.setVisibility(View.GONE);

            if (myLotteryOrderInfo == null || myLotteryOrderInfo.buyAmount == 0) {
                mJoinedCountTV.setVisibility(View.GONE);
            } else {
                mJoinedCountTV.setVisibility(View.VISIBLE);
                // Only the winner's tip gets this activity as its click listener; the other branch
                // clears the listener, so the tip is not clickable for others.
                if (UserManager.getInstance().getUserId().equals(mLotterySectionInfo.winnerUserId)) { //是幸运者
                    mJoinedCountTV.setText(Html.fromHtml(getString(R.string.crowed_fund_count_you_have_joined_tip_2, myLotteryOrderInfo.buyAmount)));
                    mJoinedCountTV.setOnClickListener(this);
                } else { //不是幸运者
                    mJoinedCountTV.setText(Html.fromHtml(getString(R.string.crowed_fund_count_you_have_joined_tip_1, myLotteryOrderInfo.buyAmount)));
                    mJoinedCountTV.setOnClickListener(null);
                }
            }
        }
    }

    private void bindLotterySectionInfo(LotterySectionInfo section) {
        if (section != null) {
            this.mLotterySectionInfo = section;
            // Zero-pads the section number to five digits, e.g. 42 gives 100042, and characters 1
            // to 5 give 00042. It uses the number from the intent, not a field of the reply.
            mSectionNumberTV.setText("期号:" + String.valueOf(100000 + mSectionNumber).substring(1, 6));
            mTotalManTimeTV.setText("总共需" + section.totalManTime + "人次");
            // Multiplying before dividing keeps the integer percentage exact enough: total 200 and
            // left 50 give 150*100/200 = 75. Dividing first would give 0 for any count below the
            // total.
            progressBar.setProgress((section.totalManTime - section.leftManTime) * 100 / section.totalManTime);
            mLeftTime = section.leftManTime;
            //获取我的期次信息
            HttpController.getInstance().getMyLotteryOrderInfo(mHandler, mProductId, mSectionNumber);

            // With default listed first, every status other than STATUS_ING counts as ended and
            // triggers the ongoing-section request.
            switch (section.status) {
                default:
                    //获取正在对碰的期次，并显示新一期的入口
                    HttpController.getInstance().getOngoingLotterySectionInfo(mHandler, mProductId);
                    mLeftManTimeTV.setText("本期已结束");
                    break;
                case LotterySectionInfo.STATUS_ING:
                    mLeftManTimeTV.setText("还差" + section.leftManTime + "人");
                    break;
            }
        }
    }

    /**
     * A null reply hides the new-section entry; the stored value is also what the new-section
     * click checks.
     */
    private void bindLotteryInfo(OngoingLotterySectionInfo ongoingLotterySectionInfo) {
        mOngoingLotterySectionInfo = ongoingLotterySectionInfo;
        if (ongoingLotterySectionInfo == null) { //已到当前最大期次
            mNewSection.setVisibility(View.GONE);
        } else {
            mNewSection.setVisibility(View.VISIBLE);
        }
    }

    private void bindView(ProductInfo productInfo) {
        if (productInfo != null) {
            // A deleted product shows a toast and closes the screen without binding anything.
            if (productInfo.status == ProductInfo.STATUS_DELETE) {
                ToastUtils.showMsg("该商品已下架");
                finish();
            } else {
                mProductName = productInfo.productName;
                tvProductTitle.setText(productInfo.productName);

                // topImgUrls is comma separated, so "a,b" fills two carousel pages.
                String[] imgUrlArray = productInfo.topImgUrls.split(",");
                imgUrls.clear();
                for (String imgUrl : imgUrlArray) {
                    imgUrls.add(imgUrl);
                }
                mTopImgAdapter.notifyDataSetChanged();

                // A new adapter is built on every product reply, with no reuse of the old one.
                mDetailImgALL.setAdapter(new DetailImgsALLAdapter(this, productInfo.getDetailImgUrls()));

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.oldTimeyBtn: //往期喜讯对碰列表
                Intent intent = new Intent(this, TimeyCrowdFundListActivity.class);
                intent.putExtra("productId", mProductId);
                intent.putExtra("sectionNumber", mSectionNumber);
                // mProductName is null if the product reply has not arrived yet.
                intent.putExtra("productName", mProductName);
                startActivity(intent);
                break;
            case R.id.btn_join_now: //点击立即参与
            case R.id.btn_add_now: //点击追加
                // Join and add share this chooser; the confirm callback's obj is cast to Integer
                // and passed on as buyAmount.
                PopupWindowUtils.showChooseCountWindow(this, mLeftTime, new PopupWindowUtils.OnConfirmBtnClickListener() {
                    @Override
                    public void onClick(PopupWindow pw, int whichBtn, Object obj) {
                        Intent intent = new Intent(CrowdFundDetailActivity.this, LotteryCashierDeskActivity.class);
                        intent.putExtra("buyAmount", (Integer) obj);
                        intent.putExtra("productId", mProductId);
                        intent.putExtra("sectionNumber", mSectionNumber);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btn_new_section: //点击跳转到新一期
                if (mOngoingLotterySectionInfo != null) {
                    // Reuses the intent variable declared in the first case, since switch cases
                    // share one scope.
                    intent = new Intent(this, CrowdFundDetailActivity.class);
                    intent.putExtra("productId", mProductId);
                    intent.putExtra("sectionNumber", mOngoingLotterySectionInfo.sectionNumber);
                    startActivity(intent);
                    // Finishing replaces this screen, so Back does not return to the old section.
                    finish();
                }
                break;
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        // After a successful purchase, the section is reloaded; that reply re-requests the user's
        // order and refreshes the buttons.
        if ("lottery_succ".equals(signal)) {
            //更新期号表数据
            HttpController.getInstance().getLotterySectionInfo(mHandler, mProductId, mSectionNumber);

        }
        super.onReciveSignal(signal);
    }

    /**
     * Dispatches HTTP replies by msg.what to the bind methods, on the thread of the Looper it was
     * created on.
     */
    private static class  ProductDetailHandler extends Handler {

        WeakReference<CrowdFundDetailActivity> reference;

        public ProductDetailHandler(CrowdFundDetailActivity activity) {
            reference = new WeakReference<CrowdFundDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CrowdFundDetailActivity activity = reference.get();
            if (activity != null) {
                // Loading is marked complete for every message, including unrecognised ones.
                activity.loadingComplete();
                switch (msg.what) {
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                    case 2: {
                        ProductInfo productInfo = (ProductInfo) msg.obj;
                        activity.bindView(productInfo);
                        break;
                    }
                    case 3: {
                        LotterySectionInfo lotterySectionInfo = (LotterySectionInfo) msg.obj;
                        activity.bindLotterySectionInfo(lotterySectionInfo);
                        break;
                    }
                    case 4: {
                        MyLotteryOrderInfo myLotteryOrderInfo = (MyLotteryOrderInfo) msg.obj;
                        activity.bindMyLotteryOrderInfo(myLotteryOrderInfo);
                        break;
                    }
                    case 5: {
                        OngoingLotterySectionInfo ongoingLotterySectionInfo = (OngoingLotterySectionInfo) msg.obj;
                        activity.bindLotteryInfo(ongoingLotterySectionInfo);
                        break;
                    }

                }
            }
        }
    }
}
