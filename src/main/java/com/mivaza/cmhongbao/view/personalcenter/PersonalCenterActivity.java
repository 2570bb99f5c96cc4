/*
 * Shows the personal centre screen: the head image, nickname and invite code from UserManager,
 * plus the balance and red-packet totals fetched through HttpController. onCreate wires listeners
 * in init and then starts a pull-to-refresh, whose handler requests account info.
 * AcountInfoHandler receives the reply, stores it in myAccountInfo and redraws through bindView.
 * The shared flag AppContext.isWealthVisible, toggled by the checkbox, decides whether the amounts
 * are shown or masked with "***". Bus events for user changes and some balance signals trigger a
 * refetch, and a head image from another host is uploaded and saved through ImageHandler.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.Http.UploadUtils;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.MyAccountInfo;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.upyun.library.listener.UpCompleteListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {
    @BindView(R.id.tv_invite_code)
    TextView mInviteCode;
    @BindView(R.id.rl_person)
    RelativeLayout personBtn;
    @BindView(R.id.checkBox)
    CheckBox wealthVisibleCB;
    @BindView(R.id.tv_wealth)
    TextView mWealthTV;
    @BindView(R.id.tv_send_history_total)
    TextView mSendHistoryTotal;
    @BindView(R.id.tv_get_history_total)
    TextView mGotHistoryTotal;
    @BindView(R.id.rl_wealth_btn)
    View mWealthBtn;
    @BindView(R.id.rl_myTips_btn)
    View mMyTipsBtn;
    @BindView(R.id.rl_rp_i_send_btn)
    View mRPISendBtn;
    @BindView(R.id.rl_rp_i_get_btn)
    View mRPIGotBtn;
    @BindView(R.id.rl_my_invite_code)
    View mMyInviteCodeBtn;
    @BindView(R.id.iv_personal_headimg)
    ImageView mHeadImg;
    @BindView(R.id.tv_personal_nickname)
    TextView mNickNameTV;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout ptrFrame;

    /**
     * Both handlers hold the activity weakly, so a reply that arrives after the activity has been
     * collected is dropped instead of touching its views.
     */
    private AcountInfoHandler mHandler = new AcountInfoHandler(this);
    private ImageHandler mImgHandler = new ImageHandler(this);
    /**
     * Null until the first account-info reply arrives; bindView, the wealth button and the
     * red-packet list screens all read it.
     */
    private MyAccountInfo myAccountInfo;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_me);
        initActionBar(BaseActivity.ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText("我");

        init();

        // Must run after init, because init installs the PtrHandler; the refresh calls
        // onRefreshBegin, which sends the first account-info request.
        ptrFrame.autoRefresh();
    }

    /**
     * Fills the profile fields, attaches every click and checked-change listener, loads the head
     * image and installs the refresh handler.
     */
    private void init() {
        personBtn.setOnClickListener(this);
        mInviteCode.setText(UserManager.getInstance().getMyInviteCode());
        // Runs before the checked-change listener is attached, so its setChecked only syncs the
        // box to the current flag and writes nothing to preferences.
        bindView();
        wealthVisibleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppContext.isWealthVisible = isChecked;
                // The flag is restored elsewhere from "eye"/"visible", so
                // these keys must stay in step.
                SharedPreferences sp = AppContext.appBaseContext.getSharedPreferences("eye", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("visible", isChecked);
                edit.apply();
            }
        });
        // A click toggles the box first, so the checked-change listener has already updated
        // AppContext.isWealthVisible when onClick reaches bindView.
        wealthVisibleCB.setOnClickListener(this);
        mWealthBtn.setOnClickListener(this);
        mMyTipsBtn.setOnClickListener(this);
        mRPISendBtn.setOnClickListener(this);
        mRPIGotBtn.setOnClickListener(this);
        mMyInviteCodeBtn.setOnClickListener(this);

        // Head images not yet hosted on our own image server are uploaded there and saved to the profile
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getHeadImgUrl(), mHeadImg, AppContext.head_options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Skips empty URIs and any URI that already starts with the head-image host
                // prefix, so an image already hosted there is not uploaded again each time the
                // screen opens.
                if (!TextUtils.isEmpty(imageUri) && !imageUri.startsWith("http://head-image.example")) {
                    try {
                        // The loaded bitmap is written to a temporary PNG; Android ignores the
                        // quality value 80 for lossless PNG.
                        final File tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png");
                        FileOutputStream out = new FileOutputStream(tempFile);
                        loadedImage.compress(Bitmap.CompressFormat.PNG, 80, out);
                        out.close();
                        UploadUtils.uploadHeadImage(tempFile, new UpCompleteListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String result) {
                                // The temporary file is deleted whether or not the upload
                                // succeeded.
                                tempFile.delete();
                                if (isSuccess) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String headImgUrl = "http://head-image.example" + jsonObject.getString("url");

                                        // Saves the new URL with the current nickname unchanged;
                                        // the reply goes to mImgHandler.
                                        HttpController.getInstance().saveUserInfo(mImgHandler, headImgUrl, UserManager.getInstance().getNickName());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        mNickNameTV.setText(UserManager.getInstance().getNickName());

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull sends one request, and AcountInfoHandler ends the refresh when the
                // reply arrives.
                HttpController.getInstance().getMyAccountInfo(mHandler);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		// super.onClick has already run for every id; ids not listed here get nothing more.
		switch (v.getId()) {
            case R.id.rl_person:{
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                // Shares the head image with the next screen under the transition name
                // transition_headImg, which the target view must carry for the shared-element
                // animation.
                Pair<View, String> pairImg = new Pair<View, String>(mHeadImg, "transition_headImg");
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairImg);
                ActivityCompat.startActivity(this, intent, options.toBundle());
            }break;
            case R.id.rl_wealth_btn: {
                // Does nothing until account info has loaded, since the balance extra comes from
                // it.
                if (myAccountInfo != null) {
                    Intent intent = new Intent(this, WealthActivity.class);
                    intent.putExtra("balance", myAccountInfo.balance);
                    startActivity(intent);
                }
            }break;
            case R.id.checkBox:{
                bindView();
            }break;
            case R.id.rl_rp_i_get_btn:{
                Intent intent = new Intent(this, AcquiredRpListActivity.class);
                // myAccountInfo may still be null here, in which case the extra is null too.
                intent.putExtra("MyAccountInfo", myAccountInfo);
                startActivity(intent);
            }break;
            case R.id.rl_rp_i_send_btn: {
                Intent intent = new Intent(this, SentRpListActivity.class);
                intent.putExtra("MyAccountInfo", myAccountInfo);
                startActivity(intent);
            }
            break;
            case R.id.rl_myTips_btn:{
                Intent intent = new Intent(this, MyTagsActivity.class);
                startActivity(intent);
            }break;
            case R.id.rl_my_invite_code:{
                Intent intent = new Intent(this, MyInviteCodeActivity.class);
                startActivity(intent);
            }break;
            default: break;
		}
	}

    /**
     * Redraws the checkbox and the three amounts from AppContext.isWealthVisible and
     * myAccountInfo. If visible with data, it shows the real values. If visible with no data yet,
     * it shows 0. If hidden, it puts *** into the same format strings.
     */
    private void bindView() {
        if (AppContext.isWealthVisible) {
            // setChecked with the value the box already has fires no listener, so redraws do not
            // loop back into preferences.
            wealthVisibleCB.setChecked(true);
            if (myAccountInfo != null){
                mWealthTV.setText(getString(R.string.rmb_num, myAccountInfo.balance));
                mGotHistoryTotal.setText(getString(R.string.history_money_num, myAccountInfo.totalRedpMoneyAcquired));
                mSendHistoryTotal.setText(getString(R.string.history_money_num, myAccountInfo.totalRedpMoneySent));
            }else {
                mWealthTV.setText(getString(R.string.rmb_num, 0));
                mGotHistoryTotal.setText(getString(R.string.history_money_num, 0));
                mSendHistoryTotal.setText(getString(R.string.history_money_num, 0));
            }
        } else {
            wealthVisibleCB.setChecked(false);
            mWealthTV.setText(getString(R.string.rmb_num, "***"));
            mGotHistoryTotal.setText(getString(R.string.history_money_num, "***"));
            mSendHistoryTotal.setText(getString(R.string.history_money_num, "***"));
        }
    }

    @Subscribe
    public void onUserChange(User user) {
        // Reloads the profile fields from UserManager and fetches account info again, so the
        // amounts follow the current user.
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getHeadImgUrl(), mHeadImg, AppContext.head_options);
        mNickNameTV.setText(UserManager.getInstance().getNickName());
        mInviteCode.setText(UserManager.getInstance().getMyInviteCode());
        HttpController.getInstance().getMyAccountInfo(mHandler);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        // Only these four signals change the amounts shown, so only they cause a refetch; other
        // signals get just the superclass handling.
        if ("acquried_redp".equals(signal)
                || "send_redp".equals(signal)
                || "balance_pay_succ".equals(signal)
                || "balance_change".equals(signal)) {
            HttpController.getInstance().getMyAccountInfo(mHandler);
        }
    }

    private static class AcountInfoHandler extends Handler {
        WeakReference<PersonalCenterActivity> reference;

        public AcountInfoHandler(PersonalCenterActivity activity) {
            reference = new WeakReference<PersonalCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalCenterActivity activity = reference.get();
            if (activity != null) {
                // Stops the refresh indicator for every reply, success or not, before the message
                // code is checked.
                activity.ptrFrame.refreshComplete();
                switch (msg.what) {
                    case 101: {
                        // Code 101 carries a MyAccountInfo in obj; a null object leaves the
                        // previous info and the display untouched.
                        MyAccountInfo info = (MyAccountInfo) msg.obj;
                        if (info != null) {
                            activity.myAccountInfo = info;
                            activity.bindView();
                            // Posts the info on the bus so other subscribers get the same account
                            // data.
                            BusProvider.getInstance().post(info);
                        }
                    }
                    break;
                    default: {
                        // Every other code is passed to handlerDefaultMsg.
                        activity.handlerDefaultMsg(msg);
                    }
                    break;
                }
            }
        }
    }

    private static class ImageHandler extends Handler {
        WeakReference<PersonalCenterActivity> reference;

        public ImageHandler(PersonalCenterActivity activity) {
            reference = new WeakReference<PersonalCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalCenterActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 666: {
                        // Code 666 carries the saved values as a map keyed headImgUrl and
                        // nickname, and they replace the user info stored in UserManager.
                        Map<String, Object> params = (Map<String, Object>) msg.obj;
                        User.UserInfo userInfo = new User.UserInfo();
                        userInfo.headImgUrl = (String) params.get("headImgUrl");
                        userInfo.nickname = (String) params.get("nickname");
                        UserManager.getInstance().setUserInfo(userInfo);
                    }
                    break;
                    default: {
                        // Every other code is passed to handlerDefaultMsg, as in
                        // AcountInfoHandler.
                        activity.handlerDefaultMsg(msg);
                    }
                    break;
                }
            }
        }
    }
}
