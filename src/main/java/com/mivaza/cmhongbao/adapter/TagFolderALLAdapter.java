/*
 * Renders a list of folder tags as rows inside a custom linear layout, picking a row layout from
 * each tag's type: single choice for "option" and "boolean", up to three choices for "multiple",
 * and editable car or child lists capped at three entries. User input is written back into the
 * tag's tagValue as JSON, and notifyDataSetChanged then re-binds the rows so that tags depending
 * on that value can appear or hide. A tag counts toward the result returned by getmResult only
 * while its row is visible, so the result reflects the rows as last bound.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInFolder;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.AdapterLinearLayout;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.LLBaseAdapter;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.bean.Car;
import com.mivaza.cmhongbao.bean.Child;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagFolderALLAdapter extends LLBaseAdapter<List<TagInFolder>> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Lookup from tagCode to tag, built once in the constructor and used for dependency checks;
     * with duplicate codes the later tag wins.
     */
    private Map<Long, TagInFolder> mDataMap = new HashMap<>();
    /**
     * Tags whose rows are currently visible; stays null until a visible row has been bound.
     */
    private List<TagInFolder> mResult;

    public TagFolderALLAdapter(Context context, List<TagInFolder> data) {
        this.mContext = context;
        this.mData = data;
        for (TagInFolder tag : data) {
            mDataMap.put(tag.tagCode, tag);
        }
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TagInFolder getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(View convertView, ViewGroup parent, int position) {
        final TagInFolder tag = getItem(position);
        // Row content is built only for a fresh view; a recycled view keeps the texts and
        // listeners of the tag it was built for, and only the visibility step below runs again.
        if (convertView == null) {
            switch (tag.tagType) {
                case "option":
                case "boolean":
                    convertView = mInflater.inflate(R.layout.item_folder_tag_option, parent, false);
                    KeyWordLayout kl = (KeyWordLayout) convertView.findViewById(R.id.kw_options);
                    kl.setAdapter(new TagOptionAdapter(mContext, tag));
                    kl.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent,View item,int position,Object itemObject){
                            // Replaces the stored value with the chosen option's code as JSON,
                            // then rebinds so tags depending on this value re-check their
                            // visibility.
                            tag.tagValue = new Gson().toJson(((TagOption) itemObject).tagOptionCode);
                            notifyDataSetChanged();
                        }
                    });
                    TextView title = (TextView) convertView.findViewById(R.id.tv_tag_title);
                    title.setText(tag.tagName);
                    break;
                case "address":
                    // Address tags get no layout here, so convertView stays null and falls through
                    // to the empty placeholder below.
                    break;
                case "multiple":
                    convertView = mInflater.inflate(R.layout.item_folder_tag_option, parent, false);
                    KeyWordLayout kl_muitiple = (KeyWordLayout) convertView.findViewById(R.id.kw_options);
                    // The limit of three is set both on the layout and on the adapter that tracks
                    // the selection.
                    kl_muitiple.setmMaxChoiceCount(3);
                    final TagMultipleOptionAdapter adapter = new TagMultipleOptionAdapter(mContext, tag, 3);
                    kl_muitiple.setAdapter(adapter);
                    kl_muitiple.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent,View item,int position,Object itemObject){
                            // The whole current selection from the adapter is serialized,
                            // overwriting the previous value rather than appending to it.
                            tag.tagValue = new Gson().toJson(adapter.getResult());
                            notifyDataSetChanged();
                        }
                    });
                    TextView title_multiple = (TextView) convertView.findViewById(R.id.tv_tag_title);
                    title_multiple.setText(mContext.getString(R.string.multiple_option_title, tag.tagName));
                    break;
                case "cars":
                    convertView = mInflater.inflate(R.layout.item_cars_list, parent, false);
                    TextView tv_cars_list_title = (TextView) convertView.findViewById(R.id.tv_cars_list_title);
                    tv_cars_list_title.setText(tag.tagName);
                    final AdapterLinearLayout car_layout = (AdapterLinearLayout) convertView.findViewById(R.id.all_cars);
                    // Gson gives null for a null or empty value, so a tag with nothing stored
                    // starts with one blank car and the form shows one entry to fill.
                    List<Car> carList = new Gson().fromJson(tag.tagValue, new TypeToken<List<Car>>(){}.getType());
                    if (carList == null) {
                        carList = new ArrayList<>();
                        Car car = new Car();
                        carList.add(car);
                    }
                    // The click listener and CarsAdapter work on this same list, so a car added in
                    // the listener appears once the inner adapter is notified.
                    final List<Car> cars = carList;
                    car_layout.setAdapter(new CarsAdapter(mContext, carList, tag, this, false));
                    Button addCarBtn = (Button) convertView.findViewById(R.id.btn_add_car);
                    addCarBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the last entry is checked: it needs both type and value before
                            // another car may be added, and the message names its number, for
                            // example the 2nd car when two exist.
                            final Car lastCar = cars.get(cars.size() - 1);
                            if(TextUtils.isEmpty(lastCar.type) || TextUtils.isEmpty(lastCar.value)) {
                                ToastUtils.showMsg("请将第" + cars.size() + "辆车的信息填写完整后再添加新的车辆");
                                return;
                            }
                            Car car = new Car();
                            cars.add(car);
                            car_layout.getmAdapter().notifyDataSetChanged();
                            // The button hides once the third entry exists: adding at size 2 gives
                            // 3 and GONE, adding at size 1 gives 2 and VISIBLE.
                            if (cars.size() >= 3) {
                                v.setVisibility(View.GONE);
                            } else {
                                v.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Initial button state for a stored value that already holds three or more
                    // cars.
                    if (carList.size() >= 3) {
                        addCarBtn.setVisibility(View.GONE);
                    } else {
                        addCarBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case "children":
                    convertView = mInflater.inflate(R.layout.item_children_list, parent, false);
                    TextView tv_children_list_title = (TextView) convertView.findViewById(R.id.tv_children_list_title);
                    tv_children_list_title.setText(tag.tagName);
                    final AdapterLinearLayout layout = (AdapterLinearLayout) convertView.findViewById(R.id.all_children);
                    // Same flow as the car list: a missing value yields one blank child, and the
                    // listener and ChildrenAdapter share the list.
                    List<Child> childList = new Gson().fromJson(tag.tagValue, new TypeToken<List<Child>>(){}.getType());
                    if (childList == null) {
                        childList = new ArrayList<>();
                        Child child = new Child();
                        childList.add(child);
                    }
                    final List<Child> childs = childList;
                    layout.setAdapter(new ChildrenAdapter(mContext, childList, tag, this, false));
                    Button addChildBtn = (Button) convertView.findViewById(R.id.btn_add_child);
                    addChildBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A child counts as complete only with a non-empty birthday and a
                            // non-null sex.
                            final Child lastChild = childs.get(childs.size() - 1);
                            if(TextUtils.isEmpty(lastChild.birthday) || lastChild.sex == null) {
                                ToastUtils.showMsg("请将第" + childs.size() + "个孩子的信息填写完整后再添加新的小孩信息");
                                return;
                            }
                            Child child = new Child();
                            childs.add(child);
                            layout.getmAdapter().notifyDataSetChanged();
                            if (childs.size() >= 3) {
                                v.setVisibility(View.GONE);
                            } else {
                                v.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Initial button state for a stored value that already holds three or more
                    // children.
                    if (childList.size() >= 3) {
                        addChildBtn.setVisibility(View.GONE);
                    } else {
                        addChildBtn.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        // Placeholder so every position yields a non-null view, including address tags and unknown
        // types.
        if (convertView == null) {
            convertView = new View(mContext);
        }
        // Visibility is checked on every bind, including recycled views, because values of other
        // tags may have changed since the last bind.
        if (isDependonValueExist(tag.dependOnTagCode, tag.dependOnTagValue)) {
            convertView.setVisibility(View.VISIBLE);
            if (mResult == null) {
                mResult = new ArrayList<>();
            }
            // The contains check keeps repeated binds of the same row from adding the tag twice.
            if (!mResult.contains(tag))
                mResult.add(tag);
        } else {
            convertView.setVisibility(View.GONE);
            // Hiding a row drops its tag from the result, so values entered in it are no longer
            // reported.
            if (mResult != null)
                mResult.remove(tag);
        }

        return convertView;
    }

    @Override
    public int getId(int postition) {
        // Row ids are simply the positions.
        return postition;
    }

    public List<TagInFolder> getmResult() {
        return mResult;
    }

    // A tag is shown only when the tag it depends on currently holds the required value
    private boolean isDependonValueExist(long dependOnTagCode, String dependOnTagValue) {
        boolean result = true;
        // An empty dependOnTagValue means no dependency, so the result stays true. Otherwise
        // dependOnTagCode must name a tag from the constructor's list, and its stored tagValue
        // must equal the required string exactly, including any JSON quoting written by the option
        // listeners.
        if (!TextUtils.isEmpty(dependOnTagValue)) {
            TagInFolder dependOnTag = mDataMap.get(dependOnTagCode);
            if (!dependOnTagValue.equals(dependOnTag.tagValue))
                result = false;
        }
        return result;
    }
}
