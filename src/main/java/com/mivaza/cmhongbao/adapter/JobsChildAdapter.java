/*
 * Renders one job chip per dictionary entry for KeyWordLayout, marking a chip selected when its
 * code is in the static JobChooseActivity.mResult that JobsAdapter updates on taps.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;
import com.mivaza.cmhongbao.database.DictDBManager.TagCodeValue;
import com.mivaza.cmhongbao.view.personalcenter.tag.JobChooseActivity;

import java.util.List;

public class JobsChildAdapter extends KeyWordAdapter {
    private List<TagCodeValue> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Single code kept by setCheckItem; empty means nothing is selected.
     */
    private String mSelectItem = "";

    public JobsChildAdapter(Context context, List<TagCodeValue> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public TagCodeValue getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemId(int position) {
        return position;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // A new chip is inflated on every call, since this getView is given no view to reuse.
        TextView tv = (TextView) mInflater.inflate(R.layout.item_my_jobs, parent, false);
        TagCodeValue option = getItem(position);
        tv.setText(option.name);

        if (JobChooseActivity.mResult.contains(option.code)) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

        return tv;
    }

    @Override
    public void setCheckItem(int position) {
        String code = getItem(position).code;
        // Tapping the selected code again clears it and another code replaces it: "A" then "A"
        // leaves "", "A" then "B" leaves "B".
        if (code.equals(mSelectItem)) {
            mSelectItem = "";
        } else {
            mSelectItem = code;
        }
    }
}
