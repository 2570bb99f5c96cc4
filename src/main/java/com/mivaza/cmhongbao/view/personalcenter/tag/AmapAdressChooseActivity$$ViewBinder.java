/*
 * Binds the views of AmapAdressChooseActivity to its fields and later clears them. bind creates an
 * InnerUnbinder, whose constructor looks up each view id in the source and assigns it to the
 * matching field of the target, so the activity can use those fields only after binding. unbind
 * nulls the same fields and drops the target, so a second unbind throws.
 */
package com.mivaza.cmhongbao.view.personalcenter.tag;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.mivaza.cmhongbao.R;
import com.mivaza.viewpagerindicatorlibrary.UnderlinePageIndicator;

public class AmapAdressChooseActivity$$ViewBinder<T extends AmapAdressChooseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens at once in the constructor, and the returned object is the only handle for
    // undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AmapAdressChooseActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted text names the field in the error raised when the id
      // is missing or has another type, so a layout change that drops one of these ids fails
      // binding at once.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
      target.mSearchAddressLL = finder.findRequiredViewAsType(source, R.id.ll_search, "field 'mSearchAddressLL'", LinearLayout.class);
      target.tvRadius = finder.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
      target.llChooseRadiusBtn = finder.findRequiredViewAsType(source, R.id.ll_choose_radius_btn, "field 'llChooseRadiusBtn'", LinearLayout.class);
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
      target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mPageIndicator'", UnderlinePageIndicator.class);
      target.tvAll = finder.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
      target.tvSubdistrict = finder.findRequiredViewAsType(source, R.id.tv_subdistrict, "field 'tvSubdistrict'", TextView.class);
      target.tvOfficebuilding = finder.findRequiredViewAsType(source, R.id.tv_officebuilding, "field 'tvOfficebuilding'", TextView.class);
      target.tvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
      target.btnClearConfig = finder.findRequiredViewAsType(source, R.id.btn_clear_config, "field 'btnClearConfig'", Button.class);
      target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
      target.llFromChoose = finder.findRequiredViewAsType(source, R.id.ll_from_choose, "field 'llFromChoose'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so calling it twice is an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;
      target.mSearchAddressLL = null;
      target.tvRadius = null;
      target.llChooseRadiusBtn = null;
      target.mNextStepBtn = null;
      target.mViewPager = null;
      target.mPageIndicator = null;
      target.tvAll = null;
      target.tvSubdistrict = null;
      target.tvOfficebuilding = null;
      target.tvSchool = null;
      target.btnClearConfig = null;
      target.btnSave = null;
      target.llFromChoose = null;

      // The target is dropped last so that the check above can catch repeated calls.
      this.target = null;
    }
  }
}
