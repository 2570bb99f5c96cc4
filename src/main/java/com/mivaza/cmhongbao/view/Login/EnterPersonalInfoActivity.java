/*
 * Lets a newly registered user set an avatar and a nickname, starting from the optional "nickName"
 * and "headImgUrl" intent extras. A preset avatar URL is downloaded, written to a temporary PNG
 * and uploaded again. A photo picked through the GalleryFinal callback assigned in onCreate is
 * uploaded directly. Each successful upload replaces userInfo.headImgUrl. The next-step button
 * sends that URL and the typed nickname with HttpController.saveUserInfo. The reply reaches
 * UserInfoHandler, which on code 666 stores the user, sets a tips flag and moves on to
 * CompletePersonalTipsActivity.
 */
package com.mivaza.cmhongbao.view.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.Http.UploadUtils;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.BezelImageView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.User;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户完善个人信息
 */

public class EnterPersonalInfoActivity extends BaseActivity {

    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;

    @BindView(R.id.et_nickName)
    EditText mNickNameET;

    @BindView(R.id.iv_headImg)
    BezelImageView mHeadIV;

    /**
     * Created in initView; headImgUrl starts as the intent extra and is overwritten by every
     * upload that succeeds and parses, while nickname is only set on submit.
     */
    private User.UserInfo userInfo;

    /**
     * Holds the intent extra at first, then the edit text's content at the moment the next-step
     * button is clicked.
     */
    private String nickName;

    /**
     * A static handler holding a weak reference, so a reply arriving after the screen is gone does
     * nothing instead of touching a dead activity.
     */
    private UserInfoHandler mHandler = new UserInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_set_headimg);
        // Besides wiring the clicks, initView may already start the download and re-upload of a
        // preset avatar.
        initView();

        // Assigned to the inherited callback field; the photo chooser reports its result here.
        mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null) {
                    // Only the first photo of the result list is shown and uploaded.
                    PhotoInfo photoInfo = resultList.get(0);
                    // The local file is displayed at once, so the preview does not wait for the
                    // upload.
                    ImageLoader.getInstance().displayImage("file:/"+photoInfo.getPhotoPath(), mHeadIV);
                    // upLoading() is paired with finishUpload(), which the upload callback calls
                    // first on success and on failure alike.
                    upLoading();
                    UploadUtils.uploadHeadImage(new File(photoInfo.getPhotoPath()), new UpCompleteListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String result) {
                            finishUpload();
                            if (isSuccess) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The "url" value of the upload response is appended to a
                                    // fixed host prefix; if parsing fails, headImgUrl keeps its
                                    // previous value.
                                    userInfo.headImgUrl = "http://head.image.example" + jsonObject.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },null);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // The chooser's error text is shown to the user as is.
                ToastUtils.showMsg(errorMsg);
            }
        };
    }

    private void initView() {
        mNextStepBtn.setOnClickListener(this);
        mHeadIV.setOnClickListener(this);

        userInfo = new User.UserInfo();
        nickName = getIntent().getStringExtra("nickName");
        // Either extra may be null; TextUtils.isEmpty treats null like an empty string, so both
        // checks below skip.
        userInfo.headImgUrl = getIntent().getStringExtra("headImgUrl");

        if (!TextUtils.isEmpty(nickName))
            mNickNameET.setText(nickName);

        if (!TextUtils.isEmpty(userInfo.headImgUrl)) {
            ImageLoader.getInstance().displayImage(userInfo.headImgUrl, mHeadIV, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
                @Override
                public void onLoadingCancelled(String imageUri, View view) {}
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // The temp file is named after the current time in milliseconds; for PNG
                        // the quality value 80 is ignored, since the format is lossless.
                        final File tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png");
                        FileOutputStream out = new FileOutputStream(tempFile);
                        loadedImage.compress(Bitmap.CompressFormat.PNG, 80, out);
                        // The stream is closed before the upload starts, so the uploaded file is
                        // complete.
                        out.close();
                        upLoading();
                        UploadUtils.uploadHeadImage(tempFile, new UpCompleteListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String result) {
                                finishUpload();
                                // The temp copy is deleted once the upload ends, whatever the
                                // outcome.
                                tempFile.delete();
                                if (isSuccess) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        userInfo.headImgUrl = "http://head.image.example" + jsonObject.getString("url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },null);
                    } catch (IOException e) {
                        // On a write failure no upload starts, and headImgUrl stays the URL from
                        // the intent.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextStep:
                nickName = mNickNameET.getText().toString();
                // The avatar is checked before the nickname, so with both missing only the avatar
                // prompt appears.
                if (TextUtils.isEmpty(userInfo.headImgUrl)) {
                    ToastUtils.showMsg("请设置头像");
                } else if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    userInfo.nickname = nickName;
                    // The loading view stays up until UserInfoHandler calls loadingComplete after
                    // the reply.
                    loading(null);
                    HttpController.getInstance().saveUserInfo(mHandler, userInfo.headImgUrl, nickName);}
                break;
            case R.id.iv_headImg:
                showImgChooseMenu();
                break;
            case R.id.iv_back_btn:
                // Closes directly, without the confirmation that onBackPressed asks for.
                finish();
                break;
            default:
                // Any other id is left to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        // A "register_succ" signal on the event bus closes this screen.
        if ("register_succ".equals(signal)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming does not call finish here; it dismisses the dialog and posts "exit" on the
        // event bus. Cancelling leaves the screen as it is.
        showConfirmDlg("注册尚未完成，确定退出？", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDlg.dismiss();
                BusProvider.getInstance().post("exit");
            }
        });
    }

    public static class UserInfoHandler extends Handler {
        WeakReference<EnterPersonalInfoActivity> reference;

        public UserInfoHandler(EnterPersonalInfoActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EnterPersonalInfoActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // On 666 the "TipsNeeded" flag is set in the "Register" preferences, the
                    // filled userInfo becomes the current user, and the tips screen replaces this
                    // one.
                    case 666:
                        SharedPreferences.Editor editor = AppContext.getAppContext().getSharedPreferences("Register", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("TipsNeeded", true);
                        editor.apply();
                        UserManager.getInstance().setUserInfo(activity.userInfo);

                        Intent intent = new Intent(activity, CompletePersonalTipsActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    default:
                        // Any other code is handed to the shared default handling in BaseActivity.
                        activity.handlerDefaultMsg(msg);
                        break;
                }
                // Runs after either branch, so the loading view closes on success and on error.
                if (activity != null)
                    activity.loadingComplete();
            }
        }
    }
}
