/*
 * Lists merchant tags and tag folders, always showing mData and appending mMoreData after it while
 * taggle has the list expanded. getView inflates a row and caches its child views in a ViewHolder
 * tag, then bindView picks the binding by the item's itemType. Tag rows show a switch for the
 * "boolean" type and an arrow otherwise, folder rows always show the arrow, and each shows its
 * value marker only when something is filled in. getMultipleShowValue turns option ids into one
 * display string.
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

public class MerchantTagBoardListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SuperTag> mData;
    private List<SuperTag> mMoreData; // appended after mData when expanded
    private LayoutInflater mInflater;
    private boolean expand = false; // is expand or not

    public MerchantTagBoardListAdapter(Context context, List<SuperTag> list, List<SuperTag> moreList) {
        mContext = context;
        mData = list;
        mMoreData = moreList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Flips between collapsed and expanded; notifyDataSetChanged makes the list re-read getCount.
     */
    public void taggle() {
        expand = !expand;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 main and 2 extra items this gives 3 collapsed and 5 expanded.
        int count = mData == null ? 0 : mData.size();
        if (expand) {
            count += mMoreData == null ? 0 : mMoreData.size();
        }
        return count;
    }

    @Override
    public SuperTag getItem(int position) {
        int size = mData.size();
        // Positions past mData map into mMoreData: with 3 main items, position 4 returns
        // mMoreData.get(1).
        return position < size ? mData.get(position) : mMoreData.get(position - size);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_merchant_choose_tips, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_tag_name);
            holder.value = (ImageView) view.findViewById(R.id.iv_tag_value);
            holder.arrow = (ImageView) view.findViewById(R.id.iv_arrow_toright);
            holder.Switch = (SwitchCompat) view.findViewById(R.id.sw_tag);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // The holder is built only for new rows; bindView reads it back from the tag on every
            // call.
            view.setTag(holder);
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        SuperTag tag = getItem(position);
        // An item of any other itemType is not bound, so a recycled row keeps the content of its
        // previous item.
        if (tag.itemType == SuperTag.TYPE_TAG) {
            TagInfo tagInfo = tag.tagInfo;
            bindTagInfoView(holder, tagInfo);
        } else if (tag.itemType == SuperTag.TYPE_TAG_FOLDER) {
            TagFolderInfo tagFolderInfo = tag.tagFolderInfo;
            // isNeedInput of 1 is passed as isWaitForUpdate, which hides the folder's value
            // marker.
            boolean isWaitForUpdate = tag.isNeedInput == 1;
            bindTagFolderInfoView(holder, tagFolderInfo, isWaitForUpdate);
        }
    }

    private void bindTagInfoView(ViewHolder holder, TagInfo tagInfo) {
        holder.name.setText(tagInfo.tagName);

        // Every case except "boolean" hides the switch and shows the arrow; all cases, default
        // included, show the value marker only when tagValue is non-empty, with TextUtils.isEmpty
        // counting null as empty. tagType must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (tagInfo.tagType) {
            case "address": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            // The only type that shows the switch and hides the arrow.
            case "boolean": {
                holder.Switch.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "height": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "multiple": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "option": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "sex": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "weight": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "year": {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                holder.Switch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)) {
                    holder.value.setVisibility(View.GONE);
                } else {
                    holder.value.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

    }

    /**
     * Folders never show the switch; the value marker is hidden while isWaitForUpdate is true.
     */
    private void bindTagFolderInfoView(ViewHolder holder, TagFolderInfo tagFolderInfo, boolean isWaitForUpdate) {
        holder.Switch.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.name.setText(tagFolderInfo.tagFolderName);

        if (!isWaitForUpdate) {

            holder.value.setVisibility(View.VISIBLE);
        } else {

            holder.value.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each option id's text in TagOptionDao and joins them with "、"; null or an empty
     * array gives "". Ids {3, 5} build value(3)、value(5)、 and the trailing separator is then cut,
     * leaving value(3)、value(5).
     */
    public String getMultipleShowValue(int[] tagOptionItemId) {
        String showValue = "";
        if (tagOptionItemId != null && tagOptionItemId.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int anItem : tagOptionItemId) {
                sb.append(TagOptionDao.getOptionValue(String.valueOf(anItem)));
                sb.append("、");
            }
            // The separator is one character, so dropping the last character removes exactly the
            // trailing one.
            showValue = sb.substring(0, sb.length() - 1);
        }
        return showValue;
    }

    /**
     * Child views of one row, found once in getView and reused by every bind.
     */
    public class ViewHolder {
        public TextView name;
        public ImageView value;
        public ImageView arrow;
        public ProgressBar progressBar;
        public SwitchCompat Switch;
    }
}
