package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.CarTypesListAdapter;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * 汽车品牌：the dictionary's brands under their initials, one to pick ("brand", optional, is the
 * one so far). The pick goes back as "result" (a DictDBManager.TagCodeValue) and is posted as a
 * BusProvider.Event WHAT_CAR_BRAND for the car cards that wait for it. Left without a pick, it
 * posts the brand it was given, so the cards wait no more and keep their brand.
 */
public class ChooseCarsTypeActivity extends BaseActivity {

    private CarTypesListAdapter mAdapter;
    private boolean mPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(R.string.choose_car_brand);
        titleRight.setText(R.string.sure);
        mAdapter = new CarTypesListAdapter(this, getIntent().getStringExtra("brand"));
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_right) {
            DictDBManager.TagCodeValue brand = mAdapter.getResult();
            if (brand == null) {
                Toast.makeText(this, "请选择汽车品牌", Toast.LENGTH_SHORT).show();
                return;
            }
            postBrand(brand);
            mPicked = true;
            Intent intent = new Intent();
            intent.putExtra("result", brand);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mPicked && isFinishing()) {
            DictDBManager.TagCodeValue brand = new DictDBManager.TagCodeValue();
            brand.code = getIntent().getStringExtra("brand");
            postBrand(brand);
        }
    }

    private static void postBrand(DictDBManager.TagCodeValue brand) {
        BusProvider.Event event = new BusProvider.Event();
        event.what = BusProvider.Event.WHAT_CAR_BRAND;
        event.obj = brand;
        BusProvider.getInstance().post(event);
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
