/*
 * Shows one tag folder fetched with HttpController.getTagFolderInfo and saves its tags with
 * saveTags. Both requests reply through the same FolderHandler, which tells them apart by
 * msg.what. The adapter is created only when the folder data arrives. The save click reads its tag
 * list back from that adapter, so saving has no effect until a load has succeeded.
 */
package com.mivaza.cmhongbao.view.Tag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.Tag.TagInFolder;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.AdapterLinearLayout;
import com.mivaza.cmhongbao.adapter.TagFolderALLAdapter;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor of one tag folder ("tagFolderId", "title"): the folder's tags from getTagFolderInfo,
 * a row each through TagFolderALLAdapter. The title bar's save button sends the tags the adapter
 * holds (those whose dependency is met) with saveTags and returns RESULT_OK.
 */
public class TagActivity extends BaseActivity {

    private AdapterLinearLayout mTagsLayout;
    private TagFolderALLAdapter mAdapter;
    /**
     * Final and static with a weak reference, so late replies cannot keep or touch a destroyed
     * activity.
     */
    private final FolderHandler mHandler = new FolderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(getIntent().getStringExtra("title"));
        titleRight.setText(R.string.save);
        mTagsLayout = (AdapterLinearLayout) findViewById(R.id.all_tags);
        loading(null);
        // If the "tagFolderId" extra is missing, -1 is sent as the folder id.
        HttpController.getInstance().getTagFolderInfo(mHandler, getIntent().getLongExtra("tagFolderId", -1));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every click first. Save acts only once an adapter exists with a
        // result list; before that the tap sends nothing.
        if (v.getId() == R.id.title_right && mAdapter != null && mAdapter.getmResult() != null) {
            List<TagCodeValue> tags = new ArrayList<>();
            // Only code and value are copied from each folder tag into the request list.
            for (TagInFolder tag : mAdapter.getmResult()) {
                TagCodeValue tagCodeValue = new TagCodeValue();
                tagCodeValue.tagCode = tag.tagCode;
                tagCodeValue.tagValue = tag.tagValue;
                tags.add(tagCodeValue);
            }
            loading(null);
            HttpController.getInstance().saveTags(mHandler, tags);
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        // Re-declared with @Subscribe because Otto looks for subscriber methods only among those
        // declared on the registered object's class.
        super.onReciveSignal(signal);
    }

    /** what 0: the folder's tags; 666: saved. */
    private static class FolderHandler extends Handler {
        private final WeakReference<TagActivity> reference;

        FolderHandler(TagActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TagActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // The loading view closes before the switch, so it closes for errors too.
            activity.loadingComplete();
            switch (msg.what) {
                case 0:
                    // A null payload leaves mAdapter unset, which keeps the save button inert.
                    if (msg.obj != null) {
                        activity.mAdapter = new TagFolderALLAdapter(activity, (List<TagInFolder>) msg.obj);
                        activity.mTagsLayout.setAdapter(activity.mAdapter);
                    }
                    break;
                case 666:
                    // RESULT_OK tells the calling screen that the tags were saved.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
