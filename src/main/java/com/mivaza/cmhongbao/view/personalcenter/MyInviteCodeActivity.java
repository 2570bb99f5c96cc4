/*
 * Shows the user's own invite code, lets the user enter the inviter's code, and shares an
 * invitation through the system chooser. Two requests share InviteHandler. getInviteShareInfo,
 * sent from onCreate, replies with what 1 and fills mShareInfo and the share card.
 * setInviteCodeOfInviter replies with 666, after which the code is stored in UserManager and
 * bindInviterCode swaps the entry field for the read-only code. Only the second request shows
 * progress, so loadingComplete is called per case rather than once at the top.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.ShareInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 我的邀请码：显示自己的邀请码，填写邀请人的邀请码（只能填一次），分享邀请
 */
public class MyInviteCodeActivity extends BaseActivity {

    private EditText mInviteCodeET;
    /**
     * Stays null until the what-1 reply carries it, and the share card stays hidden until then.
     */
    private ShareInfo mShareInfo;
    private InviteHandler mHandler = new InviteHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_code);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.my_invite_code);
        ((TextView) findViewById(R.id.tv_my_invite_code)).setText(UserManager.getInstance().getMyInviteCode());
        mInviteCodeET = (EditText) findViewById(R.id.et_invite_code);
        findViewById(R.id.tv_set_invite_code).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // Runs before any reply, so the screen first reflects the code already stored locally.
        bindInviterCode();
        // Sent without loading(), so the screen stays usable while the share info is fetched.
        HttpController.getInstance().getInviteShareInfo(mHandler);
    }

    /** Shows the inviter's code once it is set, else the field to enter it. */
    private void bindInviterCode() {
        String inviteCode = UserManager.getInstance().getInviteCode();
        // A null or empty stored code means none is set. For example, null gives isSet false, so
        // the entry row shows and the read-only row is gone.
        boolean isSet = !TextUtils.isEmpty(inviteCode);
        ((TextView) findViewById(R.id.tv_inviter_code)).setText(inviteCode);
        findViewById(R.id.rl_inviter_code).setVisibility(isSet ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_set_inviter_code).setVisibility(isSet ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_set_invite_code:
                String code = mInviteCodeET.getText().toString().trim();
                // Blank input, after trim, is rejected with a hint before any request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showMsg(R.string.hint_inviter_code);
                    return;
                }
                loading(null);
                HttpController.getInstance().setInviteCodeOfInviter(mHandler, code);
                break;
            case R.id.btn_share:
                // A plain-text ACTION_SEND with the share title as subject and the SMS text as
                // body. createChooser lets the user pick the app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mShareInfo.title);
                intent.putExtra(Intent.EXTRA_TEXT, mShareInfo.smsMessage);
                startActivity(Intent.createChooser(intent, getString(R.string.invite_friends)));
                break;
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    private static class InviteHandler extends Handler {
        WeakReference<MyInviteCodeActivity> reference;

        InviteHandler(MyInviteCodeActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyInviteCodeActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: // the share info, null when the reply lacks a field
                    // Stored even when null, so a failed load replaces any earlier info, while the
                    // card's visibility is left as it was.
                    activity.mShareInfo = (ShareInfo) msg.obj;
                    if (activity.mShareInfo != null) {
                        ((TextView) activity.findViewById(R.id.tv_share_title)).setText(activity.mShareInfo.title);
                        ((TextView) activity.findViewById(R.id.tv_share_description)).setText(activity.mShareInfo.description);
                        activity.findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                    }
                    break;
                case 666: // the inviter's code is saved
                    // The progress from the set-code request ends here and in default. It is not
                    // ended for what 1, which never started one.
                    activity.loadingComplete();
                    Map<String, Object> params = (Map<String, Object>) msg.obj;
                    // The code comes from the reply's map. Once it is non-empty, bindInviterCode
                    // hides the entry field and shows the code.
                    UserManager.getInstance().setInviteCode((String) params.get("inviteCode"));
                    activity.bindInviterCode();
                    break;
                default:
                    activity.loadingComplete();
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
