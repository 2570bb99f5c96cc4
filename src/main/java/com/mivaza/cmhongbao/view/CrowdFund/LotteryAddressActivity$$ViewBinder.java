/*
 * Binds six views of a LotteryAddressActivity to its fields through a Finder, and clears them
 * again on unbind. bind returns an InnerUnbinder whose constructor does every lookup at once. That
 * unbinder keeps the target until unbind sets the fields and its own reference to null, so a
 * second call to unbind throws.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class LotteryAddressActivity$$ViewBinder<T extends LotteryAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LotteryAddressActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent
      // from source or the view is not of the given class, and the quoted text names the field in
      // that error.
      target.etShopingName = finder.findRequiredViewAsType(source, R.id.et_shoping_name, "field 'etShopingName'", EditText.class);
      target.etMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.llAddress = finder.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
      target.etAddressDetail = finder.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
      target.tvMyLocation = finder.findRequiredViewAsType(source, R.id.tv_myLocation, "field 'tvMyLocation'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target reference serves as the bound flag; it is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etShopingName = null;
      target.etMobile = null;
      target.tvAddress = null;
      target.llAddress = null;
      target.etAddressDetail = null;
      target.tvMyLocation = null;

      this.target = null;
    }
  }
}
