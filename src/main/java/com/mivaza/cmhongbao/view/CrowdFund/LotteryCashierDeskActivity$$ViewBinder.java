/*
 * Looks up ten views of the cashier-desk layout by id and stores them in the matching fields of a
 * LotteryCashierDeskActivity, then sets those fields back to null on unbind. bind only creates an
 * InnerUnbinder, whose constructor does every lookup, and the returned Unbinder is the one object
 * that can later release the views.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class LotteryCashierDeskActivity$$ViewBinder<T extends LotteryCashierDeskActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LotteryCashierDeskActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup goes through findRequiredViewAsType, which fails when the id is not found or the
     * view is not of the given class, and the quoted field name is the label used in that failure.
     * target is stored first so unbind can reach it later.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTotalFee = finder.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
      target.cbBalancePay = finder.findRequiredViewAsType(source, R.id.cb_balance_pay, "field 'cbBalancePay'", CheckBox.class);
      target.rlBalancePayBtn = finder.findRequiredViewAsType(source, R.id.rl_balance_pay_btn, "field 'rlBalancePayBtn'", RelativeLayout.class);
      target.saCB = finder.findRequiredViewAsType(source, R.id.checkBox_sa, "field 'saCB'", ToggleButton.class);
      target.saTV = finder.findRequiredViewAsType(source, R.id.tv_sa, "field 'saTV'", TextView.class);
      target.btnPay = finder.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
      target.balancePayTV = finder.findRequiredViewAsType(source, R.id.tv_balance_pay, "field 'balancePayTV'", TextView.class);
      target.mEditAddressBtn = finder.findRequiredViewAsType(source, R.id.tv_edit_address_btn, "field 'mEditAddressBtn'", TextView.class);
      target.mNameMobileTV = finder.findRequiredViewAsType(source, R.id.tv_name_mobile, "field 'mNameMobileTV'", TextView.class);
      target.mAddressTV = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTV'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTotalFee = null;
      target.cbBalancePay = null;
      target.rlBalancePayBtn = null;
      target.saCB = null;
      target.saTV = null;
      target.btnPay = null;
      target.balancePayTV = null;
      target.mEditAddressBtn = null;
      target.mNameMobileTV = null;
      target.mAddressTV = null;

      // Dropping the reference means this unbinder no longer keeps the activity reachable.
      this.target = null;
    }
  }
}
