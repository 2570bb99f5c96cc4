/*
 * Binds the activity's pull-to-refresh expandable list field: inject finds the required view by id
 * in the source and casts it into the target field, and reset clears that field to null.
 */
package com.mivaza.cmhongbao.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mivaza.cmhongbao.R;

public class WithDrawListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithDrawListActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing; the quoted field name is used in that error
    // message.
    view = finder.findRequiredView(source, R.id.exlv_withdraw_list, "field 'mWithDrawLV'");
    target.mWithDrawLV = (PullToRefreshExpandableListView) view;
  }

  public static void reset(WithDrawListActivity target) {
    target.mWithDrawLV = null;
  }
}
