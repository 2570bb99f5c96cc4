/*
 * Binds a list of Car entries to editable cards, one per car, each with a brand, type and price
 * field and a title numbered from 1. Type and price are picked in a list popup from the type and
 * price lists loaded once in the constructor. Brand is picked by starting ChooseCarsTypeActivity
 * and waiting for a WHAT_CAR_BRAND event on the Otto bus, with chooseBrandPosition recording which
 * card is waiting. After an edit or a delete, the whole list is serialized to JSON into
 * tag.tagValue only when every car has all three fields set, and the outer tagFolderALLAdapter is
 * told to redraw.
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

public class CarsAdapter extends LLBaseAdapter<List<Car>> {
    private Context mContext;
    private LayoutInflater mInflater;
    private LLBaseAdapter tagFolderALLAdapter;
    /**
     * Index of the card waiting for a brand result, or -1 when none is. While it is set, deletes
     * and further brand clicks are ignored, so the index still names the same car when the event
     * arrives.
     */
    private int chooseBrandPosition = -1;
    private TagInfo tag;
    private boolean fromChoose;

    List<DictDBManager.TagCodeValue> types;
    List<DictDBManager.TagCodeValue> prices;

    public CarsAdapter(Context context, List<Car> carList, TagInfo tag, LLBaseAdapter tagFolderALLAdapter, boolean fromChoose) {
        this.mContext = context;
        this.mData = carList;
        this.tag = tag;
        this.tagFolderALLAdapter = tagFolderALLAdapter;
        this.fromChoose = fromChoose;
        mInflater = LayoutInflater.from(context);
        types = DictDBManager.getCarTypeList();
        prices = DictDBManager.getCarPriceList();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Car getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(View convertView, ViewGroup parent, final int position) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_car_card, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.carTitleTV);
            holder.brandView = convertView.findViewById(R.id.rl_carbrand_btn);
            holder.typeView = convertView.findViewById(R.id.rl_cartype_btn);
            holder.priceView = convertView.findViewById(R.id.rl_carprice_btn);
            holder.brandTV = (TextView) convertView.findViewById(R.id.tv_carbrand_value);
            holder.typeTV = (TextView) convertView.findViewById(R.id.tv_cartype_value);
            holder.priceTV = (TextView) convertView.findViewById(R.id.tv_carprice_value);
            holder.deleteBtn = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first card has no delete button, so the list keeps at least one car once it has one.
        // The listener is removed because the view may be recycled from a later card.
        if (position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.deleteBtn.setOnClickListener(null);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no deleting while a brand choice is pending
                    if (chooseBrandPosition != -1) return;
                    // The listener captured this card's position at bind time.
                    // notifyDataSetChanged rebinds every card, so the cards after the removed one
                    // get listeners with their new, lower positions.
                    mData.remove(position);
                    notifyDataSetChanged();
                    if (isDataIntegrity()) {
                        tag.tagValue = new Gson().toJson(CarsAdapter.this.mData);
                    }
                    // Unlike the type and price pickers, this notifies the outer adapter even when
                    // the remaining data is incomplete and tagValue was left unchanged.
                    CarsAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                }
            });
        }
        final Car car = getItem(position);
        // Type and price codes are looked up in the cached lists, while the brand name is looked
        // up by code alone.
        holder.brandTV.setText(DictDBManager.getValueByCode(car.brand));
        holder.priceTV.setText(DictDBManager.getValueByCode(prices, car.value));
        holder.typeTV.setText(DictDBManager.getValueByCode(types, car.type));

        convertView.findViewById(R.id.rl_carbrand_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseBrandPosition != -1) return;
                Intent intent = new Intent(mContext, ChooseCarsTypeActivity.class);
                if (!TextUtils.isEmpty(car.brand)) {
                    intent.putExtra("brand", car.brand);
                }
                mContext.startActivity(intent);
                CarsAdapter.this.chooseBrandPosition = position;
                // Registering lets onReciveCarBrand receive bus events. The adapter stays
                // registered until a WHAT_CAR_BRAND event arrives.
                BusProvider.getInstance().register(CarsAdapter.this);
            }
        });

        convertView.findViewById(R.id.rl_cartype_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are built in the same order as types, so the index the picker returns can
                // be used directly on types.
                List<String> typeNames = new ArrayList<String>();
                for (DictDBManager.TagCodeValue type : types) {
                    typeNames.add(type.name);
                }

                PopupWindowUtils.showListPickerWindow(
                        (Activity) mContext, "汽车车型",
                        typeNames, new PopupWindowUtils.OnConfirmBtnClickListener() {
                            @Override
                            public void onClick(PopupWindow pw, int position, Object result) {
                                holder.typeTV.setText((String) result);
                                // Only this card's text view is updated, rather than rebinding the
                                // whole list through notifyDataSetChanged.
                                car.type = types.get(position).code;
                                if (isDataIntegrity()) {
                                    tag.tagValue = new Gson().toJson(CarsAdapter.this.mData);
                                    CarsAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });


        convertView.findViewById(R.id.rl_carprice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> priceList = new ArrayList<String>();
                for (DictDBManager.TagCodeValue price : prices) {
                    priceList.add(price.name);
                }

                PopupWindowUtils.showListPickerWindow(
                        (Activity) mContext, "汽车价格",
                        priceList, new PopupWindowUtils.OnConfirmBtnClickListener() {
                            @Override
                            public void onClick(PopupWindow pw, int positon, Object result) {
                                String price = (String) result;
                                holder.priceTV.setText(price);
                                car.value = prices.get(positon).code;
                                if (isDataIntegrity()) {
                                    tag.tagValue = new Gson().toJson(CarsAdapter.this.mData);
                                    CarsAdapter.this.tagFolderALLAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        // Cards are numbered from 1, so position 0 is shown as 1 in the car_card_title format.
        holder.title.setText(mContext.getString(R.string.car_card_title, position + 1));

        return convertView;
    }

    @Override
    public int getId(int postition) {
        return postition;
    }

    private boolean isDataIntegrity() {
        for (Car car : mData) {
            // TextUtils.isEmpty treats null and empty strings alike. For example, with two cars
            // where the second has no price, this returns false and tagValue keeps whatever it
            // held before. An empty list returns true.
            if (TextUtils.isEmpty(car.type) || TextUtils.isEmpty(car.brand) || TextUtils.isEmpty(car.value)) {
                return false;
            }
        }
        return true;
    }

    @Subscribe
    public void onReciveCarBrand(BusProvider.Event event) {
        if (event.what == BusProvider.Event.WHAT_CAR_BRAND) {
            DictDBManager.TagCodeValue tagCodeValue = (DictDBManager.TagCodeValue) event.obj;
            // The bounds check guards against the list having shrunk since the brand screen was
            // opened.
            if (chooseBrandPosition != -1 && chooseBrandPosition < getCount()) {
                Car car = mData.get(chooseBrandPosition);
                if (car != null) {
                    car.brand = tagCodeValue.code;
                    notifyDataSetChanged();
                    if (isDataIntegrity()) {
                        tag.tagValue = new Gson().toJson(mData);
                        tagFolderALLAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Unregistering and resetting happen even when no car was updated, so one brand event
            // always ends the pending choice. Events with another what leave the adapter
            // registered.
            BusProvider.getInstance().unregister(this);
            chooseBrandPosition = -1;
        }
    }

    class ViewHolder {
        TextView title;
        View brandView, typeView, priceView, deleteBtn;
        TextView brandTV, typeTV, priceTV;
    }

}
