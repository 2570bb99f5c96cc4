/*
 * Shows the withdraw list screen: onCreate sets the layout and the centred action bar title, then
 * init configures the expandable list inside the pull-to-refresh wrapper with a non-selectable
 * header, no dividers, a custom group indicator and an adapter.
 */
package com.mivaza.cmhongbao.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.adapter.TestExpendabelAdapter;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.commonlibrary.UI.Utils.DisplayUtils;
import com.squareup.otto.Subscribe;

public class WithDrawListActivity extends BaseActivity {

  @InjectView(R.id.exlv_withdraw_list) PullToRefreshExpandableListView mWithDrawLV;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw);
    initActionBar(BaseActivity.ACTIONBAR_TYPE.LEFT_CENTER);
    titleCenter.setText(R.string.withdraw);
    init();
  }

  private void init() {
    View header = getLayoutInflater().inflate(R.layout.header_withdraw_list, null);
    // Header, indicator and adapter go on the inner ExpandableListView, not on the pull-to-refresh
    // wrapper.
    final ExpandableListView lv = mWithDrawLV.getRefreshableView();

    //移动Expandable的下拉指示按钮
    if (android.os.Build.VERSION.SDK_INT < 18){
      // setIndicatorBoundsRelative exists only from API 18, so older devices use absolute bounds;
      // both span 0 to 40dp.
      lv.setIndicatorBounds(0,DisplayUtils.dp2px(this, 40));
    }else {
      lv.setIndicatorBoundsRelative(0,DisplayUtils.dp2px(this, 40));
    }

    // The false flag makes the header unselectable, so taps on it do nothing.
    lv.addHeaderView(header,null,false);
    lv.setChildDivider(null);//分割线
    lv.setDivider(null);
    lv.setGroupIndicator(getResources().getDrawable(R.drawable.bg_group_list_item));//下拉指示器
    TestExpendabelAdapter adapter = new TestExpendabelAdapter(this);
    lv.setAdapter(adapter);
  }

  /**
   * Otto calls this for each posted String; it only delegates to the base handler.
   */
  @Override @Subscribe public void onReciveSignal(String signal) {
    super.onReciveSignal(signal);
  }
}
