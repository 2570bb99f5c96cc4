/*
 * Adapter that turns a list of SuperTag rows into list items for choosing tags, inflating one row
 * layout and reusing it through a ViewHolder. getView inflates a row only when no recycled view is
 * given and stores the holder as the view's tag. bindView then reads that holder back and
 * dispatches on itemType: leaf tags go to bindTagInfoView and tag folders go to
 * bindTagFolderInfoView. Rows never show the value itself; they only toggle an icon that marks
 * whether a value exists. getMultipleShowValue is a separate helper that turns option codes into
 * one joined display string.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.Tag.TagFolderInfo;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.List;

public class TagBoardChooseListAdapter extends BaseAdapter {
    /**
     * Backing list, kept by reference rather than copied, so changes the caller makes to it appear
     * after notifyDataSetChanged; null is allowed.
     */
    private List<SuperTag> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public TagBoardChooseListAdapter(Context context, List<SuperTag> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and never calls getItem,
        // which has no null check of its own.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SuperTag getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh inflation builds a ViewHolder; a recycled convertView already carries one
        // in its tag, and bindView depends on that tag being present.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_tips,parent,false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_tag_refresh_time);
            holder.value = (ImageView) convertView.findViewById(R.id.iv_tag_value);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_toright);
            holder.Switch = (SwitchCompat) convertView.findViewById(R.id.sw_tag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        }
        // Binding runs for both new and recycled views, so every visibility it sets overwrites
        // state left by whatever row the view showed before.
        bindView(convertView,position);
        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        SuperTag tag = mData.get(position);
        // itemType 1 is a leaf tag and 2 is a folder; for any other value nothing is bound, and a
        // recycled view keeps its previous content.
        if (tag.itemType == 1){//有叶标签,即需要最终叶标签的值
            TagInfo tagInfo = tag.tagInfo;
            bindTagInfoView(holder, tagInfo, position);
        }else if (tag.itemType == 2){//无叶标签,即需要进入下一级标签
            TagFolderInfo tagFolderInfo = tag.tagFolderInfo;
            // An isNeedInput of 1 becomes the isWaitForUpdate flag, which hides the value icon.
            bindTagFolderInfoView(holder, tagFolderInfo, tag.isNeedInput == 1, position);
        }
    }

    private void bindTagInfoView(ViewHolder holder, TagInfo tagInfo, final int position) {
        holder.name.setText(tagInfo.tagName);
        // tagType must be non-null, since a switch on a null String throws NullPointerException.
        // Only boolean differs: it shows the switch and hides the arrow. Every other type,
        // including unknown ones, hides the switch and shows the arrow. In every case the value
        // icon is visible exactly when tagValue is non-empty.
        switch (tagInfo.tagType){
            case "boolean":
                holder.Switch.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "address":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "option":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "year":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "height":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "weight":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "sex":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            case "multiple":
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            default:
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setVisibility(View.GONE);
                }else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Folder rows always show the arrow and hide the switch; the value icon is shown unless the
     * folder still waits for input.
     */
    private void bindTagFolderInfoView(ViewHolder holder, TagFolderInfo tagFolderInfo, boolean isWaitForUpdate, final int position) {
        holder.Switch.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.name.setText(tagFolderInfo.tagFolderName);
        if (!isWaitForUpdate){ //可能有值
            holder.value.setVisibility(View.VISIBLE);
        }else {
            holder.value.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the display text of each option code, each followed by the 、 separator. Every code is
     * turned into a String and looked up through TagOptionDao. Null or empty input returns an
     * empty string before the trim, so builder.length()-1 never goes negative.
     */
    public String getMultipleShowValue(int[] tagOptionCodes) {
        String result = "";
        if (tagOptionCodes == null || tagOptionCodes.length == 0) return result;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tagOptionCodes.length; i++) {
            builder.append(TagOptionDao.getOptionValue(String.valueOf(tagOptionCodes[i]))).append("、");
        }
        // Drops the one trailing separator; for example, codes {3, 5} whose options read A and B
        // give A、B、 and then A、B.
        result = builder.substring(0,builder.length()-1);
        return result;
    }

    /**
     * Holds the row's child views so that binding skips findViewById on recycled rows; value is an
     * ImageView used only as a has-value marker.
     */
    public class ViewHolder{
        public TextView name;
        public TextView time;
        public ImageView value;
        public ImageView arrow;
        public SwitchCompat Switch;
        public ProgressBar progressBar;
    }

}
