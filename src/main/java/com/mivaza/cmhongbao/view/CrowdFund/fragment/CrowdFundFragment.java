/*
 * Shows the lottery product grid along with the user's balance, buttons to their entries and
 * shipping address, and a winner broadcast that refreshes itself. A pull refresh reloads page 1 of
 * products, the default address and the account info. It also starts on its own 300 ms after the
 * view is created. Scrolling to within three items of the end requests mProductPage through a
 * second handler. CrowdFundHandler routes every reply back into the fragment's fields, and its
 * loadsMore flag decides whether a product reply replaces or extends mProducts and whether
 * isLoading is cleared. A runnable polls the latest winner every 10 seconds while the fragment is
 * resumed and shown, and bus signals start balance reloads or full refreshes.
 */
package com.mivaza.cmhongbao.view.CrowdFund.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.RecyclerView.CrowedFundAdapter;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.Http.Product;
import com.mivaza.cmhongbao.bean.Http.WinningInfo;
import com.mivaza.cmhongbao.bean.ShoppingAddress;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.CrowdFund.LotteryAddressActivity;
import com.mivaza.cmhongbao.view.CrowdFund.MyCrowdFundActivity;
import com.mivaza.cmhongbao.view.Login.LoginActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝
 */
public class CrowdFundFragment extends Fragment implements View.OnClickListener {
    private TextView mBroadCastTV;
    private PtrFrameLayout ptrFrame;
    private CoordinatorLayout mCoordinatorLayout;
    private View myCrowedFundBtn,myShippingAddressBtn;
    private CheckBox mBalanceVisibleCB;
    private TextView mBalanceTV;
    private RecyclerView recyclerView;
    private CrowedFundAdapter mAdapter;
    private List<Product> mProducts=new ArrayList<>();
    /**
     * Number of the next product page to request. It is set to 1 when a refresh is sent and raised
     * by each non-empty product reply, so after a refresh reply with items it is 2 and the next
     * scroll asks for page 2.
     */
    private int mProductPage=1;
    /**
     * True while a page request from the scroll listener is pending; only replies on mPageHandler
     * clear it.
     */
    private boolean isLoading=false;
    /**
     * Set when a product reply is empty, which stops scroll paging until the next refresh resets
     * it.
     */
    private boolean isLoadAll=false;
    /**
     * Takes the refresh product replies, which replace the list, as well as the address, account
     * and winner replies.
     */
    private CrowdFundHandler mHandler=new CrowdFundHandler(this,false);
    /**
     * Takes the replies to the next-page requests sent on scrolling: they are appended, and only
     * they end isLoading.
     */
    private CrowdFundHandler mPageHandler=new CrowdFundHandler(this,true);
    /**
     * Last account info received; until the first reply it is null and the balance shows as 0.0.
     */
    private MyAccountInfo myAccountInfo;
    private long winningProductId;//当前弹出的中奖产品id，新的中奖消息id不一样再弹出
    private long winningSectionNumber;
    private ShoppingAddress mAddress;//当前已设置的地址

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive events
        // between the two calls.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_crowed_fund, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mBroadCastTV= (TextView) view.findViewById(R.id.tv_lottery_broadcast);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        mCoordinatorLayout= (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // These lookups go through the private findViewById helper, which reads getView(); that
        // works here because the view from onCreateView is already attached to the fragment when
        // onViewCreated runs.
        myCrowedFundBtn=findViewById(R.id.myCrowedFundBtn);
        myShippingAddressBtn=findViewById(R.id.myShippingAddressBtn);

