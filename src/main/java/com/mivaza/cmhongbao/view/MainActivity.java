/*
 * Main screen with two tabs, the red-packet feed and the crowd-fund fragment, switched by showTab,
 * and title-bar buttons that depend on the selected tab. The feed is a pull-to-refresh ListView
 * with a banner pager as its header. refreshFeed requests banners and the first card page, and
 * scrolling to the end requests the next page, keyed by the last card's id. Three FeedHandler
 * instances, each tagged with a kind, route HTTP replies into onFeedReply, which fills mCards and
 * mBanners and turns card and banner clicks into detail or web screens. The screen posts the
 * register-success signal on the bus when it is created.
 */
package com.mivaza.cmhongbao.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.adapter.IndexPageCardAdapter;
import com.mivaza.cmhongbao.bean.Banner;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.bean.Http.RedpDetailInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.CrowdFund.fragment.CrowdFundFragment;
import com.mivaza.cmhongbao.view.personalcenter.PersonalCenterActivity;
import com.mivaza.cmhongbao.view.redpacket.RedpacketDetailActivity;
import com.mivaza.cmhongbao.view.redpacket.SendRedpacketActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 主页：红包页（卡片列表）和夺宝页两个标签。标题栏左边进入个人中心，右边在红包页发红包、在夺宝页看夺宝说明。
 * 打开时发出 "register_succ"，登录和注册各页收到后关闭。
 */
public class MainActivity extends BaseActivity {

    private View mRedpacketTab;
    private View mCrowdFundTab;
    /**
     * Created once and added in onCreate; showTab only shows or hides it, so its state survives
     * tab switches.
     */
    private CrowdFundFragment mCrowdFundFragment = new CrowdFundFragment();

