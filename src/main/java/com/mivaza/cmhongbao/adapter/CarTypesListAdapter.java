/*
 * Drives a single-choice list built from DictDBManager.getCarBrandList(). Entries with level 1 are
 * drawn as plain header text rows, and all other entries as selectable rows with a radio button.
 * The choice is held as one list position in choosedPosition, together with the radio button last
 * shown checked. It is seeded from the brand code given to the constructor the first time that row
 * is bound, is moved by row clicks, and is read back through getResult.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.database.DictDBManager;

import java.util.List;

public class CarTypesListAdapter extends BaseAdapter {
    public static final int ITEM_TYPE_INITIAL = 0, ITEM_TYPE_CARTYPE = 1;

    private LayoutInflater mInflater;
    private List<DictDBManager.TagCodeValue> mData;

    private Context mContext;

    /**
     * Position of the chosen row, or -1 while none is chosen; getResult maps -1 to null.
     */
    private int choosedPosition = -1;
    /**
     * Radio button last checked, so a click on another row can clear it directly without rebinding
     * the whole list.
     */
    private RadioButton mCheckedRB;
    private String mBrand;

    public CarTypesListAdapter(Context context, String brand) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = DictDBManager.getCarBrandList();
        mBrand = brand;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DictDBManager.TagCodeValue getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        DictDBManager.TagCodeValue tagCodeValue = getItem(position);
        // Header rows are those with level 1. Because getViewTypeCount returns 2, the list
        // recycles header and selectable rows separately, so a convertView always matches the
        // layout the branch in getView expects.
        if (tagCodeValue.level == 1) return ITEM_TYPE_INITIAL;
        return ITEM_TYPE_CARTYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DictDBManager.TagCodeValue tagCodeValue = getItem(position);
        if (type == ITEM_TYPE_INITIAL) {//字母
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_car_type_initial, parent, false);
            }
            ((TextView) convertView).setText(tagCodeValue.name);
            // A recycled header view drops any listener, so tapping a header does nothing.
            convertView.setOnClickListener(null);
        } else if (type == ITEM_TYPE_CARTYPE) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_car_type, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row whose code equals the brand passed in becomes the chosen row when it is
            // bound, unless a row has been chosen already.
            if (choosedPosition == -1 && tagCodeValue.code.equals(mBrand)) {
                choosedPosition = position;
            }
            // This is set on every bind, because a recycled row may still show the checked state
            // of the position it displayed before.
            holder.checkBox.setChecked(position == choosedPosition);
            if (position == choosedPosition) {
                mCheckedRB = holder.checkBox;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a different row first clears the old radio button. Clicking the
                    // chosen row again skips this, and RadioButton.toggle leaves an already
                    // checked button checked, so tapping cannot clear the choice.
                    if (choosedPosition >= 0 && choosedPosition != position && mCheckedRB != null) {
                        mCheckedRB.setChecked(false);
                    }
                    holder.checkBox.toggle();
                    mCheckedRB = holder.checkBox;
                    choosedPosition = position;
                }
            });
            holder.tv.setText(tagCodeValue.name);
        }

        return convertView;
    }

    public DictDBManager.TagCodeValue getResult() {
        return choosedPosition == -1 ? null : mData.get(choosedPosition);
    }

    class ViewHolder {
        TextView tv;
        RadioButton checkBox;

        ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv);
            checkBox = (RadioButton) view.findViewById(R.id.checkBox);
            view.setTag(this);
        }
    }

    class InitialViewHolder {
        TextView tvInitial;

        InitialViewHolder(View view) {
            tvInitial = (TextView) view;
        }
    }

}
