/*
 * Shows a two-level industry and job picker: groups are dictionary entries under the given parent
 * code, and each group's jobs are the entries under that group's code, all loaded from
 * DictDBManager once in the constructor. Each group has one child row, a KeyWordLayout that lays
 * out the group's jobs as chips through JobsChildAdapter. Picks live in the static
 * JobChooseActivity.mResult, which the chip adapter reads to mark chips selected; after each
 * change the pager adapter is notified so its pages rebind.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.database.DictDBManager.TagCodeValue;
import com.mivaza.cmhongbao.view.personalcenter.tag.JobChooseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业工种 adapter
 */
public class JobsAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<TagCodeValue> mGroups;
    /**
     * One job list per group, in group order; left null when there are no groups, and
     * getGroupCount then returns zero, so no child row asks for it.
     */
    private List<List<TagCodeValue>> mChilds;
    private PagerAdapter mPagerAdapter;
    public String result;
    private boolean fromChoose = false;  //是否选择行业工种进入

    public JobsAdapter(Context context, String parent_code, PagerAdapter vpAapter, boolean fromChoose) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPagerAdapter = vpAapter;
        this.fromChoose = fromChoose;

        mGroups = DictDBManager.getTagCodeValuesByParentCode(parent_code);
        if (mGroups != null && !mGroups.isEmpty()) {
            mChilds = new ArrayList<>();
            for (TagCodeValue tagCodeValue : mGroups) {
                mChilds.add(DictDBManager.getTagCodeValuesByParentCode(tagCodeValue.code));
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's whole job list is drawn in this single row rather than one row per job.
        return 1;
    }

    @Override
    public TagCodeValue getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public TagCodeValue getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions; they stay stable because groups and jobs are fixed after
        // construction.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TagCodeValue tagCodeValue = getGroup(groupPosition);
        TextView itemView;
        if (convertView == null) {
            itemView = (TextView) mInflater.inflate(R.layout.item_car_type_initial, parent, false);
            // The background is set only on inflation; recycled rows already carry it.
            itemView.setBackgroundResource(R.drawable.bg_clickable_view_white_gray);
        } else {
            itemView = (TextView) convertView;
        }

        itemView.setText(tagCodeValue.name);

        return itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.page_who_i_am, parent, false);
        }

        KeyWordLayout keyWordLayout = (KeyWordLayout) view.findViewById(R.id.keyWordLayout);
        List<TagCodeValue> jobs = mChilds.get(groupPosition);

        // Without fromChoose the layout's own choice limit stays in force.
        if (fromChoose) {
            keyWordLayout.setmMaxChoiceCount(Integer.MAX_VALUE);//最大可选择数目设为无限大
        }
        keyWordLayout.setAdapter(new JobsChildAdapter(mContext, jobs));
        keyWordLayout.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View item, int position, Object itemObject) {
                String code = ((TagCodeValue) itemObject).code;
                // Single mode replaces the whole selection with the tapped code; multi mode
                // toggles it. With mResult holding "A", tapping "A" in multi mode empties it,
                // while tapping "B" in single mode leaves only "B".
                if (!fromChoose) {//如果不是来自选择行业工种
                    JobChooseActivity.mResult.clear();
                    JobChooseActivity.mResult.add(code);
                } else if (JobChooseActivity.mResult.contains(code)) {
                    JobChooseActivity.mResult.remove(code);
                } else {
                    JobChooseActivity.mResult.add(code);

                }

                // Rebinding through the pager adapter redraws the chips so their selected state
                // follows mResult.
                mPagerAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
