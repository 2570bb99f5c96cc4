/*
 * ButterKnife view binder for CashierDeskActivity. bind hands the work to InnerUnbinder, whose
 * constructor looks up nine required views in the given source and stores them in the activity's
 * package-private fields. Its unbind method sets those same fields back to null and can run only
 * once.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class CashierDeskActivity$$ViewBinder<T extends CashierDeskActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Every lookup runs inside the InnerUnbinder constructor, so a missing view or a view of the
    // wrong type fails during bind, not later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CashierDeskActivity> implements Unbinder {
    /**
     * Kept so that unbind knows which activity's fields to clear. It is set to null afterwards to
     * record that the bindings are gone.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id must exist in source and be an instance of the given class. The quoted string is
      // used only to name the field in the error message.
      target.tvTotalFee = finder.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
      target.cbBalancePay = finder.findRequiredViewAsType(source, R.id.cb_balance_pay, "field 'cbBalancePay'", CheckBox.class);
      target.rlBalancePayBtn = finder.findRequiredViewAsType(source, R.id.rl_balance_pay_btn, "field 'rlBalancePayBtn'", RelativeLayout.class);
      target.cbAlipayPay = finder.findRequiredViewAsType(source, R.id.cb_alipay_pay, "field 'cbAlipayPay'", CheckBox.class);
      target.rlAlipayPayBtn = finder.findRequiredViewAsType(source, R.id.rl_alipay_pay_btn, "field 'rlAlipayPayBtn'", RelativeLayout.class);
      target.saCB = finder.findRequiredViewAsType(source, R.id.checkBox_sa, "field 'saCB'", ToggleButton.class);
      target.saTV = finder.findRequiredViewAsType(source, R.id.tv_sa, "field 'saTV'", TextView.class);
      target.btnPay = finder.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
      target.balancePayTV = finder.findRequiredViewAsType(source, R.id.tv_balance_pay, "field 'balancePayTV'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind fails here, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTotalFee = null;
      target.cbBalancePay = null;
      target.rlBalancePayBtn = null;
      target.cbAlipayPay = null;
      target.rlAlipayPayBtn = null;
      target.saCB = null;
      target.saTV = null;
      target.btnPay = null;
      target.balancePayTV = null;

      this.target = null;
    }
  }
}
