/*
 * Wires the views of a RedpacketActivity into its fields and later clears them. The bind method
 * creates an InnerUnbinder, and its constructor looks up each view by id in the given source and
 * assigns it to the matching field. The unbinder keeps the target so that unbind can set those
 * same fields back to null.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivaza.cmhongbao.R;

public class RedpacketActivity$$ViewBinder<T extends RedpacketActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends RedpacketActivity> implements Unbinder {
		protected T target;

		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// ButterKnife's findRequiredViewAsType fails if the id is missing or the view has a
			// different type, so every field listed here must exist in the layout with that class;
			// the quoted text names the field in that failure message.
			target.rbNormalRp = finder.findRequiredViewAsType(source, R.id.rb_normal_rp, "field 'rbNormalRp'", RadioButton.class);
			target.rbLuckRp = finder.findRequiredViewAsType(source, R.id.rb_luck_rp, "field 'rbLuckRp'", RadioButton.class);
			target.radioButton = finder.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioGroup.class);
			target.tvRpTypeTip = finder.findRequiredViewAsType(source, R.id.tv_rp_type_tip, "field 'tvRpTypeTip'", TextView.class);
			target.tvTotalMoneyTitle = finder.findRequiredViewAsType(source, R.id.tv_total_money_title, "field 'tvTotalMoneyTitle'", TextView.class);
			target.tvRpCount = finder.findRequiredViewAsType(source, R.id.tv_sent_rp_count, "field 'tvRpCount'", TextView.class);
			target.tvTotalMoney = finder.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
			target.redpacketBtn = finder.findRequiredViewAsType(source, R.id.redpacket_btn, "field 'redpacketBtn'", Button.class);
			target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
			target.etCount = finder.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
			target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind call finds target already null and throws instead of silently doing
			// nothing.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.rbNormalRp = null;
			target.rbLuckRp = null;
			target.radioButton = null;
			target.tvRpTypeTip = null;
			target.tvTotalMoneyTitle = null;
			target.tvRpCount = null;
			target.tvTotalMoney = null;
			target.redpacketBtn = null;
			target.etMoney = null;
			target.etCount = null;
			target.tvCount = null;

			// Dropping the reference lets the activity be collected and marks this unbinder as
			// used.
			this.target = null;
		}
	}
}
