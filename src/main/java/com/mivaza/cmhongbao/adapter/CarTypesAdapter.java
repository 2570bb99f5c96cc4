/*
 * Backs an ExpandableListView of car types grouped by initial. The constructor loads the groups
 * from DictDBManager, then loads each group's child entries by the group's code, so mChilds runs
 * parallel to mGroups. Group rows are plain TextViews, and child rows hold a TextView with id tv;
 * both reuse convertView. All data is loaded once at construction and nothing here reloads it.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.database.DictDBManager.TagCodeValue;

import java.util.ArrayList;
import java.util.List;

public class CarTypesAdapter extends BaseExpandableListAdapter {
    private Context                               mContext;
    private LayoutInflater                        mInflater;
    private List<TagCodeValue>                    mGroups;
    private List<List<TagCodeValue>>              mChilds;

    public CarTypesAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Database reads happen on whichever thread builds the adapter.
        mGroups = DictDBManager.getCarTypesInitial();

        // mChilds stays null when there are no groups; getGroupCount is then 0, so no child lookup
        // is made.
        if (mGroups != null && !mGroups.isEmpty()) {
            mChilds = new ArrayList<>();
            for (TagCodeValue tagCodeValue : mGroups) {
                List<TagCodeValue> codeValues = DictDBManager.getTagCodeValuesByParentCode(tagCodeValue.code);
                mChilds.add(codeValues);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        List<TagCodeValue> childs = mChilds.get(groupPosition);
        // A null child list for a group counts as no children.
        return childs == null ? 0 : childs.size();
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
        // Group and child ids are their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TagCodeValue tagCodeValue = getGroup(groupPosition);
        TextView itemView;
        if (convertView == null) {
            // The group layout's root view must be a TextView, because convertView is cast to
            // TextView and reused as is.
            itemView = (TextView) mInflater.inflate(R.layout.item_car_type_initial, parent, false);
        } else {
            itemView = (TextView) convertView;
        }
        itemView.setText(tagCodeValue.name);
        return itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TagCodeValue tagCodeValue = getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_car_type, parent, false);
        }
        // The TextView is looked up on every bind, because child rows keep no holder.
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(tagCodeValue.name);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
