/*
 * Lists the profile tag board and edits one tag per tap, choosing the editor by the tag's type: a
 * direct toggle, a popup picker, or another activity. Every edit done here ends in save, which
 * sends one TagCodeValue through saveTags. TagHandler replaces mTags on a board reply. For editors
 * started for REQUEST_CDOE_TAG_RESULT, onActivityResult saves the returned value for tagForResult.
 * For other request codes it only reloads, since those screens saved by themselves.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.adapter.TagBoardListAdapter;
import com.mivaza.cmhongbao.bean.Sex;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.mivaza.cmhongbao.view.Tag.TagActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.JobChooseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.MultiOptionActivity;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's own tags (PersonalCenterActivity's "my tags" row): the profile tag board. A tap edits
 * the tag by its type and saves it with saveTags; after each save the board is loaded again, so a
 * row shows the stored value and its update time.
 */
public class MyTagsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** The tag board of the user's profile (registration asks for board 4). */
    public static final int BOARD_PROFILE = 1;
    /** The address screen and the folder editor save the tags themselves. */
    private static final int REQUEST_SAVED = 1;

    /**
     * Shared with the adapter: the handler clears and refills this same list instead of replacing
     * it, so the adapter keeps seeing the rows.
     */
    private final List<SuperTag> mTags = new ArrayList<>();
    private TagBoardListAdapter mAdapter;
    /**
     * The tag tapped last. onActivityResult saves a REQUEST_CDOE_TAG_RESULT value under its code,
     * so it is set before any editor starts.
     */
    private TagInfo tagForResult;
    private final TagHandler mHandler = new TagHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tags);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.my_tags);
        ListView listView = (ListView) findViewById(R.id.lv_my_tags);
        mAdapter = new TagBoardListAdapter(this, mTags);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        loadBoard();
    }

    private void loadBoard() {
        loading(null);
        HttpController.getInstance().getTagBoard(mHandler, BOARD_PROFILE);
    }

    /**
     * Wraps one code and value in a single-element list. The 666 reply then reloads the whole
     * board rather than patching the row.
     */
    private void save(long tagCode, String value) {
        TagCodeValue tag = new TagCodeValue();
        tag.tagCode = tagCode;
        tag.tagValue = value;
        loading(null);
        HttpController.getInstance().saveTags(mHandler, Collections.singletonList(tag));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuperTag item = mAdapter.getItem(position);
        // Folder rows open TagActivity with the folder's id and name. Under REQUEST_SAVED their
        // result only triggers a reload.
        if (item.itemType == SuperTag.TYPE_TAG_FOLDER) {
            Intent intent = new Intent(this, TagActivity.class);
            intent.putExtra("tagFolderId", item.tagFolderInfo.tagFolderId);
            intent.putExtra("title", item.tagFolderInfo.tagFolderName);
            startActivityForResult(intent, REQUEST_SAVED);
            return;
        }
        TagInfo tag = item.tagInfo;
        // Remembered for every tag type, though only the job and multiple-choice editors read it
        // back in onActivityResult.
        tagForResult = tag;
        switch (tag.tagType) {
            case TagInfo.TYPE_BOOLEAN:
                // Flips the flag: a stored "1" saves "0", and anything else, including null or
                // empty, saves "1".
                save(tag.tagCode, "1".equals(tag.tagValue) ? "0" : "1");
                break;
            case TagInfo.TYPE_SEX:
                List<TagOption> sexes = new ArrayList<>();
                // The two sex choices are built here from the Sex codes with localized names, tied
                // to this tag's code.
                sexes.add(option(tag.tagCode, Sex.MALE, getString(R.string.male)));
                sexes.add(option(tag.tagCode, Sex.FAMALE, getString(R.string.female)));
                PopupWindowUtils.showOptionPickerWindow(this, tag.tagName, sexes, tag.tagValue, saver(tag));
                break;
            case TagInfo.TYPE_OPTION:
                // The choices come from the local TagOptionDao table for this tag code, and the
                // stored value is passed along with them.
                PopupWindowUtils.showOptionPickerWindow(this, tag.tagName, TagOptionDao.getOptions(tag.tagCode), tag.tagValue, saver(tag));
                break;
            case TagInfo.TYPE_HEIGHT:
                // current(tag, 170) passes the stored height, or 170 when the stored value cannot
                // be parsed as a number.
                PopupWindowUtils.showRuleViewWindow(this, R.string.ruler_height, 220, 100, current(tag, 170), 1, saver(tag));
                break;
            case TagInfo.TYPE_WEIGHT:
                // Same as height, with 60 used when no stored weight can be parsed.
                PopupWindowUtils.showRuleViewWindow(this, R.string.ruler_weight, 150, 30, current(tag, 60), 1, saver(tag));
                break;
            case TagInfo.TYPE_YEAR:
                // The year and date pickers are opened without the stored value.
                PopupWindowUtils.showYearPickerWindow(this, saver(tag));
                break;
            case TagInfo.TYPE_BIRTHDAY:
                PopupWindowUtils.showDatePickerWindow(this, saver(tag));
                break;
            // The address screen gets the code, current value and title, and saves by itself.
            // Under REQUEST_SAVED its result only reloads the board.
            case TagInfo.TYPE_ADDRESS: {
                Intent intent = new Intent(this, AmapAdressChooseActivity.class);
                intent.putExtra("tagCode", tag.tagCode);
                intent.putExtra("tagValue", tag.tagValue);
                intent.putExtra("title", tag.tagName);
                startActivityForResult(intent, REQUEST_SAVED);
                break;
            }
            // The job and multiple-choice screens are started for REQUEST_CDOE_TAG_RESULT.
            // onActivityResult then saves their "TagValue" result for tagForResult.
            case TagInfo.TYPE_JOB: {
                Intent intent = new Intent(this, JobChooseActivity.class);
                intent.putExtra("title", tag.tagName);
                intent.putExtra("tagCode", tag.tagCode);
                intent.putExtra("tagValue", tag.tagValue);
                startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                break;
            }
            case TagInfo.TYPE_MULTIPLE: {
                Intent intent = new Intent(this, MultiOptionActivity.class);
                intent.putExtra("TagInfo", tag);
                startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                break;
            }
            // Unknown types do nothing, although tagForResult has already been updated.
            default:
                break;
        }
    }

    /**
     * Builds one picker option tied to the tag code; it is used for the sex choices.
     */
    private static TagOption option(long tagCode, int code, String name) {
        TagOption option = new TagOption();
        option.tagCode = tagCode;
        option.tagOptionCode = code;
        option.tagOptionName = name;
        return option;
    }

    /** The tag's number, or {@code otherwise} when it has none. */
    private static float current(TagInfo tag, float otherwise) {
        try {
            return Float.parseFloat(tag.tagValue);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Closes the popup and saves what it chose: an option's code, a ruler's whole number, a year or a date. */
    private PopupWindowUtils.OnConfirmBtnClickListener saver(final TagInfo tag) {
        return new PopupWindowUtils.OnConfirmBtnClickListener() {
            @Override
            public void onClick(PopupWindow window, int position, Object result) {
                // Dismissed first, so the popup closes even when nothing is saved.
                window.dismiss();
                if (result instanceof TagCodeValue) {
                    save(tag.tagCode, ((TagCodeValue) result).tagValue);
                } else if (result instanceof Float) {
                    // Ruler values are rounded to the nearest whole number. For example, 172.6f
                    // becomes "173" and 60.4f becomes "60".
                    save(tag.tagCode, String.valueOf(Math.round((Float) result)));
                } else if (result != null) {
                    // Any other non-null result is saved as its toString. A null result saves
                    // nothing.
                    save(tag.tagCode, result.toString());
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor closed without RESULT_OK changes nothing and skips the reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CDOE_TAG_RESULT) {
            // The value the editor returned under "TagValue" is saved under the code of the tag
            // remembered at tap time.
            save(tagForResult.tagCode, data.getStringExtra("TagValue"));
        } else {
            // Other request codes come from screens that saved by themselves, so only the board is
            // reloaded.
            loadBoard();
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    /** what 0: the board; 666: a tag was saved, so the board is loaded again. */
    private static class TagHandler extends Handler {
        private final WeakReference<MyTagsActivity> reference;

        TagHandler(MyTagsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyTagsActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Every reply ends the progress that loadBoard or save started. A 666 reply then
            // starts it again through loadBoard.
            activity.loadingComplete();
            switch (msg.what) {
                case 0:
                    // Cleared before adding, so a reload replaces rows instead of appending. A
                    // null board leaves the list empty.
                    activity.mTags.clear();
                    if (msg.obj != null) {
                        activity.mTags.addAll((List<SuperTag>) msg.obj);
                    }
                    activity.mAdapter.notifyDataSetChanged();
                    break;
                case 666:
                    activity.loadBoard();
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
                    break;
            }
        }
    }
}
