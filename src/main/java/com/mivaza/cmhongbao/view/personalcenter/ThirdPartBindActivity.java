/*
 * Shows whether the account is linked to QQ, WeChat and Sina Weibo, and links one of them when its
 * row is tapped. onCreate asks the server for the link status, and ThirdPartBindHandler turns the
 * reply into the three status labels through bindView. A tap starts platform authorization through
 * UMShareAPI; on success umAuthListener fetches the user's platform profile, picks out avatar, id
 * and nickname, and sends them with the JPush registration ID to bindThirdPartyLogin. BindHandler
 * gets that reply and, on what == 666, asks for the status again, so the labels refresh after each
 * successful link.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号绑定activity
 */

public class ThirdPartBindActivity extends BaseActivity {

    /**
     * Assigned in onCreate and used by onClick, umAuthListener and onActivityResult.
     */
    private UMShareAPI mShareAPI;

    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;

    @BindView(R.id.rl_QQ_bind)
    RelativeLayout rlQQBind;//QQ绑定

    @BindView(R.id.tv_wx_status)
    TextView tvWxStatus;

    @BindView(R.id.rl_wx_bind)
    RelativeLayout rlWxBind;//微信绑定

    @BindView(R.id.tv_weibo_status)
    TextView tvWeiboStatus;

    @BindView(R.id.rl_weibo_bind)
    RelativeLayout rlWeiboBind;//微博绑定

    /**
     * Two handlers keep the two replies apart: mHandler takes the status query, mBindHandler the
     * link request.
     */
    private ThirdPartBindHandler mHandler = new ThirdPartBindHandler(this);
    private BindHandler mBindHandler = new BindHandler(this);

    /**
     * Parameter order is QQ, WeChat, Weibo, while the labels are set in QQ, Weibo, WeChat order;
     * callers must pass the flags in the declared order.
     */
    private void bindView(boolean isQQBind, boolean isWeixinBind, boolean isWeiboBind) {
        if (isQQBind) {
            tvQqStatus.setText("已绑定");
        } else {
            tvQqStatus.setText("未绑定");
        }

        if (isWeiboBind) {
            tvWeiboStatus.setText("已绑定");
        } else {
            tvWeiboStatus.setText("未绑定");
        }

        if (isWeixinBind) {
            tvWxStatus.setText("已绑定");
        } else {
            tvWxStatus.setText("未绑定");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdpart_bind);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.thirdpart_acount_bind);

