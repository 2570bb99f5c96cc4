/*
 * Shows the shipping address for a physical lottery prize and lets the user edit and save it.
 * onCreate fills the fields from a ShoppingAddress passed in the Intent, or starts from an empty
 * one. The right title button unlocks editing on its first press and validates and submits the
 * address on later presses. Province, city and district come back from a map chooser as JSON in
 * onActivityResult. The save reply reaches LotteryAddressHandler, which on code 666 returns the
 * address to the caller, posts it on the event bus and finishes.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.bean.Address;
import com.mivaza.cmhongbao.bean.ShoppingAddress;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.personalcenter.tag.AmapAdressChooseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;

import java.lang.ref.WeakReference;

/**
 * 实物抽奖收货地址填写页面.
 *
 */
public class LotteryAddressActivity extends BaseActivity {

    @BindView(R.id.et_shoping_name)
    EditText etShopingName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.tv_myLocation)
    TextView tvMyLocation;

    /**
     * Stays false until the first press of the right title button, and no code here sets it back.
     */
    private boolean editMode = false;

    /**
     * Never null after onCreate, because a missing extra is replaced by an empty instance, so
     * onClick and onActivityResult can write into it directly.
     */
    private ShoppingAddress mShoppingAddress;
    /**
     * Holds the activity only weakly, so a late HTTP reply does not keep a closed page alive;
     * HttpController gets it as the reply target.
     */
    private LotteryAddressHandler mHandler = new LotteryAddressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_address);
        initActionBar(BaseActivity.ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(R.string.my_shipping_address);
        titleRight.setText(R.string.edit);
        titleRight.setOnClickListener(this);

        //初始化数据或默认不可点击
        llAddress.setClickable(false);

        // The handler uses the same "ShoppingAddress" key for the result Intent it sends back
        // after a save.
        mShoppingAddress = getIntent().getParcelableExtra("ShoppingAddress");
        if(mShoppingAddress != null){
            etShopingName.setText(mShoppingAddress.name);
            etMobile.setText(mShoppingAddress.mobile);
            // ShoppingAddress builds the region line from its region fields, and the street detail
            // appears separately below it.
            tvAddress.setText(mShoppingAddress.getAddressWithOutDetailStr());
            etAddressDetail.setText(mShoppingAddress.address);
        }else{
            mShoppingAddress = new ShoppingAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right:
                // Each field is read into mShoppingAddress and checked in screen order. At the
                // first empty one a toast appears, focus moves to that field where possible, and
                // break leaves without sending anything; fields read before that point stay
                // stored.
                if(editMode){
                    mShoppingAddress.name = etShopingName.getText().toString();
                    if(TextUtils.isEmpty(mShoppingAddress.name)){
                        ToastUtils.showMsg("请输入收货人姓名");
                        if(etShopingName.requestFocus()){
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etShopingName, 0);
                        }
                        break;
                    }
                    mShoppingAddress.mobile = etMobile.getText().toString();
                    if(TextUtils.isEmpty(mShoppingAddress.mobile)){
                        ToastUtils.showMsg("请输入手机号码");
                        if(etMobile.requestFocus()){
                            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etMobile, 0);
                        }
                        break;
                    }
                    // The region has no input of its own and is set only from the chooser result,
                    // so here a toast appears but no field is focused.
                    if(TextUtils.isEmpty(mShoppingAddress.getAddressWithOutDetailStr())){
                        ToastUtils.showMsg("请选择省市区");
                        break;
                    }
                    // This replaces the community text that the chooser put into address with
                    // whatever is left in the detail field.
                    mShoppingAddress.address = etAddressDetail.getText().toString();
                    if(TextUtils.isEmpty(mShoppingAddress.address)){
                        ToastUtils.showMsg("请输入详细地址");
                        if(etAddressDetail.requestFocus()){
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etAddressDetail, 0);
                        }
                        break;
                    }

                    // getCurrentFocus is null when no view has focus, so the check avoids asking
                    // for a token from a null view.
                    View currentFocusView = getCurrentFocus();
                    if(currentFocusView != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // The handler calls loadingComplete first on every reply, whatever its code,
                    // which ends this loading state.
                    loading(null);
                    HttpController.getInstance().addMyShippingAddress(mHandler, mShoppingAddress);
                }else{
                    // The first press only unlocks editing: the button turns into Save, the name,
                    // phone, detail, location and region views are enabled, and the region row and
                    // location text get click listeners.
                    editMode = true;
                    titleRight.setText(R.string.save);
                    etShopingName.setEnabled(true);
                    etMobile.setEnabled(true);
                    etAddressDetail.setEnabled(true);
                    tvMyLocation.setEnabled(true);
                    tvMyLocation.setOnClickListener(this);
                    tvAddress.setEnabled(true);
                    llAddress.setClickable(true);
                    llAddress.setOnClickListener(this);
                    if(etShopingName.requestFocus()){
                        // Selecting the whole name lets the user type straight over it; an empty
                        // name gives the range 0 to 0.
                        etShopingName.setSelection(0, etShopingName.getText().length());
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etShopingName, 0);
                    }
                }
                break;
            case R.id.ll_address:
                Intent intent = new Intent(this, AmapAdressChooseActivity.class);
                intent.putExtra("fromShopping", true);
                // onActivityResult matches this request code to pick out the chooser's reply.
                startActivityForResult(intent, REQUEST_CDOE_TAG_RESULT);
                break;
            case R.id.tv_myLocation:
                // Gets clicks once edit mode sets its listener, but does nothing with them.
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CDOE_TAG_RESULT && resultCode == RESULT_OK){
            Gson gson = new Gson();
            // The chooser returns its Address as a JSON string under "TagValue", and its community
            // field becomes the detail text.
            Address addr = gson.fromJson(data.getStringExtra("TagValue"), Address.class);
            mShoppingAddress.province = addr.province;
            mShoppingAddress.city = addr.city;
            mShoppingAddress.district = addr.district;
            mShoppingAddress.address = addr.community;
            tvAddress.setText(mShoppingAddress.getAddressWithOutDetailStr());
            etAddressDetail.setText(mShoppingAddress.address);
            // Puts the cursor after the filled-in detail, for example at 6 for a six-character
            // community, or at 0 when none came back.
            etAddressDetail.setSelection(mShoppingAddress.address == null ? 0 : mShoppingAddress.address.length());
        }
    }

    private static class LotteryAddressHandler extends Handler{
        WeakReference<LotteryAddressActivity> reference;

        public LotteryAddressHandler(LotteryAddressActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may be gone by the time the reply arrives, and then the message is
            // dropped.
            LotteryAddressActivity activity = reference.get();
            if(activity == null){
                return;
            }
            activity.loadingComplete();
            switch (msg.what){
                // This handler treats code 666 as a successful save, and handlerDefaultMsg
                // receives every other code.
                case 666:
                    ToastUtils.showMsg("保存成功");
                    Intent intent = new Intent();
                    // The saved address goes to the caller through setResult and to bus
                    // subscribers before finish closes the page.
                    intent.putExtra("ShoppingAddress", activity.mShoppingAddress);
                    activity.setResult(RESULT_OK, intent);
                    BusProvider.getInstance().post(activity.mShoppingAddress);
                    activity.finish();
                    break;
                default:
                    activity.handlerDefaultMsg(msg);
            }
        }
    }
}
