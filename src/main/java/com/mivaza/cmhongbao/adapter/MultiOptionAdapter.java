/*
 * Lists the options of one tag as check boxes and keeps the codes of the checked ones in
 * mSelectedItems, up to a maximum. The constructor loads the options by tag code and seeds the
 * selection from the tag's stored value, a JSON array of option codes. getView draws each box from
 * mSelectedItems, and each box's click listener edits that list, so after views are recycled the
 * list, not the box, holds the state. Callers read the result through getmSelectedItems, which
 * returns the live list.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.ArrayList;
import java.util.List;

public class MultiOptionAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private List<TagOption> mData;

    //被选中的选项列表
    private List<Integer> mSelectedItems = new ArrayList<>();

    //最多可选条目数
    private int mMaxChoiceCount;

    public MultiOptionAdapter(Context context, TagInfo tag, int maxChoiceCount) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = TagOptionDao.getOptions(tag.tagCode);
        mMaxChoiceCount = maxChoiceCount;
        if (!TextUtils.isEmpty(tag.tagValue)) {
            // tagValue is read as a JSON int array, so a value like [3,7] pre-selects option codes
            // 3 and 7.
            int[] sels = new Gson().fromJson(tag.tagValue, int[].class);
            if (sels != null && sels.length > 0) {
                for (int code : sels) {
                    mSelectedItems.add(code);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TagOption getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_multi_options, parent, false);
        }

        final TagOption option = getItem(position);
        CheckBox checkedTextView = (CheckBox) convertView.findViewById(R.id.tv_option);
        checkedTextView.setText(option.tagOptionName);

        // A recycled row keeps the previous row's check state, so the state is set explicitly in
        // both branches.
        if (mSelectedItems.contains(option.tagOptionCode)) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }

        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                if (!checked) {
                    // Integer.valueOf makes remove drop the code by value; a plain int would call
                    // the index overload.
                    mSelectedItems.remove(Integer.valueOf(option.tagOptionCode));
                } else {
                    mSelectedItems.add(option.tagOptionCode);
                    // Past the cap the oldest pick is dropped: with a cap of 2 and picks [4,9],
                    // checking 5 gives [4,9,5], then [9,5]. The redraw is what unticks box 4,
                    // which would otherwise stay checked.
                    if (mSelectedItems.size() > mMaxChoiceCount) {
                        mSelectedItems.remove(0);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return convertView;
    }

    public List<Integer> getmSelectedItems() {
        return mSelectedItems;
    }

}
