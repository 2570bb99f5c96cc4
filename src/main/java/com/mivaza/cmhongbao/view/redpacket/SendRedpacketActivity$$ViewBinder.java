/*
 * Binds four views of SendRedpacketActivity from a layout source into the activity's fields, and
 * clears them again. bind creates an InnerUnbinder, and its constructor does the lookups with
 * findRequiredViewAsType, passing the name of each field it fills. unbind sets the same four
 * fields to null and then drops the target, so a second call to unbind throws.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class SendRedpacketActivity$$ViewBinder<T extends SendRedpacketActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SendRedpacketActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mNextStepBtn = finder.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStepBtn'", Button.class);
      target.mPhotosRecyclerView = finder.findRequiredViewAsType(source, R.id.photosRecyclerView, "field 'mPhotosRecyclerView'", RecyclerView.class);
      target.mDescET = finder.findRequiredViewAsType(source, R.id.et_rp_desc, "field 'mDescET'", EditText.class);
      target.mUrlET = finder.findRequiredViewAsType(source, R.id.et_rp_url, "field 'mUrlET'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of unbind, so this check makes a repeated unbind fail
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNextStepBtn = null;
      target.mPhotosRecyclerView = null;
      target.mDescET = null;
      target.mUrlET = null;

      this.target = null;
    }
  }
}
