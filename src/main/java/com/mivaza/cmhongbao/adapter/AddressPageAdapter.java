/*
 * Backs a ViewPager with four fixed pages of POI lists: all, sub-districts, office buildings and
 * schools. The constructor wraps each list in a PoiListAdapter in that order, so a page position
 * indexes mListAdapter directly. Each page is a ListView whose empty view is a progress bar.
 * Clicking an item on any page stores it as the selected POI and passes its id to all four list
 * adapters, so the choice is marked on every page.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.services.core.PoiItem;
import com.mivaza.cmhongbao.R;

import java.util.ArrayList;
import java.util.List;

public class AddressPageAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PoiItem> mAllList;
    private List<PoiItem> mSubDistrictList;
    private List<PoiItem> mOfficeBuildingList;
    private List<PoiItem> mSchoolList;
    private List<PoiListAdapter> mListAdapter;
    private PoiItem mSelectedPoi;

    public PoiItem getSelectedPoi() {
        return mSelectedPoi;
    }

    public AddressPageAdapter(Context context, List<PoiItem> all, List<PoiItem> subDistricts, List<PoiItem> offices, List<PoiItem> schools) {
        mContext = context;
        mAllList = all;
        mSubDistrictList = subDistricts;
        mOfficeBuildingList = offices;
        mSchoolList = schools;
        mInflater = LayoutInflater.from(mContext);
        mListAdapter = new ArrayList<>();
        mListAdapter.add(new PoiListAdapter(context, all));
        mListAdapter.add(new PoiListAdapter(context, subDistricts));
        mListAdapter.add(new PoiListAdapter(context, offices));
        mListAdapter.add(new PoiListAdapter(context, schools));
    }

    @Override
    public int getCount() {
        // Fixed at 4 to match the four adapters built in the constructor; adding a page needs both
        // changed.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.page_address_listview, container, false);
        ListView lv = (ListView) frameLayout.findViewById(R.id.lv_address);
        ProgressBar emptyView = (ProgressBar) frameLayout.findViewById(R.id.progressBar);
        // The progress bar shows while the page's list is empty.
        lv.setEmptyView(emptyView);
        lv.setAdapter(mListAdapter.get(position));

        lv.setOnItemClickListener(this);

        // PagerAdapter expects instantiateItem to add the page to the container; destroyItem
        // removes that same view.
        container.addView(frameLayout);

        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the live adapter list, so callers can update a page's data through it.
     */
    public List<PoiListAdapter> getListAdapter() {
        return mListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked ListView's adapter is that page's own PoiListAdapter, set in
        // instantiateItem.
        PoiListAdapter adapter = (PoiListAdapter) parent.getAdapter();
        mSelectedPoi = adapter.getItem(position);
        String code = mSelectedPoi.getPoiId();
        for (PoiListAdapter listAdapter : mListAdapter) {
            listAdapter.setSeletectedId(code);
        }
    }
}
