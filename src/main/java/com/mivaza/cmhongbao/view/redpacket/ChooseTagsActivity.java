/*
 * Lets the user build targeting conditions for a red packet and moves on to RedpacketActivity once
 * enough users match. onCreate reads the RedpInfo extra and asks HttpController for the merchant's
 * tag board; TagBoardHandler puts the reply into the two lists the adapter shows. Tapping a row
 * opens an editor chosen by tag type, a folder screen, or a sex action sheet. Each result, from
 * onActivityResult or the sheet listener, updates conditionHashMap by tagCode and then calls
 * getTargetUserCount. That method republishes the conditions into redpInfo and requests a count,
 * which the handler shows before it re-enables the next-step button.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.Tag.TagFolderInfo;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.adapter.MerchantTagBoardListAdapter;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.ChooseTagFolderActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.JobChooseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.MultiOptionActivity;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ChooseTagsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.plv_my_tips)
    ListView mMyTipsLV;
    @BindView(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;

    /**
     * Renders mTagBoardList and mMoreTagBoardList; the footer's moreBtn switches it between them
     * through taggle.
     */
    private MerchantTagBoardListAdapter mAdapter;

    /**
     * Filled by handler replies with arg1 0 (this list) or arg1 1 (mMoreTagBoardList); the adapter
     * holds these same instances, so clear and addAll on them show up after notifyDataSetChanged.
     */
    private List<SuperTag> mTagBoardList = new ArrayList<>();
    private List<SuperTag> mMoreTagBoardList = new ArrayList<>();

    private TagBoardHandler mTagBoardHandler = new TagBoardHandler(this);
    /**
     * Row whose editor is open; onActivityResult writes the returned value into it, so each branch
     * that starts an editor for a result also sets this.
     */
    private SuperTag tagForResult;

    @BindView(R.id.tv_TargetUserCount)
    TextView mTargetUserCount;

    /**
     * Reused and assigned itself to redpInfo.conditionList, so clearing it in getTargetUserCount
     * also empties redpInfo's list until it is refilled.
     */
    private List<RedpInfo.Condition> conditionList = new ArrayList<>();

    /**
     * One condition per tagCode; picking a new value for the same tag replaces the old entry
     * rather than adding a second.
     */
    private HashMap<Long, RedpInfo.Condition> conditionHashMap = new HashMap<>();
    /**
     * Last count from the server; set to 0 while a new count request is pending, and next step
     * needs at least 50.
     */
    private int usercount = 0;
    private RedpInfo redpInfo;
    /**
     * -1 when the caller passed no merchantId extra.
     */
    private int merchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tips);

        redpInfo = getIntent().getParcelableExtra("RedpInfo");

        // Everything below, including the next-step checks, dereferences redpInfo, so the screen
        // closes before building any views.
        if(redpInfo == null){
            finish();
            return;
        }

        merchantId = getIntent().getIntExtra("merchantId", -1);

        // The loading state is ended by loadingComplete in TagBoardHandler after any message it
        // handles.
        loading(null);
        initActionBar(BaseActivity.ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.send_to_who);

        // Inflated against the list without attaching so it gets list layout params; a tap
        // anywhere on the footer is forwarded to moreBtn, which lands in onClick.
        View expandFooter = getLayoutInflater().inflate(R.layout.footer_expand, mMyTipsLV, false);
        expandFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.findViewById(R.id.moreBtn).performClick();
            }
        });
        expandFooter.findViewById(R.id.moreBtn).setOnClickListener(this);
        mMyTipsLV.addFooterView(expandFooter);
        // Replaces the initial list before the adapter is built, so the adapter and the handler
        // share this instance.
        mTagBoardList = new ArrayList<>();
        mAdapter = new MerchantTagBoardListAdapter(this, mTagBoardList, mMoreTagBoardList);
        mMyTipsLV.setAdapter(mAdapter);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh only refetches when both lists are empty; otherwise it just ends
                // the refresh animation after 1000 ms.
                if((mTagBoardList == null || mTagBoardList.isEmpty())
                        && (mMoreTagBoardList == null || mMoreTagBoardList.isEmpty())) {
                    HttpController.getInstance().getMerchantTagBoard(mTagBoardHandler,merchantId);
                } else {
                    mMyTipsLV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrame.refreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        mNextStepBtn.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_listview);
        mMyTipsLV.setDivider(drawable);
        mMyTipsLV.setDividerHeight(1);
        mMyTipsLV.setOnItemClickListener(this);
        // Initial load; the reply arrives in TagBoardHandler as what 0.
        HttpController.getInstance().getMerchantTagBoard(mTagBoardHandler,merchantId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuperTag superTag = mAdapter.getItem((int) id);
        MerchantTagBoardListAdapter.ViewHolder holder = (MerchantTagBoardListAdapter.ViewHolder) view.getTag();

        // Rows are either a single tag or a tag folder; other item types do nothing.
        if (SuperTag.TYPE_TAG == superTag.itemType) {// 标签
            TagInfo tagInfo = superTag.tagInfo;

            // Matched on the tag's type string; "boolean" only toggles the row's switch here and
            // adds no condition, and unlisted types are ignored.
            switch (tagInfo.tagType) {
                case "boolean":
                    holder.Switch.toggle();
                    break;
                case "height":
                case "birthday":
                case "year":
                case "weight":
                    // Set before or after startActivityForResult alike, because the result arrives
                    // later in onActivityResult.
                    tagForResult = superTag;
                    {
                        Intent intent = new Intent(ChooseTagsActivity.this, MaxMinValueChooseActivity.class);
                        intent.putExtra("TagInfo", tagInfo);
                        intent.putExtra("fromChoose", true);
                        startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                    }
                    break;
                case "address":
                    {
                        Intent intent = new Intent(ChooseTagsActivity.this, AmapAdressChooseActivity.class);
                        intent.putExtra("tagCode", tagInfo.tagCode);
                        intent.putExtra("fromChoose", true);
                        startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                        tagForResult = superTag;
                        break;
                    }
                case "job":
                    {
                        Intent intent = new Intent(ChooseTagsActivity.this, JobChooseActivity.class);
                        intent.putExtra("title", tagInfo.tagName);
                        intent.putExtra("tagCode", tagInfo.tagCode);
                        intent.putExtra("fromChoose", true);
                        startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);

                        tagForResult = superTag;
                    }
                    break;
                case "option":
                case "multiple":
                    {
                        Intent intent = new Intent(ChooseTagsActivity.this, MultiOptionActivity.class);
                        intent.putExtra("TagInfo", tagInfo);
                        intent.putExtra("fromChoose", true);
                        startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                        tagForResult = superTag;
                        break;
                    }
                case "sex":
                {
                    // Sex uses two fixed options, codes 1 and 2, shown in an action sheet instead
                    // of a separate screen.
                    List<TagOption> optionList = new ArrayList<>();
                    TagOption tagOption = new TagOption();
                    tagOption.tagOptionName = getResources().getString(R.string.male);
                    tagOption.tagOptionCode = 1;
                    tagOption.tagCode = tagInfo.tagCode;
                    optionList.add(tagOption);
                    tagOption = new TagOption();
                    tagOption.tagOptionName = getResources().getString(R.string.female);
                    tagOption.tagOptionCode = 2;
                    tagOption.tagCode = tagInfo.tagCode;
                    optionList.add(tagOption);

                    showSingleChooseDlg(optionList, tagInfo);
                    break;
                }
            }
        } else if (SuperTag.TYPE_TAG_FOLDER == superTag.itemType) {// 文件夹
            TagFolderInfo tagFolderInfo = superTag.tagFolderInfo;

            // The folder screen returns with REQUEST_CDOE_TAG_FOLDER_RESULT and may return several
            // conditions at once.
            Intent intent = new Intent(this, ChooseTagFolderActivity.class);
            intent.putExtra("title", tagFolderInfo.tagFolderName);
            intent.putExtra("tagFolderId", tagFolderInfo.tagFolderId);
            startActivityForResult(intent, REQUEST_CDOE_TAG_FOLDER_RESULT);
            tagForResult = superTag;
        }
    }

    /**
     * Adds a "no limit" title after the real options, so a sheet index equal to options.size()
     * means clear the tag. With male and female: index 0 gives code 1, index 1 gives code 2, index
     * 2 removes the condition.
     */
    private void showSingleChooseDlg(final List<TagOption> options, final TagInfo tagInfo) {
        List<String> optionsTitles = new ArrayList<>();
        for (TagOption tagOption : options) {
            optionsTitles.add(tagOption.tagOptionName);
        }

        optionsTitles.add(getString(R.string.no_limit));

        String[] titles = new String[optionsTitles.size()];
        optionsTitles.toArray(titles);

        ActionSheet.createBuilder(this, getSupportFragmentManager())
            .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if(index == options.size()) {
                            tagInfo.tagValue = null;
                            if(conditionHashMap.containsKey(tagInfo.tagCode))
                                conditionHashMap.remove(tagInfo.tagCode);
                        } else {
                            TagOption tagOption = options.get(index);
                            // The condition stores the option code as text, for example "2" for
                            // female.
                            tagInfo.tagValue = String.valueOf(tagOption.tagOptionCode);
                            RedpInfo.Condition condition = new RedpInfo.Condition();
                            condition.tagCode = tagInfo.tagCode;
                            condition.tagCondition = tagInfo.tagValue;
                            condition.tagType = tagInfo.tagType;
                            conditionHashMap.put(tagInfo.tagCode, condition);
                        }

                        // The count is recomputed after every change, so the shown number follows
                        // the current conditions.
                        getTargetUserCount();
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty folder result clears the folder: the row is marked isNeedInput 1 and each tag
        // code in the tagCodes extra loses its condition. A non-empty one marks it 0 and merges
        // the conditions by tagCode.
        if (requestCode == REQUEST_CDOE_TAG_FOLDER_RESULT && resultCode == RESULT_OK) {
            List<RedpInfo.Condition> list = data.getParcelableArrayListExtra("result");
            if (list == null || list.isEmpty()) {
                tagForResult.isNeedInput = 1;
                mAdapter.notifyDataSetChanged();
                long tagCodes[] = data.getLongArrayExtra("tagCodes");
                for (long tagCode : tagCodes) {
                    conditionHashMap.remove(tagCode);
                }
                getTargetUserCount();
            } else {
                tagForResult.isNeedInput = 0;
                for (RedpInfo.Condition condition : list) {
                    conditionHashMap.put(condition.tagCode, condition);
                }
                getTargetUserCount();
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CDOE_TAG_RESULT && resultCode == RESULT_OK) {
            String value = data.getStringExtra("TagValue");
            // An empty string and the literal "[]" both count as no value; the tag's value and its
            // condition are then removed.
            if(!TextUtils.isEmpty(value) && !"[]".equals(value)) {
                tagForResult.tagInfo.tagValue = value;
                RedpInfo.Condition condition = new RedpInfo.Condition();
                condition.tagCode = tagForResult.tagInfo.tagCode;
                condition.tagCondition = tagForResult.tagInfo.tagValue;
                condition.tagType = tagForResult.tagInfo.tagType;
                conditionHashMap.put(tagForResult.tagInfo.tagCode, condition);
            }else {
                tagForResult.tagInfo.tagValue = null;
                conditionHashMap.remove(tagForResult.tagInfo.tagCode);
            }

            getTargetUserCount();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reached both from the footer button and from taps on the footer itself.
            case R.id.moreBtn:
                mAdapter.taggle();
                break;
            case R.id.btn_nextStep: {
                // redpInfo.conditionList is filled only by getTargetUserCount, so it is null or
                // empty until at least one condition has been set.
                if(redpInfo.conditionList == null || redpInfo.conditionList.isEmpty()) {
                    ToastUtils.showMsg("请至少配置一个标签后再继续下一步");
                    return;
                }

                // A pending count request leaves usercount at 0, so this check blocks next step
                // until a reply arrives.
                if(usercount < 50) {
                    ToastUtils.showMsg("发红包的目标人数要不少于50人哦!\n请重新编辑筛选条件~");
                    return;
                }

                Intent intent = new Intent(ChooseTagsActivity.this, RedpacketActivity.class);
                intent.putExtra("RedpInfo", redpInfo);
                intent.putExtra("count", usercount);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Rebuilds conditionList from the map's values in HashMap order. With no conditions it clears
     * the count text and sends no request.
     */
    private void getTargetUserCount() {
        Set<Long> keys = conditionHashMap.keySet();
        conditionList.clear();
        for(Long key : keys) {
            conditionList.add(conditionHashMap.get(key));
        }

        redpInfo.conditionList = conditionList;

        if(conditionList.isEmpty()) {
            mTargetUserCount.setText("");
        } else {
            // The button stays disabled until the handler receives a reply, which re-enables it.
            // The old count is dropped, so a failed request leaves none to go on with.
            mNextStepBtn.setEnabled(false);
            usercount = 0;
            HttpController.getInstance().getTargetUserCount(mTagBoardHandler, conditionList);
        }
    }

    /**
     * A weak reference keeps queued replies from holding a finished activity; replies that arrive
     * after it is collected are dropped.
     */
    private static class TagBoardHandler extends Handler {
        WeakReference<ChooseTagsActivity> reference;

        public TagBoardHandler(ChooseTagsActivity activity) {
            reference = new WeakReference<ChooseTagsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChooseTagsActivity chooseTagsActivity = reference.get();
            if(chooseTagsActivity != null) {
                // Every reply, whatever its kind, ends the pull refresh and re-enables next step,
                // which getTargetUserCount disabled.
                chooseTagsActivity.ptrFrame.refreshComplete();
                chooseTagsActivity.mNextStepBtn.setEnabled(true);
                // what 0 carries a tag board list, what 1 a user count as an Integer; any other
                // value goes to the base class handler.
                switch (msg.what) {
                    case 0:
                        if (chooseTagsActivity != null) {
                            List<SuperTag> list = (List<SuperTag>)msg.obj;
                            if(list != null) {
                                // arg1 picks the target list; other arg1 values and a null list
                                // leave both lists unchanged.
                                if (msg.arg1 == 0) {
                                    chooseTagsActivity.mTagBoardList.clear();
                                    chooseTagsActivity.mTagBoardList.addAll(list);
                                } else if (msg.arg1 == 1) {
                                    chooseTagsActivity.mMoreTagBoardList.clear();
                                    chooseTagsActivity.mMoreTagBoardList.addAll(list);
                                }
                                chooseTagsActivity.mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 1:
                    {
                        chooseTagsActivity.usercount = (int)msg.obj;

                        // Above 1000 a fixed push_num_big text is shown; otherwise the count is
                        // formatted into push_num, for example 320.
                        if(chooseTagsActivity.usercount > 1000) {
                            chooseTagsActivity.mTargetUserCount.setText(Html.fromHtml(chooseTagsActivity.getString(R.string.push_num_big)));
                        }else {
                            chooseTagsActivity.mTargetUserCount.setText(Html.fromHtml(
                                    chooseTagsActivity.getString(R.string.push_num,chooseTagsActivity.usercount)));
                        }
                    }
                    break;
                    default:
                        if (chooseTagsActivity != null) {
                            chooseTagsActivity.handlerDefaultMsg(msg);
                        }
                        break;
                }
                if (chooseTagsActivity != null) {
                    chooseTagsActivity.loadingComplete();
                }
            }
        }
    }

    /**
     * Signal from the Otto bus; "send_redp" closes this screen and any other action is passed to
     * the base class.
     */
    @Override
    @Subscribe
    public void onReciveSignal(String action) {
        if("send_redp".equals(action)) {
            finish();
        } else {
            super.onReciveSignal(action);
        }
    }

}
