/*
 * Binds a list of Child entries to editable cards showing sex and birthday, numbered from 1, with
 * every card except the first deletable. The sex field opens an ActionSheet with a male and a
 * female option, and the birthday field opens a date picker. Both dialogs write into the entry
 * held in the shared field child, which the click handlers set to the tapped card's item. After an
 * edit or a delete, if every child has a birthday and a sex, the whole list is serialized with
 * Gson into tag.tagValue and the outer tagFolderALLAdapter is redrawn.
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

public class ChildrenAdapter extends LLBaseAdapter<List<Child>> {
    private Context mContext;
    private LayoutInflater mInflater;
    private LLBaseAdapter tagFolderALLAdapter;
    /**
     * Child whose sex or birthday dialog was opened last. The dialog callbacks write to this field
     * instead of capturing the item, so each click must set it before the user can confirm a
     * choice.
     */
    private Child child;
    private TagInfo tag;
    private boolean fromChoose;

    public ChildrenAdapter(Context context, List<Child> childList, TagInfo tag, LLBaseAdapter tagFolderALLAdapter, boolean fromChoose) {
        this.mContext = context;
        this.mData = childList;
        this.tag = tag;
        this.tagFolderALLAdapter = tagFolderALLAdapter;
        this.fromChoose = fromChoose;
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
    public View getView(View convertView, ViewGroup parent, final int position) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_child_card, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.childTitleTV);
            holder.sexView = convertView.findViewById(R.id.rl_childsex_btn);
            holder.ageView = convertView.findViewById(R.id.rl_childage_btn);
            holder.ageTV = (TextView) convertView.findViewById(R.id.tv_childage_value);
            holder.sexTV = (TextView) convertView.findViewById(R.id.tv_childsex_value);
            holder.deleteBtn = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first card has no delete button. The listener is cleared because the view may be
        // recycled from a later card.
        if (position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.deleteBtn.setOnClickListener(null);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every card, so the cards after the removed one
                    // get listeners with their new positions. The outer adapter is notified even
                    // when tagValue was not updated.
                    mData.remove(position);
                    notifyDataSetChanged();
                    if (isDataIntegrity()) {
                        tag.tagValue = new Gson().toJson(ChildrenAdapter.this.mData);
                    }
                    ChildrenAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                }
            });
        }
        Child item = getItem(position);
        // A null sex, or any value other than MALE and FAMALE, shows as empty text.
        holder.sexTV.setText(item.sex != null ? (item.sex == Sex.MALE ? "男" : (item.sex == Sex.FAMALE ? "女" : "")) : "");
        holder.ageTV.setText(item.birthday);
        convertView.findViewById(R.id.rl_childsex_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TagOption> options = new ArrayList<TagOption>();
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

                // child is assigned after the sheet is shown, but the sheet's button callback runs
                // only on a later tap, by which time child points at this card's entry.
                showSingleChooseDlg(options, tag);
                child = getItem(position);
            }
        });

        convertView.findViewById(R.id.rl_childage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child = getItem(position);
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context. The picker's result is stored as the birthday string as it is.
                PopupWindowUtils.showDatePickerWindow(
                        (Activity) mContext, new PopupWindowUtils.OnConfirmBtnClickListener() {
                            @Override
                            public void onClick(PopupWindow pw, int position, Object result) {
                                child.birthday = (String) result;
                                ChildrenAdapter.this.notifyDataSetChanged();
                                if (isDataIntegrity()) {
                                    tag.tagValue = new Gson().toJson(ChildrenAdapter.this.mData);
                                    ChildrenAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                                }

                            }
                        });
            }
        });


        // Position 0 is shown as card 1 in the child_card_title format.
        holder.title.setText(mContext.getString(R.string.child_card_title, position + 1));

        return convertView;
    }

    @Override
    public int getId(int postition) {
        return postition;
    }

    private void showSingleChooseDlg(final List<TagOption> options, final TagInfo tagInfo) {
        final List<String> optionStrs = new ArrayList<>();
        for (TagOption option : options) {
            optionStrs.add(option.tagOptionName);
        }
        // Names are copied into an array in the same order as options, so the index passed to
        // onOtherButtonClick picks the matching TagOption.
        String[] optionStrArray = new String[options.size()];
        optionStrs.toArray(optionStrArray);

        // mContext must be a FragmentActivity, since the sheet is shown through its support
        // fragment manager.
        ActionSheet.createBuilder(mContext, ((FragmentActivity) (mContext)).getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(optionStrArray)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    // Cancelling or dismissing changes nothing, so the child keeps its previous
                    // sex.
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        child.sex = options.get(index).tagOptionCode;
                        ChildrenAdapter.this.notifyDataSetChanged();
                        if (isDataIntegrity()) {
                            tag.tagValue = new Gson().toJson(ChildrenAdapter.this.mData);
                            ChildrenAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                        }
                    }
                }

        ).show();
    }

    private boolean isDataIntegrity() {
        for (Child child : mData) {
            // For example, one child with a birthday but no sex returns false, and tagValue keeps
            // its previous value. An empty list returns true.
            if (TextUtils.isEmpty(child.birthday) || child.sex == null) {
                return false;
            }
        }
        return true;
    }


    class ViewHolder {
        TextView title;
        View sexView, ageView, deleteBtn;
        TextView ageTV, sexTV;
    }
}
