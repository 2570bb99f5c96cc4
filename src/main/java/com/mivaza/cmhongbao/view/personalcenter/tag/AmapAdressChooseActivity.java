/*
 * Lets the user pick an address on an AMap map and either hands it back as a JSON tag value or
 * saves it to the server. Locating the device through the LocationSource callbacks centres the
 * map, and each finished camera move starts four nearby POI searches whose results fill the four
 * pages of a ViewPager. The save buttons read the POI selected in AddressPageAdapter and route it
 * through saveAddress, which branches on the fromChoose, fromShopping and fromRegister intent
 * flags. Server saves end in AddressSaveHandler, which either returns the address to the caller
 * or, during registration, opens MainActivity.
 */
package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.adapter.AddressPageAdapter;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Address;
import com.mivaza.cmhongbao.bean.AddressForChoose;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.mivaza.commonlibrary.Utils.AppInfo;
import com.mivaza.viewpagerindicatorlibrary.UnderlinePageIndicator;
import com.squareup.otto.Subscribe;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own location source and camera listener for the map, and as the click listener for
 * the bound views through the onClick override.
 */
public class AmapAdressChooseActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener
        , AMapLocationListener, LocationSource, AMap.OnCameraChangeListener{

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.ll_search)
    LinearLayout mSearchAddressLL;
    @BindView(R.id.tv_radius)
    TextView tvRadius;
    @BindView(R.id.ll_choose_radius_btn)
    LinearLayout llChooseRadiusBtn;
    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;//下一步，用于注册界面
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicator)
    UnderlinePageIndicator mPageIndicator;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_subdistrict)
    TextView tvSubdistrict;
    @BindView(R.id.tv_officebuilding)
    TextView tvOfficebuilding;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.btn_clear_config)
    Button btnClearConfig;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.ll_from_choose)
    LinearLayout llFromChoose;

    /**
     * Set from the "fromChoose" extra. When true, the radius picker and the clear/save bar are
     * shown, and saveAddress returns an AddressForChoose carrying mRadius instead of a plain
     * Address.
     */
    private boolean fromChoose = false;
    private boolean fromRegister = false;//如果是从注册流程中跳转过来的，则需要保存地址
    private String nextTagFolderTitle;//从注册流程中跳转过来的，需要将下一个标签夹的信息传递过来
    /**
     * Read together with nextTagFolderTitle from the intent only in register mode; it stays -1
     * when the extra is absent.
     */
    private long nextTagFolderId = -1;
    private boolean fromShopping = false;
    /**
     * Tag code from the caller, copied into the TagCodeValue built by saveAddress; it is -1 when
     * the extra is absent.
     */
    private long tagCode;
    /**
     * Parsed from the incoming "tagValue" JSON, then replaced by the address built from the
     * selected POI. AddressSaveHandler serialises this field into the result, so it must be set
     * before the server reply arrives.
     */
    private Address mAddress;

    /**
     * Created in activate only when it is null, and stopped, destroyed and cleared in deactivate,
     * which runs on every onPause.
     */
    public AMapLocationClient mLocationClient = null;

    private AMap mMap;
    private AlertDialog mPermissionDlg, mPermissionDlg_23;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 666;

    private String mCity;
    private LatLng mLatLng;
    private AddressPageAdapter mAdapter;
    /**
     * Receives the reply to saveTags and holds this activity only weakly; see AddressSaveHandler.
     */
    private AddressSaveHandler mHandler = new AddressSaveHandler(this);
    // 当前选择的周边范围（单位：米）
    private int mRadius = 3000;
    /**
     * Result lists for the four pages: the combined search, then one list per keyword. These are
     * the same objects handed to AddressPageAdapter in onCreate, and the POI listeners refill them
     * in place instead of replacing them.
     */
    private List<PoiItem> mAllList = new ArrayList<>();
    private List<PoiItem> mSubDistrictList = new ArrayList<>();
    private List<PoiItem> mOfficeBuildingList = new ArrayList<>();
    private List<PoiItem> mSchoolList = new ArrayList<>();

    // 定位成功回调
    private OnLocationChangedListener mListener;

    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_amap);
        // MapView needs the activity lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroy below do the same.
        mMapView.onCreate(savedInstanceState);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleRight.setText("保存");
        titleLeft.setText("取消");

        tvAll.setOnClickListener(this);
        tvSubdistrict.setOnClickListener(this);
        tvOfficebuilding.setOnClickListener(this);
        tvSchool.setOnClickListener(this);

        // The order of the lists fixes the page indices used elsewhere: 0 for the combined search,
        // then 1, 2 and 3 for the single keywords. These match the tab clicks and the
        // getListAdapter().get(n) calls in the listeners.
        mViewPager.setAdapter(mAdapter = new AddressPageAdapter(this, mAllList, mSubDistrictList, mOfficeBuildingList, mSchoolList));
        // With four pages, a limit of 4 keeps every page's view alive, so result updates also
        // reach pages that are off screen.
        mViewPager.setOffscreenPageLimit(4);
        mPageIndicator.setViewPager(mViewPager);

        // The incoming value arrives under "tagValue", while results go back under "TagValue".
        String address = getIntent().getStringExtra("tagValue");
        tagCode = getIntent().getLongExtra("tagCode", -1);

        String title = getIntent().getStringExtra("title");
        titleCenter.setText(TextUtils.isEmpty(title) ? "地址" : title);
        // A missing extra gives Gson a null string, which yields null, so mAddress can start out
        // null.
        mAddress = new Gson().fromJson(address, Address.class);

        fromChoose = getIntent().getBooleanExtra("fromChoose", false);
        if(fromChoose){//是否为筛选标签内容
            //"选择地址"——“全城”，
            llChooseRadiusBtn.setVisibility(View.VISIBLE);
            llChooseRadiusBtn.setOnClickListener(this);
            //保存、取消
            llFromChoose.setVisibility(View.VISIBLE);
            btnClearConfig.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            titleRight.setVisibility(View.GONE);
        }else{
            llChooseRadiusBtn.setVisibility(View.GONE);
            llFromChoose.setVisibility(View.GONE);
        }

        // Checked after fromChoose, so in register mode the right title text becomes the finish
        // text and is hidden either way; saving then goes through the next-step button.
        fromRegister = getIntent().getBooleanExtra("fromRegister",false);
        if(fromRegister){//来自注册流程，需要显示“下一步”
            mNextStepBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setOnClickListener(this);
            nextTagFolderId = getIntent().getLongExtra("tagFolderId", -1);
            nextTagFolderTitle = getIntent().getStringExtra("title");
            titleRight.setText("完成");
            titleRight.setVisibility(View.GONE);
        }else{
            mNextStepBtn.setVisibility(View.GONE);
        }

        // In saveAddress, fromChoose takes precedence over fromShopping when both are set.
        fromShopping = getIntent().getBooleanExtra("fromShopping", false);

        mSearchAddressLL.setOnClickListener(this);
        // Needed so the action bar, hidden when the search fragment opens, comes back once that
        // fragment is popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        initMap();
    }

    /**
     * Wiring the map to this LocationSource and enabling the location layer leads the map to call
     * activate, which starts the location client. It runs from onCreate, and again after a granted
     * permission if mMap is still null.
     */
    private void initMap(){
        mMap = mMapView.getMap();
        mMap.setLocationSource(this);// 设置定位监听
        mMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mMap.getUiSettings().setZoomControlsEnabled(false);//隐藏地图缩放按钮
        mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式？定位（AMap.LOCATION_TYPE_LOCATE）、跟随（AMap.LOCATION_TYPE_MAP_FOLLOW）或地图根据面向方向旋转（AMap.LOCATION_TYPE_MAP_ROTATE）
        mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Each finished camera move re-runs the POI searches around the new centre through
        // onCameraChangeFinish.
        mMap.setOnCameraChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if(null != mLocationClient){
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // deactivate destroys the location client, so after a pause the device is located again
        // only if the map calls activate.
        deactivate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            // All three buttons share one path: take the POI selected in the adapter, rebuild
            // mAddress from it and hand it to saveAddress.
            case R.id.title_right://保存地址
            case R.id.btn_nextStep://下一步，并保存地址
            case R.id.btn_save:
                PoiItem item = mAdapter.getSelectedPoi();
                if(item == null) {
                    ToastUtils.showMsg("请选择地址");
                }else{
                    // A fresh Address is built, so no field of the incoming value survives.
                    // district comes from the POI's area name, subdistrict from its snippet,
                    // community from its title, and uid from the POI id.
                    mAddress = new Address();
                    mAddress.province = item.getProvinceName();
                    mAddress.city = item.getCityName();
                    mAddress.latitude = item.getLatLonPoint().getLatitude();
                    mAddress.longitude = item.getLatLonPoint().getLongitude();
                    mAddress.district = item.getAdName();
                    mAddress.subdistrict = item.getSnippet();
                    mAddress.community = item.getTitle();
                    mAddress.uid = item.getPoiId();
                    saveAddress(mAddress);
                }
                break;
            // Opens the search fragment over the content area, seeded with the current camera
            // centre. It goes on the back stack so Back closes it, and onBackStackChanged then
            // restores the action bar.
            case R.id.ll_search://查找地址
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("latLng", mMap.getCameraPosition().target);
                bundle.putString("city", "");
                Fragment fragment = new AdressSearchFragment();
                fragment.setArguments(bundle);
                ft.add(R.id.fl_baseContent, fragment);
                ft.addToBackStack(null);
                ft.commit();
                hideActionBar();
                break;
            case R.id.ll_choose_radius_btn://选择距离中心的距离
                List<String> radius = new ArrayList<>();
                // Offers "1000" to "5000" in steps of 1000. Choosing "2000", for example, sets
                // mRadius to 2000 and shows "2000m".
                for(int i=1;i<=5;i++){
                    radius.add(""+i*1000);
                }
                PopupWindowUtils.showListPickerWindow(this, "请选择距中心点半径", radius, new PopupWindowUtils.OnConfirmBtnClickListener() {
                    @Override
                    public void onClick(PopupWindow popupWindow, int position, Object result) {
                        mRadius = Integer.valueOf((String)result);
                        tvRadius.setText(result + "m");
                    }
                });
                break;
            // Each tab label jumps to the page index of its list.
            case R.id.tv_all:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_subdistrict:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_officebuilding:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_school:
                mViewPager.setCurrentItem(3);
                break;
            // Returns RESULT_OK with an empty "TagValue" and closes, without any server call.
            case R.id.btn_clear_config://清除配置
                Intent intent = new Intent();
                intent.putExtra("TagValue", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackStackChanged() {
        // The bar is shown only when the last fragment is popped, so nested searches keep it
        // hidden.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            showActionBar();
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
        // The activity closes when the "register_succ" signal arrives on the event bus.
        if("register_succ".equals(signal)) {
            finish();
        }
    }

    /**
     * 保存地址
     * @param address
     */
    public void saveAddress(Address address){
        // The loading indicator is cleared by AddressSaveHandler after the server branch; the
        // other two branches finish the activity directly.
        loading(null);
        final List<TagCodeValue> tagCodeValues = new ArrayList<>();
        TagCodeValue tagCodeValue = new TagCodeValue();
        tagCodeValue.tagCode = tagCode;

        // Filter mode: the picked address plus the chosen radius go back to the caller as
        // AddressForChoose JSON, and nothing is sent to the server.
        if(fromChoose){
            AddressForChoose addr = new AddressForChoose();
            addr.province = address.province;
            addr.city = address.city;
            addr.community = address.community;
            addr.district = address.district;
            addr.subdistrict = address.subdistrict;
            addr.latitude = address.latitude;
            addr.longitude = address.longitude;
            // mRadius is used only here; the POI searches keep their own fixed 5000 m bound.
            addr.radius = mRadius;
            addr.uid = address.uid;
            tagCodeValue.tagCode = tagCode;
            tagCodeValue.tagValue = new Gson().toJson(addr, AddressForChoose.class);
            tagCodeValues.add(tagCodeValue);
            Intent intent = new Intent();
            intent.putExtra("TagValue",tagCodeValue.tagValue);
            setResult(RESULT_OK, intent);
            finish();
        }else if(fromShopping){
            //用于商城设置地址
            tagCodeValue.tagValue = new Gson().toJson(address, Address.class);
            tagCodeValues.add(tagCodeValue);
            Intent intent = new Intent();
            intent.putExtra("TagValue", tagCodeValue.tagValue);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Plain mode: the address is saved as a tag on the server, and AddressSaveHandler ends
            // the flow when the reply arrives.
            tagCodeValue.tagValue = new Gson().toJson(address, Address.class);
            tagCodeValues.add(tagCodeValue);
            HttpController.getInstance().saveTags(mHandler, tagCodeValues);
        }
    }

    @Override
    public void onBackPressed() {
        // During registration, Back asks for confirmation and, on confirm, posts "exit" on the bus
        // instead of just closing this screen.
        if(fromRegister){
            showConfirmDlg("注册尚未完成，确定退出？", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmDlg.dismiss();
                    BusProvider.getInstance().post("exit");
                }
            });
        }else{
            super.onBackPressed();
        }
    }

    /**********************************************高德地图*****************************************************/

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // mListener is null between deactivate and the next activate, so fixes that arrive in that
        // gap are dropped.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // Every successful fix zooms to the fixed level 15; the searches then use the
                // camera centre, not mLatLng.
                mMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mCity = aMapLocation.getCity();
                doSearchQuery(mCity);//开始POI搜索
                mLocationClient.stopLocation();//定位成功后停止定位
            } else if(aMapLocation!= null && aMapLocation.getErrorCode() == 12){
                showPermissionDialog();
                doSearchQuery("");
            }else {
                // Any other error code is only logged.
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    //开始进行poi搜索
    private void doSearchQuery(String city) {
        // All four searches ask for page 0 with up to 30 items, each bounded to 5000 m around the
        // camera centre. They run asynchronously, so replies may arrive in any order, and each
        // listener updates only its own list.
        int currentPage = 0;
        //搜索关键字，中间用|隔开，效果是返回所有这些关键字查询到的结果
        String queryString = "小区|写字楼|学校";
        PoiSearch.Query query = new PoiSearch.Query(queryString, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        if(null != mMap) {
            // The search centre is the camera target, not the device fix, so panning the map moves
            // the search area.
            LatLng latlng = mMap.getCameraPosition().target;
            LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);

            query.setPageSize(30);// 设置每页最多返回多少条poiItem
            query.setPageNum(currentPage);// 设置查第一页
            if (lp != null) {
                PoiSearch poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(mAllListener);
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及区域
                poiSearch.searchPOIAsyn();// 异步搜索
            }

            // Same query setup as above with a single keyword; its results feed page 1.
            PoiSearch.Query subdistrictQuery = new PoiSearch.Query("小区", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            subdistrictQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
            subdistrictQuery.setPageNum(currentPage);// 设置查第一页
            if (lp != null) {
                PoiSearch poiSearch = new PoiSearch(this, subdistrictQuery);
                poiSearch.setOnPoiSearchListener(mSubdistrictListener);
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及区域
                poiSearch.searchPOIAsyn();// 异步搜索
            }

            PoiSearch.Query officeBuildingQuery = new PoiSearch.Query("写字楼", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            officeBuildingQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
            officeBuildingQuery.setPageNum(currentPage);// 设置查第一页
            if (lp != null) {
                PoiSearch poiSearch = new PoiSearch(this, officeBuildingQuery);
                poiSearch.setOnPoiSearchListener(mOfficeBuildingListener);
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及区域
                poiSearch.searchPOIAsyn();// 异步搜索
            }

            PoiSearch.Query schoolQuery = new PoiSearch.Query("学校", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            schoolQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
            schoolQuery.setPageNum(currentPage);// 设置查第一页
            if (lp != null) {
                PoiSearch poiSearch = new PoiSearch(this, schoolQuery);
                poiSearch.setOnPoiSearchListener(mSchoolListener);
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及区域
                poiSearch.searchPOIAsyn();// 异步搜索
            }
        }
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on each call, but a client is created and started only when
        // none exists, so repeated activate calls start at most one client.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore fixes until activate runs again.
        mListener = null;
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera target at this moment becomes the centre of the new searches.
        doSearchQuery(mCity);
    }

    /**
     * Page 0 listener: a non-null result replaces the whole list and refreshes list adapter 0,
     * while a null result leaves the previous list shown. rCode is not checked.
     */
    private PoiSearch.OnPoiSearchListener mAllListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if(poiResult != null){
                mAllList.clear();
                mAllList.addAll(poiResult.getPois());
                mAdapter.getListAdapter().get(0).notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Same pattern for page 1, refreshing list adapter 1.
     */
    private PoiSearch.OnPoiSearchListener mSubdistrictListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if(poiResult != null){
                mSubDistrictList.clear();
                mSubDistrictList.addAll(poiResult.getPois());
                mAdapter.getListAdapter().get(1).notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    /**
     * Same pattern for page 2, refreshing list adapter 2.
     */
    private PoiSearch.OnPoiSearchListener mOfficeBuildingListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if(poiResult != null){
                mOfficeBuildingList.clear();
                mOfficeBuildingList.addAll(poiResult.getPois());
                mAdapter.getListAdapter().get(2).notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Same pattern for page 3, refreshing list adapter 3.
     */
    private PoiSearch.OnPoiSearchListener mSchoolListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if(poiResult != null){
                mSchoolList.clear();
                mSchoolList.addAll(poiResult.getPois());
                mAdapter.getListAdapter().get(3).notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_LOCATION_PERMISSION:
                // An empty result array, as Android returns when the request is interrupted, is
                // treated as a denial.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(mMap == null) {
                        initMap();
                    }
                }else{
                    showPermissionDialog();
                }
                break;
        }
    }

    private void showPermissionDialog(){
        // On API 23 and above, the dialog also offers a button to the app details screen. Each
        // dialog is built once and reused on later calls.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(mPermissionDlg_23 == null){
                mPermissionDlg_23 = new AlertDialog.Builder(this).setMessage("没有定位权限，请在\"设置—应用列表—应用详情—权限管理\"中授权后重试！")
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDlg_23.dismiss();
                                mLocationClient.stopLocation();
                            }
                        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppInfo.showInstalledAppDetails(AmapAdressChooseActivity.this, getPackageName());
                            }
                        }).setCancelable(false).create();
            }
            mPermissionDlg_23.show();
        }else{
            if(mPermissionDlg == null){
                mPermissionDlg = new AlertDialog.Builder(this).setMessage("没有定位权限，请在\"权限管理\"中授权后重试！")
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDlg.dismiss();
                                mLocationClient.stopLocation();
                            }
                        }).setCancelable(false).create();
            }
            mPermissionDlg.show();
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not hold on to the activity; once the
     * activity is collected, only the default-free path runs and nothing is touched.
     */
    private static class AddressSaveHandler extends Handler{

        WeakReference<AmapAdressChooseActivity> reference;

        public AddressSaveHandler(AmapAdressChooseActivity activity){
            reference = new WeakReference<AmapAdressChooseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AmapAdressChooseActivity activity = reference.get();
            switch (msg.what) {
                // For msg.what 666 the save flow ends here; any other code goes to the activity's
                // default message handling.
                case 666:
                    if(activity != null){
                        // In register mode, the user is reported to TalkingData, the "TipsNeeded"
                        // flag in the "Register" preferences is set to false, and MainActivity is
                        // started. This activity is not finished here.
                        if(activity.fromRegister){//如果是注册流程，则需要跳转到首页
                            TalkingDataAppCpa.onRegister(UserManager.getInstance().getUserId());
                            SharedPreferences.Editor editor = AppContext.getAppContext().getSharedPreferences("Register", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("TipsNeeded", false);
                            editor.apply();
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            // Otherwise mAddress, set in onClick before saveAddress, is returned
                            // as JSON under "TagValue".
                            intent.putExtra("TagValue", new Gson().toJson(activity.mAddress));
                            activity.setResult(RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                    break;
                default:
                    if(activity != null)
                        activity.handlerDefaultMsg(msg);
            }
            // The loading indicator started in saveAddress is cleared for every message while the
            // activity is still alive.
            if(activity != null)
                activity.loadingComplete();
        }
    }
}
