/*
 * Shows a ledger of account records under a balance header, filled page by page from
 * HttpController.getMyAccountRecord, whose replies arrive as Messages on a WealthHandler. The
 * first request and each pull-to-refresh pass an empty cursor. The scroll listener asks for the
 * next page with the last record's recordDate once the list bottom is reached. Two handlers share
 * the activity's list and flags: mHandler appends unless a pull refresh is running, and
 * mReloadHandler, used after an account-info event, clears first. isLoading blocks overlapping
 * requests, and isLoadAll stops paging after an empty reply.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.Http.HttpRunnables.AccountRecord;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.AccountRecordListAdapter;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.UI.Utils.DisplayUtils;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 财富账本的列表
 */
public class WealthActivity extends BaseActivity {

    @BindView(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.ptrlv_wealth)
    ListView wealthLV;
    @BindView(R.id.tv_balance)
    TextView mBalanceTV;
    @BindView(R.id.iv_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.tv_empty_view)
    TextView mEmptyView;

    private AccountRecordListAdapter mAdapter;
    private List<AccountRecord> mAccountRecordList = new ArrayList<>();
    /**
     * Holds the activity only weakly, so a reply arriving after the activity is gone is dropped.
     */
    private WealthHandler mHandler = new WealthHandler(this, false);

    /** Takes the replies to the first page asked for again after an account change: they replace the list. */
    private WealthHandler mReloadHandler = new WealthHandler(this, true);

    /**
     * Starts true because onCreate sends the first request itself, so scroll callbacks during the
     * first layout cannot start paging before that reply.
     */
    private boolean isLoading = true;
    /**
     * Set by a null or empty reply page and cleared again by a non-empty one.
     */
    private boolean isLoadAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth);

        // Defaults to 0 when the caller passed no balance, which shows as ￥0.00; 12.5 would show
        // as ￥12.50.
        float balance = getIntent().getFloatExtra("balance", 0);
        wealthLV.setDividerHeight(DisplayUtils.dp2px(this, 0.5f));
        View headView = getLayoutInflater().inflate(R.layout.header_wealth_list, null);

        mBalanceTV.setText(String.format("￥%.2f", balance));
        mBackBtn.setOnClickListener(this);

        // The false flag makes the header unselectable; it still counts in totalItemCount, which
        // the bottom check in onScroll compares against.
        wealthLV.addHeaderView(headView, null, false);
        wealthLV.setHeaderDividersEnabled(false);

        // The adapter is given the same list object the handlers change in place before calling
        // notifyDataSetChanged.
        mAdapter = new AccountRecordListAdapter(this, mAccountRecordList);
        wealthLV.setAdapter(mAdapter);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // An empty cursor asks for the first page; the handler sees isRefreshing and
                // clears the list before adding it.
                isLoading = true;
                HttpController.getInstance().getMyAccountRecord(mHandler, "");
            }
        });
        wealthLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // While any request is outstanding, further scroll callbacks at the bottom must
                // not send another request.
                if (isLoading) {
                    return;
                }

                if (!isLoadAll && mAccountRecordList != null && !mAccountRecordList.isEmpty()) {
                    // With 40 records, 40 % 20 == 0, so a third page is requested at the bottom;
                    // with 35 the last page was short, so none is.
                    int listSize = mAccountRecordList.size();

                    // a full page of 20 records means more may follow; load the next page at the bottom
                    if (listSize > 0 && listSize % 20 == 0
                            && firstVisibleItem + visibleItemCount == totalItemCount) {
                        isLoading = true;
                        // The last record's recordDate serves as the cursor for the next page.
                        HttpController.getInstance().getMyAccountRecord(mHandler,
                                mAccountRecordList.get(listSize - 1).recordDate);
                    }
                }
            }
        });

        //首次进入时显示加载框
        loading(null);
        //进入时先请求一次数据
        HttpController.getInstance().getMyAccountRecord(mHandler, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            default:
                // Other ids go to BaseActivity's click handling.
                super.onClick(v);
        }
    }

    @Subscribe
    public void onMyAccountInfoChange(MyAccountInfo myAccountInfo) {
        // Shows the raw balance value here, not the two-decimal format used in onCreate.
        mBalanceTV.setText("￥" + myAccountInfo.balance);
        isLoading = true;
        // Asks for the first page through mReloadHandler, whose reply clears the list even though
        // no pull refresh is running.
        HttpController.getInstance().getMyAccountRecord(mReloadHandler, "");
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        // Only forwards to BaseActivity; the override carries the @Subscribe annotation on this
        // class.
        super.onReciveSignal(signal);
    }

    private static class WealthHandler extends Handler {

        WeakReference<WealthActivity> reference;

        /**
         * True for mReloadHandler: its replies replace the list rather than appending.
         */
        private final boolean replacesList;

        WealthHandler(WealthActivity activity, boolean replacesList) {
            reference = new WeakReference<>(activity);
            this.replacesList = replacesList;
        }

        @Override
        public void handleMessage(Message msg) {
            WealthActivity activity = reference.get();
            if (activity == null) {
                return;
            }

            // The loading box and isLoading are cleared for every message, including ones sent to
            // the default branch, so paging can be tried again.
            activity.loadingComplete();
            activity.isLoading = false;
            switch (msg.what) {
                case 0:
                    // A pull refresh or a reload replaces the list; page loads append to it.
                    if (activity.ptrFrame.isRefreshing() || replacesList) {
                        activity.mAccountRecordList.clear();
                    }

                    List<AccountRecord> tempList = (List<AccountRecord>) msg.obj;

                    // An empty page ends paging; the empty view appears only when a pull refresh
                    // returned nothing.
                    if (tempList == null || tempList.isEmpty()) {
                        if (activity.ptrFrame.isRefreshing()) {
                            activity.mEmptyView.setVisibility(View.VISIBLE);
                        }
                        activity.isLoadAll = true;
                    } else {
                        activity.mEmptyView.setVisibility(View.GONE);
                        activity.mAccountRecordList.addAll(tempList);

                        // A non-empty page re-enables paging, though onScroll still requires the
                        // size to be a multiple of 20.
                        activity.isLoadAll = false;
                    }
                    activity.mAdapter.notifyDataSetChanged();

                    break;
                default:
                    // Other message codes go to BaseActivity's shared handling.
                    activity.handlerDefaultMsg(msg);
            }

            // Runs last because the isRefreshing checks above need the refresh still active when
            // they are made.
            activity.ptrFrame.refreshComplete();
        }

    }

}
