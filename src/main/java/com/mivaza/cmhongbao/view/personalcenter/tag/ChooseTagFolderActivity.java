/*
 * Loads one tag folder's tags for a merchant over HTTP, lets the user give them values, and hands
 * the resulting conditions back to the caller. onCreate shows the loading state and starts the
 * request with FolderHandler as the reply target. The handler stores the list in mTags, builds the
 * adapter and binds it to the tag layout, so mTags and mAdapter stay null until a successful
 * reply. Results of screens opened by the adapter come back through onActivityResult and are
 * passed on to it. Both buttons finish with RESULT_OK, but only save copies values; clear returns
 * an empty condition list with the same tagCodes.
 */
package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInFolder;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.AdapterLinearLayout;
import com.mivaza.cmhongbao.adapter.TagFolderChooseALLAdapter;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditions a red packet sets in one tag folder ("title", "tagFolderId"): the folder's tags
 * from getTagFolderInfoForMerchant as TagFolderChooseALLAdapter rows. Returns "result", the
 * conditions of the shown tags that have a value (empty when cleared), and "tagCodes", every tag
 * code of the folder.
 */
public class ChooseTagFolderActivity extends BaseActivity {

    /**
     * Null until the folder's tags arrive; while it is null, onClick ignores both buttons.
     */
    private List<TagInFolder> mTags;
    private TagFolderChooseALLAdapter mAdapter;
    /**
     * Created with the activity so the HTTP reply has a target; it holds the activity only weakly.
     */
    private FolderHandler mHandler = new FolderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag_folder);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_clear_config).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        loading(null);
        // The long extra is narrowed to int, and a missing id is sent as -1.
        HttpController.getInstance().getTagFolderInfoForMerchant(mHandler, (int) getIntent().getLongExtra("tagFolderId", -1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter exists only after the tags load, so a result that arrives earlier is
        // dropped.
        if (mAdapter != null) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ((v.getId() != R.id.btn_save && v.getId() != R.id.btn_clear_config) || mTags == null) {
            return;
        }
        ArrayList<RedpInfo.Condition> result = new ArrayList<>();
        // Clear skips this loop, so its result list stays empty. Tags with a null or empty value
        // are left out, e.g. three tags of which one has a value give one condition.
        if (v.getId() == R.id.btn_save && mAdapter.getmResult() != null) {
            for (TagInFolder tag : mAdapter.getmResult()) {
                if (!TextUtils.isEmpty(tag.tagValue)) {
                    RedpInfo.Condition condition = new RedpInfo.Condition();
                    condition.tagCode = tag.tagCode;
                    condition.tagCondition = tag.tagValue;
                    condition.tagType = tag.tagType;
                    result.add(condition);
                }
            }
        }
        // Covers every loaded tag, valued or not, so the caller learns the whole folder even when
        // result is empty.
        long[] tagCodes = new long[mTags.size()];
        for (int i = 0; i < tagCodes.length; i++) {
            tagCodes[i] = mTags.get(i).tagCode;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", result);
        intent.putExtra("tagCodes", tagCodes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive; a
     * reply that comes after the activity is collected is dropped.
     */
    private static class FolderHandler extends Handler {
        WeakReference<ChooseTagFolderActivity> reference;

        FolderHandler(ChooseTagFolderActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChooseTagFolderActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // The loading state ends on every reply, whether it succeeded or not.
            activity.loadingComplete();
            // Only what 0 with a payload counts as success; anything else goes to the base class's
            // default handling.
            if (msg.what == 0 && msg.obj != null) {
                // The adapter is built on the same list object that onClick later reads the tag
                // codes from.
                activity.mTags = (List<TagInFolder>) msg.obj;
                activity.mAdapter = new TagFolderChooseALLAdapter(activity, activity.mTags);
                ((AdapterLinearLayout) activity.findViewById(R.id.ll_tags)).setAdapter(activity.mAdapter);
            } else {
                activity.handlerDefaultMsg(msg);
            }
        }
    }
}
