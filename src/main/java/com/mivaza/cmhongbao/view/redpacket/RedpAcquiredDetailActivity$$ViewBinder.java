/*
 * Connects the detail screen's annotated view fields to views in its inflated layout, and later
 * releases them. bind hands the target and the view source to InnerUnbinder, whose constructor
 * looks up all twelve ids and assigns them. unbind then nulls those same fields. The fields set
 * here must match the package-private fields of RedpAcquiredDetailActivity, and unbind may be
 * called only once per bind.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;

public class RedpAcquiredDetailActivity$$ViewBinder<T extends RedpAcquiredDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh unbinder, so the lookups run at once and every bind yields its own
    // one-shot release handle.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedpAcquiredDetailActivity> implements Unbinder {
    protected T target;

    @SuppressWarnings("unused")
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.mListView = finder.findRequiredViewAsType(source, R.id.lv, "field \'mListView\'", RecyclerView.class);
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field \'tvMoney\'", TextView.class);
      target.tvLastMoney = finder.findRequiredViewAsType(source, R.id.tv_last_money, "field \'tvLastMoney\'", TextView.class);
      target.tvSentAgainBtn = finder.findRequiredViewAsType(source, R.id.tv_sent_again_btn, "field \'tvSentAgainBtn\'", Button.class);
      target.llSendAgain = finder.findRequiredViewAsType(source, R.id.ll_send_again, "field \'llSendAgain\'", LinearLayout.class);
      target.tvRpTitle = finder.findRequiredViewAsType(source, R.id.tv_rp_title, "field \'tvRpTitle\'", TextView.class);
      target.tvCeateTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field \'tvCeateTime\'", TextView.class);
      target.mHeadImg = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field \'mHeadImg\'", BezelImageView.class);
      target.mNickNameTV = finder.findRequiredViewAsType(source, R.id.tv_nickName, "field \'mNickNameTV\'", TextView.class);
      target.mLeftCountTV = finder.findRequiredViewAsType(source, R.id.tv_leftCout, "field \'mLeftCountTV\'", TextView.class);
      target.tvEndTip = finder.findRequiredViewAsType(source, R.id.tv_end_tip, "field \'tvEndTip\'", TextView.class);
      target.tvSendAgainTip = finder.findRequiredViewAsType(source, R.id.tv_sendAgainTip, "field \'tvSendAgainTip\'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binding, so a second call fails loudly
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.tvMoney = null;
      target.tvLastMoney = null;
      target.tvSentAgainBtn = null;
      target.llSendAgain = null;
      target.tvRpTitle = null;
      target.tvCeateTime = null;
      target.mHeadImg = null;
      target.mNickNameTV = null;
      target.mLeftCountTV = null;
      target.tvEndTip = null;
      target.tvSendAgainTip = null;

      // Dropping the reference lets the activity be collected and arms the guard above against a
      // repeat call.
      this.target = null;
    }
  }
}
