/*
 * Binds each annotated view field of PersonalInfoActivity to its layout view, and clears those
 * fields again on unbind. bind creates an InnerUnbinder whose constructor looks up fifteen views
 * in source through the finder, each checked against the declared type; a view that is missing or
 * of the wrong type fails the lookup with an error naming the field. unbind nulls the same fifteen
 * fields and then the held target, so a second unbind throws.
 */
package com.mivaza.cmhongbao.view.personalcenter;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen inside the constructor, so every field is assigned before the unbinder is
    // returned, and each bind call gets its own unbinder.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PersonalInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs; null is the marker that this unbinder's
     * bindings are already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The string is used only to name the field in the error if the id is absent or the view is
      // not a RelativeLayout.
      target.mHeadImgBtn = finder.findRequiredViewAsType(source, R.id.rl_setHeadImg, "field 'mHeadImgBtn'", RelativeLayout.class);
      target.mHeadIV = finder.findRequiredViewAsType(source, R.id.iv_headImg, "field 'mHeadIV'", ImageView.class);
      target.mNickNameTV = finder.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mNickNameTV'", TextView.class);
      target.mPhoneTV = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTV'", TextView.class);
      target.swNotice = finder.findRequiredViewAsType(source, R.id.sw_notice, "field 'swNotice'", SwitchCompat.class);
      target.rlNoticeSwitch = finder.findRequiredViewAsType(source, R.id.rl_notice_switch, "field 'rlNoticeSwitch'", RelativeLayout.class);
      target.rlPwdBtn = finder.findRequiredViewAsType(source, R.id.rl_pwd_btn, "field 'rlPwdBtn'", RelativeLayout.class);
      target.rlClearCacheBtn = finder.findRequiredViewAsType(source, R.id.rl_clearCache_btn, "field 'rlClearCacheBtn'", RelativeLayout.class);
      target.rlAboutBtn = finder.findRequiredViewAsType(source, R.id.rl_about_btn, "field 'rlAboutBtn'", RelativeLayout.class);
      target.tvExitBtn = finder.findRequiredViewAsType(source, R.id.tv_exit_btn, "field 'tvExitBtn'", TextView.class);
      target.tvCacheSize = finder.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tvCacheSize'", TextView.class);
      target.rlSetNickName = finder.findRequiredViewAsType(source, R.id.rl_setNickName, "field 'rlSetNickName'", RelativeLayout.class);
      target.rlSetPhone = finder.findRequiredViewAsType(source, R.id.rl_setPhone, "field 'rlSetPhone'", RelativeLayout.class);
      target.rlThirdPartBind = finder.findRequiredViewAsType(source, R.id.rl_thirdPartBind, "field 'rlThirdPartBind'", RelativeLayout.class);
      target.rlFeedBack = finder.findRequiredViewAsType(source, R.id.rl_feedBack, "field 'rlFeedBack'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a repeated unbind, which would otherwise silently null fields on nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadImgBtn = null;
      target.mHeadIV = null;
      target.mNickNameTV = null;
      target.mPhoneTV = null;
      target.swNotice = null;
      target.rlNoticeSwitch = null;
      target.rlPwdBtn = null;
      target.rlClearCacheBtn = null;
      target.rlAboutBtn = null;
      target.tvExitBtn = null;
      target.tvCacheSize = null;
      target.rlSetNickName = null;
      target.rlSetPhone = null;
      target.rlThirdPartBind = null;
      target.rlFeedBack = null;

      // Cleared last so the activity is no longer referenced, and any later unbind call hits the
      // guard above.
      this.target = null;
    }
  }
}
