/*
 * Shows one red packet as a card over a darkened, touch-absorbing backdrop. onCreateView builds a
 * root FrameLayout holding the backdrop and the inflated card, binds the card's views, and
 * bindView fills them from the fragment arguments: sender, packet type, amount, promotion URL and
 * id. The card slides down from the top in onViewCreated, and the whole root slides up in
 * onDestroyView. Clicks either pop the back stack, open the promotion page in WebActivity after
 * logging an analytics event, or open RedpAcquiredDetailActivity for redpId; onResume and onPause
 * report page start and end under the short class name.
 */
package com.mivaza.cmhongbao.view.redpacket.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.cmhongbao.view.redpacket.RedpAcquiredDetailActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.joda.time.DateTime;

public class RedpacketFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.iv_headImg)
    BezelImageView ivHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.iv_closerp_btn)
    ImageView ivCloserpBtn;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_openShop)
    Button mOpenShopBtn;
    @BindView(R.id.tv_acquried_detail)
    TextView mAquredDetailTV;
    @BindView(R.id.tv_rp_type)
    TextView mRpTypeTV;
    @BindView(R.id.tv_rp_end)
    TextView mTVRpEnd;

    /**
     * These four are filled by bindView from the arguments and read again by onClick.
     */
    private String promotionUrl;
    private String senderImageUrl;
    private String redpName;
    private long redpId;

    /**
     * The inflated card alone, without the backdrop; only it gets the slide-in animation.
     */
    private View mView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built in code so the backdrop and the card stack in one full-screen root that is
        // returned as the fragment's view.
        FrameLayout parent = new FrameLayout(getActivity());
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(lp);

        View mBg = new View(getActivity());
        mBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255 is about 53% opaque black over whatever lies behind.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // swallow touches so they don't reach the views underneath
        mBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        parent.addView(mBg);

        // The container is passed only for layout params; attachToRoot is false because the card
        // is added to parent, not to the container.
        mView = inflater.inflate(R.layout.fragment_redpacket, container, false);
        parent.addView(mView);
        // Binds against parent, so every bound view has to be inside the card, and this has to
        // come before the listeners below use the fields.
        ButterKnife.bind(this, parent);
        mOpenShopBtn.setOnClickListener(this);
        ivCloserpBtn.setOnClickListener(this);
        mAquredDetailTV.setOnClickListener(this);

        bindView();

        return parent;
    }

    private void bindView() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here; missing string keys give null, and missing number
        // keys give 0.
        promotionUrl = bundle.getString("promotionUrl");
        senderImageUrl = bundle.getString("senderImageUrl");
        String senderName = bundle.getString("senderName");
        int redpType = bundle.getInt("redpType");
        redpId = bundle.getLong("redpId");
        redpName = bundle.getString("redpName");
        String senderUserId = bundle.getString("senderUserId");
        // For this one fixed sender id the app's own icon and name are shown; any other id, null
        // included, loads the sender's image and name.
        if("000000000000000000000000000000000000".equals(senderUserId)) {
            ivHeadImg.setImageResource(R.mipmap.ic_launcher);
            tvName.setText(getString(R.string.app_name));
        } else {
            ImageLoader.getInstance().displayImage(senderImageUrl, ivHeadImg, AppContext.head_options);
            tvName.setText(senderName);
        }

        // Any type other than these two leaves the type label as the layout sets it.
        if(IndexPageCard.RedpacketInfo.TYPE_LUCKY == redpType) {
            mRpTypeTV.setText(R.string.lucky_redpacket);
        } else if(IndexPageCard.RedpacketInfo.TYPE_NORMAL == redpType) {
            mRpTypeTV.setText(R.string.normal_redpacket);
        }

        float money = bundle.getFloat("redpMoney");
        // A tolerance stands in for exact float equality; a zero or missing amount hides the
        // amount and shows the ended label, while e.g. 12.5 shows as "￥12.50元".
        if(Math.abs(money-0)>0.0001) {
            tvTotalMoney.setVisibility(View.VISIBLE);
            mTVRpEnd.setVisibility(View.GONE);
            tvTotalMoney.setText("￥" + String.format("%.2f", money)+"元");
        } else {
            tvTotalMoney.setVisibility(View.GONE);
            mTVRpEnd.setVisibility(View.VISIBLE);
        }

        // Shows the moment this view is created, as yyyy-MM-dd HH:mm, not a time taken from the
        // arguments.
        tvTime.setText(DateTime.now().toString("yyyy-MM-dd HH:mm"));

        if(TextUtils.isEmpty(promotionUrl)) {
            mOpenShopBtn.setVisibility(View.GONE);
        } else {
            mOpenShopBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView has returned, so mView is set; only the card
        // slides in, while the backdrop appears at once.
        mView.startAnimation(createTranslationInAnimation());
    }

    @Override
    public void onDestroyView() {
        // On the root, which its container then keeps drawing until the slide-out ends; the card
        // alone would go with the root at once.
        getView().startAnimation(createTranslationOutAnimation());
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only forwards to super, so no fragment transition animation is added; the two
        // translations here are the only motion.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_closerp_btn:
                // Pops the top back stack entry, which removes this card when it was added as that
                // entry.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_openShop:
                // Checked again even though the button is hidden without a URL.
                if(!TextUtils.isEmpty(promotionUrl)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", UserManager.getInstance().getUserId());
                    // redpId is 0 when the arguments lacked it.
                    params.put("redpId", "" + redpId);
                    params.put("title", redpName);
                    MobclickAgent.onEvent(getContext(), "openshop", params);
                    TCAgent.onEvent(getContext(), "openshop", "", params);

                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "店铺详情");
                    intent.putExtra("url", promotionUrl);
                    intent.putExtra("openShop", true);
                    intent.putExtra("headImg", senderImageUrl);
                    intent.putExtra("redpTitle", redpName);
                    startActivity(intent);
                }
                break;
            case R.id.tv_acquried_detail:
                // The detail screen gets only the packet id.
                Intent mIntent = new Intent(getActivity(), RedpAcquiredDetailActivity.class);
                mIntent.putExtra("redpId", redpId);
                startActivity(mIntent);
                break;
        }
    }

    private Animation createTranslationInAnimation() {
        // Starts one card height above its place (-1.0 of its own height) and slides down to rest
        // over 300 ms, speeding up.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        an.setDuration(300);
        an.setInterpolator(new AccelerateInterpolator());
        return an;
    }

    private Animation createTranslationOutAnimation() {
        // Ends one height above; setFillAfter keeps it there once the 300 ms end, so it does not
        // jump back into view before it is gone.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        an.setDuration(300);
        an.setFillAfter(true);
        return an;
    }

    @Override
    public void onResume() {
        String pageName = getClass().getName();
        // The simple class name, e.g. the part after the last dot, "RedpacketFragment"; a subclass
        // reports its own name.
        MobclickAgent.onPageStart(pageName.substring(pageName.lastIndexOf(".")+1));
        TCAgent.onPageStart(getActivity(), pageName.substring(pageName.lastIndexOf(".") + 1));
        super.onResume();
    }

    @Override
    public void onPause() {
        String pageName = getClass().getName();
        // Same name as onResume, so each page start has a matching end.
        MobclickAgent.onPageEnd(pageName.substring(pageName.lastIndexOf(".") + 1));
        TCAgent.onPageEnd(getActivity(), pageName.substring(pageName.lastIndexOf(".")+1));
        super.onPause();
    }
}
