/*
 * Binds four views of the preview screen to fields of the activity in InnerUnbinder's constructor,
 * so they are set by the time bind returns. unbind clears the same four fields, and all four
 * lookups are required.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class RedPacketPreviewActivity$$ViewBinder<T extends RedPacketPreviewActivity> implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedPacketPreviewActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is what Butter Knife reports if the id is missing from source or its
      // view has another type.
      target.mChooseGroupBtn = finder.findRequiredViewAsType(source, R.id.btn_choose_group, "field 'mChooseGroupBtn'", Button.class);
      target.mImageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
      target.mBackBtn = finder.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'mBackBtn'", ImageView.class);
      target.mPreviewTV = finder.findRequiredViewAsType(source, R.id.tv_preview, "field 'mPreviewTV'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after unbind has run, so a repeat call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mChooseGroupBtn = null;
      target.mImageView = null;
      target.mBackBtn = null;
      target.mPreviewTV = null;

      this.target = null;
    }
  }
}
