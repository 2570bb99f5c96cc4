/*
 * Looks up five views in the source by resource id and stores each, cast to its expected class, in
 * a field of the WealthActivity target. bind hands the work to an InnerUnbinder, whose constructor
 * does every lookup and keeps the target. Its later unbind nulls those same fields, so the
 * activity stops holding the views.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WealthActivity$$ViewBinder<T extends WealthActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WealthActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name labels the error that is raised when a required view is absent or of
      // another class.
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
      target.wealthLV = finder.findRequiredViewAsType(source, R.id.ptrlv_wealth, "field 'wealthLV'", ListView.class);
      target.mBalanceTV = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceTV'", TextView.class);
      target.mBackBtn = finder.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'mBackBtn'", ImageView.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mEmptyView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind, or one after the target was cleared, fails here instead of silently
      // repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ptrFrame = null;
      target.wealthLV = null;
      target.mBalanceTV = null;
      target.mBackBtn = null;
      target.mEmptyView = null;

      // Dropping the target is what makes any later unbind call fail at the check above.
      this.target = null;
    }
  }
}