        mBalanceTV= (TextView) findViewById(R.id.tv_balance);
        mBalanceVisibleCB= (CheckBox) findViewById(R.id.cb_balance_visible);
        // The checkbox starts from the app-wide flag, and the listener below keeps that flag and
        // the "eye" preferences file in step with each change.
        mBalanceVisibleCB.setChecked(AppContext.isWealthVisible);
        mBalanceVisibleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppContext.isWealthVisible=isChecked;
                SharedPreferences shp = AppContext.appBaseContext.getSharedPreferences("eye", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shp.edit();
                editor.putBoolean("visible",isChecked);
                editor.apply();
            }
        });
        // A tap first toggles the box, which fires the change listener, and then reaches onClick,
        // which redraws the balance from the flag the listener has just set.
        mBalanceVisibleCB.setOnClickListener(this);
        myCrowedFundBtn.setOnClickListener(this);
        myShippingAddressBtn.setOnClickListener(this);

        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),2));
        recyclerView.setAdapter(mAdapter=new CrowedFundAdapter(getContext(),mProducts));
        recyclerView.addOnScrollListener(mScrollListener);
        //设置PtrFrame
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1. The handler clears mProducts when the refresh
                // reply arrives.
                mProductPage=1;
                isLoadAll=false;
                HttpController.getInstance().getLotteryProductList(mHandler,mProductPage);
                // The address and account replies come back on the same handler and only update
                // mAddress and the balance, never the refresh header.
                HttpController.getInstance().getMyShippingAddress(mHandler);
                HttpController.getInstance().getMyAccountInfo(mHandler);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the coordinator layout reports no active nested-scroll
                // axis, so a pull does not start while its content is scrolling.
                return mCoordinatorLayout.getNestedScrollAxes()==ViewCompat.SCROLL_AXIS_NONE;
            }
        });

        //刷新数据
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.cb_balance_visible:
               refresh();
                break;
            case R.id.myCrowedFundBtn:
                Intent intent = new Intent(getContext(), MyCrowdFundActivity.class);
                startActivity(intent);
                break;
            case R.id.myShippingAddressBtn:
                intent=new Intent(getContext(),LotteryAddressActivity.class);
                // Passes the last known address, which is null until the address reply or a bus
                // event has set it.
                intent.putExtra("ShoppingAddress",mAddress);
                startActivity(intent);
                break;
            case R.id.title_right:
                intent=new Intent(getContext(), WebActivity.class);
                intent.putExtra("title","夺宝说明");
                // The current time in milliseconds is added as a query parameter, so each open
                // uses a distinct URL.
                intent.putExtra("url",String.format("http://app.res.example/static/aboutLottery.html?t=%s",System.currentTimeMillis()+""));
                startActivity(intent);
                break;
        }
    }

    private void refresh(){
        // setChecked fires the change listener only when the state actually differs, so calling
        // refresh from onClick or onResume rewrites preferences only on a real change.
        if(AppContext.isWealthVisible){
            mBalanceVisibleCB.setChecked(true);
            // Shows the amount when the flag is on, using 0.0 while no account info has arrived;
            // otherwise the amount is masked as "***".
            mBalanceTV.setText(getString(R.string.rmb_num,myAccountInfo==null?0.0:myAccountInfo.balance+""));
        }else{
            mBalanceVisibleCB.setChecked(false);
            mBalanceTV.setText(getString(R.string.rmb_num,"***"));
        }
    }

    /**
     * Valid only while the fragment has a view, that is, from onCreateView returning until the
     * view is destroyed.
     */
    private View findViewById(int id){
        return getView().findViewById(id);
    }

    private RecyclerView.OnScrollListener mScrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(!isLoading&&!isLoadAll&&!ptrFrame.isRefreshing()){
                GridLayoutManager gridLayoutManager= (GridLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads ahead of the end: with 10 products, the request goes out once index 7 (10
                // - 3) is fully visible.
                if(lastPosition>=mProducts.size()-3){//最后一个以下的时候，即最后一个item可见的时候,距离底部3个的时候加载更多
                    isLoading=true;
                    // Sends the current mProductPage; the reply on mPageHandler appends the items
                    // and raises the page number.
                    HttpController.getInstance().getLotteryProductList(mPageHandler,mProductPage);
                }

            }
        }
    };

    /**
     * Static and holding the fragment only weakly, so queued replies do not keep a destroyed
     * fragment alive.
     */
    private static class CrowdFundHandler extends Handler {
        WeakReference<CrowdFundFragment> reference;
        private final boolean loadsMore;

        public CrowdFundHandler(CrowdFundFragment fragment,boolean loadsMore) {
            this.reference = new WeakReference<>(fragment);
            this.loadsMore=loadsMore;
        }

        @Override
        public void handleMessage(Message msg) {
            CrowdFundFragment fragment=reference.get();
            // Replies for a collected or detached fragment are dropped before any field or view is
            // touched.
            if(fragment==null||!fragment.isAdded()){
                return;
            }
            // Cleared for every reply to a page request, errors included, so paging can be
            // retried. Refresh, balance, address and winner replies leave a pending page alone.
            if(loadsMore){
                fragment.isLoading=false;
            }
            switch (msg.what) {
                case 1://产品列表
                    fragment.ptrFrame.refreshComplete();
                    // A refresh reply replaces the list, even when a page reply came in between.
                    if(!loadsMore){
                        // Set back to 1 before the increment below, so a refresh reply with items
                        // always leaves the next page at 2, even if a page reply came first.
                        fragment.mProductPage=1;
                        fragment.mProducts.clear();//刷新数据
                    }

                    List<Product> tempList = (List<Product>) msg.obj;
                    if(tempList==null||tempList.size()==0){//数据为空
                        // After a refresh this leaves an empty grid; after a page request it stops
                        // any further page requests.
                        fragment.isLoadAll=true;
                        fragment.mAdapter.notifyDataSetChanged();
                    }else {
                        fragment.mProducts.addAll(tempList);
                        fragment.mAdapter.notifyDataSetChanged();
                        // Raised only after a non-empty reply, so a failed page request asks for
                        // the same page again on the next scroll.
                        fragment.mProductPage++;
                    }
                    break;
                case 7://获取我的默认地址回调
                    fragment.mAddress= (ShoppingAddress) msg.obj;
                    break;
                case 101://账户金额信息
                    MyAccountInfo info= (MyAccountInfo) msg.obj;
                    if(info!=null){
                        fragment.myAccountInfo=info;
                        fragment.refresh();
                        // Posted on the bus so that other subscribers get the new account info
                        // too.
                        BusProvider.getInstance().post(info);
                    }
                    break;
                case 10://最新中奖消息
                    WinningInfo winningInfo= (WinningInfo) msg.obj;
                    fragment.bindWinningInfo(winningInfo);
                    break;
                default:
                    // Error or status codes close an open refresh header and are then reported
                    // through handlerDefaultMsg.
                    if(fragment.ptrFrame.isRefreshing()){
                        fragment.ptrFrame.refreshComplete();
                    }
                    fragment.handlerDefaultMsg(msg);
                    break;
            }
        }
    }

    @Subscribe
    public void onReciveSignal(String signal){
        // These three signals mean only the balance may have changed, so only account info is
        // reloaded; a lottery success runs the whole refresh, products included.
        if("acquried_redp".equals(signal)
                ||"balance_pay_succ".equals(signal)
                ||"balance_change".equals(signal)){
            HttpController.getInstance().getMyAccountInfo(mHandler);
        }else if("lottery_succ".equals(signal)){
            ptrFrame.autoRefresh();
        }
    }

    /**
     * Maps network and server status codes to short toasts. 90004 and 90005 show the text carried
     * in msg.obj, and 90005 also clears the user, posts "logout" on the bus and opens the login
     * screen. Other codes do nothing.
     */
    protected void handlerDefaultMsg(Message msg) {
        switch (msg.what) {
            case 90001:
                Toast.makeText(AppContext.getAppContext(), "网络未连接，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();
                break;
            case 90002:
                Toast.makeText(AppContext.getAppContext(), "连接异常",
                        Toast.LENGTH_SHORT).show();
                break;
            case 90003:
                Toast.makeText(AppContext.getAppContext(), "数据异常",
                        Toast.LENGTH_SHORT).show();
                break;
            case 90004://错误，弹出错误信息
                Toast.makeText(AppContext.getAppContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 90005:
                Toast.makeText(AppContext.getAppContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                UserManager.getInstance().setUser(null);
                BusProvider.getInstance().post("logout");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onShoppingAddressChange(ShoppingAddress address){
        // Keeps the address current when it changes on another screen, without waiting for the
        // next refresh.
        mAddress=address;
    }

    //定义Item间距
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration{
        /**
         * Divider colour comes from resources, and this one drawable is reused for every line by
         * changing its bounds.
         */
        private Drawable mDivider;
        private int mSpanCount;
        public DividerItemDecoration(Context context,int spanCount) {
            mDivider=new ColorDrawable(context.getResources().getColor(R.color.gray_divider));
            mSpanCount=spanCount;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int top=parent.getPaddingTop();
            int bottom=parent.getHeight()-parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            // Visits the first child of each row (every mSpanCount-th child) and draws a 1 px line
            // across the full padded width below it, which covers every cell in that row.
            for (int i = 0; i < childCount; i+=mSpanCount) {//底部分割线
                View child = parent.getChildAt(i);

                //绘制底部分隔线
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin, inside the 1 px gap that
                // getItemOffsets reserves.
                int topPosition = child.getBottom() + params.bottomMargin;
                int bottomPosition = topPosition + 1;
                mDivider.setBounds(left, topPosition, right, bottomPosition);
                mDivider.draw(c);

                if(i<mSpanCount-2){//右侧分割线
                    int leftPosition = child.getRight() + params.rightMargin;
                    int rightPosition = leftPosition + 1;
                    mDivider.setBounds(leftPosition, top, rightPosition, bottom);
                    mDivider.draw(c);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // In a two-column grid, even positions are the left cells, so they reserve 2 px on the
            // right for the vertical gap plus 1 px below; odd positions reserve only the 1 px
            // below.
            if(itemPosition%2==0){//偶数右边预留2px分隔线
                outRect.set(0,0,2,1);
            }else {//奇数下面预留1px用作分隔线
                outRect.set(0, 0, 0, 1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any pending poll is removed first, so showing the fragment again does not start a second
        // polling chain.
        mBroadCastTV.removeCallbacks(runnable);//取消以前的
        if(!hidden){
            getLotteryBroadcast();
            String className = this.getClass().getName();
            // Showing and hiding are reported as page start and end as well, because hiding a
            // fragment does not pause it.
            MobclickAgent.onPageStart(className.substring(className.lastIndexOf(".")));
        }else {
            String className = this.getClass().getName();
            MobclickAgent.onPageEnd(className.substring(className.lastIndexOf(".")));
        }
    }

    @Override
    public void onResume() {
        String className = this.getClass().getName();
        MobclickAgent.onPageStart(className.substring(className.lastIndexOf(".")));
        super.onResume();
        // Redraws the balance from the shared flag and the last account info whenever the fragment
        // resumes.
        refresh();
        mBroadCastTV.removeCallbacks(runnable);//取消以前的
        getLotteryBroadcast();
    }

    @Override
    public void onPause() {
        String className = this.getClass().getName();
        MobclickAgent.onPageEnd(className.substring(className.lastIndexOf(".")));
        super.onPause();
        // Stops the poll while the fragment is paused; onResume starts it again.
        mBroadCastTV.removeCallbacks(runnable);//后台不轮询
    }

    Runnable runnable=new Runnable() {
        @Override
        public void run() {//请求数据
            // Requests the latest winner on mHandler and then posts itself again, so it repeats
            // every 10 seconds until its callbacks are removed.
            HttpController.getInstance().getLatestWinningInfo(mHandler);
            mBroadCastTV.postDelayed(this,10000);
        }
    };


    private void getLotteryBroadcast(){
       //滚动效果目前好像没有实现。。只能每隔一定时间，滚进来一个
        mBroadCastTV.postDelayed(runnable,10000);
    }

    //轮询并显示最新的中奖消息
    private void bindWinningInfo(WinningInfo info) {
        // Only a new product and section pair is shown, so repeated replies about the same winner
        // leave the text alone.
        if(info!=null&&(info.productId!=winningProductId||info.sectionNumber!=winningSectionNumber)){//新的中奖id
           winningProductId=info.productId;
            winningSectionNumber=info.sectionNumber;
            mBroadCastTV.setText(Html.fromHtml(getString(R.string.congratiunations_xx_win,info.nickname,info.productName)));
            mBroadCastTV.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.winning_text);
            // The animation is set 5 seconds in and the text is hidden at 10 seconds, close to
            // when the next poll fires.
            mBroadCastTV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBroadCastTV.setAnimation(animation);
                }
            },5000);
            mBroadCastTV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBroadCastTV.setVisibility(View.GONE);
                }
            },10000);
        }
    }
}
