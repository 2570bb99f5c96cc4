/*
 * Shows each car in a list as a card with brand, type and price selectors, edits the Car objects
 * in place, and mirrors the list into the owning tag as JSON. Type and price come from popup list
 * pickers built from dictionary lists loaded once in the constructor, while brand comes from a
 * separate activity whose choice returns through the event bus to onReciveCarBrand. Each edit or
 * deletion rewrites tag.tagValue only when all cards are complete, and then refreshes the
 * enclosing folder adapter. chooseBrandPosition links the brand tap to the bus reply, and it
 * blocks deletes and further brand taps while a choice is pending.
 */
package com.mivaza.cmhongbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.LLBaseAdapter;
import com.mivaza.cmhongbao.bean.Car;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.mivaza.cmhongbao.view.personalcenter.tag.ChooseCarsTypeActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱车嵌套适配器
 */
public class ChooseCarsAdapter extends LLBaseAdapter<List<Car>> {

    private Context mContext;
    private TagInfo tag;
    private LLBaseAdapter tagFolderALLAdapter;
    private LayoutInflater mInflater;
    /**
     * Index of the card waiting for a brand from the bus, or -1 when none is pending. It is set on
     * the brand tap and reset to -1 when the brand event arrives.
     */
    private int chooseBrandPosition = -1;
    /**
     * These dictionary lists are read once in the constructor. The pickers index them by row, so
     * their order must match the names shown.
     */
    List<DictDBManager.TagCodeValue> types ;
    List<DictDBManager.TagCodeValue> prices;

    public ChooseCarsAdapter(Context context, List<Car> carList, TagInfo tag,
                             LLBaseAdapter tagFolderALLAdapter){
        mContext = context;
        mData = carList;
        this.tag = tag;
        this.tagFolderALLAdapter = tagFolderALLAdapter;
        mInflater = LayoutInflater.from(context);
        types = DictDBManager.getCarTypeList();
        prices = DictDBManager.getCarPriceList();
    }

    @Override
    public int getCount() {
        // getCount allows a null list, but getItem and the click handlers assume mData is
        // non-null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Car getItem(int position) {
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
            view = mInflater.inflate(R.layout.item_car_card, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.carTitleTV);
            holder.brandView = view.findViewById(R.id.rl_carbrand_btn);
            holder.typeView = view.findViewById(R.id.rl_cartype_btn);
            holder.priceView = view.findViewById(R.id.rl_carprice_btn);
            holder.brandTV  = (TextView) view.findViewById(R.id.tv_carbrand_value);
            holder.typeTV  = (TextView) view.findViewById(R.id.tv_cartype_value);
            holder.priceTV  = (TextView) view.findViewById(R.id.tv_carprice_value);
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
            // A new listener is bound each time a recycled view is drawn, so it removes the index
            // this getView call drew.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion is ignored while a brand choice is pending, because removing a card
                    // would shift the index that the bus reply writes to.
                    if(chooseBrandPosition == -1 ){
                        mData.remove(position);
                        ChooseCarsAdapter.this.notifyDataSetChanged();
                        if (isDataIntegrity()) {
                            tag.tagValue = new Gson().toJson(mData);
                        }
                        // The folder adapter is refreshed even when the remaining cards are
                        // incomplete and tagValue keeps its earlier JSON.
                        tagFolderALLAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        final Car car = getItem(position);
        final ViewHolder finalHolder = holder;
        // Brand is resolved by its code alone, while price and type are looked up in the lists
        // loaded in the constructor.
        holder.brandTV.setText(DictDBManager.getValueByCode(car.brand));
        holder.priceTV.setText(DictDBManager.getValueByCode(prices, car.value));
        holder.typeTV.setText(DictDBManager.getValueByCode(types, car.type));

        view.findViewById(R.id.rl_carbrand_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one brand pick runs at a time. Later taps on any card do nothing until the
                // bus event resets the index to -1.
                if(chooseBrandPosition == -1 ) {
                    Intent intent = new Intent(mContext, ChooseCarsTypeActivity.class);
                    if (!TextUtils.isEmpty(car.brand)) {
                        intent.putExtra("brand", car.brand);
                    }
                    mContext.startActivity(intent);
                    chooseBrandPosition = position;
                    // The adapter listens on the bus only while a brand is awaited, and
                    // onReciveCarBrand unregisters it.
                    BusProvider.getInstance().register(ChooseCarsAdapter.this);
                }
            }
        });

