/*
 * Shows each merchant as a text chip in a KeyWordAdapter layout and tracks one chosen merchant by
 * its id; a tap on the chosen merchant clears the choice.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;
import com.mivaza.cmhongbao.bean.Http.Merchant;
import com.mivaza.cmhongbao.view.redpacket.WhoIAmActivity;

import java.util.List;

public class MyJobsAdapter extends KeyWordAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private List<Merchant> mData;

    /**
     * Holds a merchantId, not a position; -1 means nothing is chosen.
     */
    private int mSelectItem = -1;

    public MyJobsAdapter(Context context, List<Merchant> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Merchant getItem(int position) {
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
        TextView tv = (TextView) mInflater.inflate(R.layout.item_my_jobs, parent, false);
        Merchant option = getItem(position);
        tv.setText(option.merchantName);
        // A chip is also drawn selected when its id equals the static WhoIAmActivity.merchantId,
        // so that chip and the one chosen here can both show as selected.
        if (mSelectItem == option.merchantId || option.merchantId == WhoIAmActivity.merchantId) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        return tv;
    }

    @Override
    public void setCheckItem(int position) {
        Merchant merchant = getItem(position);
        int merchantId = merchant.merchantId;
        // Tapping the chosen merchant again clears the choice; any other tap moves it. Only state
        // changes here, with no redraw.
        if (merchantId == mSelectItem) {
            mSelectItem = -1;
        } else {
            mSelectItem = merchantId;
        }
    }
}
