/*
 * A feedback form whose submit button sends the content with a phone number or QQ number through
 * HttpController.feedback. FeedBackHandler shows a confirmation and closes the screen on code 666;
 * other codes go to the shared default handling. onCreate also turns part of a text line into a
 * link that opens a QQ group.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.view.Common.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 意见反馈界面
 */

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_qq)
    EditText etQq;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.tv_joinQQGroup)
    TextView mJoinQQGroupTV;

    private FeedBackHandler mHandler = new FeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.feedback);

        btnSubmit.setOnClickListener(this);

        // In this text the characters at index 9 up to, but not including, 18 are the nine digits
        // after the colon, and only they get the clickable span set below.
        SpannableString joinQQGroupText = new SpannableString("找组织，加QQ群:123456789");
        joinQQGroupText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // The intent carries only a data URI. With no app to handle it, startActivity
                // throws, and the catch ignores the error.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // 未安装手Q或安装的版本不支持
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Opaque ARGB colour and underline, so the span looks like a link.
                ds.setColor(0xff9c6a2a);
                ds.setUnderlineText(true);
            }
        }, 9,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the tapped link from painting a background.
        mJoinQQGroupTV.setHighlightColor(Color.TRANSPARENT);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        mJoinQQGroupTV.setMovementMethod(LinkMovementMethod.getInstance());
        mJoinQQGroupTV.setText(joinQQGroupText);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = etContent.getText().toString();
                // Content is required first; after that, at least one of phone or QQ must be
                // filled in, and either alone is enough.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showMsg("请输入内容");
                    break;
                }
                String phone = etPhone.getText().toString();
                String qq = etQq.getText().toString();
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(qq)) {
                    ToastUtils.showMsg("请留下您的电话(或QQ)以便我们及时联系您解决问题哦");
                    break;
                }
                // Sent without disabling the button, so each tap sends another request.
                HttpController.getInstance().feedback(mHandler,content,phone,qq);
                break;
        }
    }

    public static class FeedBackHandler extends Handler {
        WeakReference<FeedBackActivity> reference;
        public FeedBackHandler(FeedBackActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedBackActivity activity = reference.get();
            if (activity != null) {
                activity.loadingComplete();
                switch (msg.what) {
                    // On success the user sees a confirmation and the form closes.
                    case 666:
                        ToastUtils.showMsg("反馈已发送");
                        activity.finish();
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }

                if (activity != null)
                    activity.loadingComplete();
            }
        }
    }
}