        view.findViewById(R.id.rl_cartype_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String > typeNames = new ArrayList<String>();
                for(DictDBManager.TagCodeValue tagCodeValue : types){
                    typeNames.add(tagCodeValue.name);
                }

                // mContext must be an Activity, or this cast throws.
                PopupWindowUtils.showListPickerWindow((Activity) mContext, "汽车车型",
                        typeNames, new PopupWindowUtils.OnConfirmBtnClickListener() {

                            @Override
                            public void onClick(PopupWindow popupWindow, int position, Object result) {
                                // This position is the picker row, not the card. It indexes types
                                // because typeNames was built from types in the same order.
                                finalHolder.typeTV.setText((String)result);
                                car.type = types.get(position).code;
                                if (isDataIntegrity()){
                                    tag.tagValue = new Gson().toJson(mData);
                                    tagFolderALLAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        view.findViewById(R.id.rl_carprice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> priceList = new ArrayList<>();
                for(DictDBManager.TagCodeValue tagCodeValue : prices){
                    priceList.add(tagCodeValue.name);
                }

                PopupWindowUtils.showListPickerWindow((Activity) mContext, "价格",
                        priceList, new PopupWindowUtils.OnConfirmBtnClickListener() {

                            @Override
                            public void onClick(PopupWindow popupWindow, int position, Object result) {
                                // position indexes prices, which priceList was built from in order.
                                finalHolder.priceTV.setText((String)result);
                                car.value = prices.get(position).code;
                                if (isDataIntegrity()){
                                    tag.tagValue = new Gson().toJson(mData);
                                    tagFolderALLAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        // The card number is one-based, so position 0 is passed as 1 to the car_card_title format.
        holder.title.setText(mContext.getString(R.string.car_card_title, (position + 1)));
        return view;
    }

    /**
     * 检查爱车标签中是否有内容未填写完全
     */
    private boolean isDataIntegrity() {

        // Every car needs type, brand and value, and an empty list passes. For two cars where the
        // second has no type, this returns false and tagValue is left as it was.
        for(Car car : mData){
            if(TextUtils.isEmpty(car.type) || TextUtils.isEmpty(car.brand)
                    || TextUtils.isEmpty(car.value)){
                return false;
            }
        }
        return true;
    }

    @Subscribe
    public void onReciveCarBrand(BusProvider.Event event){
        // Other bus events are ignored, which leaves the subscription and the pending index in
        // place.
        if(event.what == BusProvider.Event.WHAT_CAR_BRAND){
            DictDBManager.TagCodeValue tagCodeValue = (DictDBManager.TagCodeValue)event.obj;
            // The bounds check covers a list that shrank while the brand activity was open.
            if(chooseBrandPosition != -1 && chooseBrandPosition < getCount()){
                Car car = mData.get(chooseBrandPosition);
                if(car != null){
                    car.brand = tagCodeValue.code;
                    notifyDataSetChanged();
                    if (isDataIntegrity()) {
                        tag.tagValue = new Gson().toJson(mData);
                        tagFolderALLAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The adapter unregisters and clears the index even when no card was updated, so the
            // next brand tap can start a new pick.
            BusProvider.getInstance().unregister(this);
            chooseBrandPosition = -1;
        }
    }
    /**
     * Caches the card's views in the view tag, so a recycled convertView skips the findViewById
     * lookups.
     */
    class ViewHolder{
        View brandView;
        View typeView;
        View priceView;
        View deleteBtn;
        TextView title;
        TextView brandTV;
        TextView typeTV;
        TextView priceTV;
    }
}
