/*
 * Shows strings as keyword chips and lets one be chosen by position; tapping the chosen chip again
 * clears the choice.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;

import java.util.List;

public class SimpleKeyWordAdapter extends KeyWordAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private List<String> mData;

    /**
     * Holds a position, not a word; -1 means nothing is chosen.
     */
    private int mSelectItem = -1;

    public SimpleKeyWordAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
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
        TextView tv = (TextView) mInflater.inflate(R.layout.item_keyword, parent, false);
        String keyword = getItem(position);
        tv.setText(keyword);
        // The selected state is set in both branches because every chip is rebuilt on each render.
        if (mSelectItem == position) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        return tv;
    }

    @Override
    public void setCheckItem(int position) {
        // Only the state changes here; the chip shows as selected the next time the layout
        // renders.
        if (position == mSelectItem) {
            mSelectItem = -1;
        } else {
            mSelectItem = position;
        }
    }
}
