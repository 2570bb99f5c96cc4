/*
 * Edits a min/max range for one tag and returns it as JSON. onCreate parses the tag's stored value
 * into mValue, or starts with both bounds null. Each tap on a bound opens a picker whose confirm
 * callback writes that bound through set, and set redraws both labels via showValue. Save checks
 * the order of the bounds and clear returns an empty string; both go through finishWith with
 * RESULT_OK.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.PopupWindowUtils;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

/**
 * A range condition on a height, weight, year or birthday (age in years) tag ("TagInfo", whose
 * tagValue may hold the range so far): each bound is picked with the ruler or the year wheel, or
 * stays open. Returns "TagValue": the JSON of {@link MinMaxValue}, "" when both bounds are open.
 */
public class MaxMinValueChooseActivity extends BaseActivity {

    /** A range; a null bound is open. */
    public static class MinMaxValue {
        /**
         * When the stored JSON lacks a field, Gson leaves that bound null, i.e. open.
         */
        public Integer min;
        public Integer max;
    }

    private TagInfo mTagInfo;
    private MinMaxValue mValue;
    private TextView tvMin;
    private TextView tvMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagInfo = getIntent().getParcelableExtra("TagInfo");
        if (mTagInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_max_min_choose);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(mTagInfo.tagName);
        // An empty stored value skips parsing; the null check below also covers a parse that
        // yields null.
        mValue = TextUtils.isEmpty(mTagInfo.tagValue) ? null : new Gson().fromJson(mTagInfo.tagValue, MinMaxValue.class);
        if (mValue == null) {
            mValue = new MinMaxValue();
        }
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvMax = (TextView) findViewById(R.id.tv_max);
        tvMin.setOnClickListener(this);
        tvMax.setOnClickListener(this);
        findViewById(R.id.btn_clear_config).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        showValue();
    }

    private void showValue() {
        tvMin.setText(getString(R.string.min_value, text(mValue.min)));
        tvMax.setText(getString(R.string.max_value, text(mValue.max)));
    }

    /**
     * The unit follows the tag type; any type other than height, weight and year is shown as years
     * of age (岁).
     */
    private String text(Integer bound) {
        if (bound == null) {
            return getString(R.string.no_limit);
        }
        switch (mTagInfo.tagType) {
            case "height":
                return bound + "cm";
            case "weight":
                return bound + "kg";
            case "year":
                return bound + "年";
            default:
                return bound + "岁";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_min:
                pick(true);
                break;
            case R.id.tv_max:
                pick(false);
                break;
            case R.id.btn_clear_config:
                // Clear ignores mValue and returns "", the same value save gives when both bounds
                // are open.
                finishWith("");
                break;
            case R.id.btn_save:
                // Only two set bounds are compared. Min 180 with max 160 shows the toast and keeps
                // the screen open, while min 180 with max open is saved.
                if (mValue.min != null && mValue.max != null && mValue.min > mValue.max) {
                    Toast.makeText(this, "最低值不能高于最高值", Toast.LENGTH_SHORT).show();
                } else {
                    // Gson skips null fields by default, so min 160 with max open is saved as
                    // {"min":160}.
                    finishWith(mValue.min == null && mValue.max == null ? "" : new Gson().toJson(mValue));
                }
                break;
            default:
                break;
        }
    }

    /** The year wheel for a year tag, else the ruler: cm, kg, or an age in years. */
    private void pick(final boolean min) {
        // Year tags use a wheel from 1960 to the current year; its result is a String that is
        // parsed to an Integer.
        if ("year".equals(mTagInfo.tagType)) {
            PopupWindowUtils.showYearPickerWindow(this, new PopupWindowUtils.OnConfirmBtnClickListener() {
                @Override
                public void onClick(PopupWindow window, int position, Object result) {
                    // until the wheel reports, the year it starts on is the confirm button's tag
                    Object year = result != null ? result : window.getContentView().findViewById(R.id.btn_confirm).getTag();
                    window.dismiss();
                    set(min, Integer.valueOf((String) year));
                }
            }, 1960, Calendar.getInstance().get(Calendar.YEAR));
            return;
        }
        // The variables start with the age values (max 100, low 0, def 20), and height and weight
        // replace them together with the title.
        int title = R.string.ruler_age;
        float max = 100;
        float low = 0;
        float def = 20;
        if ("height".equals(mTagInfo.tagType)) {
            title = R.string.ruler_height;
            max = 220;
            low = 100;
            def = 165;
        } else if ("weight".equals(mTagInfo.tagType)) {
            title = R.string.ruler_weight;
            max = 150;
            low = 30;
            def = 55;
        }
        // The ruler reports a Float that is rounded to the nearest int, e.g. 165.6 becomes 166.
        PopupWindowUtils.showRuleViewWindow(this, title, max, low, def, 1, new PopupWindowUtils.OnConfirmBtnClickListener() {
            @Override
            public void onClick(PopupWindow window, int position, Object result) {
                set(min, Math.round((Float) result));
            }
        });
    }

    /**
     * A bound can be set again any number of times; min and max are compared only on save.
     */
    private void set(boolean min, int value) {
        if (min) {
            mValue.min = value;
        } else {
            mValue.max = value;
        }
        showValue();
    }

    /**
     * Every exit returns RESULT_OK, so the caller tells clearing from saving only by the value.
     */
    private void finishWith(String tagValue) {
        Intent intent = new Intent();
        intent.putExtra("TagValue", tagValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }
}
