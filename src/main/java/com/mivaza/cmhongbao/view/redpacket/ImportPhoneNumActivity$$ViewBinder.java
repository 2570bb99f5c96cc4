/*
 * Binds five views of the phone-number import screen to fields of the activity, and later clears
 * them. bind returns an InnerUnbinder whose constructor does every lookup at once, so the fields
 * are set before bind returns. unbind clears the same five fields and drops its own target
 * reference, so it can run only once per bind.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;

public class ImportPhoneNumActivity$$ViewBinder<T extends ImportPhoneNumActivity> implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  { return new InnerUnbinder<>(target, finder, source); }

  protected static class InnerUnbinder<T extends ImportPhoneNumActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: Butter Knife's finder raises an error naming the quoted field if
      // source has no view with that id, or the view is not of the given class.
      target.tvPushNumber = finder.findRequiredViewAsType(source, R.id.tv_push_number, "field 'tvPushNumber'", TextView.class);
      target.etPhoneNumbers = finder.findRequiredViewAsType(source, R.id.et_phone_numbers, "field 'etPhoneNumbers'", EditText.class);
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mKeyWordLayout = finder.findRequiredViewAsType(source, R.id.keyWordLayout, "field 'mKeyWordLayout'", KeyWordLayout.class);
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is the only bound flag, and it is null just after a successful unbind, so a second
      // call fails loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPushNumber = null;
      target.etPhoneNumbers = null;
      target.mNextStepBtn = null;
      target.mKeyWordLayout = null;
      target.mScrollView = null;

      this.target = null;
    }
  }
}
