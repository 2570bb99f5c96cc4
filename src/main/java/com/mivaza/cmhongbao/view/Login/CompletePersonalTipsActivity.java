/*
 * Collects sex and age during registration and saves them as tags. On create it requests tag board
 * 4, marks "TipsNeeded" in the "Register" preferences, and builds the age options from the second
 * tag once the reply arrives. The next-step button checks that a sex and an age are chosen.
 * submitDate then turns the loaded tags into code/value pairs and saves them. After a successful
 * save, the address chooser opens with the address tag code and folder id that submitDate
 * recorded. Back press asks for confirmation before posting "exit".
 */
package com.mivaza.cmhongbao.view.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.adapter.AgeOptionAdapter;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompletePersonalTipsActivity extends BaseActivity {

    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;
    @BindView(R.id.tv_tip)
    TextView mTipView;

    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_famale)
    RadioButton rbFamale;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;

    @BindView(R.id.age_layout)
    KeyWordLayout ageLayout;
    private AgeOptionAdapter mAgeAdapter;


    /**
     * Starts empty, so submitDate finds no tags if the board has not loaded yet; the tag board
     * reply replaces the whole list.
     */
    private List<SuperTag> mTags = new ArrayList<>();

    /**
     * submitDate fills these four fields from the address tag and the tag folder, and
     * SaveTagHandler reads them after a successful save; until then they hold 0 or null.
     */
    private long nextTagCode;
    private String nextTitle;

    private long nextTagFolderId;
    private String nextTagFolderName;

    private PersonalTipHandler mHandler = new PersonalTipHandler(this);
    private SaveTagHandler mSaveHandler = new SaveTagHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_my_tips);

        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(Color.WHITE);

        mTipView.setText(Html.fromHtml(getString(R.string.pabi_tip)));

        mNextStepBtn.setOnClickListener(this);

        loading(null);
        HttpController.getInstance().getTagBoard(mHandler, 4);

        // The flag is written as soon as the screen opens, before anything has been saved.
        SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("Register", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TipsNeeded", true);
        editor.apply();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextStep:
                // RadioGroup reports -1 while no button in it is checked.
                if (rgSex.getCheckedRadioButtonId() == -1) {
                    ToastUtils.showMsg("请选择性别");
                    return;
                }

                // The age adapter reports -1 while no age option is picked, and is null until the
                // age options arrive.
                if (mAgeAdapter == null || mAgeAdapter.getSelectedCode() == -1) {
                    ToastUtils.showMsg("请选择年龄");
                    return;
                }

                loading(null);
                submitDate();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void submitDate() {
        List<TagCodeValue> tagCodeValues = new ArrayList<>();

        // Each tag item adds at most one pair. Sex and option tags are sent, an address tag only
        // records its code and name for the next screen, and height and weight add nothing. A
        // folder item records its id and name, and when several items of one kind appear, the last
        // one wins.
        for (SuperTag tag : mTags) {
            if (tag.itemType == SuperTag.TYPE_TAG) {
                TagCodeValue tagCodeValue = new TagCodeValue();
                tagCodeValue.tagCode = tag.tagInfo.tagCode;
                switch (tag.tagInfo.tagType) {
                    case "sex":
                        // For example, rbMale checked gives "1" and rbFamale checked gives "2";
                        // any checked id other than rbMale's gives "2".
                        tagCodeValue.tagValue = rgSex.getCheckedRadioButtonId() == rbMale.getId() ? "1" : "2";
                        tagCodeValues.add(tagCodeValue);
                        break;
                    // TODO: 身高体重
                    case "height":
                        break;
                    case "weight":
                        break;
                    case "option":
                        // Concatenating with an empty string turns the selected age code into the
                        // tag value. mAgeAdapter is non-null here only because onClick checked it
                        // first.
                        tagCodeValue.tagValue = "" + mAgeAdapter.getSelectedCode();
                        tagCodeValues.add(tagCodeValue);
                        break;
                    case "address":
                        this.nextTagCode = tag.tagInfo.tagCode;
                        this.nextTitle = tag.tagInfo.tagName;
                        break;
                }
            } else if (tag.itemType == SuperTag.TYPE_TAG_FOLDER) {
                this.nextTagFolderId = tag.tagFolderInfo.tagFolderId;
                this.nextTagFolderName = tag.tagFolderInfo.tagFolderName;
            }
        }

        loading(null);
        HttpController.getInstance().saveTags(mSaveHandler, tagCodeValues);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        if ("register_succ".equals(signal))
            finish();
    }

    @Override
    public void onBackPressed() {
        showConfirmDlg("注册尚未完成，确定退出？", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the "exit" signal is posted on the bus.
                mConfirmDlg.dismiss();
                BusProvider.getInstance().post("exit");
            }
        });
    }


    static class PersonalTipHandler extends Handler {

        WeakReference<CompletePersonalTipsActivity> reference;

        public PersonalTipHandler(CompletePersonalTipsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CompletePersonalTipsActivity activity = reference.get();

            if (activity != null) {
                activity.loadingComplete();
                switch (msg.what) {
                    case 0: {
                        // The unchecked cast expects a List<SuperTag>. At least two tags must
                        // arrive before an age adapter exists, and with fewer the age check in
                        // onClick keeps blocking submission.
                        activity.mTags = (List<SuperTag>) msg.obj;

                        if (activity.mTags != null && activity.mTags.size() > 1) {
                            // One step assigns the new adapter to both the field and the layout,
                            // using the second tag's info as the age options.
                            activity.ageLayout.setAdapter(activity.mAgeAdapter = new AgeOptionAdapter(activity, activity.mTags.get(1).tagInfo));
                        }

                        break;
                    }

                    default: {
                        activity.handlerDefaultMsg(msg);
                        break;
                    }
                }
            }
        }
    }

    static class SaveTagHandler extends Handler {

        WeakReference<CompletePersonalTipsActivity> reference;

        public SaveTagHandler(CompletePersonalTipsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CompletePersonalTipsActivity activity = reference.get();

            if (activity != null) {
                activity.loadingComplete();
                switch (msg.what) {
                    case 666: {
                        Intent intent = new Intent(activity, AmapAdressChooseActivity.class);
                        // These carry whatever submitDate last recorded; if the tags held no
                        // address tag or folder, they are still 0.
                        intent.putExtra("tagCode", activity.nextTagCode);
                        intent.putExtra("tagFolderId", activity.nextTagFolderId);
                        intent.putExtra("title", "居住区域");
                        intent.putExtra("fromRegister", true);
                        activity.startActivity(intent);
                        break;
                    }
                    default: {
                        // Any other code goes to BaseActivity's shared handling, and the screen
                        // stays open so the user can try again.
                        activity.handlerDefaultMsg(msg);
                        break;
                    }
                }
            }
        }
    }
}
