package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mivaza.cmhongbao.R;

import java.util.List;

/**
 * 周边地点列表：名称、地址，已选中的地点标红并带标记。
 * The list is the caller's own; the caller changes it and then calls notifyDataSetChanged.
 */
public class PoiListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PoiItem> mData;
    /**
     * The poiId of the chosen item, or null while nothing is chosen. Kept by id, so the mark
     * follows the same place when the list is searched again.
     */
    private String mSelectedId;

    public PoiListAdapter(Context context, List<PoiItem> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks the item with this poiId as chosen (null clears the mark) and redraws the list.
     */
    public void setSeletectedId(String poiId) {
        mSelectedId = poiId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_poi_address, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_poi_title);
            holder.tvSnippet = (TextView) convertView.findViewById(R.id.tv_poi_snippet);
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_poi_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoiItem item = getItem(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvSnippet.setText(item.getSnippet());
        // An empty address line is hidden, so the name sits in the middle of the row.
        holder.tvSnippet.setVisibility(TextUtils.isEmpty(item.getSnippet()) ? View.GONE : View.VISIBLE);

        boolean selected = mSelectedId != null && mSelectedId.equals(item.getPoiId());
        holder.tvTitle.setTextColor(mContext.getResources().getColor(selected ? R.color.colorPrimary : R.color.black_text));
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSnippet;
        ImageView ivSelected;
    }
}
