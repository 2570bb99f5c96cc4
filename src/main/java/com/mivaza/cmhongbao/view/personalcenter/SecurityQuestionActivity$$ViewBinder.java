/*
 * Assigns the seven view fields of a SecurityQuestionActivity by looking each one up by resource
 * ID in the given source, and nulls them all again on unbind. The lookups run in InnerUnbinder's
 * constructor, so one bind call both fills the fields and returns the object that later clears
 * them.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class SecurityQuestionActivity$$ViewBinder<T extends SecurityQuestionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SecurityQuestionActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find a view of the stated class; the quoted field name is the label the
      // finder reports when the ID is missing or the type does not match.
      target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
      target.tvQuestion1 = finder.findRequiredViewAsType(source, R.id.tv_question_1, "field 'tvQuestion1'", TextView.class);
      target.etAnswer1 = finder.findRequiredViewAsType(source, R.id.et_answer_1, "field 'etAnswer1'", EditText.class);
      target.tvQuestion2 = finder.findRequiredViewAsType(source, R.id.tv_question_2, "field 'tvQuestion2'", TextView.class);
      target.etAnswer2 = finder.findRequiredViewAsType(source, R.id.et_answer_2, "field 'etAnswer2'", EditText.class);
      target.tvQuestion3 = finder.findRequiredViewAsType(source, R.id.tv_question_3, "field 'tvQuestion3'", TextView.class);
      target.etAnswer3 = finder.findRequiredViewAsType(source, R.id.et_answer_3, "field 'etAnswer3'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnSubmit = null;
      target.tvQuestion1 = null;
      target.etAnswer1 = null;
      target.tvQuestion2 = null;
      target.etAnswer2 = null;
      target.tvQuestion3 = null;
      target.etAnswer3 = null;

      this.target = null;
    }
  }
}
