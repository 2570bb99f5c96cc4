/*
 * Binds the seven views of a my-crowd-fund row holder and later releases them. ButterKnife.bind in
 * the holder's constructor reaches bind, which creates an InnerUnbinder whose constructor fills
 * every field of the holder at once. unbind clears the same fields and then drops the holder.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class MyCrowedFundAdapter$VH$$ViewBinder<T extends MyCrowedFundAdapter.VH> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MyCrowedFundAdapter.VH> implements Unbinder {
        protected T target;

        /**
         * Every lookup is required, so a row layout missing any of these ids fails at bind time,
         * naming the field in the message, instead of leaving a null field.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ivProductImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'ivProductImg'", ImageView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
            target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
            target.tvViewDetail = finder.findRequiredViewAsType(source, R.id.tv_view_detail, "field 'tvViewDetail'", TextView.class);
            target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
            target.ivTag = finder.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Unbinding twice throws, because the first call set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivProductImg = null;
            target.tvTitle = null;
            target.tvTime = null;
            target.tvCount = null;
            target.tvViewDetail = null;
            target.tvStatus = null;
            target.ivTag = null;

            this.target = null;
        }
    }
}
