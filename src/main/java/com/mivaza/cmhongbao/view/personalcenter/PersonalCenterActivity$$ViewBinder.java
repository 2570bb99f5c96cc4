/*
 * Binds the views of PersonalCenterActivity's layout to its fields. bind returns an InnerUnbinder
 * whose constructor looks up each view in the source and writes it into the activity's matching
 * field. Later, unbind sets all those fields back to null. The unbinder keeps the target until
 * unbind, so the fields are usable only between those two calls, and unbind may run only once.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Implements ButterKnife's ViewBinder for activity type T; each bind call returns a new unbinder
 * tied to that one target.
 */
public class PersonalCenterActivity$$ViewBinder<T extends com.mivaza.cmhongbao.view.personalcenter.PersonalCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.mivaza.cmhongbao.view.personalcenter.PersonalCenterActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so a layout missing any of these fourteen ids fails here with an
     * error naming the quoted field. Typed lookups also cast the view to the given class, while
     * the plain lookups fill fields declared as View.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.personBtn = finder.findRequiredViewAsType(source, R.id.rl_person, "field 'personBtn'", RelativeLayout.class);
      target.wealthVisibleCB = finder.findRequiredViewAsType(source, R.id.checkBox, "field 'wealthVisibleCB'", CheckBox.class);
      target.mWealthTV = finder.findRequiredViewAsType(source, R.id.tv_wealth, "field 'mWealthTV'", TextView.class);
      target.mSendHistoryTotal = finder.findRequiredViewAsType(source, R.id.tv_send_history_total, "field 'mSendHistoryTotal'", TextView.class);
      target.mGotHistoryTotal = finder.findRequiredViewAsType(source, R.id.tv_get_history_total, "field 'mGotHistoryTotal'", TextView.class);
      target.mWealthBtn = finder.findRequiredView(source, R.id.rl_wealth_btn, "field 'mWealthBtn'");
      target.mMyTipsBtn = finder.findRequiredView(source, R.id.rl_myTips_btn, "field 'mMyTipsBtn'");
      target.mRPISendBtn = finder.findRequiredView(source, R.id.rl_rp_i_send_btn, "field 'mRPISendBtn'");
      target.mRPIGotBtn = finder.findRequiredView(source, R.id.rl_rp_i_get_btn, "field 'mRPIGotBtn'");
      target.mMyInviteCodeBtn = finder.findRequiredView(source, R.id.rl_my_invite_code, "field 'mMyInviteCodeBtn'");
      target.mHeadImg = finder.findRequiredViewAsType(source, R.id.iv_personal_headimg, "field 'mHeadImg'", ImageView.class);
      target.mNickNameTV = finder.findRequiredViewAsType(source, R.id.tv_personal_nickname, "field 'mNickNameTV'", TextView.class);
      target.mInviteCode = finder.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mInviteCode'", TextView.class);
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'ptrFrame'", PtrFrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.personBtn = null;
      target.wealthVisibleCB = null;
      target.mWealthTV = null;
      target.mSendHistoryTotal = null;
      target.mGotHistoryTotal = null;
      target.mWealthBtn = null;
      target.mMyTipsBtn = null;
      target.mRPISendBtn = null;
      target.mRPIGotBtn = null;
      target.mMyInviteCodeBtn = null;
      target.mHeadImg = null;
      target.mNickNameTV = null;
      target.mInviteCode = null;
      target.ptrFrame = null;

      // Dropping the reference releases the activity, and a later unbind call uses it to detect
      // that bindings were cleared.
      this.target = null;
    }
  }
}
