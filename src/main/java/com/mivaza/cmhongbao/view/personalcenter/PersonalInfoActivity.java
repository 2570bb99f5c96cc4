/*
 * Settings screen that shows the signed-in user's phone, avatar and nickname from UserManager, a
 * push-notification switch, the cache size, and rows that open other settings screens. onCreate
 * sets the layout and title, then init fills the views and wires the switch and the gallery
 * callback. Picking an avatar previews it, uploads it through UploadUtils, then asks
 * HttpController to save the new URL; that reply reaches UserInfoHandler, which copies the saved
 * values into UserManager and ends the loading state. Logout asks for confirmation, calls the
 * server, and on the 666 reply clears the user, opens login, posts "logout" on the bus and
 * finishes.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.Http.UploadUtils;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.ShowImgActivity;
import com.mivaza.cmhongbao.view.Login.LoginActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.mivaza.commonlibrary.Utils.CacheManager;
import com.squareup.otto.Subscribe;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * init reads these fields directly, so binding must be done before it runs; after unbind they
     * are null again.
     */
    @BindView(R.id.rl_setHeadImg) RelativeLayout mHeadImgBtn;
    @BindView(R.id.iv_headImg) ImageView mHeadIV;
    @BindView(R.id.tv_nickName)TextView mNickNameTV;
    @BindView(R.id.tv_phone)TextView mPhoneTV;
    @BindView(R.id.sw_notice)SwitchCompat swNotice;

    @BindView(R.id.rl_notice_switch)RelativeLayout rlNoticeSwitch;
    @BindView(R.id.rl_pwd_btn)RelativeLayout rlPwdBtn;
    @BindView(R.id.rl_clearCache_btn)RelativeLayout rlClearCacheBtn;
    @BindView(R.id.rl_about_btn)RelativeLayout rlAboutBtn;
    @BindView(R.id.tv_exit_btn)TextView tvExitBtn;

    @BindView(R.id.tv_cacheSize)TextView tvCacheSize;
    @BindView(R.id.rl_setNickName)RelativeLayout rlSetNickName;
    @BindView(R.id.rl_setPhone)RelativeLayout rlSetPhone;
    @BindView(R.id.rl_thirdPartBind)RelativeLayout rlThirdPartBind;

    @BindView(R.id.rl_feedBack)RelativeLayout rlFeedBack;

    /**
     * Reused for every avatar preview; it is cleared before each use so it holds exactly the
     * current avatar URL.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Created with the activity and holding it only weakly, so a pending save reply does not keep
     * a finished screen alive.
     */
    private UserInfoHandler mHandler = new UserInfoHandler(this);
    /**
     * Kept in a field because the dialog's own button listener needs it to dismiss the dialog.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, which touches the bound views.
        setContentView(R.layout.activity_personal_info);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.personal_info);
        init();
    }

    private void init() {
        // Both clicks go to onClick, which chooses the action by view id.
        mHeadImgBtn.setOnClickListener(this);
        mHeadIV.setOnClickListener(this);
        //设置手机号
        mPhoneTV.setText(UserManager.getInstance().getPhoneNum());
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getHeadImgUrl(),
                mHeadIV, AppContext.head_options);
        //设置昵称
        mNickNameTV.setText(UserManager.getInstance().getNickName());


        //设置通知开关
        swNotice.setChecked(!JPushInterface.isPushStopped(this));//读取打开或关闭状态

        // The listener is attached after setChecked above, so restoring the initial state does not
        // call stopPush or resumePush.
        swNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {//关闭
                    // Uses the application-wide context rather than this activity for the push
                    // calls.
                    JPushInterface.stopPush(AppContext.appBaseContext);
                } else {//开启
                    JPushInterface.resumePush(AppContext.appBaseContext);
                }
            }
        });

        // Shown once here and recomputed after the cache is cleared in onClick.
        tvCacheSize.setText(CacheManager.getTotalCacheSize(this));

        //图片回调
        mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
            // Stored in the inherited callback field; the gallery calls it after the user picks or
            // fails to pick a photo.
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null) {
                    // Only the first photo is used as the avatar.
                    final PhotoInfo photoInfo = resultList.get(0);
                    //预览上传的图片
                    ImageLoader.getInstance().displayImage("file:/" + photoInfo.getPhotoPath(),
                            mHeadIV);
                    // Loading starts before the upload and finishUpload ends it before the result
                    // is checked, so success and failure both clear it.
                    upLoading();
                    //上传到头像服务器
                    UploadUtils.uploadHeadImage(new File(photoInfo.getPhotoPath()), new UpCompleteListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String result) {
                            finishUpload();
                            if (isSuccess) {//上传结束
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The saved address is a fixed host prefix plus the "url"
                                    // field of the upload response; a malformed response is only
                                    // printed and no save request is sent.
                                    String headImgUrl = "http://head-image.example" + jsonObject.getString("url");
                                    //通知服务器更新头像地址
                                    HttpController.getInstance().saveUserInfo(mHandler, headImgUrl, UserManager
                                            .getInstance().getNickName());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // A failed pick only shows the gallery's message; the current avatar is left as it
                // was.
                ToastUtils.showMsg(errorMsg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to BaseActivity's onClick.
        switch (v.getId()) {

            case R.id.rl_setHeadImg://选择头像
                showImgChooseMenu();
                break;
            case R.id.iv_headImg://预览头像
                //跳转图片浏览页面--大图
                Intent intent = new Intent(this, ShowImgActivity.class);
                // Cleared first so repeated taps do not add the same URL again.
                imgUrls.clear();
                imgUrls.add(UserManager.getInstance().getHeadImgUrl());
                intent.putStringArrayListExtra("imgUrls", imgUrls);
                // The shared element is the tapped avatar under the name "transition_headImg"; the
                // viewer's image must carry the same transition name for the animation to link up.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation
                        (PersonalInfoActivity.this, v, "transition_headImg");
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
            case R.id.rl_setNickName://设置昵称
                Intent changeNicknameIntent = new Intent(this, ChangeNickNameActivity.class);
                startActivity(changeNicknameIntent);
                break;

            case R.id.rl_setPhone: //设置手机
                Intent changeMobileIntent = new Intent(this, ChangeMobileSureActivity.class);
                startActivity(changeMobileIntent);
                break;
            case R.id.rl_thirdPartBind://第三方绑定
                Intent thirdPartIntent = new Intent(this, ThirdPartBindActivity.class);
                startActivity(thirdPartIntent);
                break;
            case R.id.rl_notice_switch:
                // toggle goes through setChecked, so the checked listener runs and tapping the row
                // has the same push effect as tapping the switch.
                swNotice.toggle();
                break;
            case R.id.rl_pwd_btn://密码设置
                Intent secretIntent = new Intent(this, SecretActivity.class);
                startActivity(secretIntent);
                break;
            case R.id.rl_about_btn://关于
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_feedBack://反馈
                Intent feedBackIntent = new Intent(this,FeedBackActivity.class);
                startActivity(feedBackIntent);
                break;
            case R.id.rl_clearCache_btn://清除缓存
                // The size label is read again after clearing, so it shows what is left rather
                // than a fixed zero.
                CacheManager.clearAllCache(this);
                ToastUtils.showMsg("缓存已清理");
                tvCacheSize.setText(CacheManager.getTotalCacheSize(this));
                break;
            case R.id.tv_exit_btn://退出登录
                logout();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 注销
     */
    private void logout() {
        // Only the confirm button is given a listener here; it dismisses the dialog, shows loading
        // and sends the logout request.
        dialog = DialogUtils.showConfirmDlg(this, R.layout.dialog_confirm_text,
                false, true, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        loading(null);
                        HttpController.getInstance().logout(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Called before the switch, so loading ends whatever reply
                                // arrives.
                                loadingComplete();
                                switch (msg.what) {
                                    case 666:
                                        //清理内存保存的用户信息
                                        UserManager.getInstance().setUser(null);
                                        Intent intent = new Intent(PersonalInfoActivity.this,
                                                LoginActivity.class);
                                        startActivity(intent);
                                        // 退出时也发送退出登陆的通知信息
                                        BusProvider.getInstance().post("logout");
                                        finish();
                                        break;
                                    default:
                                        // Any reply other than 666 is handed to BaseActivity's
                                        // shared handling and the screen stays open.
                                        handlerDefaultMsg(msg);
                                        break;
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 用户信息更新事件
     */
    @Subscribe
    public void onUserChange(User user) {
        //设置手机号
        mPhoneTV.setText(UserManager.getInstance().getPhoneNum());
        // The event's user argument is not read; all three views are refreshed from UserManager.
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getHeadImgUrl(),
                mHeadIV, AppContext.head_options);
        //设置昵称
        mNickNameTV.setText(UserManager.getInstance().getNickName());

    }

    /**
     * 收到信号
     */
    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        // Passes every signal to BaseActivity unchanged; the @Subscribe here marks this override
        // as a bus subscriber for String events.
        super.onReciveSignal(signal);
    }

    /**
     * 保存用户信息的结果处理
     */
    public static class UserInfoHandler extends Handler {
        /**
         * get returns null once the activity has been collected, so every use below checks for
         * null.
         */
        WeakReference<PersonalInfoActivity> reference;

        public UserInfoHandler(PersonalInfoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalInfoActivity activity = reference.get();
            switch (msg.what) {
                // In the 666 case msg.obj is read as a map with "headImgUrl" and "nickname" keys,
                // the same two values passed to saveUserInfo.
                case 666:
                    /**
                     * 保存用户信息成功
                     */
                    //保存到本地的用户对象里去
                    Map<String, Object> params = (Map<String, Object>) msg.obj;
                    User.UserInfo info = new User.UserInfo();
                    info.headImgUrl = (String) params.get("headImgUrl");
                    info.nickname = (String) params.get("nickname");
                    // Updates UserManager whether or not the activity is still alive, since the
                    // stored user does not depend on the screen.
                    UserManager.getInstance().setUserInfo(info);

                    break;
                default:
                    // Other replies are handed to the activity only if it still exists; otherwise
                    // they are dropped.
                    if (activity != null) {
                        activity.handlerDefaultMsg(msg);
                    }
                    break;
            }
            // Loading is ended after every reply, as long as the activity is still alive.
            if (activity != null) {
                activity.loadingComplete();
            }
        }
    }

}
