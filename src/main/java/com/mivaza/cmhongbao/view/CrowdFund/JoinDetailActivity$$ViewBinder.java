/*
 * Binds five views of a JoinDetailActivity by id to its annotated fields, and nulls them again on
 * unbind.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class JoinDetailActivity$$ViewBinder<T extends JoinDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends JoinDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the view to exist with the given type; the quoted field name is used
      // in the failure message.
      target.tvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
      target.tvSectionNumber = finder.findRequiredViewAsType(source, R.id.tv_section_number, "field 'tvSectionNumber'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvLuckyNum = finder.findRequiredViewAsType(source, R.id.tv_lucky_num, "field 'tvLuckyNum'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind works only once, because it clears target below; a second call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvProductName = null;
      target.tvSectionNumber = null;
      target.tvTime = null;
      target.tvLuckyNum = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
