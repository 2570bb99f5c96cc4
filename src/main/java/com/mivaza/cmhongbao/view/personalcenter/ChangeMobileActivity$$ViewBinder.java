/*
 * Binds the four views of the change-mobile screen, the new number and code fields, the countdown
 * text and the submit button, to fields of ChangeMobileActivity. bind() returns an InnerUnbinder
 * whose constructor finds each required view by id and type through the Finder. unbind() sets the
 * same fields back to null and drops its target. A second unbind() therefore fails with
 * IllegalStateException.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ClockTextView;

public class ChangeMobileActivity$$ViewBinder<T extends ChangeMobileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangeMobileActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an error naming the quoted field if the view is absent or has
      // another type.
      target.etNewMobile = finder.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", EditText.class);
      target.etCheckCode = finder.findRequiredViewAsType(source, R.id.et_checkCode, "field 'etCheckCode'", EditText.class);
      target.tvGetCheckCode = finder.findRequiredViewAsType(source, R.id.textView13, "field 'tvGetCheckCode'", ClockTextView.class);
      target.btnChange = finder.findRequiredViewAsType(source, R.id.button2, "field 'btnChange'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etNewMobile = null;
      target.etCheckCode = null;
      target.tvGetCheckCode = null;
      target.btnChange = null;

      this.target = null;
    }
  }
}
