package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.JobsAdapter;
import com.mivaza.cmhongbao.database.DictDBManager;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业工种：a page per job field of the dictionary (level 1), its groups (level 2) with their jobs
 * (level 3) as chips; JobsAdapter keeps the picked job codes in {@link #mResult}. With "fromChoose"
 * (a red packet condition) any number of jobs, returned as "TagValue" = the JSON array of their
 * codes; without it (the user's own tag) one job, returned as its code ("" for none), and the
 * stored job given as "tagValue" is picked when the screen opens.
 * "title" names the screen.
 */
public class JobChooseActivity extends BaseActivity {

    public static List<String> mResult = new ArrayList<>();

    private boolean fromChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_choose);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER);
        titleCenter.setText(getIntent().getStringExtra("title"));
        fromChoose = getIntent().getBooleanExtra("fromChoose", false);
        mResult.clear();
        String tagValue = getIntent().getStringExtra("tagValue");
        if (!fromChoose && !TextUtils.isEmpty(tagValue)) {
            mResult.add(tagValue);
        }
        List<DictDBManager.TagCodeValue> fields = DictDBManager.getJobTypesLevel1();
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new JobPagerAdapter(fields == null ? new ArrayList<DictDBManager.TagCodeValue>() : fields));
        findViewById(R.id.btn_clear_config).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_clear_config) {
            mResult.clear();
        }
        if (v.getId() == R.id.btn_clear_config || v.getId() == R.id.btn_save) {
            Intent intent = new Intent();
            if (fromChoose) {
                intent.putExtra("TagValue", new Gson().toJson(mResult));
            } else {
                intent.putExtra("TagValue", mResult.isEmpty() ? "" : mResult.get(0));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Subscribe
    @Override
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    /** The job fields' pages; a change of the picked jobs redraws the pages' chips. */
    private class JobPagerAdapter extends PagerAdapter {
        private final List<DictDBManager.TagCodeValue> mFields;
        private final List<JobsAdapter> mPages = new ArrayList<>();

        JobPagerAdapter(List<DictDBManager.TagCodeValue> fields) {
            mFields = fields;
            for (DictDBManager.TagCodeValue field : fields) {
                mPages.add(new JobsAdapter(JobChooseActivity.this, field.code, this, fromChoose));
            }
        }

        @Override
        public int getCount() {
            return mFields.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFields.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ExpandableListView list = new ExpandableListView(JobChooseActivity.this);
            list.setGroupIndicator(null);
            list.setAdapter(mPages.get(position));
            for (int i = 0; i < mPages.get(position).getGroupCount(); i++) {
                list.expandGroup(i);
            }
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (JobsAdapter page : mPages) {
                page.notifyDataSetChanged();
            }
        }
    }
}
