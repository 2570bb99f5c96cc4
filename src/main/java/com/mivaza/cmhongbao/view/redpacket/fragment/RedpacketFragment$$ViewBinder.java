/*
 * Assigns the nine ButterKnife-bound view fields of a RedpacketFragment and clears them again.
 * bind creates an InnerUnbinder that does every lookup in its constructor, in field order, against
 * the given source; the fragment passes its root layout, which holds the backdrop and the inflated
 * card, so each id has to be found inside that root. unbind sets the same nine fields back to null
 * and forgets the fragment.
 */
package com.mivaza.cmhongbao.view.redpacket.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;

public class RedpacketFragment$$ViewBinder<T extends com.mivaza.cmhongbao.view.redpacket.fragment.RedpacketFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.mivaza.cmhongbao.view.redpacket.fragment.RedpacketFragment> implements Unbinder {
        protected T target;

        /**
         * Each lookup throws on a missing id or on a view of another class, so a layout that drops
         * or retypes one of these views fails at bind time rather than at first use.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The head image is requested as BezelImageView, so the view with that id in the
            // layout must be of that class or a subclass of it.
            target.ivHeadImg = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field 'ivHeadImg'", BezelImageView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.tvTotalMoney = finder.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
            target.ivCloserpBtn = finder.findRequiredViewAsType(source, R.id.iv_closerp_btn, "field 'ivCloserpBtn'", ImageView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
            target.mOpenShopBtn = finder.findRequiredViewAsType(source, R.id.btn_openShop, "field 'mOpenShopBtn'", Button.class);
            target.mAquredDetailTV = finder.findRequiredViewAsType(source, R.id.tv_acquried_detail, "field 'mAquredDetailTV'", TextView.class);
            target.mRpTypeTV = finder.findRequiredViewAsType(source, R.id.tv_rp_type, "field 'mRpTypeTV'", TextView.class);
            target.mTVRpEnd = finder.findRequiredViewAsType(source, R.id.tv_rp_end, "field 'mTVRpEnd'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind finds target already nulled by the first and fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivHeadImg = null;
            target.tvName = null;
            target.tvTotalMoney = null;
            target.ivCloserpBtn = null;
            target.tvTime = null;
            target.mOpenShopBtn = null;
            target.mAquredDetailTV = null;
            target.mRpTypeTV = null;
            target.mTVRpEnd = null;

            this.target = null;
        }
    }
}