        rlQQBind.setOnClickListener(this);
        rlWxBind.setOnClickListener(this);
        rlWeiboBind.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(this);
        // The spinner is hidden by ThirdPartBindHandler when the status reply arrives.
        loading(null);
        HttpController.getInstance().getThirdpartyBindInfo(mHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_QQ_bind: {
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                // The platform's own login runs outside this activity; its result comes back
                // through onActivityResult to umAuthListener.
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
            }
            break;
            case R.id.rl_wx_bind: {
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
            }
            break;
            case R.id.rl_weibo_bind: {
                SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
            }
            break;
            default:
                break;
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The spinner starts only after authorization succeeds, which is why the outer onError
            // and onCancel show a toast but have nothing to hide.
            loading(null);
            mShareAPI.getPlatformInfo(ThirdPartBindActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // The shared fields are reset first so a platform that matches none of the
                    // branches sends null values with type 0 rather than data from an earlier
                    // link.
                    headImgUrl = null;
                    openId = null;
                    nickName = null;
                    type = 0;
                    // Each platform names its profile keys differently; type is 1 for QQ, 2 for
                    // WEIXIN and 3 for SINA.
                    if (share_media.equals(SHARE_MEDIA.QQ)) {
                        headImgUrl = map.get("profile_image_url");
                        openId = map.get("openid");
                        nickName = map.get("screen_name");
                        type = 1;
                    } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                        // For SINA the profile arrives as a JSON string under the result key and
                        // is parsed into a map before the avatar, the string id and the name are
                        // read.
                        Map<String, String> sinaMap = new Gson().fromJson(map.get("result"), HashMap.class);
                        headImgUrl = sinaMap.get("profile_image_url");
                        openId = sinaMap.get("idstr");
                        nickName = sinaMap.get("screen_name");
                        type = 3;
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                        headImgUrl = map.get("headimgurl");
                        openId = map.get("openid");
                        nickName = map.get("nickname");
                        type = 2;
                    }

                    // The JPush registration ID of this device is sent along with the profile.
                    String registerId = JPushInterface.getRegistrationID(AppContext.appBaseContext);
                    HttpController.getInstance().bindThirdPartyLogin(mBindHandler, headImgUrl, nickName, registerId, openId, type);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    // Failing or cancelling the profile fetch only hides the spinner; no bind
                    // request is sent.
                    loadingComplete();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    loadingComplete();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录被取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Written by the profile callback just before bindThirdPartyLogin, so they hold the values of
     * the last attempted link.
     */
    String headImgUrl = null;
    String openId = null;
    String nickName = null;
    int type = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the share SDK finish the authorization and call
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the bindThirdPartyLogin reply; like ThirdPartBindHandler it holds the activity
     * weakly and drops the message once the activity is gone.
     */
    public static class BindHandler extends Handler {
        WeakReference<ThirdPartBindActivity> reference;

        public BindHandler(ThirdPartBindActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ThirdPartBindActivity activity = reference.get();
            if (activity != null) {
                activity.loadingComplete();
            } else {
                return;
            }

            switch (msg.what) {
                case 666:
                    activity.loading(null);
                    // The refreshed status is delivered to mHandler, so ThirdPartBindHandler
                    // redraws the labels.
                    HttpController.getInstance().getThirdpartyBindInfo(activity.mHandler);
                    // The spinner stays up until ThirdPartBindHandler receives the status reply.
                    return;

                default:
                    // Any other code goes to handlerDefaultMsg and the labels keep their previous
                    // text.
                    activity.handlerDefaultMsg(msg);
                    break;
            }

            if (activity != null) {
                activity.loadingComplete();
            }
        }
    }


    /**
     * Receives the status reply; msg.obj is expected to be a map whose JSONData entry holds a
     * JSONObject with the three flags.
     */
    public static class ThirdPartBindHandler extends Handler {
        WeakReference<ThirdPartBindActivity> reference;

        public ThirdPartBindHandler(ThirdPartBindActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ThirdPartBindActivity activity = reference.get();
            if (activity != null) {
                activity.loadingComplete();
            } else {
                return;
            }

            switch (msg.what) {
                case 666: {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // A missing JSONData entry leaves the labels unchanged.
                    JSONObject jsonObject = (JSONObject) map.get("JSONData");
                    if (jsonObject != null) {
                        boolean isQQBinded = false;
                        boolean isWeiboBinded = false;
                        boolean isWeixinBinded = false;
                        // Flags are read in the order QQ, Weibo, WeChat and a missing key throws,
                        // so flags after it stay false: with isQQBinded 1 and no isWeiboBinded, QQ
                        // shows linked and both others show not linked.
                        try {
                            // Only the value 1 counts as linked; any other number shows as not
                            // linked.
                            if (jsonObject.getInt("isQQBinded") == 1) {
                                isQQBinded = true;
                            } else {
                                isQQBinded = false;
                            }

                            if (jsonObject.getInt("isWeiboBinded") == 1) {
                                isWeiboBinded = true;
                            } else {
                                isWeiboBinded = false;
                            }

                            if (jsonObject.getInt("isWeixinBinded") == 1) {
                                isWeixinBinded = true;
                            } else {
                                isWeixinBinded = false;
                            }
                        } catch (JSONException e) {
                            //ignore
                        }

                        // bindView runs even after a parse failure, so the labels reflect the
                        // flags read up to that point.
                        activity.bindView(isQQBinded, isWeixinBinded, isWeiboBinded);
                    }
                }
                break;

                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }

            if (activity != null) {
                activity.loadingComplete();
            }
        }
    }
}
