/*
 * Binds the three views of the avatar-and-nickname screen to fields of EnterPersonalInfoActivity
 * and clears them again. bind() returns an InnerUnbinder whose constructor looks up each view by
 * id through the Finder, requiring it to exist and to have the given type. unbind() nulls the same
 * fields and the unbinder's own target, so it works only once; a second call throws
 * IllegalStateException.
 */
package com.mivaza.cmhongbao.view.Login;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;

public class EnterPersonalInfoActivity$$ViewBinder<T extends EnterPersonalInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EnterPersonalInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error that Finder raises when the view is missing
      // or has another type.
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mNickNameET = finder.findRequiredViewAsType(source, R.id.et_nickName, "field 'mNickNameET'", EditText.class);
      target.mHeadIV = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field 'mHeadIV'", BezelImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNextStepBtn = null;
      target.mNickNameET = null;
      target.mHeadIV = null;

      this.target = null;
    }
  }
}
