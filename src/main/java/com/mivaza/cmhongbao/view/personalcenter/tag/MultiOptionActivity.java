package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.adapter.MultiOptionAdapter;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

/**
 * The options of an option or multiple tag ("TagInfo", whose tagValue holds the codes picked so
 * far) with check boxes: any number of them with "fromChoose" (a red packet condition), else up
 * to {@link #MAX_OWN_CHOICES}. Returns "TagValue": the JSON array of the picked option codes.
 */
public class MultiOptionActivity extends BaseActivity {

    static final int MAX_OWN_CHOICES = 3;

    private MultiOptionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TagInfo tagInfo = getIntent().getParcelableExtra("TagInfo");
        if (tagInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_multi_option);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(tagInfo.tagName);
        boolean fromChoose = getIntent().getBooleanExtra("fromChoose", false);
        mAdapter = new MultiOptionAdapter(this, tagInfo, fromChoose ? Integer.MAX_VALUE : MAX_OWN_CHOICES);
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
        findViewById(R.id.btn_clear_config).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_clear_config) {
            mAdapter.getmSelectedItems().clear();
        }
        if (v.getId() == R.id.btn_clear_config || v.getId() == R.id.btn_save) {
            Intent intent = new Intent();
            intent.putExtra("TagValue", new Gson().toJson(mAdapter.getmSelectedItems()));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
