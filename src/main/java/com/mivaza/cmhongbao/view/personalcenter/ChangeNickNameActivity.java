/*
 * Edits the nickname. The field starts with the stored name, and the right title text sends the
 * trimmed name with saveUserInfo. On success (what 666), NickNameHandler writes the "nickname"
 * entry of the reply's map into UserManager and closes the screen. The handler holds the activity
 * only weakly, so a reply that arrives after the screen is gone is dropped.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 修改昵称：保存到服务器后更新本地用户
 */
public class ChangeNickNameActivity extends BaseActivity {

    private EditText mNickNameET;
    /**
     * Created with the activity. handleMessage reaches the activity through a WeakReference, so a
     * pending request does not keep a finished screen alive.
     */
    private NickNameHandler mHandler = new NickNameHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(R.string.change_nickname);
        titleRight.setText(R.string.save);
        mNickNameET = (EditText) findViewById(R.id.et_nickName);
        mNickNameET.setText(UserManager.getInstance().getNickName());
        // Puts the cursor after the existing text, so typing continues the current name.
        mNickNameET.setSelection(mNickNameET.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_right) {
            String nickname = mNickNameET.getText().toString().trim();
            // The name is trimmed first, so one made only of spaces counts as empty and is not
            // sent.
            if (nickname.isEmpty()) {
                ToastUtils.showMsg(R.string.hint_nickname);
                return;
            }
            // The progress shown here is ended by the handler's loadingComplete for every reply.
            loading(null);
            // the head image stays as it is
            HttpController.getInstance().saveUserInfo(mHandler, UserManager.getInstance().getHeadImgUrl(), nickname);
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    private static class NickNameHandler extends Handler {
        WeakReference<ChangeNickNameActivity> reference;

        NickNameHandler(ChangeNickNameActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeNickNameActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Runs before the switch, so the progress ends on success and on errors alike.
            activity.loadingComplete();
            switch (msg.what) {
                case 666:
                    Map<String, Object> params = (Map<String, Object>) msg.obj;
                    // The local user changes only after the server accepts the name, and the value
                    // is taken from the map in the reply rather than from the field.
                    UserManager.getInstance().setNickName((String) params.get("nickname"));
                    activity.finish();
                    break;
                default:
                    // Any other what goes to BaseActivity's shared handling, and the screen stays
                    // open.
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
