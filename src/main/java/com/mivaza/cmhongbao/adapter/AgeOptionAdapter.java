/*
 * Supplies KeyWordLayout with tag options and tracks one selected option code. Options come either
 * from a given list or from a TagInfo. A boolean tag gets a yes option with code 1 and a no option
 * with code 0; an option tag loads its options from TagOptionDao by tag code; the tag's stored
 * value, if any, becomes the starting selected code. getView marks a view selected when its option
 * code equals the selected code, and setCheckItem toggles that code.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.ArrayList;
import java.util.List;

public class AgeOptionAdapter extends KeyWordAdapter {
    private Context mContext;
    private List<TagOption> tagOptions;
    private TagInfo mData;
    private LayoutInflater mInflater;
    /**
     * -1 means no option is selected.
     */
    private int mSelectItem = -1;

    public AgeOptionAdapter(Context context, List<TagOption> data) {
        mContext = context;
        tagOptions = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public AgeOptionAdapter(Context context, TagInfo data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
        if (data != null) {
            if ("boolean".equals(data.tagType)) {
                tagOptions = new ArrayList<>();
                TagOption tagOption = new TagOption();
                tagOption.tagOptionCode = 1;
                tagOption.tagCode = data.tagCode;
                tagOption.tagOptionName = "是";
                tagOptions.add(tagOption);

                tagOption = new TagOption();
                tagOption.tagOptionCode = 0;
                tagOption.tagCode = data.tagCode;
                tagOption.tagOptionName = "否";
                tagOptions.add(tagOption);
            } else if ("option".equals(data.tagType)) {
                // Other tag types leave tagOptions null, which getCount reports as no options.
                tagOptions = TagOptionDao.getOptions(data.tagCode);
            }
            if (!TextUtils.isEmpty(data.tagValue)) {
                // tagValue must be numeric text. For example, "1" selects the yes option;
                // non-numeric text throws NumberFormatException.
                mSelectItem = Integer.valueOf(data.tagValue);
            }
        }
    }

    @Override
    public TagOption getItem(int position) {
        return tagOptions.get(position);
    }

    @Override
    public int getCount() {
        return tagOptions == null ? 0 : tagOptions.size();
    }

    @Override
    public int getItemId(int position) {
        // The id is the position; KeyWordLayout sets it as the view id and passes it back to
        // setCheckItem and getItem.
        return position;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_age, parent, false);
        TagOption option = getItem(position);
        tv.setText(option.tagOptionName);
        if (mSelectItem == option.tagOptionCode) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        return tv;
    }

    @Override
    public void setCheckItem(int position) {
        // For example, with 1 selected, clicking the option with code 1 clears the selection to
        // -1, and clicking the option with code 0 selects 0.
        int tagOptionCode = getItem(position).tagOptionCode;
        if (tagOptionCode == mSelectItem) { // 选中的又选一次就取消
            mSelectItem = -1;
        } else {
            mSelectItem = tagOptionCode;
        }
    }

    public int getSelectedCode() {
        return mSelectItem;
    }
}
