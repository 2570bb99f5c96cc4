/*
 * Fills each view field of a RedpacketDetailActivity from a view source through Butter Knife's
 * Finder, and clears the fields again on unbind. bind hands the work to an InnerUnbinder: its
 * constructor does one lookup per field, and it keeps the target until unbind sets every field and
 * its own reference to null. A second unbind therefore throws.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ADViewPager;
import com.mivaza.cmhongbao.UI.View.CoinAnimation;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;

public class RedpacketDetailActivity$$ViewBinder<T extends RedpacketDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The source is whatever Butter Knife passes in, usually the activity itself. The Finder
        // resolves each view id against it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RedpacketDetailActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails at bind time if the id is missing from the layout or
            // the view has the wrong class. The quoted field name appears in that error message.
            target.mOpenRpBtn = finder.findRequiredViewAsType(source, R.id.iv_open_rp_btn, "field 'mOpenRpBtn'", ImageView.class);
            target.coinView = finder.findRequiredViewAsType(source, R.id.coinView, "field 'coinView'", CoinAnimation.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ADViewPager.class);
            target.tvBackBtn = finder.findRequiredViewAsType(source, R.id.tv_back_btn, "field 'tvBackBtn'", ImageView.class);
            target.tvReportBtn = finder.findRequiredViewAsType(source, R.id.tv_report_btn, "field 'tvReportBtn'", TextView.class);
            target.pageIndicator = finder.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
            target.mLastPageBtn = finder.findRequiredViewAsType(source, R.id.iv_left_btn, "field 'mLastPageBtn'", ImageView.class);
            target.mNextPageBtn = finder.findRequiredViewAsType(source, R.id.iv_right_btn, "field 'mNextPageBtn'", ImageView.class);
            target.mClockTV = finder.findRequiredViewAsType(source, R.id.tv_clock, "field 'mClockTV'", TextView.class);
            target.mRpTitleTV = finder.findRequiredViewAsType(source, R.id.tv_rp_title, "field 'mRpTitleTV'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run. Calling it twice is treated as a misuse,
            // not silently ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mOpenRpBtn = null;
            target.coinView = null;
            target.mViewPager = null;
            target.tvBackBtn = null;
            target.tvReportBtn = null;
            target.pageIndicator = null;
            target.mLastPageBtn = null;
            target.mNextPageBtn = null;
            target.mClockTV = null;
            target.mRpTitleTV = null;

            // Dropping the target last is what marks these bindings as cleared for the check
            // above.
            this.target = null;
        }
    }
}
