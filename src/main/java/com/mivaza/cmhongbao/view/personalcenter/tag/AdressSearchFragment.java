/*
 * Searches points of interest with AMap's PoiSearch as the user types and lists them. A tap turns
 * the chosen PoiItem into an Address and hands it to the hosting AmapAdressChooseActivity through
 * saveAddress. Every text change starts a new asynchronous search, and each onPoiSearched reply
 * replaces the contents of mResult, the list the adapter reads. The map center and city are read
 * from the arguments in onCreateView.
 */
package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.PoiListAdapter;
import com.mivaza.cmhongbao.bean.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找地址：按关键字搜索地图中心（参数 "latLng"）附近、城市 "city" 内的地点，选中后由
 * AmapAdressChooseActivity 保存。
 */
public class AdressSearchFragment extends Fragment implements PoiSearch.OnPoiSearchListener {

    /**
     * Shared with PoiListAdapter, and cleared and refilled in place so the adapter keeps seeing
     * it.
     */
    private List<PoiItem> mResult = new ArrayList<>();
    private PoiListAdapter mAdapter;
    /**
     * When null, searches are not limited to an area around a point.
     */
    private LatLng mCenter;
    private String mCity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_search, container, false);
        mCenter = getArguments().getParcelable("latLng");
        mCity = getArguments().getString("city");

        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by popping the fragment manager's back stack instead of finishing the
                // activity.
                getFragmentManager().popBackStack();
            }
        });
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts its own search, and whichever reply
                // arrives last fills the list.
                search(s.toString().trim());
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.lv_result);
        mAdapter = new PoiListAdapter(getContext(), mResult);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = mResult.get(position);
                // Marks the row as chosen in the adapter before the host saves the address.
                mAdapter.setSeletectedId(item.getPoiId());
                Address address = new Address();
                address.province = item.getProvinceName();
                address.city = item.getCityName();
                address.latitude = item.getLatLonPoint().getLatitude();
                address.longitude = item.getLatLonPoint().getLongitude();
                address.district = item.getAdName();
                address.subdistrict = item.getSnippet();
                address.community = item.getTitle();
                // The POI id becomes the address uid, and the map position comes from the item's
                // LatLonPoint.
                address.uid = item.getPoiId();
                ((AmapAdressChooseActivity) getActivity()).saveAddress(address);
            }
        });
        return view;
    }

    private void search(String keyword) {
        // An empty keyword clears the list without sending a request.
        if (TextUtils.isEmpty(keyword)) {
            mResult.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Keyword query with an empty category, restricted to mCity, asking for the first page of
        // up to 30 results.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity);
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(this);
        if (mCenter != null) {
            // With a center, results are limited to a 5000 m radius around it.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCenter.latitude, mCenter.longitude), 5000, true));
        }
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A null result keeps the current list.
        if (poiResult != null && mAdapter != null) {
            mResult.clear();
            mResult.addAll(poiResult.getPois());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
