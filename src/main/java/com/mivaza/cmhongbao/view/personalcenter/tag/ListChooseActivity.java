/*
 * Shows the passed strings as a multiple-choice list and, when the right title text is tapped,
 * returns the positions the user checked. The ListView keeps the check state itself in
 * CHOICE_MODE_MULTIPLE, so the list view is the only field needed.
 */
package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Any number of the "Choices" (strings) under "title"; returns "result": the indexes of the
 * chosen ones, in list order.
 */
public class ListChooseActivity extends BaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        initActionBar(ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT);
        titleCenter.setText(getIntent().getStringExtra("title"));
        titleRight.setText(R.string.sure);
        // A missing extra gives an empty list instead of a null source for the adapter.
        ArrayList<String> choices = getIntent().getStringArrayListExtra("Choices");
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                choices == null ? new ArrayList<String>() : choices));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_right) {
            ArrayList<Integer> result = new ArrayList<>();
            // The array is keyed by position, and walking 0..count-1 yields ascending indexes,
            // e.g. checks on rows 2 and 0 return [0, 2].
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            for (int i = 0; i < mListView.getCount(); i++) {
                // get returns false for a row never touched, as it does for one checked and then
                // unchecked again.
                if (checked.get(i)) {
                    result.add(i);
                }
            }
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("result", result);
            // When nothing is checked, an empty list is still returned with RESULT_OK.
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