    // the red packet page: banners over the cards
    private static final int FEED_CARDS = 1;
    /**
     * The kind tags let onFeedReply tell which request a reply answers, because every kind uses
     * what 0 for success.
     */
    private static final int FEED_BANNERS = 2;
    private static final int FEED_CLICKS = 3;
    private final Handler mCardHandler = new FeedHandler(this, FEED_CARDS);
    private final Handler mBannerHandler = new FeedHandler(this, FEED_BANNERS);
    /** The card adapter and the banners report here: a packet's summary (what 0) and an article's address (666). */
    private final Handler mHandler = new FeedHandler(this, FEED_CLICKS);
    /**
     * This is the list given to the card adapter; onFeedReply changes it in place and then
     * notifies the adapter.
     */
    private final List<IndexPageCard> mCards = new ArrayList<>();
    private final List<Banner> mBanners = new ArrayList<>();
    private IndexPageCardAdapter mCardAdapter;
    private PtrFrameLayout mPtrFrame;
    private ViewPager mBannerPager;
    /**
     * True from loadCards until a card reply arrives, so scrolling cannot start another page while
     * one is pending.
     */
    private boolean mLoadingCards;
    /**
     * Records whether the pending card request is a refresh, which replaces the list, or a next
     * page, which is appended.
     */
    private boolean mFirstPage;
    /**
     * Set when a page comes back empty or null; this stops loading on scroll until a refresh
     * returns cards again.
     */
    private boolean mAllCardsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(R.string.app_name);
        // Removes the back-arrow drawable so the left title item shows only the "me" text.
        titleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleLeft.setText(R.string.me);
        mRedpacketTab = findViewById(R.id.tv_tab_redpacket);
        mCrowdFundTab = findViewById(R.id.tv_tab_crowdfund);
        mRedpacketTab.setOnClickListener(this);
        mCrowdFundTab.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_crowd_fund, mCrowdFundFragment).commit();
        showTab(mRedpacketTab);
        initFeed();
        // Posted each time this screen is created, including when it is recreated.
        BusProvider.getInstance().post(BusProvider.SIGNAL_REGISTER_SUCC);
    }

    /** Shows the red packet page or the crowd fund page. */
    private void showTab(View tab) {
        // The selection flags are also the tab state: onClick reads mRedpacketTab.isSelected() to
        // decide what the right title button does.
        mRedpacketTab.setSelected(tab == mRedpacketTab);
        mCrowdFundTab.setSelected(tab == mCrowdFundTab);
        findViewById(R.id.fl_feed).setVisibility(tab == mRedpacketTab ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_crowd_fund).setVisibility(tab == mCrowdFundTab ? View.VISIBLE : View.GONE);
        titleRight.setText(tab == mRedpacketTab ? R.string.send_redpacket : R.string.crowd_fund_explain);
        // The fragment is hidden as well as its container, so it also knows whether it is in view.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        (tab == mCrowdFundTab ? t.show(mCrowdFundFragment) : t.hide(mCrowdFundFragment)).commit();
    }

    @Override
    public void onClick(View v) {
        // Handled ids return early; only other ids reach BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.title_left:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                return;
            case R.id.title_right:
                // on the red packet page: send a red packet; on the crowd fund page: its explanation
                if (mRedpacketTab.isSelected()) {
                    startActivity(new Intent(this, SendRedpacketActivity.class));
                } else {
                    // Hands the title view's click to the fragment, which shows its explanation.
                    mCrowdFundFragment.onClick(v);
                }
                return;
            case R.id.tv_tab_redpacket:
            case R.id.tv_tab_crowdfund:
                showTab(v);
                return;
        }
        super.onClick(v);
    }

    private void initFeed() {
        ListView cardList = (ListView) findViewById(R.id.lv_cards);
        // Inflated against the list for layout params but not attached, then added as a header, so
        // totalItemCount in onScroll counts it as one extra row.
        View header = getLayoutInflater().inflate(R.layout.header_banner, cardList, false);
        mBannerPager = (ViewPager) header.findViewById(R.id.vp_banner);
        mBannerPager.setAdapter(new BannerAdapter());
        ((CirclePageIndicator) header.findViewById(R.id.indicator_banner)).setViewPager(mBannerPager);
        cardList.addHeaderView(header);
        mCardAdapter = new IndexPageCardAdapter(this, mCards, mHandler);
        cardList.setAdapter(mCardAdapter);
        cardList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the last card in sight: the page after it
                if (!mLoadingCards && !mAllCardsLoaded && !mCards.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadCards(false);
                }
            }
        });
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.ptr_feed);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull calls loadCards without checking mLoadingCards, so it can overlap a page
                // that is already loading.
                refreshFeed();
            }
        });
        // Runs the first load without waiting for a pull gesture.
        refreshFeed();
    }

    private void refreshFeed() {
        // Banners and cards are requested separately; only the card reply ends the pull-to-refresh
        // animation.
        HttpController.getInstance().getBannerList(mBannerHandler);
        loadCards(true);
    }

    /** The first page of cards, or the page after the last card. */
    private void loadCards(boolean firstPage) {
        mLoadingCards = true;
        mFirstPage = firstPage;
        // -1 requests the first page; otherwise the last card's id is the cursor, e.g. cards
        // ending at cardId 42 request 42.
        HttpController.getInstance().getMyCardList(mCardHandler, firstPage ? -1 : mCards.get(mCards.size() - 1).cardId);
    }

    @SuppressWarnings("unchecked")
    private void onFeedReply(int kind, Message msg) {
        if (kind == FEED_CARDS) {
            // Reset for every card reply, including failures, so a failed page can be retried by
            // scrolling again.
            mLoadingCards = false;
            mPtrFrame.refreshComplete();
        }
        if (msg.what == 0 && kind == FEED_CARDS) {
            List<IndexPageCard> page = (List<IndexPageCard>) msg.obj;
            if (mFirstPage) {
                mCards.clear();
            }
            // After a refresh whose reply is empty, the list is cleared and also marked complete.
            mAllCardsLoaded = page == null || page.isEmpty();
            if (page != null) {
                mCards.addAll(page);
            }
            mCardAdapter.notifyDataSetChanged();
        } else if (msg.what == 0 && kind == FEED_BANNERS) {
            mBanners.clear();
            if (msg.obj != null) {
                mBanners.addAll((List<Banner>) msg.obj);
            }
            // Works with getItemPosition returning POSITION_NONE, so the pager rebuilds every page
            // from the new list.
            mBannerPager.getAdapter().notifyDataSetChanged();
        } else if (msg.what == 0 && kind == FEED_CLICKS) {
            // a red packet card's summary: {RedpDetailInfo, cardId, redpId}
            Object[] reply = (Object[]) msg.obj;
            // No detail came back, so only a toast is shown and no screen opens.
            if (reply[0] == null) {
                ToastUtils.showMsg("请稍后再试");
                return;
            }
            Intent intent = new Intent(this, RedpacketDetailActivity.class);
            intent.putExtra("RedpDetailInfo", (RedpDetailInfo) reply[0]);
            intent.putExtra("cardId", (Long) reply[1]);
            intent.putExtra("redpId", (Long) reply[2]);
            startActivity(intent);
        } else if (msg.what == 666) {
            // an article's address, {title, url}
            JSONObject article = (JSONObject) ((Map<String, Object>) msg.obj).get("JSONData");
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", article.optString("title"));
            intent.putExtra("url", article.optString("url"));
            startActivity(intent);
        } else {
            // Failures and any other codes go to the base class's default handling.
            handlerDefaultMsg(msg);
        }
    }

    /** Replies to the feed's requests; holds the screen weakly. */
    private static class FeedHandler extends Handler {
        /**
         * Held weakly so a pending request does not keep a closed screen in memory.
         */
        private final WeakReference<MainActivity> mActivity;
        private final int mKind;

        FeedHandler(MainActivity activity, int kind) {
            mActivity = new WeakReference<>(activity);
            mKind = kind;
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                activity.onFeedReply(mKind, msg);
            }
        }
    }

    /** One picture a banner; an article's banner opens the article. */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Follows mBanners, which onFeedReply replaces as a whole on each banner reply.
            return mBanners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Banner banner = mBanners.get(position);
            ImageView image = new ImageView(MainActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(banner.title);
            ImageLoader.getInstance().displayImage(banner.bannerImageUrl, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only article banners respond to a tap; other types do nothing.
                    if (banner.type == Banner.TYPE_ARTICLE) {
                        // Replies to mHandler with what 666, and onFeedReply then opens the
                        // article in WebActivity.
                        HttpController.getInstance().getArticleUrl(mHandler, banner.sourceId);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate every page on notifyDataSetChanged, so replaced
            // banners are shown.
            return POSITION_NONE;
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        // a packet was opened: its card shows the new state
        if (BusProvider.SIGNAL_ACQURIED_REDP.equals(signal)) {
            // Only redraws the current cards; nothing is requested again from the server.
            mCardAdapter.notifyDataSetChanged();
        }
    }
}
