/*
 * Adapter that shows the user's tag list, one row per SuperTag, with each stored value rendered as
 * readable text. getView inflates a row and a ViewHolder only when nothing is recycled. bindView
 * then sets the last-update line and dispatches on itemType, sending leaf tags to bindTagInfoView
 * and folders to bindTagFolderInfoView. Leaf values are decoded by tagType: some are raw text with
 * a unit added, some are JSON parsed with Gson, and some are codes looked up in TagOptionDao or
 * DictDBManager. Most empty values show a colored HTML placeholder instead of text.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.SuperTag;
import com.mivaza.cmhongbao.Tag.TagFolderInfo;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.bean.Address;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.database.dao.TagOptionDao;

import java.util.List;
import java.util.Map;

public class TagBoardListAdapter extends BaseAdapter {
    /**
     * Backing list, kept by reference; a null list is treated as empty by getCount.
     */
    private List<SuperTag> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public TagBoardListAdapter(Context context, List<SuperTag> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SuperTag getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view gets a ViewHolder; recycled views already carry theirs in the tag that
        // bindView reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_tips,parent,false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_tag_refresh_time);
            holder.value = (TextView) convertView.findViewById(R.id.tv_tag_value);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_toright);
            holder.Switch = (SwitchCompat) convertView.findViewById(R.id.sw_tag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        }
        bindView(convertView,position);
        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        SuperTag tag = mData.get(position);
        // The time line is hidden when lastUpdateTime is empty, but its text is still set from
        // getLastUpdateTime(), so a recycled view's old time is always replaced.
        if (TextUtils.isEmpty(tag.lastUpdateTime)){
            holder.time.setVisibility(View.GONE);
        }else {
            holder.time.setVisibility(View.VISIBLE);
        }
        holder.time.setText(tag.getLastUpdateTime());
        // Only TYPE_TAG and TYPE_TAG_FOLDER are bound; any other itemType leaves the name, value,
        // switch and arrow as the recycled view last showed them.
        if (tag.itemType == SuperTag.TYPE_TAG){//有叶标签,即需要最终叶标签的值
            TagInfo tagInfo = tag.tagInfo;
            bindTagInfoView(holder, tagInfo, position);
        }else if (tag.itemType == SuperTag.TYPE_TAG_FOLDER){//无叶标签,即需要进入下一级标签
            TagFolderInfo tagFolderInfo = tag.tagFolderInfo;
            // An isNeedInput of 1 means the folder still needs input, and the row shows the
            // placeholder instead of the selected label.
            bindTagFolderInfoView(holder, tagFolderInfo, tag.isNeedInput == 1, position);
        }
    }

    private void bindTagInfoView(ViewHolder holder, TagInfo tagInfo, final int position) {
        holder.name.setText(tagInfo.tagName);
        // Each case sets the visibility of the switch, value and arrow because one view can be
        // recycled across tag types. tagType must be non-null, since a switch on a null String
        // throws NullPointerException.
        switch (tagInfo.tagType){
            case "boolean":
                // A boolean tag is shown through the switch alone, so the value text and arrow are
                // hidden.
                holder.Switch.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                // A tagValue of 1 checks the switch and any other integer unchecks it. A null or
                // non-integer value throws inside the try; the exception is caught and the switch
                // is unchecked.
                try {
                    holder.Switch.setChecked(Integer.valueOf(tagInfo.tagValue) == 1);
                } catch (Exception e) {
                    holder.Switch.setChecked(false);
                }
                break;
            case "address":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    // Gson returns null for a JSON null, which falls back to the placeholder;
                    // malformed JSON is not caught here and propagates out of getView. Otherwise
                    // the row shows Address.toString.
                    Address address = new Gson().fromJson(tagInfo.tagValue, Address.class);
                    holder.value.setText(address == null ? Html.fromHtml("<font color='#F55B5B'>未添加</font>") :address.toString());
                }

                break;
            case "option":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    // The stored value is an option code, and the visible text is whatever
                    // TagOptionDao returns for that code.
                    String optionValue = TagOptionDao.getOptionValue(tagInfo.tagValue);
                    holder.value.setText(optionValue);
                }
                break;
            case "year":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    // The year, height and weight types append a fixed suffix to the raw text; for
                    // example, 175 under height shows 175cm.
                    holder.value.setText(tagInfo.tagValue + "年");
                }
                break;
            case "height":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    holder.value.setText(tagInfo.tagValue + "cm");
                }
                break;
            case "weight":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    holder.value.setText(tagInfo.tagValue + "kg");
                }
                break;
            case "sex":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    // Only the codes 1 and 2 have labels; any other non-empty value shows empty
                    // text rather than the code.
                    if ("1".equals(tagInfo.tagValue)){
                        holder.value.setText("男");
                    }else if ("2".equals(tagInfo.tagValue)){
                        holder.value.setText("女");
                    }else {
                        holder.value.setText("");
                    }
                }
                break;
            case "birthday":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    holder.value.setText(tagInfo.tagValue);
                }
                break;
            case "multiple":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    // The value is a JSON array of option codes, such as [3,5], which
                    // getMultipleShowValue turns into one joined string; a value that is not an
                    // array makes Gson throw, and that is not caught here.
                    int[] tagOptionCodes = new Gson().fromJson(tagInfo.tagValue, int[].class);
                    holder.value.setText(getMultipleShowValue(tagOptionCodes));
                }
                break;
            case "job":
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tagInfo.tagValue)){
                    holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
                }else {
                    String job;
                    // The value may be a JSON object with a job key or a bare code. Parsing a bare
                    // code such as 123 as a Map throws, so the catch falls back to the raw string
                    // 123. An object without a job key yields null, and null is then what gets
                    // looked up.
                    try{
                        job = (String) new Gson().fromJson(tagInfo.tagValue,Map.class).get("job");
                    }catch (Exception e){
                        job = tagInfo.tagValue;
                    }
                    // The resolved code is mapped to a display name by DictDBManager, and that
                    // name is what the row shows.
                    String jobName = DictDBManager.getValueByCode(job);
                    holder.value.setText(jobName);
                }
                break;
            default:
                holder.Switch.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                // Unknown types show tagValue unchanged with no placeholder, so an empty value
                // leaves the text blank.
                holder.value.setText(tagInfo.tagValue);
                break;
        }
    }

    /**
     * Folder rows always show the arrow and the value text and always hide the switch. The value
     * reads as selected when no input is pending and shows the placeholder otherwise.
     */
    private void bindTagFolderInfoView(ViewHolder holder, TagFolderInfo tagFolderInfo, boolean isWaitForUpdate, final int position) {
        holder.Switch.setVisibility(View.GONE);
        holder.value.setVisibility(View.VISIBLE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.name.setText(tagFolderInfo.tagFolderName);
        if (!isWaitForUpdate){ //可能有值
            holder.value.setText("已选");
        }else {
            holder.value.setText(Html.fromHtml("<font color='#F55B5B'>未添加</font>"));
        }
    }

    /**
     * Builds the display text for multiple-choice values: each code is converted to a String,
     * looked up through TagOptionDao, and followed by the 、 separator. Null or empty input returns
     * an empty string before the trim, which keeps builder.length()-1 from going negative.
     */
    public String getMultipleShowValue(int[] tagOptionCodes) {
        String result = "";
        if (tagOptionCodes == null || tagOptionCodes.length == 0) return result;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tagOptionCodes.length; i++) {
            builder.append(TagOptionDao.getOptionValue(String.valueOf(tagOptionCodes[i]))).append("、");
        }
        // Removes the single trailing separator; for codes {3, 5} whose options read A and B, A、B、
        // becomes A、B.
        result = builder.substring(0,builder.length()-1);
        return result;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById; value is a TextView
     * that carries the rendered text, and time shows the last update.
     */
    public class ViewHolder{
        public TextView name;
        public TextView time;
        public TextView value;
        public ImageView arrow;
        public SwitchCompat Switch;
        public ProgressBar progressBar;
    }

}
