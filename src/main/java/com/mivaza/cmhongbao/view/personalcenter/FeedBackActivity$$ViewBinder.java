/*
 * Binds the five views of the feedback screen, the content, phone and QQ fields, the submit button
 * and the join-group text, to fields of FeedBackActivity. bind() creates an InnerUnbinder whose
 * constructor resolves every view by id and type through the Finder. unbind() nulls them all and
 * forgets its target. Calling unbind() a second time throws IllegalStateException.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FeedBackActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing view or one of another type makes Finder fail with a message naming the quoted
      // field.
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etQq = finder.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
      target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
      target.mJoinQQGroupTV = finder.findRequiredViewAsType(source, R.id.tv_joinQQGroup, "field 'mJoinQQGroupTV'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etContent = null;
      target.etPhone = null;
      target.etQq = null;
      target.btnSubmit = null;
      target.mJoinQQGroupTV = null;

      this.target = null;
    }
  }
}
