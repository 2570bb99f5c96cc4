/*
 * Fills a ListView with AccountRecord rows, each showing the subject, record date, a signed and
 * colored amount, and a type label. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, so findViewById runs only when a row is first inflated. The record list is held by
 * reference, so changes to it appear after the list view refreshes.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaza.cmhongbao.Http.HttpRunnables.AccountRecord;
import com.mivaza.cmhongbao.R;

import java.util.List;

public class AccountRecordListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountRecord> mData;
    private LayoutInflater mInflater;

    public AccountRecordListAdapter(Context context, List<AccountRecord> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AccountRecord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wealth, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountRecord record = getItem(position);
        viewHolder.tvTagName.setText(record.subject);
        viewHolder.tvTagRefreshTime.setText(record.recordDate);
        // plusORminus picks the style: 1 gives primary color with "+￥", -1 gives green with "-￥",
        // and any other value gives dark gray with no sign. For example, -1 with amount 5 shows
        // "-￥5".
        if (record.plusORminus() == 1) {
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            viewHolder.tvMoney.setText("+￥" + record.amount);
        } else if (record.plusORminus() == -1) {
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.green_text));
            viewHolder.tvMoney.setText("-￥" + record.amount);
        } else {
            viewHolder.tvMoney.setTextColor(Color.DKGRAY);
            viewHolder.tvMoney.setText("￥" + record.amount);
        }
        viewHolder.tvStatus.setText(record.getTypeStr());

        return convertView;
    }

    /**
     * Holds the four TextViews looked up once per inflated row.
     */
    static class ViewHolder {
        TextView tvTagName;
        TextView tvTagRefreshTime;
        TextView tvMoney;
        TextView tvStatus;

        ViewHolder(View convertView) {
            tvTagName = (TextView) convertView.findViewById(R.id.tv_tag_name);
            tvTagRefreshTime = (TextView) convertView.findViewById(R.id.tv_tag_refresh_time);
            tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        }
    }
}
