/*
 * Shows the details of one red packet and the paged list of people who got a share of it. onCreate
 * reads the packet id and owner flag from the intent, wires up the list and asks HttpController
 * for the packet info. The weak-reference handler receives that reply, fills the header through
 * bindView, then requests the first item page; later pages are requested from the scroll listener.
 * The handler and the scroll listener share mList, isLoading and isLoadAll to avoid overlapping
 * page requests and to stop once an empty page arrives.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;
import com.mivaza.cmhongbao.UI.View.RecycleViewDivider;
import com.mivaza.cmhongbao.adapter.RecyclerView.AcquiredDetailItemAdapter;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.AcquriedDetail;
import com.mivaza.cmhongbao.bean.Http.RedpDetailInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RedpAcquiredDetailActivity extends BaseActivity {
    @BindView(R.id.lv) RecyclerView mListView;
    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.tv_last_money) TextView tvLastMoney;
    @BindView(R.id.tv_sent_again_btn) Button tvSentAgainBtn;
    @BindView(R.id.ll_send_again) LinearLayout llSendAgain;
    @BindView(R.id.tv_rp_title) TextView tvRpTitle;
    @BindView(R.id.tv_create_time) TextView tvCeateTime;

    @BindView(R.id.iv_headImg) BezelImageView mHeadImg;
    @BindView(R.id.tv_nickName) TextView mNickNameTV;
    @BindView(R.id.tv_leftCout) TextView mLeftCountTV;
    @BindView(R.id.tv_end_tip) TextView tvEndTip;
    @BindView(R.id.tv_sendAgainTip) TextView tvSendAgainTip;

    private AcquiredDetailItemAdapter mAdapter;
    /**
     * Backing list shared with the adapter. Pages are appended in place, so the adapter shows them
     * after notifyDataSetChanged.
     */
    private List<AcquriedDetail> mList = new ArrayList<>();
    private RedpDetailInfo mInfo;

    private Handler mHandler = new AcquiredRedpDetailHandler(this);
    private static final int GET_REDP_ITEM_LIST = 100;
    private long redpId;
    /**
     * Starts true so scrolling cannot request a page before the first page has arrived. It is
     * cleared only after an item-list or other non-info message.
     */
    private boolean isLoading = true;
    /**
     * Set once a page comes back null or empty. After that the scroll listener never requests
     * again.
     */
    private boolean isLoadAll = false;
    private boolean fromOwner = false;

    private float mMaxMoney = 0;

    /**
     * Holds the activity weakly so queued replies do not keep a finished activity alive. Once the
     * activity has been collected, messages are dropped.
     */
    private static class AcquiredRedpDetailHandler extends Handler{
        WeakReference<RedpAcquiredDetailActivity> reference;
        AcquiredRedpDetailHandler(RedpAcquiredDetailActivity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            RedpAcquiredDetailActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // red packet info loaded
                    case 0:
                        // The info reply carries an array whose first element is the
                        // RedpDetailInfo. The item list is requested only after the header is
                        // bound, with -1 as the cursor for the first page.
                        Object[] objects = (Object[]) msg.obj;
                        activity.mInfo = (RedpDetailInfo) objects[0];
                        activity.bindView();
                        HttpController.getInstance().getSentRedpItemList(activity.mHandler, activity.redpId, -1L);
                        break;
                    case GET_REDP_ITEM_LIST:
                        List<AcquriedDetail> tempList = (List<AcquriedDetail>) msg.obj;
                        if(tempList == null || tempList.isEmpty()){
                            activity.isLoadAll = true;
                        }else{
                            activity.mList.addAll(tempList);
                        }
                        activity.mAdapter.notifyDataSetChanged();
                        // For a visitor, the amount is shown only when the current user owns the
                        // first entry; otherwise the end tip replaces it. This runs again after
                        // every page, but only the first entry is checked.
                        if(!activity.fromOwner && activity.mList != null && !activity.mList.isEmpty()){
                            AcquriedDetail firstItem = activity.mList.get(0);
                            if(UserManager.getInstance().getUserId().equals(firstItem.userId)){
                                activity.tvMoney.setVisibility(View.VISIBLE);
                                activity.tvMoney.setText(String.format("￥%.2f",firstItem.redpMoney));
                                activity.tvEndTip.setVisibility(View.GONE);
                            }else {
                                activity.tvMoney.setVisibility(View.GONE);
                                activity.tvEndTip.setVisibility(View.VISIBLE);
                            }

                        }
                        // A visitor with no entries at all gets the end tip.
                        if(!activity.fromOwner && (activity.mList == null || activity.mList.isEmpty())){
                            activity.tvMoney.setVisibility(View.GONE);
                            activity.tvEndTip.setVisibility(View.VISIBLE);
                        }
                        activity.loadingComplete();
                        activity.isLoading = false;
                        break;
                    // Any other message still ends the spinner and reopens paging before the base
                    // class handles it.
                    default:
                        activity.loadingComplete();
                        activity.isLoading = false;
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }



    /**
     * Fills the header from mInfo and does nothing until the info reply has arrived. A deleted
     * packet redirects to the exception screen and closes this one without filling the rest.
     */
    private void bindView() {
        if(mInfo != null){
            if(mAdapter != null){
                // The adapter gets the maximum amount before any items are listed, because the
                // item request is issued only after this method returns.
                mAdapter.setMaxMoney(mInfo.maxMoney);
            }

            tvRpTitle.setText(mInfo.title);
            tvRpTitle.setOnClickListener(this);
            tvCeateTime.setText(mInfo.createTime);
            titleCenter.setText("红包详情");
            if(mInfo.isRedpDeleted == 1){
                Intent intent = new Intent(this, RedpExceptionActivity.class);
                intent.putExtra("exception", "deleted");
                startActivity(intent);
                finish();
            }else{
                // The owner view needs both the intent flag and a sender id matching the current
                // user. The remainder is the total minus what was already handed out; for example,
                // totalFee 10 and sentRedpMoney 3.5 give 6.50.
                if(fromOwner && UserManager.getInstance().getUserId().equals(mInfo.senderUserId)){
                    llSendAgain.setVisibility(View.VISIBLE);
                    tvSentAgainBtn.setOnClickListener(this);
                    tvMoney.setVisibility(View.VISIBLE);
                    tvLastMoney.setVisibility(View.VISIBLE);
                    tvMoney.setText(String.format("￥%.2f",mInfo.totalFee));
                    tvEndTip.setVisibility(View.GONE);
                    tvLastMoney.setText("剩余" + String.format("%.2f元",mInfo.totalFee - mInfo.sentRedpMoney));
                    if(mInfo.isRefunded == 1){
                        tvLastMoney.append("(有退款)");
                    }
                    // Resending stays disabled while the status is not the expired label and some
                    // shares are still unclaimed.
                    if(!mInfo.getStatus().equals("已过期") && mInfo.sentRedpCount < mInfo.redpCount){
                        tvSentAgainBtn.setEnabled(false);
                        tvSendAgainTip.setText("红包推广结束后方可继续发");
                    }
                }else{
                    llSendAgain.setVisibility(View.GONE);
                    tvLastMoney.setVisibility(View.INVISIBLE);
                }
                if("000000000000000000000000000000000000".equals(mInfo.senderUserId)){
                    mHeadImg.setImageResource(R.mipmap.ic_launcher);
                    mNickNameTV.setText(getString(R.string.app_name));
                }else{
                    ImageLoader.getInstance().displayImage(mInfo.senderImageUrl, mHeadImg, AppContext.head_options);
                    mNickNameTV.setText(mInfo.senderName);
                }
                // The claimed count and the total count fill the acquried_count format string in
                // that order.
                mLeftCountTV.setText(getString(R.string.acquried_count,mInfo.sentRedpCount,mInfo.redpCount));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redpId = getIntent().getLongExtra("redpId",-1);
        fromOwner = getIntent().getBooleanExtra("fromOwner",false);
        // Without an id the screen closes before any layout is set, so no view field is touched.
        if(redpId == -1){
            finish();
        }else{
            setContentView(R.layout.activity_rp_acquried_detail_new);
            initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
            mAdapter = new AcquiredDetailItemAdapter(this,mList);
            mListView.setLayoutManager(new LinearLayoutManager(this));
            mListView.addItemDecoration(new RecycleViewDivider(this,R.drawable.divider_listview));
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int size = mList.size();
                    if(!isLoading && !isLoadAll){
                        // Pages hold 20 entries, so a size that is not a positive multiple of 20
                        // means the last page was short and nothing more is fetched. With 40
                        // entries and the last fully visible position at 39, the next request uses
                        // the redpItemId of entry 39 as its cursor.
                        if(size > 0 && size % 20 == 0){
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                            if(lastVisibleItem >= size-1){
                                isLoading = true;
                                HttpController.getInstance().getSentRedpItemList(mHandler,redpId,mList.get(size-1).redpItemId);
                            }
                        }
                    }
                }
            });
            // The spinner shown here is cleared by the handler when a list or other non-info
            // message arrives.
            loading("");
            HttpController.getInstance().getRedpInfo(mHandler, redpId, -1);
        }
    }
    @Subscribe
    @Override
    public void onReciveSignal(String msg) {
        super.onReciveSignal(msg);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and then each case opens another screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_sent_again_btn:
                Intent intent = new Intent(this,RedpacketActivity.class);
                intent.putExtra("redpId",redpId);
                intent.putExtra("copy",true);
                startActivity(intent);
                break;
            case R.id.tv_rp_title:
                // Guards against a click before the info reply has been stored. The whole
                // RedpDetailInfo is passed on together with the id.
                if(mInfo != null){
                    Intent intent1 = new Intent(this,ViewRpActivity.class);
                    intent1.putExtra("RedpDetailInfo",mInfo);
                    intent1.putExtra("redpId",redpId);
                    startActivity(intent1);
                }
                break;
        }
    }
}
