/*
 * Generated ButterKnife binder that looks up four views of ChooseTagsActivity by layout id and
 * stores them in its fields, then nulls them again on unbind. bind hands all the work to an
 * InnerUnbinder, whose constructor does every lookup through the Finder. findRequiredViewAsType
 * fails at bind time if a view is missing or has the wrong type. unbind clears the same four
 * fields and then drops the target.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChooseTagsActivity$$ViewBinder<T extends com.mivaza.cmhongbao.view.redpacket.ChooseTagsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.mivaza.cmhongbao.view.redpacket.ChooseTagsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mMyTipsLV = finder.findRequiredViewAsType(source, R.id.plv_my_tips, "field 'mMyTipsLV'", ListView.class);
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mTargetUserCount = finder.findRequiredViewAsType(source, R.id.tv_TargetUserCount, "field 'mTargetUserCount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMyTipsLV = null;
      target.ptrFrame = null;
      target.mNextStepBtn = null;
      target.mTargetUserCount = null;

      this.target = null;
    }
  }
}
