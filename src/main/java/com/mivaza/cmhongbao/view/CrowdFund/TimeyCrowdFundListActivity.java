/*
 * Shows a product's earlier lottery sections in a pull-to-refresh list that loads more pages as
 * the user scrolls to the end. A refresh asks for the first page with -1 as the section cursor. It
 * starts on its own 300 ms after creation and again on each pull. Reaching the last row asks for
 * the page after the last loaded section number. Each kind of request answers through its own
 * MyCrowedFunHandler, which either replaces or extends the list the adapter also holds, while
 * isLoading and isLoadAll gate further page requests.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.RecyclerView.OldTimeyCrowedFundAdapter;
import com.mivaza.cmhongbao.bean.Http.LotterySection;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimeyCrowdFundListActivity extends BaseActivity {

    /**
     * This is the same list instance the adapter was built with, so the handler's clear and addAll
     * calls, followed by notifyDataSetChanged, are what the rows show.
     */
    List<LotterySection> mOldTimeCrowedFundInfos=new ArrayList<>();
    private TextView mEmptyView;
    private RecyclerView recyclerView;
    private OldTimeyCrowedFundAdapter mAdapter;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Takes the replies to the next-page requests sent from onScrolled; they are appended to the
     * list.
     */
    private MyCrowedFunHandler mHandler=new MyCrowedFunHandler(this,false);
    /**
     * Takes the replies to the first page that a pull refresh asks for: they replace the list.
     */
    private MyCrowedFunHandler mRefreshHandler=new MyCrowedFunHandler(this,true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_timey_crowed_fund);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.old_timey);
        // Both numbers default to -1 when the extra is missing. productId is final because the
        // refresh and scroll callbacks below capture it.
        final long productId=getIntent().getLongExtra("productId",-1);
        long sectionNumber=getIntent().getLongExtra("sectionNumber",-1);
        String productName=getIntent().getStringExtra("productName");

        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        ptrFrame= (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter=new OldTimeyCrowedFundAdapter(this,mOldTimeCrowedFundInfos,productId,productName));

        //设置PtrFrame
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts paging over, so an earlier empty page no longer blocks loading
                // more.
                isLoadAll=false;
                HttpController.getInstance().getProductLotterySectionList(mRefreshHandler,productId, -1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        //设置加载下一页数据监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is blocked while a page request is pending, after an empty page, during
                // a refresh, and while the list is empty, where the last position is -1.
                if(!isLoading&&!isLoadAll&&!ptrFrame.isRefreshing()&&!mOldTimeCrowedFundInfos.isEmpty()){
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // For example, with 20 rows loaded, a next-page request is sent once index 19
                    // is fully shown.
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if(lastPosition==mOldTimeCrowedFundInfos.size()-1){//最后一个以下的时候，即最后一个item可见的时候
                        // Set before the request so further scroll events during the call send no
                        // duplicates; the handler clears it on any reply.
                        isLoading=true;
                        // The last loaded section's number is the cursor for the next page.
                        HttpController.getInstance().getProductLotterySectionList(mHandler,productId,mOldTimeCrowedFundInfos.get(mOldTimeCrowedFundInfos.size()-1).sectionNumber);
                    }

                }
            }
        });

        //刷新数据
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and calls onRefreshBegin, which sends the
                // first-page request; it runs from a posted runnable rather than inline in
                // onCreate.
                ptrFrame.autoRefresh();
            }
        },300);
    }

    /**
     * True while a next-page request is pending. It is set only in onScrolled and cleared by every
     * handler reply, refresh replies included.
     */
    private boolean isLoading=false;
    /**
     * Set when a page reply comes back empty, meaning no older sections remain; each refresh
     * resets it.
     */
    private boolean isLoadAll=false;

    /**
     * Static and holding the activity only weakly, so queued replies do not keep a finished
     * activity alive; replies that arrive after it is collected are dropped.
     */
    private static class MyCrowedFunHandler extends Handler {
        WeakReference<TimeyCrowdFundListActivity> reference;
        private final boolean replacesList;

        public MyCrowedFunHandler(TimeyCrowdFundListActivity activity,boolean replacesList) {
            this.reference = new WeakReference<TimeyCrowdFundListActivity>(activity);
            this.replacesList=replacesList;
        }

        @Override
        public void handleMessage(Message msg) {
            TimeyCrowdFundListActivity activity=reference.get();
            if(activity!=null){
                // Runs before the reply code is checked, so error replies also end the loading
                // state and a later scroll can retry.
                activity.loadingComplete();
                activity.isLoading=false;
                switch (msg.what) {
                    case 8://往期列表
                        List<LotterySection> tempList = (List<LotterySection>) msg.obj;
                        // The reply kind is given by the request that sent it: a refresh reply
                        // replaces the list, a page reply is appended.
                        if(replacesList){
                            activity.mOldTimeCrowedFundInfos.clear();
                            activity.ptrFrame.refreshComplete();
                            if(tempList==null||tempList.isEmpty()){//数据为空的时候也刷新emptyView
                                activity.mEmptyView.setVisibility(View.VISIBLE);
                                activity.mAdapter.notifyDataSetChanged();
                            }else {
                                activity.mEmptyView.setVisibility(View.GONE);
                                activity.mOldTimeCrowedFundInfos.addAll(tempList);
                                activity.mAdapter.notifyDataSetChanged();
                            }

                        }else {
                            // An empty page stops paging until the next refresh and leaves the
                            // list and adapter as they were.
                            if(tempList==null||tempList.isEmpty()){
                                activity.isLoadAll=true;
                            }else {
                                activity.mOldTimeCrowedFundInfos.addAll(tempList);
                                activity.mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Other codes are error or status replies: an open refresh header is
                        // closed so it does not keep spinning, then the base class handles the
                        // message.
                        if(activity.ptrFrame.isRefreshing()){
                            activity.ptrFrame.refreshComplete();
                        }
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String msg) {
        super.onReciveSignal(msg);
    }
}
