/*
 * Shows each child in a list as a card with a sex selector and a birthday selector, edits the
 * Child objects in place, and mirrors the list into the owning tag as JSON. Sex is picked from an
 * action sheet with no-limit, male and female options, and birthday is picked from a date picker
 * popup. Both pickers store the tapped card in the child field, and their confirm callbacks write
 * to it. After each edit or deletion, tagValue is rewritten only when every child has a birthday
 * and a sex, and then the enclosing folder adapter is refreshed.
 */
package com.mivaza.cmhongbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.LLBaseAdapter;
import com.mivaza.cmhongbao.bean.Child;
import com.mivaza.cmhongbao.bean.Sex;
import com.mivaza.cmhongbao.view.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲子嵌套适配器
 */
public class ChooseChildrenAdapter extends LLBaseAdapter<List<Child>> {

    private Context mContext;
    private TagInfo tag;
    private LLBaseAdapter tagFolderALLAdapter;
    private LayoutInflater mInflater;
    /**
     * Card whose sex or birthday picker is open. The picker callbacks write to this object rather
     * than to a captured item.
     */
    private Child child;
    private boolean fromChoose;

    public ChooseChildrenAdapter(Context context, List<Child> childList, TagInfo tag,
                                 LLBaseAdapter tagFolderALLAdapter, boolean _fromChoose){
        mContext = context;
        mData = childList;
        this.tag = tag;
        this.tagFolderALLAdapter = tagFolderALLAdapter;
        fromChoose = _fromChoose;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Child getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getId(int i) {
        return i;
    }

    @Override
    public View getView(final View convertView, final ViewGroup viewGroup, final int position) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_child_card, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.childTitleTV);
            holder.sexView = view.findViewById(R.id.rl_childsex_btn);
            holder.ageView = view.findViewById(R.id.rl_childage_btn);
            holder.ageTV  = (TextView) view.findViewById(R.id.tv_childage_value);
            holder.sexTV  = (TextView) view.findViewById(R.id.tv_childsex_value);
            holder.deleteBtn = view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 只有第一个卡片不显示删除按钮
        if(position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.deleteBtn.setOnClickListener(null);
        }else{
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the card at the index this getView call drew, then refreshes this
                    // list so the later cards are renumbered.
                    mData.remove(position);
                    ChooseChildrenAdapter.this.notifyDataSetChanged();
                    if (isDataIntegrity()) {
                        tag.tagValue = new Gson().toJson(mData);
                    }
                    // The folder adapter is refreshed even when the remaining cards are incomplete
                    // and tagValue keeps its previous JSON.
                    tagFolderALLAdapter.notifyDataSetChanged();
                }
            });
        }

        final Child child = getItem(position);
        // Sex codes are 1 for male and 2 for female. Any other value, including -1 for no limit,
        // and a sex not chosen yet show blank.
        holder.sexTV.setText(child.sex == null ? "" : child.sex == Sex.MALE ? "男" : child.sex == Sex.FAMALE ? "女" : "");
        holder.ageTV.setText(child.birthday);

        view.findViewById(R.id.rl_childsex_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options are rebuilt on each tap in the order no-limit, male, female, and the
                // action sheet's button index maps straight back into this list. For example,
                // tapping the second button gives index 1 and stores Sex.MALE.
                List<TagOption> options = new ArrayList<TagOption>();
                TagOption noLimitOption = new TagOption();
                noLimitOption.tagOptionName = mContext.getResources().getString(R.string.no_limit);
                // -1 is a non-null sex, so it satisfies isDataIntegrity even though the card shows
                // it blank.
                noLimitOption.tagOptionCode = -1;
                noLimitOption.tagCode = tag.tagCode;
                options.add(noLimitOption);

                TagOption maleOption = new TagOption();
                maleOption.tagOptionName = mContext.getResources().getString(R.string.male);
                maleOption.tagOptionCode = Sex.MALE;
                maleOption.tagCode = tag.tagCode;
                options.add(maleOption);

                TagOption femaleOption = new TagOption();
                femaleOption.tagOptionName = mContext.getResources().getString(R.string.female);
                femaleOption.tagOptionCode = Sex.FAMALE;
                femaleOption.tagCode = tag.tagCode;
                options.add(femaleOption);

                showSingleChooseDlg(options, tag);
                // Setting this after the sheet is shown still works, because the sheet's listener
                // reads child only when a button is tapped.
                ChooseChildrenAdapter.this.child = getItem(position);
            }
        });

        view.findViewById(R.id.rl_childage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped card before the birthday picker opens; its confirm writes there.
                ChooseChildrenAdapter.this.child = getItem(position);
                // mContext must be an Activity, or this cast throws.
                PopupWindowUtils.showDatePickerWindow((Activity) mContext, new PopupWindowUtils.OnConfirmBtnClickListener() {
                    @Override
                    public void onClick(PopupWindow pw, int position, Object result) {
                        ChooseChildrenAdapter.this.child.birthday = (String) result;
                        ChooseChildrenAdapter.this.notifyDataSetChanged();
                        if (isDataIntegrity()) {
                            tag.tagValue = new Gson().toJson(mData);
                            tagFolderALLAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // The card number is one-based, so position 0 is passed as 1 to the child_card_title
        // format.
        holder.title.setText(mContext.getString(R.string.child_card_title, (position + 1)));
        return view;
    }

    /**
     * 检查亲子标签中是否有内容未填写完全
     */
    private boolean isDataIntegrity() {

        for(Child child : mData){
            // sex only needs to be non-null, so -1 passes, and an empty list passes too.
            if(TextUtils.isEmpty(child.birthday) || child.sex == null){
                return false;
            }
        }
        return true;
    }

    /**
     * 弹出菜单选择亲子的性别
     * @param options 选项
     * @param tag 标签信息
     */
    private void showSingleChooseDlg(final List<TagOption> options, final TagInfo tag) {

        List<String> optionStrs = new ArrayList<String>();
        for (TagOption option : options) {
            optionStrs.add(option.tagOptionName);
        }

        // ActionSheet takes its titles as an array, so the names are copied into one sized to the
        // options.
        String[] otherButtonTitles = new String[options.size()];
        optionStrs.toArray(otherButtonTitles);
        // mContext must be a FragmentActivity, whose support fragment manager hosts the sheet.
        ActionSheet.createBuilder(mContext,
                ((FragmentActivity) mContext).getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(otherButtonTitles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // index selects an option, not a card. The card comes from the child field
                        // set when the sheet was opened.
                        child.sex = options.get(index).tagOptionCode;
                        ChooseChildrenAdapter.this.notifyDataSetChanged();
                        if (isDataIntegrity()) {
                            tag.tagValue = new Gson().toJson(mData);
                            tagFolderALLAdapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**
     * Caches the card's views in the view tag, so a recycled view skips the findViewById lookups.
     */
    class ViewHolder{
        View sexView;
        View ageView;
        View deleteBtn;
        TextView title;
        TextView ageTV;
        TextView sexTV;
    }
}
