/*
 * Edits a list of phone-number strings in place. Text typed or pasted into the trailing field is
 * split into entries, each entry is drawn as a chip with a delete button, and backspace in an
 * empty field removes the last chip. Every change goes through notifyDataSetChange, which empties
 * the valid-number list before the redraw so that getView can refill it, and then hands that list
 * to the listener.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone numbers shown as chips, followed by one input field. Chips that match the pattern are collected
 * into mTargetList and reported through OnCountChange.
 */
public class PhoneNumberAdapter extends KeyWordAdapter {
    private EditText mEditText;

    private Context mContext;

    private List<String> mData;

    private LayoutInflater mInflater;

    /**
     * Whole-string match of 11 digits: a two-digit prefix from the listed sets, then any 8 digits;
     * for example 13812345678 passes and 12812345678 fails.
     */
    private static String phoneNumberRegex = "^(13[0-9]|14[5|7|9]|15[0|1|2|3|5|6|7|8|9]|17[0|1|3|5|6|7|8]|18[0-9])[0-9]{8}$";

    private OnCountChange mListener;

    /**
     * Filled only by getView, for chips that pass the pattern, and emptied in notifyDataSetChange;
     * the listener receives this same list object.
     */
    private List<String> mTargetList = new ArrayList<>();//存放目标手机号码集合

    public PhoneNumberAdapter(Context context, List<String> data, OnCountChange listener) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        // The extra last position is the input field, which sits after every chip.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public int getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final ViewGroup parent, final int position) {
        final View baseView;
        if (position == mData.size()) {
            // The field is inflated once and reused across redraws, so its text, filters and
            // watcher survive notifyDataSetChange.
            if (mEditText == null) {
                final EditText view = (EditText) mInflater.inflate(R.layout.et_phone_num, parent, false);
                InputFilter[] inputFilters = view.getFilters();
                // The layout's own filters are kept, and the separator filter is added after them.
                InputFilter[] outFilter = new InputFilter[inputFilters.length+1];
                int i = 0;
                for (InputFilter inputFilter : inputFilters) {
                    outFilter[i++] = inputFilter;
                }
                outFilter[i] = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Each run of non-digit characters in new input becomes a single newline;
                        // for example, pasting 13812345678, 13912345678 inserts the two numbers
                        // with one newline between them.
                        return source.toString().replaceAll("[^0123456789]+", "\n");
                    }
                };
                view.setFilters(outFilter);
                view.addTextChangedListener(new TextWatcher() {
                    private int section;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        section = after - count + start;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        // Waits while the text is shorter than 11 characters and has no separator,
                        // so a partial number like 1381 stays in the field.
                        if (TextUtils.isEmpty(text) || (text.length() < 11 && !text.contains("\n"))) {
                            return;
                        }
                        // An 11-character text that matches becomes one chip. A duplicate is not
                        // added, but the field is still cleared.
                        if (text.length() == 11 && text.matches(phoneNumberRegex)) {
                            if (!mData.contains(text)) {
                                mData.add(text);
                            }
                            notifyDataSetChange();
                            // The watcher is detached while the field is cleared so that
                            // setText("") does not re-enter afterTextChanged.
                            view.removeTextChangedListener(this);
                            view.setText("");
                            view.addTextChangedListener(this);
                        } else {
                            // Otherwise every separated piece is added, valid or not. This
                            // includes an 11+ digit run that fails the pattern. Invalid pieces are
                            // drawn in colorPrimary. The empty piece before a leading separator
                            // is skipped.
                            String[] numbers = text.split("\n");
                            for (String number : numbers) {
                                if (!number.isEmpty() && !mData.contains(number)) {
                                    mData.add(number);
                                }
                            }
                            notifyDataSetChange();
                            view.removeTextChangedListener(this);
                            view.setText("");
                            view.addTextChangedListener(this);
                        }
                    }
                });
                mEditText = view;
            }

            // A new key listener is set each time the field is drawn.
            mEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int countItem = mData.size();
                    // Backspace with the caret at position 0 deletes the last chip instead of
                    // text: an empty field with chips [A,B] leaves [A]. Returning true consumes
                    // the key.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DEL && countItem > 0 && mEditText.getSelectionStart() == 0 && mEditText.getSelectionEnd() == 0) {
                        mData.remove(countItem - 1);
                        notifyDataSetChange();
                        return true;
                    }
                    return false;
                }
            });

            // Focus returns to the field on every draw, so typing continues after a chip is added
            // or removed.
            mEditText.requestFocus();
            baseView = mEditText;

        } else {
            final LinearLayout chip = (LinearLayout) mInflater.inflate(R.layout.item_phone_right, parent, false);
            baseView = chip;
            final TextView tv = (TextView) chip.findViewById(R.id.tv);
            String name = getItem(position);
            tv.setText(name);
            ImageView iv = (ImageView) chip.findViewById(R.id.iv_del);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when this chip was drawn, then redraws the
                    // chips.
                    mData.remove(position);
                    notifyDataSetChange();
                }
            });
            // Only chips that match the pattern enter mTargetList and use black_text; the rest are
            // shown in colorPrimary.
            if (name.matches(phoneNumberRegex)) {
                mTargetList.add(name);
                tv.setTextColor(mContext.getResources().getColor(R.color.black_text));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }
        return baseView;
    }

    @Override
    public void setCheckItem(int position) {
        //do nothing
    }

    @Override
    public void notifyDataSetChange() {
        // Cleared first because getView only appends to it; otherwise each redraw would add the
        // same numbers again.
        mTargetList.clear();
        super.notifyDataSetChange();
        if (mListener != null) {
            mListener.onChange(mTargetList);
        }
    }

    /**
     * onChange receives mTargetList itself, so its contents change at the next
     * notifyDataSetChange.
     */
    public interface OnCountChange {
        void onChange(List<String> list);
    }
}
