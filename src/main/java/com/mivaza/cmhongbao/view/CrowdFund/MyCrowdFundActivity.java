/*
 * Lists the user's lottery orders with pull-to-refresh and paging on scroll. A refresh asks for
 * the first page with an empty cursor through mRefreshHandler. Scrolling to the last fully visible
 * item asks for the next page through mHandler, passing the createTime of the last item as the
 * cursor. Both handlers are the same class and differ only in whether a reply replaces or extends
 * mMyCrowedFundInfos. The flags isLoading and isLoadAll gate page requests, and a refresh runs 300
 * ms after creation and again on each lottery_succ signal.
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
import com.mivaza.cmhongbao.UI.View.RecycleViewDivider;
import com.mivaza.cmhongbao.adapter.RecyclerView.MyCrowedFundAdapter;
import com.mivaza.cmhongbao.bean.Http.MyCrowedFundInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCrowdFundActivity extends BaseActivity {

    /**
     * Passed to the adapter; the handlers change it in place and then call notifyDataSetChanged.
     */
    List<MyCrowedFundInfo> mMyCrowedFundInfos = new ArrayList<>();

    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private MyCrowedFundAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Takes load-more replies, which are appended to the list.
     */
    private MyCrowedFunHandler mHandler = new MyCrowedFunHandler(this, false);

    /** Takes the replies to the first page that a refresh asks for: they replace the list. */
    private MyCrowedFunHandler mRefreshHandler = new MyCrowedFunHandler(this, true);

    /**
     * isLoading blocks a second page request until a reply arrives. isLoadAll stops paging after
     * an empty page and is reset by each refresh.
     */
    private boolean isLoading = false;
    private boolean isLoadAll = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_crowed_fund);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.my_crowed_fund);

        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, R.drawable.divider_listview));
        recyclerView.setAdapter(mAdapter = new MyCrowedFundAdapter(this, mMyCrowedFundInfos));

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting isLoadAll lets paging resume after this refresh.
                isLoadAll = false;
                //请求第一页 抢购记录数据
                HttpController.getInstance().getMyLotteryOrderList(mRefreshHandler, "");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No page is requested while one is pending, all pages are in, a refresh is
                // running, or the list is empty, since an empty list has no last createTime to
                // page from.
                if(isLoading || isLoadAll || ptrFrame.isRefreshing() || mMyCrowedFundInfos.isEmpty()){
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // The request fires when the last item is fully visible, for example position 19
                // of 20 items. isLoading is set first so the next scroll events don't send the
                // request again.
                if(lastPosition == mMyCrowedFundInfos.size() - 1){
                    isLoading = true;
                    HttpController.getInstance().getMyLotteryOrderList(mHandler, mMyCrowedFundInfos.get(mMyCrowedFundInfos.size() - 1).createTime);
                }
            }
        });

        // The first load is this automatic refresh, which runs 300 ms after onCreate and goes
        // through onRefreshBegin.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 300);

    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        if("lottery_succ".equals(signal)){//支付成功后刷新数据
            ptrFrame.autoRefresh();
        }
        super.onReciveSignal(signal);
    }

    private static class MyCrowedFunHandler extends Handler{

        WeakReference<MyCrowdFundActivity> reference;

        private final boolean replacesList;

        public MyCrowedFunHandler(MyCrowdFundActivity activity, boolean replacesList) {
            reference = new WeakReference<>(activity);
            this.replacesList = replacesList;
        }

        @Override
        public void handleMessage(Message msg) {
            MyCrowdFundActivity activity = reference.get();
            if(activity != null){
                // Every reply clears isLoading, so paging can try again even after an error.
                activity.loadingComplete();
                activity.isLoading = false;
                switch (msg.what){
                    case 6:
                        List<MyCrowedFundInfo> tempList = (List<MyCrowedFundInfo>) msg.obj;
                        // Whether a reply counts as a refresh or a load-more depends on the
                        // request that sent it, so a load-more answered during a refresh is
                        // appended. A refresh clears the list first, and an empty refresh shows
                        // the empty view.
                        if(replacesList) {
                            activity.mMyCrowedFundInfos.clear();
                            activity.ptrFrame.refreshComplete();
                            if(tempList == null || tempList.isEmpty()){
                                activity.mEmptyView.setVisibility(View.VISIBLE);
                                activity.mAdapter.notifyDataSetChanged();
                            }else{
                                activity.mEmptyView.setVisibility(View.GONE);
                                activity.mMyCrowedFundInfos.addAll(tempList);
                                activity.mAdapter.notifyDataSetChanged();
                            }
                        }else{//加载更多
                            // An empty page marks the end, and no more pages are asked for until
                            // the next refresh.
                            if(tempList == null || tempList.isEmpty()){
                                activity.isLoadAll = true;
                            }else {
                                activity.mMyCrowedFundInfos.addAll(tempList);
                                activity.mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        // Other codes also end the refresh indicator, so a failed refresh does not
                        // leave it running, and the base class then handles the message.
                        activity.ptrFrame.refreshComplete();
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }
}
