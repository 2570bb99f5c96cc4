/*
 * Builds modal popups anchored to the bottom of the screen for picking a value: a number on a
 * ruler, a date, a year, a tag option, a string from a list, or a count set with plus and minus
 * buttons. Each show method inflates its layout and shows a focusable full-width PopupWindow at
 * the bottom of the activity's decor view. It then dims the screen behind the popup by changing
 * the window params of the popup's root. Picker listeners write the current choice into
 * one-element arrays, and the confirm button passes those values to the caller's
 * OnConfirmBtnClickListener. Every method returns the window it has already shown, so the caller
 * can dismiss it.
 */
package com.mivaza.cmhongbao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.Tag.TagCodeValue;
import com.mivaza.cmhongbao.Tag.TagOption;
import com.mivaza.cmhongbao.UI.View.RulerView;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtils {

	/**
	 * Callback for the confirm button, whose position and result differ by popup: the ruler gives
	 * 0 and a Float, the date, year and list pickers give the wheel index and its text, the option
	 * picker gives the index and a TagCodeValue, and the count popup gives 0 and an Integer count.
	 */
	public static interface	OnConfirmBtnClickListener {
		void onClick (PopupWindow window, int position, Object result);
	}
	
	/**
	 * Shows a ruler for a float between min and max; title is a string resource id whose format
	 * argument receives the ruler's current value.
	 */
	public static PopupWindow showRuleViewWindow (Activity act, int title, float max, float min,
			float defVelue, float step, final OnConfirmBtnClickListener listener) {
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_rule_chooser, null);
		// The layout is inflated without a parent, the window sets MATCH_PARENT width and
		// WRAP_CONTENT height, and the true flag makes it focusable.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        // The popup must be shown before the dim step below, because its root view only has
        // WindowManager layout params once it is attached to a window.
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        // getRootView returns the popup's own window root; adding FLAG_DIM_BEHIND with dimAmount
        // 0.382 dims the activity behind it, and updateViewLayout applies the changed params.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.btn_cancel);
		final View confirmBtn = contentView.findViewById(R.id.btn_confirm);
		
		// Cancel only dismisses and never calls the listener.
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});


		final RulerView rulerView = (RulerView)contentView.findViewById(R.id.rulerView);
		rulerView.setMax(max);
		rulerView.setMin(min);
		rulerView.setDefaultValue(defVelue);
		rulerView.setStep(step);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then reports the ruler's value at click time, boxed as a Float,
				// with position fixed at 0.
				popupWindow.dismiss();
				if (listener != null) listener.onClick(popupWindow, 0, rulerView.getValue());
			}
		});
		
		final TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		// Sets the first heading from the ruler's value after the default has been applied; the
		// change listener below keeps it in step as the ruler moves.
		tvTitle.setText(act.getString(title, "" + rulerView.getValue()));
		
		rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
			
			@Override
			public void value(float value) {
				tvTitle.setText(act.getString(title, "" + value));
			}
		});
		return popupWindow;
	}
	
	public static PopupWindow showDatePickerWindow (Activity act, final OnConfirmBtnClickListener listener) {
		// One-element arrays let the anonymous listeners, which can only capture final locals,
		// store the latest selection that the confirm handler reads later; result stays null and
		// position stays 0 until onWheelSelected runs.
		final String []result = new String [1];
		final int[] position = new int[1];
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_date_picker, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.btn_cancel);
		final View confirmBtn = contentView.findViewById(R.id.btn_confirm);
		
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		
		final WheelDatePicker wheelDatePicker = (WheelDatePicker)contentView.findViewById(R.id.datePicker);
		// Starts the wheel on year 1985, month 1, day 1, whatever the caller needs.
		wheelDatePicker.setCurrentDate(1985, 1, 1);
		wheelDatePicker.setCurrentTextColor(act.getResources().getColor(R.color.colorPrimary));
		wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			
			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
			}
			
			@Override
			public void onWheelSelected(int index, String text) {
				position[0] = index;
				result[0] = text;
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				// Confirm is enabled only while the scroll state is 0 and disabled for any other
				// state, so a value cannot be confirmed mid-scroll.
				if (state == 0) {
					confirmBtn.setEnabled(true);
				} else {
					confirmBtn.setEnabled(false);
				}
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) 
					listener.onClick(popupWindow, position[0], result[0]);
			}
		});
		return popupWindow;
	}
	
	/**
	 * The year wheel is bounded by minYear and maxYear and starts on 2016.
	 */
	public static PopupWindow showYearPickerWindow (Activity act, final OnConfirmBtnClickListener listener, int minYear, int maxYear) {
		final String []result = new String [1];
		final int[] position = new int[1];
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_year_picker, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.btn_cancel);
		final View confirmBtn = contentView.findViewById(R.id.btn_confirm);
		
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This confirm handler does not dismiss; the listener receives the window and must
				// dismiss it if the popup should close.
				if (listener != null) 
					listener.onClick(popupWindow, position[0], result[0]);
			}
		});
		
		final WheelYearPicker wheelYearPicker = (WheelYearPicker)contentView.findViewById(R.id.yearPicker);
		wheelYearPicker.setYearRange(minYear, maxYear);
		wheelYearPicker.setCurrentYear(2016);
		confirmBtn.setTag("2016");
		wheelYearPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			
			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
				
			}
			
			@Override
			public void onWheelSelected(int index, String text) {
				result[0] = text;
				position[0] = index;
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				if (state == 0) {
					confirmBtn.setEnabled(true);
				} else {
					confirmBtn.setEnabled(false);
				}
			}
		});
		return popupWindow;
	}
	
	/**
	 * Overload that fixes the range to 1960 through 2016.
	 */
	public static PopupWindow showYearPickerWindow (Activity act, final OnConfirmBtnClickListener listener) {
		return showYearPickerWindow(act, listener, 1960, 2016);
	}
	
	/**
	 * selected is compared with each option's tagOptionCode as a string to pick the starting row;
	 * the confirmed result is a TagCodeValue built from the chosen option.
	 */
	public static PopupWindow showOptionPickerWindow (Activity act, String title, List<TagOption> options, 
			String selected, final OnConfirmBtnClickListener listener) {
		final Object [] result = new Object [1];
		final int[] position = new int[1];
		
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_option_picker, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.btn_cancel);
		final View confirmBtn = contentView.findViewById(R.id.btn_confirm);
		
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in the year picker, confirm leaves the window open, so closing it is up to
				// the listener.
				if (listener != null) 
					listener.onClick(popupWindow, position[0], result[0]);
			}
		});
		
		final WheelCurvedPicker wheelOptionPicker = (WheelCurvedPicker)contentView.findViewById(R.id.optionPicker);
		List<String> data = new ArrayList<>();
		int count = 0;
		int selectedItem = 0;
		// Builds the display names in option order so that a wheel index maps straight back into
		// options; for example, codes 1, 3, 5 with selected "3" give selectedItem 1, with
		// duplicate codes the last match wins, and with no match or an empty selected the first
		// row is used.
		for (TagOption t : options) {
			data.add(t.tagOptionName);
			if (!TextUtils.isEmpty(selected)) {
				if (selected.equals(String.valueOf(t.tagOptionCode))) selectedItem = count;
			}
			count++;
		}
		wheelOptionPicker.setData(data);
		wheelOptionPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String text) {
				TagCodeValue tagCodeValue = new TagCodeValue();
				// Looks the option up by wheel index, which relies on data and options having the
				// same order and size.
				TagOption t = options.get(index);
				tagCodeValue.tagCode = t.tagCode;
				tagCodeValue.tagValue = String.valueOf(t.tagOptionCode);
				position[0] = index;
				result[0] = tagCodeValue;
			}
			
			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
				
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				if (state == 0) {
					confirmBtn.setEnabled(true);
				} else {
					confirmBtn.setEnabled(false);
				}
			}
		});
		
		// Because selectedItem only takes loop indexes or 0, this check fails only when options is
		// empty, and then no index is set.
		if (selectedItem >= 0 && selectedItem < data.size()) wheelOptionPicker.setItemIndex(selectedItem);
		
		final TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		return popupWindow;
	}
	
	/**
	 * A wheel over a plain string list; confirm dismisses and returns the selected text and its
	 * index.
	 */
	public static PopupWindow showListPickerWindow (Activity act, String title, List<String> list, 
			final OnConfirmBtnClickListener listener) {
		final String [] result = new String [1];
		final int[] position = new int[1];
		
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_option_picker, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.btn_cancel);
		final View confirmBtn = contentView.findViewById(R.id.btn_confirm);
		
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) 
					listener.onClick(popupWindow, position[0], result[0]);
			}
		});
		
		final WheelCurvedPicker wheelOptionPicker = (WheelCurvedPicker)contentView.findViewById(R.id.optionPicker);
		wheelOptionPicker.setData(list);
		wheelOptionPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String text) {
				result[0] = text;
				position[0] = index;
			}
			
			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
				
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				if (state == 0) {
					confirmBtn.setEnabled(true);
				} else {
					confirmBtn.setEnabled(false);
				}
			}
		});
		// Starts the list on its first row.
		wheelOptionPicker.setItemIndex(0);
		
		final TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		return popupWindow;
	}
	
	/**
	 * 
	 * @param act
	 * @param maxcount 限额（剩余数量值的和）
	 * @param listener
	 */
	public static PopupWindow showChooseCountWindow (Activity act, final int maxcount, 
			final OnConfirmBtnClickListener listener) {
		// The current count is shared by the buttons, the text field and confirm; nothing in this
		// popup writes position, so confirm always reports 0 as the position.
		final int[] count = new int[1];
		final int[] position = new int[1];
		final LayoutInflater inflater = act.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.popup_window_choose_count, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 此处为popupwindow 设置背景，同时做到点击外部区域popuowindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        Window window = act.getWindow();
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getRootView().getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.382f;
        window.getWindowManager().updateViewLayout(contentView.getRootView(), params);

		View cancleBtn = contentView.findViewById(R.id.iv_close);
		final View confirmBtn = contentView.findViewById(R.id.btn_crowed_fund);
		final View subBtn = contentView.findViewById(R.id.tv_sub);
		final View addBtn = contentView.findViewById(R.id.tv_add);
		final EditText countET = (EditText)contentView.findViewById(R.id.et_count);
		
		// The count starts at 1, the smallest value the minus button allows.
		count[0] = 1;
		// The buttons and confirm share this value, which the text field shows and which cannot be typed.
		
		if (maxcount <= 0) {
			// 不能抢了
			subBtn.setEnabled(false);
			// With no quota every control is disabled and confirm gets no click listener, so only
			// the close button does anything.
			addBtn.setEnabled(false);
			countET.setEnabled(false);
			confirmBtn.setEnabled(false);
		} else {
			// With a positive limit, minus clamps at 1 and plus clamps at maxcount; for example,
			// with maxcount 3 and count 3, plus gives min(4, 3) = 3.
			subBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					count[0] = Math.max(count[0] - 1, 1);
					countET.setText("" + count[0]);
				}
			});
			addBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					count[0] = Math.min(count[0] + 1, maxcount);
					countET.setText("" + count[0]);
				}
			});
			// Press and hold repeats the click: ACTION_DOWN schedules the runnable after 500 ms,
			// and the runnable clicks, then reposts itself every 50 ms until ACTION_UP or
			// ACTION_CANCEL removes it, so holding for one second gives the tap's own click plus
			// about 11 repeats.
			subBtn.setOnTouchListener(new OnTouchListener() {
				
				Runnable subRunable = new Runnable() {
					
					@Override
					public void run() {
						subBtn.performClick();
						subBtn.postDelayed(this, 50);
					}
				};
				
				Runnable addRunable = new Runnable() {
					
					@Override
					public void run() {
						
					}
				};
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						subBtn.postDelayed(subRunable, 500);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						subBtn.removeCallbacks(subRunable);
					}
					// Returning false leaves the event to the view's normal handling, so a short
					// tap still produces its single onClick.
					return false;
				}
			});
			
			// The plus button uses the same hold-to-repeat scheme, bounded by maxcount through its
			// click handler.
			addBtn.setOnTouchListener(new OnTouchListener() {
				
				Runnable addRunable = new Runnable() {
					
					@Override
					public void run() {
						addBtn.performClick();
						addBtn.postDelayed(this, 50);
					}
				};
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						addBtn.postDelayed(addRunable, 500);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						addBtn.removeCallbacks(addRunable);
					}
					return false;
				}
			});
			
			confirmBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Reports the clamped count as an Integer result after dismissing.
					if (listener != null) listener.onClick(popupWindow, position[0], count[0]);
				}
			});
		}
		// Close is set up in both branches, so the popup can still be dismissed when the quota is
		// used up.
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		return popupWindow;
	}
}
