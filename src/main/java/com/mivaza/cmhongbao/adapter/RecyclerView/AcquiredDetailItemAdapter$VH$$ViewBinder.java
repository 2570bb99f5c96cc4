/*
 * Binds the five views of an acquired-detail row holder to views found under the row's source
 * view, and later releases them. The holder's ButterKnife.bind call reaches bind, which builds an
 * InnerUnbinder. The InnerUnbinder constructor fills the holder's fields at once, and unbind nulls
 * them again.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class AcquiredDetailItemAdapter$VH$$ViewBinder<T extends AcquiredDetailItemAdapter.VH> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AcquiredDetailItemAdapter.VH> implements Unbinder {
        protected T target;

        /**
         * Each lookup is required, so a layout that lacks one of these ids makes the finder fail
         * here instead of leaving a null field.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ivHeadImg = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field 'ivHeadImg'", ImageView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
            target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
            target.tvLuckiestFlag = finder.findRequiredViewAsType(source, R.id.tv_luckest_flag, "field 'tvLuckiestFlag'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws, because the first one already cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivHeadImg = null;
            target.tvName = null;
            target.tvTime = null;
            target.tvMoney = null;
            target.tvLuckiestFlag = null;

            this.target = null;
        }
    }
}
