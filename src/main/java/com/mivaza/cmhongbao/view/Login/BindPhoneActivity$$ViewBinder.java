/*
 * Wires the views of a BindPhoneActivity to its fields and clears them again. bind builds an
 * InnerUnbinder, whose constructor looks up four views by id in the source and casts each one to
 * its field's type. unbind later sets those fields to null. A binding can be unbound only once.
 */
package com.mivaza.cmhongbao.view.Login;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ClockTextView;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name labels the error raised when no view with this id exists or when the
      // view has another type.
      target.mPhoneET = finder.findRequiredViewAsType(source, R.id.et_nickName, "field 'mPhoneET'", EditText.class);
      target.mCheckCodeET = finder.findRequiredViewAsType(source, R.id.et_checkCode, "field 'mCheckCodeET'", EditText.class);
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mGetCheckCodeTV = finder.findRequiredViewAsType(source, R.id.tv_getCode, "field 'mGetCheckCodeTV'", ClockTextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call stops here with an exception instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPhoneET = null;
      target.mCheckCodeET = null;
      target.mNextStepBtn = null;
      target.mGetCheckCodeTV = null;

      this.target = null;
    }
  }
}
