/*
 * Assigns ThirdPartBindActivity's six view fields, a status label and a clickable row for each of
 * the three platforms, by looking them up by resource ID in the given source, and nulls them on
 * unbind.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class ThirdPartBindActivity$$ViewBinder<T extends ThirdPartBindActivity> implements ViewBinder<T> {
  /**
   * The returned object does the lookups in its constructor and is the only handle for clearing
   * the fields later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ThirdPartBindActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing ID or a view of another class fails here, with the quoted field name as the
      // label in the finder's error.
      target.tvQqStatus = finder.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'tvQqStatus'", TextView.class);
      target.rlQQBind = finder.findRequiredViewAsType(source, R.id.rl_QQ_bind, "field 'rlQQBind'", RelativeLayout.class);
      target.tvWxStatus = finder.findRequiredViewAsType(source, R.id.tv_wx_status, "field 'tvWxStatus'", TextView.class);
      target.rlWxBind = finder.findRequiredViewAsType(source, R.id.rl_wx_bind, "field 'rlWxBind'", RelativeLayout.class);
      target.tvWeiboStatus = finder.findRequiredViewAsType(source, R.id.tv_weibo_status, "field 'tvWeiboStatus'", TextView.class);
      target.rlWeiboBind = finder.findRequiredViewAsType(source, R.id.rl_weibo_bind, "field 'rlWeiboBind'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing target at the end makes a repeated unbind throw instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvQqStatus = null;
      target.rlQQBind = null;
      target.tvWxStatus = null;
      target.rlWxBind = null;
      target.tvWeiboStatus = null;
      target.rlWeiboBind = null;

      this.target = null;
    }
  }
}
