/*
 * Shows one red packet: a title, a paged photo pager with an indicator and arrow buttons, and an
 * open button. The packet data comes from the intent extras RedpDetailInfo, redpId and cardId, and
 * the sender's name and image come from the card stored under cardId. Tapping open calls
 * HttpController.acquireRedp. The reply comes back through RedpDetailHandler, which records the
 * packet's status in RpRecordDao and posts "acquried_redp" on the bus. Depending on the reply, it
 * then either moves to RedpAcquiredDetailActivity or plays the coin animation and, a second later,
 * stacks a RedpacketFragment. The report dialog sends a chosen reason through the same handler.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.ADViewPager;
import com.mivaza.cmhongbao.UI.View.CoinAnimation;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.adapter.RpAdAdapter;
import com.mivaza.cmhongbao.adapter.SimpleKeyWordAdapter;
import com.mivaza.cmhongbao.bean.Http.AcquireRedpInfo;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.bean.Http.RedpDetailInfo;
import com.mivaza.cmhongbao.database.dao.IndexPageCardDao;
import com.mivaza.cmhongbao.database.dao.RpRecordDao;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.redpacket.fragment.RedpacketFragment;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;
import com.squareup.otto.Subscribe;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RedpacketDetailActivity extends BaseActivity {
    @BindView(R.id.iv_open_rp_btn)
    ImageView mOpenRpBtn;
    @BindView(R.id.coinView)
    CoinAnimation coinView;
    @BindView(R.id.viewPager)
    ADViewPager mViewPager;
    @BindView(R.id.tv_back_btn)
    ImageView tvBackBtn;
    @BindView(R.id.tv_report_btn)
    TextView tvReportBtn;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;
    @BindView(R.id.iv_left_btn)
    ImageView mLastPageBtn;
    @BindView(R.id.iv_right_btn)
    ImageView mNextPageBtn;
    @BindView(R.id.tv_clock)
    TextView mClockTV;
    @BindView(R.id.tv_rp_title)
    TextView mRpTitleTV;
    /**
     * Both ids default to -1 when the extra is absent, and that value is passed as is to the DAO
     * and HTTP calls.
     */
    private long redpId = -1;
    private long cardId = -1;
    private RedpDetailInfo mInfo;
    private Dialog mReportDlg;
    private String reason;
    private RpAdAdapter mAdatper;
    private IndexPageCard.RedpacketInfo info;
    private String senderImageUrl;
    private String senderName;
    private AcquireRedpInfo mAcquireRedpInfo;
    /**
     * The handler is created during field initialisation, so it binds to the looper of the thread
     * building the activity. It holds the activity only weakly, so a late HTTP reply does not keep
     * a closed screen alive.
     */
    private Handler mHandler = new RedpDetailHandler(this);
    private static class RedpDetailHandler extends Handler {
        WeakReference<RedpacketDetailActivity> reference;
        RedpDetailHandler(RedpacketDetailActivity activity) {
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the reply is dropped with no UI work.
            RedpacketDetailActivity activity = reference.get();
            if (activity != null) {
                // Every reply ends the loading state, and every reply but the report's brings the
                // open button back first. Case 2 then hides the button again.
                activity.loadingComplete();
                if (msg.what != 666)
                    activity.mOpenRpBtn.setVisibility(View.VISIBLE);
                switch (msg.what) {
                    case 2:
                        AcquireRedpInfo infoTemp = (AcquireRedpInfo) msg.obj;
                        activity.dispatchAcquriedInfo(infoTemp);
                        break;
                    case 666:
                        ToastUtils.showMsg("举报信息已发送");
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }
    /**
     * The open button is hidden on every path here, so after a null reply it stays hidden and only
     * the toast is shown.
     */
    private void dispatchAcquriedInfo(AcquireRedpInfo infoTemp) {
        mOpenRpBtn.setVisibility(View.GONE);
        if (infoTemp == null) {
            ToastUtils.showMsg("请稍后再试");
        } else {
            // If the packet is deleted, it is recorded as ended and the screen is replaced by the
            // acquired-detail screen with fromOwner set to true.
            if (infoTemp.isRedpDeleted == 1) {
                RpRecordDao.saveRecord(redpId, RpRecordDao.STATUS_END);
                BusProvider.getInstance().post("acquried_redp");
                Intent intent = new Intent(RedpacketDetailActivity.this, RedpAcquiredDetailActivity.class);
                intent.putExtra("redpId", redpId);
                intent.putExtra("fromOwner", true);
                startActivity(intent);
                finish();
            } else {
                // The amount is compared to zero with a tolerance instead of ==. For example,
                // 0.00005 counts as zero and is saved as STATUS_END, while 0.01 is saved as
                // STATUS_ACQURIED.
                if(Math.abs(infoTemp.redpMoney - 0F) < 0.0001)
                    RpRecordDao.saveRecord(redpId, RpRecordDao.STATUS_END);
                else
                    RpRecordDao.saveRecord(redpId, RpRecordDao.STATUS_ACQURIED);
                BusProvider.getInstance().post("acquried_redp");
                mAcquireRedpInfo = infoTemp;
                coinView.startAnimation();
                // The one-second delay lets the coin animation play before the fragment covers the
                // screen.
                coinView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may be gone by now; one that was only left gets the result
                        // all the same and shows it on return.
                        if (getSupportFragmentManager().isDestroyed()) {
                            return;
                        }
                        RedpacketFragment fragment = new RedpacketFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("senderImageUrl", senderImageUrl);
                        bundle.putString("senderName", senderName);
                        bundle.putFloat("redpMoney", infoTemp.redpMoney);
                        bundle.putString("promotionUrl", mInfo.promotionUrl);
                        bundle.putString("senderUserId", mInfo.senderUserId);
                        bundle.putString("redpName",mInfo.title);
                        bundle.putLong("redpId",redpId);
                        // info was read from the stored card in onCreate, so this relies on
                        // onCreate having gone through its non-finishing branch.
                        bundle.putInt("redpType",info.redpType);
                        fragment.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.fl_baseContent, fragment);
                        ft.addToBackStack(null);
                        // commitAllowingStateLoss avoids the exception a normal commit throws when
                        // the delayed runnable fires after the activity state has been saved.
                        ft.commitAllowingStateLoss();
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mInfo = intent.getParcelableExtra("RedpDetailInfo");
        redpId = intent.getLongExtra("redpId", -1);
        cardId = intent.getLongExtra("cardId", -1);
        // Without RedpDetailInfo the activity finishes before any layout is set, so no view field
        // is bound and init never runs.
        if (mInfo == null){
            finish();
        }else {
            setContentView(R.layout.activity_rp_detail);
            // The card lookup uses cardId as given, including the -1 default.
            IndexPageCard card = IndexPageCardDao.getCard(cardId);
            info = card.getRedpacketInfo();
            senderImageUrl = info.senderImageUrl;
            senderName = info.senderName;
            coinView.setBackgroundColor(Color.TRANSPARENT);
            init();
        }
    }
   /**
    * Runs once from init. A deleted packet is sent to RedpExceptionActivity with "deleted" instead
    * of being shown.
    */
   private void bindView(){
       if (mInfo != null) {
           if (mInfo.isRedpDeleted == 1) {
               Intent intent = new Intent(RedpacketDetailActivity.this, RedpExceptionActivity.class);
               intent.putExtra("exception", "deleted");
               startActivity(intent);
               finish();
           } else {
               mRpTitleTV.setText(mInfo.title);
               // The URLs are appended to the urls field, which starts empty. The adapter also
               // receives the clock text, the pager and the open button, so it can drive them
               // directly.
               urls.addAll(mInfo.getPhotosUrlList());
               mViewPager.setAdapter(mAdatper = new RpAdAdapter(RedpacketDetailActivity.this, urls, mClockTV, mViewPager, mOpenRpBtn));
               pageIndicator.setViewPager(mViewPager);
               // The indicator is hidden only when there is exactly one photo; zero or several
               // photos leave it visible.
               if(urls.size() == 1)
                   pageIndicator.setVisibility(View.GONE);
               else
                   pageIndicator.setVisibility(View.VISIBLE);
           }
       }
   }
    /**
     * Although it is declared below its first use, this field is initialised when the instance is
     * built, so it exists before onCreate calls bindView.
     */
    List<String> urls = new ArrayList<>();

    /**
     * Every button routes to this activity's onClick. bindView comes last so the views are wired
     * before the content is filled in.
     */
    private void init() {
        mOpenRpBtn.setOnClickListener(this);
        tvBackBtn.setOnClickListener(this);
        tvReportBtn.setOnClickListener(this);
        mLastPageBtn.setOnClickListener(this);
        mNextPageBtn.setOnClickListener(this);
        bindView();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back_btn:
                finish();
                break;
            case R.id.tv_report_btn:
                showReportDlg();
                break;
            case R.id.iv_open_rp_btn:
                // The loading state and the hidden button stop a second acquire request. The
                // handler restores the button when any non-report reply arrives.
                loading(null);
                v.setVisibility(View.GONE);
                TalkingDataAppCpa.onCustEvent1();
                HttpController.getInstance().acquireRedp(mHandler, redpId);
                break;
            case R.id.iv_left_btn:
                // While the pager is locked, the arrows do nothing. Otherwise ViewPager clamps the
                // index, so pressing left on page 0 leaves it on page 0.
                if (!mViewPager.isLocked()) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.iv_right_btn:
                if (!mViewPager.isLocked()) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    private void showReportDlg() {
        // The reason is cleared on every opening, so a choice made last time is not reused unless
        // it is picked again.
        reason = "";
        // The dialog and its reason list are built only on the first call. Later calls just show
        // the same dialog again.
        if(mReportDlg == null){
            mReportDlg = DialogUtils.showConfirmDlg(this, R.layout.dlg_report_content, false, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming without a picked reason only shows a toast, and the dialog stays
                    // open.
                    if (TextUtils.isEmpty(reason))
                        ToastUtils.showMsg("请选择举报原因");
                    else {
                        // The report reply arrives in RedpDetailHandler. That reply only ends
                        // loading and shows a toast, leaving the open button as it was.
                        HttpController.getInstance().reportRedp(mHandler, reason, redpId);
                        mReportDlg.dismiss();
                        loading(null);
                    }
                }
            });
            KeyWordLayout kwl = (KeyWordLayout) mReportDlg.findViewById(R.id.kwl_report);
            List<String> list = new ArrayList<>();
            list.add("违法广告");
            list.add("虚假广告");
            list.add("人身攻击");
            list.add("淫秽色情");
            list.add("暴力");
            list.add("赌博");
            list.add("其他");
            kwl.setAdapter(new SimpleKeyWordAdapter(this, list));
            kwl.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View item, int position, Object itemObject) {
                    // Each tap on a keyword replaces the stored reason, so only the last pick is
                    // sent.
                    reason = (String) itemObject;
                }
            });
        }else {
            mReportDlg.show();
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal){
        super.onReciveSignal(signal);
    }
}
