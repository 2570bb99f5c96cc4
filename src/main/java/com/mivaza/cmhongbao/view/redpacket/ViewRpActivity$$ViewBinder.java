/*
 * Assigns the four ButterKnife-bound view fields of a ViewRpActivity and clears them again. bind
 * returns an InnerUnbinder whose constructor looks each view up by id in the given source, so the
 * fields are set as soon as bind returns; unbind nulls the same fields and drops its target.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class ViewRpActivity$$ViewBinder<T extends com.mivaza.cmhongbao.view.redpacket.ViewRpActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.mivaza.cmhongbao.view.redpacket.ViewRpActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws if the id is absent from the source or its view is of
            // another class; the quoted text names the field in that error.
            target.mBackBtn = finder.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'mBackBtn'", ImageView.class);
            target.mOpenShop = finder.findRequiredViewAsType(source, R.id.tv_openShop, "field 'mOpenShop'", TextView.class);
            target.mReportBtn = finder.findRequiredViewAsType(source, R.id.tv_report_btn, "field 'mReportBtn'", TextView.class);
            target.mRpTitleTV = finder.findRequiredViewAsType(source, R.id.tv_rp_title, "field 'mRpTitleTV'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The first unbind nulls target at its end, so any second call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBackBtn = null;
            target.mOpenShop = null;
            target.mReportBtn = null;
            target.mRpTitleTV = null;

            this.target = null;
        }
    }
}
