/*
 * Connects the six views of a CompletePersonalTipsActivity to its fields, including the
 * KeyWordLayout that shows the age options. bind returns an InnerUnbinder whose constructor finds
 * each view by id in the source and casts it to the field's type. unbind nulls the same six fields
 * and then its own target, so it works once; a second call throws IllegalStateException.
 */
package com.mivaza.cmhongbao.view.Login;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;

public class CompletePersonalTipsActivity$$ViewBinder<T extends CompletePersonalTipsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CompletePersonalTipsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or a view of the wrong type fails here, and the error names the quoted field.
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mTipView = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipView'", TextView.class);
      target.rbMale = finder.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
      target.rbFamale = finder.findRequiredViewAsType(source, R.id.rb_famale, "field 'rbFamale'", RadioButton.class);
      // The activity compares rgSex's checked id with rbMale's id to build the sex value, so both
      // lookups must resolve to the matching layout views.
      target.rgSex = finder.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
      target.ageLayout = finder.findRequiredViewAsType(source, R.id.age_layout, "field 'ageLayout'", KeyWordLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNextStepBtn = null;
      target.mTipView = null;
      target.rbMale = null;
      target.rbFamale = null;
      target.rgSex = null;
      target.ageLayout = null;

      this.target = null;
    }
  }
}
