/*
 * Fills each view field of the adapter's row holder with the child view found by its id in the
 * source, and clears those fields again. bind does no lookups itself; it hands the work to an
 * InnerUnbinder, whose constructor assigns all ten fields. Calling unbind nulls the same ten
 * fields and then the unbinder's own target reference, so the pair must be used bind-then-unbind,
 * once.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;

public class OldTimeyCrowedFundAdapter$VH$$ViewBinder<T extends OldTimeyCrowedFundAdapter.VH> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends OldTimeyCrowedFundAdapter.VH> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, so under the Finder contract a missing id or a view of
            // another class fails at bind time, and the quoted text names the field in that error.
            target.tvSection = finder.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
            target.llTitle = finder.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
            target.ivHeadImg = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field 'ivHeadImg'", BezelImageView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.tvUserid = finder.findRequiredViewAsType(source, R.id.tv_userid, "field 'tvUserid'", TextView.class);
            target.tvLuckyNum = finder.findRequiredViewAsType(source, R.id.tv_lucky_num, "field 'tvLuckyNum'", TextView.class);
            target.tvJoinCount = finder.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
            target.ivIJoinedTag = finder.findRequiredViewAsType(source, R.id.iv_i_joined_tag, "field 'ivIJoinedTag'", ImageView.class);
            target.tvViewDetail = finder.findRequiredViewAsType(source, R.id.tv_view_detail, "field 'tvViewDetail'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target reference doubles as the bound flag: it becomes null after the first
            // unbind, so a second call throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvSection = null;
            target.tvTime = null;
            target.llTitle = null;
            target.ivHeadImg = null;
            target.tvName = null;
            target.tvUserid = null;
            target.tvLuckyNum = null;
            target.tvJoinCount = null;
            target.ivIJoinedTag = null;
            target.tvViewDetail = null;

            // Dropping the holder reference marks this unbinder as spent and stops it keeping the
            // holder reachable.
            this.target = null;
        }
    }
}
